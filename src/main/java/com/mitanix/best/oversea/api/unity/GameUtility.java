/*
 * Device helpers created by GameBridge._setStrategy, each working through the Activity given at
 * construction. They cover system information, storage and restart calls, gallery saving, toasts,
 * clipboard copying, and screen measurements. The same activity and sender are handed to
 * XLAndroidUtility, which serves the album and avatar calls. Toasts and photo saving are posted to
 * the UI thread with runOnUiThread.
 */
package com.mitanix.best.oversea.api.unity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility;
import com.mitanix.screenadapter.ScreenAdaptation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtility {
	private Activity currentActivity;
	private SendMsgUnity msgHandle;
	private boolean isNotchScreen;
	/**
	 * 刘海屏信息的 JSON 键
	 **/
	private static final String GET_NOTCH_INFO = "GET_NOTCH_INFO";

	/**
	 * Hands the activity and sender to XLAndroidUtility, which _showPhoneAlbum and _selectAvatar
	 * later reach through getInstance.
	 */
	public GameUtility(Activity activity, SendMsgUnity msg) {
		currentActivity = activity;
		msgHandle = msg;
		XLAndroidUtility.install(currentActivity);
		XLAndroidUtility.setSendMsgUnity(msgHandle);
	}

	/**
	 * 获取设备信息 JSON
	 */
	public String _getDeviceInfo() {
		// Returns null when no activity was supplied. Otherwise SystemInfomation builds the JSON
		// from the application context.
		if (currentActivity != null) {
			return new SystemInfomation(currentActivity.getApplicationContext()).getJSonString();
		}
		return null;
	}

	/**
	 * 系统分区剩余空间
	 */
	public long _getSystemAvailSize() {
		File root = Environment.getRootDirectory();
		// 此处使用基于文件系统的方法获取兼容低版本
		StatFs sf = new StatFs(root.getPath());
		// Free bytes are block size times available blocks: 4096-byte blocks with 250000 available
		// give 1024000000. The long getters serve API 18 and later, and the int getters serve
		// older releases.
		long blockSize = 0;
		long availCount = 0;
		long blockCount = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// JELLY_BEAN_MR2以上才有的方法
			blockSize = sf.getBlockSizeLong();
			blockCount = sf.getBlockCountLong();
			availCount = sf.getAvailableBlocksLong();
		} else {
			blockSize = sf.getBlockSize();
			blockCount = sf.getBlockCount();
			availCount = sf.getAvailableBlocks();
		}
		return blockSize * availCount;
	}

	/**
	 * 系统剩余SDCard
	 */
	public long _getSDCardAvailSize() {
		// Stays 0 when external storage is not mounted, so a result of 0 can mean either no card
		// or no free space.
		long size = 0;
		// 判断SDCard是否存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 此处使用基于文件系统的方法获取兼容低版本
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = 0;
			long availCount = 0;
			long blockCount = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// JELLY_BEAN_MR2以上才有的方法
				blockSize = sf.getBlockSizeLong();
				blockCount = sf.getBlockCountLong();
				availCount = sf.getAvailableBlocksLong();
			} else {
				blockSize = sf.getBlockSize();
				blockCount = sf.getBlockCount();
				availCount = sf.getAvailableBlocks();
			}
			size = blockSize * availCount;
		}
		return size;
	}

	public void _restartApp() {
		// The restart runs on a new thread, which launches the package's launch intent with
		// CLEAR_TOP and then kills the current process. Meanwhile the calling thread finishes the
		// current activity right away.
		new Thread() {
			@Override
			public void run() {
				Intent i = currentActivity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(currentActivity.getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				currentActivity.startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		currentActivity.finish();
	}

	public void _savePhoto(final String fileName) {
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {

					File sourceFile = new File(fileName);
					// decodeFile yields null for a missing or undecodable file, and
					// saveImageToGallery reports that with a toast. Other exceptions are printed
					// and dropped.
					Bitmap bitmap = BitmapFactory.decodeFile(fileName);
					// Only the last path segment is kept as the gallery file name, so
					// /data/x/shot.png becomes shot.png.
					saveImageToGallery(currentActivity, bitmap, sourceFile.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void saveImageToGallery(Activity context, Bitmap bmp, String fileName) {

		if (bmp == null) {
			Toast.makeText(context.getApplicationContext(), " 照片读取失败 ", Toast.LENGTH_SHORT).show();
			return;
		}

		// 首先保存图片
		String storePath = "";
		// When storage is mounted, the image is written as a PNG into DCIM/Camera, made if missing,
		// and then scanned so it shows up in the gallery.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
					+ "/Camera/";
			new File(storePath).mkdirs();
			File imageFile = new File(storePath, fileName);

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imageFile);
				// The bitmap is always written as PNG, whatever the extension in the name, and the
				// quality value has no effect for PNG.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The scan broadcast is sent even if writing failed, because write errors are only
			// printed.
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile));
			context.sendBroadcast(intent);
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	/**
	 * 在UI线程弹出短提示
	 */

	public void _showToast(final String text) {
		if (currentActivity != null) {

			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(currentActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void _doCopy(String info) {
		// Null or empty text shows the failure toast and leaves the clipboard untouched. Both
		// outcomes go through _showToast, which does nothing without an activity.
		if (info != null && !info.isEmpty()) {
			ClipboardManager cmb = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData copy = ClipData.newPlainText("Label", info);
			cmb.setPrimaryClip(copy);
			_showToast("复制成功!");
		} else {
			_showToast("复制失败!");
		}
	}

	/**
	 * 打开手机相册
	 */
	public void _showPhoneAlbum() {
		XLAndroidUtility.getInstance().ShowPhoneAlbum();
	}

	public void _selectAvatar(int flag) {
		XLAndroidUtility.getInstance().SelectAvatar(flag);
	}

	public String _getNotchInfo() {
		Log.i("PhotoUtility", "getNotchInfo");
		// 先调底层方法初始化一些变量
		isNotchScreen = ScreenAdaptation.StartScreenAdapation(currentActivity);
		int statusBarHeight = ScreenAdaptation.getStatusBarHeight(currentActivity);

		DisplayMetrics dm = new DisplayMetrics();
		// Before API 17, getMetrics is used, which may leave out system decorations. Later
		// releases use getRealMetrics for the full display size.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		}
		int currentPhoneWidth = dm.widthPixels;
		// The ratio is computed in int arithmetic before becoming a float. A 72-pixel status bar
		// on a 1080-pixel-wide screen gives 720000 / 1080 = 666, stored as 666.0.
		float statusBarHeightReturn = statusBarHeight * 10000 / currentPhoneWidth;
		// 返回信息1是否刘海屏，2状态栏信息，3窗口大小，4手机型号
		String phoneModel = ScreenAdaptation.GetModel();
		Log.d("PhotoUtility", "tw_phoneModel=" + phoneModel);
		Log.d("PhotoUtility", "tw_isNotchScreen=" + isNotchScreen);
		Log.d("PhotoUtility", "tw_状态栏高度*10000上传=" + statusBarHeightReturn);
		Log.d("PhotoUtility", "tw_currentPhoneWidth=" + currentPhoneWidth);

		// The result has the shape
		// {"GET_NOTCH_INFO":{"isNotchScreen":..,"statusBarHeight":..,"currentPhoneWidth":..,"phoneModel":..}}.
		// It is returned directly as a string instead of being sent through a Unity callback.
		JSONObject jsobj = new JSONObject();
		JSONObject valobj = new JSONObject();
		try {
			valobj.put("isNotchScreen", isNotchScreen);
			valobj.put("statusBarHeight", statusBarHeightReturn);
			valobj.put("currentPhoneWidth", currentPhoneWidth);
			valobj.put("phoneModel", phoneModel);
			jsobj.put(GET_NOTCH_INFO, valobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("PhotoUtility", "tw_刘海屏Json=" + jsobj.toString());
		return jsobj.toString();
	}

}
