/*
 * Lazily created singleton front for account features: it holds one IUser and forwards each call
 * to it unchanged, apart from the renames noted below. init must run before anything else; it
 * stores the object PluginFactory returns for 1, logs it, and installs a SimpleDefaultUser when
 * that is null. Until init has run, isSupport returns false and every other method returns without
 * doing anything. After init the field is never null, because it holds either the factory result
 * or the fallback.
 */
package com.mitanix.sdk.plugin;

import android.util.Log;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.impl.SimpleDefaultUser;

public class XLUserPlugin {
    private static final String TAG = "XLSdk";
    private static XLUserPlugin instance;

    private IUser userPlugin;

    private XLUserPlugin() {
    }

    public static XLUserPlugin getInstance() {
        if (instance == null) {
            instance = new XLUserPlugin();
        }
        return instance;
    }

    public void init() {

        // Calling init again queries the factory again and overwrites the stored implementation.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);

        Log.d(TAG,"userPlugin = " + userPlugin);
        if(userPlugin != null){
            // 成功
            return;
        }
        // 失败
        userPlugin = new SimpleDefaultUser();

    }

    public boolean isSupport(String methodName) {
        if (userPlugin == null) {
            return false;
        }
        // With the fallback installed this is true for any method name.
        return userPlugin.isSupportMethod(methodName);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    /**
     * The overload with parameters maps to loginCustom, which the fallback leaves empty.
     */
    public void login(String params) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(params);
    }

    public void tokenVerify(String params) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.tokenVerify(params);
    }

    public void switchAccount() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchAccount();
    }

    /**
     * The boolean from IUser.showAccountCenter is discarded, so callers cannot tell whether a
     * center was shown.
     */
    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    /**
     * enterGame, createRole and roleGradeUp pass the role data through unchanged; the fallback
     * ignores it and shows no toast.
     */
    public void enterGame(String roleData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.enterGame(roleData);
    }

    public void createRole(String roleData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.createRole(roleData);
    }

    public void roleGradeUp(String roleData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.roleGradeUp(roleData);
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    /**
     * This only forwards; any exit confirmation is left to the implementation.
     */
    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }


    public void realNameAuth() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameAuth();
    }

    public void realNameChange() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameChange();
    }


    public void refreshToken() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.refreshToken();
    }

    /**
     * Facebook登录
     */
    public void FBLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.FBLogin();
    }


    /**
     * Facebook粉丝团
     */
    public void faceBookFanpage() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.faceBookFanpage();
    }


    /**
     *  顺序申请权限
     */
    public void activePermissions(String types) {
        // The types string is forwarded as is; the fallback ignores it and shows a single toast.
        if (userPlugin == null) {
            return;
        }
        userPlugin.activePermissions(types);
    }


    /**
     * 自定义方法
     */
    public void customMethodOne(String data){
        // Each of the four custom methods forwards its data string to the IUser method with the
        // same number.
        if (userPlugin == null) {
            return;
        }
        userPlugin.customMethodOne(data);
    }

    public void customMethodTwo(String data){
        if (userPlugin == null) {
            return;
        }
        userPlugin.customMethodTwo(data);
    }

    public void customMethodThree(String data){
        if (userPlugin == null) {
            return;
        }
        userPlugin.customMethodThree(data);
    }

    public void customMethodFour(String data){
        if (userPlugin == null) {
            return;
        }
        userPlugin.customMethodFour(data);
    }

    /**
     * 切换帐号 ，修改手机绑定
     * @param correlationPhone  关联上去的手机号
     * @param currentPhone  切换帐号后的手机号
     */

    public void correlationPhone(String correlationPhone,String currentPhone){
        if(userPlugin == null){
            return;
        }
        // The arguments go through in the order received; the default implementation ignores both
        // and only shows a toast.
        userPlugin.correlationPhone(correlationPhone,currentPhone);
    }
}
