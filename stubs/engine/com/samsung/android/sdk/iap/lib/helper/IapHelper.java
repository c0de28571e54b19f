/*
 * Stand-in for the Samsung IAP library (com.samsung.android.sdk.iap.lib, Galaxy Store in-app
 * purchase), which no registry serves and which is not rebuilt here. It keeps the player's
 * purchases in memory and answers each call later on the main thread, as the store does: a
 * payment is not done (the payer cancels) unless a test has called setPaying(true); an item
 * bought and not yet consumed is owned, and buying it again fails (-1002) until it is consumed.
 * The operation mode is written into each purchase; it makes no payment go through.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IapHelper {
    public static final int IAP_ERROR_NONE = 0;
    private static final int PAYMENT_NOT_DONE = 1;
    private static final int ALREADY_OWNED = -1002;
    private static final int NOT_OWNED = -1;

    private static IapHelper instance;
    private static boolean paying;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The purchases not yet consumed, by purchase id. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private HelperDefine.OperationMode mode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    public static IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    /** For tests only: from now on the payer pays (true) or cancels (false, the default). */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.mode = mode;
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        for (JSONObject purchase : owned.values()) {
            if (purchase.optString("mItemId").equals(itemId)) {
                main.post(() -> listener.onPayment(new ErrorVo(ALREADY_OWNED, "Item already owned: " + itemId), null));
                return true;
            }
        }
        if (!paying) {
            main.post(() -> listener.onPayment(new ErrorVo(PAYMENT_NOT_DONE, "Payment canceled"), null));
            return true;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("mItemId", itemId);
        values.put("mPurchaseId", UUID.randomUUID().toString());
        values.put("mPaymentId", "P" + System.currentTimeMillis());
        values.put("mPassThroughParam", passThroughParam);
        values.put("mConsumableYN", "Y");
        values.put("mOperationMode", mode.name());
        JSONObject purchase = new JSONObject(values);
        owned.put(purchase.optString("mPurchaseId"), purchase);
        main.post(() -> listener.onPayment(new ErrorVo(IAP_ERROR_NONE, ""), new PurchaseVo(purchase)));
        return true;
    }

    /** Consumes the owned purchases of the comma-separated ids. */
    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumed = new ArrayList<>();
        String missing = "";
        for (String id : purchaseIds.split(",")) {
            if (owned.remove(id) != null) {
                consumed.add(new ConsumeVo(id));
            } else {
                missing += " " + id;
            }
        }
        ErrorVo error = missing.isEmpty() ? new ErrorVo(IAP_ERROR_NONE, "") : new ErrorVo(NOT_OWNED, "Not owned:" + missing);
        main.post(() -> listener.onConsumePurchasedItems(error, consumed));
        return true;
    }

    /** The purchases not yet consumed; every product here is an item ("all" and "item" alike). */
    public boolean getOwnedList(String productType, OnGetOwnedListListener listener) {
        ArrayList<OwnedProductVo> list = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            list.add(new OwnedProductVo(purchase));
        }
        main.post(() -> listener.onGetOwnedProducts(new ErrorVo(IAP_ERROR_NONE, ""), list));
        return true;
    }

    /** The details of each of the comma-separated product ids: a consumable item named by its id. */
    public void getProductsDetails(String productIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> products = new ArrayList<>();
        for (String id : productIds.split(",")) {
            if (!id.isEmpty()) {
                Map<String, Object> values = new LinkedHashMap<>();
                values.put("mItemId", id);
                values.put("mItemName", id);
                values.put("mType", "item");
                values.put("mConsumableYN", "Y");
                products.add(new ProductVo(new JSONObject(values)));
            }
        }
        main.post(() -> listener.onGetProducts(new ErrorVo(IAP_ERROR_NONE, ""), products));
    }
}
