/*
 * Function names placed in the FunctionName field of callback JSON, so Unity can tell which
 * operation a message answers. Each value equals its constant's name. Of these, the shown code
 * uses only OnUpdateDeviceInfo, from DeviceInfoReceiver.
 */
package com.mitanix.best.oversea.api.unity;

public class FunctionConstant {
	public static final String OnLogin = "OnLogin";
	public static final String OnInit = "OnInit";
	public static final String OnInitHost = "OnInitHost";
	public static final String OnPay = "OnPay";
	public static final String OnLogout = "OnLogout";
	/**
	 * Used for both battery and network updates. Unity tells them apart by the key inside
	 * UPDATE_DEVICE_INFO, either BatteryValue or NetChange.
	 */
	public static final String OnUpdateDeviceInfo = "OnUpdateDeviceInfo";
	public static final String OnSwitchAccount = "OnSwitchAccount";
	public static final String OnHomenetAccount = "OnHomenetAccount";
	public static final String OnBindingAccount = "OnBindingAccount";
	public static final String OnAccountTransfer = "OnAccountTransfer";
	public static final String OnRealNameAuth = "OnRealNameAuth";
	public static final String OnActivePermissions = "OnActivePermissions";
	public static final String OnShareFinish = "OnShareFinish";
	public static final String OnScreenCapture = "OnScreenCapture";
	public static final String OnShowPhoneAlbum = "OnShowPhoneAlbum";
	public static final String OnSelectAvatar = "OnSelectAvatar";

	public static final String OnTrimMemory = "OnTrimMemory";
	public static final String OnLowMemory = "OnLowMemory";

}
