package com.aldatia.vip_three;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldatia.authclient_three.AuthHttpClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VIP server's client: phone binding, the pages' texts and the member survey. Each request
 * is a form POST to the server's base URL (manifest meta-data "NPVIPServerUrl") plus the command's
 * name; the reply is JSON with "Code" and "Message". The listener gets the code, the message, the
 * whole reply and the command's value, on the main thread. A request that gets no reply gives
 * code -1.
 */
public class NPVIPHttpClient {
    private static final String TAG = "NPVIPLog";
    private static final String SERVER_URL = "NPVIPServerUrl";

    public interface OnVIPHttpListener {
        void onEvent(int code, String message, String res, int cmd);
    }

    private final Activity mAct;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While no listener is set, replies are dropped.
     */
    private OnVIPHttpListener listener = null;

    public NPVIPHttpClient(Activity activity) {
        mAct = activity;
    }

    public void setVIPHttpListener(OnVIPHttpListener listener) {
        this.listener = listener;
    }

    /**
     * The binding requests: CheckBinded, CheckVerifyCode (sends a code to the phone),
     * BindPhoneAccount (the phone and the code it got) and FianlCheckBinded.
     */
    public void vipHttpConnection(Activity activity, NPVIPCommandType cmd, String npUid, String appId,
                                  String phone, String verifyCode, String platform) {
        Map<String, String> params = account(appId, npUid);
        params.put("Phone", phone);
        params.put("VerifyCode", verifyCode);
        params.put("Platform", platform);
        post(cmd, params);
    }

    /**
     * The texts of the pages, the area codes and the age ranges; answered as GameToolsGameBindVIP.
     */
    public void queryVIPDialogData(String appId) {
        post(NPVIPCommandType.GameToolsGameBindVIP, account(appId, null));
    }

    /**
     * The member survey; the reply carries the gift serial.
     */
    public void phoneAccountInfoQuesAdd(String appId, String npUid, String nickname, int gender,
                                        String birthday, int ageId, String email) {
        Map<String, String> params = account(appId, npUid);
        params.put("Nickname", nickname);
        params.put("Gender", String.valueOf(gender));
        params.put("Birthday", birthday);
        params.put("AgeID", String.valueOf(ageId));
        params.put("Email", email);
        post(NPVIPCommandType.PhoneAccountInfoQuesAdd, params);
    }

    /**
     * NPUID is left out when null, as for the texts query. The map keeps the fields in the order
     * they are put.
     */
    private static Map<String, String> account(String appId, String npUid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("AppID", appId);
        if (npUid != null) {
            params.put("NPUID", npUid);
        }
        return params;
    }

    private void post(final NPVIPCommandType cmd, final Map<String, String> params) {
        // Each request runs on its own thread, so replies can arrive in any order; the cmd value
        // tells them apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are delivered when anything fails: no meta-data, no reply, a
                // reply that is not JSON or has no Code. res keeps whatever came back, so code -1
                // can come with a non-empty res.
                int code = -1;
                String message = "connect error";
                String res = "";
                try {
                    // The constant's name is the path, so renaming a constant changes the endpoint
                    // it posts to.
                    res = AuthHttpClient.post(serverUrl() + cmd.name(), params);
                    JSONObject reply = new JSONObject(res);
                    code = reply.getInt("Code");
                    message = reply.optString("Message");
                } catch (Exception e) {
                    Log.d(TAG, cmd + ": " + e);
                }
                deliver(code, message, res, cmd.getIntValue());
            }
        }).start();
    }

    private void deliver(final int code, final String message, final String res, final int cmd) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the reply is delivered, so one set while the request
                // was on its way gets the reply.
                if (listener != null) {
                    listener.onEvent(code, message, res, cmd);
                }
            }
        });
    }

    /**
     * Read from the manifest again on every request.
     */
    private String serverUrl() throws PackageManager.NameNotFoundException {
        Bundle metaData = mAct.getPackageManager()
                .getApplicationInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData.getString(SERVER_URL);
    }
}
