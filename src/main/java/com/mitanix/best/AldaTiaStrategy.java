/*
 * Bridges a game client to a channel SDK: the game calls the `_`-prefixed strategy methods, and
 * results go back as named messages through a `SendMsgUnity` handle. Most methods forward to
 * `XLUserPlugin` or `XLPayPlugin`, and their outcomes arrive later through the listener set in
 * `setListener`. `setConfig` must run first, because it supplies the activity and the message
 * handle that almost every other path uses. After that, `_init` fetches base URLs over HTTP and
 * `_initHost` builds full URLs from them. `_enterServer` and `_startGame` store server and role
 * data, which `_createRole` and `_pay` then reuse to build their payloads.
 */
package com.mitanix.best;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.sdk.IXLSDKListener;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.SDKTools;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.util.Md5Encrypt;
import com.mitanix.util.OrderBean;
import com.mitanix.util.PayJsonData;
import com.mitanix.util.SystemUtil;
import com.mitanix.util.netUtils.XLCWHttpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xlcw.sdk.dataAnalyse.BaseDataTools;
import xlcw.sdk.dataAnalyse.Constant;
import xlcw.sdk.dataAnalyse.DataAnalyseManage;
import xlcw.sdk.dataAnalyse.DataManage.BuffDataManage;
import xlcw.sdk.dataAnalyse.EventData;

public class AldaTiaStrategy implements IGameStrategy {
    /**
     * Single shared instance. It stays null until the first `getInstance` call creates it; later
     * calls return the same object.
     */
    private static AldaTiaStrategy aldaTiaStrategy;
    public static boolean switchFlag = false;
    /*
    日志TAG标签
     */
    private String logTag = "XLSdk1";
    private boolean loginFlag = false;
    private boolean tokenFlag = false;
    private boolean FBLoginFlag = false;
    // 玩家账户唯一识别ID
    private String mGameUID;
    // 玩家签名
    private String mToken;
    private String mRoleCreateTime = "";
    private String mRoleLevelUpTime = "";
    /* 数据采集接口参数开始 */
    private String mRoleId = "";
    /**
     * Role fields start as empty strings. Until `_startGame` and `_enterServer` fill them, order
     * payloads and pay parameters carry "" for role id, role name and server id.
     */
    private String mRoleName = "";
    private String mServerId = "";
    private String mServerName = "";
    private String mBalance = "";
    private String mRoleLevel = "";
    private String mVipLevel = "";
    private String mPartyName = "";
    /**
     * Sub-channel id. `setConfig` sets it from `ChannelUtil`, and for channel b1013 replaces it
     * from an asset file; it is later sent in the login notice URL and in order parameters.
     */
    private String mCchID;
    /**
     * Set only in the b1013 branch of `setConfig`; for other channels it stays null.
     */
    private String mAppID;
    /* 数据采集接口参数结束 */
    // 当前游戏上下文的activity
    private Activity currentActivity;
    /**
     * Null until `setConfig` stores the handle. Listener callbacks and init results all call
     * through it, so `setConfig` has to run before `_init`, `_initHost` or any SDK result arrives.
     */
    private SendMsgUnity msgHandle = null;

    private AldaTiaStrategy() {
    }

    /**
     * 静态方法，获取一个AldaTiaStrategy实例
     *
     * @return
     */
    public static AldaTiaStrategy getInstance() {
        // Created lazily on first use with no locking; every later call gets the same instance.
        if (aldaTiaStrategy == null) {
            aldaTiaStrategy = new AldaTiaStrategy();
        }
        return aldaTiaStrategy;
    }

    /**
     * 传入Activity供插件内部使用
     *
     * @param activity
     */
    public void setConfig(Activity activity, SendMsgUnity sendMsgUnity) {
        // The activity and handle are stored before the channel lookup and the analytics init,
        // because both of those read `currentActivity`.
        currentActivity = activity;
        msgHandle = sendMsgUnity;
        UnityPlayProxy.install(activity, sendMsgUnity);
        // 获取子渠道号
        mCchID = ChannelUtil.getChannel(currentActivity, XLSDK.getInstance().getCCHID());
        //获取合作者传的cch_id
        if (XLSDK.getInstance().getCurrChannel().equals("b1013")) {
            // For channel b1013 the sub-channel and app ids come from the asset file instead,
            // overriding the `ChannelUtil` result. If a key is absent, `Map.get` gives null and
            // that null is stored.
            Map<String, String> configProp = SDKTools.getAssetPropConfig(currentActivity, "sjoys_app.ini");
            mCchID = configProp.get("cch_id");
            mAppID = configProp.get("app_id");
            Log.d(logTag, "mCchID = " + mCchID + ";mAppID = " + mAppID);
        }
        // The analytics address is set before `init`, so initialisation already has its target
        // URL.
        DataAnalyseManage.getInstance().setHttpAddress(XLSDK.getInstance().getXLDataUrl());
        DataAnalyseManage.getInstance().init(currentActivity, _getChannelId(), _getAppVersionName(), mCchID, XLSDK.getInstance().getXLDataArea(), _getGameId(), XLSDK.getInstance().getXLIsImei());
        Log.d(logTag, "setConfig");
    }

    /**
     * 回调监听
     *
     * @param activity
     * @param bundle
     */
    public void setListener(Activity activity, Bundle bundle) {
        Log.d(logTag, "setListener >>");
        // Registers one listener that turns each SDK result code into a message named for the
        // action. Status 0 means success and 1 means failure. Only the login, binding and
        // real-name success cases also send a JSON payload.
        XLSDK.getInstance().setSDKListener(new IXLSDKListener() {
            @Override
            public void onResult(int resultCode, String resultMsg, Bundle bundle) {
                switch (resultCode) {
                    case XLCode.CODE_LOGIN_SUCCESS:
                        Log.d(logTag, "LOGIN_SUCCESS = " + resultMsg + "\nBundle >> " + bundle.toString());
                        // 获取渠道登陆的账户唯一ID（非玩家个人信息，用于标识账户信息）
                        mGameUID = bundle.getString("gameUid");
                        // 获取渠道账户标识验证信息（通过此标识向后台验证用户身份）
                        mToken = bundle.getString("gameToken");
                        String nickName = bundle.getString("nickName");
                        // The account id is handed to analytics before the game is told about the
                        // login, so later analytics events carry it.
                        DataAnalyseManage.getInstance().setOpenId(mGameUID);
                        // Login payload for the game: token and openid come from the bundle, while
                        // the app, channel and SDK identifiers are read from the SDK at this
                        // moment.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("token", mToken);
                            jsonObject.put("openid", mGameUID);
                            jsonObject.put("nickname", nickName);
                            jsonObject.put("appid", _getGameId());
                            jsonObject.put("sub_channel_id", XLSDK.getInstance().getCCHID());
                            jsonObject.put("sdktype", XLSDK.getInstance().getSDKType());
                            jsonObject.put("channel_id", XLSDK.getInstance().getCurrChannel());
                            // "1" marks Android here, matching the os value used in order
                            // parameters.
                            jsonObject.put("os", "1");
                            jsonObject.put("cp_app_id", _getAppId());
                            jsonObject.put("exdata", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(logTag, "GameUID = " + mGameUID + "NickName = " + nickName);
                        // The three-argument `ToJson` attaches the payload string; the
                        // two-argument form used in other cases sends only the action name and
                        // status.
                        String succeedMsg = msgHandle.ToJson("OnLogin", 0, jsonObject.toString());
                        Log.d(logTag, "登陆参数===" + succeedMsg);
                        msgHandle.CallUnity(succeedMsg);
                        break;
                    case XLCode.CODE_LOGIN_FAIL:
                        Log.d(logTag, "LOGIN_FAIL = " + resultMsg);
                        JSONObject failObject = new JSONObject();
                        try {
                            failObject.put("msg", resultMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A failed login passes the SDK's message text along under "msg".
                        String failMsg = msgHandle.ToJson("OnLogin", 1, failObject.toString());
                        msgHandle.CallUnity(failMsg);
                        break;
                    case XLCode.CODE_LOGOUT_SUCCESS:
                        Log.d(logTag, "LOGOUT_SUCCESS = " + resultMsg);
                        String logoutSuccess = msgHandle.ToJson("OnLogout", 0);
                        msgHandle.CallUnity(logoutSuccess);
                        break;
                    case XLCode.CODE_LOGOUT_FAIL:
                        String logoutFail = msgHandle.ToJson("OnLogout", 1);
                        msgHandle.CallUnity(logoutFail);
                        break;
                    case XLCode.CODE_PAY_SUCCESS:
                        Log.d(logTag, "PAY_SUCCESS = " + resultMsg);
                        String paySuccess = msgHandle.ToJson("OnPay", 0);
                        msgHandle.CallUnity(paySuccess);
                        break;
                    case XLCode.CODE_PAY_FAIL:
                        Log.d(logTag, "PAY_FAIL = " + resultMsg);
                        String payFail = msgHandle.ToJson("OnPay", 1);
                        msgHandle.CallUnity(payFail);
                        break;
                    case XLCode.CODE_SWITCH_SUCCESS:
                        Log.d(logTag, "SWITCH_SUCCESS = " + resultMsg);
                        String switchSuccess = msgHandle.ToJson("OnSwitchAccount", 0);
                        msgHandle.CallUnity(switchSuccess);
                        break;
                    case XLCode.CODE_SWITCH_FAILED:
                        Log.d(logTag, "SWITCH_FAILED = " + resultMsg);
                        String switchFail = msgHandle.ToJson("OnSwitchAccount", 1);
                        msgHandle.CallUnity(switchFail);
                        break;
                    case XLCode.CODE_BINDING_SUCCESS:
                        // Binding reads the uid and token from this callback's bundle. It does not
                        // update the `mGameUID` or `mToken` stored at login.
                        JSONObject phoneJson = new JSONObject();
                        try {
                            phoneJson.put("openid", bundle.getString("gameUid"));
                            phoneJson.put("token", bundle.getString("gameToken"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String bindingPhone = msgHandle.ToJson("OnBindingAccount", 0, phoneJson.toString());
                        msgHandle.CallUnity(bindingPhone);
                        break;
                    case XLCode.CODE_REALNAME_AUTH_SUCCESS:
                        // Both successful authentication and a successful change report
                        // `OnRealNameAuth` with status 0 and the age string. Their failure cases
                        // send status 1 with no payload.
                        String astrictAge = bundle.getString("age");
                        sendRealNameInfo("OnRealNameAuth", 0, astrictAge);
                        break;
                    case XLCode.CODE_REALNAME_AUTH_FAILED:
                        String realnameFailMsg = msgHandle.ToJson("OnRealNameAuth", 1);
                        msgHandle.CallUnity(realnameFailMsg);
                        break;
                    case XLCode.CODE_REALNAME_CHANGE_SUCCESS:
                        String changedAge = bundle.getString("age");
                        sendRealNameInfo("OnRealNameAuth", 0, changedAge);
                        break;
                    case XLCode.CODE_REALNAME_CHANGE_FAILED:
                        String realnameChangeFailMsg = msgHandle.ToJson("OnRealNameAuth", 1);
                        msgHandle.CallUnity(realnameChangeFailMsg);
                        break;
                    case XLCode.CODE_SCREENCAPTURE:
                        String screenCapture = msgHandle.ToJson("OnScreenCapture", 0);
                        msgHandle.CallUnity(screenCapture);
                        break;
                    case XLCode.CODE_OnActivePermissions_SUCCESS:
                        String permissionsSuccess = msgHandle.ToJson("OnActivePermissions", 0);
                        msgHandle.CallUnity(permissionsSuccess);
                        break;
                    case XLCode.CODE_OnActivePermissions_FAILED:
                        String permissionsFail = msgHandle.ToJson("OnActivePermissions", 1);
                        msgHandle.CallUnity(permissionsFail);
                        break;
                    // Result codes not listed here are ignored, and nothing is sent to the game.
                    default:
                        break;
                }
            }
        });
    }


    /**
     * CP获取到的配置文件地址，逐一初始化给SDK使用
     */
    @Override
    public void _init() {
        // Initialisation consists only of fetching the remote configuration; the `OnInit` result
        // reaches the game from `initAllConfigUrl` or `parseRetData`.
        Log.d(logTag, "_init>>");
        initAllConfigUrl();
    }

    /**
     * Resource version last passed to `_initHost`; it is used as the ver query value in the
     * resource update URL.
     */
    private String res_version;
    /**
     * Fields with the pre_ prefix hold the base URLs from the remote config. The plain fields hold
     * the full URLs that `_initHost` builds from them by adding query strings. All are static, so
     * every caller sees the same values.
     */
    private static String gate_way_url, pre_gate_way_url;
    private static String res_update_url, pre_res_update_url;
    private static String while_playing_url, pre_while_playing_url;
    private static String login_notice_url, pre_login_notice_url;
    /**
     * Both are filled by `parseRetData`. `_pay` posts orders to `generate_order_url` and sends
     * `pay_notify_env` in the order parameters, so `_init` has to succeed before paying.
     */
    private static String generate_order_url, pay_notify_env;

    /**
     * Makes a blocking GET to the configured URL, so the calling thread waits for the response or
     * the 5-second connect timeout. A 200 reply goes to `parseRetData`; any other code or any
     * exception sends `OnInit` with status 1.
     */
    public void initAllConfigUrl() {
        HttpURLConnection conn = null;
        try {
            String configUrl = XLSDK.getInstance().getConfigUrl();
            Log.d(logTag, XLSDK.getInstance().getConfigUrl());
            String appVersion = _getAppVersionName();
            String packageName = APKVersionUtils.getPackageName(currentActivity);
            StringBuilder builder = new StringBuilder(configUrl);
            builder.append("?bin_ver=").append(appVersion).append("&bin_name=").append(packageName).append("&channel=").append(_getChannelId());
            Log.d(logTag, "initAllConfigUrl  url >>" + builder.toString());
            URL url = new URL(builder.toString());
            conn = (HttpURLConnection) url.openConnection();  //获取链接对象
            conn.setConnectTimeout(5000); //设置网络连接超时
            conn.setRequestMethod("GET"); //设置请求方式,此处为get请求。还有其他请求方式
            // `getResponseCode` sends the request. Only exactly 200 counts as success.
            int responseCode = conn.getResponseCode(); //发起请求，并返回http响应码
            if (responseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream())); //获取BufferReader对象，用于高效流读取数据、
                String line = null; //设置行
                StringBuffer buffer = new StringBuffer(); //存放最终的字符串
                // Lines are joined without separators, so line breaks in the body are dropped;
                // this is harmless for JSON.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                Log.d(logTag, "_init config result>>" + buffer.toString());
                parseRetData(buffer.toString());
                conn.disconnect(); //当程序不再用到conn的时候才调用
            } else {
                String configFail = msgHandle.ToJson("OnInit", 1);
                msgHandle.CallUnity(configFail);
            }
        } catch (Exception e) {
            Log.d(logTag, "_init fail");
            String initFail = msgHandle.ToJson("OnInit", 1);
            msgHandle.CallUnity(initFail);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Expects {"status":0,"data":...} with six string keys inside data. A missing key makes
     * `getString` throw, and the catch reports `OnInit` 1. Fields assigned before the missing key
     * keep their new values. `OnInit` 0 is sent only after all six are stored.
     */
    private void parseRetData(String configJson) {
        try {
            JSONObject object = new JSONObject(configJson);
            // A non-zero status means the server refused the request, so nothing is stored and the
            // game gets `OnInit` 1.
            int status = object.getInt("status");
            if (status != 0) {
                String initFail = msgHandle.ToJson("OnInit", 1);
                msgHandle.CallUnity(initFail);
                return;
            }
            // `getString` returns the JSON text of a nested object as well as a plain string, so
            // data may be either an object or a string holding JSON before it is parsed again.
            String data = object.getString("data");
            JSONObject dataObject = new JSONObject(data);
            pre_res_update_url = dataObject.getString("res_update_url");
            pre_gate_way_url = dataObject.getString("gate_way_url");
            pre_while_playing_url = dataObject.getString("while_playing_url");
            pre_login_notice_url = dataObject.getString("login_notice_url");
            generate_order_url = dataObject.getString("generate_order_url");
            pay_notify_env = dataObject.getString("pay_notify_env");
            String configSuccess = msgHandle.ToJson("OnInit", 0);
            msgHandle.CallUnity(configSuccess);
        } catch (Exception e) {
            Log.d(logTag, "_init fail2");
            String initFail = msgHandle.ToJson("OnInit", 1);
            msgHandle.CallUnity(initFail);
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏的配置地址
     */
    @Override
    public void _initHost(String gameVersion) {
        Log.d(logTag, "_initHost   start>>");
        // Stored first, so the resource update URL below uses the version passed in this call.
        res_version = gameVersion;
        HttpURLConnection conn = null;
        try {
            String channelId = _getChannelId();
            String binVer = _getAppVersionName();
            // Depends on `pre_gate_way_url` from a successful `_init`. If it is still null, the
            // `StringBuilder` constructor throws `NullPointerException`, and the catch reports
            // `OnInitHost` 1.
            StringBuilder builder = new StringBuilder(pre_gate_way_url);
            builder.append("?version=").append(binVer).append("&channel=").append(channelId);
            StringBuilder resUpdateBuilder = new StringBuilder(pre_res_update_url);
            // Example: base "R", channel "b2011", gameVersion "1.0.3" and binVer "2.0" give
            // "R?game_id=2&os=android&channelId=b2011&ver=1.0.3&binVer=2.0". game_id is always "2"
            // here.
            resUpdateBuilder.append("?game_id=").append("2").append("&os=").append("android").append("&channelId=").append(channelId).append("&ver=").append(res_version).append("&binVer=").append(binVer);
            StringBuilder playingBuilder = new StringBuilder(pre_while_playing_url);
            playingBuilder.append("?version=").append(binVer).append("&channel=").append(channelId).append("&os=").append("android");
            StringBuilder loginNotice = new StringBuilder(pre_login_notice_url);
            // Uses the sub-channel id resolved in `setConfig`, so that has to run first or the
            // value is null.
            loginNotice.append("?channel_id=").append(channelId).append("&sub_channel_id=").append(mCchID);
            // All four full URLs are stored before the request is made, so the getters return them
            // even if the gateway call below fails.
            gate_way_url = builder.toString();
            res_update_url = resUpdateBuilder.toString();
            while_playing_url = playingBuilder.toString();
            login_notice_url = loginNotice.toString();
            Log.d(logTag, "_initHost  url >>" + gate_way_url);
            URL url = new URL(gate_way_url);
            conn = (HttpURLConnection) url.openConnection();  //获取链接对象
            conn.setConnectTimeout(5000); //设置网络连接超时
            conn.setRequestMethod("GET"); //设置请求方式,此处为get请求。还有其他请求方式
            int responseCode = conn.getResponseCode(); //发起请求，并返回http响应码
            if (responseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream())); //获取BufferReader对象，用于高效流读取数据、
                String line = null; //设置行
                StringBuffer buffer = new StringBuffer(); //存放最终的字符串
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                // The gateway body goes to the game unparsed as the `OnInitHost` payload.
                String initHostSuccess = msgHandle.ToJson("OnInitHost", 0, buffer.toString());
                msgHandle.CallUnity(initHostSuccess);
                Log.d(logTag, "_initHost>>" + initHostSuccess);
                conn.disconnect(); //当程序不再用到conn的时候才调用
            } else {
                String initHostFail = msgHandle.ToJson("OnInitHost", 1);
                msgHandle.CallUnity(initHostFail);
            }
        } catch (Exception e) {
            String initHostFail = msgHandle.ToJson("OnInitHost", 1);
            msgHandle.CallUnity(initHostFail);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 登陆
     */
    @Override
    public void _login() {
        Log.d(logTag, "_login >> ");
        // The login outcome arrives asynchronously through the `CODE_LOGIN_*` cases of the
        // listener, not as a return value.
        XLUserPlugin.getInstance().login();
    }

    /**
     * token验证接口，调用此接口前需要用户先进行登录操作
     *
     * @param jsonData
     */
    @Override
    public void _tokenVerify(String jsonData) {
        Log.d(logTag, "_tokenVerify >> jsonData=" + jsonData);
        // The data is passed to the plugin before being parsed. The parsing below only logs; a
        // missing isSuccess or isNewAccount key throws `JSONException`, which is caught and has no
        // other effect.
        XLUserPlugin.getInstance().tokenVerify(jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            if (isSuccess) {
                boolean isNewAccount = jsonObject.getBoolean("isNewAccount");
                Log.d(logTag, "_tokenVerify >> isSuccess=" + isSuccess + "\n" + "isNewAccount=" + isNewAccount);
            } else {
                Log.d(logTag, "_tokenVerify >> isSuccess=" + isSuccess + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏服
     *
     * @param jsonData
     */
    @Override
    public void _enterServer(String jsonData) {
        Log.d(logTag, "_enterServer >> jsonData=" + jsonData);
        try {
            // Server id and name are kept for `_createRole`, `_startGame`, `_pay` and the login
            // notice. If serverName is missing, serverId has already been updated while serverName
            // keeps its old value.
            JSONObject jsonObject = new JSONObject(jsonData);
            mServerId = jsonObject.getString("serverId");
            mServerName = jsonObject.getString("serverName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色
     *
     * @param jsonData
     */
    @Override
    public void _createRole(String jsonData) {
        Log.d(logTag, "_createRole >> jsonData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The stored server fields overwrite any serverName or serverId in the incoming JSON.
            // A parse error means `createRole` is not called.
            jsonObject.put("serverName", mServerName);
            jsonObject.put("serverId", mServerId);
            XLUserPlugin.getInstance().createRole(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏，开始游戏
     *
     * @param jsonData
     */
    @Override
    public void _startGame(String jsonData) {
        Log.d(logTag, "_startGame >> jsonData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Each key is required. If one is missing, the fields after it keep their old values
            // and `enterGame` is not called. The stored role data is later used by `_pay` and
            // `_correlationPhone`.
            mRoleName = jsonObject.getString("roleName");
            mRoleId = jsonObject.getString("roleId");
            mRoleLevel = jsonObject.getString("roleLevel");
            mBalance = jsonObject.getString("balance");
            mVipLevel = jsonObject.getString("vipLevel");
            mPartyName = jsonObject.getString("partyName");
            jsonObject.put("serverId", mServerId);
            jsonObject.put("serverName", mServerName);
            XLUserPlugin.getInstance().enterGame(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级
     *
     * @param jsonData
     */
    @Override
    public void _roleUpgrade(String jsonData) {
        Log.d(logTag, "_roleUpgrade >> jsonData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Only the level is cached. `roleGradeUp` receives the original string even when
            // parsing fails, because the call sits outside the try block.
            mRoleLevel = jsonObject.getString("roleLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLUserPlugin.getInstance().roleGradeUp(jsonData);
    }

    /**
     * 构建越南渠道的支付参数
     *
     * @param payPar
     * @param payJsonBean
     * @return
     */
    private HashMap<String, String> buildV1001Par(String payPar, PayJsonData payJsonBean) {
        // Compared with the default map in `_pay`, this one leaves out sub_chan_merchant, os,
        // uuid, device, game_version and extra_data. The signature is therefore computed over the
        // smaller set.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pay_notify_env", pay_notify_env);// 获取配置中的游戏支付回调地址
        param.put("app_id", _getGameId());// 收费接口使用。SDK游戏号
        param.put("channel_id", _getChannelId());// 收费接口使用。SDK渠道号
        param.put("account_id", payJsonBean.getAccountId());
        // The price is multiplied by 100 for the amount field: a price of 6 gives "600".
        param.put("amount", String.valueOf(payJsonBean.getPrice() * 100));// 支付价格
        param.put("item_id", payJsonBean.getGoodId());// SDK商品Id
        param.put("item_name", payJsonBean.getProductName());// 商品名称
        param.put("order_type", "1");// 收费类型参数，游戏充值的固定值1
        param.put("role_id", mRoleId);// 游戏角色Id
        param.put("role_name", mRoleName);// 角色名称
        param.put("server_id", mServerId);// 区服id
        param.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());// SDK类型，游戏参数
        // Unix time in seconds, not milliseconds.
        param.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        param.put("is_generate_sign", XLSDK.getInstance().isSDKSign());//是否开启新版支付验签
        param.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), payPar));//额外的--生成签名  渠道额外的-- 生成签名参数
        // The signature is computed while the map does not yet hold "sign", and is then added
        // under that key.
        param.put("sign", Md5Encrypt.createSign(param, XLSDK.getInstance().getAppSecret()));
        return param;
    }

    /**
     * 支付
     *
     * @param jsonData
     */
    @Override
    public void _pay(String jsonData) {
        Log.d(logTag, "_pay >> jsonData=" + jsonData);
        PayParams payParams = new PayParams();
        // Invalid JSON makes Gson throw `JsonSyntaxException`, which this method does not catch,
        // so it propagates to the caller before any order is created.
        PayJsonData payJsonBean = new Gson().fromJson(jsonData, PayJsonData.class);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pay_notify_env", pay_notify_env);// 获取配置中的游戏支付回调地址
        param.put("app_id", _getGameId());// 收费接口使用。SDK游戏号
        param.put("channel_id", _getChannelId());// 收费接口使用。SDK渠道号
        param.put("sub_chan_merchant", mCchID);// 收费接口使用。SDK子渠道号（合作者id）
        param.put("os", "1");// 1：安卓设备 2：ios设备
        param.put("uuid", mGameUID);// SDK用户Id
        param.put("account_id", payJsonBean.getAccountId());
        // Kept as an int because it serves two purposes: multiplied by 100 for the order amount
        // and passed unchanged to `PayParams`.
        int price = payJsonBean.getPrice();
        param.put("amount", String.valueOf(price * 100));// 支付价格
        param.put("device", SystemUtil.getSystemModel());// 手机型号或操作系统
        param.put("game_version", payJsonBean.getVersion());// 游戏版本
        param.put("item_id", payJsonBean.getGoodId());// SDK商品Id
        param.put("item_name", payJsonBean.getProductName());// 商品名称
        param.put("order_type", "1");// 收费类型参数，游戏充值的固定值1
        param.put("role_id", mRoleId);// 游戏角色Id
        param.put("role_name", mRoleName);// 角色名称
        param.put("server_id", mServerId);// 区服id
        param.put("extra_data", payJsonBean.getExtBase());// 游戏自定义数据
        param.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());// SDK类型，游戏参数
        param.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        param.put("is_generate_sign", XLSDK.getInstance().isSDKSign());//是否开启新版支付验签
        param.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), jsonData));//额外的 -- 生成签名  渠道额外的-- 生成签名参数
        // Added last, so the signature input holds every other entry in the map.
        param.put("sign", Md5Encrypt.createSign(param, XLSDK.getInstance().getAppSecret()));
        JSONObject jsonObject = new JSONObject(param);
        // For channel V1001 the whole default map is discarded and replaced by the `buildV1001Par`
        // map, signature included.
        if (_getChannelId().equals("V1001")) {
            Log.w(logTag, "越南渠道，使用特殊的支付参数...");
            HashMap<String, String> map = buildV1001Par(jsonData, payJsonBean);
            jsonObject = new JSONObject(map);
        }
        // Blocking POST of the order body to the URL from the config. The response is parsed as an
        // `OrderBean` below.
        String response = XLCWHttpUtil.HttpPostByJson(generate_order_url, jsonObject.toString());
        Log.w("TAG", "创建本地订单响应：" + response);
        OrderBean orderBean = null;
        try {
            orderBean = new Gson().fromJson(response, OrderBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The SDK payment starts only if the response parsed and its status is 0. A null or
        // unparseable response leaves `orderBean` null, so a toast is shown and the SDK is not
        // called.
        if (orderBean != null && orderBean.getStatus() == 0) {
            Log.w(logTag, "服务器返回的订单号：" + orderBean.getData().getOrder_id());
            Log.w(logTag, "服务器返回的签名：" + orderBean.getData().getSign());
            // The server's order id and signature travel with the payment; the result comes back
            // through the `CODE_PAY_*` listener cases.
            payParams.setOrderID(orderBean.getData().getOrder_id());// 本地订单号
            payParams.setSign(orderBean.getData().getSign());// 签名信息
            payParams.setPackageName(_getAppVersionName());// 游戏当前的版本号
            payParams.setAccountUid(mGameUID);// 用户Id
            payParams.setRoleName(mRoleName);// 角色名称
            payParams.setPrice(price);// 本次支付价格 单位元
            // productNumber has to be an integer string; otherwise `parseInt` throws
            // `NumberFormatException`, which this method does not catch.
            payParams.setBuyNum(Integer.parseInt(payJsonBean.getProductNumber()));// 购买数量
            payParams.setServerId(mServerId);// 区服Id
            payParams.setServerName(mServerName);// 区服名称
            payParams.setRoleLevel(mRoleLevel);// 角色等级
            payParams.setRoleId(mRoleId);// 角色Id
            payParams.setProductId(payJsonBean.getProductId());// SDK商品Id
            payParams.setProductName(payJsonBean.getProductName());// 支付物品名称
            payParams.setProductDesc(payJsonBean.getProductDesc());// 支付物品描述
            payParams.setVip(payJsonBean.getVipLevel());// 角色vip等级
            payParams.setExtension(_getGameId());
            payParams.setPayNotifyUrl("");
            XLPayPlugin.getInstance().pay(payParams);
        } else {
            Toast.makeText(currentActivity, "创建订单失败", Toast.LENGTH_SHORT).show();
            Log.w(logTag, "创建订单失败：" + response);
        }
    }

    /**
     * 生成渠道所需要的特殊字符串，由渠道对外部给出，格式要求：{"key1":"value1","key2":"value2",...}
     *
     * @param channelId
     * @param parJson
     * @return
     */
    private String preSign(String channelId, String parJson) {
        // Returns the JSON text of `signJson`. Only channel b2011 fills it, for example
        // productNumber "60" and price "6" give game_money "60", money "6", an empty notify_url
        // and out_trade_no "test". Every other channel gets "{}".
        JSONObject pay = null;
        try {
            pay = new JSONObject(parJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject signJson = new JSONObject();
        switch (channelId) {
            case "b2011":
                try {
                    signJson.put("game_money", pay.getString("productNumber"));
                    signJson.put("money", pay.getString("price"));
                    signJson.put("notify_url", "");
                    signJson.put("out_trade_no", "test");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "b2012":
                Log.d(logTag, "这是字符串b2012");
                break;
            case "b2013":
                Log.d(logTag, "这是字符串b2013");
                break;
        }
        return signJson.toString();
    }

    /**
     * 退出登陆
     */
    @Override
    public void _logout() {
        Log.d(logTag, "_logout >>");
        XLUserPlugin.getInstance().logout();
    }

    @Override
    public void _serviceCenter(String jsonData) {
        // The service-centre request is passed unchanged to the plugin's `customMethodOne`.
        XLUserPlugin.getInstance().customMethodOne(jsonData);
    }

    @Override
    public void _switchUser() {
        Log.d(logTag, "_switchUser >> ");
        XLUserPlugin.getInstance().switchAccount();
    }

    @Override
    public String _getAppId() {
        return XLSDK.getInstance().getAppID();
    }

    @Override
    public String _getAppKey() {
        return XLSDK.getInstance().getAppKey();
    }

    @Override
    public String _getAppSecret() {
        return XLSDK.getInstance().getAppSecret();
    }

    @Override
    public String _getRadioRoomId() {
        // No room id is provided; callers always get an empty string.
        return "";
    }

    @Override
    public String _getRadioImRoomId() {
        return "";
    }

    /**
     * 获取游戏version code
     */
    @Override
    public int _getAppVersionCode() {
        // Read from the package of the activity stored in `setConfig`.
        return APKVersionUtils.getVersionCode(currentActivity);
    }

    /**
     * 获取游戏version name
     */
    @Override
    public String _getAppVersionName() {
        return APKVersionUtils.getVerName(currentActivity);
    }

    /**
     * 获取渠道号
     */
    @Override
    public String _getChannelId() {
        return XLSDK.getInstance().getCurrChannel();
    }

    @Override
    public String _getDeviceId() {
        // The device id comes from the analytics library, not from the SDK.
        return BaseDataTools.getUUid();
    }

    @Override
    public void _share(String params) {

    }

    @Override
    public void _accountTransfer(String jsonData) {
        Log.d(logTag, "_accountTransfer >> jsonData=" + jsonData);
    }

    @Override
    public void _showFunShowVip() {
    }

    @Override
    public void _homenetAccount() {
        Log.d(logTag, "_homeNetAccount >>");
    }

    @Override
    public void _gameEvent(String jsonData) {
        Log.d(logTag, "_gameEvent >> jsonData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // isSelfSDK is required. True sends the event to the built-in analytics `EventData`;
            // false sends it to the plugin. A missing key throws `JSONException`, which is caught,
            // and the event is dropped.
            boolean isSelfAnalyse = jsonObject.getBoolean("isSelfSDK");
            if (isSelfAnalyse) {// 是否使用自己的数据采集
                EventData.getInstance().custom(jsonData);
            } else {
                XLAnalyticsPlugin.getInstance().gameEvent(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void _activePermissions(String jsonPermission) {
        Log.d(logTag, "_activePermissions >> jsonData=" + jsonPermission);
        XLUserPlugin.getInstance().activePermissions(jsonPermission);
    }

    @Override
    public void _flushData() {
        Log.d(logTag, "_flushData >> ");
    }

    @Override
    public boolean _useSelfSDK() {
        // Always false in this implementation.
        return false;
    }

    @Override
    public void _killGame() {
        Log.d(logTag, "_killGame >> ");
        XLUserPlugin.getInstance().exit();
    }

    @Override
    public void _faceBookLogin() {
        Log.d(logTag, "_faceBookLogin >> ");
    }

    @Override
    public boolean _apiAvailable(int apiNumber) {
        // Reports every API number as available.
        return true;
    }

    @Override
    public String _getGateWayUrl() {
        // Null until `_initHost` has built the full gateway URL.
        return gate_way_url;
    }

    @Override
    public String _getVerUpdateUrl() {
        Log.d(logTag, "热更地址》》》》》" + pre_res_update_url);
        // Returns the base value stored by `parseRetData`, so it is available once `_init` has
        // succeeded.
        return pre_res_update_url;
    }

    @Override
    public String _getPlayingDownLoadUrl() {
        return while_playing_url;
    }

    @Override
    public String _getLoginNotice() {
        Log.d(logTag, "login_notice_url ==" + login_notice_url);
        return login_notice_url;
    }

    @Override
    public String _getPayNotifyEnv() {
        return pay_notify_env;
    }

    @Override
    public int _getSdkType() {
        // The platform value for "sdktype" has to be numeric; otherwise `parseInt` throws
        // `NumberFormatException`.
        return Integer.parseInt(PlatFormUtils.getValueByName(currentActivity, "sdktype"));
    }

    @Override
    public String _getGameId() {
        return XLSDK.getInstance().getGameID();

    }

    @Override
    public String _getCCHId() {
        return mCchID;
    }

    @Override
    public String _getImei() {
        // Returns the second element of the shared analytics array.
        return Constant.data_imei[1];
    }

    @Override
    public void _gameCoin(String jsonData) {
        Log.d(logTag, "_gameCoin >>  jsonData=" + jsonData);
    }

    @Override
    public void _realNameAuth() {
        XLUserPlugin.getInstance().realNameAuth();
    }

    @Override
    public void _realNameChange() {
        XLUserPlugin.getInstance().realNameChange();
    }

    @Override
    public void _faceBookFanpage() {
        XLUserPlugin.getInstance().faceBookFanpage();
    }

    @Override
    public void _correlationPhone() {
        Log.d(logTag, "_correlationPhone");
        // Sends the role id and level stored by `_startGame` or `_roleUpgrade`; before those run,
        // both are "".
        XLUserPlugin.getInstance().correlationPhone(mRoleId, mRoleLevel);
    }

    /**
     * Wraps the age string in {"age":...} and sends it under the given action name and status. A
     * `JSONException` is caught, and then no message is sent.
     */
    private void sendRealNameInfo(String method, int status, String realnameInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("age", realnameInfo);
            String realnameJson = msgHandle.ToJson(method, status, jsonObject.toString());
            Log.w(logTag, "实名信息：" + realnameJson);
            msgHandle.CallUnity(realnameJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void _setSendDataTime(int time) {
        // Writes the shared static send interval in `Constant`, which affects every user of that
        // class.
        Constant.SEND_DATA_TIME = time;
    }

    public String _getBaseJson() {
        JSONObject jsonObject = new JSONObject();
        // `getBaseJson` fills in the empty object and returns it; its text is what the caller
        // receives.
        jsonObject = BuffDataManage.getInstance().getBaseJson(jsonObject);
        return jsonObject.toString();
    }
}
