package com.mitanix.sdk.evaluate;

/**
 * The answer of the web account lookup: code 1 with the web account and its password, else the
 * error code with nulls.
 */
public interface XLNPEvaluateCallBack {
    /**
     * Check code before using account or password; other codes may pass null for both.
     */
    void onCallBack(int code, String account, String password);
}
