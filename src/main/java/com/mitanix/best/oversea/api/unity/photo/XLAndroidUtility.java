/*
 * Lets native code open album and avatar-picking activities from a stored activity, and keeps a
 * broadcast receiver registered on the application context while a retained headless fragment
 * lives. install stores the activity and, on the first call, adds the fragment by class name. The
 * fragment's onCreate fills in the activity from GameBridge if unset, takes the message sink and
 * registers the receiver, and onDestroy unregisters it. The static launch methods need
 * attachActivity set, by install or onCreate, before they run.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mitanix.best.oversea.api.unity.DeviceInfoReceiver;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;

/**
 * Headless retained fragment attached to the host activity; it keeps a DeviceInfoReceiver
 * registered on the application for its lifetime, so a recreated activity does not take it
 * along, and launches the photo activities.
 */
public class XLAndroidUtility extends Fragment {
    public static String LOG_TAG = "[Roshan]";
	public static Activity attachActivity;
    private static XLAndroidUtility mInstance = null;
    /**
     * onCreate replaces this with GameBridge's sink, so a value given to setSendMsgUnity before
     * the fragment is created is overwritten.
     */
    private static SendMsgUnity mMessage = null;

    public static void install(Activity activity) {
		// The latest activity is kept; the fragment is made on the first call only.
		attachActivity = activity;
		mInstance = getInstance();
	}

	public static void setSendMsgUnity(SendMsgUnity msg){
		mMessage = msg;
	}

	/**
	 * attachActivity must be set when mInstance is null; the fragment's onCreate runs after the
	 * commit, not during this call.
	 */
	public static XLAndroidUtility getInstance() {
		if (mInstance == null) {
			mInstance = new XLAndroidUtility();
            attachActivity.getFragmentManager().beginTransaction()
                    .add(mInstance, XLAndroidUtility.class.getName())
                    .commitAllowingStateLoss();
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		if(attachActivity==null){
			attachActivity = GameBridge.getCurrentUnityActivity();
		}
		mMessage = GameBridge.getSendMsgUnity();
		setUpdateDeviceInfoRec();
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, and so its receiver, across activity recreation instead
        // of destroying and recreating it.
        setRetainInstance(true);
    }
    
	@Override
    public void onDestroy(){
    	// Unregisters from the application context, the same context the receiver was registered
    	// on.
    	if(mReceiver != null)attachActivity.getApplicationContext().unregisterReceiver(mReceiver);
    	super.onDestroy();
    }
	
	public DeviceInfoReceiver mReceiver;

    private void setUpdateDeviceInfoRec()
    {
        // ================Send message to unity=============
        if(null != attachActivity)
        {
            // Drops any earlier receiver before making a new one, so the application context never
            // holds two at once.
            if(mReceiver != null)attachActivity.getApplicationContext().unregisterReceiver(mReceiver);
            mReceiver = new DeviceInfoReceiver(mMessage);
            attachActivity.getApplicationContext().registerReceiver(mReceiver, mReceiver.getListenerIntent());
        }
    }


    public static void ShowPhoneAlbum() {
        Intent it = new Intent(attachActivity, AlbumActivity.class);
        attachActivity.startActivity(it);
    }

    public static void SelectAvatar(int flag) {
        Intent it = new Intent(attachActivity, AvatarActivity.class);
        it.putExtra("FLAG", flag);
        attachActivity.startActivity(it);
        Log.d(LOG_TAG, "-SelectAvatar-flag=" + flag);
    }
}
