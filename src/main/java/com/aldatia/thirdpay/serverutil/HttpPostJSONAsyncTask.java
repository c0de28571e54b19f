package com.aldatia.thirdpay.serverutil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Posts the params as one JSON object, off the main thread; the result is the answer's body, or
 * null when the request fails.
 */
public class HttpPostJSONAsyncTask extends HttpPostAsyncTask {

    public HttpPostJSONAsyncTask(Map<String, String> params, OnResultListener listener) {
        super(params, listener);
    }

    @Override
    protected HttpURLConnection open(String url) throws IOException {
        // Each value goes out as a JSON string, since the map holds only strings; this body
        // replaces the parent's form.
        return post(url, "application/json", new JSONObject(params).toString());
    }
}
