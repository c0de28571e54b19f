/*
 * Tests AldaTiaThirdPay, which asks the billing server for a pay-page session and shows that page
 * in the WebView of AldaTiaThirdPayView. Setup saves what a signed-in player leaves behind, a
 * binding channel, an open id and a language, and pay(price) builds the params extra.
 * BillingRoutes.payPages records each requested page by its session.
 */
package com.aldatia.thirdpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.aldatia.PayScreen;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.thirdpay.model.NPThirdPayParams;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.BillingRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AldaTiaThirdPayTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        StubServer.start();
        // payPages is static and shared across tests, so it is emptied before each one.
        BillingRoutes.payPages.clear();
        // what the account client keeps once the player signed in with Google Play
        context.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("npBindingChannel", "[\"google\"]").commit();
        LocalData.saveOpenID(context, "g-77");
        // Language "1" is sent as zh_TW in the page request.
        LocalData.saveNPLanuage(context, "1");
    }

    private Intent pay(String itemPrice) {
        NPThirdPayParams params = new NPThirdPayParams();
        params.setAppId("hsjg-aldatia");
        params.setApiKey("hsjg-aldatia-key");
        params.setUid("np-7");
        params.setRoleId("role-1");
        params.setServerId("1");
        params.setItemPrice(itemPrice);
        params.setOrderId("order-7");
        return new Intent(context, AldaTiaThirdPay.class).putExtra(AldaTiaThirdPay.NP_THIRD_PAY_PARAMS, params);
    }

    /** A navigation inside a frame of the page. */
    private static WebResourceRequest inFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reads only the CODE extra; the back test checks the result code separately.
     */
    private static int code(Activity screen) {
        return shadowOf(screen).getResultIntent().getIntExtra(AldaTiaThirdPay.CODE, 0);
    }

    @Test
    public void thePayPageOfTheWebAccountLoadsAndBackCloses() {
        AldaTiaThirdPay screen = Robolectric.buildActivity(AldaTiaThirdPay.class, pay("30")).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The page view appears only once the session request has answered, so the test polls for
        // it.
        PayScreen.runUntil(() -> content.getChildAt(0) instanceof AldaTiaThirdPayView);

        assertEquals(1, BillingRoutes.payPages.size());
        String session = BillingRoutes.payPages.keySet().iterator().next();
        Map<String, String> asked = BillingRoutes.payPages.get(session);
        // The account sent is the uid with a "web" prefix: np-7 becomes webnp-7.
        assertEquals("webnp-7", asked.get("Account"));
        assertEquals("30", asked.get("ItemPrice"));
        assertEquals("zh_TW", asked.get("Language"));
        WebView page = ((AldaTiaThirdPayView) content.getChildAt(0)).webView;
        // The WebView loads the Pay URL carrying the session id the server issued.
        assertEquals("http://api-sdk.vendor.example/ThirdPay/Pay?session=" + session, shadowOf(page).getLastLoadedUrl());

        // a link to the store opens the store, a web link stays in the page
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.bank.app"));
        assertEquals("market://details?id=com.bank.app", shadowOf(screen).getNextStartedActivity().getDataString());
        // An http link is loaded in the page, so it becomes the last loaded URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api-sdk.vendor.example/ThirdPay/Done");
        assertEquals("http://api-sdk.vendor.example/ThirdPay/Done", shadowOf(page).getLastLoadedUrl());
        // a bank app's link opens only an app that takes links; a frame's link stays in its frame
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bankapp://pay?order=7"));
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
        // The subframe request returns false and leaves the last loaded URL unchanged, so the
        // frame loads the link itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, inFrame("http://api-sdk.vendor.example/ThirdPay/Card")));
        assertEquals("http://api-sdk.vendor.example/ThirdPay/Done", shadowOf(page).getLastLoadedUrl());

        // Back finishes the screen with code 2, both as the CODE extra and as the result code.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(2, code(screen));
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void missingParamsAndAPlayerNotSignedInAreRefused() {
        // No params extra at all and an empty item price both give -10.
        assertEquals(-10, code(PayScreen.start(AldaTiaThirdPay.class, new Intent(context, AldaTiaThirdPay.class))));
        assertEquals(-10, code(PayScreen.start(AldaTiaThirdPay.class, pay(""))));

        context.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().remove("npBindingChannel").commit();
        // Without a binding channel the screen refuses with -11 before any pay page is requested.
        assertEquals(-11, code(PayScreen.start(AldaTiaThirdPay.class, pay("30"))));
        assertTrue(BillingRoutes.payPages.isEmpty());
    }
}
