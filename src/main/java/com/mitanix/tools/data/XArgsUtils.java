/*
 * Loads a JSON config from the asset xlcwargs.cfg, decoded with a key by XIOUtils, and keeps four
 * lookup tables from it in static fields. The lookups return a fallback ("0", "00" or the key
 * itself) rather than failing when the config, a table or a key is missing. getInstance must be
 * called first, because only the constructor fills the tables.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class XArgsUtils {
	private static final String TAG = XArgsUtils.class.getSimpleName();
	private static XArgsUtils xlcwArgs = null;
	private static String all_info = null;
	private static JSONObject channel_table = null;
	private static JSONObject version_table = null;
	private static JSONObject point_location_table = null;
	private static JSONObject level_table = null;
	/**
	 * A missing or empty asset leaves all tables null; a parse failure partway leaves the tables
	 * read before it set and the rest null.
	 */
	private XArgsUtils(Context context){
		all_info = XIOUtils.getFromAssets(context, "xlcwargs.cfg", "com.mitanix");
		if(TextUtils.isEmpty(all_info)){
			return;
		}
		try {
			JSONObject tmp = new JSONObject(all_info);
			channel_table = tmp.getJSONObject("channel_table");
			version_table = tmp.getJSONObject("version_table");
			point_location_table = tmp.getJSONObject("point_location_table");
			level_table = tmp.getJSONObject("level_table");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static XArgsUtils getInstance(Context context){
		if(xlcwArgs == null){
			xlcwArgs = new XArgsUtils(context);
		}
		return xlcwArgs;
	}
	/**
	 * Expects each channel entry to be an object with a "name" field; an unknown key or missing
	 * table returns the key itself.
	 */
	public String getChannelName(String key){
		try {
			if(channel_table != null){
				JSONObject channel = channel_table.getJSONObject(key);
				return this.getString(channel,"name");
			}
		} catch (JSONException e) {
			Log.i(TAG, "Can't find value by "+key);
			e.printStackTrace();
		}
		return key;
	}
	/**
	 * Falls back to "00" when the channel or the table is missing.
	 */
	public String getChannelCode(String key){
		try {
			if(channel_table != null){
				JSONObject channel = channel_table.getJSONObject(key);
				return this.getString(channel,"code");
			}
		} catch (JSONException e) {
			Log.i(TAG, "Can't find value by "+key);
			e.printStackTrace();
		}
		return "00";
	}
	public String getVersionCode(String key){
		String tmp = this.getString(version_table,key);
		if(tmp == null || "".equals(tmp)){
			tmp = "0";
		}
		return tmp;
	}
	public String getPointLocationCode(String key){
		String tmp = this.getString(point_location_table,key);
		// Retries without one leading zero, e.g. "05" is looked up as "5" when "05" is absent; key
		// must not be null.
		if("".equals(tmp) && key.length()>1 && '0'==key.charAt(0)){
			tmp = this.getString(point_location_table,key.substring(1));
		}
		// getString returns "" rather than null, so this fallback covers both a missing table and
		// a missing key.
		if(tmp == null || "".equals(tmp)){
			tmp = "0";
		}
		return tmp;
	}
	public String getLevelCode(String key){
		String tmp = this.getString(level_table,key);
		if("".equals(tmp) && key.length()>1 && '0'==key.charAt(0)){
			tmp = this.getString(level_table,key.substring(1));
		}
		if(tmp == null || "".equals(tmp)){
			tmp = "00";
		}
		return tmp;
	}
	/**
	 * Returns "" for a null table or a missing key, logging the key in the second case.
	 */
	private String getString(JSONObject json,String key){
		if(json != null){
			try {
				return json.getString(key);
			} catch (JSONException e) {
				Log.i(TAG, "Can't find value by "+key);
				e.printStackTrace();
			}
		}
		return "";
	}
}
