/*
 * Keeps the account's values on the device, each under its own key in one private preferences
 * file, and reads them back. Every public method is a one-line wrapper that pairs a key constant
 * with saveData, getData or clearData, so the file name and the cipher are decided in one place.
 * The cipher is EventLocalData's encrypt and decrypt, called with this class's own key.
 * NPPlayGameSDK writes the account here after each sign-in and reads the game uid and token back
 * to build its requests.
 */
package com.aldatia.authclient_three;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.aldatia.niceplayevent.EventLocalData;

/**
 * The account's local store: values kept AES-encrypted (Base64) in the preferences file "DATA",
 * as EventLocalData keeps the event values. A getter's boolean is "decrypt": false gives the
 * stored text as it is; a missing value gives "" either way.
 */
public class LocalData {
    private static final String TAG = "NPLocalData";
    private static final String DATA = "DATA";
    /**
     * The same key is passed to encrypt in saveData and to decrypt in getData; the two must match
     * for a stored value to read back.
     */
    private static final String LOCAL_KEY = "YOUR_LOCAL_KEY_PLACEHOLDER";
    private static final String NPUID = "NPUID";
    private static final String NPGAMEUID = "NPGAMEUID";
    private static final String NPTOKEN = "NPTOKEN";
    private static final String NPLANGUAGE = "NPLANGUAGE";
    private static final String OPENID = "OPENID";
    private static final String FBOPENID = "FBOPENID";
    private static final String BINDINGCHANNEL = "npBindingChannel";
    private static final String BIRTHYEAR = "BIRTHYEAR";
    private static final String BIRTHMONTH = "BIRTHMONTH";
    private static final String BIRTHGIFTYEAR = "BIRTHGIFTYEAR";
    private static final String BIRTHGIFTMONTH = "BIRTHGIFTMONTH";

    public static void saveNPUid(Context context, String value) {
        saveData(context, NPUID, value);
    }

    public static String getNPUid(Context context, boolean decrypt) {
        return getData(context, NPUID, decrypt);
    }

    public static void saveNPGameUid(Context context, String value) {
        saveData(context, NPGAMEUID, value);
    }

    public static String getNPGameUid(Context context, boolean decrypt) {
        return getData(context, NPGAMEUID, decrypt);
    }

    public static void saveNPToken(Context context, String value) {
        saveData(context, NPTOKEN, value);
    }

    public static String getNPToken(Context context, boolean decrypt) {
        return getData(context, NPTOKEN, decrypt);
    }

    /**
     * "0" en_US, "1" zh_TW, "2" zh_CN, "3" ko_KR, "4" ja_JP.
     */
    public static void saveNPLanuage(Context context, String value) {
        saveData(context, NPLANGUAGE, value);
    }

    public static String getNPLanuage(Context context, boolean decrypt) {
        return getData(context, NPLANGUAGE, decrypt);
    }

    public static void saveOpenID(Context context, String value) {
        saveData(context, OPENID, value);
    }

    public static String getOpenID(Context context, boolean decrypt) {
        return getData(context, OPENID, decrypt);
    }

    public static void saveFBOpenID(Context context, String value) {
        saveData(context, FBOPENID, value);
    }

    public static String getFBOpenID(Context context, boolean decrypt) {
        return getData(context, FBOPENID, decrypt);
    }

    /**
     * The channels (Google, Facebook...) the account is bound to, as a JSON array.
     */
    public static void saveBindingChannel(Context context, String value) {
        saveData(context, BINDINGCHANNEL, value);
    }

    public static String getBindingChannel(Context context, boolean decrypt) {
        return getData(context, BINDINGCHANNEL, decrypt);
    }

    /**
     * Removes the entry instead of storing an empty value, so afterwards the key is absent from
     * the file.
     */
    public static void clearBirthYear(Context context) {
        clearData(context, BIRTHYEAR);
    }

    public static void clearBirthMonth(Context context) {
        clearData(context, BIRTHMONTH);
    }

    public static void saveBirthGiftYear(Context context, String value) {
        saveData(context, BIRTHGIFTYEAR, value);
    }

    public static void saveBirthGiftMonth(Context context, String value) {
        saveData(context, BIRTHGIFTMONTH, value);
    }

    /**
     * commit writes to the file before returning, on the calling thread, so a read right after
     * sees the change.
     */
    private static void clearData(Context context, String key) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    private static void saveData(Context context, String key, String value) {
        // Stays "" if encryption throws, so the key is then overwritten with "" and later reads
        // back as missing.
        String stored = "";
        try {
            stored = EventLocalData.encrypt(value, LOCAL_KEY);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Synchronous like clearData; callers on the main thread wait for the disk write.
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(key, stored).commit();
    }

    private static String getData(Context context, String key, boolean decrypt) {
        SharedPreferences preferences = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // A missing key gives "".
        String stored = preferences.getString(key, "");
        // With decrypt false the caller gets the stored Base64 cipher text. An empty entry is
        // returned as it is because "" was never encrypted, for example after a failed save.
        if (!decrypt || stored.isEmpty()) {
            return stored;
        }
        try {
            // A stored value that does not decrypt comes back as "", with the error only logged,
            // so callers cannot tell it from a missing value.
            return EventLocalData.decrypt(stored, LOCAL_KEY);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            return "";
        }
    }
}
