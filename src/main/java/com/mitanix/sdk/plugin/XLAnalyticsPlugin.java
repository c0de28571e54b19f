/*
 * Lazily created singleton that holds one analytics implementation and forwards calls to it. init
 * must run first: it stores the object PluginFactory returns for 4 or, when that is null, a
 * SimpleDefaultAnalytics. Before init, isSupport answers false and gameEvent does nothing.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.impl.SimpleDefaultAnalytics;

public class XLAnalyticsPlugin {
    private static XLAnalyticsPlugin instance;

    private IAnalytics analyticsPlugin;


    private XLAnalyticsPlugin() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static XLAnalyticsPlugin getInstance() {
        if (instance == null) {
            instance = new XLAnalyticsPlugin();
        }
        return instance;
    }

    public void init() {
        // 初始化
        analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(4);
        if(analyticsPlugin != null){
            // 成功
            return;
        }

        analyticsPlugin = new SimpleDefaultAnalytics();

    }

    public boolean isSupport(String methodName) {
        if (analyticsPlugin == null) {
            return false;
        }
        return analyticsPlugin.isSupportMethod(methodName);
    }

    public void gameEvent(String params) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.gameEvent(params);
    }
}
