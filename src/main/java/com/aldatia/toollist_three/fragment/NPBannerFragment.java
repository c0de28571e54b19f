/*
 * Builds the tool list's banner page and fills it from a server reply. onCreate reads a layout
 * type from NPPlayGameSDK.memo and sizes from the arguments, then registers listeners on one
 * shared ToolListHttpClient for the mail read flag, banner data, member requests and
 * pre-registration status; onCreateView requests the banner list and builds an empty layout for
 * that type. When banner data arrives, processBannerJsonData turns each entry into an NPBannerData
 * and feeds either a ViewPager with page dots (type 2) or a large picture beside a ListView (types
 * 1, 3 and 4). Clicks go, by link type, to a browser confirmation dialog, an in-page WebView,
 * nothing, or a pre-registration query; a pre-registration reply replaces the layout with a
 * binding view. The static clickable flag is set false by the first-picture click and set back by
 * the dialog buttons, the pre-registration reply, refreshPage and initFragmentUI, so a second
 * click cannot start another action meanwhile.
 */
package com.aldatia.toollist_three.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.aldatia.auth.util.NPGameInfo;
import com.aldatia.auth.util.NPGameLog;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplayevent.AldaTiaEvent;
import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.main.NPToolListActivity;
import com.aldatia.toollist_three.tool.NPDialogFragment;
import com.aldatia.toollist_three.tool.NPImgListAdapter;
import com.aldatia.toollist_three.tool.NPPagerAdapter;
import com.aldatia.toollist_three.tool.NPToolUtils;
import com.aldatia.toollist_three.tool.ToolListCommandType;
import com.aldatia.toollist_three.tool.ToolListHttpClient;
import com.aldatia.toollist_three.view.NPPreRegistrationPage;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NPBannerFragment extends Fragment {

	private final static String TAG = "ToollistBannerPage";
	/**
	 * Host activity, set in onAttach. Views, dialogs and the HTTP client are all built on it, so
	 * the fragment must be attached before onCreate creates the client.
	 */
	private Activity mAct;


	/**
	 * ViewPager : Banner Fragment。
	 */
	private ViewPager viewPager = null;

	/**
	 * 第二種DesignLayout广告图片显示区域（广告部分图片）
	 */
	private ImageView firstpartPiciv = null;

	/**
	 * Link data of the large picture in layouts 1, 3 and 4, copied from the first parsed banner
	 * entry and read by that picture's click handler. The link type starts at 2, the type whose
	 * click only releases the click lock, so a click before any data arrives does nothing else.
	 */
	private String firstparturl = null;
	private String firstpartpreappid = null;
	private int firstpartlinktype = 2;

	/**
	 * 第二種DesignLayout广告图片显示区域(广告部分) ViewGroup
	 */
	private RelativeLayout firstpartPicsv = null;

	/**
	 * 第二種DesignLayout广告图片do列表区域 ViewGroup
	 */
	private LinearLayout secondpartPicsv = null;

	/**
	 * Full-size overlay that progressbar adds to the root to hold the spinner; every path that
	 * removes progressBar removes this overlay with it.
	 */
	private RelativeLayout baseLodingRelativeLayout = null;



	/**
	 * 第二種DesignLayout 最下广告图片显示区域
	 */
	private ImageView secondpartPiciv = null;

	/**
	 * 第二種DesignLayout 广告图片do列表区域
	 */
	private ListView secondpartPiclv = null;



	/**
	 * PreAppID of the last pre-registration click, passed to createBindingView when the
	 * pre-registration reply arrives.
	 */
	private String mPreAppID = "";
	/**
	 * Index of the pager page on screen, kept by onPageSelected; in layout 2 webviewcheck loads
	 * this page's Url instead of its argument.
	 */
	private int currentItem = 0;
	/**
	 * Banner entries from the reply, sorted by Index. The list is created on the first reply and
	 * set to null in onDestroyView, so within one view a second reply appends to it.
	 */
	private List<NPBannerData> npBannerDataList = null;
	/**
	 * Root view returned from onCreateView. The pager, picture and list, spinner, WebView and
	 * binding view are all added to and removed from it, and it is reused after onDestroyView.
	 */
	private RelativeLayout bannerFragmentLayout = null;
	private NPDialogFragment npDialogFragment = null;


	/**
	 * Short and long banner sides, -1 until arguments arrive. Portrait 1080x1920 gives short 1080
	 * and long 1920; landscape 1920x1080 gives the same pair, because width and height swap roles.
	 */
	private int bannershortside = -1;
	private int bannerlongside = -1;

	/**
	 * Click lock, public and static, so every instance shares it and code outside this class can
	 * set it.
	 */
	public static Boolean clickable = true;




	/**
	 * Banner type
	 */
	private int BanPicUItype = 0;

	/**
	 * 自定义ViewPager Fragment Adapter
	 */
	private NPPagerAdapter npPagerAdapter;

	/**
	 * 自定义ListView Adapter
	 */
	private NPImgListAdapter npImgListAdapter;

	/**
	 * Toollist HttpClient
	 */
	private ToolListHttpClient toollistHttpclient;

	/**
	 * Toollist Activity orientation
	 * 直向 = 1
	 * 横向 = 2
	 */
	private int npToolListOrientation;


	/**
	 * Banner长宽
	 */
	private int bannerWidth;
	/**
	 * Both sizes stay 0 when the fragment has no arguments, and every size derived from them in
	 * the layout code is then 0.
	 */
	private int bannerHeight;

	/**
	 * 跳url参数
	 */

	private String weburl = "";
	private String listweburl = "";
	/**
	 * Pre-registration result handed to createBindingView: 100 until a reply comes, then 1 for
	 * code 1 and 0 for code -103.
	 */
	private int bindsuccess = 100;
	/**
	 * Raw JSON of the last pre-registration reply. It is static, so onDestroyView does not clear
	 * it.
	 */
	private static String binddata = "";
	public static String PreAppID = "";


	/**
	 * 跳url类
	 */
	private WebView mWebView = null;
	/**
	 * Non-null only while a spinner is shown. Each removal path sets it to null, so the next
	 * progressbar call builds a fresh one.
	 */
	private ProgressBar progressBar = null;
	private NPPreRegistrationPage npPreRegistrationPage = null;
	/**
	 * View that replaces the layout after a pre-registration reply. The page's close callback
	 * checks that it is still in the root before swapping the layout back.
	 */
	private View preRegistrationView = null;

	/**
	 * Row of page dots for layout 2, pinned to the bottom of the pager, with one cell for each
	 * banner entry.
	 */
	private LinearLayout dotLinearLayout = null;
	/**
	 * Container for layouts 1, 3 and 4 holding the picture and the list column, laid out side by
	 * side in landscape and stacked in portrait.
	 */
	private LinearLayout divideLinearLayout = null;

	/**
	 * Banner
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves the pager to currentItem on any message, whatever its content; viewPager is
			// created only for layout 2.
			viewPager.setCurrentItem(currentItem);

		}

	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			this.mAct =(Activity) context;
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Below API 23 the platform calls only this overload, so mAct is set here. From 23 on, the
		// Context overload has already set it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mAct = activity;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout type comes from NPPlayGameSDK.memo: a non-empty value without spaces is
		// parsed, so "3" gives 3. Null, "" or a value with a space gives 0, which builds neither
		// pager nor list. A non-numeric value without spaces makes parseInt throw out of onCreate.
		if((NPPlayGameSDK.memo != null) && (NPPlayGameSDK.memo.compareTo("") != 0) && !NPPlayGameSDK.memo.contains(" ") ){
			BanPicUItype = Integer.parseInt(NPPlayGameSDK.memo);
		}else{
			BanPicUItype = 0;
		}
		Log.d("memotest ", "memo = "+NPPlayGameSDK.memo);

		/**
		 * 取得arguments传递过来的参数。
		 */
		if (getArguments() != null) {
			bannerWidth = getArguments().getInt("bannerWidth");
			bannerHeight = getArguments().getInt("bannerHeight");
			npToolListOrientation = getArguments().getInt("npToolListOrientation");

			// Orientation decides which banner size is the short side; any value other than
			// portrait is handled as landscape.
			if(npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
				bannershortside = bannerWidth;
				bannerlongside = bannerHeight;
			}
			else{
				bannershortside = bannerHeight;
				bannerlongside = bannerWidth;
			}
		}

		// All four setup calls share one ToolListHttpClient, created by whichever call runs first.
		// Only the mail call sends a request here; the others only register their listeners, and
		// banner data is requested in onCreateView.
		createMailIsReadHttpClient();
		createBannerHttpClient();
		createMemberHttpClient();

		PreBind();



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The request is sent before initFragmentUI builds the views, so processBannerJsonData
		// relies on the response arriving after onCreateView returns. A response that comes while
		// the fragment has no view is dropped by the listener.
		aldaTiaToollistApiConnection(ToolListCommandType.GetToollistBanner);
		return initFragmentUI();
	}

	public void createMailIsReadHttpClient(){
		if (toollistHttpclient == null) {
			toollistHttpclient = new ToolListHttpClient(mAct);
		}
		// Code 1 parses the reply into NPToolListActivity.isRead. Code -99 is ignored and any
		// other code is only logged.
		toollistHttpclient.setMailIsCheckHttpListener(new ToolListHttpClient.OnMailIsCheckListener(){

			@Override
			public void onEvent(int code, String msg, String jsonData,
								int type) {
				switch (code) {
					case 1:
						processMailIsCheckJsonData(jsonData, type);
						break;
					case -99:

						break;
					default:
						Log.d(TAG, "callback code default");
						break;
				}

			}
		});
		toollistHttpclient.getMailIsCheckData();
	}

	/**
	 * Reads isRead from the first element of the ResultObj array. An empty array, a missing key or
	 * bad JSON is caught and logged, and the previous isRead value stays.
	 */
	private static void processMailIsCheckJsonData(String jsonData, int type) {
		try{
			JSONObject json = new JSONObject(jsonData);
			JSONArray resultObjList = json.getJSONArray("ResultObj");
			JSONObject jsonObject = new JSONObject(resultObjList.getJSONObject(0).toString());
			NPToolListActivity.isRead = jsonObject.getString("isRead");

			Log.i("ToolClient", "isRead num = "+NPToolListActivity.isRead);
		}
		catch(Exception e){
			Log.d("ToolClient", e.toString());
		}
	}

	/**
	 * Banner Http server api connection
	 */
	private void createBannerHttpClient(){
		if (toollistHttpclient == null) {
			toollistHttpclient = new ToolListHttpClient(mAct);
		}
		// Only code 1 is applied; other codes are logged, so a failed banner request leaves the
		// layout empty.
		toollistHttpclient.setBannerHttpListener(new ToolListHttpClient.OnBannerHttpListener(){

			@Override
			public void onEvent(int code, String msg, String jsonData,
								int type) {
				switch (code) {
					case 1:
						if (getView() != null)
							processBannerJsonData(jsonData, type);
						break;
					default:
						Log.d(TAG, "callback code default");
						break;
				}

			}
		});


	}



	/**
	 * Member Http server api connection
	 */
	private void createMemberHttpClient(){
		if (toollistHttpclient == null) {
			toollistHttpclient = new ToolListHttpClient(mAct);
		}

		toollistHttpclient.setMemberHttpListener(new ToolListHttpClient.OnMemberHttpListener(){

			@Override
			public void onEvent(int code, String msg, String jsonData,
								int type) {
				switch (code) {
					case 1:
						// Code 1 is acted on only for FastLogin replies, whose link is opened. Any
						// other code shows a toast with the code through runOnUiThread, so it is
						// shown from the UI thread whatever thread delivers the callback.
						if(type == ToolListCommandType.FastLogin.getIntValue()){
							processFastLoginJsonData(jsonData, type);
						}
						break;
					default:
						mAct.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(type == ToolListCommandType.FastLogin.getIntValue()){
									Toast.makeText(mAct, "fast login err"+code, Toast.LENGTH_LONG).show();

								}
							}
						});
						Log.d(TAG, "callback code default");
						break;
				}

			}
		});


	}

	/**
	 * FastLogin open url in browser.
	 * @param jsonData
	 * @param type
	 */
	private void processFastLoginJsonData(String jsonData, int type){
		// The Msg field of the reply is the link, handed to ACTION_VIEW for another app to open. A
		// missing Msg, bad JSON or no app to handle the intent ends in the catch and is only
		// logged.
		try{
			NPGameLog.d(TAG, "MemberJson = "+jsonData);

			JSONObject object = new JSONObject(jsonData);
			String loginUrl = object.getString("Msg");

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(loginUrl));
			startActivity(intent);

		}
		catch(Exception e){
			Log.i("ToolClient", e.toString());
		}
	}



	/**
	 * Get PreRegistration Status
	 */
	public void PreBind(){

		if (toollistHttpclient == null) {
			toollistHttpclient = new ToolListHttpClient(mAct);
		}
		toollistHttpclient.setPreLoginListener(new ToolListHttpClient.OnPreLoginListener() {

			@Override
			public void onEvent(int code, String msg, String jsonData,
								int type) {
				// Any spinner that a banner click left showing is removed, and the click lock it set
				// released, before the result is handled, whatever the code.
				if (progressBar != null) {
					bannerFragmentLayout.removeView(progressBar);
					bannerFragmentLayout.removeView(baseLodingRelativeLayout);
					progressBar = null;
				}
				clickable = true;

				// Codes 1 and -103 both store the reply and show the binding view for the current
				// layout; they differ only in bindsuccess. Layout 2 uses BanUione and layouts 1, 3
				// and 4 use BanUitwothr; type 0 stores the reply and shows nothing. Codes -1 and
				// -2 toast the message, and other codes get only the cleanup above.
				switch (code) {
					case 1:
						bindsuccess = 1;
						binddata = jsonData;
						if (BanPicUItype == 2)
							BanUione();
						if (BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4)
							BanUitwothr();
						break;
					case -103:
						bindsuccess = 0;
						binddata = jsonData;
						if (BanPicUItype == 2)
							BanUione();
						if (BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4)
							BanUitwothr();
						break;

					case -1:
						Toast.makeText(mAct, msg, Toast.LENGTH_LONG).show();
						break;
					case -2:
						Toast.makeText(mAct, msg, Toast.LENGTH_LONG).show();
						break;
				}

			}
		});
	}
	/**
	 * 解析Banner Json数据存入npBannerDataList
	 * @param jsonData
	 * @param type
	 */
	private void processBannerJsonData(String jsonData, int type){



		// The existing list is reused, so entries from a later reply are added after the earlier
		// ones.
		if(npBannerDataList == null){
			npBannerDataList = new ArrayList<NPBannerData>();
		}

		try{
			NPGameLog.d(TAG, "BannerJson = "+jsonData);
			JSONObject json = new JSONObject(jsonData);
			// Data is read with getString and parsed again as an array. A missing key or bad JSON
			// jumps to the catch with the entries added so far unsorted, and the adapter code
			// after the catch still runs on them.
			JSONArray objList = new JSONArray(json.getString("Data"));

			for (int i = 0; i < objList.length(); i++) {
				JSONObject jsonObject = new JSONObject(objList.get(i).toString());

				NPBannerData npBannerData = new NPBannerData();

				// Link type 5 entries get index 255, so the sort moves them behind entries with
				// lower Index values; for example, indexes 2, 1 and a type 5 entry end up ordered
				// 1, 2, 255.
				if(jsonObject.getInt("LinkType") == 5){
					
					npBannerData.setIndex(255);
				}
				else{
					
					npBannerData.setIndex(jsonObject.getInt("Index"));
				}
				
				npBannerData.setBannerUrl(jsonObject.getString("PicUrl"));
				npBannerData.setWebViewUrl(jsonObject.getString("Url"));
				npBannerData.setLinkType(jsonObject.getInt("LinkType"));
				npBannerData.setPreAppID(jsonObject.getString("PreAppID"));
				// Each entry gets its own ImageView, sized by layout and orientation. Layout 1 in
				// portrait at 1080x1920 gives 1080x240 (1920 * 0.125), and in landscape at
				// 1920x1080 gives 960x270. Layout 2 uses the full banner size. Type 0, or an
				// orientation that is neither value, leaves the view without layout params.
				ImageView imageView = new ImageView(mAct);

				if(BanPicUItype== 2){
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));
				}
				else if(BanPicUItype == 1){
					if (npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/4));
					}
					else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth,(int)(bannerHeight * 0.125)));

					}
				}
				else if(BanPicUItype == 3){
					if (npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/2));
					}
					else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth,bannerHeight /4));

					}
				}
				else if(BanPicUItype == 4){
					if (npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth/2, bannerHeight/7*2));
					}
					else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT) {
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth,(int)(bannerHeight * 0.125)));

					}
				}

				npBannerData.setImageView(imageView);

				// Dot view for this entry; only the layout 2 code below places and colors it.
				npBannerData.setDotView(new View(mAct));
				npBannerDataList.add(npBannerData);
				Log.d("abc", "npBannerDataList size = "+npBannerDataList.size());
				Log.d("abc", "npBannerDataList BannerUrl = "+npBannerDataList.get(i).getBannerUrl());

			}
			// Layouts 1, 3 and 4 show element 0 in the large picture as parsed, before the sort,
			// and copy its link type, Url and PreAppID for the click handler. With no entries,
			// get(0) throws, and the catch also skips the sort. The bottom picture gets the first
			// link type 5 entry in parse order.
			if(BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4){
				NPToolListActivity.npBitmapUtils.disPlay(firstpartPiciv, npBannerDataList.get(0).getBannerUrl());
				firstpartlinktype = npBannerDataList.get(0).getLinkType();
				firstparturl = npBannerDataList.get(0).getWebViewUrl();
				firstpartpreappid = npBannerDataList.get(0).getPreAppID();

				for(int i = 0 ; i < npBannerDataList.size() ; i++){
					if(npBannerDataList.get(i).getLinkType() == 5){
						NPToolListActivity.npBitmapUtils.disPlay(secondpartPiciv, npBannerDataList.get(i).getBannerUrl());
						break;
					}
				}
			}
			/**
			 * 把npBannerDataList重新Index排序
			 */
			Collections.sort(npBannerDataList, new Comparator<NPBannerData>(){

				@Override
				public int compare(NPBannerData first, NPBannerData second) {

					// Ascending by Index, so lower values come first in both adapters.
					return first.getIndex() - second.getIndex();
				}
			});
		}
		catch(Exception e){
			Log.i("ToolClient", e.toString());

		}
		// Layout 2 creates the adapter and its listener once. Type 1 shows the browser dialog, 3
		// opens the in-page WebView, 2 only frees the click lock, and 4 queries pre-registration
		// data for that PreAppID, shows the spinner and takes the dot row off the root. The
		// spinner shown for 1 and 3 is removed again inside webcheck and webviewcheck.
		if(BanPicUItype == 2){
			if(npPagerAdapter == null){
				npPagerAdapter = new NPPagerAdapter(mAct, npBannerDataList);
				npPagerAdapter.setPreEventListener(new NPPagerAdapter.OnPreEventListener() {

					@Override
					public void onProcessDoneEvent(int code, String msg, int type, String preappid, String imgurl, long bitmapsize) {
						Log.d("listimgUrl", "PreAppID = "+preappid);
						switch (type) {
							case 1:
								progressbar();
								webcheck(imgurl);
								break;
							case 3:
								progressbar();
								webviewcheck(imgurl);
								break;
							case 2:
								clickable = true;
								break;
							case 4:
								mPreAppID = preappid;
								progressbar();
								toollistHttpclient.queryPREDialogData(preappid);

								bannerFragmentLayout.removeView(dotLinearLayout);
								eventTrackBannerPre(Integer.toString(BanPicUItype));
								break;
							default:
								break;
						}
					}

				});
			}
			viewPager.setAdapter(npPagerAdapter);
			viewPager.addOnPageChangeListener(onPageChangeListener);
			// One centered cell per entry goes into the dot row. Cells are the long side / 40 wide
			// and dots are the long side / 65 square; a long side of 1920 gives 48px cells and
			// 29px dots. Dot 0 starts black to match page 0, and onPageSelected repaints the dots
			// later.
			for (int i=0; i<npBannerDataList.size(); i++) {

				RelativeLayout relativeLayout = new RelativeLayout(mAct);

				relativeLayout.setGravity(Gravity.CENTER);
				if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE)
					relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth/40, ViewGroup.LayoutParams.MATCH_PARENT));
				else if(npToolListOrientation == Configuration.ORIENTATION_PORTRAIT)
					relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(bannerHeight/40, ViewGroup.LayoutParams.MATCH_PARENT));


				dotLinearLayout.addView(relativeLayout);

				View dotView = npBannerDataList.get(i).getDotView();

				if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE)
					dotView.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth/65, bannerWidth/65));
				else if(npToolListOrientation == Configuration.ORIENTATION_PORTRAIT)
					dotView.setLayoutParams(new RelativeLayout.LayoutParams(bannerHeight/65, bannerHeight/65));

				if (i==0) {
					dotView.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "dot_black"));
				}

				else {
					dotView.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "dot_white"));
				}

				relativeLayout.addView(dotView);

			}


		}
		else if(BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4){

			// Layouts 1, 3 and 4 handle list clicks like layout 2, except that type 4 leaves the
			// root as it is and unknown types are ignored. Type 3 logs the lock state before
			// opening the WebView.
			if(npImgListAdapter == null){
				npImgListAdapter = new NPImgListAdapter(mAct, npBannerDataList);
				npImgListAdapter.setPreEventListListener(new NPImgListAdapter.OnPreEventListListener() {

					@Override
					public void onProcessListDoneEvent(int code, String msg, int bantype, String preappid, String listimgUrl, long bitmapsize) {

						Log.d("listimgUrl", "BanPicUItype = "+BanPicUItype);
						Log.d("listimgUrl", "bantype = "+bantype);
						Log.d("listimgUrl", "listimgUrl = "+listimgUrl);
						switch (bantype) {
							case 1:
								progressbar();
								webcheck(listimgUrl);
								break;
							case 3:
								if(clickable == true){
									Log.d("clickable", "true");
								}
								if(clickable != true){
									Log.d("clickable", "false");
								}
								progressbar();

								webviewcheck(listimgUrl);
								break;
							case 2:
								clickable = true;

								break;
							case 4:
								mPreAppID = preappid;
								progressbar();
								toollistHttpclient.queryPREDialogData(preappid);

								eventTrackBannerPre(Integer.toString(BanPicUItype));
								break;
						}


					}

				});
			}

			secondpartPiclv.setAdapter(npImgListAdapter);

		}

		// A spinner left from an earlier click is cleared once the data has been applied.
		if (progressBar != null) {
			bannerFragmentLayout.removeView(progressBar);
			bannerFragmentLayout.removeView(baseLodingRelativeLayout);
			progressBar = null;
		}

	}
	private void aldaTiaToollistApiConnection(ToolListCommandType commandType){

		// Sends a request of the given command with -1 and an empty string as the remaining
		// arguments. It needs toollistHttpclient, which onCreate creates.
		toollistHttpclient.toolListHttpConnection(mAct, commandType, -1, "");
	}

	/**
	 * 创建Fragment的主UI布局，及线上广告图片的显示。
	 *
	 * @return
	 */
	private View initFragmentUI() {

		// The root survives onDestroyView, which only empties it, so a re-created view builds new
		// children into the same root.
		if (bannerFragmentLayout == null) {
			bannerFragmentLayout = new RelativeLayout(mAct);
		}

		bannerFragmentLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "bg"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bannerFragmentLayout.setLayoutParams(params);


		// Layout 2 uses a full-size pager with the dot row over its bottom edge. Both stay empty
		// until banner data arrives.
		if(BanPicUItype== 2){
			if (viewPager == null) {
				viewPager = new ViewPager(mAct);
			}

			RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			viewPager.setLayoutParams(viewPagerParams);
			viewPager.setFocusable(true);
			bannerFragmentLayout.addView(viewPager);

			dotLinearLayout = new LinearLayout(mAct);
			RelativeLayout.LayoutParams dotLinearLayoutlp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			dotLinearLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			dotLinearLayout.setLayoutParams(dotLinearLayoutlp);
			dotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			dotLinearLayout.setGravity(Gravity.CENTER);
			dotLinearLayout.setPadding(5,5,5,25);
			bannerFragmentLayout.addView(dotLinearLayout);

		}
		else if(BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4){
			// Layouts 1, 3 and 4 fill the root with divideLinearLayout: the picture container
			// first, then the list column.
			divideLinearLayout = new LinearLayout(mAct);
			RelativeLayout.LayoutParams divideLinearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			divideLinearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			divideLinearLayout.setLayoutParams(divideLinearLayoutParams);

			if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE){
				divideLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				divideLinearLayout.setGravity(Gravity.CENTER);
			}
			else if(npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
				divideLinearLayout.setOrientation(LinearLayout.VERTICAL);
				divideLinearLayout.setGravity(Gravity.CENTER);
			}
			bannerFragmentLayout.addView(divideLinearLayout);

			if (firstpartPicsv == null) {
				firstpartPicsv = new RelativeLayout(mAct);
			}
			LinearLayout.LayoutParams firstpartParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			// In landscape the picture container takes half the width and the full height, so
			// 1920x1080 gives 960x1080. In portrait it takes the full width and half the height
			// for layouts 1 and 3, while layout 4 keeps MATCH_PARENT height.
			if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE){
				firstpartParams.width = bannerWidth/2;
				firstpartParams.height = bannerHeight;
			}else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
				firstpartParams.width = bannerWidth;
				if(BanPicUItype == 1){
					firstpartParams.height = bannerHeight/2;
				}else if(BanPicUItype == 3){
					firstpartParams.height = bannerHeight/2;
				}
			}
			firstpartPicsv.setLayoutParams(firstpartParams);
			divideLinearLayout.addView(firstpartPicsv);
			if (firstpartPiciv == null) {
				firstpartPiciv = new ImageView(mAct);
			}

			// If the adapter's static imglistclick flag is set, it is consumed here: the click
			// lock is released and the flag cleared.
			if(NPImgListAdapter.imglistclick == true){
				clickable = true;
				NPImgListAdapter.imglistclick = false;
			}
			firstpartPiciv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(clickable == true){
						Log.d("clickable", "true");
					}
					if(clickable != true){
						Log.d("clickable", "false");
					}
					// The first click takes the lock. Link types 1 (browser dialog) and 3
					// (WebView) need a link; 2 releases the lock at once; 4 queries
					// pre-registration data, and its reply releases the lock. With any other link
					// type, clickable stays false until refreshPage or the next initFragmentUI.
					if(clickable == true){
						clickable = false;
						if(firstparturl != null){
							if(firstpartlinktype == 1){
								progressbar();
								webcheck(firstparturl);
							}
							if(firstpartlinktype == 3){
								progressbar();
								webviewcheck(firstparturl);
							}
						}
						if(firstpartlinktype == 2){
							clickable = true;
						}if(firstpartlinktype == 4){
							// The PreAppID is the shown picture's, taken with firstparturl and
							// firstpartlinktype from element 0 before the sort.
							mPreAppID = firstpartpreappid;
							progressbar();
							toollistHttpclient.queryPREDialogData(firstpartpreappid);

							eventTrackBannerPre(Integer.toString(BanPicUItype));

						}

					}
				}
			});

			// The same params object sizes both the container and the picture inside it.
			firstpartPiciv.setLayoutParams(firstpartParams);
			firstpartPicsv.setGravity(Gravity.CENTER);
			firstpartPicsv.addView(firstpartPiciv);
			// Clears any spinner or WebView left from before and releases the click lock.
			refreshPage();


			// Vertical column: layout 4 places its bottom picture first, then the list follows.
			if (secondpartPicsv == null) {
				secondpartPicsv = new LinearLayout(mAct);
			}
			secondpartPicsv.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams bsecondpartsvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


			if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE){
				firstpartParams.width = bannerWidth/2;
				firstpartParams.height = bannerHeight;
			}else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
				firstpartParams.width = bannerWidth;
				if(BanPicUItype == 1){
					firstpartParams.height = bannerHeight/2;
				}else if(BanPicUItype == 3){
					firstpartParams.height = bannerHeight/2;
				}else if (BanPicUItype == 4){
					firstpartParams.height = bannerHeight/2;
				}
			}
			secondpartPicsv.setLayoutParams(bsecondpartsvParams);

			if(BanPicUItype == 4){
				if (secondpartPiciv == null) {
					secondpartPiciv = new ImageView(mAct);
				}

				// The bottom picture is 2/7 of the banner height in landscape and 1/8 in portrait.
				// Height 1080 gives 1080/7*2 = 154*2 = 308, since the integer division runs first;
				// height 1920 gives 240.
				RelativeLayout.LayoutParams secondpartPicivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight/8);
				if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE){
					secondpartPicivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight/7*2);
				}else if (npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
					secondpartPicivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight/8);
				}


				secondpartPiciv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "one click login in banner");

						// Fast login is offered only when the stored binding channel list holds
						// either of the two channel names. If it holds neither, or
						// isChannelBinding returns -1, a one-button dialog with the
						// web_password_none2 text is shown, and its button handler is empty.
						if(isChannelBinding("GooglePlay") == 1 || isChannelBinding("FB") == 1){

							final NPDialogFragment npDialogFragment = new NPDialogFragment();
							Bundle bundle = new Bundle();
							bundle.putString("content" , NPToolUtils.getStringFromXml(mAct, "to_browser_dialog_content"));
							bundle.putString("leftbtn" , NPToolUtils.getStringFromXml(mAct, "to_browser_btn_1"));
							bundle.putString("rightbtn" , NPToolUtils.getStringFromXml(mAct, "to_browser_btn_2"));
							npDialogFragment.setArguments(bundle);
							npDialogFragment.setCancelable(false);
							npDialogFragment.setNegativeButtonListener(new NPDialogFragment.onNegativeButtonListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									npDialogFragment.dismiss();
								}
							});
							npDialogFragment.setPositiveButtonListener(new NPDialogFragment.onPositiveButtonListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Logs the fast-login event, then sends the FastLogin request,
									// whose reply the member listener handles.
									eventTrackBannerFastLogin();
									aldaTiaToollistApiConnection(ToolListCommandType.FastLogin);
									npDialogFragment.dismiss();
								}
							});





							npDialogFragment.show(mAct.getFragmentManager(), "TAG");

						}
						else{
							final NPDialogFragment npDialogFragment = new NPDialogFragment();
							Bundle bundle = new Bundle();
							bundle.putString("content" , NPToolUtils.getStringFromXml(mAct, "web_password_none2"));
							bundle.putString("canterbtn" , NPToolUtils.getStringFromXml(mAct, "to_browser_btn_1"));
							npDialogFragment.setArguments(bundle);
							npDialogFragment.setCenterButtonListener(new NPDialogFragment.onCenterButtonListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							npDialogFragment.show(mAct.getFragmentManager(), "TAG");

						}

					}
				});
				secondpartPiciv.setLayoutParams(secondpartPicivParams);
				secondpartPicsv.addView(secondpartPiciv);
			}

			if (secondpartPiclv == null) {
				secondpartPiclv = new ListView(mAct);
			}

			// List height is the full height in landscape, or 5/7 for layout 4 (1080 gives 770).
			// In portrait it is half, or 3/8 for layout 4 (1920 gives 720). The 3/4 starting value
			// is kept only for an orientation that is neither value.
			RelativeLayout.LayoutParams secondpartlvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight *3/4);


			if(npToolListOrientation == Configuration.ORIENTATION_LANDSCAPE){
				if(BanPicUItype == 4)
					secondpartlvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight/7*5);
				else
					secondpartlvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			}

			else if(npToolListOrientation == Configuration.ORIENTATION_PORTRAIT){
				if(BanPicUItype == 4)
					secondpartlvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight *3/8);
				else
					secondpartlvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeight /2);
			}




			// A divider height of 0 leaves the list's pictures without gaps between them.
			secondpartPiclv.setDividerHeight(0);
			secondpartPiclv.setLayoutParams(secondpartlvParams);
			secondpartPicsv.addView(secondpartPiclv);

			divideLinearLayout.addView(secondpartPicsv);
		}
		// Released here so that a lock left by the previous view cannot block clicks on this one.
		clickable = true;
		return bannerFragmentLayout;

	}

	public void BanUione(){
		// Every call makes a new page object and binding view from bindsuccess, binddata and
		// mPreAppID. The view replaces the pager, and on code 0 the pager is put back only if the
		// binding view is still a child of the root.
		npPreRegistrationPage = new NPPreRegistrationPage(mAct, 
				npToolListOrientation, 
				bannershortside, 
				bannerlongside, 
				NPGameInfo.toollistPreListener, new NPPreRegistrationPage.OnPreRegListener() {

			@Override
			public void onEvent(int code, String msg) {
				switch (code) {
					case 0:
						int index = bannerFragmentLayout.indexOfChild(preRegistrationView);
						if(index > -1){
							bannerFragmentLayout.removeView(preRegistrationView);
							bannerFragmentLayout.addView(viewPager);
						}
						break;
				}

			}
		});


		preRegistrationView = npPreRegistrationPage.createBindingView(bindsuccess, binddata, mPreAppID);
		bannerFragmentLayout.removeView(viewPager);
		bannerFragmentLayout.removeView(divideLinearLayout);
		bannerFragmentLayout.addView(preRegistrationView);

	}
	public void BanUitwothr(){
		// Same flow for layouts 1, 3 and 4. The binding view replaces divideLinearLayout, which
		// code 0 restores.
		npPreRegistrationPage = new NPPreRegistrationPage(mAct, 
				npToolListOrientation, 
				bannershortside, 
				bannerlongside, 
				NPGameInfo.toollistPreListener, new NPPreRegistrationPage.OnPreRegListener() {

			@Override
			public void onEvent(int code, String msg) {
				switch (code) {
					case 0:
						int index = bannerFragmentLayout.indexOfChild(preRegistrationView);
						if(index > -1){
							bannerFragmentLayout.removeView(preRegistrationView);
							bannerFragmentLayout.addView(divideLinearLayout);
						}
						break;
				}

			}
		});


		preRegistrationView = npPreRegistrationPage.createBindingView(bindsuccess, binddata, mPreAppID);
		bannerFragmentLayout.removeView(secondpartPiclv);
		bannerFragmentLayout.removeView(divideLinearLayout);
		bannerFragmentLayout.addView(preRegistrationView);


	}
	/**
	 * 显示dialog是否连接进外部网页
	 */

	private void webcheck(final String weburl){
		// The spinner is cleared before the dialog appears, because the next step waits on the
		// user's choice.
		if (progressBar != null) {
			bannerFragmentLayout.removeView(progressBar);
			bannerFragmentLayout.removeView(baseLodingRelativeLayout);
			progressBar = null;
		}
		final NPDialogFragment npDialogFragment = new NPDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content" , NPToolUtils.getStringFromXml(mAct, "to_browser_dialog_content"));
		bundle.putString("leftbtn" , NPToolUtils.getStringFromXml(mAct, "to_browser_btn_1"));
		bundle.putString("rightbtn" , NPToolUtils.getStringFromXml(mAct, "to_browser_btn_2"));
		npDialogFragment.setArguments(bundle);
		// Not cancelable, so only one of the two buttons closes the dialog, and each of them
		// releases the click lock.
		npDialogFragment.setCancelable(false);
		npDialogFragment.setNegativeButtonListener(new NPDialogFragment.onNegativeButtonListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				clickable = true;
				npDialogFragment.dismiss();
			}
		});
		npDialogFragment.setPositiveButtonListener(new NPDialogFragment.onPositiveButtonListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventTrackBannerLink("2", weburl, Integer.toString(BanPicUItype));
				String listweburl;
				if(!weburl.contains("http")){
					listweburl = "http://"+weburl;
				}
				else{
					listweburl = weburl;

				}
				clickable = true;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(listweburl));
				startActivity(i);
				npDialogFragment.dismiss();
			}
		});


		npDialogFragment.show(mAct.getFragmentManager(), "TAG");
	}
	/**
	 * 显示内部网页
	 */
	private void webviewcheck(String imgurl){
		// The WebView is reused until refreshPage or onDestroyView sets it to null. Each call
		// gives it a new id, which refreshPage uses to find it in the root.
		if (mWebView == null) {
			mWebView = new WebView(mAct);
		}


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NPToolUtils.settingToolListLanguage(mAct);
		}

		mWebView.setId(WebView.generateViewId());
		RelativeLayout.LayoutParams mWebViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mWebView.setLayoutParams(mWebViewParams);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// With multiple windows supported, links that ask for a new window reach onCreateWindow
		// below.
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.requestFocus();

		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);

		// Layout 2 loads the Url of the page shown in the pager and ignores the argument; layouts
		// 1, 3 and 4 load the argument. The argument is used for both tracking events in every
		// layout.
		if(BanPicUItype == 2){
			mWebView.loadUrl(npBannerDataList.get(currentItem).getWebViewUrl());
		}
		if(BanPicUItype == 1 || BanPicUItype == 3 || BanPicUItype == 4){
			mWebView.loadUrl(imgurl);
		}

		// The WebView is added last, so it sits over the whole root until refreshPage removes it.
		bannerFragmentLayout.addView(mWebView);
		if (progressBar != null) {
			bannerFragmentLayout.removeView(progressBar);
			bannerFragmentLayout.removeView(baseLodingRelativeLayout);
			progressBar = null;
		}

		eventTrackBanner(imgurl,"Banner");

		eventTrackBannerLink("1", imgurl, Integer.toString(BanPicUItype));
	}


	/**
	 * 进度条
	 */

	public void progressbar(){
		// Adds a full-size overlay with a centered spinner to the root. The overlay object is
		// reused, so it must be removed from the root before the next call, as every clearing path
		// in this class does.
		if (progressBar == null) {
			progressBar = new ProgressBar(mAct);
		}

		if (baseLodingRelativeLayout == null) {
			baseLodingRelativeLayout = new RelativeLayout(mAct);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams.weight = 1;
		baseLodingRelativeLayout.setLayoutParams(layoutParams);
		bannerFragmentLayout.addView(baseLodingRelativeLayout);

		if (progressBar == null) {
			progressBar = new ProgressBar(mAct);
		}

		progressBar.setId(ProgressBar.generateViewId());
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarLayoutParams);
		// The spinner's drawable is looked up by resource name through NPToolUtils.
		progressBar.setIndeterminateDrawable(getResources().getDrawable(NPToolUtils.getIDFromDrawable(mAct, "toollsit_progress_round")));
		baseLodingRelativeLayout.addView(progressBar);

	}

	/**
	 * WebViewClient Event
	 */

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
												String url) {

			// Links that isNeedToOpenApp hands to another app are consumed; the rest are loaded
			// into this WebView. Returning true in both cases stops the default handling.
			if (isNeedToOpenApp(url))
				return true;
			else{
				view.loadUrl(url);
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			// This overload is the request-based form, used from API 24 on; it takes the same path
			// as the string form above.
			String url = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Lollipop or newer
				url = request.getUrl().toString();
			} else {
				// Older than Lollipop
				url = request.toString();
			}

			if (isNeedToOpenApp(url))
				return true;
			else{
				webView.loadUrl(url);
			}
			return true;
		}
	};

	/**
	 * WebChromeClient Event
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			Log.d(TAG, message);


			// JavaScript alerts are shown as a plain cancelable dialog and confirmed at once, so
			// the page does not wait for the user to close it.
			new AlertDialog.Builder(view.getContext())
					.setMessage(message)
					.setCancelable(true).show();
			result.confirm();
			return true;

		}
		// webview抓到a标签
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {
			// A new-window request gets a fresh WebView added to the root and handed back through
			// the transport message. It is created from getActivity(), so the fragment must be
			// attached.
			WebView popupWebView = new WebView(getActivity());
			bannerFragmentLayout.addView(popupWebView);
			WebView.WebViewTransport mWebTransport = (WebView.WebViewTransport) resultMsg.obj;
			mWebTransport.setWebView(popupWebView);
			resultMsg.sendToTarget();

			return true;
		}
	};

	/**
	 * ViewPager onPageChangeListener event handler
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
					break;
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束

					break;
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records the page for webviewcheck and repaints the dots: selecting page 2 of 4 makes
			// dot 2 black and dots 0, 1 and 3 white.
			currentItem = position;
			for (int i = 0; i < npBannerDataList.size(); i++) {
				if (i == position) {
					npBannerDataList.get(position).getDotView().setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "dot_black"));
				} else {
					npBannerDataList.get(i).getDotView().setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "dot_white"));
				}
			}

		}

	};



	private boolean isNeedToOpenApp(String url) {
		// Returns true when the link was handed to another app or must not be loaded here, and
		// false to let the WebView load it.
		NPGameLog.d(TAG, "DraftWebViewClient : shouldOverrideUrlLoading  url = "+url);

		try{
			Intent intent;
			try{
				// The first parse only screens the link: a URISyntaxException returns false, and
				// the WebView loads the link as it is.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				NPGameLog.d(TAG, "intent.getScheme = "+ intent.getScheme());
				NPGameLog.d(TAG, "intent.getDataString = "+ intent.getDataString());

			}catch(URISyntaxException e){
				NPGameLog.d(TAG, "Bad URI " + url + ":" +
						e.getMessage());
				return false;
			}

			// For intent links, BROWSABLE is added and the component and selector are cleared, so
			// the intent resolves only as a browsable implicit intent. If no app matches, the
			// package named in the link is opened through a market link when it is present. Either
			// way the WebView does not load the link.
			if(url.startsWith("intent")){
				try{
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

					if (intent == null) {
						return true;
					}
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					mAct.startActivity(intent);
					return true;
				}catch (ActivityNotFoundException e) {

					String packagename = intent.getPackage();
					NPGameLog.d(TAG, "intent.getPackage = "+ packagename);
					if(packagename != null && !packagename.equals("")){
						mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
					}
					return true;
				} catch (URISyntaxException e) {
					e.printStackTrace();
					return true;
				}
			}

			// Store detail links in either form are rewritten to a market link built from the id
			// query parameter. With no id, nothing starts but true is still returned. If no app
			// takes the market link, the outer catch leads to false and the WebView loads the
			// original link.
			if(url.startsWith("https://play.google.com/store/apps/details?id=")
					|| url.startsWith("market://details?id=")){
				String packagename = Uri.parse(url).getQueryParameter("id");
				if(packagename != null && !packagename.equals("")){
					mAct.startActivity(
							new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + packagename)
							)
					);
				}
				return true;
			}

		}catch (ActivityNotFoundException e) {
			NPGameLog.d(TAG, "error ====> "+e.getMessage());
			e.printStackTrace();
		}

		return false;
	}

	public void refreshPage() {

		// Only the spinner is removed here, not its overlay.
		if (progressBar != null) {
			bannerFragmentLayout.removeView(progressBar);
			progressBar = null;
		}

		if (mWebView == null) {
			return;
		}
		// The WebView is removed only if a view with its id is found in the root.
		if (bannerFragmentLayout.findViewById(mWebView.getId()) != null) {
			bannerFragmentLayout.removeView(mWebView);
		}
		
		// WebView.onPause is called through reflection. Any failure is logged, and the WebView
		// reference is still dropped below.
		try {
			Class
			    .forName("android.webkit.WebView")
				.getMethod("onPause", (Class[]) null)
				.invoke(mWebView, (Object[]) null);
		}
		catch(Exception e){
			Log.i(TAG, e.toString());
		}
		mWebView = null;
		clickable = true;
	}
	/**
	 * 取得是否有綁定過此第三方。
	 * @param channelChoose
	 * @return
	 */
	private int isChannelBinding(String channelChoose){

		// Returns 0 when the stored channel string is empty, 1 when the stored JSON array holds
		// channelChoose exactly, 0 when it does not, and -1 when the array cannot be parsed.
		// Callers test only for 1, so -1 counts as unbound.
		if ((LocalData.getBindingChannel(mAct, false).compareTo("") == 0)
				|| (LocalData.getBindingChannel(mAct, false).length() == 0)) {
			return 0;
		}

		String bindingChannelJsonArray = LocalData.getBindingChannel(mAct, true);

		try {
			JSONArray bcObj = new JSONArray(bindingChannelJsonArray);
			int bind = 0;

			for (int i = 0; i < bcObj.length(); i++) {
				if (bcObj.getString(i).compareTo(channelChoose) == 0) {
					bind = 1;

					break;
				}
			}

			return bind;
		} catch (Exception e) {
			return -1;
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Children and view references are dropped so the next onCreateView rebuilds them. The
		// root, the HTTP client with its listeners, and the static clickable and binddata survive.
		// With the list set to null, the next reply starts a fresh list.
		bannerFragmentLayout.removeAllViews();
		currentItem = 0;
		firstparturl = null;
		npPreRegistrationPage = null;
		baseLodingRelativeLayout = null;
		if (mWebView != null) {
			// destroy releases the WebView before its reference is dropped.
			mWebView.destroy();
		}
		mWebView = null;
		viewPager = null;
		weburl = null;
		listweburl = null;
		npPagerAdapter = null;
		npImgListAdapter = null;
		progressBar = null;
		npBannerDataList = null;
		dotLinearLayout = null;
		divideLinearLayout = null;
		secondpartPiciv = null;
		secondpartPicsv = null;
		firstpartPiciv = null;
		firstpartPicsv = null;
		secondpartPiclv = null;
		preRegistrationView = null;

	}
	private void eventTrackBanner(String Item, String Type) {

		AldaTiaEvent aldatiaEvent = new AldaTiaEvent(mAct);

		Bundle bundleBanner = new Bundle();
		// Banner event carrying the game uid, the app id, the item link and the type label.
		bundleBanner.putString("gameuid", LocalData.getNPGameUid(mAct, true));
		bundleBanner.putString("NPAPPID", AuthHttpClient.AppID);
		bundleBanner.putString("Item", Item);
		bundleBanner.putString("Type", Type);

		aldatiaEvent.logEvent("EventFiveStarTrackBanner", bundleBanner);
	}
	private void eventTrackBannerLink(String type, String Url, String PageType){
		AldaTiaEvent aldatiaEvent = new AldaTiaEvent(mAct);

		Bundle bundle = new Bundle();
		bundle.putString("Appid", AuthHttpClient.AppID);
		// Click event with Type 1. SubType marks the action: 1 for the in-page WebView and 2 for
		// the browser (passed in by callers), 3 for pre-registration and 4 for fast login below.
		// PageType is the layout number, or 4 for fast login.
		bundle.putString("Type", "1");
		bundle.putString("SubType", type);
		bundle.putString("LinkUrl", Url);
		bundle.putString("PageType", PageType);

		aldatiaEvent.logEvent("EventToollistTrackClick", bundle);
	}

	private void eventTrackBannerPre(String PageType){
		AldaTiaEvent aldatiaEvent = new AldaTiaEvent(mAct);

		Bundle bundle = new Bundle();
		bundle.putString("Appid", AuthHttpClient.AppID);
		bundle.putString("Type", "1");
		bundle.putString("SubType", "3");
		bundle.putString("PageType", PageType);

		aldatiaEvent.logEvent("EventToollistTrackClick", bundle);
	}
	private void eventTrackBannerFastLogin(){
		AldaTiaEvent aldatiaEvent = new AldaTiaEvent(mAct);

		Bundle bundle = new Bundle();
		bundle.putString("Appid", AuthHttpClient.AppID);
		bundle.putString("Type", "1");
		bundle.putString("SubType", "4");
		bundle.putString("PageType", "4");

		aldatiaEvent.logEvent("EventToollistTrackClick", bundle);
	}
}
