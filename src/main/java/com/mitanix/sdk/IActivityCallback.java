/*
 * The lifecycle, result, permission, focus and back-press events a channel receives from the game
 * activity. Only onCreate carries the Activity; the rest carry just their event data.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's callbacks, as XLSDK fans them out to the channel.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] result);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);
}
