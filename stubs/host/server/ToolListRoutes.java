/*
 * Part of the server stand-in: the publisher's tool-list server. The tool list's banners (and
 * their pictures, drawn here), the mail flag of a role, other games' pre-registration and the
 * member site's fast login.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ToolListRoutes {
    private static final String API = "/api/ToolList/";
    /** The banners: LinkType, Index, link (a page of the publisher's site; for type 4 the PreAppID), colour. */
    private static final String[][] BANNERS = {
            {"3", "1", "/toollist/page/notice", "c04040"},
            {"1", "2", "/toollist/page/event", "40a040"},
            {"4", "3", "hsjg-next", "4040c0"},
            {"5", "6", "", "c0a030"},
            {"2", "4", "", "808080"},
    };
    /** The games open for pre-registration: PreAppID, title, text. */
    private static final Map<String, String[]> PRE_GAMES = Map.of(
            "hsjg-next", new String[]{"HSJG: Next", "Sign up before the launch and get 300 gems."});

    /** Roles with unread mail, as "ServerID/RoleID". */
    public static final Set<String> unreadMail = ConcurrentHashMap.newKeySet();
    /** Players who pre-registered, as "PreAppID/NPUID". */
    public static final Set<String> preRegistered = ConcurrentHashMap.newKeySet();

    private ToolListRoutes() {
    }

    static void register() {
        // form: AppID, Language
        StubServer.route(API + "Banner_Get", (request, fail) -> {
            if (fail || !WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                return reply(-1, "unknown app");
            }
            JSONArray data = new JSONArray();
            for (String[] banner : BANNERS) {
                boolean page = banner[0].equals("1") || banner[0].equals("3");
                data.put(new JSONObject().put("LinkType", Integer.parseInt(banner[0]))
                        .put("Index", Integer.parseInt(banner[1]))
                        .put("PicUrl", request.base() + "/toollist/picture?w=320&h=160&rgb=" + banner[3])
                        .put("Url", page ? request.base() + banner[2] : "")
                        .put("PreAppID", banner[0].equals("4") ? banner[2] : ""));
            }
            return json(new JSONObject().put("Code", 1).put("Msg", "ok").put("Data", data));
        });
        // form: AppID, NPUID, ServerID, RoleID; isRead "0" while the role has unread mail
        StubServer.route(API + "MailIsRead_Get", (request, fail) -> {
            if (fail || !WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                return reply(-1, "unknown app");
            }
            boolean unread = unreadMail.contains(request.param("ServerID") + "/" + request.param("RoleID"));
            return json(new JSONObject().put("Code", 1).put("Msg", "ok")
                    .put("ResultObj", new JSONArray().put(new JSONObject().put("isRead", unread ? "0" : "1"))));
        });
        // form: AppID, PreAppID, NPUID; Code 1 pre-registered, -103 not yet, -1 no such game, -2 no player
        StubServer.route(API + "PreRegistration_Get", (request, fail) -> {
            String[] game = PRE_GAMES.get(request.param("PreAppID"));
            if (fail || game == null || !WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                return reply(-1, "No such pre-registration");
            }
            String uid = request.param("NPUID");
            if (uid.isEmpty()) {
                return reply(-2, "Please sign in first");
            }
            JSONObject data = new JSONObject().put("Title", game[0]).put("Content", game[1])
                    .put("PicUrl", request.base() + "/toollist/picture?w=200&h=100&rgb=2090d0")
                    .put("Url", request.base() + "/toollist/pre?PreAppID=" + request.param("PreAppID") + "&NPUID=" + uid);
            boolean done = preRegistered.contains(request.param("PreAppID") + "/" + uid);
            return json(new JSONObject().put("Code", done ? 1 : -103).put("Msg", "ok").put("Data", data));
        });
        // form: AppID, NPUID; Msg: the member site's sign-in link of that player
        StubServer.route(API + "FastLogin_Get", (request, fail) -> {
            String appId = request.param("AppID");
            String uid = request.param("NPUID");
            if (fail || uid.isEmpty() || !WebAccountRoutes.APP_KEYS.containsKey(appId)) {
                return reply(-1, "refused");
            }
            return reply(1, request.base() + "/member/login?NPUID=" + uid
                    + "&Token=" + WebAccountRoutes.md5(appId + uid + WebAccountRoutes.APP_KEYS.get(appId)));
        });
        // ?w&h&rgb: a picture of that size and colour
        StubServer.route("/toollist/picture", (request, fail) -> {
            BufferedImage image = new BufferedImage(Integer.parseInt(request.param("w")),
                    Integer.parseInt(request.param("h")), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(Integer.parseInt(request.param("rgb"), 16)));
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Reply(fail ? 500 : 200, png.toByteArray(), "image/png");
        });
    }

    private static StubServer.Reply reply(int code, String msg) throws Exception {
        return json(new JSONObject().put("Code", code).put("Msg", msg));
    }

    private static StubServer.Reply json(JSONObject json) {
        return StubServer.Reply.json(200, json.toString());
    }
}
