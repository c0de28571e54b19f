/*
 * Runs NPVIPDialog's phone binding, survey and gift pages against StubServer, whose VipRoutes maps
 * record the codes sent, the phones bound and the surveys received, all keyed by uid. boot signs a
 * fresh uid in through LocalData and the static AuthHttpClient and NPPlayGameSDK fields. Each test
 * then opens the dialog, types and taps through the Player, and checks toasts, shown texts, the
 * VipRoutes maps and the two callback lists. The last test builds NPVIPBindingPage directly to
 * check that building its view twice doesn't add the phone page twice.
 */
package com.aldatia.vip_three;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.toollist_three.view.NPVIPBindingPage;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import player.Player;
import server.StubServer;
import server.VipRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP binding page, shown through NPVIPDialog as the account client shows it, against the
 * VIP server stand-in.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class NPVIPDialogTest {
    private final Player player = new Player();
    /**
     * Codes passed to the dialog's first callback, in order: [1] after a successful bind, empty
     * after a refused one.
     */
    private final List<Integer> bindings = new ArrayList<>();
    /**
     * Codes passed to the second callback when the dialog closes: 0 from the phone page, 899 from
     * the gift page.
     */
    private final List<Integer> closes = new ArrayList<>();
    private Activity game;
    private String uid;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        player.boot();
        game = player.top();
        // what the account client sets at sign-in
        uid = "np-" + System.nanoTime();
        AuthHttpClient.AppID = "hsjg-aldatia";
        LocalData.saveNPUid(game, uid);
        // The third test stores "1" instead before opening; the dialog is built after these writes
        // and sees whatever is stored then.
        LocalData.saveNPLanuage(game, "0");
        // Static fields, so these values stay set for later tests in the same JVM as well.
        NPPlayGameSDK.MemberURL = "http://127.0.0.1:18080/member";
        NPPlayGameSDK.PrivacyURL = "http://127.0.0.1:18080/privacy";
    }

    private NPVIPDialog open() {
        NPVIPDialog dialog = new NPVIPDialog(game, NPVIPDialog.NP_LANDSCAPE_ORIENTATION,
                (code, msg) -> bindings.add(code), (code, msg) -> closes.add(code));
        dialog.show();
        player.settle();
        return dialog;
    }

    private void tap(String text) {
        player.tap(text);
        player.settle();
    }

    private void sendCode() {
        // Fills the field found by 912345678 with those nine digits; per the first test the server
        // receives them with +886 in front.
        player.type("912345678", "912345678");
        tap("Send code");
    }

    /**
     * Pre-order collection of every shown view of the type, so list order is layout order and
     * index 0 is the first shown match; unlike a first-match search, it goes on after a match and
     * also descends into matching groups.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private <T extends View> List<T> shown(Class<T> type) {
        return views(player.topWindow(), type, new ArrayList<>());
    }

    private boolean shows(String text) {
        for (TextView view : shown(TextView.class)) {
            // Whole-string match: a view whose text only contains the given text doesn't count.
            if (text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unboundAccountBindsItsPhoneWithTheSmsCodeThenGoesToTheSurvey() {
        open();
        assertTrue(shows("Bind your phone to become a VIP member"));

        sendCode();
        // Index 0 is the number the server received and index 1 the code it issued; typing that
        // code is what lets the bind succeed.
        String[] sent = VipRoutes.sent.get(uid);
        assertEquals("+886912345678", sent[0]);
        assertEquals("A verification code was sent to +886912345678", ShadowToast.getTextOfLatestToast());

        player.type("Code", sent[1]);
        tap("Bind phone");
        assertEquals("+886912345678", VipRoutes.bound.get(uid));
        // The binding callback ran once, with 1.
        assertEquals(List.of(1), bindings);
        assertTrue(shows("Bound"));

        tap("Next");
        assertTrue(shows("Member survey"));
        assertTrue(shows("Send answers"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndBackClosesWithZero() {
        NPVIPDialog dialog = open();
        sendCode();
        // A leading 1 makes the typed code one digit longer than the issued one, so it can't match
        // whatever the digits are.
        player.type("Code", "1" + VipRoutes.sent.get(uid)[1]);
        tap("Bind phone");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(VipRoutes.bound.get(uid));
        assertTrue(bindings.isEmpty());

        // On the phone page the first shown ImageButton closes the dialog, which reports 0.
        shown(ImageButton.class).get(0).performClick();
        assertEquals(List.of(0), closes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void boundAccountAnswersTheSurveyAndCopiesItsGiftSerial() {
        // With the uid already bound in VipRoutes, the dialog opens on the survey and skips the
        // phone page.
        VipRoutes.bound.put(uid, "+886900000001");
        LocalData.saveNPLanuage(game, "1");
        NPVIPDialog dialog = open();
        assertTrue(shows("Member survey"));
        assertFalse(shows("Send code"));

        tap("Send answers");
        assertEquals("please enter E-mail address", ShadowToast.getTextOfLatestToast());
        // The empty form only draws the e-mail prompt; VipRoutes records no survey.
        assertNull(VipRoutes.surveys.get(uid));

        // The spaces around the name are dropped: the survey stores "Ann".
        player.type("Nickname", " Ann ");
        List<CheckBox> boxes = shown(CheckBox.class);
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        // After box 0 and then box 1 are clicked, box 0 ends unchecked, so only one box stays
        // ticked; the survey records Gender "0".
        assertFalse(boxes.get(0).isChecked());
        tap("Birthday");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the survey's Birthday reads "3-5",
        // month then day without the year.
        picker.updateDate(2008, 2, 5);
        picker.dismiss();
        // Spinner position 2 is sent as AgeID "3", position plus one here.
        shown(Spinner.class).get(0).setSelection(2);
        player.settle();
        player.type("E-mail", "ann@example.com");
        tap("Send answers");

        Map<String, String> survey = VipRoutes.surveys.get(uid);
        assertEquals("Ann", survey.get("Nickname"));
        assertEquals("0", survey.get("Gender"));
        assertEquals("3-5", survey.get("Birthday"));
        assertEquals("3", survey.get("AgeID"));
        assertEquals("ann@example.com", survey.get("Email"));

        assertTrue(shows("VIP gift"));
        assertTrue(shows("Redeem it in the game's settings."));
        String serial = null;
        for (TextView view : shown(TextView.class)) {
            // The serial is any shown text starting with VIP other than the heading; the loop
            // keeps the last such match.
            if (view.getText().toString().startsWith("VIP") && !view.getText().toString().equals("VIP gift")) {
                serial = view.getText().toString();
            }
        }
        assertNotNull(serial);
        tap("Copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serial, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        shown(ImageButton.class).get(0).performClick();
        // Closing from the gift page reports 899.
        assertEquals(List.of(899), closes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherRepliesOnlyShowTheServersMessage() {
        open();
        // not bound yet: Next gets 1 and the phone page stays
        tap("Next");
        assertEquals("Please bind your phone first", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Send code"));

        // a refused number (any other code): no code was sent, so binding sends nothing
        player.type("912345678", "123");
        tap("Send code");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(VipRoutes.sent.get(uid));
        // The request log is counted around the tap: binding before any code was sent makes no
        // request.
        int requests = StubServer.log.size();
        tap("Bind (send a code first)");
        assertEquals(requests, StubServer.log.size());
    }

    @Test
    public void aPageBuiltAgainShowsItsPhonePageOnce() {
        // Built directly at 720 by 1280 with two null arguments; createBindingView runs twice on
        // one page, and a second view holding a single child shows the phone page isn't stacked.
        NPVIPBindingPage page = new NPVIPBindingPage(game, NPVIPBindingPage.NP_LANDSCAPE_ORIENTATION, 720, 1280,
                "VIP", null, null);
        page.createBindingView();
        player.settle();
        ViewGroup view = (ViewGroup) page.createBindingView();
        player.settle();
        assertEquals(1, view.getChildCount());
        assertTrue(Player.texts(view).contains("Bind your phone to become a VIP member"));
    }
}
