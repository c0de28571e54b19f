/*
 * Read-only holder of the order reply, with status at the top and order_id and sign nested in
 * DataBean; it has no setters, so its fields come only from deserializing the JSON.
 */
package com.mitanix.util;

/**
 * The order server's answer: {"status":0,"data":{"order_id":..,"sign":..}}.
 */
public class OrderBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String sign;

        public String getOrder_id() {
            return order_id;
        }

        public String getSign() {
            return sign;
        }
    }
}
