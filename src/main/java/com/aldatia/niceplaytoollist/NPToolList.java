package com.aldatia.niceplaytoollist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.AuthHttpClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tool list's calls to the publisher's member server.
 */
public class NPToolList {
    private static final String GetWebAccountLoginUrl = "https://api.vendor.example/api/MemberV3/GetWebAccountLogin";

    public interface onToolListListener {
        void onEvent(int resultCode, String message, Bundle bundle);
    }

    /**
     * Asks the member server for the player's web account, signed with the app key the account
     * client was started with. The listener gets, on the activity's thread, 1 with the account and
     * password under the AldaTiaToolKeys names, or -1 when the server refuses or cannot be reached.
     *
     * @param userId the player's account uid
     */
    public void getWebAccountLogin(final Activity activity, String appId, String userId, final onToolListListener listener) {
        String key = AuthHttpClient.AppKey;
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        form.put("PackageName", activity.getPackageName());
        form.put("NPUID", userId);
        form.put("OSType", "1");
        form.put("OSVersion", String.valueOf(Build.VERSION.SDK_INT));
        // The sign is MD5 of userId, key, package, appId and key again, in that order.
        form.put("Sign", NPUtil.MD5(userId + key + activity.getPackageName() + appId + key));
        new Thread(() -> {
            int code = -1;
            String message;
            Bundle bundle = null;
            try {
                // A null or non-JSON answer throws and reaches the listener as -1 with the
                // exception's text.
                JSONObject answer = new JSONObject(AuthHttpClient.post(GetWebAccountLoginUrl, form));
                // getInt throws when Status is missing, which also ends as -1.
                if (answer.getInt("Status") == 1) {
                    bundle = new Bundle();
                    bundle.putString(AldaTiaToolKeys.Account.toString(), answer.getString("Account"));
                    bundle.putString(AldaTiaToolKeys.Password.toString(), answer.getString("Password"));
                    code = 1;
                    message = "OK";
                } else {
                    // A refusal without a Message carries its status, such as "Status 0".
                    message = answer.optString("Message", "Status " + answer.getInt("Status"));
                }
            } catch (Exception e) {
                message = e.toString();
            }
            final int c = code;
            final String m = message;
            final Bundle b = bundle;
            // The listener is called exactly once, on the activity's thread, whatever happened.
            activity.runOnUiThread(() -> listener.onEvent(c, m, b));
        }).start();
    }
}
