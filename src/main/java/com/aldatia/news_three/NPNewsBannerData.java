package com.aldatia.news_three;

import android.widget.ImageView;

/**
 * One news banner: its picture's URL and the view that shows it.
 */
public class NPNewsBannerData {
    /**
     * Both stay null until set; nothing here loads the picture into the view.
     */
    private String bannerUrl;
    private ImageView imageView;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
