/*
 * Connects Android code to the Unity player through reflection. The constructor looks up
 * UnityPlayer's currentActivity and UnitySendMessage. _setStrategy then builds a SendMsgUnity
 * around them, creates a GameUtility for device helpers, and configures the AldaTiaStrategy
 * singleton as currentStrategy. The static helpers repeat the lookup without needing a GameBridge
 * instance.
 */
package com.mitanix.best.oversea.api.unity;

import android.app.Activity;
import android.util.Log;

import com.mitanix.best.AldaTiaStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 1.保存 Unity 当前的 Activity
 * 2.创建向 Unity 发送消息的对象
 */
public class GameBridge {
    private String logTag = "com.mitanix.best.oversea.api.unity.GameBridge";
    /**
     * 只用在该类中
     */
    private Class<?> classUnityPlayer = null;
    private Field fieldUnityPlayer = null;
    private Activity activityUnityPlayer = null;
    private Method unityMethod = null;
    private String unityGameObjectName = null;

    public IGameStrategy currentStrategy = null;
    private SendMsgUnity sendMsgUnityHandle;

    public GameUtility gameUtility = null;

    /**
     * 通过反射获取 UnityPlayer 的当前 Activity 和 UnitySendMessage 方法。
     *
     * @param gameObjectName 接收消息的 GameObject 名
     */
    public GameBridge(String gameObjectName) {
        // Any failure is swallowed. Fields assigned before the failing step keep their values and
        // the rest stay null, and if the activity was not found, _setStrategy later does nothing.
        try {
            unityGameObjectName = gameObjectName;
            classUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            fieldUnityPlayer = classUnityPlayer.getField("currentActivity");

            // Per the comment in getCurrentUnityActivity, currentActivity is a static field, so
            // the object passed to get is ignored. This captures whichever Activity UnityPlayer
            // holds at construction time.
            activityUnityPlayer = (Activity) fieldUnityPlayer.get(classUnityPlayer);
            unityMethod = classUnityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class); // (GameObject 名, 方法名, 信息)

        } catch (Exception ex) {

        }
    }

    /**
     * Unity 调用的入口：创建消息发送对象和工具类，并设置当前策略。
     */
    public void _setStrategy(String name) {
        // gameUtility and currentStrategy stay null until this runs with an activity present, so
        // callers must invoke _setStrategy before using them.
        if (activityUnityPlayer != null) {
            Log.d("AldaTiaStrategy", "进入到GameBridge的初始化方法");
            // SendMsgUnity's constructor also replaces SendMsgUnity.mInstance, so later
            // getSendMsgUnity calls return this sender, which targets the GameObject name given to
            // the GameBridge constructor.
            sendMsgUnityHandle = new SendMsgUnity(classUnityPlayer, unityGameObjectName, unityMethod);
            gameUtility = new GameUtility(activityUnityPlayer, sendMsgUnityHandle);

            // The name argument is not used. The strategy is always AldaTiaStrategy.
            currentStrategy = AldaTiaStrategy.getInstance();

            AldaTiaStrategy.getInstance().setConfig(activityUnityPlayer, sendMsgUnityHandle);
        }
    }
    /**
     静态方法：
          getCurrentUnityActivity()   获取unity当前的安卓Activity
          getSendMsgUnity()    获取SendMsgUnity对象
     */
    public static Activity getCurrentUnityActivity() {
        // The activity is looked up afresh on each call, so it reflects UnityPlayer's current
        // activity. If the class or field cannot be found, the stack trace is printed and null is
        // returned.
        Activity unityActivity = null;
        try {
            Class<?> classUnityActivity = Class.forName("com.unity3d.player.UnityPlayer"); // 先拿到UnityPlayer类
            Field fieldUnityActivity = classUnityActivity.getField("currentActivity"); // 再拿到里面的静态变量currentActivity
            unityActivity = (Activity) fieldUnityActivity.get(classUnityActivity); // 最后得到里面的当前页面对象
            Log.d("xlcw", "重建UnityActivity");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return unityActivity;
    }

    /**
     获取SendMsgUnity单例，不存在时创建
     */
    public static SendMsgUnity getSendMsgUnity() {
        try {
            // A sender is created only when none exists. An instance built by _setStrategy is
            // reused; otherwise the fallback targets a GameObject named "oversea". If reflection
            // fails and no instance exists, null is returned.
            if (SendMsgUnity.mInstance == null) {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Method method = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
                SendMsgUnity.mInstance = new SendMsgUnity(cls, "oversea", method);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d("xlcw", "重建SendMsgUnity");
        return SendMsgUnity.mInstance;
    }
}
