/*
 * Walks AskForPermissions through its explanation dialogs and the system prompt on a booted game.
 * init takes the permission list, a title and body pair per permission, and a flag;
 * checkPermission then starts asking. answer presses the explanation's next button and then Allow
 * or Deny, settling after each so that the next window is up. The tests read the top window's two
 * text views to see which step is shown. One test also checks the message that a later
 * XLSDK.onResult sends to UnityPlayer.
 */
package com.mitanix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.mitanix.sdk.XLSDK;
import com.pelsarix.hsjg.xlcw.AppRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AskForPermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Title and body expected in tv_desc and tv_desc2 while the camera is being asked for.
     */
    private static final String[] CAMERA_DESC = {"相機權限", "避免用戶無法打開照相機功能"};
    private final Player player = new Player();
    private Activity game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        // The message list is static. It is cleared so that the last-element check sees only this
        // test's messages.
        UnityPlayer.messages.clear();
        // storage granted before: else the statistics' own request holds the one prompt at a time
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.boot();
        game = player.top();
    }

    private String text(int id) {
        // Reads from whichever window is on top. If the id is not in it, findViewById returns null
        // and the cast call throws.
        return ((TextView) player.topWindow().findViewById(id)).getText().toString();
    }

    /** The explanation dialog's "next", then the person's answer to the system's prompt. */
    private void answer(String allowOrDeny) {
        player.tap(game.getString(R.string.next));
        player.settle();
        player.tap(allowOrDeny);
        player.settle();
    }

    @Test
    public void grantedMovesOnToTheNextPermission() {
        // a list without descriptions, the no-description flag: nothing to ask with, no crash
        AskForPermissions.init(game, new String[]{CAMERA}, null, false);
        // Null descriptions with the false flag must not crash. The second init then replaces the
        // list.
        AskForPermissions.checkPermission();
        AskForPermissions.init(game, new String[]{CAMERA, Manifest.permission.RECORD_AUDIO},
                new String[][]{CAMERA_DESC, {"麥克風權限", "因遊戲支援語音發話"}}, true);
        AskForPermissions.checkPermission();
        player.settle();
        assertEquals("相機權限", text(R.id.tv_desc));
        assertEquals("避免用戶無法打開照相機功能", text(R.id.tv_desc2));
        answer("Allow");
        assertTrue(AskForPermissions.isPermission(game, CAMERA));
        // Once the camera is allowed, the dialog moves on to the next permission without another
        // checkPermission call.
        assertEquals("麥克風權限", text(R.id.tv_desc));

        // _activePermissions with the permission held: the channel answers 26
        XLSDK.getInstance().onResult(26, "获取权限成功", null);
        // Expected as the last message: FunctionName OnActivePermissions with ErrorCode 0.
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnActivePermissions\",\"ErrorCode\":0}",
                UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void deniedAsksAgainAndDeniedForGoodOffersTheSettings() {
        AskForPermissions.init(game, new String[]{CAMERA}, new String[][]{CAMERA_DESC}, true);
        AskForPermissions.checkPermission();
        player.settle();
        answer("Deny");
        // After one denial, the dialog swaps to the sorry texts and offers to ask again.
        assertEquals(game.getString(R.string.sorry), text(R.id.tv_desc));
        assertEquals(game.getString(R.string.sorry_message), text(R.id.tv_desc2));

        // asked again; "don't ask again" ticked: the system answers denied without a prompt
        player.tap(game.getString(R.string.next));
        player.settle();
        // A re-ask is made with REQUESTCODE_02, which keeps it apart from the first request.
        assertEquals(AskForPermissions.REQUESTCODE_02, shadowOf(game).getLastRequestedPermission().requestCode);
        // With the rationale off, a denial reads as permanent. The result is fed straight to
        // onRequestPermissionsResult, as the system would do without showing a prompt.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        game.onRequestPermissionsResult(AskForPermissions.REQUESTCODE_02, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        player.settle();
        // A permanent denial changes the body to the step message and offers the settings button.
        assertEquals(game.getString(R.string.sorry_message_step), text(R.id.tv_desc2));
        player.tap(game.getString(R.string.settings));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own details page through a package: URI.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
    }
}
