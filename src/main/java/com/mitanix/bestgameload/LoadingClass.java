/*
 * Shows a bottom loading dialog whose bar advances in timed stages while the caller reports real
 * progress, and slides an animated shine image along it. openLoading and closeLoading post
 * messages to a main-looper handler. That handler builds the dialog once, shows it and starts a
 * worker thread, which advances curProgress under the object lock and posts a view update every
 * step. At each stage end the worker waits until trueProgress passes that stage's percent, or
 * until an optional timeout message skips the stage. mContext must be an Activity, because screen
 * width is read through its window manager.
 */
package com.mitanix.bestgameload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LoadingClass {
	private final String TAG = LoadingClass.class.getName(); 
	private Context mContext;

	private final int MSG_SHOW_PROGRESSBAR = 6;
	private final int MSG_CLOSE_PROGRESSBAR = 1;
	private final int MSG_HANDLE_PROCESS = 2;
	private final int MSG_HANDLE_OVERTIME = 3;
	
	private Dialog progressBarDialog = null;
	private int shineImgWidth = 0;

	private ProgressBar bar;

	/**
	 * Stage ends as percents of the bar maximum, with times giving each stage's length in seconds;
	 * setPercentAndTime replaces both arrays together.
	 */
	private int[] percents = { 20, 40, 60, 80, 99 };	
	private int[] times = { 2, 2, 2, 2, 2 };	

	private int curPercent = 0; 
	private int curTime = 0;	 
	private int curIndex = 0; 
	/**
	 * Real progress on the same percent scale as percents, written from any thread by
	 * setTrueProgress and compared with the current stage end.
	 */
	private volatile int trueProgress = 0;
	private int curProgress = 0;
	/**
	 * Milliseconds per worker step; the worker sleeps this minus tolerantTime, so 10 gives a 9 ms
	 * sleep.
	 */
	private long updateInterval = 10;
	/**
	 * Candidate step lengths; getAddValue picks the first one that splits the stage into a whole
	 * number of steps.
	 */
	private final long [] intervals = {10,20,30,40,50,60,70,80,90,100};
	private long tolerantTime = 1;

	private volatile boolean threadStop = false;	
	// The running worker; one left from before a close and reopen sees it replaced and stops.
	private Thread worker;
	/**
	 * Seconds a stage may wait for real progress before it is skipped; 0 or less turns the timeout
	 * off.
	 */
	private int maxWaitingTime = 0;
	/**
	 * True while an overtime message is pending for the current stage, so only one is queued per
	 * wait.
	 */
	private boolean inTiming = false; 
	
	
	private ImageView shineImageView;
	/**
	 * Twelve shine frames, loaded once and cycled by shineIndex, one frame per view update.
	 */
	private List<Drawable> shineImgList;
	private int shineIndex = 0;
	
	
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After the first call, createProgress returns the cached dialog, so a reopen reuses
			// the same views.
			case MSG_SHOW_PROGRESSBAR:
				createProgress().show();
				setShineProgress(0);
				startProgress();
				break;
			case MSG_CLOSE_PROGRESSBAR:
				// Pending step and timeout messages are removed in this same handler call, so none
				// of them runs against the dismissed dialog.
				createProgress().dismiss();
				threadStop = true;
				handler.removeMessages(MSG_HANDLE_PROCESS);
				handler.removeMessages(MSG_HANDLE_OVERTIME);
				break;
			case MSG_HANDLE_PROCESS:
				updateCurProgressView(curProgress);
				// Reaching the bar maximum stops the worker, just as closing does.
				if (curProgress >= bar.getMax()) {
					threadStop = true;
				}
				break;
			case MSG_HANDLE_OVERTIME:
				synchronized (LoadingClass.this) {
					// The condition is checked again under the lock because the worker may have
					// moved to a later stage after this message was queued; the last stage is
					// never skipped.
					if (inTiming && trueProgress <= curPercent
							&& curIndex < percents.length - 1) {
						curIndex++; 
						Log.v(TAG, "\u8d85\u65f6\u4e86curindex ->" + curIndex);
						inTiming = false; 
					}
				}
				break;
			}
		}
	};

	public void openLoading(Context context) {

		this.mContext = context;
		handler.sendEmptyMessage(MSG_SHOW_PROGRESSBAR);
	}

	public void closeLoading(Context context) {

		this.mContext = context;
		handler.sendEmptyMessage(MSG_CLOSE_PROGRESSBAR);
	}
	
	/**
	 * @param percentStr:
	 *            "20,40,60" ---- 0~20 20~40 40~60
	 * @param timeStr:
	 *            "5,10,5" ---- 所用的时间 5秒 10秒 5秒
	 */
	public void setPercentAndTime(String percentStr, String timeStr) {
		int[] percents = stringToInts(percentStr, true);
		int[] times = stringToInts(timeStr, false);
		// If either list fails to parse, the two differ in length, or they are empty, the current
		// stages stay unchanged.
		if (percents != null && times != null
				&& percents.length == times.length && percents.length > 0) {
			this.percents = percents;
			this.times = times;
		}
	}

	public void setTrueProgress(String progress) {
		try {
			// Input that does not parse as an integer is logged, and the previous value stays.
			this.trueProgress = Integer.parseInt(progress);
		} catch (Exception e) {
			Log.v("xlcw-loadingclass","trueprogress error");
		}
	}

	public void setMaxWaitingTime(String time) {
		try {
			// Value is in seconds; as in setTrueProgress, bad input keeps the old value.
			this.maxWaitingTime = Integer.parseInt(time);
		} catch (Exception e) {
			Log.v("xlcw-loadingclass","maxtime error");
		}
	}

	/**
	 * Resets all shared counters under the same lock that the worker and the timeout take, then
	 * replaces worker, so any earlier thread exits on its next check.
	 */
	private synchronized void startProgress() {
		curPercent = 0;
		curIndex = 0;
		trueProgress = 0;
		curProgress = 0;
		threadStop = false;
		inTiming = false;
		
		worker = new Thread() {
			public void run() {

				// Loops until threadStop is set or another worker replaces this one; both
				// exceptions are swallowed, so the loop keeps running after an interrupt. Each
				// step holds the lock the overtime skip and the reset take.
				while (true) {
					try {
						synchronized (LoadingClass.this) {
							if (threadStop || worker != this) {
								break;
							}

							updateCurProgress(curIndex);
						}
						Message msg = new Message();
						msg.what = MSG_HANDLE_PROCESS;
						handler.sendMessage(msg);
						// The sleep length comes from the updateInterval just chosen inside
						// updateCurProgress.
						Thread.sleep(updateInterval - tolerantTime);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
		};
		worker.start();
	}

	private Dialog createProgress() {
		if (progressBarDialog != null)
			return progressBarDialog;

		// Style and layout are looked up by name at run time, so the app must include resources
		// with these names.
		progressBarDialog = new Dialog(mContext,GetResourceId(mContext,"xlcw_best_loadingscroll_FullScreen", "style"));
		View view = LayoutInflater.from(mContext).inflate(GetResourceId(mContext,"xlcw_best_loadingscroll_ui", "layout"), null);
		progressBarDialog.setContentView(view);
		progressBarDialog.setCanceledOnTouchOutside(true);
		progressBarDialog.getWindow().setGravity(Gravity.CENTER);
		// BOTTOM replaces the CENTER gravity set on the line before.
		progressBarDialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = progressBarDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		progressBarDialog.getWindow().setAttributes(params);
		// The dialog window does not take input focus.
		progressBarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); 
		bar = view.findViewById(GetResourceId(mContext,"xlcw_loading_best_progressbar","id"));
		
		shineImageView = view.findViewById(GetResourceId(mContext,"xlcw_best_loadingscroll_shine","id"));
		shineImageView.setVisibility(View.GONE);		
		
		
		if(shineImgList == null){
			shineImgList = new ArrayList<Drawable>();
			// Frames are looked up as shine1 through shine12.
			for(int i = 1;i < 13; i++){
				int shineFrameId = GetResourceId(mContext,"xlcw_best_loadingscroll_shine" + i,"drawable");
				Drawable shineFrame = getDrawable(mContext, shineFrameId);
				shineFrame.setBounds(new Rect(0,0,shineFrame.getIntrinsicWidth(),shineFrame.getIntrinsicHeight()));
				shineImgList.add(shineFrame);
			}
		}
		return progressBarDialog;
	}
	
	private void setShineProgress(int curProgress){
		shineImageView.setVisibility(View.VISIBLE);
		float shineWidth = getShineImageWidth();
		// Example with a 1080 px screen, a 1042 px bar and a 70 px shine: bias is 10, minLeft is
		// ceil(19 - 70 + 10) = -41, and maxLeft is ceil(1080 - 19 - 70 + 10) = 1001.
		int bias = (int) Math.ceil(shineWidth/7);
		int minLeft = (int) Math.ceil((getScreenWidth(mContext) - bar.getWidth())/2f - shineWidth + bias);
		int maxLeft = (int) Math.ceil(getScreenWidth(mContext) - (getScreenWidth(mContext) - bar.getWidth())/2f - shineWidth + bias);
		
		if(shineIndex >= shineImgList.size()){
			shineIndex = 0;
		}
		Drawable drawable = null;
		drawable = shineImgList.get(shineIndex);
		shineIndex++;
		if(drawable != null){
			shineImageView.setBackground(drawable);
		}	
		// The margin grows with the progress fraction, so half progress on that bar gives ceil(521
		// - 41) = 480; the cap keeps the shine from passing maxLeft.
		int curLeft = (int)Math.ceil(bar.getWidth()*((float)curProgress/bar.getMax()) + minLeft);
		if(curLeft > maxLeft){
			curLeft = maxLeft;
		}				
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)shineImageView.getLayoutParams();	
		params.leftMargin = curLeft;
		shineImageView.setLayoutParams(params);
		
	}
	
	/**
	 * Runs on the worker under the lock. Below the stage end it adds one step. At the stage end it
	 * waits while trueProgress has not passed curPercent, arming the timeout once; otherwise it
	 * moves to the next stage and processes that stage in the same call. An index past the last
	 * stage leaves progress unchanged.
	 */
	private void updateCurProgress(int curIndex) throws Exception {
		if (curIndex >= percents.length) {
			return;
		}
		curPercent = percents[curIndex]; 
		curTime = times[curIndex]; 
		
		// The stage end in bar units is max * percent / 100, so a max of 1000 at 20 % gives 200.
		if (curProgress >= bar.getMax() * curPercent / 100) {
			if (trueProgress <= curPercent) {
				if (!inTiming && maxWaitingTime > 0) {
					inTiming = true; 
					handler.sendEmptyMessageDelayed(MSG_HANDLE_OVERTIME,
							maxWaitingTime * 1000);
				}
				
				// Waiting steps poll every 10 ms.
				updateInterval = 10;
				return;
			}
			inTiming = false; 
			handler.removeMessages(MSG_HANDLE_OVERTIME);
			this.curIndex++; 
			updateCurProgress(this.curIndex);
		} else {
			curProgress += getAddValue(curIndex);
		}
	}
	
	/**
	 * Example with max 1000 and the first default stage (20 %, 2 s): ratio is 10 and the stage
	 * spans 200 units. A 10 ms interval gives 2000 / 10 = 200 steps, and 200 % 200 is 0, so each
	 * step adds 1. If no interval divides evenly, updateInterval keeps its last value and the step
	 * size is truncated.
	 */
	private int getAddValue(int paramIndex){
		int curIndexPercent = 0;
		if(paramIndex == 0){
			curIndexPercent = curPercent;
		}
		if(paramIndex > 0){
			curIndexPercent = curPercent - percents[paramIndex-1];
		}
		int ratio = bar.getMax()/100;
		for(int i=0;i<intervals.length; i++){
			if((curIndexPercent * ratio) % (curTime * 1000 / intervals[i]) == 0){
				updateInterval = intervals[i];
				break;
			}
		}
		float addValue = (float)curIndexPercent*ratio/(curTime * 1000 / updateInterval);		
		
		return (int)addValue;
	}

	
	private int getShineImageWidth(){
		// Zero means not yet measured; the first shine frame is decoded once and its pixel width
		// is cached.
		if(shineImgWidth == 0) {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			Bitmap bmp = BitmapFactory.decodeResource(mContext  
                    .getResources(), GetResourceId(mContext,"xlcw_best_loadingscroll_shine1","drawable"), options); 
			shineImgWidth = bmp.getWidth();
		}
		return shineImgWidth;
	}
	
	private void updateCurProgressView(int progress) {		
		bar.setProgress(progress);
		setShineProgress(progress);		
	}

	/**
	 * With ascending set, any non-increasing value rejects the whole list, without it any value
	 * under 1 does (a stage time); a parse failure or null input returns null.
	 */
	private int[] stringToInts(String str, boolean ascending) {
		int[] ret = null;
		try {
			String[] strArray = str.split(",");
			ret = new int[strArray.length];
			for (int i = 0; i < strArray.length; i++) {
				ret[i] = Integer.parseInt(strArray[i]);
				if (ascending && i > 0 && ret[i] <= ret[i - 1] || !ascending && ret[i] < 1) {
					ret = null; 
					break;
				}
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Returns 0 when no resource with that name and type exists in the app package.
	 */
	public static int GetResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
	
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics is not available below API 17, so plain metrics are used there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		} else {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getRealMetrics(dm);
		}
		return dm.widthPixels;
	}
	
	public static Drawable getDrawable(Context context, int imgSrcId){
		// Context.getDrawable exists from API 21 on; older versions use the Resources call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			return context.getDrawable(imgSrcId);
		}
		return context.getResources().getDrawable(imgSrcId);
		
	}
}
