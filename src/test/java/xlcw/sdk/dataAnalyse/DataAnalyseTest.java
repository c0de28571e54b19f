package xlcw.sdk.dataAnalyse;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.mitanix.best.AldaTiaStrategy;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import player.Player;
import server.StatisticsRoutes;
import server.StubServer;
import xlcw.sdk.dataAnalyse.DataManage.BuffDataManage;
import xlcw.sdk.dataAnalyse.DataManage.DiskData;
import xlcw.sdk.dataAnalyse.DataManage.DiskFileConfigManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class DataAnalyseTest {
    private Player player = new Player();
    private AldaTiaStrategy game;

    @Before
    public void boot() throws Exception {
        StubServer.start();
        // a phone's shared storage, where the analytics keeps its folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatisticsRoutes sits in the server package, which AppRunner keeps outside the per-test
        // sandbox, so its list would carry over from earlier tests unless cleared. Its writers run
        // on other threads, hence the lock.
        synchronized (StatisticsRoutes.records) {
            StatisticsRoutes.records.clear();
        }
        game = (AldaTiaStrategy) player.boot().currentStrategy;
        // Every test starts once the startup device record has arrived, so later counts of
        // "device" records begin at one.
        waitFor(() -> records("device").size() == 1);
    }

    @Test
    public void setStrategyStartsTheAnalyticsAndPostsOneDeviceRecord() throws Exception {
        JSONObject device = records("device").get(0);
        String uuid = RuntimeEnvironment.getApplication().getSharedPreferences("share_date_UUID", Context.MODE_PRIVATE)
                .getString("UUID", "");
        // A non-empty UUID matters because records() filters on it; an empty one would match
        // nothing.
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, device.getString("uuid"));
        assertEquals(2, device.getInt("game"));
        assertEquals("a1001", device.getString("chan_merchant"));
        assertEquals("aldatia", device.getString("subchan_merchant"));
        assertEquals("tw", device.getString("area"));
        assertEquals(android.os.Build.MODEL, device.getString("device"));
    }

    @Test
    public void theGameReadsTheAnalyticsValues() throws Exception {
        String uuid = game._getDeviceId();
        // A second call must return the same id, not make a new one.
        assertEquals(uuid, game._getDeviceId());
        assertEquals(records("device").get(0).getString("uuid"), uuid);
        assertEquals("0", game._getImei());
        JSONObject base = new JSONObject(game._getBaseJson());
        assertEquals(uuid, base.getString("uuid"));
        assertEquals(2, base.getInt("game"));
        assertEquals("1.0.4", base.getString("game_version"));
        assertEquals("a1001", base.getString("chan_merchant"));
        assertTrue(base.has("net_type") && base.has("os") && base.has("resolution"));
        // The setter writes Constant.SEND_DATA_TIME directly.
        game._setSendDataTime(700);
        assertEquals(700, Constant.SEND_DATA_TIME);
    }

    @Test
    public void selfSdkEventsAreWrittenUploadedAndTheirFileDeleted() throws Exception {
        game._setSendDataTime(700);
        for (int i = 1; i <= 3; i++) {
            // Sent through Player.run, as a script line would be. The "extra" field must not reach
            // the uploaded record.
            player.run("currentStrategy._gameEvent {\"isSelfSDK\":true,\"point\":\"p" + i
                    + "\",\"patch_version\":\"0.9\",\"type\":\"custom\",\"extra\":1}");
        }
        // nothing leaves before the storage permission: the analytics asks for it
        allowStorageWhenAsked();
        // The tap returns without a settle after it, so no upload has had its turn yet.
        assertTrue(records("custom").isEmpty());
        // Both conditions are needed: the records arrived and the data files were deleted after
        // the upload.
        waitFor(() -> records("custom").size() >= 3 && dataFiles().isEmpty());
        List<String> points = new ArrayList<>();
        for (JSONObject record : records("custom")) {
            points.add(record.getString("point"));
            assertEquals("0.9", record.getString("patch_version"));
            assertEquals(game._getDeviceId(), record.getString("uuid"));
            assertEquals(2, record.getInt("game"));
            assertTrue(record.has("client_time") && record.has("net_type") && !record.has("extra"));
        }
        // Exactly three points, in order, so no event was sent twice or reordered.
        assertEquals(List.of("p1", "p2", "p3"), points);
    }

    @Test
    public void aFailedReplyKeepsTheFileForTheNextRound() throws Exception {
        grantStorage();
        StubServer.failNext("/statistics", 500, 4); // the upload and its three retries
        // The POST count before the event, so the wait below counts only this upload's four
        // attempts.
        int served = served();
        game._gameEvent("{\"isSelfSDK\":true,\"point\":\"lost\",\"patch_version\":\"1\",\"type\":\"custom\"}");
        waitFor(() -> served() >= served + 4);
        assertTrue(records("custom").isEmpty());
        assertEquals(1, dataFiles().size());
        String kept = new String(Files.readAllBytes(dataFiles().get(0).toPath()));
        // The kept file frames the event between "!#" markers, and the lost point is still inside
        // it.
        assertTrue(kept.startsWith("!#{") && kept.endsWith("}!#") && kept.contains("\"point\":\"lost\""));

        // A later round at interval 500 must upload the kept file and delete it.
        game._setSendDataTime(500);
        waitFor(() -> records("custom").size() == 1 && dataFiles().isEmpty());
        assertEquals("lost", records("custom").get(0).getString("point"));
    }

    @Test
    public void anUploadLongerThanTheSendIntervalIsNotStartedAgain() throws Exception {
        grantStorage();
        // With an interval of 1, new rounds come due while an upload is still running.
        game._setSendDataTime(1);
        for (int i = 1; i <= 3; i++) {
            game._gameEvent("{\"isSelfSDK\":true,\"point\":\"q" + i + "\",\"patch_version\":\"1\",\"type\":\"custom\"}");
        }
        waitFor(() -> records("custom").size() >= 3 && dataFiles().isEmpty());
        // The extra time gives those later rounds a chance to send anything twice; the exact list
        // below shows they did not.
        Thread.sleep(500);
        List<String> points = new ArrayList<>();
        for (JSONObject record : records("custom")) {
            points.add(record.getString("point"));
        }
        assertEquals(List.of("q1", "q2", "q3"), points);
    }

    @Test
    public void aRestartReadsBackTheUploadStateOfTheLastRun() throws Exception {
        String uuid = game._getDeviceId();
        grantStorage();
        StubServer.failNext("/statistics", 500, 4); // the upload and its three retries
        int served = served();
        game._gameEvent("{\"isSelfSDK\":true,\"point\":\"kept\",\"patch_version\":\"1\",\"type\":\"custom\"}");
        waitFor(() -> served() >= served + 4);
        assertEquals(1, dataFiles().size());

        // the person takes the storage permission back in the settings, which ends the process
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Ends the analytics threads and clears its statics, so the next boot in this same sandbox
        // starts as a fresh process would.
        endProcess();
        player = new Player();
        game = (AldaTiaStrategy) player.boot().currentStrategy;
        // The UUID survives in shared preferences across the restart.
        assertEquals(uuid, game._getDeviceId());
        game._setSendDataTime(500);
        // The permission was taken back above, so the app must ask again before it can read the
        // kept file.
        allowStorageWhenAsked();
        waitFor(() -> records("custom").size() >= 1 && dataFiles().isEmpty());
        assertEquals("kept", records("custom").get(0).getString("point"));
        // Still one device record: a restart with a known UUID posts no new one.
        assertEquals(1, records("device").size());
    }

    /** The end of the game's process: the analytics loops stop and its statics are gone. */
    private static void endProcess() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads of classes nested in DataAnalyseManage; join waits for each to stop, so
            // they must end when interrupted.
            if (thread.getClass().getEnclosingClass() == DataAnalyseManage.class) {
                thread.interrupt();
                thread.join();
            }
        }
        for (Class<?> type : List.of(DataAnalyseManage.class, DiskFileConfigManage.class, BuffDataManage.class)) {
            // Clears each class's private static singleton, so the next getInstance() builds a new
            // one.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        DiskData.CURRENT_STORAGE_PATH = "";
        DiskData.mContext = null;
        Constant.isNewUUID = false;
    }

    /** The person allows the storage permission once the system asks for it. */
    private void allowStorageWhenAsked() {
        // tap throws IllegalArgumentException while no prompt is open and no view shows "Allow",
        // so polling repeats until the prompt appears.
        waitFor(() -> {
            try {
                player.tap("Allow");
                return true;
            } catch (IllegalArgumentException notAskedYet) {
                return false;
            }
        });
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The data files in the analytics' folder on the shared storage. */
    private static List<File> dataFiles() {
        // The folder name joins the package, version name 1.0.4, version code 22 and channel
        // a1001.
        File folder = new File(Environment.getExternalStorageDirectory(), "com.pelsarix.hsjg.xlcw_1.0.4_22_a1001");
        List<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        // listFiles gives null when the folder does not exist yet, which counts as no files.
        for (File file : all == null ? new File[0] : all) {
            if (file.getName().startsWith("dataAnalyse")) {
                files.add(file);
            }
        }
        return files;
    }

    private static int served() {
        synchronized (StubServer.log) {
            // Counts every request logged as exactly "POST /statistics", failed ones included.
            return (int) StubServer.log.stream().filter("POST /statistics"::equals).count();
        }
    }

    /** The records of this type that this device sent and the statistics stand-in kept. */
    private static List<JSONObject> records(String type) {
        String uuid = RuntimeEnvironment.getApplication().getSharedPreferences("share_date_UUID", Context.MODE_PRIVATE)
                .getString("UUID", "");
        List<JSONObject> found = new ArrayList<>();
        synchronized (StatisticsRoutes.records) {
            for (String text : StatisticsRoutes.records) {
                try {
                    JSONObject record = new JSONObject(text);
                    // Keeps only records of the given type sent with this device's UUID.
                    if (type.equals(record.optString("type")) && uuid.equals(record.optString("uuid"))) {
                        found.add(record);
                    }
                } catch (Exception e) {
                    // An unparsable record fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
        }
        return found;
    }

    private void waitFor(BooleanSupplier done) {
        // The deadline is 20 seconds in nanoseconds; each pass runs settle, which can itself take
        // up to 15 seconds.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            player.settle();
        }
    }
}
