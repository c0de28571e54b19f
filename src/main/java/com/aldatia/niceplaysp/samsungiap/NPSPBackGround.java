/*
 * Keeps a list of pending purchase records in the "SamsungPay" preferences, stored as one JSON
 * array string under the key "niceplaykeyjson". Each record wraps a verify URL and the purchase
 * JSON, and records are matched by the purchase's "tradeid". saveData prepends a new record unless
 * that tradeid is already stored, and deleteVerifyFinishData drops a matching record once it is
 * verified. Every method except clearData refreshes the shared static settings handle, so
 * clearData depends on one of them having run first.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NPSPBackGround {
    /**
     * Preference file name used by readData and by both saveData overloads.
     */
    private static String SPName="SamsungPay";
    /**
     * Assigned by every method except clearData, which uses whatever handle an earlier call left
     * here.
     */
    private static SharedPreferences  settings;

    /**
     * Example: if the stored list is [t1], saving tradeid "t2" gives [t2, t1]. Saving "t1" again
     * leaves [t1] as it was, so the new verify URL is dropped.
     */
    public static void  saveData(Context context,String verifyurl,JSONObject jsonObject){
        NPSPLog.i("saveData");
        settings=context.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);

        JSONObject record=new JSONObject();
        try {
            record.put("niceplayverifyurl",verifyurl);
            record.put("jobj",jsonObject);
            NPSPLog.i("JSONObject : "+record.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            NPSPLog.i("JSONException : "+e.toString());
        }

        // readData returns null both when the key is missing and when its text does not parse, and
        // both cases are handled as an empty list.
        JSONArray oldJSONArray=readData(context);
        JSONArray jsonArray = new JSONArray();

        if(oldJSONArray==null || oldJSONArray.length()==0) {
            jsonArray.put(record);
        }
        else {
            // If jsonObject has no "tradeid", getString throws, matchindex stays -1 and the record
            // is still prepended.
            int matchindex=-1;
            try {
                matchindex = indexOfTradeid(jsonObject.getString("tradeid"), oldJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (matchindex==-1){
                try {
                    jsonArray.put(record);
                    for (int i = 0; i < oldJSONArray.length(); i++) {
                        jsonArray.put(oldJSONArray.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NPSPLog.i("JSONException : "+e.toString());
                }
            }
            else {
                // Duplicate tradeid: the old array is written back unchanged.
                jsonArray=oldJSONArray;
            }
        }
        NPSPLog.i("AldaTiaGBillingInBackGround save data = " + jsonArray.toString());
        // commit writes synchronously, so the log line below reads back the new value.
        settings.edit().putString("niceplaykeyjson",jsonArray.toString()).commit();
        NPSPLog.i("AldaTiaGBillingInBackGround data = " + settings.getString("niceplaykeyjson",""));
    }


    /**
     * Replaces the whole stored list with the given array.
     */
    public static void  saveData(Context context,JSONArray jsonArray){
        settings=context.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        settings.edit().putString("niceplaykeyjson",jsonArray.toString()).commit();
    }

    /**
     * Returns the first index whose "jobj.tradeid" equals tradeid, or -1. An entry missing "jobj"
     * or "tradeid" throws JSONException, which is caught, so the scan moves on to the next entry.
     */
    private static int indexOfTradeid(String tradeid, JSONArray jsonArray){
        if(jsonArray==null || jsonArray.length()==0) {
            return -1;
        }
        else {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject=((JSONObject) jsonArray.get(i)).getJSONObject("jobj");
                    if ( jsonObject.getString("tradeid").compareTo(tradeid) == 0 ){
                        return i;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }
    public static JSONArray readData(Context context)
    {
        settings=context.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        if(settings ==null){
            return null;
        }
        else {
            // After clearData the value is empty text, which does not parse as an array, so this
            // path also ends in null.
            if(settings.contains("niceplaykeyjson")) {
                try {
                    NPSPLog.i("readData data = " + settings.getString("niceplaykeyjson", ""));
                    return new JSONArray(settings.getString("niceplaykeyjson", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Removes only the first record with a matching tradeid. Nothing is written when the list is
     * empty or has no match.
     */
    public static void deleteVerifyFinishData(Context context,String tradeid){
        JSONArray jsonArray=readData(context);
        NPSPLog.d("JSONArray = "+jsonArray);
        JSONArray kept=new JSONArray();
        if(jsonArray==null || jsonArray.length()==0) {
        }
        else {
            int deletenum=indexOfTradeid(tradeid, jsonArray);
            NPSPLog.d("getDeleteVerifyFinishData num = "+deletenum);
            if(deletenum!=-1){
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (deletenum != i) {
                            kept.put(jsonArray.get(i));
                        }
                    }
                    // Overwrites the stored list with every entry except the deleted index.
                    saveData(context,kept);
                }
                catch (Exception e){
                    NPSPLog.d("getDeleteVerifyFinishData Exception = "+e.toString());
                }
            }
        }
    }

    /**
     * Stores empty text rather than removing the key, so readData still finds the key but returns
     * null.
     */
    public static void clearData(){
        settings.edit().putString("niceplaykeyjson","").commit();
    }
}
