package com.aldatia.auth.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Resource lookups by name and the MD5 the SDK's requests are signed with.
 */
public class NPUtil {

    /**
     * 0 when the app has no drawable of that name.
     */
    public static int getIDFromDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * "" when the app has no string of that name.
     */
    public static String getStringFromXml(Context context, String name) {
        // getIdentifier gives 0 for a missing name, and getString(0) would throw, hence the check.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Lower-case hex.
     */
    public static String MD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Every Java platform must offer MD5, so the catch below is not expected to run.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x formats a negative byte unsigned and pads to two digits: (byte) -1 gives
                // "ff" and 10 gives "0a". The 16 bytes make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
