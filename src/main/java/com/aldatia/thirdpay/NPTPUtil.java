package com.aldatia.thirdpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Fetches the device's Google advertising id off the main thread, then tells the listener on the
 * main thread: "" when Google Play services cannot give one.
 */
public class NPTPUtil {
    private Context context;
    private OnAdIdListener listener;

    public interface OnAdIdListener {
        void onFinish(String advertisingId);
    }

    public void setAdIdListener(Context context, OnAdIdListener listener) {
        // Keeps the application context, so the worker thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void getAdId() {
        new Thread(() -> {
            String id = "";
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                id = info.getId() == null ? "" : info.getId();
            } catch (Exception e) {
                NPTPLog.d("advertising id: " + e);
            }
            final String advertisingId = id;
            // setAdIdListener must be called before getAdId, because the listener is used here
            // without a check.
            new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(advertisingId));
        }).start();
    }
}
