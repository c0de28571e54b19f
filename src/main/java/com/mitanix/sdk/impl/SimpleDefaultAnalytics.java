/*
 * Fallback analytics that ignores the event parameters and only shows a long toast through the
 * context from XLSDK.
 */
package com.mitanix.sdk.impl;

import android.widget.Toast;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

/**
 * 游戏统计事件接口
 *
 */
public class SimpleDefaultAnalytics implements IAnalytics {
    @Override
    public void gameEvent(String params) {
        Toast.makeText(XLSDK.getInstance().getContext(), "调用[统计接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name counts as supported.
        return true;
    }
}
