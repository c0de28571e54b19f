package com.aldatia.niceplayfivestarrate;

/**
 * The rating dialog's sizes on a landscape screen: nine tenths of the screen's height, 16:10.
 */
public class AldaTiaDialogCounter_LandScape extends AldaTiaDialogCounter {
    @Override
    void count(int longSide, int shortSide) {
        dialogHeight = shortSide * 9 / 10;
        // The width is capped at 16:10 of the height. For example, 1920x1080 gives 972 high and
        // min(1728, 1555) = 1555 wide.
        dialogWidth = Math.min(longSide * 9 / 10, dialogHeight * 16 / 10);
    }
}
