package com.aldatia.thirdpay;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner with a message that the web pay screen shows while it works.
 */
public class NPPayProgressDialog extends ProgressDialog {

    /**
     * Unlike the Samsung pay spinner, this one keeps ProgressDialog's default and can be
     * cancelled.
     */
    public NPPayProgressDialog(Context context) {
        super(context);
    }

    public static NPPayProgressDialog createDialog(Context context) {
        return new NPPayProgressDialog(context);
    }
}
