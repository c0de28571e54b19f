/*
 * setFullScreen hides the status bar and, from API 28, lets the layout run into the cutout along
 * the short edges. StartScreenAdapation decides whether a notch exists by asking the vendor
 * adapters first and then falling back to the platform DisplayCutout. The status bar height and
 * the device model are also exposed for the game's layout.
 */
package com.mitanix.screenadapter;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 刘海屏适配: full screen into the cutout, and the notch check of each vendor (Huawei, Xiaomi,
 * OPPO) or of Android 9's DisplayCutout.
 */
public class ScreenAdaptation {
    public static final String LogTag = "ScreenAdaptation";

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public static void init(Activity activity) {
        Log.i(LogTag, "isNotchScreen:" + StartScreenAdapation(activity));
    }

    /**
     * @return true when the screen has a notch the game must keep clear of
     */
    public static boolean StartScreenAdapation(Activity activity) {
        // Short-circuit order is Huawei, Xiaomi, then OPPO; the first true returns at once and the
        // later checks do not run.
        if (HuaweiAdapter.huaWeiScreenAdaptation(activity) || OtherPhoneAdapter.xiaomiScreenAdaptation(activity)
                || OtherPhoneAdapter.oppoScreenAdaptation(activity)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so a call made before the
            // window is shown reports false on API 28 and up.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // A cutout with no bounding rects counts as no notch.
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        }
        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimen by name; getIdentifier returns 0 when it is absent, and the
        // height then falls back to 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String GetModel() {
        return Build.MODEL;
    }
}
