/*
 * A factory builds an untitled dialog whose only content is a ProgressBar on a transparent window
 * background, so only the spinner shows.
 */
package com.aldatia.vip_three;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The busy spinner shown while a VIP request is on its way.
 */
public class NPVIPProgressDialog extends Dialog {

    /**
     * Private, so every instance comes through createDialog with its window setup applied.
     */
    private NPVIPProgressDialog(Activity activity) {
        super(activity);
    }

    public static NPVIPProgressDialog createDialog(Activity activity) {
        NPVIPProgressDialog dialog = new NPVIPProgressDialog(activity);
        // Must run before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
