/*
 * A lazily created singleton that the game activity calls from each lifecycle callback. Most
 * callbacks go straight to the XLSDK singleton. Memory warnings instead become JSON messages sent
 * to Unity through the SendMsgUnity handle that install stores. Permission results go to
 * PermissionCallback first and then to XLSDK. onCreate must run XLSDK.init, then
 * AldaTiaStrategy.setListener, then XLSDK.onCreate, in that order.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mitanix.best.oversea.api.unity.FunctionConstant;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.sdk.XLSDK;
import com.mitanix.utils.PermissionCallback;

/**
 * The game activity's callbacks, handed on to XLSDK (and so to the channel); memory warnings go
 * to Unity through the handle the bridge installs.
 */
public class UnityPlayProxy {
    private static UnityPlayProxy instance;
    /**
     * Static and shared by every caller. It stays null until install runs, and until then the
     * memory callbacks send nothing.
     */
    private static SendMsgUnity sendMsgUnity;

    private UnityPlayProxy() {
    }

    public static UnityPlayProxy getInstance() {
        if (instance == null) {
            instance = new UnityPlayProxy();
        }
        return instance;
    }

    /**
     * The activity argument is not used; a later call replaces the stored handle.
     */
    public static void install(Activity activity, SendMsgUnity msg) {
        sendMsgUnity = msg;
    }

    /**
     * The plugins are created first, so the channel's activity callback is registered before
     * onCreate is handed on.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        XLSDK.getInstance().init(activity);
        AldaTiaStrategy.getInstance().setListener(activity, savedInstanceState);
        XLSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        XLSDK.getInstance().onNewIntent(intent);
    }

    public void onDestroy(Activity activity) {
        XLSDK.getInstance().onDestroy();
    }

    public void onPause(Activity activity) {
        XLSDK.getInstance().onPause();
    }

    public void onResume(Activity activity) {
        XLSDK.getInstance().onResume();
    }

    public void onStart(Activity activity) {
        XLSDK.getInstance().onStart();
    }

    public void onRestart(Activity activity) {
        XLSDK.getInstance().onRestart();
    }

    public void onStop(Activity activity) {
        XLSDK.getInstance().onStop();
    }

    public void onLowMemory() {
        if (sendMsgUnity != null) {
            // OnLowMemory goes out with code 0 and no payload.
            sendMsgUnity.CallUnity(sendMsgUnity.ToJson(FunctionConstant.OnLowMemory, 0));
        }
    }

    public void onTrimMemory(int level) {
        if (sendMsgUnity != null) {
            // The trim level goes as text, so TRIM_MEMORY_RUNNING_LOW arrives in Unity as "10".
            sendMsgUnity.CallUnity(sendMsgUnity.ToJson(FunctionConstant.OnTrimMemory, 0, String.valueOf(level)));
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        XLSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        XLSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void getPermissions(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // PermissionCallback handles the result before XLSDK passes the same arrays on to the
        // channel.
        PermissionCallback.getPermissions(activity, requestCode, permissions, grantResults);
        XLSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
