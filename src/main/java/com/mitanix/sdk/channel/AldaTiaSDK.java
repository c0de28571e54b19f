/*
 * Bridges the host XLSDK to the NPPlayGameSDK client: initSDK registers activity lifecycle
 * callbacks and an NP service listener, and the host's login, pay, permission and dialog calls are
 * then forwarded here. Sign-in results arrive asynchronously through the listener, which caches
 * GameUID and token. login() later replays those cached values unless a sign-out has set
 * logoutFlag. Payment runs as an activity started for result with GBilling_REQUEST, and the
 * registered onActivityResult reports its outcome to XLSDK and logs purchase events. enterGame
 * caches role and server ids that roleGradeUp later passes to the rating dialog.
 */
package com.mitanix.sdk.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.aldatia.authclient_three.NPCallBackKeys;
import com.aldatia.authclient_three.NPPlayGameKeys;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPDialog;
import com.mitanix.sdk.ActivityCallbackAdapter;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.SDKParams;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.evaluate.XLNPSDKEvaluate;
import com.mitanix.sdk.event.XLNPSDKEvent;
import com.mitanix.utils.AskForPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single bridge between the host SDK and the AldaTia client; every public entry point reaches it
 * through getInstance(), so all fields are shared process-wide.
 */
public class AldaTiaSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AldaTiaSDK instance;
    /**
     * Assigned in initSDK; the methods that null-check it return quietly when called before
     * initialization.
     */
    private NPPlayGameSDK npPlayGameSDK;

    private String appID;
    private String appKey;
    /**
     * Set by a SignOutSuccess event and cleared by the two sign-in success events; it decides
     * whether login() shows the login dialog or replays the cached credentials.
     */
    private boolean logoutFlag = false;

    /**
     * Read by showVIPDialog, roleGradeUp and activePermissions; only the two-argument initSDK
     * assigns it.
     */
    private Activity context;

    /**
     * Startup permission list and its prompt text; desc pairs a title and a body with the single
     * entry of permission, and onCreate passes both to AskForPermissions together.
     */
    public static  String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static  String[][] desc = {{"距離開啟遊戲還差一步", "為保障您完整體驗本遊戲的所有功能，請點選下一步，並允許相關儲存權限。\n【此動作並不會曝光您的個人資訊】\n\n完成相關資源下載後，即可開始遊戲。"}};

    private static final String TAG = "XLSdk";

    private AldaTiaSDK(){
    }

    public static  AldaTiaSDK getInstance(){
        if (instance == null){
            instance = new AldaTiaSDK();
        }
        return instance;
    }

    /**
     * appID is later passed to the rating dialog in roleGradeUp.
     */
    private void parseSDKParams(SDKParams sdkParams){
        appID = sdkParams.getString("AppId");
        appKey = sdkParams.getString("AppKey");
    }

    /**
     * Entry used by AldaTiaUser; it stores the activity used later by runOnUiThread and dialogs,
     * so methods touching context must not run before this.
     */
    public void initSDK(Activity activity, SDKParams sdkParams){
        this.context = activity;
        parseSDKParams(sdkParams);
        initSDK(activity);
    }

    /**
     * Wires things in order: host activity callbacks, then the NP service listener, then event
     * logging and the toolbar VIP listener. npPlayGameSDK is assigned first because the callbacks,
     * the listener and setToolListVipListener all use it.
     */
    public void initSDK(final Activity activity){
        Log.d(TAG, "AldaTiaSDK initSDK");
        npPlayGameSDK = NPPlayGameSDK.getInstance();

        XLSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "setActivityCallback onCreate ");
                // Firebase is initialized inside the host activity's onCreate callback, and the
                // permission check is posted to that activity's UI thread.
                FirebaseApp.initializeApp(activity);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 參數：Activity、字串陣列（權限與顯示用文字）、boolean（選擇是否要退出遊戲）
                        AskForPermissions.init(activity,permission,desc,true);
                        AskForPermissions.checkPermission();

                    }
                });

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Request code 9001 is handed to the AldaTia client unchanged; any other caller
                // must avoid reusing it.
                if (requestCode == 9001) {
                    npPlayGameSDK.onActivityResult(9001, resultCode, data);
                } else if (requestCode == AldaTiaGBillingV3.GBilling_REQUEST) {
                    if (data != null) {
                        int code = data.getExtras().getInt(AldaTiaGBillingV3.code);
                        String message = data.getExtras().getString(AldaTiaGBillingV3.message);
                        Bundle bundle = new Bundle();
                        bundle.putString("payMessage",message);
                        bundle.putInt("payCode",code);
                        Log.d(TAG, "code =" + code + ", message=" + message);
                        if (code == 1) {
                            // On success XLSDK receives null extras; the trade id and the Data
                            // bundle are only logged.
                            Log.d(TAG, "pay success tradeId=" + data.getExtras().getString(AldaTiaGBillingV3.Tradeid)
                                    + ",bundle=" + data.getExtras().getBundle("Data"));
                            payEvent("purchase_ok");
                            XLSDK.getInstance().onResult(XLCode.CODE_PAY_SUCCESS, "支付成功",null);
                        }else {
                            XLSDK.getInstance().onResult(XLCode.CODE_PAY_FAIL, "支付失败",bundle);
                            payEvent("purchase_cancel");
                            if (code == -11){
                                Toast.makeText(activity,"訪客狀態無法儲值，請點選設定進行綁定",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onRestart(){
                Log.d(TAG, "setActivityCallback onRestart ");
                // Lifecycle transitions are forwarded as gameEvent JSON such as
                // {"event":"onrestart"}; onStop below does the same with "onstop".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event","onrestart");
                    XLNPSDKEvent.getInstance().gameEvent(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop(){
                Log.d(TAG, "setActivityCallback onStop ");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event","onstop");
                    XLNPSDKEvent.getInstance().gameEvent(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        npPlayGameSDK.setPlayGameServiceListener(new NPPlayGameSDK.onNPServiceListener() {

            @Override
            public void event(String appId, int code, String message, Bundle bundle) {
                Log.d(TAG, "AldaTia  Listener code = " + code);
                // Each numeric code is mapped through NPCallBackKeys.valueOf, and keys with no
                // case below are ignored.
                NPCallBackKeys keys  = NPCallBackKeys.valueOf(code);
                switch (keys) {
                    //NPISDK 帳號登入成功
                    case NPSignInSuccess:
                        // A plain sign-in only caches the credentials and reports nothing to
                        // XLSDK; the host receives them when it next calls login().
                        GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
                        token = bundle.getString(NPPlayGameKeys.TOKEN.toString());
                        Log.d(TAG,"--NPSignInSuccess -- GameUID=" + GameUID);
                        logoutFlag = false;
                        break;
                    //google第三方登入
                    case GooglePlaySignInSuccess:
                        Log.d(TAG,"--GooglePlaySignInSuccess -- icon=" + bundle.getString(NPPlayGameKeys.ICONIMAGEURL.toString())+ ", name=" + bundle.getString(NPPlayGameKeys.DISPLAYNAME.toString()));
                        logoutFlag = false;
                        break;
                    //切换账号成功
                    case SwitchAccountSuccess:
                        // These reads use the keys "gameUid" and "gameToken", but parseData then
                        // overwrites GameUID and token from the NPGameUid and TOKEN keys of the
                        // same bundle.
                        GameUID = bundle.getString("gameUid");
                        token = bundle.getString("gameToken");
                        Log.d(TAG,"切换账号成功,GameUid ==" + GameUID);
                        parseData(XLCode.CODE_SWITCH_SUCCESS,"切换账号成功",bundle);
                        break;
                    //切换账号失败
                    case SwitchAccountError:
                        XLSDK.getInstance().onResult(XLCode.CODE_SWITCH_FAILED, "切换账号失败",null);
                        break;
                    //轉移成功
                    case AccountTransferSuccess:
                        parseData(XLCode.CODE_ACCOUNTTRANSFER_SUCCESS, "轉移成功",bundle);
                        break;
                    //綁定成功
                    case BindindSuccess:
                        parseData(XLCode.CODE_BINDING_SUCCESS, "綁定成功",bundle);
                        break;
                    //免註冊登入成功
                    case InformalLoginSuccess:
                        // A login without registration is reported with the same result code as an
                        // account switch, CODE_SWITCH_SUCCESS.
                        parseData(XLCode.CODE_SWITCH_SUCCESS, "非正常登入成功",bundle);
                        break;
                    //登出成功
                    case SignOutSuccess:
                        // After a logout the next login() opens the AldaTia login dialog instead
                        // of replaying the cached uid and token.
                        logoutFlag = true;
                        XLSDK.getInstance().onResult(XLCode.CODE_LOGOUT_SUCCESS,"登出成功",null);
                        break;

                }
            }
        });
        XLNPSDKEvent.getInstance().init(activity);
        AppEventsLogger.activateApp(activity.getApplication());

        setToolListVipListener();
    }

    /**
     * When not logged out, this does not contact the client. It replays the GameUID and token
     * cached by the listener with an empty nickName, and both are null if no sign-in event has
     * arrived yet.
     */
    public void login(Activity activity){
        if (logoutFlag){
            npPlayGameSDK.setLogInDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gameUid",GameUID);
        bundle.putString("gameToken",token);
        bundle.putString("nickName","");
        XLSDK.getInstance().onResult(XLCode.CODE_LOGIN_SUCCESS, "登录成功", bundle);
    }

    /**
     * On success, a registration event with openid as game_uid is sent only when isNewAccount is
     * true. On failure, refreshToken asks the client to check again. Missing keys or malformed
     * JSON are caught and only printed.
     */
    public void tokenVerfy(String responseData){
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject eventJson = new JSONObject();
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            if (isSuccess) {
                boolean isNewAccount = jsonObject.getBoolean("isNewAccount");
                eventJson.put("event", "registration");
                eventJson.put("game_uid", jsonObject.getString("openid"));
                if (isNewAccount) {
                    XLNPSDKEvent.getInstance().gameEvent(eventJson.toString());
                }
            } else {
                Log.d(TAG, "_tokenVerify >> isSuccess=" + isSuccess + "\n");
                //重新檢查TOKEN
                refreshToken();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached by enterGame and read by roleGradeUp; both stay null until a role enters the game.
     */
    String mRoleID;
    String mServerId;

    /**
     * Expects JSON with roleId and serverId; for example {"roleId":"7","serverId":"2"} leads to
     * setToolListInfo("7,2"). showVIPDialog runs even when parsing fails.
     */
    public void enterGame(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            mRoleID = jsonObject.getString("roleId");
            mServerId = jsonObject.getString("serverId");

            setToolListInfo(mRoleID + "," + mServerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showVIPDialog();
    }

    /**
     * The rating dialog opens only when roleLevel equals exactly "30", so a level jump from 29 to
     * 31 never shows it.
     */
    public void roleGradeUp(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String levelString = jsonObject.getString("roleLevel");
            if (levelString.equals("30")) {
                XLNPSDKEvaluate.getInstance().showFiveStartDialog(context,appID,mServerId,mRoleID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports logout success to the host immediately, then asks the client to refresh its token;
     * logoutFlag is not set here, only by the SignOutSuccess event.
     */
    public void logout(){
        XLSDK.getInstance().onResult(XLCode.CODE_LOGOUT_SUCCESS,"登出成功",null);
        refreshToken();
    }

    public void switchAccount(){
        if (npPlayGameSDK == null){
            return;
        }
        npPlayGameSDK.showSwitchAndBindDialog(false);
    }

    /**
     * Credentials cached from listener events and replayed by login(); mItemID holds the product
     * of the latest pay call for payEvent.
     */
    String GameUID;
    String token;
    String mItemID;

    /**
     * Starts the billing activity with GBilling_REQUEST, so its result returns through the
     * onActivityResult registered in initSDK. mItemID is stored first, so purchase_start and the
     * later result event carry the same item id.
     */
    public void pay(Activity act, PayParams payParams){
        Intent intent = new Intent(act, AldaTiaGBillingV3.class);
        Bundle bundle = new Bundle();
        mItemID = payParams.getProductId();
        bundle.putString(AldaTiaGBillingV3.ItemID, mItemID);
        bundle.putString(AldaTiaGBillingV3.base64EncodedPublicKey, XLSDK.getInstance().getBase64());
        bundle.putString(AldaTiaGBillingV3.User_ID_9s, payParams.getAccountUid());
        bundle.putString(AldaTiaGBillingV3.Server, payParams.getServerId());
        bundle.putString(AldaTiaGBillingV3.APPID, XLSDK.getInstance().getAppID());
        bundle.putBoolean(AldaTiaGBillingV3.DebugMode, true);
        bundle.putString(AldaTiaGBillingV3.Role, payParams.getRoleId());
        bundle.putString("Level", payParams.getRoleLevel());
        bundle.putString(AldaTiaGBillingV3.Order, payParams.getOrderID());
        intent.putExtras(bundle);
        act.startActivityForResult(intent, AldaTiaGBillingV3.GBilling_REQUEST);
        //打點
        payEvent("purchase_start");
    }

    //檢查TOKEN 是否有效
    public void refreshToken(){
        if (npPlayGameSDK == null){
            return;
        }
        npPlayGameSDK.refreshToken();
    }

    public void FBLogin(){
        if (npPlayGameSDK == null){
            return;
        }
        npPlayGameSDK.showNPFBDialog();
    }

    public void showTransferCustomDialog(String data){
        if (npPlayGameSDK == null){
            return;
        }
        // Expects "a,b"; only the first two comma-separated parts are passed on.
        String[] arrays = data.split(",");
        npPlayGameSDK.showTransferCustomDialog(arrays[0],arrays[1]);
    }

    public void setToolListInfo(String data){
        if (npPlayGameSDK == null){
            return;
        }
        // Same "a,b" form as showTransferCustomDialog; enterGame builds it as role id, then server
        // id.
        String[] arrays = data.split(",");
        npPlayGameSDK.setToolListInfo(arrays[0], arrays[1]);
    }

    public void showVIPDialog(){
        if (npPlayGameSDK == null){
            return;
        }
        // The dialog is posted to the UI thread of the activity stored by initSDK, and the VIP
        // binding callback ignores its result.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                npPlayGameSDK.showVIPDialog(context, NPVIPDialog.NP_LANDSCAPE_ORIENTATION, new NPVIPDialog.OnVIPBindingListener() {
                    @Override
                    public void onEvent(int code, String msg) {
                    }
                });
            }
        });
    }

    public void showToolList(){
        NPPlayGameSDK.getInstance().showToolList();
    }

    /**
     * Refreshes the cached uid and token from the NP keys, reads the binding flag, and forwards
     * all three to XLSDK under the host's gameUid, gameToken, nickName and isBinding keys.
     */
    private void parseData(int code,String msg, Bundle bundle){
        GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
        token = bundle.getString(NPPlayGameKeys.TOKEN.toString());
        boolean isBind = bundle.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
        Bundle mBundle = new Bundle();
        mBundle.putString("gameUid",GameUID);
        mBundle.putString("gameToken",token);
        mBundle.putString("nickName","");
        mBundle.putBoolean("isBinding",isBind);
        XLSDK.getInstance().onResult(code,msg,mBundle);
    }

    public void exitSDK(){
    }

    public void gameEvent(String responseData){
        XLNPSDKEvent.getInstance().gameEvent(responseData);
    }

    private void setToolListVipListener(){
        npPlayGameSDK.setToollistVIPListener(new OnToollistVIPListener() {
            @Override
            public void onEvent(int code,String msg) {
            }
        });
    }

    public void faceBookFanpage() {
        NPPlayGameSDK.getInstance().getFBfanpage();
    }

    public void payEvent(String eventName) {


        // Builds {"event":eventName,"item_id":mItemID}, where item_id is the product from the
        // latest pay call; org.json drops the item_id key when mItemID is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event",eventName);
            jsonObject.put("item_id",mItemID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "payEvent >>>eventName :"+eventName+"\nitemID:"+mItemID);

        XLNPSDKEvent.getInstance().gameEvent(jsonObject.toString());
    }

    /**
     * Expects {"method":"CAMERA"} or {"method":"RECORD_AUDIO"}. A permission that is already
     * granted reports success at once; otherwise AskForPermissions runs on the UI thread and
     * nothing is reported here. Any other method value does nothing, and only a JSON error reports
     * failure.
     */
    public void activePermissions(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String methodString = jsonObject.getString("method");
            switch (methodString){

                case "CAMERA":

                    // These local arrays shadow the static permission and desc fields, so the
                    // startup storage prompt is left unchanged.
                    String[] permission = {Manifest.permission.CAMERA};

                    String[][] desc = {{"相機權限", "避免用戶無法打開照相機功能"}};
                    if (AskForPermissions.isPermission(context, permission[0])) {
                        Log.d(TAG, "_activePermissions  isPermission CAMERA>> ");
                        XLSDK.getInstance().onResult(XLCode.CODE_OnActivePermissions_SUCCESS, "获取权限成功",null);
                    } else{
                        Log.d(TAG, "CAMERA  Not Permission >> " );
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // 參數：Activity、字串陣列（權限與顯示用文字）、boolean（選擇是否要退出遊戲）
                                AskForPermissions.init(context,permission,desc,true);
                                AskForPermissions.checkPermission();

                            }
                        });
                    }
                    break;

                case "RECORD_AUDIO":

                    String[] permissions2 = {Manifest.permission.RECORD_AUDIO};

                    String[][] desc2 = {{"麥克風權限", "因遊戲支援語音發話，避免用戶無法正常使用"}};
                    if (AskForPermissions.isPermission(context, permissions2[0])) {
                        Log.d(TAG, "_activePermissions  isPermission CAMERA>> ");
                        XLSDK.getInstance().onResult(XLCode.CODE_OnActivePermissions_SUCCESS, "获取权限成功",null);
                    } else{
                        Log.d(TAG, "RECORD_AUDIO  Not Permission >> " );
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // 參數：Activity、字串陣列（權限與顯示用文字）、boolean（選擇是否要退出遊戲）
                                AskForPermissions.init(context,permissions2,desc2,true);
                                AskForPermissions.checkPermission();

                            }
                        });

                    }
                    break;
            }
        } catch (JSONException e) {
            XLSDK.getInstance().onResult(XLCode.CODE_OnActivePermissions_FAILED, "获取权限失败",null);
            e.printStackTrace();
        }
    }

    public void correlationPhone(String data, String checkcode) {
        if (npPlayGameSDK == null) {
            return;
        }
        // Reuses the transfer dialog, passing data and checkcode as its two arguments instead of
        // splitting one string.
        npPlayGameSDK.showTransferCustomDialog(data, checkcode);
    }
}
