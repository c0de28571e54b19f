/*
 * Runs a third-party payment flow inside an Activity and reports how it ended back to the caller.
 * It reads serialized payment parameters from the launching intent and validates them. It then
 * requires a stored binding channel, fetches an advertising ID, and posts to a web-login endpoint
 * for an account and password. Next it posts a signed request for a payment URL and shows that URL
 * in AldaTiaThirdPayView. npThirdPayParams is filled step by step (advertising ID, open ID,
 * account, password) and read by later requests, so the steps must run in this order. Every exit
 * goes through sendOnAldaTiaTradeThirdPayFinished, which finishes the Activity.
 */
package com.aldatia.thirdpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.thirdpay.model.NPThirdPayParams;
import com.aldatia.thirdpay.serverutil.HttpPostAsyncTask;
import com.aldatia.thirdpay.serverutil.HttpPostJSONAsyncTask;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AldaTiaThirdPay extends Activity {

    //Parameter
    public static final String NP_THIRD_PAY_PARAMS = "NPThirdPayParams";
    /**
     * Sent as a request key, and also used as the field label in the validation error message.
     */
    public static final String APPID = "AppID";

    //version
    private final String THIRD_PAY_VERSION = "niceplaythirdpayV3_V0.0.1.a";
    private static final String AUTH_3_DB_VERSION = "3";

    /**
     * Keys of the extras put on the result intent, read by whoever started this Activity for a
     * result.
     */
    public static final String CODE = "code";
    public static final String MESSAGE = "message";

    /**
     * Each code is sent both as the Activity result code and as the CODE extra; 2 marks a user
     * close (back button or close button), and the negative values mark failures.
     */
    private static final int ErrorCode_CloseThirdPay = 2;
    private static final int ErrorCode_Params = -10;
    private static final int ErrorCode_NotGooglePlayer = -11;
    private static final int ErrorCode_9sServerCreateTrade = -12;
    private static final int ErrorCode_9sServerGetWebLogin = -13;


    public static final int ThirdPayBilling_REQUEST = 1112;

    /**
     * Created lazily by showProgressbar and dismissed once a payment URL arrives.
     */
    private NPPayProgressDialog payProgressDialog = null;
    private AldaTiaThirdPayView aldaTiaThirdPayView;


    /**
     * Shared state for the whole flow: set in checkBundleParams, then filled in by the ad ID
     * callback, setOpenIdInfo and the web-login response.
     */
    private NPThirdPayParams npThirdPayParams;

    /**
     * getThirdPayWebURL picks the test or production endpoint from isTestMode.
     */
    private final String ThirdPayPaymentURL_tw_test = "http://api-sdktest.vendor.example/api/ToolList/ThirdPayUrl_Get";
    private final String ThirdPayPaymentURL_tw = "http://api-sdk.vendor.example/api/ToolList/ThirdPayUrl_Get";
    private final String GetWebAccountLoginUrl = "https://api.vendor.example/api/MemberV3/GetWebAccountLogin";

    private final String UID = "UID";
    private final String NPUID = "NPUID";
    private final String PASSWORD = "Password";
    private final String CLIENT_IP = "ClientIP";
    private final String ACCOUNT = "Account";
    private final String GAME_ROLE = "Role";
    private final String GAME_SERVER = "Server";
    private final String GAME_ORDER = "GameOrder";
    private final String DB_VERSION = "DBVersion";
    private final String BILLING_TYPE = "BillingType";
    private final String LANGUAGE = "Language";
    private final String ITEM_PRICE = "ItemPrice";
    private final String OS_VERSION = "OSVersion";
    private final String OPEN_ID = "OpenID";
    private final String OPEN_ID_CHANNEL = "OpenIDChannel";
    private final String DEVICE_ID = "DeviceID";
    private final String OS_TYPE = "OSType";
    private final String SIGN = "Sign";
    private final String PACKAGE_NAME = "PackageName";
    private final String TIME_STAMP = "Timestamp";
    private final String ADDITIONAL_PARAMETER = "AdditionalParameter";

    /**
     * Sent as BillingType on every payment URL request.
     */
    private static final String THIRD_PAY_BILLING_TYPE = "35";
    private static final String OS_TYPE_ANDROID = "1";


    /**
     * setUI runs first so the Activity has a transparent content view before any dialog appears;
     * the progress dialog is shown only after the parameters pass validation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NPTPLog.d("AldaTiaThirdPay Version : " + THIRD_PAY_VERSION);
        setUI();

        if (!checkBundleParams())
            return;

        showProgressbar();

        // Fails when no binding channel is stored, which ends the flow before any network request
        // is made.
        if (!checkGoogleLogin()) {
            sendOnAldaTiaTradeThirdPayFinished(ErrorCode_NotGooglePlayer ,"Google Play Not Logined");
            return;
        }

        NPTPUtil nptpUtil = new NPTPUtil();
        // The advertising ID is sent as DeviceID in the web-login request, so the rest of the
        // chain continues from this callback rather than from onCreate.
        nptpUtil.setAdIdListener(this, new NPTPUtil.OnAdIdListener() {
            @Override
            public void onFinish(String advertisingId) {
                npThirdPayParams.setAdvertisingId(advertisingId);

                getWebLoginPassword();


            }
        });
        nptpUtil.getAdId();

    }

    /**
     * First network step: on Status 1 it stores Account and Password and calls getThirdPayWebURL;
     * any other outcome finishes with ErrorCode_9sServerGetWebLogin.
     */
    private void getWebLoginPassword() {
        // 準備參數
        Map<String, String> params = new HashMap<>();
        params.put(APPID, npThirdPayParams.getAppId());
        params.put(PACKAGE_NAME, getPackageName());
        params.put(OPEN_ID_CHANNEL, npThirdPayParams.getOpenIDChannel());
        params.put(OPEN_ID, npThirdPayParams.getOpenid());
        params.put(NPUID, npThirdPayParams.getUid());
        params.put(DEVICE_ID, npThirdPayParams.getAdvertisingId());
        params.put(OS_TYPE, OS_TYPE_ANDROID); //1:Android
        params.put(LANGUAGE, getLanguage());
        params.put(OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));

        // The signature is the MD5 of uid + apiKey + packageName + appId + apiKey concatenated;
        // for example uid "u1", apiKey "k", package "p" and appId "a" give MD5("u1kpak").
        String key = npThirdPayParams.getUid() + npThirdPayParams.getApiKey() + getPackageName() + npThirdPayParams.getAppId() + npThirdPayParams.getApiKey();
        params.put(SIGN, NPUtil.MD5(key));


        HttpPostAsyncTask webLoginAsyncTask = new HttpPostAsyncTask(params, null);


        webLoginAsyncTask.execute(GetWebAccountLoginUrl);
        String failure = "AldaTia TradeId Info Create Fail";
        String answer = null;
        try {
            // get() waits for the task's result, so the parsing below runs on this thread after
            // the request completes.
            answer = webLoginAsyncTask.get();
            NPTPLog.d(answer);
            if (answer != null) {
                JSONObject jsonObj = new JSONObject(answer);
                int status = jsonObj.getInt("Status");
                if(status == 1) {
                    String password = jsonObj.getString("Password");
                    String account = jsonObj.getString("Account");
                    npThirdPayParams.setPassword(password);
                    npThirdPayParams.setAccount(account);
                    getThirdPayWebURL();
                }else{
                    // For example, Status 0 produces "AldaTia TradeId Info Create Fail : 0".
                    failure = failure +" : " + status;
                    NPTPLog.d(failure);
                    sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerGetWebLogin, failure);
                }
            } else {
                failure += " : connect error";
                NPTPLog.d(failure);
                sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerGetWebLogin, failure);
            }
        } catch (Exception e) {
            NPTPLog.d("tradeIdCreate Exception : " + e.toString());
            e.printStackTrace();
            sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerGetWebLogin, failure);
        }
    }

    private void getThirdPayWebURL() {
        // The same millisecond value goes into the signature and the Timestamp field, so the two
        // must stay equal.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // 準備參數
        Map<String, String> params = new HashMap<>();
        params.put(APPID, npThirdPayParams.getAppId());
        params.put(OS_TYPE, OS_TYPE_ANDROID); //1:Android
        // The signature is the MD5 of appId + apiKey + timestamp + a fixed literal + apiKey.
        String key = npThirdPayParams.getAppId() + npThirdPayParams.getApiKey() + timestamp + "YOUR_SIGN_SALT" + npThirdPayParams.getApiKey();
        params.put(SIGN, NPUtil.MD5(key));
        params.put(TIME_STAMP, timestamp);

        params.put(PACKAGE_NAME, getPackageName());
        params.put(LANGUAGE, getLanguage());
        params.put(UID, npThirdPayParams.getUid());
        params.put(GAME_ROLE, npThirdPayParams.getRoleId());
        params.put(GAME_SERVER, npThirdPayParams.getServerId());
        params.put(BILLING_TYPE, THIRD_PAY_BILLING_TYPE);
        params.put(ITEM_PRICE, npThirdPayParams.getItemPrice());
        params.put(GAME_ORDER, npThirdPayParams.getOrderId());
        // These values come from the web-login response stored in getWebLoginPassword.
        params.put(PASSWORD, npThirdPayParams.getPassword());
        params.put(ACCOUNT, npThirdPayParams.getAccount());
        // Falls back to "unknown" when no non-loopback IPv4 address is found.
        params.put(CLIENT_IP, getLocalIPAddress());
        params.put(ADDITIONAL_PARAMETER, npThirdPayParams.getAdditionalParam());

        HttpPostJSONAsyncTask payUrlTask = new HttpPostJSONAsyncTask(params, null);

        if (npThirdPayParams.isTestMode()) {
            payUrlTask.execute(ThirdPayPaymentURL_tw_test);
        } else {
            payUrlTask.execute(ThirdPayPaymentURL_tw);
        }
        String failure = "AldaTia TradeId Info Create Fail";
        String answer = null;
        try {
            answer = payUrlTask.get();
            NPTPLog.d(answer);
            if (answer != null) {
                JSONObject jsonObj = new JSONObject(answer);
                // Code 1 means success and carries the payment page in Url; any other code
                // finishes with ErrorCode_9sServerCreateTrade.
                int statusCode = jsonObj.getInt("Code");
                if(statusCode==1){
                    final String paymentURL = jsonObj.getString("Url");
                    payProgressDialog.dismiss();
                    // The view must be built and set on the UI thread; setContentView replaces the
                    // transparent layout from setUI.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aldaTiaThirdPayView = new AldaTiaThirdPayView(AldaTiaThirdPay.this);
                            aldaTiaThirdPayView.webView.loadUrl(paymentURL);
                            // The close button ends the flow with the same code and message as the
                            // back button.
                            aldaTiaThirdPayView.imageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendOnAldaTiaTradeThirdPayFinished(ErrorCode_CloseThirdPay, "Close ThirdPay Payment");
                                }
                            });

                            AldaTiaThirdPay.this.setContentView(aldaTiaThirdPayView);
                        }
                    });
                }else{
                    // For example, Code 3 gives "AldaTia TradeId Info Create Fail : 3".
                    failure =failure +" : " +statusCode;
                    NPTPLog.d(failure);
                    sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerCreateTrade, failure);
                }

            } else {
                failure += " : connect error";
                NPTPLog.d(failure);
                sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerCreateTrade, failure);
            }
        } catch (Exception e) {
            NPTPLog.d("tradeIdCreate Exception : " + e.toString());
            e.printStackTrace();
            sendOnAldaTiaTradeThirdPayFinished(ErrorCode_9sServerCreateTrade, failure);
        }
    }

    /**
     * Maps the stored numeric language code to a locale tag: for example "3" becomes "ko_KR", and
     * any code outside 0 to 4 becomes "en_US".
     */
    private String getLanguage(){
        String lang = LocalData.getNPLanuage(AldaTiaThirdPay.this, true);
        switch (Integer.parseInt(lang)){
            case 1:
                return "zh_TW";
            case 0:
                return "en_US";
            case 3:
                return "ko_KR";
            case 4:
                return "ja_JP";
            case 2:
                return "zh_CN";
            default:
                return "en_US";
        }
    }

    /**
     * Checks only that some npBindingChannel value is stored; the value itself is not compared
     * with any channel name.
     */
    private boolean checkGoogleLogin() {
        String GooglePlayLoginUID = getIfGooglePlayLoginUID(this);

        NPTPLog.d("GooglePlayLogin : " + GooglePlayLoginUID);

        return !GooglePlayLoginUID.equals("");
    }

    /**
     * Returns false after the Activity has already been finished with ErrorCode_Params, so callers
     * must simply stop. Checks run in order and stop at the first empty field.
     */
    private boolean checkBundleParams() {
        npThirdPayParams = (NPThirdPayParams) getIntent().getSerializableExtra(NP_THIRD_PAY_PARAMS);

        if (npThirdPayParams == null) {
            sendOnAldaTiaTradeThirdPayFinished(ErrorCode_Params, "NPThirdPayParams is null");
            return false;
        }
        // Debug mode is set before the field checks so that their error logs follow the caller's
        // debug flag.
        NPTPLog.SetDebugMode(npThirdPayParams.isDebugMode());
        if (isParamNullOrEmpty(npThirdPayParams.getAppId(), APPID))
            return false;
        if (isParamNullOrEmpty(npThirdPayParams.getApiKey(), "ApiKey"))
            return false;
        if (isParamNullOrEmpty(npThirdPayParams.getRoleId(), "RoleId"))
            return false;
        if (isParamNullOrEmpty(npThirdPayParams.getServerId(), "ServerId"))
            return false;
        if (isParamNullOrEmpty(npThirdPayParams.getItemPrice(), "ItemPrice"))
            return false;

        // Runs only when every required field is present.
        setOpenIdInfo();

        return true;
    }


    /**
     * Besides reporting, this finishes the Activity when a value is missing. For example, a
     * missing RoleId gives the message "RoleIdis null or empty".
     */
    private boolean isParamNullOrEmpty(String str, String paramName) {
        if (str == null || str.equals("")) {
            str = paramName + "is null or empty";
            NPTPLog.e(str);
            sendOnAldaTiaTradeThirdPayFinished(ErrorCode_Params, str);
            return true;
        }
        return false;
    }

    /**
     * Prefers a stored Google Play open ID over an FB one; when neither is stored, the openid and
     * channel passed in by the caller are left as they are.
     */
    private void setOpenIdInfo() {
        // Presence is checked with the false flag, but the value assigned is read with the true
        // flag.
        if (LocalData.getOpenID(this, false).compareTo("") != 0 && LocalData.getOpenID(this, false).length() != 0) {
            npThirdPayParams.setOpenid(LocalData.getOpenID(this, true));
            npThirdPayParams.setOpenIDChannel("GooglePlay");
        } else if (LocalData.getFBOpenID(this, false).compareTo("") != 0 && LocalData.getFBOpenID(this, false).length() != 0) {
            npThirdPayParams.setOpenid(LocalData.getFBOpenID(this, true));
            npThirdPayParams.setOpenIDChannel("FB");
        }
    }

    /**
     * Gives the Activity a full-screen transparent layout, so the progress dialog shows over the
     * caller until the payment view replaces it.
     */
    private void setUI() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setPadding(0, 0, 0, 0);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.setLayoutParams(layoutParams);

        setContentView(relativeLayout);
    }


    /**
     * Reads npBindingChannel from the private "DATA" preferences; both a missing key and a null
     * value yield an empty string.
     */
    private String getIfGooglePlayLoginUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DATA", Activity.MODE_PRIVATE);
        String npBindingChannel = sp.getString("npBindingChannel", "");
        if (npBindingChannel == null)
            return "";
        else
            return npBindingChannel;
    }

    /**
     * Reuses the launching intent, adds CODE and MESSAGE to it, and sets the same code as the
     * result code before finishing. Success, failure and user close all pass through here.
     */
    private void sendOnAldaTiaTradeThirdPayFinished(int code, String message) {

        Intent intent = getIntent();
        Bundle extras = new Bundle();

        NPTPLog.d("set code and message " + code + "  " + message);

        extras.putInt(CODE, code);
        extras.putString(MESSAGE, message);
        intent.putExtras(extras);
        setResult(code, intent);
        finish();
    }


    /**
     * The message comes from the tp_payingprogressmsg string resource, with "Proceeding" used when
     * that is empty. The dialog cannot be cancelled, and an exception is only logged, so the flow
     * continues without a dialog.
     */
    private void showProgressbar() {
        try {
            String payingprogressmsg = NPUtil.getStringFromXml(this, "tp_payingprogressmsg");
            if (payingprogressmsg.equals("")) {
                payingprogressmsg = "Proceeding";
            }
            if (payProgressDialog == null) {
                payProgressDialog = NPPayProgressDialog.createDialog(this);
            }
            payProgressDialog.setCancelable(false);
            payProgressDialog.setMessage(payingprogressmsg);
            payProgressDialog.show();
        } catch (Exception e) {
            NPTPLog.d("Can't show progress bar \n" + e.toString());
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or "unknown"
     * when none exists or the interfaces cannot be listed.
     */
    private String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Back ends the flow with the close code at any stage, including while requests are still
     * loading.
     */
    @Override
    public void onBackPressed() {
        sendOnAldaTiaTradeThirdPayFinished(ErrorCode_CloseThirdPay, "Close ThirdPay Payment");
    }
}
