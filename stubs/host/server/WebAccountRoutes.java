/*
 * Part of the server stand-in: the publisher's member server, the web account of a player (the
 * account and password with which the web pages sign the player in).
 */
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class WebAccountRoutes {
    /** The app keys the member server holds, by app id. */
    static final java.util.Map<String, String> APP_KEYS = java.util.Map.of("hsjg-aldatia", "hsjg-aldatia-key");

    private WebAccountRoutes() {
    }

    static void register() {
        // form: AppID, PackageName, NPUID, ..., Sign = MD5(uid + key + package + appId + key)
        StubServer.route("/api/MemberV3/GetWebAccountLogin", (request, fail) -> {
            String appId = request.param("AppID");
            String uid = request.param("NPUID");
            String key = APP_KEYS.get(appId);
            if (fail || key == null || uid.isEmpty()
                    || !md5(uid + key + request.param("PackageName") + appId + key).equals(request.param("Sign"))) {
                return StubServer.Reply.json(200, new JSONObject().put("Status", -1).put("Message", "refused").toString());
            }
            return StubServer.Reply.json(200, new JSONObject().put("Status", 1)
                    .put("Account", "web" + uid).put("Password", md5(appId + uid).substring(0, 10)).toString());
        });
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
