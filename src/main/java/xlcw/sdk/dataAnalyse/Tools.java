/*
 * Small string helpers plus typed SharedPreferences access. setParam and getParam pick the storage
 * call from the runtime class name of the value or default. Both use the private file FILE_NAME,
 * so a key must be read with a default of the same type it was written with.
 */
package xlcw.sdk.dataAnalyse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Tools
 * 
 */
public class Tools {

	/**
	 * 单个字符前补0
	 */
	public static String getTwoSizeString(String str) {
		// For example, "7" becomes "07", while "12" and "" come back unchanged. A null input
		// throws NullPointerException.
		String string = "";
		if (str.length() == 1) {
			string = "0" + str;
		} else {
			string = str;
		}

		return string;
	}

	/**
	 * 
	 * 
	 * @param text
	 *            : p1=100#p2=200
	 * @return
	 */
	public static Map<String, String> getMapByString(String text, String pairSeparator, String keyValueSeparator) {
		// Both separators are regular expressions passed to split. Pairs that do not split into
		// exactly two parts are skipped: "p1=100#p2=200#a=b=c" gives {p1=100, p2=200}. A null text
		// is caught and yields an empty map.
		Map<String, String> map = new HashMap<String, String>(0);
		try {
			String pairs[] = text.split(pairSeparator);// "#"
			for (int i = 0; i < pairs.length; i++) {
				String keyValue[] = pairs[i].split(keyValueSeparator);// "="
				if (keyValue.length == 2) {
					map.put(keyValue[0], keyValue[1]);
					DataAnalyseManage.showLogV("p[0] = " + keyValue[0]);
					DataAnalyseManage.showLogV("p[1] = " + keyValue[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void setParam(Context ctx, String key, Object value) {
		// A null value throws NullPointerException here. Types other than the five handled write
		// nothing.
		String type = value.getClass().getSimpleName();
		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if ("String".equals(type)) {
			edit.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			edit.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			edit.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			edit.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			edit.putLong(key, (Long) value);
		}

		// commit writes synchronously before returning.
		edit.commit();
	}

	public static Object getParam(Context ctx, String key, Object defaultValue) {

		String type = defaultValue.getClass().getSimpleName();

		SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultValue);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defaultValue);
		}

		// Reached only when the default is of a type other than the five handled.
		return null;
	}

	private static final String FILE_NAME = "share_date_UUID";

}
