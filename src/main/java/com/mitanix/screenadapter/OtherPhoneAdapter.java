/*
 * Vendor-specific notch checks for Xiaomi and OPPO. The Xiaomi check reads the system property
 * ro.miui.notch by reflecting on android.os.SystemProperties.get(String) and falls back to false
 * on any failure. The Xiaomi adaptation only logs the status bar height; its result depends only
 * on that property. The OPPO check asks the package manager for a vendor system feature.
 */
package com.mitanix.screenadapter;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class OtherPhoneAdapter {

    /**
     * 小米刘海屏幕适配
     * @return  true-刘海屏系统，应用适配; false-不是刘海屏，正常使用
     */
    public static boolean xiaomiScreenAdaptation(Context mContext) {
        if (hasNotchInScreen_Xiaomi(mContext)) {
            //这个高度是状态栏高度，不是刘海屏高度。
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found, so the pixel lookup is
            // skipped and only the id is logged.
            if (resourceId > 0) {
                //Resources.getDimensionPixelSize() 返回的是像素
                int notchHeight = mContext.getResources().getDimensionPixelSize(resourceId);

                Log.e(ScreenAdaptation.LogTag, "xiaomiScreenAdaptation:"+notchHeight);
            }
            Log.e(ScreenAdaptation.LogTag, "00000:"+resourceId);
            // Returned whenever the property says notch, whether or not a height was found.
            return true;
        } else {
            Log.e(ScreenAdaptation.LogTag, "小米手机无刘海~");
            return false;
        }
    }

    /**
     * 小米是否是刘海屏
     */
    public static boolean hasNotchInScreen_Xiaomi(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = "ro.miui.notch";
            // The single String parameter type selects the one-argument get overload.
            Method get = SystemProperties.getMethod("get", typeArgs);
            Object invoke = get.invoke(SystemProperties, valueArgs);
            if(invoke != null) {
                // Only the exact string "1" counts as a notch. For example, "0" or an empty value
                // gives false.
                ret = invoke.toString().equals("1") ? true : false;
            }
            Log.e(ScreenAdaptation.LogTag, "curResult:"+ret);
        } catch (ClassNotFoundException e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen_Xiaomi ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen_Xiaomi NoSuchMethodException");
        } catch (Exception e) {
            Log.e(ScreenAdaptation.LogTag, "error hasNotchInScreen_Xiaomi Exception:"+e.getMessage());
        } finally {
            // Returning from finally swallows any throwable, so failures end as the false set at
            // the start.
            return ret;
        }
    }

    /**
     * 检测OPPO是否有出厂配置刘海
     * @return true-是刘海屏，false-不是刘海屏
     */
    public static boolean oppoScreenAdaptation(Context mContext) {
        // Only the presence of the feature flag is checked; no notch size is read here.
        if (mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            Log.i(ScreenAdaptation.LogTag, "oppoScreenAdaptation true");
            return true;
        } else {
            Log.i(ScreenAdaptation.LogTag, "oppoScreenAdaptation false");
            return false;
        }
    }

}
