package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.fragment.NPBannerFragment;

import java.util.List;

/**
 * The tool list's banner pager: one page a banner, showing its picture. A tap on a page reports
 * the banner's link type, PreAppID and link, and locks the banner clicks
 * (NPBannerFragment.clickable) until the fragment has handled it.
 */
public class NPPagerAdapter extends PagerAdapter {
    private final List<NPBannerData> npBannerDataList;
    private final NPBitmapUtils npBitmapUtils;
    private OnPreEventListener listener;

    public interface OnPreEventListener {
        void onProcessDoneEvent(int code, String msg, int type, String preappid, String imgurl, long bitmapsize);
    }

    public NPPagerAdapter(Activity act, List<NPBannerData> npBannerDataList) {
        this.npBannerDataList = npBannerDataList;
        npBitmapUtils = new NPBitmapUtils(act);
    }

    public void setPreEventListener(OnPreEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return npBannerDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final NPBannerData item = npBannerDataList.get(position);
        ImageView imageView = item.getImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(v -> {
            // the fast login picture (link type 5) acts only where layout 4 shows it apart
            if (listener == null || item.getLinkType() == 5 || !NPBannerFragment.clickable) {
                return;
            }
            NPBannerFragment.clickable = false;
            listener.onProcessDoneEvent(1, "click", item.getLinkType(), item.getPreAppID(), item.getWebViewUrl(),
                    bitmapSize(item.getImageView()));
        });
        // The banner's own view is added; destroyItem removes it, so it can be added again later.
        container.addView(imageView);
        npBitmapUtils.disPlay(imageView, item.getBannerUrl());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity decides.
        return view == object;
    }

    /** The bytes of the picture the view shows, 0 before it is loaded. */
    static long bitmapSize(ImageView imageView) {
        // Only a BitmapDrawable counts; any other drawable, or none, gives 0. Example: a 100x50
        // ARGB_8888 picture is 100 * 50 * 4 = 20000 bytes.
        return imageView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) imageView.getDrawable()).getBitmap().getByteCount() : 0;
    }
}
