/*
 * Builds billing endpoint URLs for the test or production host, computes MD5 hex strings, and
 * sends debug reports. sendDebugLogToServer runs sendDebugLog on an AsyncTask worker thread.
 * sendDebugLog puts fixed project and feature fields plus the caller's values into a parameter map
 * and hands it to HttpPostAsyncTask.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.os.AsyncTask;

import com.aldatia.niceplaysp.serverutils.HttpPostAsyncTask;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NPSPServerUtilities {
    private static final String DOMAIN = "https://billing.example";
    private static final String DOMAIN_TEST = "http://billing-test.example";
    private static final String TradeInfoURL="/IAP/MobileCreate";
    private static final String VerifyReceiptURL="/IAP/MobileReceipt";

    /**
     * The task's result is always null and onPostExecute adds nothing, so this call only gets the
     * send off the calling thread.
     */
    protected static void sendDebugLogToServer(final String functionname, final String key1,final String status, final String message ,final String appid,final String userid) {
        AsyncTask<Void, Void, JSONObject> networkingTask = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... v) {
                sendDebugLog(functionname,key1,status,message,appid,userid);
                return null;
            }
            @Override
            protected void onPostExecute(JSONObject output) {
                super.onPostExecute(output);
            }
        };

        networkingTask.execute(null, null, null);
    }

    protected static void sendDebugLog(String functionname,String key1,String status,String message,String appid,String userid )
    {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", appid);
            params.put("projectname", "Payment");
            params.put("features", "Samsung IAP");
            params.put("functionname", functionname);
            params.put("uid", userid);
            // key1 is included only when non-empty. A null key1 throws here, the catch below takes
            // it, and nothing is posted.
            if(key1.length()!=0){
                params.put("key1", key1);
            }
            params.put("status", status);
            params.put("message", message);
            params.put("timeout", "30");
            // Always targets the fixed production receipt address, whatever host
            // getVerifyReceiptURL would pick.
            new HttpPostAsyncTask(params,null).execute("https://billing.example/IAP/MobileReceipt");
        }
        catch (Exception e){
            NPSPLog.d("sendDebugLog Exception = "+e.toString());
        }
    }

    /**
     * Returns the lowercase 32-character hex MD5 of text, or "" if MD5 is unavailable.
     */
    protected static String MD5(String text){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char keeps only its low 8 bits, so for ASCII text this matches hashing its ASCII
        // bytes.
        char[] charArray = text.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for(int i=0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes =  md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();

        for( int i=0; i < md5Bytes.length; i++) {
            // The mask maps a signed byte to 0..255, for example -1 becomes 255 and gives "ff",
            // while 10 gives "a" and is padded to "0a".
            int val = md5Bytes[i]&0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    /**
     * istest picks the test host, and the path is added to whichever host is chosen.
     */
    protected static String getTradeInfoURL(boolean istest){
        if(istest){
            return DOMAIN_TEST+TradeInfoURL;
        }
        return DOMAIN+TradeInfoURL;
    }
    protected static String getVerifyReceiptURL(boolean istest){
        if(istest){
            return DOMAIN_TEST+VerifyReceiptURL;
        }
        return DOMAIN+VerifyReceiptURL;
    }


}
