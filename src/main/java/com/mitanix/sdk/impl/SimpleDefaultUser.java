/*
 * Fallback user implementation whose account, verification, Facebook, permission, phone and custom
 * calls each just show a long toast naming the call, without acting on any argument. The
 * role-reporting calls and loginCustom have empty bodies and show nothing. Every method name is
 * reported as supported, and showAccountCenter always returns true.
 */
package com.mitanix.sdk.impl;

import android.widget.Toast;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.XLSDK;

/**
 * 用户插件接口
 *
 */
public class SimpleDefaultUser implements IUser {
    /**
     * Shared by all toasting methods; it fetches the context from XLSDK on every call rather than
     * keeping one.
     */
    private void tip(String tip) {
        Toast.makeText(XLSDK.getInstance().getContext(), tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void login() {
        tip("调用[登录]接口成功!");
    }

    @Override
    public void tokenVerify(String params) {
        tip("调用[token认证]接口成功!");
    }

    /**
     * Empty body, so a custom login through this class shows no toast and does nothing.
     */
    @Override
    public void loginCustom(String params) {
    }

    /**
     * 个人中心
     */
    @Override
    public boolean showAccountCenter() {
        tip("调用[个人中心]接口成功!");
        // Reports the account center as shown although only a toast appeared; XLUserPlugin
        // discards this value anyway.
        return true;
    }

    /**
     * 切换游戏账号
     */
    @Override
    public void switchAccount() {
        tip("调用[切换帐号]接口成功!");
    }

    /**
     * 退出确认
     */
    @Override
    public void exit() {
        tip("调用[退出游戏确认]接口成功!");
    }

    /**
     * 账号注销
     */
    @Override
    public void logout() {
        tip("调用[登出]接口成功!");
    }

    /**
     * 实名认证
     */
    @Override
    public void realNameAuth() {
        tip("调用[实名认证]接口成功!");
    }

    /**
     * 实名认证Change
     */
    @Override
    public void realNameChange() {
        tip("调用[更换实名认证]接口成功!");
    }

    /**
     * refreshToken
     */
    @Override
    public void refreshToken() {
        tip("调用[刷新Token]接口成功!");
    }

    /**
     * FacebookLogin
     */
    @Override
    public void FBLogin() {
        tip("调用[FaceBook 登录]接口成功!");
    }

    /**
     * FaceBook粉丝团
     */
    @Override
    public void faceBookFanpage() {
        tip("调用[FaceBook 粉丝团]接口成功!");
    }

    /**
     * 申请权限
     */
    @Override
    public void activePermissions(String params) {
        tip("调用[权限申请]接口成功!");
    }

    @Override
    public void customMethodOne(String params) {
        tip("调用[customMethodOne]接口成功!");
    }

    @Override
    public void customMethodTwo(String params) {
        tip("调用[customMethodTwo]接口成功!");
    }

    @Override
    public void customMethodThree(String params) {
        tip("调用[customMethodThree]接口成功!");
    }

    @Override
    public void customMethodFour(String params) {
        tip("调用[customMethodFour]接口成功!");
    }

    /**
     * 游戏当前角色情况上报
     */
    @Override
    public void createRole(String data) {

    }

    /**
     * Like createRole and roleGradeUp, this ignores the role data and shows no toast.
     */
    @Override
    public void enterGame(String data) {
    }

    @Override
    public void roleGradeUp(String data) {
    }

    @Override
    public void correlationPhone(String currentPhone, String oldPhone) {
        // Both phone numbers are ignored.
        tip("调用[关联手机]接口成功!");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
