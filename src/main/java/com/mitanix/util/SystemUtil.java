/*
 * Two static device lookups from the Android framework: the model from Build, and ANDROID_ID
 * through the context's content resolver.
 */
package com.mitanix.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 系统信息: the device model and its ANDROID_ID.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
