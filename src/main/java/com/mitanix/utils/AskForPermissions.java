/*
 * Drives a one-permission-at-a-time request flow on the Android runtime permission API, using
 * static state set by init. init stores the context, the permission names and their matching
 * title/message pairs, and hands the same arrays to PermissionCallback. It also arms a stored
 * start flag, which checkPermission() consumes before checking the first permission. Each
 * permission found or reported granted is recorded as true through SharedPreferencesUtils, and
 * PermissionCallback.getNextPermissions then moves to the first name not yet recorded. Denials go
 * through a notice dialog and, once the system stops offering the prompt, to a dialog that opens
 * the app's settings page and re-arms the start flag.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AskForPermissions {
    private static final String TAG = "permission";
    private static final String START_FLAG = "PermissionFlag";
    /**
     * Set by init and read by every method here except isPermission, which takes its own Context.
     * The dialog and request paths cast it to Activity, so an Activity must be passed to init for
     * them to work.
     */
    private static Context mContext;

    /**
     * PermissionCallback.getPermissions branches on these codes. A denial under code 1 leads to a
     * notice dialog that re-requests with code 2. A denial under code 2 either repeats that notice
     * or opens the settings dialog.
     */
    public static final int REQUESTCODE_01 = 1;
    public static final int REQUESTCODE_02 = 2;

    private static String[] permissionNames;
    /**
     * Holds one row per entry in permissionNames, in the same order: index 0 of a row is the
     * dialog title and index 1 its message.
     */
    private static String[][] permissionDesc;
    /**
     * When false, showPermissionDescDialog skips its explanation dialog and requests the
     * permission at once.
     */
    private static boolean hasPermissionDesc;

    /**
     * @Titile: init
     * @Description: 初始化
     * @param: mContext
     * @param: needRequestPemissionList
     * @param: descList
     * @param: hasDesc true:有权限说明，false:没有权限说明
     */
    public static void init(Context mContext, String[] needRequestPemissionList,
                            String[][] descList, boolean hasDesc) {
        AskForPermissions.mContext = mContext;
        AskForPermissions.permissionNames = needRequestPemissionList;
        AskForPermissions.permissionDesc = descList;
        AskForPermissions.hasPermissionDesc = hasDesc;

        // Gives PermissionCallback its own static references to the same arrays; without this,
        // getNextPermissions returns immediately because its arrays are null.
        PermissionCallback.init(permissionNames, permissionDesc);
        // Arms the one-shot start flag, so each init allows one fresh pass of checkPermission()
        // starting from the first permission.
        SharedPreferencesUtils.setParam(mContext, START_FLAG, true);

    }

    /**
     * If the system reports the permission missing, the explanation dialog or a direct request
     * follows. If it is already granted, its stored flag is set true before getNextPermissions
     * runs. That ordering keeps getNextPermissions from picking the same name again and calling
     * back here without end.
     */
    public static void checkPermission(String permissionName, String title, String message) {
        //查看该权限是否已经授权
        int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionName);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            //如果没有授予该权限，就去提示用户请求
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   没有授予权限");
            showPermissionDescDialog(permissionName, title, message);
        } else {
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   已经有权限");
            SharedPreferencesUtils.setParam(mContext, permissionName, true);
            PermissionCallback.getNextPermissions(mContext);
        }
    }


    /**
     * 检查权限
     */

    public static void checkPermission() {
        // Returns when either array is null, as PermissionCallback does.
        if (permissionDesc == null || permissionNames == null) {
            return;
        }
        // An empty array shows this toast instead of failing at index 0 below.
        if (permissionNames.length == 0 || permissionDesc.length == 0) {
            Toast.makeText(mContext, "请初始化", Toast.LENGTH_LONG).show();

            return;
        }
        // Once the first call clears START_FLAG, further calls do nothing. They resume only after
        // init, or the settings button in showExitDialog or showCancelDialog, sets it true again.
        boolean flag = (boolean) SharedPreferencesUtils.getParam(mContext, START_FLAG, false);
        Log.d(TAG, "AskForPermissions  flag  " + flag);

        if (flag) {
            SharedPreferencesUtils.setParam(mContext, START_FLAG, false);
            //查看该权限是否已经授权
            int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionNames[0]);
            Log.d(TAG, "AskForPermissions  selfPermission  " + selfPermission);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                //如果没有授予该权限，就去提示用户请求
                showPermissionDescDialog(permissionNames[0], permissionDesc[0][0], permissionDesc[0][1]);
                Log.d(TAG, "AskForPermissions  checkPermission  没有授予权限");
            } else {
                SharedPreferencesUtils.setParam(mContext, permissionNames[0], true);
                PermissionCallback.getNextPermissions(mContext);
                Log.d(TAG, "AskForPermissions  checkPermission  已经有权限");
            }
        }
    }


    /**
     * 判断当前是否已经授予该权限
     *
     * @param permissionName
     * @return
     */

    public static boolean isPermission(Context mContext, String permissionName) {
        // Asks the system directly instead of reading the stored flags, so it can disagree with
        // what getNextPermissions sees, for example after a permission is revoked in settings.
        int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionName);
        if (selfPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示权限说明弹框
     */
    public static void showPermissionDescDialog(String permissionName, String strTitle,
                                                String strMsg) {
        if (hasPermissionDesc) {
            // The dialog style is looked up by resource name at run time; Resources.getIdentifier
            // returns 0 when the app package has no style named dialog.
            int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());
            CustomDialog mDialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int position) {
                    dialog.dismiss();
                    // Position 0 is the next button. If the user has denied this permission
                    // before, the notice dialog comes first, but it still requests with
                    // REQUESTCODE_01 (1). Otherwise the system prompt is shown straight away.
                    if (0 == position) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                                permissionName)) {
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  " +
                                    "该权限请求已经被 Denied(拒绝)过。");
                            //提示用户后再次请求该权限
                            showNoticeDialog(permissionName, 1);
                        } else {
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  " +
                                    "该权限请未被denied过。");
                            //直接请求该授权
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, REQUESTCODE_01);
                        }
                    }
                }
            });
            // Back presses and outside touches can't close the dialog, so it is left through its
            // buttons, whose listener dismisses it.
            mDialog.setCancelable(false);
            // Title and message must be set before show(), because CustomDialog copies them into
            // its views in onCreate, which runs on the first show.
            mDialog.setContentTitle(strTitle)
                    .setMessage(strMsg)
                    .show();
        } else {
            // With no explanation configured, the system is asked right away with REQUESTCODE_01.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, REQUESTCODE_01);

        }
    }

    /**
     * Explains a refusal using fixed string resources, and on the next button (position 0)
     * requests the permission again with the caller's code. PermissionCallback passes
     * REQUESTCODE_02, so the following result takes its repeat branch.
     */
    public static void showNoticeDialog(String permissionName, int requestCode) {
        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        CustomDialog mDialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                if (0 == position) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}
                            , requestCode);
                }

            }
        });
        mDialog.setCancelable(false);
        mDialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message))
                .show();
    }


    /**
     * 权限请求界面展示步骤
     */
    public static void showExitDialog() {
        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        CustomDialog mDialog = new CustomDialog(mContext, style, true, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                if (1 == position) {
                    System.exit(0);
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了离开游戏按钮。");
                } else if (2 == position) {
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");

                    // 跳转到App设置界面：
                    Intent intent = new Intent();
                    Activity activity = (Activity) mContext;

                    // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI naming the app,
                    // built here from the activity's own package name.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package",
                                    activity.getPackageName(), null));
                    activity.startActivity(intent);
                    SharedPreferencesUtils.setParam(mContext, START_FLAG, true);

                }

            }
        });
        mDialog.setCancelable(false);
        mDialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message_step))
                .show();
    }

    /**
     * 权限请求界面展示步骤
     */
    public static void showCancelDialog() {
        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        CustomDialog mDialog = new CustomDialog(mContext, style, true,false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                 if (3 == position) {
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了取消按钮。");

                } else if (2 == position) {
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");

                      // 跳转到App设置界面：
                    Intent intent = new Intent();
                    Activity activity = (Activity) mContext;

                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package",
                                    activity.getPackageName(), null));
                    activity.startActivity(intent);
                    SharedPreferencesUtils.setParam(mContext, START_FLAG, true);

                }

            }
        });
        mDialog.setCancelable(false);
        mDialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message_step))
                .show();
    }

}
