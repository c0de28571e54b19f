/*
 * Part of the Samsung IAP stand-in (see IapHelper): a product's details, as JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONObject;

public class ProductVo {
    private final JSONObject json;

    public ProductVo(JSONObject json) {
        this.json = json;
    }

    public String getJsonString() {
        return json.toString();
    }
}
