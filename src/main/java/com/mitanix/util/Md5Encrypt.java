package com.mitanix.util;

import com.aldatia.auth.util.NPUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 订单签名: MD5 (lower-case hex) of the non-empty parameters but "sign", as key=value joined by &amp;
 * in key order, followed by the app secret.
 */
public class Md5Encrypt {

    public static String createSign(Map<String, String> params, String appSecret) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} always signs as "a=1&b=2" plus the secret, whatever
        // the caller's map order.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // A key whose value is "" signs the same as an absent key.
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The secret follows the last pair with no separator.
        builder.append(appSecret);
        return NPUtil.MD5(builder.toString());
    }
}
