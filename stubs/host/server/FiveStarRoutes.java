/*
 * Part of the server stand-in: the publisher's five-star rating server (the survey an app shows,
 * the players' suggestions, the log of what they did in the dialog).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class FiveStarRoutes {
    /** The suggestions received, as their forms (AppID, ServerID, RoleID, GameUID, ID, Proposal, Memo). */
    public static final List<Map<String, String>> PROPOSALS = new ArrayList<>();
    /** The action logs received, as their forms (ActionRecord in place of Proposal). */
    public static final List<Map<String, String>> LOGS = new ArrayList<>();

    private FiveStarRoutes() {
    }

    static void register() {
        // form AppID: the app's survey; the dialog's image is served here too
        StubServer.route("/api/FiveStar/GetFiveStarRating", (request, fail) -> {
            String app = request.param("AppID");
            if (fail || app.isEmpty()) {
                return StubServer.Reply.json(fail ? 500 : 200, "{\"code\":\"-1\",\"message\":\"no survey\"}");
            }
            JSONObject survey = new JSONObject().put("ID", app + "-fs1")
                    .put("Title", "Rate " + app).put("Question", "How do you like " + app + "?")
                    .put("ImageURL", request.base() + "/api/FiveStar/Image")
                    .put("Proposal", "What should we make better?")
                    .put("AnswerGood", "Thank you! Would you rate us in the store?")
                    .put("AnswerBad", "Thank you, we read every suggestion.")
                    .put("Button1", "Submit").put("ButtonGood", "To the store").put("ButtonBad", "OK")
                    .put("Memo", "survey of " + app).put("ColorType", "B");
            JSONObject obj = new JSONObject().put("FiveStarRating", new JSONArray().put(survey));
            return StubServer.Reply.json(200, new JSONObject().put("code", "1")
                    .put("ResultObj", new JSONObject().put("Obj", obj)).toString());
        });
        StubServer.route("/api/FiveStar/Image", (request, fail) -> {
            BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 32 * 18; i++) {
                image.setRGB(i % 32, i / 32, 0x2e4a6b);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Reply(200, png.toByteArray(), "image/png");
        });
        StubServer.route("/api/FiveStar/AddProposal", (request, fail) -> keep(request, fail, PROPOSALS));
        StubServer.route("/api/FiveStar/AddLog", (request, fail) -> keep(request, fail, LOGS));
    }

    private static StubServer.Reply keep(StubServer.Request request, boolean fail, List<Map<String, String>> kept) {
        if (fail || request.param("AppID").isEmpty() || request.param("ID").isEmpty()) {
            return StubServer.Reply.json(200, "{\"code\":\"-1\",\"message\":\"unknown survey\"}");
        }
        synchronized (kept) {
            kept.add(request.form);
        }
        return StubServer.Reply.json(200, "{\"code\":\"1\"}");
    }
}
