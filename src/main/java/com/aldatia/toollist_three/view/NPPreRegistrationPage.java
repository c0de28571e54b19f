package com.aldatia.toollist_three.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatia.toollist_three.tool.NPBitmapUtils;
import com.aldatia.toollist_three.tool.NPToolUtils;

import org.json.JSONObject;

/**
 * The tool list's page of another game's pre-registration, built as plain views in one
 * banner-sized layout (like NPVIPBindingPage). It shows the tool-list server's pre-registration
 * data: the game's title, picture and text; when the player has pre-registered a line that says
 * so, else a button that opens the game's pre-registration in the browser. Closing (code 0) and
 * going to pre-register (code 1, with the PreAppID) are told to the page's listener and to the
 * game's.
 */
public class NPPreRegistrationPage {
    private static final String TAG = "NPPreRegistrationPage";
    private static final String TEXT_COLOR = "#202020";

    private final Activity mAct;
    private final OnPreRegListener gameListener;
    private final OnPreRegListener pageListener;
    private final int bannerWidth;
    private final int bannerHeight;

    public interface OnPreRegListener {
        void onEvent(int code, String msg);
    }

    /**
     * The banner's sides are given short and long; any orientation that is not portrait is laid
     * out as landscape.
     */
    public NPPreRegistrationPage(Activity act, int orientation, int bannershortside, int bannerlongside,
                                 OnPreRegListener gameListener, OnPreRegListener listener) {
        mAct = act;
        this.gameListener = gameListener;
        pageListener = listener;
        // Portrait puts the short side across; every other value puts the long side across.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerWidth = bannershortside;
            bannerHeight = bannerlongside;
        } else {
            bannerWidth = bannerlongside;
            bannerHeight = bannershortside;
        }
    }

    /**
     * @param bindsuccess 1 when the player has pre-registered for the game, 0 when not
     * @param binddata    the server's reply, its page in "Data" (Title, Content, PicUrl, Url)
     */
    public View createBindingView(int bindsuccess, String binddata, final String preAppID) {
        // An unreadable reply, or one without Data, leaves an empty object, so every field below
        // reads as an empty string.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(binddata).getJSONObject("Data");
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        LinearLayout page = new LinearLayout(mAct);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // A twentieth of the width at the sides, a fortieth of the height at top and bottom.
        // Example: 1152x648 gives 57 and 16 px.
        page.setPadding(bannerWidth / 20, bannerHeight / 40, bannerWidth / 20, bannerHeight / 40);
        page.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));

        page.addView(text(data.optString("Title"), 20));
        ImageView picture = new ImageView(mAct);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Two fifths of the banner height, e.g. 259 px of 648.
        picture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight * 2 / 5));
        page.addView(picture);
        // An empty PicUrl loads nothing and leaves the picture blank.
        new NPBitmapUtils(mAct).disPlay(picture, data.optString("PicUrl"));
        page.addView(text(data.optString("Content"), 16));

        // Any value but 1 shows the pre-register button.
        if (bindsuccess == 1) {
            page.addView(text(NPToolUtils.getStringFromXml(mAct, "pre_registration_done"), 16));
        } else {
            final String url = data.optString("Url");
            page.addView(button("pre_registration_btn", v -> {
                mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Told after the browser has been started. The page does not remove itself.
                tell(1, preAppID);
            }));
        }
        // Close only tells the listeners; taking the page away is theirs to do.
        page.addView(button("pre_registration_close", v -> tell(0, "close")));
        return page;
    }

    private TextView text(String text, int sp) {
        TextView view = new TextView(mAct);
        view.setText(text);
        // setTextSize takes sp, so the text follows the user's font scale.
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(TEXT_COLOR));
        view.setGravity(Gravity.CENTER);
        // A sixtieth of the banner height above and below, e.g. 10 px of 648.
        view.setPadding(0, bannerHeight / 60, 0, bannerHeight / 60);
        return view;
    }

    private Button button(String name, View.OnClickListener listener) {
        Button button = new Button(mAct);
        button.setText(NPToolUtils.getStringFromXml(mAct, name));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The page's listener is told first, then the game's.
     */
    private void tell(int code, String msg) {
        if (pageListener != null) {
            pageListener.onEvent(code, msg);
        }
        if (gameListener != null) {
            gameListener.onEvent(code, msg);
        }
    }
}
