/*
 * Forwards each Android application lifecycle callback to the XLSDK singleton after the platform's
 * own handling runs, and keeps the application instance in a static field for lookup anywhere in
 * the app.
 */
package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

/**
 * 自定义 Application : 继承此类，则不需要再配置Application中的操作
 */
public class XLApplication extends Application {

    static protected Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        XLSDK.getInstance().onAppCreate(this);
        // Assigned only after onAppCreate returns, so getAppContext yields null to any code it
        // runs during that call.
        context = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before the SDK hook so classes kept in secondary dex files can be
        // loaded when that hook runs.
        MultiDex.install(this);
        XLSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XLSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XLSDK.getInstance().onAppTerminate();
    }

    public static Context getAppContext()
    {
        return XLApplication.context;
    }
}
