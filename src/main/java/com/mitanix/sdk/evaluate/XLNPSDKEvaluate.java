/*
 * Shows a landscape five-star rating dialog on the UI thread, and fetches a web login account
 * whose result codes it passes to a caller's callback. Both methods are reached through one lazily
 * created instance, which holds no other state.
 */
package com.mitanix.sdk.evaluate;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.aldatia.niceplayfivestarrate.NPRateBuilder;
import com.aldatia.niceplaytoollist.NPToolList;
import com.aldatia.niceplaytoollist.AldaTiaToolKeys;

/**
 * Thin wrapper over the AldaTia rating dialog and web-account lookup, reached through one shared
 * instance from getInstance.
 */
public class XLNPSDKEvaluate {
    /**
     * Set by the first getInstance call and reused by every later call.
     */
    private static XLNPSDKEvaluate xlnpsdkEvaluate;

    private XLNPSDKEvaluate() {
    }

    /**
     * Creates the instance only while the field is still null, then always returns that same
     * object.
     */
    public static XLNPSDKEvaluate getInstance() {
        if (xlnpsdkEvaluate == null) {
            xlnpsdkEvaluate = new XLNPSDKEvaluate();
        }
        return xlnpsdkEvaluate;
    }

    /**
     * The dialog is built inside runOnUiThread, so callers may call this from any thread. The
     * dialog is fixed to landscape and receives appId, serverId and roleId unchanged.
     */
    public void showFiveStartDialog(final Activity activity, final String appId, final String serverId, final String roleId) {
        Log.i("XLsdk", "#####showFiveStartDialog#####");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NPRateBuilder builder = new NPRateBuilder(activity, NPRateBuilder.LandScape, appId, serverId, roleId)
                        .setFiveStarDialogListener(new NPRateBuilder.OnFiveStarDialogListener() {
                            @Override
                            public void onEvent(int resultCode, int ratingResult, String message) {
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Maps the tool's result codes onto callBack. -1 and -11 pass through with a null account and
     * password, and 1 passes the values read from the bundle. Any other code never calls callBack.
     */
    public void getWebLoginAccount(Activity activity,String appId,String userId, final XLNPEvaluateCallBack callBack){
        NPToolList tool = new NPToolList();
        tool.getWebAccountLogin(activity,appId,userId,new NPToolList.onToolListListener() {
            @Override
            public void onEvent(int resultCode, String message, Bundle bundle) {
                switch (resultCode) {
                    case -1:
                        callBack.onCallBack(-1,null,null);
                        break;
                    case 1:
                        // On code 1, account and password are read from the bundle using the
                        // AldaTiaToolKeys names. Either may be null if the bundle lacks it.
                        String email = bundle.getString(AldaTiaToolKeys.Account.toString());
                        String pass = bundle.getString(AldaTiaToolKeys.Password.toString());
                        callBack.onCallBack(1,email,pass);
                        break;
                    case -11:
                        callBack.onCallBack(-11,null,null);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
