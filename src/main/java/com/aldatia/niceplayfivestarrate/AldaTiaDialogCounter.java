package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The rating dialog's sizes in pixels, worked out from the activity's display: each orientation
 * gives the dialog's width and height, the parts follow from them.
 */
abstract class AldaTiaDialogCounter {
    int dialogWidth;
    int dialogHeight;
    private int titleBarHeight;

    /**
     * @return 0 when the sizes are worked out, -1 when the display has none
     */
    public int StartCount(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Sides are taken by length, so the result does not depend on which way the display is
        // held at the moment.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // On -1 the sizes are left as they were, which is 0 on a new counter.
        if (shortSide <= 0) {
            return -1;
        }
        count(longSide, shortSide);
        // Must follow count, which sets dialogHeight. E.g. a height of 640 gives 80, and a cancel
        // button of 80 * 2 / 3 = 53.
        titleBarHeight = dialogHeight / 8;
        return 0;
    }

    /** Sets dialogWidth and dialogHeight for a display of these sides. */
    abstract void count(int longSide, int shortSide);

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getTitleBar_Width() {
        return dialogWidth;
    }

    public int getTitleBar_Height() {
        return titleBarHeight;
    }

    public int getBannerPic_Width() {
        return dialogWidth;
    }

    public int getBannerPic_Height() {
        // Multiplying first keeps the fraction: 640 * 7 / 10 = 448, while 7 / 10 alone would be 0.
        return dialogHeight * 7 / 10;
    }

    public int getSubmitBtn_Width() {
        return dialogWidth / 4;
    }

    public int getSubmitBtn_Height() {
        return dialogHeight / 9;
    }

    public int getCancelBtn_Width() {
        return titleBarHeight * 2 / 3;
    }

    public int getCancelBtn_Height() {
        return titleBarHeight * 2 / 3;
    }

    public int getEdittext_Width() {
        return dialogWidth * 4 / 5;
    }

    public int getEdittext_Height() {
        return dialogHeight / 3;
    }
}
