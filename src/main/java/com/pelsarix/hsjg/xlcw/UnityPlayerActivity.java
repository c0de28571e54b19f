/*
 * Hosts a Unity player as a full-screen activity and relays lifecycle, configuration, focus,
 * result and permission callbacks both to the player and to the shared UnityPlayProxy instance.
 * onCreate prepares the window and screen adaptation before it constructs the player. Most
 * callbacks call the superclass first, then the player, then the proxy, but onDestroy destroys the
 * player before the superclass runs. Key, touch and generic motion events go straight to the
 * player, and dispatchKeyEvent diverts only ACTION_MULTIPLE events.
 */
package com.pelsarix.hsjg.xlcw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;
import com.mitanix.best.UnityPlayProxy;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.youme.im.IMEngine;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Assigned in onCreate; the later callbacks use it without a null check, so they assume
	 * onCreate has already run.
	 */
	protected UnityPlayer mUnityPlayer;
	
	// Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
	{
        // Window features must be requested before any content is set, so this runs first, even
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        super.onCreate(savedInstanceState);
        IMEngine.init(UnityPlayerActivity.this);
        hideBottomUIMenu();
		//适配刘海屏
		ScreenAdaptation.setFullScreen(this);
		ScreenAdaptation.init(this);
		
		// Gives the window a 32-bit pixel format with no alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);
		// The "unity" extra passes through the overridable hook and is written back before the
		// player is constructed, so a subclass can change the arguments first.
		String cmdLine=updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// The proxy is told about creation only after the player is built and set as content.
		UnityPlayProxy.getInstance().onCreate(this, savedInstanceState);
	}

	@Override protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
		UnityPlayProxy.getInstance().onNewIntent(this, intent);
	}

	/**
	 * Hook for subclasses: the base version returns its argument unchanged, which is null when the
	 * extra is absent.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}
	
	// Quit Unity
	@Override protected void onDestroy ()
	{
		// The player is torn down before the superclass and the proxy see the destroy.
		mUnityPlayer.destroy();
		super.onDestroy();
		UnityPlayProxy.getInstance().onDestroy(this);
	}
	
	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		UnityPlayProxy.getInstance().onPause(this);
	}
	
	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		UnityPlayProxy.getInstance().onResume(this);
	}
	
	// Start Unity
	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
		UnityPlayProxy.getInstance().onStart(this);
	}

	@Override protected void onRestart() {
		super.onRestart();
		UnityPlayProxy.getInstance().onRestart(this);
	}

	// Stop Unity
	@Override protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		UnityPlayProxy.getInstance().onStop(this);
	}


	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
		UnityPlayProxy.getInstance().onLowMemory();
	}

	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level reaches the player as low memory, while every level is
		// still passed to the proxy.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
		UnityPlayProxy.getInstance().onTrimMemory(level);
	}

	// This ensures the layout will be correct.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		UnityPlayProxy.getInstance().onConfigurationChanged(this, newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		UnityPlayProxy.getInstance().onWindowFocusChanged(this,hasFocus);
	}


	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events carry repeated keys or character strings and bypass normal
		// dispatch; other keys continue on to onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("SDKLOG", "UnityPlayerActivity  onActivityResult requestCode="+requestCode);
		UnityPlayProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to the proxy through its getPermissions method.
		UnityPlayProxy.getInstance().getPermissions(this, requestCode, permissions, grantResults);
	}


	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The player's handled flag is returned directly, so the superclass key handling never
		// runs for these events.
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	/*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}


	/**
	 * Above Honeycomb and below KitKat, hides the navigation and status bars; from KitKat on, it
	 * adds sticky immersive mode so the bars come back only briefly after a swipe. At Honeycomb or
	 * below, nothing changes.
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
