/*
 * A serializable bean of strings and two flags. Every string stays null and both flags false until
 * set. The setters store whatever they are given, null included; none of them checks the required
 * fields or formats, so any checks belong to the code that reads these values.
 */
package com.aldatia.thirdpay.model;

import java.io.Serializable;

/**
 * What the web pay screen is started with (extra AldaTiaThirdPay.NP_THIRD_PAY_PARAMS): the caller
 * sets the app, player, role, server, price and order; the screen fills in the sign-in and web
 * account values itself. Required: app id, api key, role id, server id, item price. testMode picks
 * the publisher's test pay server.
 */
public class NPThirdPayParams implements Serializable {
    /**
     * Declared so the serialized form does not depend on a version number computed from the
     * class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String apiKey;
    private String uid;
    private String roleId;
    private String serverId;
    /**
     * Kept as text; nothing here parses or checks it as a number.
     */
    private String itemPrice;
    private String orderId;
    /**
     * Stored as given; this class does not read or change it.
     */
    private String additionalParam;
    /**
     * openid and openIDChannel are plain values with no link between them enforced here.
     */
    private String openid;
    private String openIDChannel;
    private String advertisingId;
    private String account;
    private String password;
    /**
     * Defaults to false, so the normal pay server is used unless set.
     */
    private boolean testMode;
    /**
     * Defaults to false; this class stores it and does not act on it.
     */
    private boolean debugMode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The key is returned as stored; nothing here hides it or checks it.
     */
    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        // Any string, empty or null, is accepted.
        this.itemPrice = itemPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAdditionalParam() {
        return additionalParam;
    }

    public void setAdditionalParam(String additionalParam) {
        this.additionalParam = additionalParam;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenIDChannel() {
        return openIDChannel;
    }

    public void setOpenIDChannel(String openIDChannel) {
        this.openIDChannel = openIDChannel;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Overwrites any earlier value with no check.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
