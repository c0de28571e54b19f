/*
 * Hosts the VIP binding page in a dialog that has no title and cannot be cancelled. The window is
 * sized from a banner ratio computed from the screen, centred, and dimmed behind. The page's
 * window-state listener is the only way the dialog closes: it dismisses itself first, then hands
 * the code and message to the caller's listener if there is one.
 */
package com.aldatia.vip_three;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.toollist_three.tool.NPResolutionCounter;
import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.toollist_three.view.NPVIPBindingPage;

/**
 * The VIP binding dialog: it hosts NPVIPBindingPage in a banner-sized window and closes when the
 * page asks to (window code 899 once binding and survey are done, 0 when the player leaves
 * early), passing that code on to its listener.
 */
public class NPVIPDialog extends Dialog {
    /**
     * Same value as Configuration.ORIENTATION_LANDSCAPE; any orientation other than
     * ORIENTATION_PORTRAIT gets the landscape window size below.
     */
    public static int NP_LANDSCAPE_ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * Told how the dialog closed: 899 finished, 0 left early.
     */
    public interface OnVIPBindingListener {
        void onEvent(int code, String msg);
    }

    /**
     * orientation is NP_LANDSCAPE_ORIENTATION or Configuration.ORIENTATION_PORTRAIT; vipListener
     * gets 1 when a phone is bound.
     */
    public NPVIPDialog(Activity activity, int orientation, OnToollistVIPListener vipListener,
                       final OnVIPBindingListener listener) {
        super(activity);
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        // The long side always goes first and the short side second, whichever way the device is
        // held, so a 1080x2340 screen passes 2340 and 1080 in both orientations; the banner sides
        // are mapped back to width and height per orientation further down.
        Bundle banner = NPResolutionCounter.countbannerratio("",
                Math.max(screen.widthPixels, screen.heightPixels), Math.min(screen.widthPixels, screen.heightPixels));
        int shortSide = banner.getInt("bannershortside");
        int longSide = banner.getInt("bannerlongside");

        NPVIPBindingPage page = new NPVIPBindingPage(activity, orientation, shortSide, longSide,
                NPUtil.getStringFromXml(activity, "np_vip_title"), vipListener,
                new NPVIPBindingPage.OnBindingWindowsStateListener() {
                    @Override
                    public void onEvent(int code, String message) {
                        // Dismissing before forwarding means the dialog is already closing when
                        // the caller's listener runs.
                        dismiss();
                        if (listener != null) {
                            listener.onEvent(code, message);
                        }
                    }
                });

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, the back key and touches outside do nothing, so only the page's
        // listener can close the dialog.
        setCancelable(false);
        setContentView(page.createBindingView());

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait takes the short side as width: with shortSide 900 and longSide 1600, the window
        // is 900x1600 in portrait and 1600x900 otherwise.
        params.width = portrait ? shortSide : longSide;
        params.height = portrait ? longSide : shortSide;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.4f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // When the keyboard opens, the fixed-size window pans instead of resizing, so the page
        // keeps its layout while a field is being typed in.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
