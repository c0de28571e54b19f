package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.aldatia.auth.util.NPGameLog;
import com.aldatia.authclient_three.AuthHttpClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The five-star server's client: the app's survey, the player's suggestion and the log of what
 * the player did. The server's address is the app's meta-data NPFiveStarURL. Requests are form
 * posts made off the main thread; the survey's answer reaches the listener on the activity's
 * thread.
 */
public class NPFiveStarHttpClient {
    private static final String TAG = "NPFiveStarHttpClient";
    private static final String CONTENT = "/api/FiveStar/GetFiveStarRating";
    private static final String PROPOSAL = "/api/FiveStar/AddProposal";
    private static final String LOG = "/api/FiveStar/AddLog";

    /** The app whose survey is asked for; the rating builder sets it. */
    static String appId = "";

    private final Activity activity;
    private OnFiveStarRatingHttpListener listener;

    /**
     * reason 1: jsonData is the server's answer; 2000: no answer came (message says why).
     */
    public interface OnFiveStarRatingHttpListener {
        void onEvent(int reason, String message, String jsonData, int score);
    }

    /**
     * @param isTestState whether the dialog runs against the publisher's test server; here both
     *                    are the one server that NPFiveStarURL names
     */
    public NPFiveStarHttpClient(Activity activity, boolean isTestState) {
        this.activity = activity;
    }

    public void setFiveStarRatingHttpListener(OnFiveStarRatingHttpListener listener) {
        this.listener = listener;
    }

    public void queryFiveStarRatingContent() {
        // LinkedHashMap keeps the form's fields in the order they are put.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        // Only the survey request passes true, so only its answer ever reaches the listener.
        post(CONTENT, form, true);
    }

    public void sendFiveStarRatingLog(String serverId, String roleId, String gameUid, String id, String actionRecord, String memo) {
        post(LOG, record(serverId, roleId, gameUid, id, "ActionRecord", actionRecord, memo), false);
    }

    public void sendFiveStarRatingProposal(String serverId, String roleId, String gameUid, String id, String proposal, String memo) {
        post(PROPOSAL, record(serverId, roleId, gameUid, id, "Proposal", proposal, memo), false);
    }

    private static Map<String, String> record(String serverId, String roleId, String gameUid, String id,
                                              String name, String value, String memo) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        form.put("ServerID", serverId);
        form.put("RoleID", roleId);
        form.put("GameUID", gameUid);
        form.put("ID", id);
        // name is the one field that differs between a log record and a proposal record.
        form.put(name, value);
        form.put("Memo", memo);
        return form;
    }

    private void post(final String path, final Map<String, String> form, final boolean survey) {
        // A new thread runs for every request. Logs and proposals are fire-and-forget: their
        // outcome is only written to the debug log.
        new Thread(() -> {
            int reason = 1;
            String message = "OK";
            String answer = null;
            try {
                // The address is read again on every request. A missing meta-data bundle throws
                // here and becomes reason 2000.
                String base = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("NPFiveStarURL");
                answer = AuthHttpClient.post(base + path, form);
            } catch (IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                reason = 2000;
                message = e.toString();
            }
            NPGameLog.d(TAG, path + " " + reason + " " + (answer != null ? answer : message));
            if (survey && listener != null) {
                final int r = reason;
                final String m = message;
                final String a = answer;
                // Copies go into finals because reason, message and answer are reassigned above.
                // The score passed is always 0.
                activity.runOnUiThread(() -> listener.onEvent(r, m, a, 0));
            }
        }).start();
    }
}
