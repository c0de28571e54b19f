/*
 * Drives the five-star survey dialog end to end against a local stub server. Each test boots the
 * game through Player and opens the dialog through either XLNPSDKEvaluate or an NPRateBuilder. It
 * then taps rows by their text and checks what the dialog showed, which page the game activity was
 * asked to view, and what FiveStarRoutes received. The helpers find views by walking the dialog's
 * decor view, drain the started intents, and flatten the logged ActionRecord values. The last two
 * tests cover the web login account lookup instead of the dialog.
 */
package com.mitanix.sdk.evaluate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.niceplayfivestarrate.NPRateBuilder;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import player.Player;
import server.FiveStarRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class XLNPSDKEvaluateTest {
    /**
     * Passed as the app id and expected back in the question text, the log ID, the log AppID and
     * the Memo.
     */
    private static final String APP = "hsjg-aldatia";
    /**
     * Route that failNext targets, so the dialog's survey request answers with an error status.
     */
    private static final String SURVEY = "/api/FiveStar/GetFiveStarRating";
    private final Player player = new Player();
    /**
     * Top activity after boot: the dialog is shown over it and its started intents are read back
     * from its shadow.
     */
    private Activity game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        player.boot();
        game = player.top();
        // The route lists are static and would otherwise keep entries from earlier tests, which
        // would break the get(0) reads and the exact list comparisons.
        FiveStarRoutes.LOGS.clear();
        FiveStarRoutes.PROPOSALS.clear();
    }

    /** The dialog as the game's role upgrade shows it, once its survey has come. */
    private Dialog showSurvey() {
        // "s1" and "r9" are the server and role ids, expected back as ServerID and RoleID in the
        // log and in the proposal.
        XLNPSDKEvaluate.getInstance().showFiveStartDialog(game, APP, "s1", "r9");
        // Lets the survey request finish so the dialog has its content before the latest dialog is
        // taken.
        player.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The first view of exactly this class in the dialog, or one showing this text. */
    private static View find(View view, Class<?> type, String text) {
        // The class must match exactly, not by instanceof, so a Button subclass never answers
        // Button.class. With a null text the && short-circuits and only the class decides.
        if (view.getClass() == type || text != null && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first and in child order, returning the first hit. For a view that is not a
        // ViewGroup, the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View submit(Dialog dialog) {
        // The first ImageButton acts as submit. This returns null when the dialog never got its
        // content, as the failing-request test expects.
        return find(dialog.getWindow().getDecorView(), ImageButton.class, null);
    }

    private static void close(Dialog dialog) {
        // The first plain Button acts as close. It would throw if no such button had been added
        // yet.
        find(dialog.getWindow().getDecorView(), Button.class, null).performClick();
    }

    private static boolean shows(Dialog dialog, String text) {
        // No view's class is Void, so only the text can match here.
        return find(dialog.getWindow().getDecorView(), Void.class, text) != null;
    }

    /** The page the game's activity was asked to view (the permission prompt aside), or null. */
    private Uri viewed() {
        // Each getNextStartedActivity call consumes an intent, so this loop drains the queue and
        // skips non-VIEW intents such as the permission prompt. A later call sees only intents
        // started afterwards.
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started.getData();
            }
        }
        return null;
    }

    private static List<String> records() {
        List<String> records = new ArrayList<>();
        // One entry per log the stub received, in arrival order. Fields other than ActionRecord
        // are ignored here.
        for (Map<String, String> log : FiveStarRoutes.LOGS) {
            records.add(log.get("ActionRecord"));
        }
        return records;
    }

    @Test
    public void storeRowsLeadToTheStorePage() {
        // the device has a store app for the game's page
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        Uri page = Uri.parse("market://details?id=" + game.getPackageName());
        // Registering a resolver makes the market VIEW intent resolvable in Robolectric's package
        // manager, so the dialog can open the page.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);

        Dialog dialog = showSurvey();
        assertTrue(shows(dialog, "How do you like hsjg-aldatia?"));
        // Submit stays disabled until a row is chosen.
        assertFalse(submit(dialog).isEnabled());
        player.tap("I love it!");
        player.tap("It is good");
        assertTrue(submit(dialog).isEnabled());
        submit(dialog).performClick();
        assertTrue(shows(dialog, "Thank you! Would you rate us in the store?"));
        assertTrue(shows(dialog, "To the store"));
        // The second submit, on the store page, opens the page and closes the dialog.
        submit(dialog).performClick();

        assertEquals(page, viewed());
        assertFalse(dialog.isShowing());
        player.settle();
        // Settling after the close lets the log request arrive. P2_1 stands for the store step
        // that was taken.
        assertEquals(List.of("P1_2|P2_1"), records());
        Map<String, String> log = FiveStarRoutes.LOGS.get(0);
        assertEquals(List.of(APP, "s1", "r9", APP + "-fs1", "survey of " + APP),
                List.of(log.get("AppID"), log.get("ServerID"), log.get("RoleID"), log.get("ID"), log.get("Memo")));
    }

    @Test
    public void thirdRowLeadsToTheSuggestionBox() {
        Dialog dialog = showSurvey();
        player.tap("I have a suggestion");
        submit(dialog).performClick();
        assertTrue(shows(dialog, "What should we make better?"));
        EditText box = (EditText) find(dialog.getWindow().getDecorView(), EditText.class, null);
        assertEquals(InputType.TYPE_CLASS_TEXT, box.getInputType() & InputType.TYPE_MASK_CLASS);
        // The typed text is 10 × 11 = 110 characters plus "And more.", which is 119 in all, past
        // the 100 the hint allows.
        player.type("Tell us what to make better (100 characters at most)", "More maps. ".repeat(10) + "And more.");
        submit(dialog).performClick();
        assertTrue(shows(dialog, "Thank you, we read every suggestion."));
        submit(dialog).performClick();

        assertNull(viewed());
        assertFalse(dialog.isShowing());
        player.settle();
        // Only the first 100 characters are expected. That cut falls inside the tenth "More maps.
        // ", so the trailing space and "And more." are lost.
        assertEquals(List.of("More maps. ".repeat(10).substring(0, 100)),
                List.of(FiveStarRoutes.PROPOSALS.get(0).get("Proposal")));
        assertEquals("r9", FiveStarRoutes.PROPOSALS.get(0).get("RoleID"));
        // Three pages are recorded. P3_1 is the thank-you page's button.
        assertEquals(List.of("P1_5|P2_1|P3_1"), records());
    }

    @Test
    public void everyCloseSendsTheLogAndTellsTheListener() {
        List<String> events = new ArrayList<>();
        // One builder makes three dialogs in turn. The listener's code, rating and message are
        // joined into one string per event.
        NPRateBuilder builder = new NPRateBuilder(game, NPRateBuilder.LandScape, APP, "s1", "r9")
                .setFiveStarDialogListener((code, rating, message) -> events.add(code + " " + rating + " " + message));
        Dialog first = builder.create();
        first.show();
        player.settle();
        // Closing before any row is picked is expected to give "-1 0 Close" and the record P1_0.
        close(first);

        Dialog afterStore = builder.create();
        afterStore.show();
        player.settle();
        player.tap("I love it!");
        submit(afterStore).performClick();
        // Closing on the store page after submit gives "-100 1 Close" and P2_0, since the store
        // step was not taken.
        close(afterStore);

        Dialog suggestion = builder.create();
        suggestion.show();
        player.settle();
        player.tap("I have a suggestion");
        submit(suggestion).performClick();
        close(suggestion);
        // Flushes the three log requests before they are read.
        player.settle();

        assertFalse(first.isShowing() || afterStore.isShowing() || suggestion.isShowing());
        assertEquals(List.of("-1 0 Close", "1 1 Submit", "-100 1 Close", "1 5 Submit", "-100 5 Close"), events);
        List<String> records = records();
        // Each close sends its own request, so arrival order is not fixed. The copy from records()
        // is sorted in natural order before comparing.
        records.sort(null);
        assertEquals(List.of("P1_0", "P1_1|P2_0", "P1_5|P2_0"), records);
    }

    @Test
    public void aFailingSurveyRequestClosesTheDialog() {
        List<String> events = new ArrayList<>();
        // The survey request fails with status 500. The dialog is expected to close itself and
        // report -9999 with "error".
        StubServer.failNext(SURVEY, 500);
        Dialog dialog = new NPRateBuilder(game, NPRateBuilder.LandScape, APP, "s1", "r9")
                .setFiveStarDialogListener((code, rating, message) -> events.add(code + " " + message)).create();
        dialog.show();
        player.settle();

        assertFalse(dialog.isShowing());
        assertNull(submit(dialog));
        assertEquals(List.of("-9999 error"), events);
    }

    @Test
    public void webAccountComesFromTheMemberServer() {
        // AppKey is static and set by hand. With this key the stub answers with the account; the
        // next test's other key is refused.
        AuthHttpClient.AppKey = "hsjg-aldatia-key"; // as the account client sets it when it starts
        List<String> answers = new ArrayList<>();
        XLNPSDKEvaluate.getInstance().getWebLoginAccount(game, APP, "u42",
                (code, account, password) -> answers.add(code + " " + account + " " + password));
        player.settle();
        // The expected account is "web" plus the user id. The password is the first 10 characters
        // of NPUtil.MD5 of the app id followed by the user id.
        assertEquals(List.of("1 webu42 " + NPUtil.MD5(APP + "u42").substring(0, 10)), answers);
    }

    @Test
    public void webAccountRefusedGivesMinusOne() {
        AuthHttpClient.AppKey = "another-app-key";
        List<String> answers = new ArrayList<>();
        XLNPSDKEvaluate.getInstance().getWebLoginAccount(game, APP, "u42",
                (code, account, password) -> answers.add(code + " " + account + " " + password));
        player.settle();
        // A refusal gives code -1, with both account and password null.
        assertEquals(List.of("-1 null null"), answers);
    }
}
