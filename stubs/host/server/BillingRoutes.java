/*
 * Part of the server stand-in: the publisher's billing server (trades and receipts of the Google
 * Play and Samsung pay screens, and the Samsung screen's debug log) and its web pay server (the
 * address of the pay page for a player's web account, and the page). The trades, receipts, logs
 * and pay pages are kept in static fields that a test may read.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingRoutes {
    /** The salt the web pay server signs with, shared with the client. */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final AtomicInteger next = new AtomicInteger();

    /** A trade the billing server created; receipt is set once a receipt for it is verified. */
    public static final class Trade {
        public final String id;
        public final String host;
        public final Map<String, String> params;
        public volatile String receipt;

        Trade(String id, String host, Map<String, String> params) {
            this.id = id;
            this.host = host;
            this.params = params;
        }
    }

    /** The trades, by trade id. */
    public static final Map<String, Trade> trades = new ConcurrentHashMap<>();
    /** The debug log records received, as their form fields. */
    public static final List<Map<String, String>> logs = new ArrayList<>();
    /** The pay pages handed out, by session: the request that asked for each, as its fields. */
    public static final Map<String, Map<String, String>> payPages = new ConcurrentHashMap<>();

    private BillingRoutes() {
    }

    static void register() {
        // GET GameUID, ItemID, BillingType, PackageName, AppID, ts, sign = MD5(uid + type + package + item + ts + appId),
        // and GameOrder, ServerID, RoleID...: a new trade for the item
        StubServer.route("/IAP/MobileCreate", (request, fail) -> {
            String uid = request.param("GameUID");
            String item = request.param("ItemID");
            String app = request.param("AppID");
            if (fail || uid.isEmpty() || item.isEmpty() || !WebAccountRoutes.APP_KEYS.containsKey(app)
                    || !sign(uid, request.param("BillingType"), request.param("PackageName"), item, request.param("ts"), app)
                    .equals(request.param("sign"))) {
                return status(-1);
            }
            Trade trade = new Trade("T" + System.currentTimeMillis() + "-" + next.incrementAndGet(), request.host,
                    new LinkedHashMap<>(request.query));
            trades.put(trade.id, trade);
            return StubServer.Reply.json(200, new JSONObject().put("Status", 1).put("TradeID", trade.id).toString());
        });
        // POST tradeid, receipt, billingorder, ordernote (the store's purchase JSON), itemid, BillingType, ts, sign
        // (with the trade's player, package and app): 1 the first time, -410 for the same receipt again.
        // The Samsung screen's debug log (functionname, status, message...) comes to the same path.
        StubServer.route("/IAP/MobileReceipt", (request, fail) -> {
            if (!request.param("functionname").isEmpty()) {
                synchronized (logs) {
                    logs.add(new LinkedHashMap<>(request.form));
                }
                return status(1);
            }
            Trade trade = trades.get(request.param("tradeid"));
            String item = request.param("itemid");
            String receipt = request.param("receipt");
            if (fail || trade == null || !item.equals(trade.params.get("ItemID"))
                    || !request.param("BillingType").equals(trade.params.get("BillingType"))
                    || !sign(trade.params.get("GameUID"), trade.params.get("BillingType"), trade.params.get("PackageName"),
                    item, request.param("ts"), trade.params.get("AppID")).equals(request.param("sign"))
                    || !holds(request.param("ordernote"), receipt, request.param("billingorder"), item)) {
                return status(-1);
            }
            synchronized (trade) {
                if (trade.receipt != null) {
                    return status(trade.receipt.equals(receipt) ? -410 : -1);
                }
                trade.receipt = receipt;
            }
            return status(1);
        });
        // JSON AppID, Timestamp, Sign = MD5(appId + key + ts + salt + key), UID, Account, Password (the web account the
        // member server gives, see WebAccountRoutes), Role, Server, ItemPrice, GameOrder...: the pay page's address
        StubServer.route("/api/ToolList/ThirdPayUrl_Get", (request, fail) -> {
            JSONObject asked = new JSONObject(request.body);
            String app = asked.optString("AppID");
            String uid = asked.optString("UID");
            String key = WebAccountRoutes.APP_KEYS.get(app);
            if (fail || key == null || uid.isEmpty()
                    || !WebAccountRoutes.md5(app + key + asked.optString("Timestamp") + SIGN_SALT + key).equals(asked.optString("Sign"))
                    || !asked.optString("Account").equals("web" + uid)
                    || !asked.optString("Password").equals(WebAccountRoutes.md5(app + uid).substring(0, 10))
                    || asked.optString("Role").isEmpty() || asked.optString("Server").isEmpty() || asked.optString("ItemPrice").isEmpty()) {
                return StubServer.Reply.json(200, new JSONObject().put("Code", -1).put("Message", "refused").toString());
            }
            String session = "S" + next.incrementAndGet();
            Map<String, String> fields = new LinkedHashMap<>();
            for (Iterator<String> keys = asked.keys(); keys.hasNext(); ) {
                String name = keys.next();
                fields.put(name, asked.optString(name));
            }
            payPages.put(session, fields);
            return StubServer.Reply.json(200, new JSONObject().put("Code", 1)
                    .put("Url", request.base() + "/ThirdPay/Pay?session=" + session).toString());
        });
        // GET session: the pay page of that session
        StubServer.route("/ThirdPay/Pay", (request, fail) -> {
            Map<String, String> asked = payPages.get(request.param("session"));
            if (fail || asked == null) {
                return new StubServer.Reply(404, "<html><body>No such payment</body></html>".getBytes("UTF-8"), "text/html");
            }
            String page = "<html><body><h1>Payment</h1><p>Order " + asked.get("GameOrder") + ", "
                    + asked.get("ItemPrice") + ", for " + asked.get("Account") + "</p></body></html>";
            return new StubServer.Reply(200, page.getBytes("UTF-8"), "text/html; charset=utf-8");
        });
    }

    private static String sign(String uid, String type, String packageName, String item, String ts, String app) throws Exception {
        return WebAccountRoutes.md5(uid + type + packageName + item + ts + app);
    }

    /** Whether the store's purchase JSON holds the receipt, the store's order and the item. */
    private static boolean holds(String purchase, String... values) {
        List<String> held = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(purchase);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                held.add(json.optString(keys.next()));
            }
        } catch (Exception e) {
            return false;
        }
        for (String value : values) {
            if (value.isEmpty() || !held.contains(value)) {
                return false;
            }
        }
        return true;
    }

    private static StubServer.Reply status(int status) throws Exception {
        return StubServer.Reply.json(200, new JSONObject().put("Status", status).toString());
    }
}
