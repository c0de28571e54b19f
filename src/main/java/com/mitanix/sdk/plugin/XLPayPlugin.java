/*
 * Lazily created singleton that holds one payment implementation and forwards pay and support
 * queries to it. init stores the object PluginFactory returns for 2 and logs it, falling back to
 * SimpleDefaultPay when it is null. Calls made before init are dropped.
 */
package com.mitanix.sdk.plugin;

import android.util.Log;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.impl.SimpleDefaultPay;

/**
 * 支付插件接口
 *
 */
public class XLPayPlugin {
    private static final String TAG = "XLSdk";
    private static XLPayPlugin instance;

    private IPay payPlugin;

    private XLPayPlugin() {

    }

    public static XLPayPlugin getInstance() {
        if (instance == null) {
            instance = new XLPayPlugin();
        }
        return instance;
    }

    public void init() {
        // 初始化
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);

        // Logs the factory result; it reads null when the fallback is about to be installed.
        Log.d(TAG,"payPlugin = " + payPlugin);

        if(payPlugin != null){
            // 成功
            return;
        }
        // 失败
        payPlugin = new SimpleDefaultPay();
    }

    public boolean isSupport(String methodName) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(methodName);
    }

    public void pay(final PayParams payParams) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(payParams);
    }
}
