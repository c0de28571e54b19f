package com.pelsarix.hsjg.xlcw;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.mitanix.best.AldaTiaStrategy;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.sdk.ActivityCallbackAdapter;
import com.mitanix.sdk.XLApplication;
import com.mitanix.sdk.XLSDK;
import com.unity3d.player.UnityPlayer;
import com.youme.im.IMEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class AppStartTest {
    private final Player player = new Player();
    private GameBridge bridge;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        // Emptied here so that lastMessage and the index-0 read below see only this test's
        // messages.
        UnityPlayer.messages.clear();
        bridge = player.boot();
    }

    private String lastMessage() {
        // Throws IndexOutOfBoundsException if nothing has been sent yet.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void gameScreenOpensAndForwardsItsLifecycle() throws Exception {
        // Nothing else has been started, so the top activity is still the game's own one.
        Activity game = player.top();
        assertTrue(RuntimeEnvironment.getApplication() instanceof XLApplication);
        assertTrue(game.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        assertSame(game, UnityPlayer.currentActivity);
        assertSame(game, IMEngine.context);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        List<String> calls = new ArrayList<>();
        // Only these two callbacks are overridden; the list records the order in which the
        // activity forwards them.
        XLSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode);
            }
        });
        player.game().pause();
        // Request code 7 is delivered by receiveResult to the game's onActivityResult, which must
        // pass it on as "result 7".
        game.startActivityForResult(new Intent("any"), 7);
        org.robolectric.Shadows.shadowOf(game).receiveResult(new Intent("any"), Activity.RESULT_OK, null);
        assertEquals(List.of("pause", "result 7"), calls);
    }

    @Test
    public void setStrategyAndInitReachUnity() {
        // boot() calls _setStrategy("AldaTia"), which must select this singleton.
        assertSame(AldaTiaStrategy.getInstance(), bridge.currentStrategy);
        bridge.currentStrategy._init();
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnInit\",\"ErrorCode\":0}", lastMessage());
    }

    @Test
    public void initFailsWhenTheConfigServerFails() {
        // A 500 from the config request must turn into ErrorCode 1 instead of 0.
        StubServer.failNext("/config", 500);
        bridge.currentStrategy._init();
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnInit\",\"ErrorCode\":1}", lastMessage());

        UnityPlayer.messages.clear();
        // Even a status 200 from failNext counts as a failure, and exactly one OnInit message must
        // follow, with no second reply.
        StubServer.failNext("/config", 200);
        bridge.currentStrategy._init();
        assertTrue(UnityPlayer.messages.get(0).contains("\"FunctionName\":\"OnInit\",\"ErrorCode\":1"));
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void initHostFailsWhenTheGatewayFails() {
        // Init succeeds first, so only the gateway failure can account for ErrorCode 1.
        bridge.currentStrategy._init();
        StubServer.failNext("/gateway", 500);
        bridge.currentStrategy._initHost("1.0.0");
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnInitHost\",\"ErrorCode\":1}", lastMessage());
    }

    @Test
    public void initHostGivesTheGatewayAndItsUrls() {
        bridge.currentStrategy._init();
        bridge.currentStrategy._initHost("1.0.0");
        assertTrue(lastMessage().startsWith("oversea SDKCallback {\"FunctionName\":\"OnInitHost\",\"ErrorCode\":0,\"Data\":"));
        assertTrue(lastMessage().contains("a1001-1"));
        // The query values match the manifest values checked in
        // configGettersGiveTheManifestValues.
        assertEquals("http://127.0.0.1:18080/gateway?version=1.0.4&channel=a1001", bridge.currentStrategy._getGateWayUrl());
        assertEquals("http://127.0.0.1:18080/res_update", bridge.currentStrategy._getVerUpdateUrl());
        assertEquals("http://127.0.0.1:18080/notice?channel_id=a1001&sub_channel_id=aldatia", bridge.currentStrategy._getLoginNotice());
        assertEquals("http://127.0.0.1:18080/playing?version=1.0.4&channel=a1001&os=android", bridge.currentStrategy._getPlayingDownLoadUrl());
        assertEquals("http://127.0.0.1:18080/pay_notify", bridge.currentStrategy._getPayNotifyEnv());
    }

    @Test
    public void configGettersGiveTheManifestValues() {
        // Read from the manifest; no init or server call is needed first.
        assertEquals("hsjg-aldatia", bridge.currentStrategy._getAppId());
        assertEquals("a1001", bridge.currentStrategy._getChannelId());
        assertEquals("2", bridge.currentStrategy._getGameId());
        assertEquals("1.0.4", bridge.currentStrategy._getAppVersionName());
        assertEquals(22, bridge.currentStrategy._getAppVersionCode());
        assertEquals(1, bridge.currentStrategy._getSdkType());
        assertEquals("aldatia", bridge.currentStrategy._getCCHId());
    }

    @Test
    public void memoryPressureReachesUnity() {
        player.top().onLowMemory();
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnLowMemory\",\"ErrorCode\":0}", lastMessage());
        // The trim level is handed to Unity as the Data string, for example 15 becomes "15".
        player.top().onTrimMemory(15);
        assertEquals("oversea SDKCallback {\"FunctionName\":\"OnTrimMemory\",\"ErrorCode\":0,\"Data\":\"15\"}", lastMessage());
    }
}
