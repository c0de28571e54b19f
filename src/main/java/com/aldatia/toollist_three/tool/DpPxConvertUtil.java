package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px on the device's screen.
 */
public class DpPxConvertUtil {
    public static float convertDpToPixel(float dp, Context context) {
        // Example: 10 dp at 480 dpi is 10 * 480 / 160 = 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
