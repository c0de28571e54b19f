/*
 * Helpers for the device and its resources: reading a string resource by name, checking whether
 * the manufacturer is Samsung, and scanning installed packages for
 * "com.sec.android.app.samsungapps".
 */
package com.aldatia.niceplaysp.samsungiap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class NPSPTools {
    private static final String TAG = "NPSPTools";
    private static SharedPreferences settings;
    private static final String SP_NAME = "SamsungBilling";

    public static String getStringByName(Activity activity,String name){
        // getIdentifier returns 0 when no string resource has that name, and this method then
        // returns "".
        int resId = activity.getResources().getIdentifier(name,"string", activity.getPackageName());
        if(resId==0)
            return "";

        String result="";

        try{
            result = activity.getResources().getString(resId);
        }
        catch(Exception ex){
        }

        return result;
    }
    public static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            // The check is case-insensitive and uses contains, so "SAMSUNG " and "samsung
            // electronics" both match.
            return manufacturer.trim().toLowerCase().contains("samsung");
        }
        return false;
    }

    public static boolean checkSamsungPayAppInstalled(Context context){
        PackageManager packageManager = context.getPackageManager();
        // With GET_UNINSTALLED_PACKAGES, apps that were uninstalled but kept their data are also
        // listed. Each package name is logged until a match is found.
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for(PackageInfo packageInfo : packages){
            Log.d("PackageName", packageInfo.packageName);
            if(packageInfo.packageName.equals("com.sec.android.app.samsungapps"))
                return true;
        }
        return false;
    }



}
