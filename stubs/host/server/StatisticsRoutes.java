/*
 * Part of the server stand-in: the game's statistics server (XL_DATA_URL). It keeps each record it
 * receives and answers {"message":"success"}, or a failure message when a test asks for one.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class StatisticsRoutes {
    /** Every record received, as JSON text, in the order they came. */
    public static final List<String> records = new ArrayList<>();

    private StatisticsRoutes() {
    }

    static void register() {
        // POST of a JSON array of records, each with its "type"; kept only when the whole array is
        StubServer.route("/statistics", (request, fail) -> {
            JSONArray array = new JSONArray(request.body);
            for (int i = 0; i < array.length(); i++) {
                if (!array.getJSONObject(i).has("type")) {
                    return StubServer.Reply.json(200, "{\"message\":\"record " + i + " has no type\"}");
                }
            }
            if (fail) {
                return StubServer.Reply.json(500, "{\"message\":\"failure\"}");
            }
            synchronized (records) {
                for (int i = 0; i < array.length(); i++) {
                    records.add(array.getJSONObject(i).toString());
                }
            }
            return StubServer.Reply.json(200, new JSONObject().put("message", "success")
                    .put("count", array.length()).toString());
        });
    }
}
