package com.aldatia.authclient_three;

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
 * The publisher servers' client: a form POST, and the app id the SDK's screens send and the app
 * key their requests are signed with, set when the account client starts.
 */
public class AuthHttpClient {
    public static String AppID;
    public static String AppKey;

    /** The answer's body, whatever its HTTP status; a null value is sent empty. */
    public static String post(String url, Map<String, String> form) throws IOException {
        // Fields are joined in the map's iteration order, e.g. {a="x y", b=null} gives "a=x+y&b=".
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 10 s per read; a timeout comes out as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Writing a body makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // From 400 up the body is on the error stream, which can be null. Then the loop is
            // skipped and "" is returned; try-with-resources allows a null resource.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            // Runs on every path, including a failed write or read.
            connection.disconnect();
        }
    }
}

