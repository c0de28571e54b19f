/*
 * User plugin, PluginFactory type 1. It covers login, account switching and logout, role reports,
 * real-name checks, phone linking and four custom hooks, most taking their data as a string.
 * isSupportMethod answers by method name.
 */
package com.mitanix.sdk;

/**
 * 用户插件接口
 */
public interface IUser {
    void login();

    void loginCustom(String extra);

    void tokenVerify(String params);

    void switchAccount();

    boolean showAccountCenter();

    void enterGame(String roleData);

    void createRole(String roleData);

    void roleGradeUp(String roleData);

    void logout();

    void exit();

    void realNameAuth();

    void realNameChange();

    void refreshToken();

    void FBLogin();

    void faceBookFanpage();

    void activePermissions(String types);

    void customMethodOne(String extra);

    void customMethodTwo(String extra);

    void customMethodThree(String extra);

    void customMethodFour(String extra);

    void correlationPhone(String phone, String codeFont);

    boolean isSupportMethod(String method);
}
