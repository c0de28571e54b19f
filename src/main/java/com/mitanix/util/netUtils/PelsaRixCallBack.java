/*
 * Callback pair receiving a request's success or failure payload.
 */
package com.mitanix.util.netUtils;

public interface PelsaRixCallBack {
    void onSuccess(Object resultGet);
    void onFail(Object resultGet);
}
