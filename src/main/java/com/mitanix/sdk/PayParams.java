/*
 * A mutable holder for one payment order. Every field starts null, or 0 for the two ints. Each
 * setter stores its argument unchanged with no checks, so a reader always sees the last value set.
 */
package com.mitanix.sdk;

/**
 * 支付参数: filled by AldaTiaStrategy._pay from the order server's answer, read by the pay plugin.
 */
public class PayParams {
    private String orderID;
    private String sign;
    private String packageName;
    private String accountUid;
    private String roleName;
    /**
     * price and buyNum are ints: an unset value reads as 0, not null, and cannot be told apart
     * from a real zero.
     */
    private int price;
    private int buyNum;
    private String serverId;
    private String serverName;
    /**
     * The role level is held as text, so nothing here parses or range-checks it.
     */
    private String roleLevel;
    private String roleId;
    private String productId;
    private String productName;
    private String productDesc;
    private String vip;
    private String extension;
    private String payNotifyUrl;

    public String getOrderID() {
        return orderID;
    }

    /**
     * Setting the order ID again replaces the previous one; null is stored as given.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
