/*
 * Drives the channel through the IGameStrategy that boot installs, calling its underscore methods
 * as the game does. What it produces is checked in UnityPlayer.messages, the StubServer account
 * and order tables, LocalData, the Facebook events read through XLNPSDKEventTest, and the
 * activities started. boot waits until a token is stored, so every test starts signed in. waitFor
 * is the only wait: it keeps settling the Player until a condition holds or about twenty seconds
 * pass. signInAsANewGuest arranges a failed token request, logs out and signs in a guest from the
 * login dialog; several tests build on it to get a second account.
 */
package com.mitanix.sdk.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatia.authclient_three.LocalData;
import com.aldatia.niceplayevent.EventLocalData;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.toollist_three.main.NPToolListActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.sdk.event.XLNPSDKEventTest;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.pelsarix.hsjg.xlcw.AppRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import player.Player;
import server.AccountRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel joined to the account client, as the game calls it: sign-in, logout, switch, bind,
 * transfer, pay, events and the publisher's screens.
 */
@RunWith(AppRunner.class)
public class AldaTiaChannelTest {
    private final Player player = new Player();
    /**
     * The strategy boot made current; every game-side call in the tests goes through it.
     */
    private IGameStrategy game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        UnityPlayer.messages.clear();
        game = player.boot().currentStrategy;
        // Facebook debug mode and APP_EVENTS logging are on before any test logs an event.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Blocks until the start has stored a non-empty token.
        waitFor(() -> !LocalData.getNPToken(RuntimeEnvironment.getApplication(), true).isEmpty());
    }

    private void waitFor(BooleanSupplier done) {
        // 20_000_000_000 ns is 20 seconds; nanoTime doesn't move with the wall clock.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each settle, so a condition that never holds fails
            // with "timed out" rather than hanging.
            assertTrue("timed out", System.nanoTime() < end);
            player.settle();
        }
        // One more settle lets work queued by the awaited change run before the test goes on.
        player.settle();
    }

    /** The messages to the game of this function, as "ErrorCode Data". */
    private static List<String> sent(String function) {
        List<String> found = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            try {
                // Every message is parsed, so one without the prefix or valid JSON fails the test
                // through AssertionError instead of being skipped.
                JSONObject json = new JSONObject(message.substring("oversea SDKCallback ".length()));
                if (json.getString("FunctionName").equals(function)) {
                    // optString gives "" for a missing Data, so such a message reads "0 " or "1 ".
                    found.add(json.getInt("ErrorCode") + " " + json.optString("Data"));
                }
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    private static String gameUid() {
        // The game uid stored locally; tests compare it before and after a change to see which
        // account is active.
        return LocalData.getNPGameUid(RuntimeEnvironment.getApplication(), true);
    }

    /** Another device's sign-out with an expired token, then a guest account from the login dialog. */
    private void signInAsANewGuest() throws Exception {
        // Makes the next /account/token request fail with 200 through StubServer.
        StubServer.failNext("/account/token", 200);
        game._logout();
        // Per the Google sign-in test, a logout after this failure sends OnLogout twice, so two
        // messages mark it done.
        waitFor(() -> UnityPlayer.messages.size() >= 2);
        game._login();
        player.settle();
        // Taps the guest login button in the dialog that _login opened.
        player.tap("訪客登入");
        String before = gameUid();
        // The stored uid changing marks the guest account as saved.
        waitFor(() -> !gameUid().equals(before));
    }

    @Test
    public void theStartSignsThePlayerInAndLoginReportsTheAccount() throws Exception {
        // Both values are already stored by the start, before any game call.
        assertEquals("hsjgadjust01", EventLocalData.getAdjapptoken(RuntimeEnvironment.getApplication(), true));
        assertEquals("hsjg-xlcw", FirebaseApp.getInstance().getOptions().getProjectId());
        game._login();
        // Entries are "0 " plus JSON, so substring(2) drops the error code and its space; this
        // holds while the code is one digit.
        JSONObject login = new JSONObject(sent("OnLogin").get(0).substring(2));
        assertEquals(gameUid(), login.getString("openid"));
        // The token reported is the one AccountRoutes holds for this uid.
        assertEquals(AccountRoutes.accounts.get(gameUid()).token, login.getString("token"));
        assertEquals("2", login.getString("appid"));
        assertEquals("a1001", login.getString("channel_id"));
        assertEquals("aldatia", login.getString("sub_channel_id"));
        assertEquals("hsjg-aldatia", login.getString("cp_app_id"));
        assertEquals("1", login.getString("sdktype"));
    }

    @Test
    public void aSignOutLeadsTheNextLoginToTheDialogWhereAGuestSignsIn() throws Exception {
        String first = gameUid();
        game._logout();
        waitFor(() -> !sent("OnLogout").isEmpty());
        // One logout sends exactly one OnLogout, code 0 with no data.
        assertEquals(List.of("0 "), sent("OnLogout"));

        signInAsANewGuest();
        // The guest sign-in adds two OnLogout messages, three in all, and one OnSwitchAccount with
        // code 0.
        assertEquals(List.of("0 ", "0 ", "0 "), sent("OnLogout"));
        assertEquals(List.of("0 "), sent("OnSwitchAccount"));
        game._login();
        String openid = new JSONObject(sent("OnLogin").get(0).substring(2)).getString("openid");
        assertEquals(gameUid(), openid);
        // After the guest sign-in, login reports the new uid, not the one from the start.
        assertNotEquals(first, openid);
    }

    @Test
    public void bindThenSwitchBackToTheBoundAccount() throws Exception {
        String bound = gameUid();
        game._switchUser();
        player.settle();
        // The fields and buttons are found by their Chinese labels; this binds the current guest
        // to player01 with secret1.
        player.type("帳號", "player01");
        player.type("密碼", "secret1");
        player.tap("綁定帳號");
        waitFor(() -> !sent("OnBindingAccount").isEmpty());
        JSONObject binding = new JSONObject(sent("OnBindingAccount").get(0).substring(2));
        assertEquals(bound, binding.getString("openid"));
        // The bound channels are stored as a JSON array.
        assertEquals("[\"Account\"]", LocalData.getBindingChannel(RuntimeEnvironment.getApplication(), true));

        signInAsANewGuest();
        game._switchUser();
        player.settle();
        player.type("帳號", "player01");
        player.type("密碼", "wrong1");
        player.tap("切換帳號");
        waitFor(() -> sent("OnSwitchAccount").size() == 2);
        // A wrong password gives the second OnSwitchAccount code 1; the first came from the guest
        // sign-in.
        assertEquals("1 ", sent("OnSwitchAccount").get(1));

        game._switchUser();
        player.settle();
        player.type("帳號", "player01");
        player.type("密碼", "secret1");
        player.tap("切換帳號");
        // The right password switches back to the bound uid, and the third OnSwitchAccount is 0.
        waitFor(() -> gameUid().equals(bound));
        assertEquals("0 ", sent("OnSwitchAccount").get(2));
    }

    @Test
    public void theTransferDialogMovesAnAccountWithItsCode() throws Exception {
        // Taken before the new guest signs in, so it holds the first account's npUid and transfer
        // code.
        AccountRoutes.Account moved = AccountRoutes.accounts.get(gameUid());
        signInAsANewGuest();
        game._correlationPhone();
        player.settle();
        // The transfer dialog's texts begin with its title; back closes it before the transfer is
        // run through _serviceCenter.
        assertTrue(Player.texts(player.topWindow()).startsWith("帳號轉移"));
        player.back();
        // _serviceCenter gets the npUid and transfer code as one comma-joined string; tapping the
        // transfer button moves that account here.
        game._serviceCenter(moved.npUid + "," + moved.transferCode);
        player.settle();
        player.tap("轉移");
        waitFor(() -> gameUid().equals(moved.gameUid));
        game._login();
        assertTrue(sent("OnLogin").get(0).contains(moved.gameUid));
    }

    @Test
    public void tokenVerifyLogsNewAccountsAndChecksAFailedToken() throws Exception {
        game._tokenVerify("{\"isSuccess\":true,\"isNewAccount\":true,\"openid\":\"" + gameUid() + "\"}");
        // A new account logs EventRegistration with its UID as the first Facebook event.
        JSONObject registration = XLNPSDKEventTest.facebookEvents().get(0);
        assertEquals("EventRegistration", registration.getString("_eventName"));
        assertEquals(gameUid(), registration.getString("UID"));

        StubServer.failNext("/account/token", 200);
        // A failed verify with the token request also failing ends in a logout.
        game._tokenVerify("{\"isSuccess\":false}");
        waitFor(() -> !sent("OnLogout").isEmpty());
    }

    @Test
    public void payOrdersOnTheServerThenOpensGoogleBilling() throws Exception {
        // Init, login and a chosen server come before paying.
        game._init();
        game._login();
        game._enterServer("{\"serverId\":\"s1\",\"serverName\":\"S1\"}");
        int orders = AccountRoutes.orders.size();
        game._pay("{\"accountId\":\"a\",\"price\":6,\"goodId\":\"gem60\",\"productName\":\"60 gems\",\"version\":\"1.0.4\","
                + "\"extBase\":\"x\",\"productNumber\":\"1\",\"productId\":\"gem_60\",\"productDesc\":\"gems\",\"vipLevel\":\"0\"}");
        assertEquals(orders + 1, AccountRoutes.orders.size());
        JSONObject order = new JSONObject(AccountRoutes.orders.get(orders));
        // price 6 is sent as amount "600", the price times 100.
        assertEquals("600", order.getString("amount"));
        ShadowActivity.IntentForResult billing = shadowOf(player.top()).peekNextStartedActivityForResult();
        assertEquals(AldaTiaGBillingV3.class.getName(), billing.intent.getComponent().getClassName());
        // The billing activity is given the server's order_id.
        assertEquals(order.getString("order_id"), billing.intent.getStringExtra(AldaTiaGBillingV3.Order));
        waitFor(() -> !sent("OnPay").isEmpty());
        // Before billing answers, the game already gets OnPay with code 1.
        assertEquals("1 ", sent("OnPay").get(0));

        Intent paid = new Intent().putExtra(AldaTiaGBillingV3.code, 1).putExtra(AldaTiaGBillingV3.message, "ok");
        shadowOf(player.top()).receiveResult(billing.intent, Activity.RESULT_OK, paid);
        // Result extra code 1 becomes OnPay 0, and EventPurchaseOK is logged with the productId.
        assertEquals("0 ", sent("OnPay").get(1));
        List<JSONObject> events = XLNPSDKEventTest.facebookEvents();
        assertEquals("EventPurchaseOK", events.get(events.size() - 1).getString("_eventName"));
        assertEquals("gem_60", events.get(events.size() - 1).getString("ItemID"));
    }

    @Test
    public void payWithTheOrderServerUnreachableShowsTheFailure() throws Exception {
        game._init();
        StubServer.failNext("/order", 500, 4); // the request and its three retries
        game._pay("{\"accountId\":\"a\",\"price\":6,\"goodId\":\"gem60\",\"productName\":\"60 gems\",\"version\":\"1.0.4\","
                + "\"extBase\":\"x\",\"productNumber\":\"1\",\"productId\":\"gem_60\",\"productDesc\":\"gems\",\"vipLevel\":\"0\"}");
        // The create-order failure toast shows once every attempt has failed.
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameAndLifecycleEventsReachTheChannelsEvents() throws Exception {
        // A stage_start event, then pause and stop, then restart log exactly EventStageStart,
        // EventGameQuit and EventGameResume, in that order.
        game._gameEvent("{\"isSelfSDK\":false,\"event\":\"stage_start\",\"stage_id\":\"7\"}");
        player.game().pause().stop();
        player.game().restart();
        List<String> names = new ArrayList<>();
        for (JSONObject event : XLNPSDKEventTest.facebookEvents()) {
            names.add(event.getString("_eventName"));
        }
        assertEquals(List.of("EventStageStart", "EventGameQuit", "EventGameResume"), names);
    }

    @Test
    public void thePublishersScreensOpenFromTheGame() throws Exception {
        game._faceBookFanpage();
        // The fan page opens as a started activity whose data is this page URL.
        assertEquals("https://www.facebook.com/hsjg-aldatia",
                shadowOf(player.top()).getNextStartedActivity().getDataString());

        game._enterServer("{\"serverId\":\"s1\",\"serverName\":\"S1\"}");
        // Starting the game with a level-29 role shows the phone binding screen; upgrading to 30
        // shows a form with Submit.
        game._startGame("{\"roleName\":\"hero\",\"roleId\":\"r1\",\"roleLevel\":\"29\",\"balance\":\"0\",\"vipLevel\":\"0\",\"partyName\":\"p\"}");
        player.settle();
        assertTrue(Player.texts(player.topWindow()).contains("Phone binding"));

        game._roleUpgrade("{\"roleLevel\":\"30\"}");
        waitFor(() -> Player.texts(player.topWindow()).contains("Submit"));

        XLUserPlugin.getInstance().customMethodFour("");
        Intent toolList = shadowOf(player.top()).getNextStartedActivity();
        assertEquals(NPToolListActivity.class.getName(), toolList.getComponent().getClassName());
        // The tool list gets the role id from _startGame and the server id from _enterServer.
        assertEquals("r1", toolList.getStringExtra(NPToolListActivity.EXTRA_ROLE_ID));
        assertEquals("s1", toolList.getStringExtra(NPToolListActivity.EXTRA_SERVER_ID));
    }

    @Test
    public void activePermissionsAnswersAtOnceWhenGrantedOrUnreadable() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game._activePermissions("{\"method\":\"CAMERA\"}");
        game._activePermissions("CAMERA");
        // With CAMERA granted, the JSON form answers 0 and the bare string 1, each at once.
        assertEquals(List.of("0 ", "1 "), sent("OnActivePermissions"));
    }

    @Test
    public void aGoogleSignInAfterASignOutLetsLoginReportTheAccount() throws Exception {
        StubServer.failNext("/account/token", 200);
        game._logout();
        waitFor(() -> sent("OnLogout").size() == 2);
        game._switchUser();
        player.settle();
        player.tap("Google 登入");
        ShadowActivity.IntentForResult google = shadowOf(player.top()).getNextStartedActivityForResult();
        // Google sign-in starts for a result with request code 9001.
        assertEquals(9001, google.requestCode);
        Bundle answer = new Bundle();
        answer.putParcelable("googleSignInAccount", GoogleSignInAccount.createDefault());
        answer.putParcelable("googleSignInStatus", Status.RESULT_SUCCESS);
        // The answer carries a default account and a success status, the extras a Google sign-in
        // result is read from.
        shadowOf(player.top()).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtras(answer));
        player.settle();
        game._login();
        // After the Google sign-in, _login sends exactly one OnLogin.
        assertEquals(1, sent("OnLogin").size());
    }
}
