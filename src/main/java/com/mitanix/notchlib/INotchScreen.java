/*
 * Declares the notch-screen contract: hasNotch answers synchronously, setDisplayInNotch changes
 * the activity's layout, and getNotchRect delivers the notch rectangles later through a callback.
 * The other callbacks and NotchScreenInfo carry a presence flag together with those rectangles.
 */
package com.mitanix.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface HasNotchCallback{
        void onResult(boolean hasNotch);
    }

    interface NotchSizeCallback {
        void onResult(List<Rect> notchRects);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /**
     * 是否有刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 设置是否应该在刘海区显示内容
     */
    void setDisplayInNotch(Activity activity);

    void getNotchRect(Activity activity, NotchSizeCallback callback);
}
