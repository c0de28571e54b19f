/*
 * Drives the NPSamsungPay screen through IapHelper and the StubServer: each test starts it with
 * pay(uid, testApi), then reads the finish code, the trades in BillingRoutes and the pending
 * receipts NPSPBackGround keeps. IapHelper.setPaying decides whether the store completes a
 * payment, and StubServer.failNext makes one route fail once.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aldatia.PayScreen;
import com.pelsarix.hsjg.xlcw.AppRunner;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BillingRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class NPSamsungPayTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        StubServer.start();
        BillingRoutes.trades.clear();
    }

    private Intent pay(String uid, boolean testApi) {
        return new Intent(context, NPSamsungPay.class)
                .putExtra(NPSamsungPay.User_ID_9s, uid).putExtra(NPSamsungPay.ItemID, "gem_60")
                .putExtra(NPSamsungPay.APPID, "hsjg-aldatia").putExtra(NPSamsungPay.Server, "1")
                .putExtra(NPSamsungPay.Order, "order-9").putExtra(NPSamsungPay.Role, "role-1")
                .putExtra(NPSamsungPay.DebugMode, true).putExtra(NPSamsungPay.TestApiMode, testApi);
    }

    /**
     * Asserts that the code extra equals the activity result code before returning it, so every
     * check covers both.
     */
    private static int code(Activity screen) {
        assertEquals(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent().getIntExtra(NPSamsungPay.code, 0));
        return shadowOf(screen).getResultCode();
    }

    private static BillingRoutes.Trade onlyTrade() {
        assertEquals(1, BillingRoutes.trades.size());
        return BillingRoutes.trades.values().iterator().next();
    }

    @Test
    public void theStoreDoesNotPayByDefault() {
        // TestApiMode sends the trade to the test host, and without setPaying nothing is paid;
        // readData is null here because nothing was ever written, unlike the empty array left once
        // a kept receipt is removed.
        Activity screen = PayScreen.start(NPSamsungPay.class, pay("np-1", true));
        assertEquals(-1, code(screen));
        BillingRoutes.Trade trade = onlyTrade();
        assertEquals("billing-test.example", trade.host);
        assertEquals("SamsungPay", trade.params.get("BillingType"));
        assertEquals("order-9", trade.params.get("GameOrder"));
        assertNull(trade.receipt);
        assertNull(NPSPBackGround.readData(context));
    }

    @Test
    public void aPaidItemIsConsumedAndItsReceiptVerified() {
        IapHelper.setPaying(true);
        Activity screen = PayScreen.start(NPSamsungPay.class, pay("np-1", false));
        // A completed payment gives code 1, a verified receipt on the non-test host, the trade id
        // in the Tradeid extra and the item in the Data bundle; nothing is kept and the purchase
        // is consumed.
        assertEquals(1, code(screen));
        BillingRoutes.Trade trade = onlyTrade();
        assertEquals("billing.example", trade.host);
        assertNotNull(trade.receipt);
        assertEquals(trade.id, shadowOf(screen).getResultIntent().getStringExtra(NPSamsungPay.Tradeid));
        assertEquals("gem_60", shadowOf(screen).getResultIntent().getBundleExtra("Data").getString(NPSamsungPay.ItemID));
        assertEquals(0, NPSPBackGround.readData(context).length());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void aReceiptNotVerifiedIsVerifiedAtTheNextStart() throws Exception {
        IapHelper.setPaying(true);
        // The receipt route fails once with 500, so the screen finishes with -3 and keeps a record
        // with the trade id and purchase id under jobj.
        StubServer.failNext("/IAP/MobileReceipt", 500);
        assertEquals(-3, code(PayScreen.start(NPSamsungPay.class, pay("np-1", false))));
        BillingRoutes.Trade trade = onlyTrade();
        assertNull(trade.receipt);
        JSONArray kept = NPSPBackGround.readData(context);
        assertEquals(1, kept.length());
        assertEquals(trade.id, kept.getJSONObject(0).getJSONObject("jobj").getString("tradeid"));

        // The next start pays nothing (-1), but first it verifies the kept receipt, whose purchase
        // id becomes the trade's receipt, and then empties the kept list.
        IapHelper.setPaying(false);
        assertEquals(-1, code(PayScreen.start(NPSamsungPay.class, pay("np-1", false))));
        assertEquals(kept.getJSONObject(0).getJSONObject("jobj").getString("purchaseid"), trade.receipt);
        assertEquals(0, NPSPBackGround.readData(context).length());
    }

    @Test
    public void anItemStillOwnedIsConsumedOnANewTrade() {
        IapHelper.setPaying(true);
        // An earlier purchase made straight through IapHelper and never consumed; runUntil waits
        // until the owned list shows it.
        IapHelper.getInstance(context).startPayment("gem_60", "earlier", (error, purchase) -> { });
        PayScreen.runUntil(() -> owned().size() == 1);
        String purchaseId = owned().get(0);

        Activity screen = PayScreen.start(NPSamsungPay.class, pay("np-1", false));
        assertEquals(1, code(screen));
        // the trade of the payment the store refused (-1002), then the one for the owned item
        assertEquals(2, BillingRoutes.trades.size());
        // The trade named in the result carries the owned purchase id as its receipt, and after
        // consumption nothing is owned.
        BillingRoutes.Trade trade = BillingRoutes.trades.get(shadowOf(screen).getResultIntent().getStringExtra(NPSamsungPay.Tradeid));
        assertEquals(purchaseId, trade.receipt);
        assertTrue(owned().isEmpty());
    }

    @Test
    public void missingExtrasAndAFailedTradeAreReported() {
        // An empty uid gives -10 with no trade; a 500 from the create route gives -2, and still no
        // trade is recorded.
        assertEquals(-10, code(PayScreen.start(NPSamsungPay.class, pay("", false))));
        assertTrue(BillingRoutes.trades.isEmpty());

        StubServer.failNext("/IAP/MobileCreate", 500);
        assertEquals(-2, code(PayScreen.start(NPSamsungPay.class, pay("np-1", false))));
        assertTrue(BillingRoutes.trades.isEmpty());
    }

    /** The purchase ids the store stand-in holds unconsumed. */
    private List<String> owned() {
        List<String> ids = new ArrayList<>();
        // getOwnedList answers through a callback; idling the main looper runs it before the list
        // is returned.
        IapHelper.getInstance(context).getOwnedList("all", (error, list) -> list.forEach(vo -> ids.add(vo.getPurchaseId())));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ids;
    }
}
