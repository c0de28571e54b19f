/*
 * Drives one purchase as a chain of callbacks. onCreate checks the extras and creates the trade,
 * then connects the billing client. onBillingSetupFinished first settles purchases already owned,
 * then looks the item up and launches the purchase flow. onPurchasesUpdated passes each purchase
 * to verify. Every end goes through sendResult, which finishes the activity, so any later call to
 * it is dropped. userId and appId must be set before signed is called, because the sign is built
 * from them.
 */
package com.aldatia.niceplaygb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.niceplaysp.serverutils.HttpGetAsyncTask;
import com.aldatia.niceplaysp.serverutils.HttpPostAsyncTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Google Play purchase of one item, started for result (GBilling_REQUEST) with the extras
 * named below; the same steps as the Samsung pay screen (NPSamsungPay), on the same billing
 * server: it checks the extras (-10), creates a trade (-2; -11 when the server refuses a player
 * not signed in with Google Play), buys the item through Google Play with the trade id on the
 * purchase (-1 when the store does not sell it), verifies the receipt (-3) and then consumes the
 * purchase. A purchase paid and not verified stays unconsumed in the store and is verified at the
 * next start. The result's extras: code (1 paid), message, and when paid Tradeid and Data (the
 * extras it was started with).
 */
public class AldaTiaGBillingV3 extends Activity implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = "AldaTiaGBillingV3";
    public static final int GBilling_REQUEST = 0x64;

    /**
     * Keys of the extras read in onCreate; User_ID_9s, ItemID, APPID and Server must be non-empty.
     */
    public static final String User_ID_9s = "u";
    public static final String ItemID = "i";
    public static final String APPID = "APPID";
    public static final String Order = "GameOrder";
    public static final String Server = "ServerID";
    public static final String Role = "RoleID";
    public static final String DebugMode = "debugmode";
    public static final String base64EncodedPublicKey = "base64EncodedPublicKey";
    public static final String code = "code";
    public static final String message = "message";
    public static final String Tradeid = "Tradeid";

    private static final String BILLING_URL = "https://billing.example/IAP/";
    private static final String BILLING_TYPE = "GooglePlay";
    /**
     * The same numbers become the activity's result code in sendResult; ErrorCode_Store's -1
     * equals Activity.RESULT_OK.
     */
    private static final int ErrorCode_Store = -1;
    private static final int ErrorCode_9sServerCreateTrade = -2;
    private static final int ErrorCode_9sServerVerify = -3;
    private static final int ErrorCode_Params = -10;
    private static final int ErrorCode_NotGooglePlayer = -11;
    private static final int ErrorCode_Success = 1;

    private Bundle extras;
    private boolean debug;
    private String userId;
    private String itemId;
    private String appId;
    private String tradeId;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, an empty bundle makes every lookup null, so the check below ends with
        // -10.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        debug = extras.getBoolean(DebugMode);
        userId = extras.getString(User_ID_9s);
        itemId = extras.getString(ItemID);
        appId = extras.getString(APPID);
        // Order, Role and Level are not checked; when absent, their null values are dropped from
        // the query by the HTTP task's encoder.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(extras.getString(Server))) {
            sendResult(ErrorCode_Params, "Insert value wrong");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("GameUID", userId);
        params.put("ItemID", itemId);
        params.put("OSType", "1");
        params.put("PackageName", getPackageName());
        params.put("AppID", appId);
        params.put("GameOrder", extras.getString(Order));
        params.put("ServerID", extras.getString(Server));
        params.put("RoleID", extras.getString(Role));
        params.put("Level", extras.getString("Level"));
        // request waits on this thread for the GET, so the trade id exists before billing starts
        // and can ride on the purchase.
        JSONObject trade = request(new HttpGetAsyncTask(signed(params, itemId), null), "MobileCreate");
        // -414 is tested before the general failure test so that it gets -11 and not -2.
        if (trade != null && trade.optInt("Status") == -414) {
            sendResult(ErrorCode_NotGooglePlayer, "Google Play Not Logined");
        } else if (trade == null || trade.optInt("Status") != 1 || trade.optString("TradeID").isEmpty()) {
            sendResult(ErrorCode_9sServerCreateTrade, "AldaTia TradeId Info Create Fail : " + trade);
        } else {
            tradeId = trade.optString("TradeID");
            // Pending purchases are accepted; verify skips them until they are paid.
            billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
            // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            sendResult(ErrorCode_Store, "Google Play: " + result.getResponseCode() + " " + result.getDebugMessage());
            return;
        }
        // first the purchases paid at an earlier start and not verified yet
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queried, owned) -> {
            // report is false here, so earlier purchases are verified and consumed without a
            // result; one that fails stays owned for a later start. Because request waits for each
            // answer, these finish before the item lookup.
            for (Purchase purchase : owned) {
                verify(purchase, false);
            }
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                    .setSkusList(Collections.singletonList(itemId)).build(), (found, details) -> {
                // An item the store does not know ends the screen with -1 and the store's debug
                // message.
                if (details == null || details.isEmpty()) {
                    sendResult(ErrorCode_Store, "Google Play: no item " + itemId + " " + found.getDebugMessage());
                } else {
                    billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                            .setSkuDetails(details.get(0)).setObfuscatedProfileId(tradeId).build());
                }
            });
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A disconnect at any time ends the screen with -1, unless a result was already sent.
        sendResult(ErrorCode_Store, "Google Play disconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancel and any other non-OK code also give -1.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            sendResult(ErrorCode_Store, "Google Play: " + result.getResponseCode() + " " + result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Each purchase may report, but only the first sendResult takes effect.
            verify(purchase, true);
        }
    }

    /** Verifies a paid purchase's receipt on the billing server; only a verified one is consumed. */
    private void verify(Purchase purchase, boolean report) {
        // Unpaid purchases, or those with no account identifiers, are skipped; only a new purchase
        // reports this.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.getAccountIdentifiers() == null) {
            if (report) {
                sendResult(ErrorCode_Store, "Google Play: not paid yet");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The trade id comes from the purchase, not from the field, so an earlier start's purchase
        // is checked against its own trade.
        params.put("tradeid", purchase.getAccountIdentifiers().getObfuscatedProfileId());
        params.put("billingorder", purchase.getOrderId());
        params.put("ordernote", purchase.getOriginalJson());
        params.put("receipt", purchase.getPurchaseToken());
        // Only the first SKU is sent, and it also goes into the sign.
        params.put("itemid", purchase.getSkus().get(0));
        JSONObject answer = request(new HttpPostAsyncTask(signed(params, purchase.getSkus().get(0)), null), "MobileReceipt");
        // No answer counts as status 0 and takes the failure path.
        int status = answer == null ? 0 : answer.optInt("Status");
        // Status 1 or -410 leads to the purchase being consumed and success being reported.
        if (status == 1 || status == -410) {
            // Consuming runs asynchronously and its outcome is only logged; success is sent
            // without waiting for it.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (consumed, token) -> log("consumed " + token + ": " + consumed.getResponseCode()));
            if (report) {
                sendResult(ErrorCode_Success, "VerifyReceipt success");
            }
        } else if (report) {
            sendResult(ErrorCode_9sServerVerify, "VerifyReceipt fail : " + status);
        }
    }

    /** The params with the billing type, the time and the sign the billing server checks. */
    private Map<String, String> signed(Map<String, String> params, String item) {
        // ts is in milliseconds. The sign joins the values in a fixed order: for user "u1", item
        // "gem" and app "a1" it hashes "u1" + "GooglePlay" + package name + "gem" + ts + "a1".
        String ts = String.valueOf(System.currentTimeMillis());
        params.put("BillingType", BILLING_TYPE);
        params.put("ts", ts);
        params.put("sign", NPUtil.MD5(userId + BILLING_TYPE + getPackageName() + item + ts + appId));
        // The caller's map is changed in place and returned.
        return params;
    }

    /** The billing server's answer at that path; null when it did not answer. */
    private JSONObject request(HttpPostAsyncTask task, String path) {
        try {
            // get() blocks the calling thread; interruption, task failure and a body that is not
            // JSON all return null, as no answer does.
            String body = task.execute(BILLING_URL + path).get();
            log(path + ": " + body);
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            log(path + ": " + e);
            return null;
        }
    }

    private void sendResult(int resultCode, String resultMessage) {
        // After finish() this is true, so a second result is ignored.
        if (isFinishing()) {
            return;
        }
        log("result " + resultCode + " " + resultMessage);
        Bundle bundle = new Bundle();
        bundle.putInt(code, resultCode);
        bundle.putString(message, resultMessage);
        // Data and Tradeid are added only on success; Tradeid is this start's trade.
        if (resultCode == ErrorCode_Success) {
            bundle.putBundle("Data", extras);
            bundle.putString(Tradeid, tradeId);
        }
        setResult(resultCode, new Intent().putExtras(bundle));
        if (billingClient != null) {
            // billingClient is null when the screen fails before billing began.
            billingClient.endConnection();
        }
        finish();
    }

    private void log(String text) {
        // Logs print only when the debugmode extra was true.
        if (debug) {
            Log.d(TAG, text);
        }
    }
}
