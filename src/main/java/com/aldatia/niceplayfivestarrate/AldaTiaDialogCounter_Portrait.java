package com.aldatia.niceplayfivestarrate;

/**
 * The rating dialog's sizes on a portrait screen: nine tenths of the screen's width, 10:13.
 */
public class AldaTiaDialogCounter_Portrait extends AldaTiaDialogCounter {
    @Override
    void count(int longSide, int shortSide) {
        dialogWidth = shortSide * 9 / 10;
        // The height is capped at 13:10 of the width. For example, 1080x1920 gives 972 wide and
        // min(1728, 1263) = 1263 high.
        dialogHeight = Math.min(longSide * 9 / 10, dialogWidth * 13 / 10);
    }
}
