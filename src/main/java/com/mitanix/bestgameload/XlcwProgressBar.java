/*
 * Sizes itself from the screen and its background image: width is the screen width minus 3.5 %,
 * and height is the background drawable's intrinsic height, whatever measure spec the parent
 * passes. Setting the same progress value again forces a redraw.
 */
package com.mitanix.bestgameload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class XlcwProgressBar extends ProgressBar{

	private Context mContext;
	
	private Drawable backgroundDrawable; 
	
	
	private int lastProgress = 0;
	
	public XlcwProgressBar(Context context) {
		this(context,null);
	}

	public XlcwProgressBar(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public XlcwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// The background is looked up by name at construction, and onMeasure reads its height.
		backgroundDrawable = LoadingClass.getDrawable(mContext, LoadingClass.GetResourceId(mContext,"xlcw_best_loadingscroll_bg","drawable"));
		
	}
	
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	int height = backgroundDrawable.getIntrinsicHeight();
    	int width = LoadingClass.getScreenWidth(mContext);
    	// Example: a 1080 px screen gives floor(1080 - 37.8) = 1042.
    	width = (int)Math.floor(width - 0.035 * width);    
    	setMeasuredDimension(width, height);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
    
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // A repeated value gets an explicit invalidate, so the bar is redrawn even though the
        // progress did not change.
        if(progress==lastProgress){
            invalidate();
        }else{
            lastProgress = progress;
        }
    }
}
