/*
 * Read-only holder of the pay request; it has no setters, so every value arrives through JSON
 * deserialization keyed by these field names.
 */
package com.mitanix.util;

/**
 * The game's pay request, as Unity's _pay sends it.
 */
public class PayJsonData {
    private String accountId;
    /**
     * price is the only numeric field; every other field, productNumber and vipLevel included, is
     * kept as text.
     */
    private int price;
    private String goodId;
    private String productName;
    private String version;
    private String extBase;
    private String productNumber;
    private String productId;
    private String productDesc;
    private String vipLevel;

    public String getAccountId() {
        return accountId;
    }

    public int getPrice() {
        return price;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }

    public String getExtBase() {
        return extBase;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
