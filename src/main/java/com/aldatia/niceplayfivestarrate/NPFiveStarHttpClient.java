package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.aldatia.auth.util.NPGameLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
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
        form.put(name, value);
        form.put("Memo", memo);
        return form;
    }

    private void post(final String path, final Map<String, String> form, final boolean survey) {
        new Thread(() -> {
            int reason = 1;
            String message = "OK";
            String answer = null;
            try {
                String base = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("NPFiveStarURL");
                answer = postForm(base + path, form);
            } catch (IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                reason = 2000;
                message = e.toString();
            }
            NPGameLog.d(TAG, path + " " + reason + " " + (answer != null ? answer : message));
            if (survey && listener != null) {
                final int r = reason;
                final String m = message;
                final String a = answer;
                activity.runOnUiThread(() -> listener.onEvent(r, m, a, 0));
            }
        }).start();
    }

    /** The answer's body, whatever its HTTP status. */
    private static String postForm(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
