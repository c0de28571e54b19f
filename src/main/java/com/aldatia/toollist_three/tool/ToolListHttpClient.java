package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.toollist_three.main.NPToolListActivity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tool-list server's client: the banner list, the mail flag, another game's pre-registration
 * data and the member site's fast login. Each request is a form POST to the base URL of the
 * manifest's meta-data "ToolListUrl" plus the command's API name. The reply's Code and Msg, the
 * whole reply and the command's number go to the request's listener on the UI thread; Code -99
 * means that no reply came.
 */
public class ToolListHttpClient {
    private static final String TAG = "ToolListHttpClient";
    /**
     * Never a parsed Code. It also stands for a reply that is not JSON or has no integer Code.
     */
    private static final int CODE_NO_REPLY = -99;

    private final Activity mAct;
    private OnMailIsCheckListener mailIsCheckListener;
    private OnBannerHttpListener bannerListener;
    private OnMemberHttpListener memberListener;
    private OnPreLoginListener preLoginListener;

    public interface OnMailIsCheckListener {
        void onEvent(int code, String msg, String jsonData, int type);
    }

    public interface OnBannerHttpListener {
        void onEvent(int code, String msg, String jsonData, int type);
    }

    public interface OnMemberHttpListener {
        void onEvent(int code, String msg, String jsonData, int type);
    }

    public interface OnPreLoginListener {
        void onEvent(int code, String msg, String jsonData, int type);
    }

    private interface Reply {
        void onEvent(int code, String msg, String jsonData, int type);
    }

    public ToolListHttpClient(Activity act) {
        mAct = act;
    }

    /**
     * Each listener is read when the reply arrives, so setting it after a request has started
     * still works.
     */
    public void setMailIsCheckHttpListener(OnMailIsCheckListener listener) {
        mailIsCheckListener = listener;
    }

    public void setBannerHttpListener(OnBannerHttpListener listener) {
        bannerListener = listener;
    }

    public void setMemberHttpListener(OnMemberHttpListener listener) {
        memberListener = listener;
    }

    public void setPreLoginListener(OnPreLoginListener listener) {
        preLoginListener = listener;
    }

    /**
     * The banner list (to the banner listener) or the fast login URL (to the member listener).
     * id and value are the command's item and value; these two commands take none (-1, "").
     */
    public void toolListHttpConnection(Activity act, ToolListCommandType type, int id, String value) {
        Map<String, String> form = form();
        // Every command but the banner list goes to the member listener, and sends the NPUID
        // instead of the language.
        if (type == ToolListCommandType.GetToollistBanner) {
            form.put("Language", LocalData.getNPLanuage(act, true));
            send(type, form, (code, msg, json, cmd) -> {
                if (bannerListener != null) {
                    bannerListener.onEvent(code, msg, json, cmd);
                }
            });
        } else {
            form.put("NPUID", LocalData.getNPUid(act, true));
            send(type, form, (code, msg, json, cmd) -> {
                if (memberListener != null) {
                    memberListener.onEvent(code, msg, json, cmd);
                }
            });
        }
    }

    /**
     * Whether the player's role (the tool-list info its screen was opened with) has unread mail.
     */
    public void getMailIsCheckData() {
        Map<String, String> form = form();
        form.put("NPUID", LocalData.getNPUid(mAct, true));
        // Extras the screen was opened without go out as empty strings.
        form.put("ServerID", extra(NPToolListActivity.EXTRA_SERVER_ID));
        form.put("RoleID", extra(NPToolListActivity.EXTRA_ROLE_ID));
        send(ToolListCommandType.GetMailIsRead, form, (code, msg, json, cmd) -> {
            if (mailIsCheckListener != null) {
                mailIsCheckListener.onEvent(code, msg, json, cmd);
            }
        });
    }

    /**
     * The pre-registration page of the game preAppId for this player: Code 1 when the player has
     * pre-registered, -103 when not.
     */
    public void queryPREDialogData(String preAppId) {
        Map<String, String> form = form();
        form.put("PreAppID", preAppId);
        form.put("NPUID", LocalData.getNPUid(mAct, true));
        send(ToolListCommandType.GetPreRegistration, form, (code, msg, json, cmd) -> {
            if (preLoginListener != null) {
                preLoginListener.onEvent(code, msg, json, cmd);
            }
        });
    }

    /**
     * A new LinkedHashMap per request keeps AppID first in the form.
     */
    private Map<String, String> form() {
        Map<String, String> form = new LinkedHashMap<>();
        // AppID is sent empty, not left out, when the auth client has none.
        form.put("AppID", AuthHttpClient.AppID == null ? "" : AuthHttpClient.AppID);
        return form;
    }

    private String extra(String name) {
        String value = mAct.getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void send(ToolListCommandType type, Map<String, String> form, Reply reply) {
        new Thread(() -> {
            // Stays -99 unless Code is parsed; msg then holds the exception's text.
            int code = CODE_NO_REPLY;
            String msg;
            // Empty when the post itself fails; holds the raw reply when only the parsing failed.
            String body = "";
            try {
                body = AuthHttpClient.post(baseUrl() + type.getApi(), form);
                JSONObject json = new JSONObject(body);
                // Throws when Code is missing or not a number, which leaves code at -99.
                code = json.getInt("Code");
                msg = json.optString("Msg");
            } catch (Exception e) {
                Log.d(TAG, type + ": " + e);
                msg = e.toString();
            }
            // Copies for the lambda, which needs effectively final values.
            final int replyCode = code;
            final String replyMsg = msg;
            final String replyBody = body;
            // Listeners run on the UI thread, so they may touch views.
            mAct.runOnUiThread(() -> reply.onEvent(replyCode, replyMsg, replyBody, type.getIntValue()));
        }, TAG).start();
    }

    private String baseUrl() throws PackageManager.NameNotFoundException {
        return mAct.getPackageManager().getApplicationInfo(mAct.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("ToolListUrl");
    }
}
