/*
 * Part of the server stand-in: the game's config and gateway servers.
 */
package server;

import org.json.JSONObject;

final class GameRoutes {
    private GameRoutes() {
    }

    static void register() {
        // ConfigUrl?bin_ver&bin_name&channel: the addresses of the other game servers, all on this stand-in
        StubServer.route("/config", (request, fail) -> {
            if (fail || request.param("bin_ver").isEmpty() || request.param("bin_name").isEmpty()
                    || request.param("channel").isEmpty()) {
                return StubServer.Reply.json(200, "{\"status\":1,\"msg\":\"unknown package or channel\"}");
            }
            JSONObject data = new JSONObject()
                    .put("res_update_url", request.base() + "/res_update")
                    .put("gate_way_url", request.base() + "/gateway")
                    .put("while_playing_url", request.base() + "/playing")
                    .put("login_notice_url", request.base() + "/notice")
                    .put("generate_order_url", request.base() + "/order")
                    .put("pay_notify_env", request.base() + "/pay_notify");
            return StubServer.Reply.json(200, new JSONObject().put("status", 0).put("data", data).toString());
        });
        // gate_way_url?version&channel: the game servers open to that client version and channel
        StubServer.route("/gateway", (request, fail) -> {
            if (fail) {
                return StubServer.Reply.json(500, "{\"status\":1}");
            }
            JSONObject server = new JSONObject().put("id", 1).put("name", request.param("channel") + "-1")
                    .put("host", "127.0.0.1").put("version", request.param("version"));
            return StubServer.Reply.json(200, new JSONObject().put("status", 0)
                    .put("servers", new org.json.JSONArray().put(server)).toString());
        });
    }
}
