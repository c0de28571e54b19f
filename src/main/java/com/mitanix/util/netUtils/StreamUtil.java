/*
 * Release helpers that accept null: close prints and swallows an IOException, and the connection
 * helper disconnects only a non-null connection.
 */
package com.mitanix.util.netUtils;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Quiet close of streams and connections; null is allowed.
 */
public class StreamUtil {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void disHttpURLConnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
