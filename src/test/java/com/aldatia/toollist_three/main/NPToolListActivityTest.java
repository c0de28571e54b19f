/*
 * Drives NPToolListActivity inside a booted Player against the StubServer, where the memo picks
 * the layout each test expects: 2 a pager, 1 and 3 a list, 4 a fast-login picture. open sets the
 * memo and the saved uid, starts the screen and returns its content view, and close backs out to
 * the game. Helpers find views by type depth-first, read a picture's bitmap width, the last
 * ACTION_VIEW page and the texts of the top window.
 */
package com.aldatia.toollist_three.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.aldatia.auth.util.NPGameInfo;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import player.Player;
import server.StubServer;
import server.ToolListRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class NPToolListActivityTest {
    /**
     * Address of the StubServer; every page URL checked below starts with it.
     */
    private static final String BASE = "http://127.0.0.1:18080";
    private final Player player = new Player();
    /**
     * The activity the Player shows after boot; close checks that the screen returns to it.
     */
    private Activity game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        player.boot();
        game = player.top();
        // what the account client sets after its login
        AuthHttpClient.AppID = "hsjg-aldatia";
    }

    /** The tool list as the account client's showToolList opens it, with the role's tool-list info. */
    private View open(String memo, String uid, String serverId) {
        // Set before startActivity so the new screen finds them; each test picks a memo for its
        // layout and a uid for its requests.
        NPPlayGameSDK.memo = memo;
        LocalData.saveNPUid(game, uid);
        game.startActivity(new Intent(game, NPToolListActivity.class)
                .putExtra(NPToolListActivity.EXTRA_SERVER_ID, serverId).putExtra(NPToolListActivity.EXTRA_ROLE_ID, "r1"));
        // settle runs the start and the banner request, after which the tool list must be on top.
        player.settle();
        assertTrue(player.top() instanceof NPToolListActivity);
        return player.top().findViewById(android.R.id.content);
    }

    private void close() {
        player.back();
        player.settle();
        assertSame(game, player.top());
    }

    /**
     * Collects every view of the type under view depth-first, the view itself before its children
     * in child order; first takes the earliest one found.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = views(root, type, new ArrayList<>());
        // null when no view of that type exists, which the tests use to check that a view is gone.
        return found.isEmpty() ? null : found.get(0);
    }

    private static int pictureWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** The last page the app asked another app (the browser) to show. */
    private static String opened() {
        // getNextStartedActivity consumes the intent, so each call sees the next started one; it
        // must be an ACTION_VIEW.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        return last.getDataString();
    }

    private String window() {
        // Lists the text of every TextView in the top window, so dialogs outside the activity's
        // content can be checked by substring.
        return String.valueOf(views(player.topWindow(), android.widget.TextView.class, new ArrayList<>()).stream()
                .map(text -> String.valueOf(text.getText())).toList());
    }

    @Test
    public void pagerShowsTheBannersWithDotsAndOpensAWebViewThatBackRemoves() {
        // Unread mail for s2/r1 makes isRead "0"; the list test, which adds none, gets "1".
        ToolListRoutes.unreadMail.add("s2/r1");
        View root = open("2", "u2", "s2");
        assertEquals("0", NPToolListActivity.isRead);

        ViewPager pager = first(root, ViewPager.class);
        // Five banners give five pages and five dots in the view beside the pager.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1)).getChildCount());
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(320, pictureWidth(page));

        // the first page by Index is the link type 3 banner
        page.performClick();
        // The type 3 link opens a WebView inside the screen with the notice page; back removes
        // only that WebView and leaves the tool list on top.
        player.settle();
        WebView web = first(root, WebView.class);
        assertEquals(BASE + "/toollist/page/notice", shadowOf(web).getLastLoadedUrl());
        player.back();
        player.settle();
        assertNull(first(root, WebView.class));
        assertTrue(player.top() instanceof NPToolListActivity);
        close();
    }

    @Test
    public void listLayoutShowsTheFirstPictureAndABrowserLinkAsksFirst() {
        View root = open("1", "u1", "s1");
        assertEquals("1", NPToolListActivity.isRead);
        ListView list = first(root, ListView.class);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(320, pictureWidth(first(root, ImageView.class)));

        // Index 2: link type 1
        list.getAdapter().getView(1, null, list).performClick();
        player.settle();
        // A type 1 link asks before leaving the app; tapping Open hands the event page to the
        // browser.
        assertTrue(window().contains("Open this page in your browser?"));
        player.tap("Open");
        player.settle();
        assertEquals(BASE + "/toollist/page/event", opened());
    }

    @Test
    public void preRegistrationPageTellsWhetherThePlayerHasPreRegistered() {
        List<String> told = new ArrayList<>();
        // Records the pre-registration page's events: code 1 with the app id when the page opens,
        // code 0 "close" on Back.
        NPGameInfo.toollistPreListener = (code, msg) -> told.add(code + " " + msg);
        View root = open("3", "u3", "s1");
        ListView list = first(root, ListView.class);
        // Index 3: link type 4
        list.getAdapter().getView(2, null, list).performClick();
        player.settle();
        // The pre-registration page replaces the list, and the list comes back after Back.
        assertNull(first(root, ListView.class));
        assertTrue(window().contains("HSJG: Next"));
        player.tap("Pre-register");
        assertEquals(BASE + "/toollist/pre?PreAppID=hsjg-next&NPUID=u3", opened());
        player.tap("Back");
        assertFalse(window().contains("HSJG: Next"));
        assertNotNull(first(root, ListView.class));
        assertEquals(List.of("1 hsjg-next", "0 close"), told);
        close();

        // Once the server has u3 registered for hsjg-next, the page shows that message and no
        // Pre-register button.
        ToolListRoutes.preRegistered.add("hsjg-next/u3");
        root = open("3", "u3", "s1");
        list = first(root, ListView.class);
        list.getAdapter().getView(2, null, list).performClick();
        player.settle();
        assertTrue(window().contains("You have pre-registered for this game."));
        assertFalse(window().contains("Pre-register"));
    }

    @Test
    public void bannerAndPreRegistrationErrorsLeaveTheBannersOrAreToasted() {
        // A failed banner request leaves the pager with no adapter.
        StubServer.failNext("/api/ToolList/Banner_Get", 500);
        View root = open("2", "u4", "s1");
        assertNull(first(root, ViewPager.class).getAdapter());
        close();

        // With an empty uid the pre-registration row only toasts and keeps the same list.
        root = open("1", "", "s1");
        ListView list = first(root, ListView.class);
        list.getAdapter().getView(2, null, list).performClick();
        player.settle();
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertSame(list, first(root, ListView.class));
        close();

        // With status 200 the request still fails and its message is toasted; the browser row
        // keeps working afterwards.
        StubServer.failNext("/api/ToolList/PreRegistration_Get", 200);
        root = open("1", "u4", "s1");
        list = first(root, ListView.class);
        list.getAdapter().getView(2, null, list).performClick();
        player.settle();
        assertEquals("No such pre-registration", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(1, null, list).performClick();
        player.settle();
        assertTrue(window().contains("Open this page in your browser?"));
    }

    @Test
    public void leavingBeforeTheBannersArriveLeavesTheGameRunning() {
        NPPlayGameSDK.memo = "2";
        LocalData.saveNPUid(game, "u6");
        // the screen is closed at once: its banner request is still on its way
        ActivityController<NPToolListActivity> tools = Robolectric.buildActivity(NPToolListActivity.class,
                new Intent(game, NPToolListActivity.class)).create().start().resume();
        // Destroyed before settle, so the banner answer arrives for a dead screen; settle must
        // still finish without a crash.
        tools.pause().stop().destroy();
        player.settle();
        assertTrue(tools.get().isDestroyed());
    }

    @Test
    public void fastLoginPictureOpensTheMemberSiteOnlyForABoundAccount() {
        View root = open("4", "u5", "s1");
        // The second ImageView in the tree is the fast-login picture.
        ImageView fastLogin = views(root, ImageView.class, new ArrayList<>()).get(1);
        assertEquals(320, pictureWidth(fastLogin));

        fastLogin.performClick();
        player.settle();
        // With no binding channel saved, a tap shows only a dialog asking to bind first.
        assertTrue(window().contains(
                "Bind your account to Google Play or Facebook first to sign in to the member site in one tap."));
        player.tap("Close");

        // With a bound FB account, Open in the dialog starts the member login page with the uid
        // and a token.
        LocalData.saveBindingChannel(game, "[\"FB\"]");
        fastLogin.performClick();
        player.settle();
        player.tap("Open");
        player.settle();
        assertTrue(opened().startsWith(BASE + "/member/login?NPUID=u5&Token="));

        // A failed fast-login request toasts its error instead of opening a page.
        StubServer.failNext("/api/ToolList/FastLogin_Get", 200);
        fastLogin.performClick();
        player.settle();
        player.tap("Open");
        player.settle();
        assertEquals("fast login err-1", ShadowToast.getTextOfLatestToast());
    }
}
