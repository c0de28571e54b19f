/*
 * Shows a list of banner images as ViewPager pages, one per list entry. Each page is the ImageView
 * held by that entry, which is attached when the page is created, has its image loaded from the
 * entry's URL, and has its bitmap cleared when the page is removed.
 */
package com.aldatia.news_three;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.aldatia.toollist_three.tool.NPBitmapUtils;

import java.util.List;

public class NPNewsPagerAdapter extends PagerAdapter
{
	private List<NPNewsBannerData> npNewsBannerDataList = null;
	private NPBitmapUtils npBitmapUtils=null;

	/**
	 * Keeps the caller's list reference, so adding or removing entries there changes getCount
	 * after the pager is notified.
	 */
	public NPNewsPagerAdapter(Context context,List<NPNewsBannerData> pnewsBannerDataList)
	{
	    this.npNewsBannerDataList = pnewsBannerDataList;
	    npBitmapUtils=new NPBitmapUtils(context);
	}

	@Override
	public int getCount()
	{
		return npNewsBannerDataList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The entry's own ImageView is reused, so it must not still be attached to another parent
		// when the pager creates this page again.
		ImageView imageView = npNewsBannerDataList.get(position).getImageView();
		container.addView(imageView);
		npBitmapUtils.disPlay(npNewsBannerDataList.get(position).getImageView(),npNewsBannerDataList.get(position).getBannerUrl());
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		// Clearing the bitmap lets the removed page's image be released; instantiateItem loads it
		// again if the page returns.
		npNewsBannerDataList.get(position).getImageView().setImageBitmap(null);

	}
	@Override
	public int getItemPosition(Object object)
	{
		// The default keeps existing pages in place on notifyDataSetChanged rather than rebuilding
		// them.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
