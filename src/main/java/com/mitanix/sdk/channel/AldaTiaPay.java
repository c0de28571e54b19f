/*
 * Pay adapter that forwards each request, with the Activity captured at construction, to the
 * AldaTiaSDK singleton, and reports every method name as supported.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;

public class AldaTiaPay implements IPay {
    private Activity context;

    public AldaTiaPay(Activity activity) {
        this.context =activity;
    }

    @Override
    public void pay(PayParams params) {
        AldaTiaSDK.getInstance().pay(context, params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
