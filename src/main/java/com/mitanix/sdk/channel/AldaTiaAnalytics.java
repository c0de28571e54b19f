/*
 * Analytics adapter that passes each gameEvent string unchanged to the AldaTiaSDK singleton, and
 * reports every method name as supported.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IAnalytics;

public class AldaTiaAnalytics implements IAnalytics {

    private Activity context;

    public AldaTiaAnalytics(Activity activity) {
        this.context =activity;
    }

    @Override
    public void gameEvent(String extra) {
        AldaTiaSDK.getInstance().gameEvent(extra);
    }


    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
