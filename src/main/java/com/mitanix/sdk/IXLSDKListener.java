package com.mitanix.sdk;

import android.os.Bundle;

/**
 * Receives the results XLSDK.onResult fans out (login, pay, logout, switch...).
 */
public interface IXLSDKListener {
    void onResult(int code, String msg, Bundle data);
}
