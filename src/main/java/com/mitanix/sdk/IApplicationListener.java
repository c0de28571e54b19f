package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in meta-data; created by XLSDK through its public no-arg constructor.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
