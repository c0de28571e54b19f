/*
 * Wraps android Log with a fixed tag, and d, e and i print only while the static flag is on. The
 * flag starts false, so nothing is logged until SetDebugMode(true) is called.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.util.Log;

public class NPSPLog {
    private static String tag="AldaTiaSamsungPay";
    private static boolean Debugmode;
    public static void SetDebugMode(boolean OnOff){
        // This line always logs, whatever the current mode.
        Log.d(tag, "Setting DebugMode to "+OnOff);
        Debugmode=OnOff;
    }

    public static void d(String message)
    {
        if(Debugmode)
        {
            Log.d(tag,message);

        }
    }
    public static void e(String message)
    {
        if(Debugmode)
        {
            Log.e(tag,message);
        }
    }
    public static void i(String message)
    {
        if(Debugmode)
        {
            Log.i(tag,message);
        }
    }
}
