/*
 * Checks that NPNewsPagerAdapter loads each banner's picture into that banner's own ImageView. A
 * booted Player supplies the activity and the StubServer supplies the pictures, whose requested
 * width tells the pages apart.
 */
package com.aldatia.news_three;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import player.Player;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppRunner.class)
public class NPNewsPagerAdapterTest {
    @Test
    public void pagesShowTheirBannersPictures() throws Exception {
        StubServer.start();
        Player player = new Player();
        player.boot();
        Activity activity = player.top();
        List<NPNewsBannerData> news = new ArrayList<>();
        for (int width : new int[]{60, 70, 80}) {
            NPNewsBannerData item = new NPNewsBannerData();
            // Each URL asks for a picture of the given width, so the decoded bitmap width shows
            // which banner landed in which view: 60, 70 and 80.
            item.setBannerUrl("http://127.0.0.1:18080/toollist/picture?w=" + width + "&h=30&rgb=3060c0");
            item.setImageView(new ImageView(activity));
            news.add(item);
        }
        ViewPager pager = new ViewPager(activity);
        activity.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        pager.setAdapter(new NPNewsPagerAdapter(activity, news));
        // settle lets layout and the picture downloads finish before any drawable is read.
        player.settle();

        assertEquals(60, ((BitmapDrawable) news.get(0).getImageView().getDrawable()).getBitmap().getWidth());
        assertEquals(70, ((BitmapDrawable) news.get(1).getImageView().getDrawable()).getBitmap().getWidth());
        // beyond the pages kept beside the current one: not built yet
        assertNull(news.get(2).getImageView().getDrawable());
        // Moving straight to the last page makes the pager build it, which starts the third
        // download.
        pager.setCurrentItem(2, false);
        player.settle();
        assertEquals(80, ((BitmapDrawable) news.get(2).getImageView().getDrawable()).getBitmap().getWidth());
    }
}
