/*
 * Runs one HTTP request per task. open builds and sends it: a form POST here, a GET with a query
 * string in the subclass. doInBackground reads the body, and onPostExecute gives it to the
 * listener. A caller may pass no listener and wait on get() instead.
 */
package com.aldatia.niceplaysp.serverutils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the params as a form to the URL given to execute, off the main thread. The result (get(),
 * and the listener on the main thread) is the answer's body, or null when the request fails.
 * Params whose value is null are left out.
 */
public class HttpPostAsyncTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "HttpAsyncTask";
    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /** Told the result on the main thread. */
    public interface OnResultListener {
        void onResult(String result);
    }

    /**
     * Protected so the GET subclass can encode the params into its URL instead.
     */
    protected final Map<String, String> params;
    private final OnResultListener listener;

    public HttpPostAsyncTask(Map<String, String> params, OnResultListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // open is the one step subclasses override; the reading below is shared.
            HttpURLConnection connection = open(urls[0]);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop; an error status
                // makes getInputStream throw, so the result is null.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server names.
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.d(TAG, urls[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener may be null when the caller waits on get().
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** The request, sent: a form POST of the params. */
    protected HttpURLConnection open(String url) throws IOException {
        return post(url, "application/x-www-form-urlencoded", encode(params));
    }

    protected static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    protected static HttpURLConnection post(String url, String type, String body) throws IOException {
        HttpURLConnection connection = connect(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type + "; charset=utf-8");
        // The body is written and its stream closed before returning; the caller reads the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** "k=v&k=v", URL-encoded. */
    protected static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Example: {a="1", b=null, c="x y"} gives "a=1&c=x+y"; pairs come in the map's
            // iteration order, and "&" goes only between kept pairs.
            if (param.getValue() != null) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
