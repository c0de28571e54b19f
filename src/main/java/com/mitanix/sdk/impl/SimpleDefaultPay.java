/*
 * Fallback payment that ignores the PayParams and only shows a long toast, so no payment takes
 * place.
 */
package com.mitanix.sdk.impl;

import android.widget.Toast;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;

/**
 * 支付插件接口
 *
 */
public class SimpleDefaultPay implements IPay {
    /**
     * 支付接口
     * @param payParams 商品信息
     */
    @Override
    public void pay(final PayParams payParams) {
        Toast.makeText(XLSDK.getInstance().getContext(), "调用[支付接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // True for any name, so XLPayPlugin.isSupport reports every method as supported while this
        // fallback is installed.
        return true;
    }
}
