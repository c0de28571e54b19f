package com.mitanix.best;

import android.content.Context;

import com.mitanix.sdk.PluginFactory;

/**
 * A platform value from meta-data, as text; null when it is not set.
 */
public class PlatFormUtils {

    public static String getValueByName(Context context, String name) {
        Object value = PluginFactory.getInstance().getMetaData(context).get(name);
        // getMetaData never gives null. A value of any type becomes text: an integer 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }
}
