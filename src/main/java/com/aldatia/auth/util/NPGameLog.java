package com.aldatia.auth.util;

import android.util.Log;

/**
 * The SDK's debug log; d prints nothing until setDebugMode(true).
 */
public class NPGameLog {
    private static boolean debugMode;

    public static void setDebugMode(boolean onOff) {
        debugMode = onOff;
    }

    public static void d(String tag, String message) {
        if (debugMode) {
            // String.valueOf turns a null message into "null", which Log.d would not accept.
            Log.d(tag, String.valueOf(message));
        }
    }
}
