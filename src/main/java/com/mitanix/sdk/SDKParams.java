package com.mitanix.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道参数: the channel config read from meta-data. Values are kept as text whatever type the
 * manifest gave them (a number or a boolean in meta-data arrives as Integer or Boolean).
 */
public class SDKParams {

    private final Map<String, String> configs = new HashMap<>();

    public SDKParams(Bundle metaData) {
        for (String key : metaData.keySet()) {
            // The value true becomes "true", 5 becomes "5", and a null value becomes "null".
            configs.put(key, String.valueOf(metaData.get(key)));
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        // Gives null when the key is absent.
        return configs.get(key);
    }

    public boolean getBoolean(String key) {
        // True only for "true" in any letter case; a missing key gives false.
        return Boolean.parseBoolean(configs.get(key));
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
