package com.aldatia.thirdpay;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.webkit.WebView;

import com.aldatia.auth.util.NPUtil;

/**
 * The web pay page: a full-screen web view (JavaScript on, its links handled by
 * AldaTiaWebViewClient with a spinner while a page loads) and a close button at the top right.
 */
public class AldaTiaThirdPayView extends RelativeLayout {
    final WebView webView;
    final ImageButton imageButton;

    public AldaTiaThirdPayView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each view makes its own progress dialog and hands it to the client.
        webView.setWebViewClient(new AldaTiaWebViewClient(activity, NPPayProgressDialog.createDialog(activity)));
        // The web view is added first, so the close button added later draws over it.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageButton = new ImageButton(activity);
        // The drawable is looked up by the name "tp_close" at run time.
        imageButton.setImageResource(NPUtil.getIDFromDrawable(activity, "tp_close"));
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setContentDescription("Close");
        LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        corner.addRule(ALIGN_PARENT_TOP);
        corner.addRule(ALIGN_PARENT_RIGHT);
        addView(imageButton, corner);
    }
}
