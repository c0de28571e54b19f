/*
 * Handles the outcome of each single-permission request made by AskForPermissions and moves on to
 * the next permission. getPermissions branches on the request code and the first grant result. A
 * grant is stored as true and getNextPermissions is called; a denial leads to a notice dialog or
 * the settings dialog. getNextPermissions scans the shared name list for the first entry whose
 * stored flag is not true and hands it to AskForPermissions.checkPermission, so progress lives in
 * SharedPreferences rather than in an index.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class PermissionCallback  {


    private static final String TAG = "permission";

    private static String[] permissionNames ;
    private static String[][] permissionDesc ;

    public PermissionCallback() {
    }

    public static void init(String[] needRequestPemissionList, String[][] descList) {
        permissionNames = needRequestPemissionList;
        permissionDesc = descList;
    }

    /**
     * Takes the code, names and results of a permission request, reading only index 0 because each
     * request made in AskForPermissions asks for one permission. An empty grantResults returns
     * without action.
     */
    public static void getPermissions(Context mContext, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionNames == null || permissionDesc == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case AskForPermissions.REQUESTCODE_01:
                // A first denial shows the notice dialog, which re-requests under REQUESTCODE_02,
                // so the next result lands in the case below.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   没有授予权限");
                } else {
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   授予权限");
                    SharedPreferencesUtils.setParam(mContext, permissions[0], true);

                    getNextPermissions(mContext);
                }
                break;
            case AskForPermissions.REQUESTCODE_02:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //判断是否需要向用户说明申请理由
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                            permissions[0])) {
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02   " +
                                "告诉用户申请此权限的理由，然后再次请求该权限。");
                        AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    } else {
                        //弹出dialog展示具体步骤
                        AskForPermissions.showCancelDialog();
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02  " +
                                "说明权限被拒绝，并且勾选了不在询问对话框。");
                    }
                } else {
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_02   授予权限");
                    SharedPreferencesUtils.setParam(mContext, permissions[0], true);

                    getNextPermissions(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: with names {A, B}, A stored true and B never stored, i=0 is skipped, i=1 reads the
     * default false, and checkPermission(B, desc[1][0], desc[1][1]) runs. When every stored flag
     * is true, nothing happens. permissionDesc needs a row of at least two entries for each name.
     */
    public static void getNextPermissions(Context mContext) {
        if (permissionNames == null || permissionDesc == null) {
            return;
        }
        if (permissionNames.length == 0 || permissionDesc.length == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.init), Toast.LENGTH_LONG).show();
            return;
        }
        Log.d(TAG, "PermissionCallback" + "  getNextPermissions ");

        for (int i = 0; i < permissionNames.length; i++) {
            boolean granted = (boolean) SharedPreferencesUtils.getParam(mContext,
                    permissionNames[i], false);
            Log.d(TAG, "PermissionCallback" + "  i= " + i + " , permissionNames="
                    + permissionNames[i]);
            if (!granted) {
                AskForPermissions.checkPermission(permissionNames[i],
                        permissionDesc[i][0], permissionDesc[i][1]);
                break;
            }
        }
    }
}
