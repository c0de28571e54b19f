/*
 * Pay plugin, PluginFactory type 2; pay receives a filled PayParams.
 */
package com.mitanix.sdk;

/**
 * 支付插件接口
 */
public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String method);
}
