package com.aldatia.toollist_three.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.aldatia.toollist_three.fragment.NPBannerFragment;
import com.aldatia.toollist_three.tool.NPBitmapUtils;

/**
 * The tool list screen: the banner area (NPBannerFragment) over the whole window. The account
 * client opens it with the tool-list info of the player's role as extras EXTRA_ROLE_ID and
 * EXTRA_SERVER_ID, which the tool-list requests send. Back first closes a web page the banners
 * opened, then the screen.
 */
public class NPToolListActivity extends Activity {
    public static final String EXTRA_ROLE_ID = "roleId";
    public static final String EXTRA_SERVER_ID = "serverId";

    /** The tool-list server's mail flag of the role, once it has answered. */
    public static String isRead = "";
    public static NPBitmapUtils npBitmapUtils;

    private NPBannerFragment bannerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again on every create. The pictures it loads live in a process-wide cache, so they
        // outlast this instance.
        npBitmapUtils = new NPBitmapUtils(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bundle arguments = new Bundle();
        // Window size in px as the screen is now; the fragment gets both sides as they are.
        arguments.putInt("bannerWidth", metrics.widthPixels);
        arguments.putInt("bannerHeight", metrics.heightPixels);
        // Configuration's orientation is the fragment's: 1 portrait, 2 landscape
        arguments.putInt("npToolListOrientation", getResources().getConfiguration().orientation);
        bannerFragment = new NPBannerFragment();
        bannerFragment.setArguments(arguments);
        // replace, not add, so a re-created activity ends with one banner fragment in the content
        // view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, bannerFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // refreshPage may remove a web page that the banners opened. If the child count is the
        // same afterwards, nothing was closed, so back leaves the screen.
        ViewGroup page = (ViewGroup) bannerFragment.getView();
        // With no view yet, back closes the screen at once.
        int shown = page == null ? 0 : page.getChildCount();
        bannerFragment.refreshPage();
        if (page == null || page.getChildCount() == shown) {
            super.onBackPressed();
        }
    }
}
