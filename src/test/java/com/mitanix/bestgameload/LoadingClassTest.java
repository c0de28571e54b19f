package com.mitanix.bestgameload;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelsarix.hsjg.xlcw.AppRunner;
import com.pelsarix.hsjg.xlcw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class LoadingClassTest {

    /** Lets the main looper and the loading thread run for about the given time. */
    private static void run(long millis) throws InterruptedException {
        // Steps of 20 ms. Idling advances the main looper's clock, and sleeping gives the loading
        // thread real time; run(2000) is 100 steps.
        for (long spent = 0; spent < millis; spent += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The loading's worker threads now alive. */
    private static long workers() {
        // Counts live threads whose stack has a frame in a nested or anonymous class of
        // LoadingClass.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(LoadingClass.class.getName() + "$"))).count();
    }

    @Test
    public void loadingAdvancesByStagesWaitsForTheGameAndCloses() throws Exception {
        StubServer.start();
        Player player = new Player();
        player.boot();
        Activity game = player.top();
        // as the game's scripts drive it: a new object, then its calls
        LoadingClass loading = new LoadingClass();
        // Two stages, 50 then 100, paired with the times "1,1".
        loading.setPercentAndTime("50,100", "1,1");
        loading.openLoading(game);
        run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ProgressBar bar = dialog.findViewById(R.id.xlcw_loading_best_progressbar);
        assertTrue(bar instanceof XlcwProgressBar);
        ImageView shine = dialog.findViewById(R.id.xlcw_best_loadingscroll_shine);
        assertEquals(View.VISIBLE, shine.getVisibility());
        assertNotNull(shine.getBackground());

        // the first stage fills, then the bar waits for the game's own progress
        run(2000);
        // The bar stops at the end of the first stage until the game reports progress.
        assertEquals(50, bar.getProgress());
        // A reported 60, past the first stage, lets the bar run to 100.
        loading.setTrueProgress("60");
        player.settle();
        assertEquals(100, bar.getProgress());
        // The shine has moved right along with the bar.
        assertTrue(((android.widget.RelativeLayout.LayoutParams) shine.getLayoutParams()).leftMargin > 0);

        loading.closeLoading(game);
        player.settle();
        assertFalse(dialog.isShowing());

        // closed and at once opened again while the bar runs: the old worker stops
        loading.openLoading(game);
        run(200);
        loading.closeLoading(game);
        loading.openLoading(game);
        run(200);
        // The same dialog object is shown again after reopening.
        assertTrue(dialog.isShowing());
        // Exactly one worker is alive after the quick close and reopen.
        assertEquals(1, workers());
    }
}
