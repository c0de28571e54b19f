/*
 * Fallback sharing that ignores the ShareParams and only shows a long toast through the context
 * from XLSDK.
 */
package com.mitanix.sdk.impl;

import android.widget.Toast;

import com.mitanix.sdk.IShare;
import com.mitanix.sdk.ShareParams;
import com.mitanix.sdk.XLSDK;

/**
 * 分享插件接口
 *
 */

public class SimpleDefaultShare implements IShare {

    @Override
    public void share(final ShareParams shareParams) {
        Toast.makeText(XLSDK.getInstance().getContext(), "调用[分享接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Claims every method name is supported.
        return true;
    }
}
