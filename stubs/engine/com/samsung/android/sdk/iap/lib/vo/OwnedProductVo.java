/*
 * Part of the Samsung IAP stand-in (see IapHelper): a purchase not yet consumed, as JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONObject;

public class OwnedProductVo {
    private final JSONObject json;

    public OwnedProductVo(JSONObject json) {
        this.json = json;
    }

    public String getItemId() {
        return json.optString("mItemId");
    }

    public String getPurchaseId() {
        return json.optString("mPurchaseId");
    }

    public String getJsonString() {
        return json.toString();
    }
}
