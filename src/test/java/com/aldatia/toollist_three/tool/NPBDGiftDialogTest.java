/*
 * Drives the birthday gift dialog under Robolectric. boot puts string values under BIRTHYEAR and
 * BIRTHMONTH in the DATA preferences. open builds the dialog from a Bundle of nine texts and shows
 * it. The tests read the window through first and close the dialog through its first shown
 * ImageButton. One test checks the shown texts, the Copy button, and that a ticked close swaps the
 * BIRTH entries for BIRTHGIFT entries; the other checks that an unticked close leaves them alone.
 */
package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldatia.authclient_three.LocalData;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The birthday gift dialog, started with the Bundle of texts as its caller starts it.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class NPBDGiftDialogTest {
    private final Player player = new Player();
    private Activity game;
    /**
     * The DATA preferences the dialog's entries are checked in; stored reads through this same
     * object.
     */
    private SharedPreferences data;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        player.boot();
        game = player.top();
        data = game.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Both keys are seeded so the tests can tell whether a close removes them; commit writes
        // synchronously, so they exist before any dialog opens.
        data.edit().putString("BIRTHYEAR", "stored").putString("BIRTHMONTH", "stored").commit();
    }

    private NPBDGiftDialog open() {
        Bundle texts = new Bundle();
        texts.putString("BirthdayText1", "Happy birthday!");
        texts.putString("BirthdayText2", "Your gift: ");
        texts.putString("GiftName", "Cake box");
        texts.putString("GiftTitle", "Serial:");
        texts.putString("Gift", "BD-2026-42");
        texts.putString("copy", "Copy");
        texts.putString("BirthdayText4", "One use only.");
        texts.putString("BirthdayText5", "Keep it to yourself.");
        texts.putString("Checknotshow", "Not again this month");
        // Landscape orientation matches the land qualifier in @Config; the theme is a platform
        // style.
        NPBDGiftDialog dialog = new NPBDGiftDialog(game, false, texts, NPBDGiftDialog.NP_LANDSCAPE_ORIENTATION,
                android.R.style.Theme_Holo_Light, null);
        dialog.show();
        // Callers query the window only after this settle, so the dialog's views are in place when
        // first searches them.
        player.settle();
        return dialog;
    }

    /** The first shown view of that type (with that text, if one is given). */
    private static <T extends View> T first(View view, Class<T> type, String text) {
        // Pre-order search: a view is tried before its children, and children in index order, so
        // the first match in layout order wins. isShown also checks ancestors, so nothing under a
        // hidden group is returned. The text cast to TextView is only reached after type matched,
        // and text is passed only with TextView here.
        if (view.isShown() && type.isInstance(view)
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // instanceof is tested on each round, so a leaf runs no iterations and falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void close() {
        // Relies on the close button being the first shown ImageButton; if none is shown, first
        // returns null and the click throws a NullPointerException.
        first(player.topWindow(), ImageButton.class, null).performClick();
        player.settle();
    }

    private String stored(String key) {
        // An absent key reads as "", which the second test uses to show BIRTHGIFTYEAR was never
        // written.
        return data.getString(key, "");
    }

    @Test
    public void showsTheTextsCopiesTheSerialAndRemembersThisMonth() {
        NPBDGiftDialog dialog = open();
        // BirthdayText1, a line break, then BirthdayText2 with GiftName appended, all in one
        // TextView.
        assertNotNull(first(player.topWindow(), TextView.class, "Happy birthday!\nYour gift: Cake box"));
        assertNotNull(first(player.topWindow(), TextView.class, "BD-2026-42"));
        assertNotNull(first(player.topWindow(), TextView.class, "One use only.\nKeep it to yourself."));
        player.tap("Copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the Gift value alone, without the GiftTitle label.
        assertEquals("BD-2026-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        player.settle();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // Ticking this box before closing is what makes the close swap the stored entries.
        player.tap("Not again this month");
        close();
        assertFalse(dialog.isShowing());
        assertFalse(data.contains("BIRTHYEAR") || data.contains("BIRTHMONTH"));
        String year = stored("BIRTHGIFTYEAR");
        String month = stored("BIRTHGIFTMONTH");
        // LocalData's encryption is deterministic: the same values stored again read the same
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence + 1: March gives "3". Rewriting this year and month
        // through LocalData and reading back the same strings shows the dialog stored the current
        // month in LocalData's own form.
        LocalData.saveBirthGiftYear(game, String.valueOf(now.get(Calendar.YEAR)));
        LocalData.saveBirthGiftMonth(game, String.valueOf(now.get(Calendar.MONTH) + 1));
        // Checked first so the equalities below can't pass with both sides empty.
        assertTrue(!year.isEmpty());
        assertEquals(stored("BIRTHGIFTYEAR"), year);
        assertEquals(stored("BIRTHGIFTMONTH"), month);
    }

    @Test
    public void closingUntickedKeepsTheStoredMonths() {
        NPBDGiftDialog dialog = open();
        close();
        assertFalse(dialog.isShowing());
        // An unticked close keeps the seeded value and writes no BIRTHGIFTYEAR, which reads as the
        // "" default.
        assertEquals("stored", stored("BIRTHYEAR"));
        assertEquals("", stored("BIRTHGIFTYEAR"));
    }
}
