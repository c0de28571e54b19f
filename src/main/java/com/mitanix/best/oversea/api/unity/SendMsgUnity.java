/*
 * Sends results from Android to Unity. ToJson wraps a function name, an error code and an optional
 * body into a JSON string. CallUnity passes that string through the reflected UnitySendMessage to
 * the SDKCallback method of one GameObject. The static mInstance points at the most recently
 * constructed sender.
 */
package com.mitanix.best.oversea.api.unity;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 安卓主动向Unity发送消息：
 * 组装数据到Json
 * 通过反射得到的UnitySendMessage方法调用Unity
 */
public class SendMsgUnity {
    /**
     * Assigned in every constructor call, so creating a second sender replaces the shared one.
     * GameBridge.getSendMsgUnity creates one only while this is null.
     */
    public static SendMsgUnity mInstance;
    /**
     * 由构造函数传入
     */
    private Class<?> classUnityPlayer = null;
    private Method unityMethod = null;
    private String unityGameObjectName = null;

    private String unityMethodName = "SDKCallback";

    /**
     * @param clsUP UnityPlayer类
     * @param name  接收消息的GameObject名
     * @param m     UnitySendMessage方法
     */
    public SendMsgUnity(Class<?> clsUP, String name, Method m) {
        classUnityPlayer = clsUP;
        unityMethod = m;

        unityGameObjectName = name;
        mInstance = this;
    }

    /**
     * 组装回调Json
     *
     * @param functionName
     * @param errorCode
     */
    public String ToJson(String functionName, int errorCode) {
        JSONObject jsobj = new JSONObject();
        String data = null;
        try {
            jsobj.put("FunctionName", functionName);
            jsobj.put("ErrorCode", errorCode);
            data = jsobj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    public String ToJson(String functionName, int errorCode, String body) {
        JSONObject jsobj = new JSONObject();
        String data = null;
        try {
            jsobj.put("FunctionName", functionName);
            jsobj.put("ErrorCode", errorCode);
            // The body goes in as a string, not a nested object, so Unity receives escaped JSON,
            // for example
            // {"FunctionName":"OnUpdateDeviceInfo","ErrorCode":0,"Data":"{\"UPDATE_DEVICE_INFO\":{\"BatteryValue\":57}}"}.
            // Null is returned if building fails.
            jsobj.put("Data", body);
            data = jsobj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * 通过UnitySendMessage把数据传给Unity的SDKCallback
     *
     * @param data Json格式的参数
     */
    public void CallUnity(String data) {
        try {
            // The class is passed as the target object because UnitySendMessage is called as a
            // static method. If the method is null or the call fails, the stack trace is printed
            // and the message is lost.
            unityMethod.invoke(classUnityPlayer, unityGameObjectName, unityMethodName, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
