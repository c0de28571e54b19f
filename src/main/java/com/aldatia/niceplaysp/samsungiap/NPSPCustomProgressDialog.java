package com.aldatia.niceplaysp.samsungiap;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner with a message that the pay screen shows while it works.
 */
public class NPSPCustomProgressDialog extends ProgressDialog {

    public NPSPCustomProgressDialog(Context context) {
        super(context);
        // Not cancelable: neither the back key nor a touch outside dismisses it while the screen
        // works.
        setCancelable(false);
    }

    public static NPSPCustomProgressDialog createDialog(Context context) {
        return new NPSPCustomProgressDialog(context);
    }
}
