package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.fragment.NPBannerFragment;

import java.util.List;

/**
 * The tool list's banner list: one row a banner, showing its picture. A tap on a row reports the
 * banner's link type, PreAppID and link, and locks the banner clicks (NPBannerFragment.clickable,
 * with imglistclick telling that the lock is the list's) until the fragment has handled it.
 */
public class NPImgListAdapter extends BaseAdapter {
    /**
     * Set true here on a tap; nothing in this class clears it.
     */
    public static boolean imglistclick = false;

    private final List<NPBannerData> npBannerDataList;
    private final NPBitmapUtils npBitmapUtils;
    private OnPreEventListListener listener;

    public interface OnPreEventListListener {
        void onProcessListDoneEvent(int code, String msg, int bantype, String preappid, String listimgUrl, long bitmapsize);
    }

    public NPImgListAdapter(Activity act, List<NPBannerData> npBannerDataList) {
        this.npBannerDataList = npBannerDataList;
        npBitmapUtils = new NPBitmapUtils(act);
    }

    public void setPreEventListListener(OnPreEventListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return npBannerDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return npBannerDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    /** Each banner keeps its own view, so a row is always its banner's picture. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NPBannerData item = npBannerDataList.get(position);
        // convertView is ignored and the banner's own view is returned, so that view must have no
        // other parent.
        ImageView imageView = item.getImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(v -> {
            // the fast login picture (link type 5) acts only where layout 4 shows it apart
            if (listener == null || item.getLinkType() == 5 || !NPBannerFragment.clickable) {
                return;
            }
            NPBannerFragment.clickable = false;
            imglistclick = true;
            listener.onProcessListDoneEvent(1, "click", item.getLinkType(), item.getPreAppID(), item.getWebViewUrl(),
                    NPPagerAdapter.bitmapSize(item.getImageView()));
        });
        // Runs on every getView; a cached picture shows at once, else a load starts.
        npBitmapUtils.disPlay(imageView, item.getBannerUrl());
        return imageView;
    }
}
