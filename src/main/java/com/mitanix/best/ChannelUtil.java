package com.mitanix.best;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.sdk.SDKTools;

/**
 * 子渠道号: the channel stamped into the package (META-INF/channel_&lt;id&gt;), else the configured one.
 */
public class ChannelUtil {
    private static final String CHANNEL_PREFIX = "channel_";

    public static String getChannel(Context context, String defaultChannel) {
        String channel = SDKTools.getLogicChannel(context, CHANNEL_PREFIX);
        // Empty covers no stamped entry and also an entry with nothing after the prefix, e.g.
        // META-INF/channel_.
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
