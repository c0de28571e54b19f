package com.aldatia.thirdpay;

import android.util.Log;

/**
 * All output goes under one tag. d and e print nothing until SetDebugMode(true); a null message
 * prints as "null".
 */
public class NPTPLog {
    private static final String tag = "AldaTiaThirdPay";
    /**
     * This is static: one switch for the whole process, and it is off until set.
     */
    private static boolean Debugmode;

    public static void SetDebugMode(boolean OnOff) {
        Debugmode = OnOff;
    }

    public static void d(String message) {
        if (Debugmode) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (Debugmode) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
