/*
 * Part of the server stand-in: the publisher's account server (guest sign-in, token check, switch
 * and bind with an account and password, transfer with a transfer code, the start data) and the
 * game's order server (generate_order_url).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountRoutes {
    /** An account the server holds. */
    public static final class Account {
        public final String npUid;
        public final String gameUid;
        public final String transferCode;
        public volatile String token;
        public volatile String name;
        public volatile String password;
        /** The channels bound: "Account" (a name and password), "GooglePlay", "FB". */
        public final java.util.Set<String> channels = new java.util.concurrent.CopyOnWriteArraySet<>();

        Account(int number) {
            npUid = "NP" + (100000 + number);
            gameUid = "G" + (500000 + number);
            transferCode = WebAccountRoutes.md5(gameUid + number).substring(0, 8).toUpperCase();
            token = newToken(gameUid);
        }
    }

    /** The accounts, by game uid. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The accounts bound to an open id, as "channel:openid" to game uid. */
    private static final Map<String, String> openIds = new ConcurrentHashMap<>();
    /** The orders made, as the JSON the client sent plus the order id. */
    public static final java.util.List<String> orders = new CopyOnWriteArrayList<>();
    /** The secrets the order server checks signs with, by game id. */
    private static final Map<String, String> GAME_SECRETS = Map.of("2", "hsjg-xlcw-secret");
    private static final AtomicInteger next = new AtomicInteger();

    private AccountRoutes() {
    }

    static String newToken(String gameUid) {
        return WebAccountRoutes.md5(gameUid + System.nanoTime());
    }

    private static StubServer.Reply signedIn(Account account) throws JSONException {
        return StubServer.Reply.json(200, new JSONObject().put("Code", 1).put("NPUid", account.npUid)
                .put("NPGameUid", account.gameUid).put("Token", account.token)
                .put("Channels", new JSONArray(account.channels).toString()).toString());
    }

    private static StubServer.Reply refused(String message) throws JSONException {
        return StubServer.Reply.json(200, new JSONObject().put("Code", -1).put("Message", message).toString());
    }

    /** The account whose game uid and token the request carries, or null. */
    private static Account holder(StubServer.Request request) {
        Account account = accounts.get(request.param("NPGameUid"));
        return account != null && account.token.equals(request.param("Token")) ? account : null;
    }

    private static Account byName(String name) {
        for (Account account : accounts.values()) {
            if (name.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    static void register() {
        StubServer.route("/account/guest", (request, fail) -> {
            if (fail || !WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                return refused("unknown app");
            }
            Account account = new Account(next.incrementAndGet());
            accounts.put(account.gameUid, account);
            return signedIn(account);
        });
        StubServer.route("/account/token", (request, fail) ->
                !fail && holder(request) != null ? signedIn(holder(request)) : refused("token expired"));
        StubServer.route("/account/start", (request, fail) -> {
            Account account = holder(request);
            if (fail || account == null) {
                return refused("token expired");
            }
            return StubServer.Reply.json(200, new JSONObject().put("Code", 1).put("Memo", "4")
                    .put("MemberURL", request.base() + "/member/" + account.npUid)
                    .put("PrivacyURL", request.base() + "/privacy")
                    .put("FBFanPage", "https://www.facebook.com/" + request.param("AppID"))
                    .put("TransferCode", account.transferCode)
                    .put("Bound", account.name != null).toString());
        });
        StubServer.route("/account/bind", (request, fail) -> {
            Account account = holder(request);
            String name = request.param("Account");
            if (fail || account == null || name.isEmpty() || request.param("Password").length() < 6) {
                return refused("account or password not accepted");
            }
            if (account.name != null || byName(name) != null) {
                return refused("already bound");
            }
            account.name = name;
            account.password = request.param("Password");
            account.channels.add("Account");
            return signedIn(account);
        });
        // Google or Facebook: the account of that open id, else this account (or a new one) bound to it
        StubServer.route("/account/openid", (request, fail) -> {
            String channel = request.param("Channel");
            if (fail || request.param("OpenID").isEmpty() || !WebAccountRoutes.APP_KEYS.containsKey(request.param("AppID"))) {
                return refused("open id not accepted");
            }
            Account account = accounts.get(openIds.getOrDefault(channel + ":" + request.param("OpenID"), ""));
            if (account == null) {
                account = holder(request) != null ? holder(request) : new Account(next.incrementAndGet());
                accounts.put(account.gameUid, account);
                openIds.put(channel + ":" + request.param("OpenID"), account.gameUid);
                account.channels.add(channel);
            }
            account.token = newToken(account.gameUid);
            return signedIn(account);
        });
        StubServer.route("/account/switch", (request, fail) -> {
            Account account = byName(request.param("Account"));
            if (fail || account == null || !account.password.equals(request.param("Password"))) {
                return refused("wrong account or password");
            }
            account.token = newToken(account.gameUid);
            return signedIn(account);
        });
        StubServer.route("/account/transfer", (request, fail) -> {
            Account account = null;
            for (Account candidate : accounts.values()) {
                if (candidate.npUid.equals(request.param("NPUid"))) {
                    account = candidate;
                }
            }
            if (fail || account == null || !account.transferCode.equalsIgnoreCase(request.param("TransferCode"))) {
                return refused("wrong account or transfer code");
            }
            account.token = newToken(account.gameUid);
            return signedIn(account);
        });
        // generate_order_url: the order, checked against its sign (md5 of the sorted non-empty
        // parameters but sign, then the game's secret); the answer carries the order id and its sign
        StubServer.route("/order", (request, fail) -> {
            JSONObject order = new JSONObject(request.body);
            String secret = GAME_SECRETS.get(order.optString("app_id"));
            Map<String, String> params = new TreeMap<>();
            for (String key : order.keySet()) {
                if (!key.equals("sign") && !order.isNull(key) && !order.optString(key).isEmpty()) {
                    params.put(key, order.optString(key));
                }
            }
            StringBuilder text = new StringBuilder();
            params.forEach((key, value) -> text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(value));
            if (fail || secret == null || !WebAccountRoutes.md5(text + secret).equals(order.optString("sign"))) {
                return StubServer.Reply.json(200, new JSONObject().put("status", 1).put("msg", "sign error").toString());
            }
            String orderId = "XL" + System.currentTimeMillis() + orders.size();
            orders.add(order.put("order_id", orderId).toString());
            return StubServer.Reply.json(200, new JSONObject().put("status", 0).put("data", new JSONObject()
                    .put("order_id", orderId).put("sign", WebAccountRoutes.md5(orderId + order.optString("amount") + secret))).toString());
        });
    }
}
