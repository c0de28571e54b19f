package com.aldatia.toollist_three.tool;

import android.os.Bundle;

/**
 * Fits the SDK's 16:9 banner box into nine tenths of the screen.
 */
public class NPResolutionCounter {

    /**
     * The screen's long and short sides in px give the banner's, under the int keys
     * "bannerlongside" and "bannershortside". Example: 1920x1080 gives 1728x972; 1600x720 gives
     * 1152x648. The first argument names no variant here.
     */
    public static Bundle countbannerratio(String type, int longSide, int shortSide) {
        int bannerLong = longSide * 9 / 10;
        int bannerShort = bannerLong * 9 / 16;
        // Too tall for nine tenths of the short side, so fit that side instead and derive the long
        // one from it. Example: 1600x720 first gives 1440x810, over 648.
        if (bannerShort > shortSide * 9 / 10) {
            bannerShort = shortSide * 9 / 10;
            bannerLong = bannerShort * 16 / 9;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bannerlongside", bannerLong);
        bundle.putInt("bannershortside", bannerShort);
        return bundle;
    }
}
