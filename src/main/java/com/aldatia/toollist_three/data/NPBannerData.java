package com.aldatia.toollist_three.data;

import android.view.View;
import android.widget.ImageView;

/**
 * One banner of the tool list as the tool-list server sends it (Index, PicUrl, Url, LinkType,
 * PreAppID), with the picture view and the pager dot that show it.
 */
public class NPBannerData {
    /**
     * Kept as the server sends it; nothing in this class orders banners by it.
     */
    private int index;
    private String bannerUrl;
    private String webViewUrl;
    /**
     * See getLinkType for the values.
     */
    private int linkType;
    private String preAppID;
    /**
     * The adapters use this view as the row or page itself. It must be set before a banner is
     * shown, and it can be in only one parent at a time.
     */
    private ImageView imageView;
    private View dotView;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The picture's URL. */
    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /** The link the banner opens. */
    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    /** 1 browser, 2 none, 3 web view, 4 pre-registration, 5 fast login picture. */
    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getPreAppID() {
        return preAppID;
    }

    public void setPreAppID(String preAppID) {
        this.preAppID = preAppID;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public View getDotView() {
        return dotView;
    }

    public void setDotView(View dotView) {
        this.dotView = dotView;
    }
}
