/*
 * Exercises com.mitanix.tools helpers against the stub server and Robolectric's file system. It
 * covers the HTTP helpers, the account id kept in two file copies, local key-value saving, and the
 * XArgsUtils fallbacks. The stub's /tools route replies with the method, query params and body as
 * JSON, which the tests parse to check what arrived. DeviceRoutes.received separately keeps the
 * raw POSTs.
 */
package com.mitanix.tools;

import android.app.Activity;
import android.os.Environment;

import com.mitanix.tools.base.XHttpUtils;
import com.mitanix.tools.base.XUidUtils;
import com.mitanix.tools.data.XArgsUtils;
import com.mitanix.tools.data.XIOUtils;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import player.Player;
import server.DeviceRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class ToolboxTest {
    /**
     * Loopback address on the stub's port, so no real network is involved.
     */
    private static final String TOOLS = "http://127.0.0.1:" + StubServer.PORT + "/tools";
    private final Player player = new Player();
    private Activity game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        player.boot();
        game = player.top();
    }

    @Test
    public void httpHelpersReachTheServer() throws Exception {
        JSONObject got = new JSONObject(XHttpUtils.get(TOOLS + "?role=77"));
        assertEquals("GET", got.getString("method"));
        assertEquals("77", got.getJSONObject("params").getString("role"));

        got = new JSONObject(XHttpUtils.postList(TOOLS, List.of(new BasicNameValuePair("server", "s1")), 5000));
        assertEquals("s1", got.getJSONObject("params").getString("server"));
        byte[] reply = XHttpUtils.postByteArray(TOOLS, "level=9".getBytes(StandardCharsets.UTF_8), 5000);
        assertEquals("level=9", new JSONObject(new String(reply, StandardCharsets.UTF_8)).getString("body"));
        // The raw body is also recorded on the device side as "POST level=9".
        assertTrue(DeviceRoutes.received.contains("POST level=9"));

        StubServer.failNext("/tools", 500);
        // After a 500, get is expected to return null rather than throw.
        assertNull(XHttpUtils.get(TOOLS));
    }

    @Test
    public void accountIdFromEitherCopyLocalFilesAndArgsWithoutTheirAsset() throws Exception {
        // The external copy is only written with storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String uid = XUidUtils.getInstance(game).getUid();
        // The id is exactly 10 characters, each a lower-case letter or digit.
        assertTrue(uid.matches("[0-9a-z]{10}"));
        File inFiles = new File(game.getFilesDir(), "com.mitanix.hxct.mgdd.account/fps_account");
        File onCard = new File(Environment.getExternalStorageDirectory(), "com.mitanix.hxct.mgdd.account/fps_account");
        assertEquals(uid, Files.readString(onCard.toPath()));
        assertTrue(inFiles.delete());
        // With the internal copy deleted, the id is read from the card and the internal file is
        // written again.
        assertEquals(uid, XUidUtils.getInstance(game).getUid());
        assertEquals(uid, Files.readString(inFiles.toPath()));
        assertTrue(onCard.delete());
        // A new instance rather than the shared one, so the id has to come from the internal file
        // and the card copy is restored from it.
        assertEquals(uid, new XUidUtils(game).getUid());
        assertEquals(uid, Files.readString(onCard.toPath()));

        // A non-ASCII value must come back unchanged.
        XIOUtils.save2Local(game, "last_server", "伺服器1");
        assertEquals("伺服器1", XIOUtils.getLocalData(game, "last_server"));

        // xlcwargs.cfg is not supplied: each lookup answers its fallback
        XArgsUtils args = XArgsUtils.getInstance(game);
        // With no config file, the channel name returns its argument. The other lookups return
        // fixed "00" or "0" whatever argument they are given.
        assertEquals("a1001", args.getChannelName("a1001"));
        assertEquals("00", args.getChannelCode("a1001"));
        assertEquals("0", args.getVersionCode("1.0.4"));
        assertEquals("0", args.getPointLocationCode("07"));
        assertEquals("00", args.getLevelCode("05"));
    }
}
