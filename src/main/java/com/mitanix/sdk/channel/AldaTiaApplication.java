/*
 * Application proxy that XLSDK builds from meta-data and drives through its proxy callbacks. On
 * attach it installs MultiDex. On create it starts crash reporting, reads the app id, key, Base64
 * value and token from XLSDK, and then initialises the tracking helper and the game services SDK.
 * Configuration changes and termination are ignored.
 */
package com.mitanix.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.aldatia.auth.util.NPGameLog;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplayevent.AldaTiaAdjustHelp;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitanix.sdk.IApplicationListener;
import com.mitanix.sdk.XLSDK;

public class AldaTiaApplication implements IApplicationListener {

    @Override
    public void onProxyCreate(Application application) {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID",false);
        // These values come from parameters that XLSDK loads during attach, before onProxyCreate
        // runs; a missing key arrives here as "".
        String appid = XLSDK.getInstance().getAppID();
        String appkey = XLSDK.getInstance().getAppKey();
        String base64 = XLSDK.getInstance().getBase64();
        String adjustAppToken = XLSDK.getInstance().getAPPToken();

        Log.d("XLSdk", "appId ="+appid);
        NPPlayGameSDK.setSSL(true);
        new AldaTiaAdjustHelp().initAdjustSDK(application,adjustAppToken,"",appid,appkey);
        NPPlayGameSDK.getInstance().initPlayGameServices(application,appid,appkey,base64,1,"com.pelsarix.hsjg.xlcw.UnityPlayerActivity", 6,true);
        NPGameLog.setDebugMode(true);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Called from XLSDK.onAppAttachBaseContext, so MultiDex is installed before onProxyCreate
        // initialises the SDKs.
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {

    }
}
