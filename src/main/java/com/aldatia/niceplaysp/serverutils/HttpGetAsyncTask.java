package com.aldatia.niceplaysp.serverutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Gets the URL given to execute with the params as its query string, off the main thread; the
 * result is the answer's body, or null when the request fails.
 */
public class HttpGetAsyncTask extends HttpPostAsyncTask {

    public HttpGetAsyncTask(Map<String, String> params, OnResultListener listener) {
        super(params, listener);
    }

    @Override
    protected HttpURLConnection open(String url) throws IOException {
        // The params go in the query string. GET is the connection's default method, so no body is
        // written.
        return connect(url + "?" + encode(params));
    }
}
