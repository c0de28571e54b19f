/*
 * Scales dp by the screen's density against the baseline density.
 */
package com.aldatia.niceplayfivestarrate.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density-independent pixels to the screen's pixels.
 */
public class DpPxConvertUtil {
    public static float convertDpToPixel(float dp, Context context) {
        // Example: 10 dp at 480 dpi gives 10 * 480 / 160 = 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
