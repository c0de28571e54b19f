package com.mitanix.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具类: asset configs and the channel stamped into the package.
 */
public class SDKTools {

    private static final String TAG = "XLSdk";

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only counts as empty, e.g. "  ".
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * Reads an asset written as key=value lines; a missing asset gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed; keys stay as Properties parsed them.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            // Any read error lands here, not only a missing asset.
            Log.e(TAG, "asset not found: " + assetName);
        }
        return configs;
    }

    /**
     * The text after the prefix of an empty META-INF/&lt;prefix&gt;&lt;value&gt; entry stamped into the
     * package, or "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        if (context == null) {
            return "";
        }
        String start = "META-INF/" + prefix;
        // sourceDir is the installed APK itself, read here as a zip.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in zip order wins: META-INF/channel_abc gives "abc".
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // Any failure to open or read the package gives "".
            Log.e(TAG, "no channel in the package: " + e.getMessage());
        }
        return "";
    }
}
