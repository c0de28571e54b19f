/*
 * Routes each host XLUserAdapter call to the AldaTiaSDK singleton, mostly one call to one method.
 * The constructor reads SDKParams from XLSDK and passes them to initSDK, so AldaTiaSDK is set up
 * before any method here runs. The four customMethod slots map to the transfer dialog, toolbar
 * info, the VIP dialog and toolbar display.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.util.Log;

import com.mitanix.sdk.SDKParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.XLUserAdapter;

/**
 * Adapter from the host user interface to AldaTiaSDK; constructing it initializes the channel.
 */
public class AldaTiaUser extends XLUserAdapter {

    /**
     * The activity handed to login(); AldaTiaSDK keeps its own reference from initSDK.
     */
    private Activity context;

    public AldaTiaUser(Activity activity){
        context = activity;
        SDKParams sdkParams = XLSDK.getInstance().getSDKParams();
        Log.d("XLSdk","sdkParams = "+ sdkParams.toString());
        AldaTiaSDK.getInstance().initSDK(activity,sdkParams);
    }

    @Override
    public void login() {
        AldaTiaSDK.getInstance().login(context);
    }

    @Override
    public void tokenVerify(String param) {
        AldaTiaSDK.getInstance().tokenVerfy(param);
    }

    @Override
    public void logout() {
        AldaTiaSDK.getInstance().logout();
    }

    @Override
    public void switchAccount() {
        AldaTiaSDK.getInstance().switchAccount();
    }

    @Override
    public void exit() {
        AldaTiaSDK.getInstance().exitSDK();
    }

    @Override
    public void enterGame(String param) {
        AldaTiaSDK.getInstance().enterGame(param);
    }

    @Override
    public void roleGradeUp(String param) {
        AldaTiaSDK.getInstance().roleGradeUp(param);
    }

    @Override
    public void refreshToken() {
        AldaTiaSDK.getInstance().refreshToken();
    }

    @Override
    public void FBLogin() {
        AldaTiaSDK.getInstance().FBLogin();
    }

    @Override
    public void faceBookFanpage() {
        AldaTiaSDK.getInstance().faceBookFanpage();
    }

    @Override
    public void activePermissions(String param) {
        AldaTiaSDK.getInstance().activePermissions(param);
    }

    @Override
    public void customMethodOne(String param) {
        // param must have the form "a,b"; customMethodTwo expects the same form for
        // setToolListInfo.
        AldaTiaSDK.getInstance().showTransferCustomDialog(param);
    }

    @Override
    public void customMethodTwo(String param) {
        AldaTiaSDK.getInstance().setToolListInfo(param);
    }

    @Override
    public void customMethodThree(String param) {
        // param is ignored because showVIPDialog takes no arguments.
        AldaTiaSDK.getInstance().showVIPDialog();
    }

    @Override
    public void customMethodFour(String param) {
        AldaTiaSDK.getInstance().showToolList();
    }

    @Override
    public void correlationPhone(String param, String param1) {
        AldaTiaSDK.getInstance().correlationPhone(param, param1);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
