/*
 * Shows a multi-step rating dialog whose texts and picture come from a server response. The
 * constructor measures all view sizes for landscape or portrait. setDialogContentView creates the
 * HTTP client and asks it for content; when the client reports reason 1, processFiveStarJsonData
 * copies the first FiveStarRating entry into fields, builds the first screen and sizes the window.
 * Screens are swapped in place with setContentView: the option screen leads to a thank-you screen
 * with a store link, or to a feedback form and then a closing screen. Each step appends to
 * actionrecord, which is sent to the server when the dialog closes, and the registered listener
 * gets an event code for each exit.
 */
package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatia.niceplayfivestarrate.util.DpPxConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Expected call order is: construct, optionally register a listener, then setDialogContentView. No
 * screen exists until a successful response arrives, and each later step replaces the whole
 * content view of this same dialog rather than opening a new one.
 */
public class NPFiveStarRateDialog extends Dialog {

    private static final String TAG = "NPFiveStarRate";

	private String dialogBg = "np_fivestar_bg";
	private String titlebar = "np_fivestar_titlebar";
    /**
     * Drawable resource names looked up at runtime through getIDFromDrawable, so they must match
     * drawables packaged with the app; an unknown name resolves to id 0.
     */
    private String cancelBtn = "np_fivestar_cancel";
    private String et = "np_fivestar_et";
    private  String fivestarSubmit = "np_fivestar_submit";
    private  String fivestarUnsubmit = "np_fivestar_unsubmit";
    private  String fivestarRadio = "np_fivestar_radiobtn";
    private  String fivestarRadioPress = "np_fivestar_radiobtn_press";


    /**
     * Both colour strings are replaced with "#ffffff" in processFiveStarJsonData before any screen
     * is built, and every screen is reached only through that path, so Color.parseColor never sees
     * the bare "#".
     */
    private String titleTextColor = "#";
    private String contentTextColor = "#";
    /**
     * Background of the submit buttons on the second and third screens. The first screen's button
     * uses the same drawable through the R constant.
     */
    private String fivestarSubmitBg = "five_star_submit_button_bg";


    /**
     * Used only by the one-argument constructor, so that constructor always picks the landscape
     * measurements (orientation 0).
     */
    private static int ScreenOrientation = 0;
    /**
     * All size fields stay -1 unless the orientation's counter returns 0 from StartCount. The
     * window is resized only when both dialog sizes are positive, and the text sizing falls back
     * to 20px when titlebar_Height is still -1.
     */
    private int dialogHeight = -1;
    private int dialogWidth = -1;
    private int titlebar_Height = -1;
    private int titlebar_Width = -1;
    private int bannerPic_Height = -1;
    private int bannerPic_Width = -1;
    private int submit_Height = -1;
    private int submit_Width = -1;
    private int cancel_Height = -1;
    private int cancel_Width = -1;
    private int edittext_Height = -1;
    private int edittext_Width = -1;
    /**
     * Submit button of the first screen, kept in a field so that the option rows' click handlers
     * can enable it once a choice is made.
     */
    private ImageButton imageButton = null;
    /**
     * 0 selects the landscape counter and 1 the portrait counter. Any other value leaves all sizes
     * at -1.
     */
    private int orientation = 0;
    /**
     * Index of the chosen option on the first screen, 0 to 2, or -1 while nothing is chosen.
     * selectedScore turns it into the reported score 1, 2 or 5.
     */
    private int np_select_item = -1;
    private NPFiveStarHttpClient npFiveStarHttpClient = null;


    /**
     * Screen content, filled from the server entry by processFiveStarJsonData; all fields stay
     * empty strings until a response with code "1" arrives.
     */
    private String id = "";
    private String title = "";
    private String question = "";
    private String imageURL = "";
    private String proposal = "";
    private String answerGood = "";
    private String answerBad = "";
    private String button1 = "";
    private String buttonGood = "";
    private String buttonBad = "";
    private String memo = "";
    private String colorType = "B";

    /**
     * Identifiers passed unchanged into every rating log and proposal request, together with the
     * server entry's id and memo.
     */
    private String serverid = "";
    private String roleid = "";
    private String gameUID = "";
    // sequence of user actions reported to the server
    private String actionrecord = "P1_";
    private float textSizeRatio;
    /**
     * Latest text of the feedback box, updated after every edit and sent when the feedback form is
     * submitted.
     */
    private String userProposalStr = "";
    /**
     * Text sizes in pixels, computed once in mainDialogUI from titlebar_Height and reused by the
     * later screens, which are built only after it.
     */
    private  float titleTextHeight = 0;
    private  float qTextHeight = 0;
    private  float aTextHeight = 0;
    private  float btnTextHeight = 0;

    private Activity mAct;
    private OnNPFiveStarCustomDialogListener mlistener = null;
    private boolean isTestState = false;
    /**
     * One icon per option row in row order, so that list index, row tag and np_select_item all
     * refer to the same option.
     */
    private List<ImageView> imageViewList = null;

    /**
     * Event codes seen in this class: -1 is a close on the first screen (item 0), 1 is a submit
     * with the score 1, 2 or 5, -100 is a close on a later screen with selectedScore(), and -9999
     * is a failed or unusable server response (item 0).
     */
    public interface OnNPFiveStarCustomDialogListener {
        public void onEvent(final int type, final int NPexit_select_item, final String errormsg);
    }

    /**
     * Shortcut for a live, landscape, translucent full-screen dialog with empty server, role and
     * user ids.
     */
    public NPFiveStarRateDialog(final Activity activity) {
        this(activity, false, "", "", "", ScreenOrientation, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }


    /**
     * Size measurement happens here, before any content exists, so that the later screen builders
     * can read the size fields. A failed count only logs and leaves the sizes at -1.
     */
    public NPFiveStarRateDialog(final Activity activity, boolean isTestState, String serverid, String roleid, String gameuid,  final int orientation, int theme) {
        super(activity, theme);

        this.mAct = activity;
        this.serverid = serverid;
        this.roleid = roleid;
        this.gameUID = gameuid;
        this.orientation = orientation;
        this.isTestState = isTestState;

        if (this.orientation == 0) {

            AldaTiaDialogCounter_LandScape counter = new AldaTiaDialogCounter_LandScape();
            if (counter.StartCount(activity) == 0) {
                dialogWidth = counter.getDialogWidth();
                dialogHeight = counter.getDialogHeight();
                titlebar_Width = counter.getTitleBar_Width();
                titlebar_Height = counter.getTitleBar_Height();
                bannerPic_Width = counter.getBannerPic_Width();
                bannerPic_Height = counter.getBannerPic_Height();
                submit_Width = counter.getSubmitBtn_Width();
                submit_Height = counter.getSubmitBtn_Height();
                cancel_Width = counter.getCancelBtn_Width();
                cancel_Height = counter.getCancelBtn_Height();
                edittext_Width = counter.getEdittext_Width();
                edittext_Height = counter.getEdittext_Height();
            } else if (counter.StartCount(activity) == -1) {
                Log.d(TAG, "NPFiveStarRateDialog fail");
            } else {
                Log.d(TAG, "NPFiveStarRateDialog fail");
            }
        } else if (orientation == 1){

            AldaTiaDialogCounter_Portrait counter = new AldaTiaDialogCounter_Portrait();
            if (counter.StartCount(activity) == 0) {
                dialogWidth = counter.getDialogWidth();
                dialogHeight = counter.getDialogHeight();
                titlebar_Width = counter.getTitleBar_Width();
                titlebar_Height = counter.getTitleBar_Height();
                bannerPic_Width = counter.getBannerPic_Width();
                bannerPic_Height = counter.getBannerPic_Height();
                submit_Width = counter.getSubmitBtn_Width();
                submit_Height = counter.getSubmitBtn_Height();
                cancel_Width = counter.getCancelBtn_Width();
                cancel_Height = counter.getCancelBtn_Height();
                edittext_Width = counter.getEdittext_Width();
                edittext_Height = counter.getEdittext_Height();
            } else if (counter.StartCount(activity) == -1) {
                Log.d(TAG, "NPFiveStarRateDialog fail");
            } else {
                Log.d(TAG, "NPFiveStarRateDialog fail");
            }

        }

        Log.d(TAG, "dialogWidth = " + dialogWidth + " , dialogHeight = " +
                dialogHeight);
        Log.d(TAG, "bannerPic_Width = " + bannerPic_Width + " , bannerPic_Height = " +
                bannerPic_Height);
        Log.d(TAG, "titlebar_Width = " + titlebar_Width + " , titlebar_Height = " +
                titlebar_Height);
        Log.d(TAG, "cancel_Width = " + cancel_Width + " , cancel_Height = " +
                cancel_Height);
        Log.d(TAG, "edittext_Width = " + edittext_Width + " , edittext_Height = " +
                edittext_Height);
        Log.d(TAG, "submit_Width = " + submit_Width + " , submit_Height = " +
                submit_Height);

        // Android requires the title feature to be requested before any content view is set, which
        // in this class happens only later, when the server answers.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false); // disable touch outside the dialog
                                          // window
    }

    /**
     * Only starts the content request. The view itself is set inside the client's listener when it
     * reports reason 1; on any other reason nothing is shown and the dialog listener is not
     * called.
     */
    public void  setDialogContentView() {

        createFiveStarHttpClient();
        if (npFiveStarHttpClient != null) {
            npFiveStarHttpClient.queryFiveStarRatingContent();
        }

    }

    /**
     * May be set at any time before events fire. Every call site checks for null, so a dialog
     * without a listener still works.
     */
    public void setNPFiveStarCustomDialogListener(
            final OnNPFiveStarCustomDialogListener listener) {
        this.mlistener = listener;
    }


    /**
     * Builds the first screen: a background, a close button, the question with three selectable
     * options in a scroll view, and a submit button that stays disabled until an option is chosen.
     * It also computes the shared text sizes used by all screens.
     */
    private ViewGroup mainDialogUI(final Activity activity){
        textSizeRatio = 0;
        // Integer division runs first: with titlebar_Height 90 the title target is 90/3*2 = 60px,
        // and 90/12*6 = 7*6 = 42px for the other texts, each then shrunk to fit by
        // adjustmentTextSize.
        titleTextHeight = adjustmentTextSize(titlebar_Height/3*2);
        Log.d(TAG, "titleTextHeight = " + titleTextHeight);
        qTextHeight = adjustmentTextSize(titlebar_Height/12*6);
        aTextHeight =  adjustmentTextSize(titlebar_Height/12*6);
        Log.d(TAG, "aTextHeight = " + aTextHeight);
        btnTextHeight=  adjustmentTextSize(titlebar_Height/12*6);
        Log.d(TAG, "btnTextHeight = " + btnTextHeight);


        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams parent_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parent_param);
        parent.setMinimumHeight(100);

        ImageView defaultBg = new ImageView(activity);
        defaultBg.setLayoutParams(parent_param);
        defaultBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultBg.setImageResource(R.drawable.main_bg);
        parent.addView(defaultBg);

        // Added after defaultBg, so the downloaded picture is drawn over main_bg in the same
        // FrameLayout.
        ImageView bgImage = new ImageView(activity);
        bgImage.setLayoutParams(parent_param);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NPFiveStarDownLoadImageTask downLoadImageTask = new NPFiveStarDownLoadImageTask(bgImage);
        downLoadImageTask.execute(imageURL);
        parent.addView(bgImage);

        LinearLayout contentLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams contentLayout_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout_param.gravity = Gravity.CENTER;
        contentLayout.setGravity((Gravity.CENTER_HORIZONTAL));
        contentLayout.setLayoutParams(contentLayout_param);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(contentLayout);

        Button cancelBtnew = new Button(activity);
        LinearLayout.LayoutParams cancelBtneParams = new LinearLayout.LayoutParams(
                cancel_Width,
                cancel_Height);
        cancelBtneParams.gravity = Gravity.END;
        // Top and right margins are a third of the button width; for example, a width of 60 gives
        // a 20px offset from the corner.
        cancelBtneParams.setMargins(0,cancel_Width/3,cancel_Width/3,0);
        cancelBtnew.setLayoutParams(cancelBtneParams);
        cancelBtnew.setBackgroundResource(getIDFromDrawable(activity, cancelBtn));
        cancelBtnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                    dismiss();
                    actionrecord += "0";
                    // The client is always present here, because this screen is built from inside
                    // the client's own response listener.
                    npFiveStarHttpClient.sendFiveStarRatingLog(serverid, roleid,
                        gameUID, id, actionrecord, memo);
                Log.d(TAG, "actionrecord = "+actionrecord);
               if (mlistener != null) {
                    mlistener.onEvent(-1, 0,
                            "Close");
                    }
            }
        });
        contentLayout.addView(cancelBtnew);

        LinearLayout picLaout = new LinearLayout(activity);
        LinearLayout.LayoutParams picLaoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                bannerPic_Height);
        picLaout.setOrientation(LinearLayout.HORIZONTAL);
        picLaout.setLayoutParams(picLaoutParams);
        contentLayout.addView(picLaout);

        ImageView selBannerPicture = new  ImageView(activity);
        LinearLayout.LayoutParams  selBannerPictureParams = new LinearLayout.LayoutParams(
                bannerPic_Width,
                bannerPic_Height);
        selBannerPicture.setLayoutParams(selBannerPictureParams);
        NPFiveStarDownLoadImageTask downLoadImageTaskone = new NPFiveStarDownLoadImageTask(selBannerPicture);
        downLoadImageTaskone.execute(imageURL);



        LinearLayout castContet = new LinearLayout(activity);
        castContet.setOrientation(LinearLayout.VERTICAL);
        castContet.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams castContentparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Pushes the question and options down by 40% of the dialog height; for example, a height
        // of 600 gives a 240px top margin.
        castContentparams.setMargins(15, (int)(dialogHeight * 0.4),15, 0);
        castContet.setLayoutParams(castContentparams);
        picLaout.addView(castContet);

        TextView castTv= new TextView(activity);
        castTv.setText(question);
        castTv.setTextColor(Color.parseColor(contentTextColor));
        LinearLayout.LayoutParams castTvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        castTvParams.setMargins(0,0,0,8);
        castTv.setLayoutParams(castTvParams);
        castTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,qTextHeight);
        castContet.addView(castTv);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        castContet.addView(scrollView);

        LinearLayout scrollViewLayout = new LinearLayout(activity);
        scrollViewLayout.setOrientation(LinearLayout.VERTICAL);
        scrollViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(scrollViewLayout);

        // Exactly three options. Index 2 is reported as score 5 both by the submit handler and by
        // selectedScore.
        String[] textStrArray = new String[]{getStringFromXml(mAct, "fivestar_option_one"), getStringFromXml(mAct, "fivestar_option_two"), getStringFromXml(mAct, "fivestar_option_five")};

        int[] resoueces = new int[] {
                getIDFromDrawable(mAct, fivestarRadio), getIDFromDrawable(mAct, fivestarRadioPress)
        };
        // The list is rebuilt on every build so that its indices match the rows created below.
        imageViewList = null;
        imageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < textStrArray.length; i++) {
            LinearLayout radioBtnLayout = new LinearLayout(activity);

            LinearLayout.LayoutParams radioLaoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioBtnLayout.setTag(i);
            radioBtnLayout.setLayoutParams(radioLaoutParams);
            // Row padding and icon size scale with the dialog width: with 900px, rows get 9px top
            // and bottom padding, icons are 30px square (900/30), and labels sit 10px right of the
            // icon (900/85).
            radioBtnLayout.setPadding(0,dialogWidth/100,0,dialogWidth/100);
            radioBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
            radioBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
            radioBtnLayout.setClickable(true);
            radioBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag holds the row's index set in the loop, so one shared handler style
                    // serves every row.
                    int index = (int)v.getTag();
                    Log.d(TAG, "index = "+index);
                    // Marks only the tapped row as pressed and resets all others, giving
                    // single-choice behaviour without a RadioGroup.
                    for (int i = 0; i < imageViewList.size(); i ++) {
                        if (i == index) {
                            Log.d(TAG, "i = "+i);
                            imageViewList.get(i).setImageDrawable(activity.getResources().getDrawable(resoueces[1]));
                            np_select_item = i;
                            if (np_select_item != -1) {
                                // The field imageButton is assigned later in this method, but row
                                // clicks can only happen after the method returns, so it is set by
                                // then.
                                imageButton.setEnabled(true);
                                imageButton.setBackgroundResource(R.drawable.five_star_submit_button_bg);
                            }
                        } else {
                            Log.d(TAG, "i = "+i);
                            imageViewList.get(i).setImageDrawable(activity.getResources().getDrawable(resoueces[0]));
                        }

                    }
                }
            });
            scrollViewLayout.addView(radioBtnLayout);

            ImageView radioBtn = new ImageView(activity);
            radioBtn.setImageDrawable(activity.getResources().getDrawable(resoueces[0]));
            LinearLayout.LayoutParams radioBtnParams = new LinearLayout.LayoutParams(dialogWidth/30,dialogWidth/30);

            radioBtn.setLayoutParams(radioBtnParams);
            radioBtnLayout.addView(radioBtn);

            imageViewList.add(radioBtn);

            TextView radioBtnTv = new TextView(activity);
            LinearLayout.LayoutParams radioBtnTvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioBtnTvParams.setMargins(dialogWidth/85,0,0,0);
            radioBtnTv.setLayoutParams(radioBtnTvParams);
            radioBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,aTextHeight);
            radioBtnTv.setTextColor(Color.parseColor(contentTextColor));
            radioBtnTv.setText(textStrArray[i]);
            radioBtnLayout.addView(radioBtnTv);
        }

        RelativeLayout submitLaout = new RelativeLayout(activity);
        LinearLayout.LayoutParams submitLaoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        submitLaout.setLayoutParams(submitLaoutParams);
        contentLayout.addView(submitLaout);

        FrameLayout buttonLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams buttonLayout_param = new RelativeLayout.LayoutParams(
                submit_Width,
                submit_Height );
        buttonLayout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonLayout.setLayoutParams(buttonLayout_param);
        submitLaout.addView(buttonLayout);


        imageButton = new ImageButton(activity);
        Log.d(TAG, "np_select_item = " + np_select_item);
        // A fresh dialog has no choice, so the button starts disabled. A choice kept from an
        // earlier build of this screen enables it at once.
        if (np_select_item == -1) {
            imageButton.setEnabled(false);
            imageButton.setBackgroundResource(
                    R.drawable.five_star_submit_button_bg);
            Log.d(TAG, "imageButton.setEnabled(false);");

        }else {
            imageButton.setEnabled(true);
            imageButton.setBackgroundResource(
                    R.drawable.five_star_submit_button_bg);
        }

        FrameLayout.LayoutParams slideBtnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        slideBtnParams.gravity = Gravity.CENTER;
        imageButton.setLayoutParams(slideBtnParams);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                int score = np_select_item;
                // Options 0 and 1 both lead to the thank-you screen built with 1, which shows
                // answerGood and the store button. Option 2 leads to the feedback form. For
                // example, option 1 reports score 2 but still shows the answerGood text.
                if (np_select_item < 2) {
                    setContentView(rateDialogUI(activity, 1));

                    score = np_select_item + 1;
                } else {
                    score = 5;

                    setContentView(suggestionUI(activity));
                }

                // After choosing the third option the record reads "P1_5|P2_"; after the first
                // option it reads "P1_1|P2_".
                actionrecord += score + "|P2_";
                Log.d(TAG, "actionrecord = "+score);

                if (mlistener != null) {
                    mlistener.onEvent(1, score,
                            "Submit");
                }
            }
        });
        buttonLayout.addView(imageButton);

        TextView slide_text = new TextView(activity);
        FrameLayout.LayoutParams slide_textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        slide_textParams.gravity = Gravity.CENTER;
        slide_text.setLayoutParams(slide_textParams);
        slide_text.setText(button1);
        slide_text.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        slide_text.setTextColor(Color.parseColor("#211F1C"));
        slide_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextHeight);
        buttonLayout.addView(slide_text);

        return parent;


    }

    /**
     * Builds the closing screen. score 1 shows answerGood and buttonGood, and its button opens the
     * store page. score 2 shows answerBad and buttonBad, and its button only logs and closes. Both
     * close paths send actionrecord and report -100.
     */
    private  View rateDialogUI(final Activity activity, int score){


        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams parent_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parent_param);
        parent.setMinimumHeight(100);

        ImageView bgImage = new ImageView(activity);
        bgImage.setLayoutParams(parent_param);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setImageResource(R.drawable.main_bg);
        parent.addView(bgImage);

        LinearLayout contentLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams contentLayout_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout_param.gravity = Gravity.CENTER;
        contentLayout.setGravity((Gravity.CENTER_HORIZONTAL));
        contentLayout.setLayoutParams(contentLayout_param);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(contentLayout);

        RelativeLayout mian_content = new RelativeLayout(activity);
        mian_content.setLayoutParams(new LinearLayout.LayoutParams(titlebar_Width,
                titlebar_Height));
        contentLayout.addView(mian_content);

        TextView tvAlias = new TextView(activity);
        tvAlias.setTextColor(Color.parseColor(titleTextColor));
        tvAlias.setText(title);
        tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextHeight);
        RelativeLayout.LayoutParams tvAliasParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvAliasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvAlias.setLayoutParams(tvAliasParams);
        tvAlias.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        mian_content.addView(tvAlias);


        //cencel
        Button cancelBtne = new Button(activity);
        RelativeLayout.LayoutParams cancelBtneParams = new RelativeLayout.LayoutParams(
                cancel_Width,
                cancel_Height);
        cancelBtneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelBtneParams.setMargins(0,cancel_Width/3,cancel_Width/3,0);
        cancelBtne.setLayoutParams(cancelBtneParams);
        cancelBtne.setBackgroundResource(getIDFromDrawable(mAct, cancelBtn));
        cancelBtne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                    dismiss();
                    // Appends a 0 to the current step, so closing here after choosing option 0
                    // sends "P1_1|P2_0".
                    actionrecord += "0";

                    npFiveStarHttpClient.sendFiveStarRatingLog(serverid, roleid, gameUID, id, actionrecord, memo);
                    Log.d(TAG,"actionrecord = "+ actionrecord);
                if (mlistener != null) {
                    // Event type -100 marks a close after the score step, with the score reported
                    // on submit.
                    mlistener.onEvent(-100, selectedScore(),
                            "Close");
                    }
            }
        });
        mian_content.addView(cancelBtne);

        View lineView = new View(mAct);
        lineView.setBackgroundColor(Color.parseColor("#888888"));
        // The divider is 1dp thick, converted to pixels so it looks the same on every screen
        // density.
        int distance = (int)DpPxConvertUtil.convertDpToPixel(1, mAct);
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, distance);
        lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineViewParams);
        mian_content.addView(lineView);

        RelativeLayout diglog_content = new RelativeLayout(activity);
        // Padding is 1/20 of the width on the sides and 1/40 at top and bottom; with 900px this
        // gives 45px and 22px.
        diglog_content.setPadding(dialogWidth/20,dialogWidth/40, dialogWidth/20, dialogWidth/40);
        diglog_content.setLayoutParams(new LinearLayout.LayoutParams(
                dialogWidth,
                (int) (bannerPic_Height * 0.9)));
        contentLayout.addView(diglog_content);

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor(contentTextColor));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Adds 20.5px of extra space between lines on top of the normal line height.
        textView.setLineSpacing(20.5f, 1.0f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,qTextHeight);
        textView.setPadding(dialogWidth/20, 0, dialogWidth/20,0);

        if (score == 1) {
            textView.setText(answerGood);
        } else if (score == 2) {
            textView.setText(answerBad);
        }
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        diglog_content.addView(textView);

        RelativeLayout submitLaout = new RelativeLayout(activity);
        LinearLayout.LayoutParams submitLaoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        submitLaout.setLayoutParams(submitLaoutParams);
        contentLayout.addView(submitLaout);

        FrameLayout buttonLayout = new FrameLayout(mAct);

        // The button here is 1.3 times the usual submit width, for example 260px for a width of
        // 200.
        RelativeLayout.LayoutParams buttonLayout_param = new RelativeLayout.LayoutParams((int)(submit_Width * 1.3),
                submit_Height );
        buttonLayout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonLayout.setLayoutParams(buttonLayout_param);
        submitLaout.addView(buttonLayout);

        ImageButton imageButton = new ImageButton(mAct);
        FrameLayout.LayoutParams slideBtnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        slideBtnParams.gravity = Gravity.CENTER;
        imageButton.setLayoutParams(slideBtnParams);

        imageButton.setBackgroundResource(getIDFromDrawable(mAct, fivestarSubmitBg));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // score is the method parameter captured by the handler, so only the answerGood
                // variant tries to open the store.
                if (score == 1) {
                    // open the store page, falling back to the web page
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" +
                            mAct.getPackageName()));
                    // resolveActivity returns null when no installed app can handle the URI. The
                    // same intent is then retried with the web URL, and a toast is shown if that
                    // fails too.
                    if (intent.resolveActivity(mAct.getPackageManager()) != null) {
                        mAct.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(
                                "https://play.google.com/store/apps/details?id=" +
                                        mAct.getPackageName()));
                        if (intent.resolveActivity(mAct.getPackageManager()) != null) {
                            mAct.startActivity(intent);
                        } else {
                            Toast.makeText(mAct,
                                    "The browser is not installed",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Marks the final button as used: option 0 ends as "P1_1|P2_1", the feedback path
                // as "P1_5|P2_1|P3_1".
                actionrecord += "1";
                npFiveStarHttpClient.sendFiveStarRatingLog(serverid, roleid, gameUID, id, actionrecord, memo);
                Log.d(TAG,"actionrecord = "+ actionrecord);
                dismiss();
                if (mlistener != null) {
                    mlistener.onEvent(-100, selectedScore(),
                            "Close");
                }
            }
        });
        buttonLayout.addView(imageButton);

        TextView submitText = new TextView(mAct);
        FrameLayout.LayoutParams submitParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        submitParams.gravity = Gravity.CENTER;
        submitText.setLayoutParams(submitParams);
        if (score == 1) {
            submitText.setText(buttonGood);
        } else if (score == 2) {
            submitText.setText(buttonBad);
        }
        submitText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        submitText.setTextColor(Color.parseColor("#211F1C"));
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextHeight);
        buttonLayout.addView(submitText);

        return parent;

    }

    /**
     * Builds the feedback form shown after the third option. It has a title bar with a close
     * button, the proposal text, and a text box of at most 100 characters. Its submit sends the
     * text and moves to the closing screen built with 2.
     */
    private  View suggestionUI(final Activity activity){

        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams parent_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parent_param);
        parent.setMinimumHeight(100);

        ImageView bgImage = new ImageView(activity);
        bgImage.setLayoutParams(parent_param);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setImageResource(R.drawable.main_bg);
        parent.addView(bgImage);

        LinearLayout contentLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams contentLayout_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout_param.gravity = Gravity.CENTER;
        contentLayout.setGravity((Gravity.CENTER_HORIZONTAL));
        contentLayout.setLayoutParams(contentLayout_param);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(contentLayout);

        RelativeLayout mian_content = new RelativeLayout(activity);
        mian_content.setLayoutParams(new LinearLayout.LayoutParams(titlebar_Width,
                titlebar_Height));
        contentLayout.addView(mian_content);

        TextView tvAlias = new TextView(activity);
        tvAlias.setTextColor(Color.parseColor(titleTextColor));
        tvAlias.setText(title);
        tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextHeight);
        RelativeLayout.LayoutParams tvAliasParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvAliasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvAlias.setLayoutParams(tvAliasParams);
        tvAlias.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        mian_content.addView(tvAlias);


        //cencel
        Button cancelBtne = new Button(activity);
        RelativeLayout.LayoutParams cancelBtneParams = new RelativeLayout.LayoutParams(
                cancel_Width,
                cancel_Height);
        cancelBtneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelBtneParams.setMargins(0,cancel_Width/3,cancel_Width/3,0);
        cancelBtne.setLayoutParams(cancelBtneParams);
        cancelBtne.setBackgroundResource(getIDFromDrawable(mAct, cancelBtn));
        cancelBtne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                    // Closing here sends, for example, "P1_5|P2_0" and reports the score 5 from
                    // selectedScore.
                    dismiss();
                    actionrecord += "0";
                    npFiveStarHttpClient.sendFiveStarRatingLog(serverid, roleid, gameUID, id, actionrecord, memo);
                    Log.d(TAG,"actionrecord = "+ actionrecord);
               if (mlistener != null) {
                    mlistener.onEvent(-100, selectedScore(),
                            "Close");
                    }
            }
        });
        mian_content.addView(cancelBtne);

        View lineView = new View(mAct);
        lineView.setBackgroundColor(Color.parseColor("#888888"));
        int distance = (int)DpPxConvertUtil.convertDpToPixel(1, mAct);
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, distance);
        lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineViewParams);
        mian_content.addView(lineView);

        RelativeLayout diglog_content = new RelativeLayout(activity);
        diglog_content.setPadding(dialogWidth/20,dialogWidth/40, dialogWidth/20, dialogWidth/40);
        diglog_content.setLayoutParams(new LinearLayout.LayoutParams(
                dialogWidth,
                (int) (bannerPic_Height * 0.9)));
        contentLayout.addView(diglog_content);

        LinearLayout proposalLayout = new LinearLayout(activity);
        proposalLayout.setOrientation(LinearLayout.VERTICAL);
        proposalLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        diglog_content.addView(proposalLayout);

        TextView proposalTitleText = new TextView(activity);
        proposalTitleText.setTextColor(Color.parseColor(contentTextColor));

        proposalTitleText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        proposalTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, qTextHeight);
        proposalTitleText.setLineSpacing(20f, 1.0f);
        proposalTitleText.setText(proposal);
        proposalTitleText.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        proposalLayout.addView(proposalTitleText);

        // This local EditText hides the field of the same name, so the drawable name for its
        // background has to be read through this.et.
        EditText et = new EditText(activity);
        et.setMaxLines(10);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, qTextHeight);
        // The length filter caps input at 100 characters however many lines are used.
        // setMaxLines(10) limits only the visible height.
        et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        et.setTextColor(Color.BLACK);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et.setSingleLine(false);
        et.setHorizontallyScrolling(false);
        et.setBackgroundResource(getIDFromDrawable(mAct, this.et));
        et.setGravity(Gravity.TOP );
        et.setScrollbarFadingEnabled(true);
        et.setPadding(20, 10, 20,10);
        et.setHint(getStringFromXml(mAct, "fivestar_edittext_hint"));

        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        etParams.setMargins(0, dialogWidth/40, 0, 0);
        et.setLayoutParams(etParams);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole text after each change, so userProposalStr always matches the
                // box, including when it is empty.
                userProposalStr = et.getText().toString();
            }
        });
        proposalLayout.addView(et);

        RelativeLayout submitLaout = new RelativeLayout(activity);
        LinearLayout.LayoutParams submitLaoutParams = new LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        submitLaout.setLayoutParams(submitLaoutParams);
        contentLayout.addView(submitLaout);

        FrameLayout buttonLayout = new FrameLayout(mAct);

        RelativeLayout.LayoutParams buttonLayout_param = new RelativeLayout.LayoutParams(
                submit_Width,
                submit_Height );
        buttonLayout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonLayout.setLayoutParams(buttonLayout_param);
        submitLaout.addView(buttonLayout);

        ImageButton imageButton = new ImageButton(mAct);
        FrameLayout.LayoutParams slideBtnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        slideBtnParams.gravity = Gravity.CENTER;
        imageButton.setLayoutParams(slideBtnParams);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

               // The closing screen built with 2 shows answerBad and buttonBad. Its button skips
               // the store and only logs and closes.
               setContentView(rateDialogUI(mAct, 2));
                npFiveStarHttpClient.sendFiveStarRatingProposal(serverid, roleid, gameUID, id, userProposalStr, memo);
                // Turns "P1_5|P2_" into "P1_5|P2_1|P3_"; the closing screen then appends its own 0
                // or 1.
                actionrecord += "1|P3_";
                Log.d(TAG,"actionrecord = "+ actionrecord);
            }
        });
        imageButton.setBackgroundResource(getIDFromDrawable(mAct, fivestarSubmitBg));

        buttonLayout.addView(imageButton);

        TextView slide_text = new TextView(mAct);
        FrameLayout.LayoutParams slide_textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        slide_textParams.gravity = Gravity.CENTER;
        slide_text.setLayoutParams(slide_textParams);
        slide_text.setText(button1);
        slide_text.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        slide_text.setTextColor(Color.parseColor("#211F1C"));
        slide_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextHeight);
        buttonLayout.addView(slide_text);

        return parent;
    }


    /** The score reported on submit for the chosen option: 1, 2, or 5 for the third. */
    private int selectedScore() {
        return np_select_item < 2 ? np_select_item + 1 : 5;
    }

    /**
     * Decodes standard Base64 text into bytes and then into a Bitmap. BitmapFactory returns null
     * when the bytes are not a supported image.
     */
    private Bitmap decodeBase64(final String input) {

        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

    }

    /**
     * getIdentifier looks the name up in this app's package and returns 0 when no resource of that
     * type and name exists.
     */
    private static int resourcesID(Context context, String name, String type)
    {
        Log.d(TAG,"value_name = "+name);
        return context.getResources()
                       .getIdentifier(name, type, context.getPackageName());
    }

    public static int getIDFromDrawable(Context context, String name){
        return resourcesID(context, name, "drawable");
    }

    public static String getStringFromXml(Context context, String name){
        // A missing string name yields id 0, and getString then throws
        // Resources.NotFoundException. In mainDialogUI that exception ends in
        // processFiveStarJsonData's catch, which dismisses the dialog and reports -9999.
        return context.getString(resourcesID(context, name, "string"));
    }

    /**
     * Creates the client at most once but installs a new listener on every call, so repeated calls
     * replace the handler rather than adding more.
     */
    private void createFiveStarHttpClient() {

        if (npFiveStarHttpClient == null){
            npFiveStarHttpClient = new NPFiveStarHttpClient(mAct, isTestState);
        }
        npFiveStarHttpClient.setFiveStarRatingHttpListener(new NPFiveStarHttpClient.OnFiveStarRatingHttpListener() {
            @Override
            public void onEvent(final int reason,
                                final String message, final String jsonData, final int score) {
                // Only reason 1 carries content to parse. 2000 and every other code are just
                // logged, so the dialog gets no view and the dialog listener hears nothing.
                switch (reason) {
                    case 1:
                        Log.d(TAG, "Message = " + message + " , jsonData = " +
                                jsonData);
                        processFiveStarJsonData(jsonData, score);
                        break;


                    case 2000:
                        Log.d(TAG, "Code = " + reason + "Message = " + message + " , jsonData = " + jsonData);
                        break;

                    default:
                        Log.d(TAG,
                                "Code = " + reason + "Message = " + message + " , jsonData = " +
                                        jsonData);
                }
            }
        });
    }

    /**
     * Any exception while parsing, reading a key or building the first screen lands in the catch.
     * There, as for a code other than "1", the dialog is dismissed if it is showing and -9999 is
     * reported.
     */
    private void processFiveStarJsonData(final String jsonDecodeResult, final int score){

        try {
            JSONObject jsonObject = new JSONObject(jsonDecodeResult);
            Log.d(TAG, "code = " + jsonObject.getString("code"));

                // compareTo returns 0 only for the exact string "1", so a code such as "01" or "1
                // " counts as a failure.
                if (jsonObject.getString("code").compareTo("1") == 0) {
                    JSONObject resultObjObj = jsonObject.getJSONObject("ResultObj");

                    JSONObject ObjObj = resultObjObj.getJSONObject("Obj");
                    // Only the first entry of FiveStarRating is used. An empty array, or any
                    // missing key, throws JSONException. The catch then logs it and, as for an
                    // error code, dismisses the dialog and reports -9999.
                    JSONObject NP_ITEM = ObjObj.getJSONArray("FiveStarRating")
                            .getJSONObject(0);

                    id = NP_ITEM.getString("ID");
                    title = NP_ITEM.getString("Title");
                    question = NP_ITEM.getString("Question");
                    imageURL = NP_ITEM.getString("ImageURL");
                    proposal = NP_ITEM.getString("Proposal");
                    answerGood = NP_ITEM.getString("AnswerGood");
                    answerBad = NP_ITEM.getString("AnswerBad");
                    button1 = NP_ITEM.getString("Button1");
                    buttonGood = NP_ITEM.getString("ButtonGood");
                    buttonBad = NP_ITEM.getString("ButtonBad");
                    memo = NP_ITEM.getString("Memo");
                    colorType = NP_ITEM.getString("ColorType");
                    // The colours are always set to white here, whatever the response's ColorType
                    // holds.
                    titleTextColor = "#ffffff";
                    contentTextColor = "#ffffff";

                    // The content is set before the window attributes are applied. The size is
                    // changed only when the constructor's measurement succeeded, so failed counts
                    // keep the theme's full-screen size.
                    setContentView(mainDialogUI(mAct));
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (dialogWidth > 0 && dialogHeight > 0){
                        lp.width = dialogWidth;
                        lp.height = dialogHeight;
                    }
                    lp.gravity = Gravity.CENTER;
                    window.setAttributes(lp);
                    // ADJUST_PAN shifts the window when the keyboard opens for the feedback box
                    // instead of resizing the layout.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    if (isShowing()){
                        dismiss();
                    }
                    if (mlistener != null) {
                        mlistener.onEvent(-9999, 0,  "error");
                    }
                }

        } catch (Exception e) {
            Log.i(TAG, e.toString());
            if (isShowing()){
                dismiss();
            }
            if (mlistener != null) {
                mlistener.onEvent(-9999, 0,  "error");
            }
        }
    }

    /**
     * Starts from a 30sp TextView, whose paint size is already scaled to pixels for the device,
     * and returns the largest size in 2px steps whose font height fits layout_height.
     */
    private float adjustmentTextSize(final int layout_height){

        TextView textView = new TextView(mAct);
        textView.setTextSize(30.0f);
        return adjustTvTextHeightSize(textView, layout_height);
    }

    // shrinks the text size until the font height fits into the given height
    private float adjustTvTextHeightSize(TextView tv, int layoutHeightPx) {
        // Reserves 10px beyond the padding. For example, a 42px target with no padding leaves 32px
        // of room. A target of 0, as from titlebar_Height -1 (since -1/3*2 is 0), leaves -10 and
        // gives the fixed 20px fallback.
        int avaiHeight = layoutHeightPx - tv.getPaddingTop() - tv.getPaddingBottom() -10;
        Log.d(TAG, "avaiHeight = "+avaiHeight);
        if (avaiHeight <= 0) {
            return 20;
        }
        TextPaint tp = new TextPaint(tv.getPaint());
        float textSize = tp.getTextSize();
        // The font height is descent minus ascent, because ascent is negative. The loop keeps
        // shrinking by 2px and returns the first size whose height fits, so the result can fall
        // below the starting size by any multiple of 2.
        while (tp.getFontMetrics().descent - tp.getFontMetrics().ascent > avaiHeight) {
            textSize -= 2f;
            tp.setTextSize(textSize);
        }
        return textSize;
    }


}
