/*
 * Runs the AldaTiaGBillingV3 pay screen with the extras built by pay(uid), then checks the trade
 * the billing server recorded in BillingRoutes.trades and the result the screen finished with.
 */
package com.aldatia.niceplaygb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatia.PayScreen;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.BillingRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AldaTiaGBillingV3Test {

    @Before
    public void start() throws Exception {
        StubServer.start();
        // trades is static and shared across tests, so it is emptied before each one to keep the
        // counts per test.
        BillingRoutes.trades.clear();
    }

    /** The extras AldaTiaSDK.pay puts. */
    private static Intent pay(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(AldaTiaGBillingV3.ItemID, "gem_60");
        bundle.putString(AldaTiaGBillingV3.base64EncodedPublicKey, "hsjg-play-public-key");
        bundle.putString(AldaTiaGBillingV3.User_ID_9s, uid);
        bundle.putString(AldaTiaGBillingV3.Server, "1");
        bundle.putString(AldaTiaGBillingV3.APPID, "hsjg-aldatia");
        bundle.putBoolean(AldaTiaGBillingV3.DebugMode, true);
        bundle.putString(AldaTiaGBillingV3.Role, "role-1");
        bundle.putString("Level", "12");
        bundle.putString(AldaTiaGBillingV3.Order, "order-1");
        return new Intent(RuntimeEnvironment.getApplication(), AldaTiaGBillingV3.class).putExtras(bundle);
    }

    @Test
    public void theTradeIsCreatedAndGooglePlayDoesNotPay() {
        Activity screen = PayScreen.start(AldaTiaGBillingV3.class, pay("np-1"));

        assertEquals(1, BillingRoutes.trades.size());
        BillingRoutes.Trade trade = BillingRoutes.trades.values().iterator().next();
        assertEquals("billing.example", trade.host);
        // The trade carries the uid, item, game order and the plain "Level" extra as sent in the
        // bundle.
        assertEquals("np-1", trade.params.get("GameUID"));
        assertEquals("gem_60", trade.params.get("ItemID"));
        assertEquals("order-1", trade.params.get("GameOrder"));
        assertEquals("12", trade.params.get("Level"));
        // receipt stays null because the store never completed a payment, so no receipt was
        // verified.
        assertNull(trade.receipt);
        // The failure code -1 appears both as the code extra and as the activity result code, and
        // the message extra starts with the store's name.
        int code = shadowOf(screen).getResultIntent().getIntExtra(AldaTiaGBillingV3.code, 0);
        assertEquals(-1, code);
        assertEquals(code, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra(AldaTiaGBillingV3.message).startsWith("Google Play: "));
    }

    @Test
    public void aMissingExtraGivesMinusTenAndNoTrade() {
        // An empty user id makes the screen refuse with -10 before any trade is created.
        Activity screen = PayScreen.start(AldaTiaGBillingV3.class, pay(""));
        assertEquals(-10, shadowOf(screen).getResultIntent().getIntExtra(AldaTiaGBillingV3.code, 0));
        assertTrue(BillingRoutes.trades.isEmpty());
    }
}
