/*
 * Reads and writes single values in the app-private preferences file named by FILE_NAME, picking
 * the typed getter or setter from the runtime class of the value passed in. The permission flow
 * keeps its start flag and one boolean per permission name here, all sharing one key space.
 */
package com.mitanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {


    private static final String FILE_NAME = "share_date";



    /**
     * A value of any class other than the five handled is not written, though commit still runs. A
     * null object throws NullPointerException at getClass. commit writes synchronously, and its
     * boolean result is dropped.
     */
    public static void setParam(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }


    /**
     * The default value's class picks the getter, so it must match the type stored under the key,
     * or SharedPreferences throws ClassCastException. An unsupported default class returns null.
     */
    public static Object getParam(Context context, String key, Object defaultObject){
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
