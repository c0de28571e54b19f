/*
 * Central singleton shared by the host app and the channel plugins. When the Application attaches,
 * it loads channel parameters and meta-data, builds the Application proxy classes named in the
 * meta-data, and then forwards Application and Activity lifecycle events to the registered
 * listeners and callbacks. Call order matters: onAppAttachBaseContext fills developInfo, metaData
 * and the proxy list; onAppCreate stores the Application; init(Activity) stores the Activity and
 * starts the user, pay, share and analytics plugins. Most getters read one key out of developInfo
 * and fall back to a fixed default, and onResult broadcasts outcomes to every registered
 * IXLSDKListener.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLSharePlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;

import java.util.ArrayList;
import java.util.List;

public class XLSDK {

    private static final String TAG = "XLSdk";
    private static XLSDK instance;
    /**
     * Set only by init, so it stays null until the host Activity has called init.
     */
    private Activity context;
    // 默认渠道编号
    private int channel;
    /**
     * Set in onAppCreate, not during attach, so getLogicChannel passes null to SDKTools if it is
     * called before onAppCreate.
     */
    private Application application;
    /**
     * Filled by PluginFactory in onAppAttachBaseContext; every getter below returns its default
     * while this is still null.
     */
    private SDKParams developInfo;
    /**
     * Read in onAppAttachBaseContext for the comma-separated proxy class list and the game's own
     * Application class name.
     */
    private Bundle metaData;
    // 渠道变量名附加前缀
    private static final String LOGIC_CHANNEL_PREFIX = "xlChannel_";
    // 默认包名
    private static final String DEFAULT_PKG_NAME = "com.mitanix.sdk";
    // 接入代理类
    private static final String APP_PROXY_NAME = "XL_APPLICATION_PROXY_NAME";
    // 游戏的Application代理类
    private static final String APP_GAME_NAME = "XL_Game_Application";

    /**
     * Bound to the main looper when the field is created, so posted actions run on the UI thread
     * whichever thread calls runOnMainThread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Result listeners, notified by onResult in registration order.
     */
    private List<IXLSDKListener> listeners = new ArrayList<>();
    /**
     * Activity callbacks, notified by the lifecycle forwarders in registration order.
     */
    private List<IActivityCallback> activityCallbacks =  new ArrayList<>(1);
    /**
     * Rebuilt from meta-data on each onAppAttachBaseContext and then notified by the onApp*
     * methods.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    private XLSDK() {

    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static XLSDK getInstance() {
        if (instance == null) {
            instance = new XLSDK();
        }
        return instance;
    }

    public void setSDKListener(IXLSDKListener listener) {
        // Null and already-registered listeners (by equals) are ignored, so registering the same
        // listener twice still yields one onResult call per result.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        // Same rule as setSDKListener: null and duplicate callbacks are skipped.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public String getAppID() {
        // Returns "" both before parameters are loaded and when the key is absent; the string
        // getters below follow this pattern, each with its own key.
        if (developInfo != null && developInfo.contains("AppId")) {
            return developInfo.getString("AppId");
        }
        return "";
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("AppKey")) {
            return developInfo.getString("AppKey");
        }
        return "";
    }

    public String getAppSecret() {
        if (developInfo != null && developInfo.contains("AppSecret")) {
            return developInfo.getString("AppSecret");
        }
        return "";
    }

    public String getBase64() {
        if (developInfo != null && developInfo.contains("Base64")) {
            return developInfo.getString("Base64");
        }
        return "";
    }
    public String getConfigUrl() {
        if (developInfo != null && developInfo.contains("ConfigUrl")) {
            return developInfo.getString("ConfigUrl");
        }
        return "";
    }

    public String getXLDataUrl() {
        if (developInfo != null && developInfo.contains("XL_DATA_URL")) {
            return developInfo.getString("XL_DATA_URL");
        }
        return "";
    }

    public String getXLDataArea() {
        if (developInfo != null && developInfo.contains("XL_DATA_AREA")) {
            return developInfo.getString("XL_DATA_AREA");
        }
        return "";
    }

    /**
     * Read with getBoolean rather than getString, and false when the parameters or the key are
     * missing.
     */
    public boolean getXLIsImei() {
        if (developInfo != null && developInfo.contains("XL_DATA_ISIMEI")) {
            return developInfo.getBoolean("XL_DATA_ISIMEI");
        }
        return false;
    }

    public Application getApplication() {
        return application;
    }

    public String getCurrChannel() {
        if (developInfo != null && developInfo.contains("Xl_Channel")) {
            return developInfo.getString("Xl_Channel");
        }
        return "";
    }

    public String getGameID() {
        if (developInfo != null && developInfo.contains("Xl_Game_Id")) {
            return developInfo.getString("Xl_Game_Id");
        }
        return "";
    }

    public String getCCHID() {
        if (developInfo != null && developInfo.contains("CCHId")) {
            return developInfo.getString("CCHId");
        }
        return "";
    }

    public String getSDKType() {
        if (developInfo != null && developInfo.contains("SDKType")) {
            return developInfo.getString("SDKType");
        }
        return "";
    }

    public String getAPPToken() {
        // The token is stored under the generic "Extend1" key; AldaTiaApplication passes this
        // value on as its adjustAppToken.
        if (developInfo != null && developInfo.contains("Extend1")) {
            return developInfo.getString("Extend1");
        }
        return "";
    }

    /**
     * Only a positive value is cached, so a result of 0 makes every later call query SDKTools
     * again.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String temp = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        // For example, a returned "12" caches 12. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(temp)) {
            channel = Integer.valueOf(temp);
        } else {
            channel = 0;
        }
        return channel;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("XL_SDK_VERSION_CODE")) {
            return developInfo.getString("XL_SDK_VERSION_CODE");
        }
        return "";
    }

    public void init(Activity activity) {
        // The Activity is stored before any plugin init runs, so getContext already returns it
        // during those calls.
        this.context = activity;
        XLUserPlugin.getInstance().init();
        XLPayPlugin.getInstance().init();
        XLSharePlugin.getInstance().init();
        XLAnalyticsPlugin.getInstance().init();
    }

    /**
     * Posting never runs the action inline, even on the main thread; it executes after the current
     * message finishes.
     */
    public void runOnMainThread(Runnable action) {
        if(mainThreadHandler != null) {
            mainThreadHandler.post(action);
        }else if(context != null) {
            context.runOnUiThread(action);
        }
    }

    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("XL_SDK_SHOW_SPLASH")) {
            // Case-insensitive, so "TRUE" or "True" enable the splash, while any other text such
            // as "1" or "yes" gives false.
            return "true".equalsIgnoreCase(developInfo.getString("XL_SDK_SHOW_SPLASH"));
        }
        return false;
    }

    public String isSDKSign() {
        if (developInfo != null && developInfo.contains("XL_SDK_SIGN")) {
            return developInfo.getString("XL_SDK_SIGN");
        }
        // Unlike the other getters, the fallback here is "0" rather than "".
        return "0";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Cleared first so that a repeated attach does not leave proxies from an earlier call in
        // the list.
        applicationListeners.clear();
        // 装载插件信息
        PluginFactory.getInstance().loadPluginInfo(base);
        // 装载渠道信息，主要是meta-data里的内容
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        // Used directly below without a null check, so PluginFactory must return a Bundle here.
        metaData = PluginFactory.getInstance().getMetaData(base);

        // 获取到的渠道接入类
        if(metaData.containsKey(APP_PROXY_NAME)) {
            String appProxys = metaData.getString(APP_PROXY_NAME);
            // Entries are split on commas, and empty pieces are skipped: "a,,b" yields the proxies
            // a and b.
            for(String appProxy : appProxys.split(",")) {
                if(TextUtils.isEmpty(appProxy)) {
                    continue;
                }
                Log.e(TAG, "add a new application listener:" + appProxy);
                // A class that fails to load or instantiate comes back as null and is left out of
                // the list.
                IApplicationListener listener = newApplicationInstance(application, appProxy);
                if(listener != null) {
                    applicationListeners.add(listener);
                }
            }
        }

        // 游戏的Application代理
        if(metaData.containsKey(APP_GAME_NAME)) {
            // The game's proxy is appended after the channel proxies, so it receives each
            // notification after them.
            String gameApp = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameApp);
            if(listener != null) {
                Log.e(TAG, "add a game application listener:" + gameApp);
                applicationListeners.add(listener);
            }
        }
        // 通知
        for(IApplicationListener listener : applicationListeners) {
            // Proxies receive attach in list order; onAppCreate, onAppConfigurationChanged and
            // onAppTerminate reuse this same list and order.
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application application) {
        // Stored before the proxies are notified, so they can already read it through
        // getApplication.
        this.application = application;
        // 通知
        for(IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(application);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // 通知
        for(IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppTerminate() {
        // 通知
        for(IApplicationListener listener : applicationListeners) {
            listener.onTerminate();
        }
    }

    /**
     * Builds one proxy by reflection. The class needs an accessible no-argument constructor, and a
     * name starting with "." is resolved against DEFAULT_PKG_NAME.
     */
    private IApplicationListener newApplicationInstance(Application application, String appClassName) {
        if(appClassName == null || SDKTools.isNullOrEmpty(appClassName)) {
            return null;
        }
        // A leading dot is relative to the SDK package, so ".channel.AldaTiaApplication" becomes
        // "com.mitanix.sdk.channel.AldaTiaApplication".
        if(appClassName.startsWith(".")) {
            appClassName = DEFAULT_PKG_NAME + appClassName;
        }

        IApplicationListener appListener = null;
        try {
            // Only the three checked exceptions below are caught; a class that doesn't implement
            // IApplicationListener throws ClassCastException to the caller.
            appListener = (IApplicationListener)Class.forName(appClassName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when the name was empty or loading failed, which callers treat as "skip this
        // entry".
        return appListener;
    }

    /**
     * 返回结果信息
     *
     * @param code  错误码
     * @param msg 错误信息
     * @param bundle 返回携带信息
     */
    public void onResult(int code, String msg, Bundle bundle) {
        // Each registered listener receives the same code, message and bundle, in registration
        // order.
        for (IXLSDKListener listener : listeners) {
            listener.onResult(code, msg, bundle);
        }
    }

    public void onBackPressed() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /****************************************
     *           生命周期函数调用代理           *
     ****************************************/
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each forwarder must be called from the host Activity's matching method, and reaches only
        // the callbacks registered before that call.
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onStart() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent data) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(data);
            }
        }
    }

    public void onStop() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] result) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, result);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if(activityCallbacks != null) {
            for(IActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

}
