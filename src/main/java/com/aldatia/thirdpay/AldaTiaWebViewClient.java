/*
 * Keeps http and https navigation inside the payment WebView and hands intent URLs, Play Store
 * links and other schemes to outside apps. Both shouldOverrideUrlLoading overloads first ask
 * isNeedToOpenVerifyApp whether the URL was consumed. A single progress dialog is shown on each
 * page start and dismissed on each page finish, and load errors appear as toasts.
 */
package com.aldatia.thirdpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

public class AldaTiaWebViewClient extends WebViewClient {

    /** The ProgressDialog */
    private ProgressDialog progressDialog;

    /**
     * Used to start outside activities and as the context for error toasts.
     */
    private Activity mAct;


    /**
     * Instantiates a new nice play web view client.
     *
     * @param act the activity used to start external apps
     * @param progress the dialog shown while a page loads
     */
    public AldaTiaWebViewClient(Activity act, ProgressDialog progress) {
        super();
        this.progressDialog = progress;
        this.mAct = act;
    }



    /**
     * Any URL that is not handed off is loaded into the same WebView, and true is always returned.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(isNeedToOpenVerifyApp(url))
            return true;
        webView.loadUrl(url);
        NPTPLog.d("current WebView url : " + url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url;
        // On API 21 and later the URL comes from getUrl; otherwise the request's toString is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }

        if(isNeedToOpenVerifyApp(url))
            return true;
        // Subframe navigations return false so the WebView loads them itself; only main-frame
        // loads are reissued through loadUrl.
        if (!request.isForMainFrame())
            return false;
        webView.loadUrl(url);
        return true;
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        progressDialog.show();
    };

    @Override
    public void onPageFinished(WebView view, String url) {
        progressDialog.dismiss();
    };

    /**
     * Only shows the error description as a short toast; the load is not retried.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        Toast.makeText(mAct, description, Toast.LENGTH_SHORT).show();

    }


    /**
     * Returns true when the URL was consumed (started elsewhere or dropped) and false when the
     * WebView should load it.
     */
    private boolean isNeedToOpenVerifyApp(String url){
        String PRODUCT_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
        String MARKET_PREFIX = "market://details?id=";
        Intent intent;

        NPTPLog.d("DraftWebViewClient : shouldOverrideUrlLoading  url = " + url);
        try{
            try {
                // This first parse acts as a gate: a URISyntaxException returns false, so the
                // WebView tries the URL itself.
                intent  = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                NPTPLog.d("intent.getScheme = " + intent.getScheme());
                NPTPLog.d("intent.getDataString = " + intent.getDataString());
            } catch (URISyntaxException ex) {
                NPTPLog.d("Bad URI " + url + ":" + ex.getMessage());
                return false;
            }

            if(url.startsWith("intent")){

                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent == null) {
                        return true;
                    }
                    // Clearing the component and selector and adding BROWSABLE means only
                    // browsable activities matching the intent's other fields can receive it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    mAct.startActivity(intent);//try to open third party app
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    String packagename = intent.getPackage();
                    NPTPLog.d("intent.getPackage = " + packagename);
                    if (packagename != null && !packagename.equals("")) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("market://details?id=" + packagename));
                        try {
                            mAct.startActivity(goToMarket);
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        return true;
                    }
                }
                return true;
            }else if (url.startsWith(PRODUCT_URL_PREFIX) ||
                    url.startsWith(MARKET_PREFIX)) {
                String id = Uri.parse(url).getQueryParameter("id");
                if (id != null && !id.equals("")) {
                    //goto google trade
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MARKET_PREFIX + id));
                    mAct.startActivity(goToMarket);
                }
                return true;
            }else if(!url.startsWith("http")){ // 處理不是用 http，被當成自定義scheme 的情況
                intent = null;
                NPTPLog.d("處理自定義scheme = " + url);

                try{
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mAct.startActivity(intent);
                }catch(Exception ex){
                    ex.printStackTrace();
                    NPTPLog.d("第三方App未安裝");
                }



                return true;
            }

            return false;

        }catch(ActivityNotFoundException e){
            NPTPLog.d( "error ====> " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

}
