/*
 * Defines the integer result and status codes the SDK reports for network, initialization, login,
 * logout, payment, parameter, sharing, anti-addiction, account switch, transfer, binding,
 * real-name authentication, screenshot and permission outcomes.
 */
package com.mitanix.sdk;

/**
 * Values run from 0 to 27 with no gaps or duplicates, so each outcome can be told apart by value
 * alone; zero is a real code meaning no network, so a caller that treats 0 as unset would mistake
 * it for that outcome.
 */
public class XLCode {
 
	//无网络
	public static final int CODE_NO_NETWORK=0;
	
	//初始化成功
	public static final int CODE_INIT_SUCCESS=1;	
	//初始化失败
	public static final int CODE_INIT_FAIL=2;	
	//尚未初始化
	public static final int CODE_UNINIT=3;
	//登陆成功
	public static final int CODE_LOGIN_SUCCESS=4;
	//登陆失败
	public static final int CODE_LOGIN_FAIL=5;		
	//登录验证超时
	public static final int CODE_LOGIN_TIMEOUT=6;	
	//当前需要登陆
	public static final int CODE_UNLOGIN=7;
	//退出帐号成功
	public static final int CODE_LOGOUT_SUCCESS=8;
	//退出帐号失败
	public static final int CODE_LOGOUT_FAIL=9;
	//支付成功
	public static final int CODE_PAY_SUCCESS=10;		
	//支付失败
	public static final int CODE_PAY_FAIL=11;
	// 参数错误
	public static final int CODE_PARAM_ERROR=12;
	// 参数不完整
	public static final int CODE_PARAM_NOT_COMPLETE=13;

	// 分享成功
	public static final int CODE_SHARE_SUCCESS=14;
	// 分享失败
	public static final int CODE_SHARE_FAILED=15;
	
	// 防沉迷状态结果
	public static final int CODE_ADDICTION_ANTI_RESULT=16;

	// 切换账号成功
	public static final int CODE_SWITCH_SUCCESS=17;
	// 切换账号失败
	public static final int CODE_SWITCH_FAILED=18;

	// 账号转移成功
	public static final int CODE_ACCOUNTTRANSFER_SUCCESS=19;

	// 账号绑定成功
	public static final int CODE_BINDING_SUCCESS=20;

	// 实名认证成功
	public static final int CODE_REALNAME_AUTH_SUCCESS=21;
	// 实名认证失败
	public static final int CODE_REALNAME_AUTH_FAILED=22;
	// 实名认证修改成功
	public static final int CODE_REALNAME_CHANGE_SUCCESS=23;
	// 实名认证修改失败
	public static final int CODE_REALNAME_CHANGE_FAILED=24;

	// 截屏
	public static final int CODE_SCREENCAPTURE=25;
	// 权限申请结果成功
	public static final int CODE_OnActivePermissions_SUCCESS=26;
	// 权限申请结果失败
	public static final int CODE_OnActivePermissions_FAILED=27;
}
