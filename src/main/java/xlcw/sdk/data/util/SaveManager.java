/*
 * Stores the last province and city in a private SharedPreferences file and loads them back into
 * the shared Constant arrays. save writes both keys in a single commit. read fills index 1 of
 * Constant.data_province and Constant.data_city, and uses the placeholder pair from Constants for
 * any key that is absent.
 */
package xlcw.sdk.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import xlcw.sdk.dataAnalyse.Constant;

public class SaveManager {
    private static SaveManager instance = null;

    public static SaveManager getInstance() {
        // Created on the first call; the null check is not synchronized.
        if (instance == null) {
            instance = new SaveManager();
        }

        return instance;
    }

    public static String m_saveName = "DataAnalysePref";
    public String data_province = "province";
    public String data_city = "city";

    private SaveManager() {

    }


    public void save(Context context,String province,String city)
    {
        SharedPreferences savePrefs= context.getSharedPreferences(m_saveName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savePrefs.edit();
        editor.putString(data_province, province);
        editor.putString(data_city, city);
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }


    public void read(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(m_saveName, Context.MODE_PRIVATE);
        Constant.data_province[1] = pref.getString(data_province, Constants.PROVINCE_OTHER[0]);
        Constant.data_city[1] = pref.getString(data_city, Constants.PROVINCE_OTHER[1]);
    }
}
