/*
 * Part of the server stand-in: the address the toolbox's HTTP helpers (XHttpUtils, XLCWHttpUtil)
 * are given, and the client error reports of XLCWURLConfig.UPLOAD_WRONG_API_DATA. What arrives is
 * kept, so that a test can read it.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DeviceRoutes {
    /** Each request to /tools, as "METHOD body" ("METHOD" and the query for a request without a body). */
    public static final List<String> received = new ArrayList<>();
    /** The bodies of the error reports received. */
    public static final List<String> errors = new ArrayList<>();

    private DeviceRoutes() {
    }

    static void register() {
        // any call of the toolbox: answers what it received (method, query and form values, body)
        StubServer.route("/tools", (request, fail) -> {
            synchronized (received) {
                received.add(request.method + " " + (request.body.isEmpty() ? request.query : request.body));
            }
            if (fail) {
                return StubServer.Reply.json(500, "{\"status\":1}");
            }
            JSONObject params = new JSONObject(request.query);
            for (Map.Entry<String, String> value : request.form.entrySet()) {
                params.put(value.getKey(), value.getValue());
            }
            return StubServer.Reply.json(200, new JSONObject().put("status", 0).put("method", request.method)
                    .put("params", params).put("body", request.body).toString());
        });
        // the client's report of a failed api call: a JSON object, kept with its number
        StubServer.route("/api/client/errors", (request, fail) -> {
            if (fail) {
                return StubServer.Reply.json(500, "{\"status\":1,\"message\":\"error\"}");
            }
            try {
                new JSONObject(request.body);
            } catch (Exception e) {
                return StubServer.Reply.json(400, "{\"status\":1,\"message\":\"not a JSON object\"}");
            }
            synchronized (errors) {
                errors.add(request.body);
                return StubServer.Reply.json(200, new JSONObject().put("status", 0).put("message", "success")
                        .put("id", errors.size()).toString());
            }
        });
    }
}
