/*
 * Part of the Samsung IAP stand-in (see IapHelper): a payment that went through, as JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONObject;

public class PurchaseVo {
    private final JSONObject json;

    public PurchaseVo(JSONObject json) {
        this.json = json;
    }

    public String getItemId() {
        return json.optString("mItemId");
    }

    public String getPurchaseId() {
        return json.optString("mPurchaseId");
    }

    public Boolean getIsConsumable() {
        return "Y".equals(json.optString("mConsumableYN"));
    }

    public String getJsonString() {
        return json.toString();
    }
}
