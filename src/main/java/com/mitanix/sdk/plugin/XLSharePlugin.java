/*
 * Lazily created singleton that holds one sharing implementation and forwards share and support
 * queries to it. init stores the object PluginFactory returns for 3, or a SimpleDefaultShare when
 * that is null. Before init, isSupport is false and share does nothing.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IShare;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.ShareParams;
import com.mitanix.sdk.impl.SimpleDefaultShare;

public class XLSharePlugin {
    private static XLSharePlugin instance;

    private IShare sharePlugin;

    private XLSharePlugin() {
    }

    public static XLSharePlugin getInstance() {
        if (instance == null) {
            instance = new XLSharePlugin();
        }
        return instance;
    }

    public void init() {
        // 初始化
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(3);

        if(sharePlugin != null){
            return;
        }

        // 失败
        sharePlugin = new SimpleDefaultShare();
    }

    public boolean isSupport(String methodName) {
        if (sharePlugin == null) {
            return false;
        }
        return sharePlugin.isSupportMethod(methodName);
    }

    public void share(final ShareParams shareParams) {
        if (sharePlugin == null) {
            return;
        }
        sharePlugin.share(shareParams);
    }
}
