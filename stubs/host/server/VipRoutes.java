/*
 * Part of the server stand-in: the publisher's VIP server. Phone binding per account (the SMS
 * code it "sends" is kept here for a test to read, as the player would read it off the phone),
 * the binding pages' texts, and the member survey, whose answer earns the account a gift serial.
 * Each request is a form POST to /api/VIP/<command>; each reply is JSON with Code and Message.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VipRoutes {
    /** The phone bound to each account (NPUID). */
    public static final Map<String, String> bound = new ConcurrentHashMap<>();
    /** The code last sent to each account, with the phone it went to: {phone, code}. */
    public static final Map<String, String[]> sent = new ConcurrentHashMap<>();
    /** The survey answers received, by account: the request's fields. */
    public static final Map<String, Map<String, String>> surveys = new ConcurrentHashMap<>();

    private static final SecureRandom random = new SecureRandom();
    private static final int[] AGE_IDS = {1, 2, 3, 4};

    private VipRoutes() {
    }

    private interface Command {
        JSONObject answer(StubServer.Request request, String uid) throws Exception;
    }

    static void register() {
        // AppID, NPUID: 1 not bound, -2 bound (Message: the phone)
        route("CheckBinded", (request, uid) -> bound.containsKey(uid)
                ? reply(-2, bound.get(uid)) : reply(1, "No phone is bound to this account yet"));
        // AppID, NPUID, Phone: a new code is sent to the phone
        route("CheckVerifyCode", (request, uid) -> {
            String phone = request.param("Phone");
            if (!phone.matches("\\+?[0-9]{8,20}")) {
                return reply(0, "Please enter a valid phone number");
            }
            sent.put(uid, new String[]{phone, String.format("%06d", random.nextInt(1000000))});
            return reply(1, "A verification code was sent to " + phone);
        });
        // AppID, NPUID, Phone, VerifyCode, Platform: binds the phone when the code it got matches
        route("BindPhoneAccount", (request, uid) -> {
            String[] code = sent.get(uid);
            if (code == null || !code[0].equals(request.param("Phone")) || !code[1].equals(request.param("VerifyCode"))) {
                return reply(0, "Wrong verification code");
            }
            sent.remove(uid);
            bound.put(uid, code[0]);
            return reply(1, "Your phone " + code[0] + " is bound");
        });
        // AppID, NPUID: -2 bound (Message: the phone), 1 not yet
        route("FianlCheckBinded", (request, uid) -> bound.containsKey(uid)
                ? reply(-2, bound.get(uid)) : reply(1, "Please bind your phone first"));
        // AppID: the pages' texts, area codes and age ranges
        route("GameToolsGameBindVIP", (request, uid) -> pages(reply(1, "")));
        // AppID, NPUID, Nickname, Gender (1/0), Birthday (M-D), AgeID, Email: the gift serial
        route("PhoneAccountInfoQuesAdd", (request, uid) -> {
            if (!bound.containsKey(uid)) {
                return reply(0, "Please bind your phone first");
            }
            if (request.param("Nickname").isEmpty() || !request.param("Email").contains("@")
                    || !request.param("Gender").matches("[01]") || !request.param("Birthday").matches("\\d{1,2}-\\d{1,2}")
                    || java.util.Arrays.stream(AGE_IDS).noneMatch(id -> String.valueOf(id).equals(request.param("AgeID")))) {
                return reply(0, "Please answer every question");
            }
            surveys.put(uid, new java.util.LinkedHashMap<>(request.form));
            String serial = "VIP" + WebAccountRoutes.md5(request.param("AppID") + uid).substring(0, 12).toUpperCase();
            return reply(1, "Thank you").put("ResultObj", new JSONObject().put("Obj", new JSONObject().put("Serial", serial)));
        });
    }

    /** Refuses unknown apps, accounts without an id (but for the texts) and failures asked for. */
    private static void route(String command, Command handler) {
        StubServer.route("/api/VIP/" + command, (request, fail) -> {
            String uid = request.param("NPUID");
            JSONObject answer;
            if (fail) {
                answer = reply(0, "The VIP server is busy, please try again later");
            } else if (!WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                answer = reply(0, "Unknown app");
            } else if (uid.isEmpty() && !command.equals("GameToolsGameBindVIP")) {
                answer = reply(0, "Please sign in first");
            } else {
                answer = handler.answer(request, uid);
            }
            return StubServer.Reply.json(200, answer.toString());
        });
    }

    private static JSONObject reply(int code, String message) throws Exception {
        return new JSONObject().put("Code", code).put("Message", message);
    }

    private static JSONObject pages(JSONObject reply) throws Exception {
        reply.put("Page1", page("EventBNUrl", "", "CheckText", "Show the VIP page", "ButtonText1", "Join"));
        reply.put("Page2", page("BigTitle", "Phone binding", "MainTitle", "Bind your phone to become a VIP member",
                "SubTitle1", "Phone number", "SubTitle2", "Verification code",
                "ButtonText1_1", "Send code", "ButtonText1_3", "Phone bound",
                "ButtonText2_1", "Bind (send a code first)", "ButtonText2_2", "Bind phone", "ButtonText2_3", "Bound",
                "ButtonText3", "Next", "TextBox_Placeholder1", "Phone number", "TextBox_Placeholder2", "Code"));
        reply.put("Page3", page("MainTitle", "Contact", "TextBox_Placeholder1", "ID", "SubTitle1", "Your ID",
                "SubTitle2", "Note", "Note", "One account only", "ButtonText1", "Send", "CommunicationSoftWare", "LINE"));
        reply.put("Page4", page("MainTitle", "Gift", "SubTitle1", "Your gift", "ButtonText1", "Close",
                "EventBNUrl", "", "GiftName", "VIP starter pack"));
        reply.put("Page5", page("BigTitle", "Member survey", "MainTitle", "Your nickname", "SubTitle1", "Your birthday",
                "ButtonText1_1", "Mr.", "ButtonText1_2", "Ms.", "ButtonText1_3", " and above", "SubTitle2", "Your age",
                "ButtonText2_1", "month", "ButtonText2_2", "day", "ButtonText2_3", " and under",
                "CommunicationSoftWare", "Your e-mail", "CheckText", "Send answers",
                "TextBox_Placeholder1", "Bind now and get ", "TextBox_Placeholder2", "!",
                "ButtonText3_1", "I agree to the ", "ButtonText3_2", "member terms", "ButtonText3_3", " and the ",
                "ButtonText3_4", "privacy policy", "ButtonText3_5", "."));
        reply.put("Page6", page("BigTitle", "VIP gift", "MainTitle", "Thank you! ", "SubTitle1", "Here is your gift serial.",
                "SubTitle2", "Redeem it in the game's settings.", "ButtonText1", "Serial:", "ButtonText2", "Copy"));
        reply.put("AreaCode", new JSONArray()
                .put(new JSONObject().put("Area", "Taiwan +886").put("AreaCode", "+886").put("Description", "912345678"))
                .put(new JSONObject().put("Area", "Hong Kong +852").put("AreaCode", "+852").put("Description", "51234567")));
        String[][] ages = {{"0", "17"}, {"18", "24"}, {"25", "34"}, {"35", "255"}};
        JSONArray ranges = new JSONArray();
        for (int i = 0; i < ages.length; i++) {
            ranges.put(new JSONObject().put("AgeFrom", ages[i][0]).put("AgeTo", ages[i][1]).put("AgeID", AGE_IDS[i]));
        }
        return reply.put("AgeRange", ranges);
    }

    private static JSONArray page(String... keysAndTexts) throws Exception {
        JSONObject page = new JSONObject();
        for (int i = 0; i < keysAndTexts.length; i += 2) {
            page.put(keysAndTexts[i], keysAndTexts[i + 1]);
        }
        return new JSONArray().put(page);
    }
}
