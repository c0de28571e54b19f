package com.aldatia.thirdpay.serverutil;

import java.util.Map;

/**
 * Posts the params as a form, off the main thread; the result is the answer's body, or null when
 * the request fails. The same task as the Samsung pay screen's.
 */
public class HttpPostAsyncTask extends com.aldatia.niceplaysp.serverutils.HttpPostAsyncTask {

    /**
     * Only passes the params and the listener to the parent task, which does the posting.
     */
    public HttpPostAsyncTask(Map<String, String> params, OnResultListener listener) {
        super(params, listener);
    }
}
