/*
 * Gives IUser implementations do-nothing defaults, so a channel user class overrides only the
 * operations it supports. Every void method is empty, and showAccountCenter reports false.
 * isSupportMethod is declared abstract again, so each concrete subclass must still decide which
 * method names it handles.
 */
package com.mitanix.sdk;

public abstract class XLUserAdapter implements IUser {

    @Override
    public void createRole(String extra) {

    }

    @Override
    public void realNameAuth() {

    }

    @Override
    public void realNameChange() {

    }

    @Override
    public void customMethodOne(String extra) {

    }

    @Override
    public void customMethodTwo(String extra) {

    }

    @Override
    public void customMethodThree(String extra) {

    }

    @Override
    public void customMethodFour(String extra) {

    }

    @Override
    public void login() {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void loginCustom(String extra) {

    }

    @Override
    public void correlationPhone(String phone, String codeFont) {

    }

    @Override
    public void faceBookFanpage() {

    }

    @Override
    public void FBLogin() {

    }

    @Override
    public void refreshToken() {

    }

    @Override
    public abstract boolean isSupportMethod(String method);

}
