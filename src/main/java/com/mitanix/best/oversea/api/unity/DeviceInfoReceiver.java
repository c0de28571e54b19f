/*
 * Turns battery and connectivity broadcasts into JSON callbacks for Unity. The filter from
 * getListenerIntent lists the two actions that onReceive handles. Each handled broadcast becomes a
 * small object under the UPDATE_DEVICE_INFO key, which is wrapped by ToJson with the
 * OnUpdateDeviceInfo function name and delivered by CallUnity. Battery updates go out only when
 * the percentage changes, while connectivity updates go out on every broadcast.
 */
package com.mitanix.best.oversea.api.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReceiver extends BroadcastReceiver {

	/**
	 * Last battery percentage that was sent. It starts at -1, meaning none yet, so the first valid
	 * reading is always forwarded.
	 */
	int lastValue = -1;

	private SendMsgUnity mMsg;
	private static final String UPDATE_DEVICE_INFO = "UPDATE_DEVICE_INFO";

	public DeviceInfoReceiver(SendMsgUnity msg) {
		mMsg = msg;
	}

	public IntentFilter getListenerIntent() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == Intent.ACTION_BATTERY_CHANGED) {
			int value = -1;

			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);

			if (level >= 0 && scale > 0) {
				// The percentage is truncated toward zero: level 3 with scale 7 gives 300.0 / 7 =
				// 42.86, which is sent as 42. A missing extra (-1) or a zero scale leaves value at
				// -1, and the broadcast is dropped.
				value = (int) ((level * 100.0) / scale);
			}
			if (value < 0)
				return;

			if (lastValue < 0 || lastValue != value) {
				JSONObject jsobj = new JSONObject();
				JSONObject valobj = new JSONObject();
				try {
					valobj.put("BatteryValue", value);
					jsobj.put(UPDATE_DEVICE_INFO, valobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String data = mMsg.ToJson(FunctionConstant.OnUpdateDeviceInfo, 0, jsobj.toString());
				mMsg.CallUnity(data);

				// Recorded only after sending, so a later broadcast with the same percentage is
				// skipped.
				lastValue = value;
			}

		} else if (intent.getAction() == "android.net.conn.CONNECTIVITY_CHANGE") {

			JSONObject jsobj = new JSONObject();
			JSONObject valobj = new JSONObject();
			try {
				// NetChange carries an empty string, so Unity learns only that connectivity
				// changed. Each such broadcast is forwarded without de-duplication.
				valobj.put("NetChange", "");
				jsobj.put(UPDATE_DEVICE_INFO, valobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String data = mMsg.ToJson(FunctionConstant.OnUpdateDeviceInfo, 0, jsobj.toString());
			mMsg.CallUnity(data);
		}
	}

}
