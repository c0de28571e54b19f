/*
 * Detects a Huawei notch by reflecting on the vendor class HwNotchSizeUtil, loaded through the
 * context's class loader. huaWeiScreenAdaptation first checks for a notch, then reads the notch
 * size, which is only logged, and the secure setting display_notch_status. Both reflective helpers
 * return from finally, so any failure is logged and yields the default: false, or {0, 0}.
 */
package com.mitanix.screenadapter;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

public class HuaweiAdapter {

    /**
     * 华为刘海屏幕适配
     * @return true-刘海屏幕防切到屏幕，false-刘海屏支持绘制到刘海区
     */
    public static boolean huaWeiScreenAdaptation(Context mContext){
        if (hasNotchInScreen_huawei(mContext)) {
            int[] notchSize = getNotchSize_huawei(mContext);
            int notchStatus = Settings.Secure.getInt(mContext.getContentResolver(), "display_notch_status", 0);//0表示通知栏隐藏刘海区域，1表示通知栏显示刘海区域

            Log.i(ScreenAdaptation.LogTag, notchSize[0] + "|" + notchSize[1] + ",mIsNotchSwitchOpen:" + notchStatus);
            // An absent setting reads as 0 and gives true; only a stored 1 gives false.
            return (notchStatus == 1? false:true);
        } else {
            Log.i(ScreenAdaptation.LogTag, "不是刘海屏幕！");
            return false;
        }
    }

    /**
     * 华为 刘海屏是否有刘海
     *
     * @return boolean 华为刘海屏设备返回结果准确，其他设备默认返回无刘海，即false。
     */
    public static boolean hasNotchInScreen_huawei(Context mContext) {

        boolean ret = false;

        try {
            ClassLoader cl = mContext.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            // The class object is passed as the receiver. Any invocation failure falls to the
            // generic catch and leaves ret false.
            Object invoke = get.invoke(HwNotchSizeUtil);
            Log.e(ScreenAdaptation.LogTag, "000:" + invoke.toString());
            if (invoke == null) return false;

            // The result is matched by its string form, case-insensitively. A Boolean true becomes
            // "true", then "TRUE", and matches; anything else counts as no notch.
            ret = invoke.toString().toUpperCase().equals("TRUE");

            Log.e(ScreenAdaptation.LogTag, "000:" + ret);
        } catch (ClassNotFoundException e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen Exception:" + e.getMessage());
        } finally {
            // Returning from finally discards any throwable raised above, so the caller always
            // gets ret.
            return ret;
        }
    }

    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度。
     */
    public static int[] getNotchSize_huawei(Context mContext) {

        // Default kept whenever the lookup or the call fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // A result that is not an int[] throws ClassCastException. The generic catch handles
            // it, and ret stays {0, 0}.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(ScreenAdaptation.LogTag, "error getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(ScreenAdaptation.LogTag, "error getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(ScreenAdaptation.LogTag, "error getNotchSize Exception:" + e.getMessage());
        } finally {
            return ret;
        }
    }
}
