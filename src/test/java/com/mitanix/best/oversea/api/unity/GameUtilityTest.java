/*
 * Calls GameBridge's gameUtility methods as the game's scripts do and checks their effects on a
 * Robolectric device. The calls cover device info, storage sizes, notch info, clipboard and
 * toasts, saving a picture to the camera folder, restarting the app, album and avatar picks, and
 * battery and network broadcasts. Whatever goes back to the game is read from
 * UnityPlayer.messages, whose entries are "oversea SDKCallback " followed by JSON. boot clears
 * that list so lastMessage sees only this test's messages. picture writes solid red PNGs to the
 * cache directory for the save and pick flows to read back.
 */
package com.mitanix.best.oversea.api.unity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.mitanix.best.oversea.api.unity.photo.AlbumActivity;
import com.mitanix.best.oversea.api.unity.photo.AvatarActivity;
import com.mitanix.util.CpuUtil;
import com.pelsarix.hsjg.xlcw.AppRunner;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import player.Player;
import server.StubServer;
import xlcw.sdk.data.util.DeviceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class GameUtilityTest {
    /**
     * Full alpha in ARGB form; saved pixels are compared to this exact int.
     */
    private static final int RED = 0xffcc2020;
    private final Player player = new Player();
    private GameBridge bridge;
    private Activity game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        UnityPlayer.messages.clear();
        // boot returns the bridge whose gameUtility every test calls.
        bridge = player.boot();
        game = player.top();
    }

    private JSONObject lastMessage() throws Exception {
        // The newest message with the fixed prefix cut off; with no message sent, get throws
        // IndexOutOfBoundsException.
        String line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return new JSONObject(line.substring("oversea SDKCallback ".length()));
    }

    /** A picture as the gallery or the game holds it: a PNG file, w x h, red. */
    private File picture(String name, int width, int height) throws Exception {
        // TYPE_INT_ARGB keeps the alpha byte, so getRGB on a read-back file can equal RED exactly.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, RED);
            }
        }
        File file = new File(game.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void deviceInfoSizesAndNotchInfo() throws Exception {
        // A fixed ANDROID_ID and the phone-state permission are set first, so _getDeviceInfo and
        // getDeviceUUID below see the same device settings.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d4e6b7a8");
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject info = new JSONObject(bridge.gameUtility._getDeviceInfo());
        String uuid = DeviceHelper.getDeviceUUID(game);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(uuid.getBytes(StandardCharsets.UTF_8));
        // DeviceId is the MD5 of the UUID's UTF-8 bytes as 32 upper-case hex digits; signum 1
        // reads the digest as unsigned, and %032X restores leading zeros that BigInteger would
        // drop.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), info.getString("DeviceId"));
        assertEquals(CpuUtil.getCpuName().toLowerCase(), info.getString("CpuString"));
        assertTrue(info.getLong("MemoryTotal") > 0);

        // registerStats takes total, free and available block counts; the available size is
        // available blocks times BLOCK_SIZE, so 25 blocks give 25 * BLOCK_SIZE bytes.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 50, 25);
        assertEquals(25L * ShadowStatFs.BLOCK_SIZE, bridge.gameUtility._getSystemAvailSize());
        // External storage must be mounted before its size can be read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, bridge.gameUtility._getSDCardAvailSize());

        JSONObject notch = new JSONObject(bridge.gameUtility._getNotchInfo()).getJSONObject("GET_NOTCH_INFO");
        int width = notch.getInt("currentPhoneWidth");
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, width);
        int statusBar = game.getResources().getDimensionPixelSize(
                game.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // statusBarHeight is a fraction of the screen width in ten-thousandths, with integer
        // division: a 50-pixel bar on a 1280-pixel width gives 50 * 10000 / 1280 = 390.
        assertEquals(statusBar * 10000 / width, notch.getInt("statusBarHeight"));
        assertFalse(notch.getBoolean("isNotchScreen"));
        assertEquals(Build.MODEL, notch.getString("phoneModel"));
    }

    @Test
    public void toastCopySavePhotoAndRestart() throws Exception {
        bridge.gameUtility._doCopy("GIFT-2024");
        player.settle();
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast()); // _showToast
        // An empty string gets the failure toast instead of the success one.
        bridge.gameUtility._doCopy("");
        player.settle();
        assertEquals("复制失败!", ShadowToast.getTextOfLatestToast());

        // the device: storage mounted, the camera's folder there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Camera folder under the public DCIM directory is where _savePhoto puts the picture,
        // keeping its file name.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(camera.mkdirs());
        bridge.gameUtility._savePhoto(picture("screenshot.png", 6, 4).getPath());
        player.settle();
        BufferedImage saved = ImageIO.read(new File(camera, "screenshot.png"));
        assertEquals(6, saved.getWidth());
        assertEquals(RED, saved.getRGB(2, 2));
        // a device without the camera's folder: the save makes it
        assertTrue(new File(camera, "screenshot.png").delete() && camera.delete());
        bridge.gameUtility._savePhoto(picture("screenshot.png", 6, 4).getPath());
        player.settle();
        assertEquals(6, ImageIO.read(new File(camera, "screenshot.png")).getWidth());

        bridge.gameUtility._restartApp();
        // Polls up to 100 times at 20 ms, about two seconds, because the kill may come after
        // _restartApp returns.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(game.isFinishing());
        // Besides killing the process and finishing the activity, the restart starts
        // UnityPlayerActivity again.
        Intent relaunch = shadowOf(game).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void albumAndAvatarPicturesReachUnity() throws Exception {
        // receiveResult finds the pending request by this intent, so it must equal the pick that
        // the picker activity started; picked carries a file URI of a 40 by 30 picture.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent picked = new Intent().setData(Uri.fromFile(picture("gallery.png", 40, 30)));
        bridge.gameUtility._showPhoneAlbum();
        player.settle();
        assertTrue(player.top() instanceof AlbumActivity);
        shadowOf(player.top()).receiveResult(pick, Activity.RESULT_OK, picked);
        player.settle();
        JSONObject album = lastMessage();
        assertEquals("OnShowPhoneAlbum", album.getString("FunctionName"));
        assertEquals(0, album.getInt("ErrorCode"));
        // Data is the path of a file holding the picked picture, 40 wide like the source.
        assertEquals(40, ImageIO.read(new File(album.getString("Data"))).getWidth());
        // The album activity finishes once it has answered, leaving the game on top.
        assertTrue(player.top() == game);

        // The index reaches the file name: 2 gives a path ending in avatar_2.png.
        bridge.gameUtility._selectAvatar(2);
        player.settle();
        assertTrue(player.top() instanceof AvatarActivity);
        shadowOf(player.top()).receiveResult(pick, Activity.RESULT_OK, picked);
        player.settle();
        JSONObject avatar = lastMessage();
        assertEquals("OnSelectAvatar", avatar.getString("FunctionName"));
        assertTrue(avatar.getString("Data").endsWith("avatar_2.png"));
        BufferedImage square = ImageIO.read(new File(avatar.getString("Data")));
        // The avatar is square even though the source is 40 by 30.
        assertEquals(square.getWidth(), square.getHeight());

        bridge.gameUtility._showPhoneAlbum();
        player.settle();
        // A cancelled pick gives ErrorCode 1 and no Data field.
        shadowOf(player.top()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        player.settle();
        assertEquals("{\"FunctionName\":\"OnShowPhoneAlbum\",\"ErrorCode\":1}", lastMessage().toString());
    }

    @Test
    public void batteryAndNetworkChangesReachUnity() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 50);
        // The reported value is level * 100 / scale: 37 of 50 gives 74, and 36 of 50 below gives
        // 72.
        game.sendBroadcast(battery.putExtra("level", 37));
        player.settle();
        assertEquals("{\"UPDATE_DEVICE_INFO\":{\"BatteryValue\":74}}", lastMessage().getString("Data"));
        int sent = UnityPlayer.messages.size();
        // battery still holds level 37, since putExtra changed it in place; resending the same
        // level sends nothing, so only changes reach the game.
        game.sendBroadcast(battery);
        player.settle();
        assertEquals(sent, UnityPlayer.messages.size());
        game.sendBroadcast(battery.putExtra("level", 36));
        player.settle();
        assertEquals("{\"UPDATE_DEVICE_INFO\":{\"BatteryValue\":72}}", lastMessage().getString("Data"));

        game.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        player.settle();
        JSONObject net = lastMessage();
        assertEquals("OnUpdateDeviceInfo", net.getString("FunctionName"));
        // A connectivity broadcast reports NetChange as an empty string.
        assertEquals("{\"UPDATE_DEVICE_INFO\":{\"NetChange\":\"\"}}", net.getString("Data"));
    }
}
