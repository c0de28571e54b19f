package com.aldatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A pay screen started as its caller starts it (for result, with the extras), then left to run. */
public final class PayScreen {
    private PayScreen() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen's work begins before this returns.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        runUntil(screen::isFinishing);
        return screen;
    }

    /** Lets the main looper and the background work run until done holds, 10 s at most. */
    public static void runUntil(BooleanSupplier done) {
        // 500 rounds of about 20 ms give the 10 s cap. A timeout returns quietly, so callers must
        // assert the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep lets background threads make progress between looper idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the test runner still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
