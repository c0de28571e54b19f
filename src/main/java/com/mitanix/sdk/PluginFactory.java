/*
 * A singleton that holds the plugin-type-to-class-name map and reads the channel's meta-data.
 * loadPluginInfo must run before initPlugin; otherwise the map is empty and every type gives null.
 * Plugins are built by reflection through a constructor that takes one Activity, using XLSDK's
 * context. Meta-data is re-read from PackageManager on every call and never cached.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂: the plugin list (asset xl_plugin_config.ini, type=class) and the channel config
 * (meta-data). Plugin types: 1 user, 2 pay, 3 share, 4 analytics.
 */
public class PluginFactory {

    private static final String TAG = "XLSdk";
    private static final String PLUGIN_CONFIG = "xl_plugin_config.ini";
    private static PluginFactory instance;

    /**
     * Keys are the integer keys of the ini file; values are the class names configured for them.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Cleared first, so a reload replaces the map instead of merging into it; a missing asset
        // leaves it empty.
        supportedPlugins.clear();
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, PLUGIN_CONFIG);
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            // A key that is not a number, such as "user", throws NumberFormatException here and
            // stops the load with the map only partly filled.
            supportedPlugins.put(Integer.valueOf(entry.getKey()), entry.getValue());
        }
    }

    public Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty Bundle instead of null lets SDKParams and getValueByName read it without a null
        // check.
        return new Bundle();
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(getMetaData(context));
    }

    /**
     * The configured class of that type, created with the game activity; null when the type is
     * not configured or its class cannot be created.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            Log.e(TAG, "the plugin of type " + type + " is not configured");
            return null;
        }
        try {
            // The class needs a constructor taking exactly one Activity; a class with only a
            // no-arg constructor fails here and gives null.
            return Class.forName(name).getDeclaredConstructor(Activity.class)
                    .newInstance(XLSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "the plugin " + name + " cannot be created: " + e);
            return null;
        }
    }
}
