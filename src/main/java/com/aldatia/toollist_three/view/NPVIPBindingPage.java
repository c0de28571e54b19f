/*
 * Builds a multi-step phone-binding and member-survey panel entirely in code, sized from the
 * banner dimensions passed in, and drives it from server replies. createBindingView returns a
 * frame that holds only a title bar and a spinner, then sends a CheckBinded request. The single
 * reply handler installed by createVIPBindingHttpClient routes each reply by command and result
 * code. It fetches the page texts, parses them in processVIPJsonData, and swaps the content area
 * among the phone form (BingingView), the survey form (CommunicationView) and the gift serial page
 * (GiftView). The page builders read texts, lookup arrays and widget references that earlier steps
 * leave in instance fields, so they can only run after the page data has been parsed.
 */
package com.aldatia.toollist_three.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.authclient_three.R;
import com.aldatia.toollist_three.tool.DpPxConvertUtil;
import com.aldatia.toollist_three.tool.NPToolListVIPType;
import com.aldatia.toollist_three.tool.NPToolUtils;
import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPCommandType;
import com.aldatia.vip_three.NPVIPHttpClient;
import com.aldatia.vip_three.NPVIPProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance owns one view tree. baseRelativeLayout and the loading area are kept across
 * createBindingView calls and refilled each time. The form widgets are recreated on every page
 * build and kept in fields so the reply handler can restyle them afterwards.
 */
public class NPVIPBindingPage {
    private final String TAG = "NPVIPLog";
    public static int NP_LANDSCAPE_ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
    public static int NP_PORTRAIT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Hosting activity; it supplies the context for every view built here and runs the
     * reply-handler toasts on its UI thread through runOnUiThread.
     */
    private Activity mAct = null;
    /**
     * Receives onEvent(1, "Binding Success") after a BindPhoneAccount reply with code 1; the only
     * call site checks it for null first.
     */
    private OnToollistVIPListener mlistener = null;
    /**
     * Asked to close the panel: code 899 after the gift page was reached or the final check passes
     * in step type 1, code 0 when back is pressed before that. Both call sites check it for null.
     */
    private OnBindingWindowsStateListener mWindowslistener = null;

    /**
     * Created on the first createBindingView and reused afterwards; a new reply listener is set on
     * it in every createBindingView call.
     */
    private NPVIPHttpClient npvipHttpClient = null;
    /**
     * Created by whichever button first sends a request, shown non-cancelable while that request
     * runs, and dismissed at the top of the reply handler if it is showing.
     */
    private NPVIPProgressDialog vipProgressDialog = null;

    /**
     * Root view handed to the caller, bannerWidth by bannerHeight; kept and emptied again when
     * createBindingView runs a second time.
     */
    private RelativeLayout baseRelativeLayout = null;
    /**
     * Content area below the title bar and divider. The survey and gift pages clear it completely
     * before filling it; the phone page only takes the progress bar out.
     */
    private RelativeLayout baseLodingRelativeLayout = null;

    /**
     * Spinner shown in the content area until the first page arrives. BingingView sets it to null
     * after removing it, so the next initFragmentUI creates a fresh one.
     */
    private ProgressBar progressBar = null;

    /**
     * Phone-step widgets, replaced by each BingingView. The CheckVerifyCode and BindPhoneAccount
     * branches of the reply handler reach them through these fields to restyle and lock them.
     */
    private EditText countryCodesEditText = null;
    private Spinner countryCodesSpr = null;
    private Button phoneBtn = null;
    private EditText smsEditText = null;
    private Button smsBtn = null;

    /**
     * Configuration orientation given at construction; the layout code tests it against both the
     * landscape and the portrait constant.
     */
    private int vipBindingOrientation = -1;
    /**
     * bannershortside and bannerlongside are stored as given; bannerWidth and bannerHeight are the
     * same two values, swapped in initBindingPage to match the orientation.
     */
    private int bannerWidth, bannerHeight, bannershortside = -1, bannerlongside = -1;

    /**
     * Set when the CheckBinded reply reports an existing binding; the phone form then shows the
     * stored number with every input locked and the buttons grey.
     */
    private boolean isBinded = false;
    /**
     * Gate for the SMS submit button: its click does nothing until a CheckVerifyCode reply with
     * code 1 sets this flag.
     */
    private boolean isSendSMS = false;
    /**
     * Number shown in the locked phone field; taken from the CheckBinded reply message, or from
     * smsPhoneNumber once a binding succeeds.
     */
    private String bindedPhoneNumber = "";


    /**
     * Titles per step as filled by processVIPJsonData: index 0 from a string resource, 1 from
     * Page2, 2 from Page5, 3 from Page6. BingingView, CommunicationView and GiftView read indexes
     * 1, 2 and 3.
     */
    private String[] titleArray = null;

    /**
     * Parallel arrays from the AreaCode JSON list: one index gives the spinner label, the code
     * prefixed to the typed number, and the hint for the phone field.
     */
    private String[] AreaArray = null;
    private String[] AreaCodeArray = null;
    private String[] DescriptionArray = null;

    /**
     * Parallel arrays from the AgeRange JSON list. The age spinner gets one entry per index, so a
     * spinner position maps straight to an AgeIdCodeArray slot.
     */
    private String[] AgeFromCodeArray = null;
    private String[] AgeToCodeArray = null;
    private int[] AgeIdCodeArray = null;

    /**
     * smsPhoneNumber is the number whose verification request succeeded, and it is the one sent
     * with BindPhoneAccount. sendPhoneNumber is whatever the phone button last sent, so edits made
     * after a code was requested do not change the bound number.
     */
    private String smsPhoneNumber = "";
    private String sendPhoneNumber = "";

    /**
     * Area code of the current spinner choice, prefixed to the typed digits when a code is
     * requested; it stays empty until the spinner reports a selection.
     */
    private String selectAreaCode = "";

    /**
     * Title shown while the page data is still loading, before processVIPJsonData supplies the
     * step titles.
     */
    private String vipTitle = "";
    private String vipImageURL = "";
    private String checkBoxTxt = "";
    private String nextPageTxt = "";
    private String secondContentTitle = "";
    private String secondPhoneTitle = "";
    private String secondSmsTitle = "";
    private String sendPhoneBtnTxt = "";
    private String sendVerificationPhoneBtnTxt = "";
    private String ButtonText3 = "";
    private String ButtonText2_2 = "";
    private String ButtonText2_3 = "";
    private String ButtonText1_3 = "";
    private String TextBox_Placeholder1 = "";
    private String TextBox_Placeholder2 = "";

    private String thirdContentTitle = "";
    private String thirdRemainTitle = "";
    private String thirdRemainTxt = "";
    private String thirdLineHint = "";
    private String thirdLineRemind = "";
    private String sendDataBtnTxt = "";

    private String fourthContentTitle = "";
    private String fourthGiftTxt = "";
    private String fourthCloseBtnTxt = "";
    private String EventBNUrl = "";

    private String fifthContentTitle = "";
    private String fifthMailTxt = "";
    private String fifthNicknameTxt = "";
    private String fifthBirthTxt = "";
    private String fifthMrCbxTxt = "";
    private String fifthMissCbxTxt = "";
    private String fifthAgeAboveSpnTxt = "";
    private String fifthAgeTxt = "";
    private String fifthMonthTxt = "";
    private String fifthDayTxt = "";
    private String fifthAgeBelowSpnTxt = "";
    private String fifthCheckTxt = "";
    private String fifthBindinggift_1 = "";
    private String fifthBindinggift_2 = "";
    private String fifthPrivacyPermission_1 = "";
    private String fifthPrivacyPermission_2 = "";
    private String fifthPrivacyPermission_3 = "";
    private String fifthPrivacyPermission_4 = "";
    private String fifthPrivacyPermission_5 = "";


    private String sixthContentTitle = "";
    private String sixthCaptionTxt_1 = "";
    private String sixthCaptionTxt_2 = "";
    private String sixthLineTxt = "";
    private String sixthGiftTxt = "";
    private String sixthCopyBtn = "";
    /**
     * Backing list for the age spinner; getData appends to it, and CommunicationView clears it
     * first so a rebuilt survey page does not repeat entries.
     */
    private  ArrayList<String> list = new ArrayList<>();

    /**
     * AgeID of the chosen range, sent with the survey; 0 until the age spinner reports a
     * selection.
     */
    private  int ageID = 0;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Birthday as month-day text such as "2-5"; set only by the date dialog and sent with the
     * survey.
     */
    private String birthDay = null;
    /**
     * Gender code sent with the survey: the male box sets 1 and the female box sets 0. 0 is also
     * the starting value, but the confirm check requires one box to be ticked.
     */
    private int gender = 0;
    private String CommunicationSoftWare = "";
    private String GiftName = "";
    /**
     * Set together with isBinded by the CheckBinded reply; it makes processVIPJsonData open the
     * survey page instead of the phone form.
     */
    private boolean bindready = false;
    /**
     * Set when the gift page is shown; it turns the back button's report from 0 into 899.
     */
    private boolean isFinishBinding = false;
    private TextView titleView = null;
    private EditText clearEditText = null;
    /**
     * Step type given to createBindingView. Values 0 and 1 choose the phone-page title, the
     * binding platform value and what a passed final check does; other values skip those branches.
     */
    private int bindingPageType = -1;
    private Button nextPageBtn = null;

    /**
     * Rebuilt with the survey page; each box's listener unticks the other, so they act as a pair
     * of exclusive choices.
     */
    private CheckBox maleCB = null, femaleCB = null;
    private CheckBox surveyCB =null;
    private boolean isMale = false;
    private boolean isFemale = false;
    /**
     * Gift serial read from the survey reply; null until a reply parses, and passed to GiftView as
     * is.
     */
    private String giftnum = null;
    private EditText clearEmailEditText = null;
    /**
     * Mirrors surveyCB, which starts ticked; the survey is only sent while this is true.
     */
    private boolean isSurveyCheck = true;
    /**
     * Position of the chosen age range, read by the age drop-down when it colors its rows.
     */
    private int mSelectedIndex = 0;
    /**
     * isShowGift adds the gift notice to the phone page; isShowBack adds the back button to the
     * title bar.
     */
    private boolean isShowGift = true, isShowBack = true;

    /**
     * Hex colors for Color.parseColor: the light button with dark text marks an active button, and
     * the dark button with white text marks an inactive one.
     */
    private String clickableBtnColor = "#cdcdcd";
    private String clickableTextColor = "#000000";
    private String unClickableBtnColor = "#4f4f4f";
    private String unClickableTextColor = "#ffffff";

    /**
     * Shows both the gift notice and the back button.
     */
    public NPVIPBindingPage(@NonNull Activity act, int orientation,
                            int bannershortside, int bannerlongside,
                            String vipTitle, OnToollistVIPListener listener,
                            OnBindingWindowsStateListener windowsListener){
        initBindingPage(act, orientation, bannershortside, bannerlongside, vipTitle, listener, windowsListener, true, true);
    }

    public NPVIPBindingPage(@NonNull Activity act, int orientation,
                            int bannershortside, int bannerlongside,
                            String vipTitle, OnToollistVIPListener listener,
                            OnBindingWindowsStateListener windowsListener, boolean isShowGift, boolean isShowBack){
        initBindingPage(act, orientation, bannershortside, bannerlongside, vipTitle, listener, windowsListener, isShowGift, isShowBack);
    }

    /**
     * Only stores its arguments and derives the banner size; no view or request is made until
     * createBindingView. Any orientation other than portrait takes the landscape size. Example:
     * short side 1080 and long side 1920 give 1080 by 1920 in portrait and 1920 by 1080 otherwise.
     */
    public void initBindingPage(@NonNull Activity act, int orientation,
                                int bannershortside, int bannerlongside,
                                String vipTitle, OnToollistVIPListener listener,
                                OnBindingWindowsStateListener windowsListener, boolean isShoGift, boolean isShowBack){
        mAct = act;
        vipBindingOrientation = orientation;
        mlistener = listener;
        this.vipTitle = vipTitle;

        this.bannershortside = bannershortside;
        this.bannerlongside = bannerlongside;

        mWindowslistener = windowsListener;
        isShowGift = isShoGift;
        this.isShowBack = isShowBack;

        if(vipBindingOrientation == Configuration.ORIENTATION_PORTRAIT){
            bannerWidth = bannershortside;
            bannerHeight = bannerlongside;
        } else {
            bannerWidth = bannerlongside;
            bannerHeight = bannershortside;
        }
    }

    /**
     * Uses step type 0.
     */
    public View createBindingView(){
        return createBindingView(0);
    }

    /**
     * Returns at once with only the title bar and spinner; the page content is filled in later by
     * the reply handler. The handler must be installed before the CheckBinded request goes out,
     * which is why createVIPBindingHttpClient runs first.
     */
    public View createBindingView(int stepType){
        bindingPageType = stepType;
        createVIPBindingHttpClient();
        npvipHttpClient.vipHttpConnection(mAct, NPVIPCommandType.CheckBinded, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID,"","","");
        return initFragmentUI(NPToolListVIPType.VIP_BINDING);
    }

    /**
     * Installs the one reply handler. Each reply first dismisses a showing progress dialog. Code 1
     * is routed per command, code 2 only acts for VIPMemberQualifications, code -2 has its own
     * command chain, and every other code shows the server message as a toast.
     */
    private void createVIPBindingHttpClient(){
        Log.d(TAG, "createVIPHttpClient");
        if(npvipHttpClient == null){
            npvipHttpClient = new NPVIPHttpClient(mAct);
        }

        npvipHttpClient.setVIPHttpListener(new NPVIPHttpClient.OnVIPHttpListener() {
            @Override
            public void onEvent(int code, final String message, String res, int cmd) {
                Log.d(TAG, "Code = " + code);
                if(vipProgressDialog != null){
                    if(vipProgressDialog.isShowing()){
                        vipProgressDialog.dismiss();
                    }
                }
                if(code != -2) {
                    switch (code){
                        case 1:
                            // Not bound yet: clear the flag and request the page texts; the phone
                            // form is built when the GameToolsGameBindVIP reply carrying them
                            // arrives.
                            if(cmd == NPVIPCommandType.CheckBinded.getIntValue()){
                                isBinded = false;
                                npvipHttpClient.queryVIPDialogData(AuthHttpClient.AppID);
                            } else if(cmd == NPVIPCommandType.CheckVerifyCode.getIntValue()){
                                // Code sent: remember which number was verified, give the SMS
                                // button its active look and text, and open its isSendSMS gate.
                                if(smsBtn != null){
                                    smsPhoneNumber = sendPhoneNumber;
                                    smsBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"vip_btn_seletor")));
                                    smsBtn.setText(ButtonText2_2);
                                    smsBtn.setTextColor(Color.parseColor(clickableTextColor));
                                    isSendSMS = true;
                                }
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if(cmd == NPVIPCommandType.FianlCheckBinded.getIntValue()){
                                    // With code 1 the final check only shows the server message;
                                    // the page moves on only in the -2 branch.
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
                                        }
                                    });
                            } else if(cmd == NPVIPCommandType.BindPhoneAccount.getIntValue()){
                                // Phone bound: tell the caller, keep the verified number, make the
                                // next button look active, and lock the phone and SMS inputs and
                                // both buttons the same way BingingView shows an already bound
                                // account.
                                if (mlistener != null){
                                    mlistener.onEvent(1, "Binding Success");
                                }

                                bindedPhoneNumber = smsPhoneNumber;

                                nextPageBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"vip_btn_seletor")));
                                nextPageBtn.setTextColor(Color.parseColor(clickableTextColor));

                                smsBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
                                smsBtn.setText(ButtonText2_3);
                                smsBtn.setTextColor(Color.parseColor(unClickableTextColor));
                                smsBtn.setOnClickListener(null);

                                phoneBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
                                phoneBtn.setText(ButtonText1_3);
                                phoneBtn.setTextColor(Color.parseColor(unClickableTextColor));
                                phoneBtn.setOnClickListener(null);
                                countryCodesEditText.setFocusable(false);
                                countryCodesEditText.setFocusableInTouchMode(false);
                                countryCodesEditText.setKeyListener(null);
                                smsEditText.setFocusable(false);
                                smsEditText.setFocusableInTouchMode(false);
                                smsEditText.setKeyListener(null);
                                countryCodesSpr.setEnabled(false);
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if(cmd == NPVIPCommandType.CommunicationBIND.getIntValue()){
                                // Communication binding accepted: mark binding finished and show
                                // the gift page with whatever serial is held.
                                isFinishBinding = true;
                                GiftView(giftnum);
                            } else if(cmd == NPVIPCommandType.PhoneAccountInfoQuesAdd.getIntValue()){

                                // The serial sits at ResultObj.Obj.Serial. If any level is
                                // missing, the exception is logged and giftnum keeps its earlier
                                // value; the gift page is shown either way.
                                try {
                                    JSONObject responseJson = new JSONObject(res);
                                    JSONObject ResultObj = responseJson.getJSONObject("ResultObj");
                                    JSONObject DataObj = ResultObj.getJSONObject("Obj");
                                    giftnum = DataObj.getString("Serial");
                                    Log.i(TAG, "gift num = " + giftnum);

                                }catch (Exception e){
                                    Log.d(TAG, e.toString());
                                }
                                isFinishBinding = true;
                                GiftView(giftnum);
                            } else if(cmd == NPVIPCommandType.GameToolsGameBindVIP.getIntValue()){
                                // Page texts arrived: parse them and build the first page.
                                processVIPJsonData(res, cmd);
                            }
                            break;

                        // Code 2 sends VIPMemberQualifications straight to the survey page; code 2
                        // for any other command falls through to break and is ignored.
                        case 2:
                            if(cmd == NPVIPCommandType.VIPMemberQualifications.getIntValue()){
                                Log.e("NPVIPLog", "CODE = 2 , CommunicationView");
                                CommunicationView();
                            }
                            break;

                        default:
                            // Covers every code other than 1, 2 and -2.
                            mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
                                }
                            });
                            break;
                    }
                } else if(cmd == NPVIPCommandType.CheckBinded.getIntValue()){
                    // Already bound: keep the number carried in the message, set both flags so the
                    // survey page is chosen, then request the page texts.
                    isBinded = true;
                    bindedPhoneNumber = message;
                    bindready = true;
                    npvipHttpClient.queryVIPDialogData(AuthHttpClient.AppID);
                } else if(cmd == NPVIPCommandType.FianlCheckBinded.getIntValue()){
                    // Final check passed: step type 0 continues to the survey, step type 1 asks
                    // the host to close with 899.
                    if(bindingPageType == 0) {
                        CommunicationView();
                    } else if(bindingPageType == 1){
                        if(mWindowslistener != null){
                            mWindowslistener.onEvent(899, "close windows");
                        }
                    }
                } else if(cmd == NPVIPCommandType.CommunicationBIND.getIntValue()){
                    // A -2 for the communication binding only shows the server message.
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();
                        } });
                }
            }
        });
    }

    /**
     * Builds the frame shared by all steps: a centred column nine tenths of the banner width,
     * holding the title bar, a divider and the weighted content area with a spinner. Example for a
     * 1920 by 1080 landscape banner: the column is 1728 px wide, the title bar 196 px tall
     * (1080*2/11) and the back button 93 px square (1080*2/23).
     */
    private View initFragmentUI(NPToolListVIPType type){
        if(baseRelativeLayout == null){
            baseRelativeLayout = new RelativeLayout(mAct);
        }
        baseRelativeLayout.removeAllViews();
        // baseRelativeLayout is reused across calls, so the column of an earlier call is taken out
        // and its size and background are set again each time.
        RelativeLayout.LayoutParams baseRelativeLParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        baseRelativeLayout.setLayoutParams(baseRelativeLParams);
        baseRelativeLayout.setBackgroundResource(R.drawable.bg);

        LinearLayout baseLinearLayout = new LinearLayout(mAct);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(bannerWidth - bannerWidth / 10, bannerHeight);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        baseLinearLayout.setLayoutParams(baseParams);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
        baseRelativeLayout.addView(baseLinearLayout);

        RelativeLayout titleRelativeLayout =  new RelativeLayout(mAct);
        RelativeLayout.LayoutParams titleRLParams = null;
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            titleRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight * 2 / 11);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            titleRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerWidth * 2 / 11);
        }
        titleRelativeLayout.setLayoutParams(titleRLParams);
        baseLinearLayout.addView(titleRelativeLayout);

        View divider = new View(mAct);
        LinearLayout.LayoutParams dividerParams = null;
        final int height = Math.round(DpPxConvertUtil.convertDpToPixel(1f, mAct));
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        divider.setLayoutParams(dividerParams);
        baseLinearLayout.addView(divider);

        ImageButton backBtn= new ImageButton(mAct);
        backBtn.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "btn_return"));
        RelativeLayout.LayoutParams backBtnParams = null;

        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            backBtnParams = new RelativeLayout.LayoutParams(bannerHeight * 2 / 23, bannerHeight * 2 / 23);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            backBtnParams = new RelativeLayout.LayoutParams(bannerWidth * 2 / 23, bannerWidth * 2 / 23);
        }
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        backBtn.setLayoutParams(backBtnParams);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWindowslistener != null){
                    // The code tells the host whether the gift page was reached: 899 after it, 0
                    // before it.
                    if(isFinishBinding) {
                        mWindowslistener.onEvent(899, "close windows");
                    } else {
                        mWindowslistener.onEvent(0, "close windows");
                    }
                }
            }
        });
        // The back button is built in any case but only added to the title bar when isShowBack is
        // set.
        if (isShowBack)
            titleRelativeLayout.addView(backBtn);
        titleView = null;
        titleView = new TextView(mAct);
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            titleView.setMaxWidth(bannerWidth * 4 / 5);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            titleView.setMaxWidth(bannerWidth * 5 / 6);
        }
        // The 45 sp size is only the starting point that adjustTvTextHeightSize shrinks from; the
        // fitted pixel size set below replaces it. Landscape fits a thirteenth of the banner
        // height on one line, e.g. 83 px for 1080; portrait fits a fourteenth of the width.
        titleView.setTextSize(45);
        float titleTvTextSize = 0;
         if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            titleTvTextSize = adjustTvTextHeightSize(titleView, bannerHeight / 13, vipTitle);
            titleView.setSingleLine(true);
             titleView.setEllipsize(null);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
             titleTvTextSize = adjustTvTextHeightSize(titleView, bannerWidth / 14, vipTitle);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTvTextSize);

        titleView.setText(vipTitle);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams titleTvLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Portrait keeps a small right margin of 1/80 of the short side; both orientations centre
        // the title in the bar.
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION) {
            titleTvLP.setMargins(0,0,bannershortside/80,0);
            titleTvLP.addRule(RelativeLayout.RIGHT_OF, backBtn.getId());
            titleTvLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            titleTvLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        titleView.setLayoutParams(titleTvLP);
        titleRelativeLayout.addView(titleView);

        /**
         * 會跟換內容LinearLayout
         * */
        if(baseLodingRelativeLayout == null) {
            baseLodingRelativeLayout = new RelativeLayout(mAct);
        } else {
            // A page built again takes it out of the earlier column and empties it.
            ((ViewGroup) baseLodingRelativeLayout.getParent()).removeView(baseLodingRelativeLayout);
            baseLodingRelativeLayout.removeAllViews();
        }

        LinearLayout.LayoutParams linearLayoutTitleParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayoutTitleParams.weight = 1;
        baseLodingRelativeLayout.setLayoutParams(linearLayoutTitleParams);
        baseLinearLayout.addView(baseLodingRelativeLayout);

        //相對應的progressbar 置中(progressbar)
        if(progressBar == null) {
            progressBar = new ProgressBar(mAct);
        }
        // A new id on each build lets BingingView check whether this spinner is still inside the
        // content area before removing it.
        progressBar.setId(ProgressBar.generateViewId());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setIndeterminateDrawable(mAct.getResources().getDrawable(NPToolUtils.getIDFromDrawable(mAct, "toollsit_progress_round")));
        baseLodingRelativeLayout.addView(progressBar);


        return baseRelativeLayout;
    }

    private void BingingView(NPToolListVIPType type){
        //第一  手機認證頁
        if((progressBar != null) && (baseLodingRelativeLayout.findViewById(progressBar.getId()) != null)){
            // Once the spinner is removed the field is cleared, so a later initFragmentUI has to
            // make a new one.
            baseLodingRelativeLayout.removeView(progressBar);
            progressBar = null;
        }
        // Step type 0 shows the Page2 big title and step type 1 the Page2 main title; any other
        // type keeps the loading title.
        if (bindingPageType == 0){
            titleView.setText(titleArray[1]);
        } else if (bindingPageType == 1){
            titleView.setText(secondContentTitle);
        }
        // Builds the phone step: a heading, an area spinner with phone field and code-request
        // button, an SMS code field with submit button, an optional gift notice, and a next button
        // that runs the final check. It reads DescriptionArray[0] and the area arrays, so
        // processVIPJsonData must have filled them.
        LinearLayout center_Linear = new LinearLayout(mAct);
        RelativeLayout.LayoutParams center_Linear_PARAMS = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        center_Linear_PARAMS.addRule(RelativeLayout.CENTER_IN_PARENT);
        center_Linear.setLayoutParams(center_Linear_PARAMS);
        center_Linear.setOrientation(LinearLayout.VERTICAL);
        baseLodingRelativeLayout.addView(center_Linear);

        LinearLayout bindingPhoneLinear = new LinearLayout(mAct);
        LinearLayout.LayoutParams bindingPhoneLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bindingPhoneLinearParams.weight = 1;
        bindingPhoneLinear.setLayoutParams(bindingPhoneLinearParams);
        bindingPhoneLinear.setOrientation(LinearLayout.VERTICAL);
        center_Linear.addView(bindingPhoneLinear);

        TextView bindingPhoneTextView = new TextView(mAct);
        LinearLayout.LayoutParams bindingPhoneTvParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bindingPhoneTvParams.setMargins(0, bannershortside/160, 0,bannershortside/80);
        bindingPhoneTextView.setLayoutParams(bindingPhoneTvParams);
        bindingPhoneTextView.setText(secondContentTitle);
        bindingPhoneTextView.setTextColor(Color.parseColor("#ffffff"));
        bindingPhoneTextView.setTextSize(53);
        bindingPhoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustTvTextHeightSize(bindingPhoneTextView, bannershortside/14, vipTitle));
        bindingPhoneTextView.setTypeface(Typeface.DEFAULT_BOLD);
        bindingPhoneLinear.addView(bindingPhoneTextView);

        LinearLayout centerLinear = new LinearLayout(mAct);
        LinearLayout.LayoutParams centerLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerLinear.setLayoutParams(centerLinearParams);
        // Landscape places the phone and SMS columns side by side with equal weight; portrait
        // stacks them.
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            centerLinear.setOrientation(LinearLayout.HORIZONTAL);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            centerLinear.setOrientation(LinearLayout.VERTICAL);
        }
        bindingPhoneLinear.addView(centerLinear);

        //手機號碼 左半
        LinearLayout phoneNumorSMSCodeLinear = new LinearLayout(mAct);
        LinearLayout.LayoutParams phoneNumorSMSCodeLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneNumorSMSCodeLinearParams.weight = 1;
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            phoneNumorSMSCodeLinearParams.setMargins(0,0,bannershortside / 60, bannershortside/90);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            phoneNumorSMSCodeLinearParams.setMargins(0,0,0,bannershortside / 60);
        }
        phoneNumorSMSCodeLinear.setLayoutParams(phoneNumorSMSCodeLinearParams);
        phoneNumorSMSCodeLinear.setOrientation(LinearLayout.VERTICAL);
        centerLinear.addView(phoneNumorSMSCodeLinear);

        TextView phoneNumberTxt = new TextView(mAct);
        phoneNumberTxt.setText(secondPhoneTitle);
        phoneNumberTxt.setTextColor(Color.parseColor("#ffffff"));
        phoneNumberTxt.setTextSize(50);
        float phoneNumberTxtSize = adjustTvTextHeightSize(phoneNumberTxt, bannershortside / 14, secondPhoneTitle);
        phoneNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberTxtSize);
        phoneNumorSMSCodeLinear.addView(phoneNumberTxt);

        LinearLayout phoneNumEditTextLinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams phoneNumEditTextLinearLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneNumEditTextLinearLayoutParams.setMargins(0,0,0, bannershortside / 90);
        phoneNumEditTextLinearLayout.setLayoutParams(phoneNumEditTextLinearLayoutParams);
        phoneNumEditTextLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumorSMSCodeLinear.addView(phoneNumEditTextLinearLayout);

        countryCodesEditText = null;
        countryCodesEditText = new EditText(mAct);
        // Input rows are a fifteenth of the long side tall, e.g. 128 px for 1920. The field takes
        // phone input of at most 20 characters; when bound it shows the stored number and cannot
        // be edited.
        LinearLayout.LayoutParams countryCodesEditTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerlongside / 15);
        countryCodesEditTextParams.weight = 1;
        countryCodesEditTextParams.setMargins(bannershortside / 90,0,0,0);
        countryCodesEditText.setLayoutParams(countryCodesEditTextParams);
        if (isBinded){
            countryCodesEditText.setFocusable(false);
            countryCodesEditText.setFocusableInTouchMode(false);
            countryCodesEditText.setKeyListener(null);
            countryCodesEditText.setText(bindedPhoneNumber);
        }
        countryCodesEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        countryCodesEditText.setPadding(0,0,0,0);
        countryCodesEditText.setTextColor(Color.BLACK);
        countryCodesEditText.setSingleLine(true);
        countryCodesEditText.setHintTextColor(Color.GRAY);
        countryCodesEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,phoneNumberTxtSize);
        countryCodesEditText.setHint(DescriptionArray[0]);
        countryCodesEditText.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
        countryCodesEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});

        // Spinner row layouts are looked up by name in the app package; a missing name yields id
        // 0.
        int layoutResourceId_drop_down = mAct.getResources().getIdentifier("np_drop_down_item", "layout", mAct.getPackageName());
        int layoutResourceId_spinner_item = mAct.getResources().getIdentifier("np_spinner_item", "layout", mAct.getPackageName());
        ArrayAdapter<String> dataAdapter = null;

        // A bound account gets a one-entry spinner holding the area whose code is empty; if
        // several match the last wins, and if none match no adapter is set.
        if(isBinded){
            for(int i = 0;i < AreaCodeArray.length; i++) {
                if (AreaCodeArray[i].equals("")) {
                    dataAdapter = new ArrayAdapter<>(mAct, layoutResourceId_spinner_item, new String[]{AreaArray[i]});
                    dataAdapter.setDropDownViewResource(layoutResourceId_drop_down);
                }
            }
        }else {
            dataAdapter = new ArrayAdapter<>(mAct, layoutResourceId_spinner_item, AreaArray);
            dataAdapter.setDropDownViewResource(layoutResourceId_drop_down);
        }
        countryCodesSpr = null;
        countryCodesSpr = new Spinner(mAct, null);
        if(isBinded) {
            countryCodesSpr.setEnabled(false);
        }
        countryCodesSpr.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct,"vip_menu"));
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bannerlongside / 15);
        countryCodesSpr.setLayoutParams(spinnerParams);
        countryCodesSpr.setPadding(0,0,0,0);
        if (dataAdapter != null)
            countryCodesSpr.setAdapter(dataAdapter);

        phoneNumEditTextLinearLayout.addView(countryCodesSpr);

        countryCodesSpr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the parallel area arrays directly to pick the code
                // and the field hint.
                selectAreaCode = AreaCodeArray[position];
                countryCodesEditText.setHint(DescriptionArray[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        phoneNumEditTextLinearLayout.addView(countryCodesEditText);

        phoneBtn = null;
        phoneBtn = new Button(mAct);
        phoneBtn.setPadding(0,bannershortside / 90,0,0);
        phoneBtn.setId(Button.generateViewId());
        RelativeLayout.LayoutParams phoneBtnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerlongside / 15);
        phoneBtn.setLayoutParams(phoneBtnParams);


        // Bound: a grey button with the done text and no action. Not bound: an active button that
        // requests a verification code.
        if (isBinded) {
            phoneBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
            phoneBtn.setText(ButtonText1_3);
            phoneBtn.setTextColor(Color.parseColor(unClickableTextColor));
            phoneBtn.setOnClickListener(null);
        } else { 
            phoneBtn.setText(sendPhoneBtnTxt);
            phoneBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"vip_btn_seletor")));
            phoneBtn.setTextColor(Color.parseColor(clickableTextColor));
            phoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A blank field sends an empty number; otherwise the area code is prefixed,
                    // e.g. code "81" and " 9012 " give "819012". The CheckVerifyCode branch of the
                    // reply handler handles the answer.
                    if (countryCodesEditText.getText().toString().trim().equalsIgnoreCase("")) {
                        sendPhoneNumber = "";
                    } else {
                        sendPhoneNumber = selectAreaCode + countryCodesEditText.getText().toString().trim();
                    }
                    npvipHttpClient.vipHttpConnection(mAct, NPVIPCommandType.CheckVerifyCode, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID, sendPhoneNumber,"","");
                }
            });
        }
        phoneBtn.setTextSize(50);
        // Fitted to a twelfth of the short side; the SMS and next buttons reuse this size, so the
        // three buttons match.
        float phoneBtntextSize = adjustTvTextHeightSize(phoneBtn, bannershortside / 12, sendPhoneBtnTxt);
        phoneBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneBtntextSize);
        phoneBtn.setTypeface(Typeface.DEFAULT_BOLD);
        phoneNumorSMSCodeLinear.addView(phoneBtn);

        //SMS碼輸入 右半

        LinearLayout SMSLinear = new LinearLayout(mAct);
        LinearLayout.LayoutParams SMSLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        SMSLinearParams.weight = 1;
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            SMSLinearParams.setMargins(bannershortside / 60,0,0, bannershortside / 90);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            SMSLinearParams.setMargins(0,bannershortside / 60,0, bannershortside / 90);
        }
        SMSLinear.setLayoutParams(SMSLinearParams);
        SMSLinear.setOrientation(LinearLayout.VERTICAL);
        centerLinear.addView(SMSLinear);

        TextView SMSTxt = new TextView(mAct);
        SMSTxt.setText(secondSmsTitle);
        SMSTxt.setTextColor(Color.parseColor("#ffffff"));
        // Reuses the phone label's fitted size rather than fitting its own.
        SMSTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberTxtSize);
        SMSLinear.addView(SMSTxt);

        //SMS碼EditText
        smsEditText = null;
        smsEditText = new EditText(mAct);
        LinearLayout.LayoutParams smsCodeEditTextPRRAMS = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerlongside / 15);
        smsCodeEditTextPRRAMS.weight = 1;
        smsCodeEditTextPRRAMS.setMargins(0, 0, 0, bannershortside / 90);
        smsEditText.setLayoutParams(smsCodeEditTextPRRAMS);
        if(isBinded){
            smsEditText.setFocusable(false);
            smsEditText.setFocusableInTouchMode(false);
            smsEditText.setKeyListener(null);
        }
        smsEditText.setSingleLine(true);
        smsEditText.setPadding(0, 0, 0, 0);
        smsEditText.setTextColor(Color.BLACK);
        smsEditText.setHintTextColor(Color.GRAY);
        smsEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneNumberTxtSize);
        smsEditText.setHint(TextBox_Placeholder2);
        smsEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        smsEditText.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
        // Numeric code input, at most 10 characters.
        smsEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        SMSLinear.addView(smsEditText);

        smsBtn = null ;
        smsBtn = new Button(mAct);
        smsBtn.setPadding(0,bannershortside / 90,0,0);
        smsBtn.setId(Button.generateViewId());
        RelativeLayout.LayoutParams smsBtnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerlongside / 15);
        smsBtn.setLayoutParams(smsBtnParams);
        if(isBinded){
            smsBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
            smsBtn.setText(ButtonText2_3);
            smsBtn.setTextColor(Color.parseColor(unClickableTextColor));
            smsBtn.setOnClickListener(null);
        } else {
            // Starts grey even when not bound; the CheckVerifyCode reply restyles it and opens the
            // isSendSMS gate.
            smsBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
            smsBtn.setText(sendVerificationPhoneBtnTxt);
            smsBtn.setTextColor(Color.parseColor(unClickableTextColor));
            smsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Binds smsPhoneNumber, not the current phone field, together with the typed
                    // code. The platform value is "5" for step type 0, "7" for step type 1, and
                    // empty otherwise.
                    if(isSendSMS) {
                        if (vipProgressDialog == null) {
                            vipProgressDialog = NPVIPProgressDialog.createDialog(mAct);
                        }
                        vipProgressDialog.setCancelable(false);
                        vipProgressDialog.show();
                        String bindingPlatform = "";
                        if (bindingPageType == 0){
                            bindingPlatform = "5";
                        } else if (bindingPageType == 1){
                            bindingPlatform = "7";
                        }
                        npvipHttpClient.vipHttpConnection(mAct, NPVIPCommandType.BindPhoneAccount, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID, smsPhoneNumber,smsEditText.getText().toString().trim(),bindingPlatform);
                    }
                }
            });

        }

        smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,phoneBtntextSize);
        smsBtn.setTypeface(Typeface.DEFAULT_BOLD);
        SMSLinear.addView(smsBtn);

        // Gift notice built from two Page5 texts around the Page4 gift name, giving first text,
        // then "[ name ]", then second text.
        if (isShowGift) {
            /**
             * 條碼Linear
             */
            LinearLayout GiftNumberLinearLayout = new LinearLayout(mAct);
            GiftNumberLinearLayout.setId(LinearLayout.generateViewId());
            GiftNumberLinearLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_btn"));
            LinearLayout.LayoutParams GiftNumberLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            GiftNumberLinearLayoutParams.setMargins(0, bannershortside / 60, 0, bannershortside / 90);
            GiftNumberLinearLayoutParams.gravity = Gravity.CENTER;
            GiftNumberLinearLayout.setLayoutParams(GiftNumberLinearLayoutParams);
            bindingPhoneLinear.addView(GiftNumberLinearLayout);

            TextView GiftNumTextView = new TextView(mAct);
            LinearLayout.LayoutParams GiftNumTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            GiftNumTextViewParams.setMargins(bannershortside / 120, bannershortside / 90, bannershortside / 120, bannershortside / 90);
            GiftNumTextView.setLayoutParams(GiftNumTextViewParams);
            GiftNumTextView.setGravity(Gravity.CENTER);
            GiftNumTextViewParams.gravity = Gravity.CENTER;
            GiftNumTextView.setText(fifthBindinggift_1 + "[ " + GiftName + " ]" + fifthBindinggift_2);
            GiftNumTextView.setTextColor(Color.parseColor("#003C9D"));
            GiftNumTextView.setTextSize(40);
            GiftNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustTvTextHeightSize(GiftNumTextView, bannershortside / 16, vipTitle));
            GiftNumTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            GiftNumTextView.setTypeface(Typeface.DEFAULT_BOLD);
            GiftNumberLinearLayout.addView(GiftNumTextView);
        }


        //下半部的部分
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            // Landscape only: a thin rule between the forms and the bottom row, 1/200 of the short
            // side, e.g. 5 px for 1080.
            View divider_bottom = new View(mAct);
            LinearLayout.LayoutParams dividerBottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannershortside / 200);
            divider_bottom.setBackgroundColor(Color.parseColor("#CEC9AD"));
            divider_bottom.setLayoutParams(dividerBottomParams);
            center_Linear.addView(divider_bottom);
        }

        LinearLayout buttomLinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams buttomLinearLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttomLinearLayoutParams.setMargins(0, bannershortside / 30, 0, bannershortside / 30);
        buttomLinearLayout.setLayoutParams(buttomLinearLayoutParams);
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            buttomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            buttomLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        center_Linear.addView(buttomLinearLayout);

        // Landscape adds an empty spacer of equal weight, so the next button fills only the right
        // half of the row.
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            LinearLayout nextPageLeftBtnBg = new LinearLayout(mAct);
            LinearLayout.LayoutParams nextPageLeftBtnBgParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            nextPageLeftBtnBgParams.weight = 1;
            nextPageLeftBtnBgParams.setMargins(0,0, bannershortside / 60, 0);
            nextPageLeftBtnBg.setLayoutParams(nextPageLeftBtnBgParams);
            buttomLinearLayout.addView(nextPageLeftBtnBg);
        }

        nextPageBtn = null;
        nextPageBtn = new Button(mAct);
        nextPageBtn.setPadding(0,bannershortside / 90, 0,0);
        nextPageBtn.setId(Button.generateViewId());
        // The next button looks active only when bound, but its click sends the final check in
        // either state; the reply decides whether the page moves on.
        if(isBinded) {
            nextPageBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"vip_btn_seletor")));
            nextPageBtn.setTextColor(Color.parseColor(clickableTextColor));
        } else {
            nextPageBtn.setBackgroundColor(Color.parseColor(unClickableBtnColor));
            nextPageBtn.setTextColor(Color.parseColor(unClickableTextColor));
        }

        LinearLayout.LayoutParams nextPageBtnParams = null;
        // Height is a twelfth of the long side, e.g. 160 px for 1920, and the button shares the
        // row weight with the spacer in landscape.
        nextPageBtnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerlongside / 12);
        nextPageBtnParams.weight = 1;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            nextPageBtnParams.setMargins(bannershortside / 60, 0, 0, 0);
        }
        nextPageBtn.setLayoutParams(nextPageBtnParams);
        nextPageBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneBtntextSize);
        nextPageBtn.setText(ButtonText3);
        nextPageBtn.setTypeface(Typeface.DEFAULT_BOLD);

        buttomLinearLayout.addView(nextPageBtn);

        nextPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(vipProgressDialog == null){
                   vipProgressDialog = NPVIPProgressDialog.createDialog(mAct);
               }
               vipProgressDialog.setCancelable(false);
               vipProgressDialog.show();
               npvipHttpClient.vipHttpConnection(mAct, NPVIPCommandType.FianlCheckBinded, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID,"","","");
            }
        });
    }

    private void CommunicationView(){
        //第三  通訊軟體頁
        baseLodingRelativeLayout.removeAllViews();
        // Builds the survey step: nickname, gender boxes, birthday picker, age spinner, email,
        // privacy consent with links, and a confirm button that sends it all through
        // phoneAccountInfoQuesAdd. It clears the content area first and needs the Page5 texts and
        // age arrays. Landscape rows put label and input side by side; portrait stacks them.
        titleView.setText(titleArray[2]);

        LinearLayout center_Linear = new LinearLayout(mAct);
        RelativeLayout.LayoutParams center_Linear_PARAMS = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        center_Linear_PARAMS.addRule(RelativeLayout.CENTER_IN_PARENT);
        center_Linear.setLayoutParams(center_Linear_PARAMS);
        center_Linear.setOrientation(LinearLayout.VERTICAL);
        baseLodingRelativeLayout.addView(center_Linear);

        LinearLayout CommunicationLinear = new LinearLayout(mAct);
        LinearLayout.LayoutParams contentLinearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLinearParams.weight = 1;
        CommunicationLinear.setLayoutParams(contentLinearParams);
        CommunicationLinear.setOrientation(LinearLayout.VERTICAL);
        center_Linear.addView(CommunicationLinear);

        LinearLayout fifthPageLinearLayout = new LinearLayout(mAct);
        fifthPageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fifthPageLinearLayout.setOrientation(LinearLayout.VERTICAL);
        CommunicationLinear.addView(fifthPageLinearLayout);

        LinearLayout lineLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams lineLayoutPRRAMS = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lineLayoutPRRAMS.weight = 1;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            lineLayout.setOrientation(LinearLayout.VERTICAL);
        }
        lineLayoutPRRAMS.setMargins(0, bannershortside / 60, 0, 0);
        lineLayout.setLayoutParams(lineLayoutPRRAMS);
        fifthPageLinearLayout.addView(lineLayout);


        //暱稱
        TextView NicknameTxt = new TextView(mAct);
        LinearLayout.LayoutParams NicknameTxtParams = new LinearLayout.LayoutParams(bannershortside / 2, bannerlongside / 13);
        NicknameTxt.setLayoutParams(NicknameTxtParams);
        NicknameTxt.setPadding(0, 0, 0, 0);
        NicknameTxt.setTextSize(44);
        NicknameTxt.setGravity(Gravity.CENTER_VERTICAL);

        float NicknametextSize = 0.0f;
        // Fitted to 1/16 of the short side in landscape and 1/14 in portrait; the nickname and
        // email fields reuse this size.
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            NicknametextSize = adjustTvTextHeightSize(NicknameTxt, bannershortside / 16, thirdLineRemind);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            NicknametextSize = adjustTvTextHeightSize(NicknameTxt, bannershortside / 14, thirdLineRemind);
        }

        NicknameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, NicknametextSize);
        NicknameTxt.setText("1. " + fifthNicknameTxt);
        NicknameTxt.setTextColor(Color.BLACK);
        lineLayout.addView(NicknameTxt);

        //性別、稱呼
        LinearLayout maleLinearLayout = new LinearLayout(mAct);
        maleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        maleLinearLayout.setPadding(0, 0, 0, 0);
        maleLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams NicknameParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        NicknameParams.weight = 1;
        maleLinearLayout.setLayoutParams(NicknameParams);
        lineLayout.addView(maleLinearLayout);

        /**
         * 暱稱輸入框
         */
        LinearLayout NicknameMaleFemale = new LinearLayout(mAct);
        NicknameMaleFemale.setOrientation(LinearLayout.HORIZONTAL);
        NicknameMaleFemale.setPadding(0, 0, 0, 0);
        NicknameMaleFemale.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
        NicknameMaleFemale.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams NicknameMaleFemale_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        NicknameMaleFemale_params.weight = 1;
        NicknameMaleFemale.setLayoutParams(NicknameMaleFemale_params);
        maleLinearLayout.addView(NicknameMaleFemale);

        clearEditText = null;
        // Nickname input of at most 50 characters, with no background of its own; the bordered
        // container around it draws the frame, and the clear button beside it empties it.
        clearEditText = new EditText(mAct);
        clearEditText.setBackground(null);
        LinearLayout.LayoutParams clearEditTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerlongside / 15);
        // In portrait the field gets a fixed half of the short side so the clear button keeps
        // room.
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            clearEditTextParams.width = bannershortside / 2;
        }
        clearEditTextParams.setMargins(0, 0, 0, 0);
        clearEditTextParams.weight = 1;
        clearEditText.setLayoutParams(clearEditTextParams);
        clearEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,NicknametextSize);
        clearEditText.setHint(NPUtil.getStringFromXml(mAct, "np_vip_survey_nickname"));
        clearEditText.setHintTextColor(Color.GRAY);
        clearEditText.setSingleLine(true);
        clearEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        clearEditText.setTextColor(Color.BLACK);
        NicknameMaleFemale.addView(clearEditText);

        ImageButton nicknameImageButton = new ImageButton(mAct);
        LinearLayout.LayoutParams nicknameImageButtonParams = new LinearLayout.LayoutParams(bannershortside / 14, bannershortside / 14);
        nicknameImageButtonParams.gravity = Gravity.CENTER_VERTICAL;
        nicknameImageButton.setLayoutParams(nicknameImageButtonParams);
        nicknameImageButton.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "vip_clear2"));
        nicknameImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearEditText.setText("");
            }
        });
        NicknameMaleFemale.addView(nicknameImageButton);

        /**
         * 男LinearLayout
         */
        maleCB = null;
        maleCB = new CheckBox(mAct);
        LinearLayout.LayoutParams SurveyCBParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        maleCB.setLayoutParams(SurveyCBParams);
        maleCB.setScaleX(0.6f);
        maleCB.setScaleY(0.6f);
        maleCB.setGravity(Gravity.CENTER_VERTICAL);
        // Ticking this box unticks the other, which runs the other box's listener with false and
        // only clears that box's flag. Unticking leaves gender at its last value, but the confirm
        // check looks at the two flags.
        maleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    femaleCB.setChecked(false);
                    isMale = true;
                    isFemale = false;
                    gender = 1;
                } else {
                    isMale = false;
                }
            }
        });
        maleLinearLayout.addView(maleCB);

        TextView malTextView = new TextView(mAct);
        LinearLayout.LayoutParams malTextViewPRRAMS = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bannerlongside / 13);
        malTextView.setLayoutParams(malTextViewPRRAMS);
        malTextView.setPadding(0,0,0,0);
        malTextView.setTextSize(48);
        malTextView.setGravity(Gravity.CENTER_VERTICAL);

        float maletextSize = adjustTvTextHeightSize(malTextView, bannershortside / 16, thirdLineRemind);

        malTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maletextSize);
        malTextView.setText(fifthMrCbxTxt);

        malTextView.setTextColor(Color.BLACK);
        maleLinearLayout.addView(malTextView);


        /**
         * 女LinearLayout
         * */
        femaleCB = null;
        femaleCB = new CheckBox(mAct);
        LinearLayout.LayoutParams femaleCBParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        femaleCB.setLayoutParams(femaleCBParam);
        femaleCB.setScaleX(0.6f);
        femaleCB.setScaleY(0.6f);
        // Extra left padding of 1/70 of the short side separates the female box from the male
        // label.
        femaleCB.setPadding(bannershortside / 70, 0, 0, 0);
        femaleCB.setGravity(Gravity.CENTER_VERTICAL);
        femaleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    maleCB.setChecked(false);
                    isFemale = true;
                    isMale = false;
                    gender = 0;
                } else {
                    isFemale = false;
                }
            }
        });
        maleLinearLayout.addView(femaleCB);

        TextView femaleTxt = new TextView(mAct);
        LinearLayout.LayoutParams femaleTxtLayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerlongside / 13);
        femaleTxt.setLayoutParams(femaleTxtLayoutParam);
        femaleTxt.setPadding(0,0,0,0);
        femaleTxt.setTextSize(48);
        femaleTxt.setGravity(Gravity.CENTER_VERTICAL);

        float femaletextSize = adjustTvTextHeightSize(femaleTxt, bannershortside / 15, thirdLineRemind);
        femaleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, femaletextSize);
        femaleTxt.setText(fifthMissCbxTxt);
        femaleTxt.setTextColor(Color.BLACK);
        maleLinearLayout.addView(femaleTxt);

        LinearLayout time_LinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams time_LinearLayout_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        time_LinearLayout_params.weight = 1;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            time_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION) {
            time_LinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        time_LinearLayout_params.setMargins(0, 0, 0, bannershortside / 120);
        time_LinearLayout.setLayoutParams(time_LinearLayout_params);
        fifthPageLinearLayout.addView(time_LinearLayout);

        /**
         * 時間按鈕
         * */
        TextView birthDayTxt = new TextView(mAct);
        LinearLayout.LayoutParams birthDayTxtParams = new LinearLayout.LayoutParams(bannershortside / 2, LayoutParams.MATCH_PARENT);
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            birthDayTxtParams.width = bannerlongside / 2;
        }
        birthDayTxt.setLayoutParams(birthDayTxtParams);
        birthDayTxt.setPadding(0,0,0,0);
        birthDayTxt.setTextSize(44);
        birthDayTxt.setGravity(Gravity.CENTER_VERTICAL);
        float birthDaytextSize = 0.0f;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            birthDaytextSize = adjustTvTextHeightSize(birthDayTxt, bannershortside / 16, thirdLineRemind);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            birthDaytextSize = adjustTvTextHeightSize(birthDayTxt, bannershortside / 14, thirdLineRemind);
        }
        birthDayTxtParams.gravity = Gravity.CENTER_VERTICAL;
        birthDayTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, birthDaytextSize);
        birthDayTxt.setText("2. " + fifthBirthTxt);
        birthDayTxt.setTextColor(Color.BLACK);
        time_LinearLayout.addView(birthDayTxt);

        final Button yyyymmddBtn = new Button(mAct);
        // In landscape the button is a sixth of the long side wide, e.g. 320 px for 1920; portrait
        // widens it to half the long side and sets its height to a tenth of the short side.
        LinearLayout.LayoutParams yyyymmddBtnParams = new LinearLayout.LayoutParams(bannerlongside / 6, LayoutParams.MATCH_PARENT);
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            yyyymmddBtnParams.width = bannerlongside / 2;
            yyyymmddBtnParams.height = bannershortside / 10;
            yyyymmddBtnParams.setMargins(0, bannershortside / 60, 0, 0);
        }
        yyyymmddBtn.setLayoutParams(yyyymmddBtnParams);
        yyyymmddBtn.setPadding(0,0,0,0);
        yyyymmddBtn.setTextSize(50);
        yyyymmddBtn.setGravity(Gravity.CENTER);
        yyyymmddBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"btn_click_vip")));
        float birthdaySize = adjustTvTextHeightSize(yyyymmddBtn, bannershortside / 16, thirdLineRemind);
        yyyymmddBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, birthdaySize);
        yyyymmddBtn.setTextColor(Color.WHITE);
        yyyymmddBtn.setText(NPUtil.getStringFromXml(mAct, "np_vip_survey_birthday_btn"));
        time_LinearLayout.addView(yyyymmddBtn);

        final TextView dayshowTV = new TextView(mAct);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bannerlongside / 14);
        layoutParams.weight =1;
        // Shares birthDayTxt's layout params, so it takes the same width and vertical centring.
        dayshowTV.setLayoutParams(birthDayTxtParams);
        dayshowTV.setPadding(0,0,0,0);
        dayshowTV.setTextSize(48);
        dayshowTV.setGravity(Gravity.CENTER_VERTICAL);

        adjustTvTextHeightSize(dayshowTV, bannershortside / 16, thirdLineRemind);
        // Uses the birthday label's size. Its text stays empty until a date is picked, which is
        // what the confirm check tests.
        dayshowTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, birthDaytextSize);
        dayshowTV.setTextColor(Color.BLACK);
        time_LinearLayout.addView(dayshowTV);

        yyyymmddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mCal = Calendar.getInstance();
                new GregorianCalendar();
                int mMonth = mCal.get(Calendar.MONTH);
                final int mDay   = mCal.get(Calendar.DAY_OF_MONTH);

                Bundle datePickLinearLayoutBundle = new Bundle();
                datePickLinearLayoutBundle.putString("selectDateTitle", "SelectDate");
                datePickLinearLayoutBundle.putString("selectDateBtn1","OK");
                datePickLinearLayoutBundle.putString("selectDateBtn2","OK");

                // Starts at a fixed year, month index 1 (February, as months count from 0) and
                // today's day of month. No date-set callback is passed, so the picked values only
                // arrive through onDateChanged.
                DatePickerDialog dialog2 = new DatePickerDialog(new ContextThemeWrapper(mAct, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), null, 2008,1,mDay)
                {
                    @Override
                    protected void onCreate(Bundle savedInstanceState)
                    {
                        super.onCreate(savedInstanceState);

                        // Looks up the platform picker ids by name and keeps only the month and
                        // day pickers; each lookup is null-checked, so a layout without these ids
                        // leaves the dialog unchanged.
                        LinearLayout mSpinners = (LinearLayout)findViewById( getContext().getResources().getIdentifier("android:id/pickers", null, null));
                        if (mSpinners != null) {
                            NumberPicker month = (NumberPicker) findViewById( getContext().getResources().getIdentifier("android:id/month", null, null));
                            NumberPicker day   = (NumberPicker) findViewById( getContext().getResources().getIdentifier("android:id/day", null, null));

                            mSpinners.removeAllViews();
                            if (month != null) mSpinners.addView(month);
                            if (day != null)   mSpinners.addView(day);
                        }

                        View v = findViewById( getContext().getResources().getIdentifier("android:id/year", null, null));
                        if (v != null)
                            v.setVisibility(View.GONE); // 年
                    }
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                        setTitle(NPUtil.getStringFromXml(mAct, "np_vip_survey_birthday_btn"));
                        // The month is shifted to count from 1: month index 1 and day 5 give
                        // birthDay "2-5" and the label "  2 - 5 (month - day)", using the Page5
                        // month and day words.
                        birthDay = String.valueOf(monthOfYear + 1)+"-"+String.valueOf(dayOfMonth);
                        dayshowTV.setText("  "+(monthOfYear + 1)+" - "+dayOfMonth + " (" +fifthMonthTxt + " - "+fifthDayTxt+")");
                    }
                };
                dialog2.setTitle(NPUtil.getStringFromXml(mAct, "np_vip_survey_birthday_btn"));
                dialog2.show();
            }
        });
        /**
         * 年齡
         * */
        LinearLayout age_LinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams age_LinearLayout_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        age_LinearLayout_params.weight = 1;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            age_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION) {
            age_LinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        age_LinearLayout_params.setMargins(0, 0, 0, bannershortside / 120);
        age_LinearLayout.setLayoutParams(age_LinearLayout_params);
        fifthPageLinearLayout.addView(age_LinearLayout);

        TextView ageTxt = new TextView(mAct);
        LinearLayout.LayoutParams ageTxtPRRAMS = new LinearLayout.LayoutParams(bannershortside / 2, bannerlongside / 14);
        ageTxt.setLayoutParams(ageTxtPRRAMS);
        ageTxt.setPadding(0,0,0,0);
        ageTxt.setTextSize(44);
        ageTxt.setGravity(Gravity.CENTER_VERTICAL);
        float agetextSize = 0.0f;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            agetextSize = adjustTvTextHeightSize(ageTxt, bannershortside / 16, thirdLineRemind);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            // Portrait sets the age row's height to a quarter of the short side, e.g. 270 px for
            // 1080.
            age_LinearLayout_params.height = bannershortside / 4;
            agetextSize = adjustTvTextHeightSize(ageTxt, bannershortside / 14, thirdLineRemind);
        }
        ageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, agetextSize);
        ageTxt.setText("3. " +fifthAgeTxt);
        ageTxt.setTextColor(Color.BLACK);
        age_LinearLayout.addView(ageTxt);

        Spinner age_Spinner = new Spinner(mAct);
        LinearLayout.LayoutParams age_SpinnerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            age_SpinnerParams.width = bannershortside / 2;
        }
        age_Spinner.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_menu"));
        age_Spinner.setLayoutParams(age_SpinnerParams);
        age_LinearLayout.addView(age_Spinner);

        TextView age_ForwardTextView = new TextView(mAct);
        LinearLayout.LayoutParams age_ForwardTextViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerlongside / 14);
        age_ForwardTextView.setLayoutParams(age_ForwardTextViewParams);
        age_ForwardTextView.setPadding(0,0,0,0);
        age_ForwardTextView.setTextSize(48);
        age_ForwardTextView.setGravity(Gravity.CENTER_VERTICAL);
        float age_ForwardTextViewtextSize = 0.0f;

        age_ForwardTextViewtextSize = adjustTvTextHeightSize(age_ForwardTextView, bannershortside / 16, thirdLineRemind);
        age_ForwardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, age_ForwardTextViewtextSize);
        age_ForwardTextView.setTextColor(Color.BLACK);
        age_LinearLayout.addView(age_ForwardTextView);

        int layoutResourceId_drop_down = mAct.getResources().getIdentifier("np_drop_down_item", "layout", mAct.getPackageName());
        int layoutResourceId_spinner_item = mAct.getResources().getIdentifier("np_spinner_item", "layout", mAct.getPackageName());
        ArrayAdapter<String> adapter = null;

        // Emptied first because getData appends to the shared list.
        list.clear();
        // Each pass wraps the same growing list in a new adapter and only the last one is kept, so
        // the spinner lists every range in order. getData adds exactly one entry per range, which
        // keeps spinner positions aligned with AgeIdCodeArray. With no ranges the adapter stays
        // null and the spinner gets none.
        for(int i = 0; i<AgeFromCodeArray.length; i++){
            adapter = new ArrayAdapter<String>(mAct, layoutResourceId_spinner_item, getData(AgeFromCodeArray[i],AgeToCodeArray[i])) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTextColor(Color.BLACK);
                    return v;
                }
                @Override
                public View	getDropDownView(int position, View convertView, ViewGroup parent){
                    // the currently selected age is shown in black, the others in gray
                    TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                    tv.setTextColor(Color.GRAY);
                    if (position == mSelectedIndex){
                        tv.setTextColor(Color.BLACK);
                    }
                    return tv;
                }
            };
            adapter.setDropDownViewResource(layoutResourceId_drop_down);
        }
        if(adapter!=null) age_Spinner.setAdapter(adapter);
        age_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the position for the drop-down coloring, turns the collapsed selection
                // black, and stores the matching AgeID.
                mSelectedIndex = position;

                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                ageID = AgeIdCodeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Email
         * */

        LinearLayout MailLinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams MailLinearLayout_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        MailLinearLayout_params.weight = 1;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            MailLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION) {
            MailLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        MailLinearLayout_params.setMargins(0, 0, 0, bannershortside / 120);
        MailLinearLayout.setLayoutParams(MailLinearLayout_params);
        fifthPageLinearLayout.addView(MailLinearLayout);

        /**
         * e-mail textView
         */
        TextView mailText = new TextView(mAct);
        LinearLayout.LayoutParams mailTextParams = new LinearLayout.LayoutParams(bannershortside / 2, bannerlongside / 13);
        mailText.setLayoutParams(mailTextParams);
        mailText.setPadding(0,0,0,0);
        mailText.setTextSize(44);
        mailText.setGravity(Gravity.CENTER_VERTICAL);
        float mailwindowssize = 0.0f;
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            mailwindowssize = adjustTvTextHeightSize(mailText, bannershortside / 16, thirdLineRemind);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            mailTextParams.width = bannerlongside / 2;
            mailwindowssize = adjustTvTextHeightSize(mailText, bannershortside / 14, thirdLineRemind);
        }
        mailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mailwindowssize);
        mailText.setText("4." +fifthMailTxt);
        mailText.setTextColor(Color.BLACK);
        MailLinearLayout.addView(mailText);

        /**
         * window LinearLayout
         * */
        LinearLayout windowsLinearLayout = new LinearLayout(mAct);
        windowsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        windowsLinearLayout.setPadding(0, 0, 0, 0);
        windowsLinearLayout.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
        windowsLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The bordered email box takes weight 4 against the label's fixed width and is a fifteenth
        // of the long side tall.
        LinearLayout.LayoutParams windowsLinearLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerlongside / 15);
        windowsLinearLayoutParams.weight = 4;
        windowsLinearLayout.setLayoutParams(windowsLinearLayoutParams);
        MailLinearLayout.addView(windowsLinearLayout);

        /**
         * clear mail EditText
         * */
        clearEmailEditText = null;
        clearEmailEditText = new EditText(mAct);
        clearEmailEditText.setBackground(null);
        LinearLayout.LayoutParams clearEmailEditTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,bannerlongside / 15);
        clearEmailEditTextParams.setMargins(0, 0, 0, 0);
        clearEmailEditTextParams.weight = 1;
        clearEmailEditText.setLayoutParams(clearEmailEditTextParams);
        clearEmailEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, NicknametextSize);
        clearEmailEditText.setHint(NPUtil.getStringFromXml(mAct, "np_vip_survey_email"));
        clearEmailEditText.setSingleLine(true);
        clearEmailEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        clearEmailEditText.setTextColor(Color.BLACK);
        windowsLinearLayout.addView(clearEmailEditText);

        ImageButton emailImageButton = new ImageButton(mAct);
        LinearLayout.LayoutParams emailImageButtonParams = new LinearLayout.LayoutParams(bannershortside / 14, bannershortside / 14);
        emailImageButtonParams.gravity = Gravity.CENTER_VERTICAL;
        emailImageButton.setLayoutParams(emailImageButtonParams);
        emailImageButton.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "vip_clear2"));
        emailImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearEmailEditText.setText("");
            }
        });
        windowsLinearLayout.addView(emailImageButton);

        /**
         * checkpermission
         * */
        LinearLayout permissionLinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams permissionLinearLayoutparams = null;
        // The consent row is a thirteenth of the long side tall; portrait enlarges it to a fifth
        // so the wrapped text fits.
        permissionLinearLayoutparams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerlongside / 13);
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            permissionLinearLayoutparams.setMargins(0, 0, 0, 0);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            permissionLinearLayoutparams.height = bannerlongside / 5;
            permissionLinearLayoutparams.setMargins(0, bannershortside / 60, 0, bannershortside / 120);
        }
        permissionLinearLayoutparams.weight = 1;
        permissionLinearLayout.setLayoutParams(permissionLinearLayoutparams);
        fifthPageLinearLayout.addView(permissionLinearLayout);

        // Consent text joins the five Page5 fragments, with the second and fourth linked to
        // NPPlayGameSDK.MemberURL and NPPlayGameSDK.PrivacyURL; Html.fromHtml turns the anchors
        // into link spans.
        String htmlString = fifthPrivacyPermission_1+"<a href=\"" + NPPlayGameSDK.MemberURL+"\">"+ fifthPrivacyPermission_2+"</a>"+fifthPrivacyPermission_3
                +"<a href=\"" +NPPlayGameSDK.PrivacyURL+ "\">"+ fifthPrivacyPermission_4+ "</a>"+fifthPrivacyPermission_5;
        surveyCB = null;
        surveyCB = new CheckBox(mAct);
        LinearLayout.LayoutParams surveyCBlayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , LayoutParams.MATCH_PARENT);
        surveyCB.setLayoutParams(surveyCBlayoutParam);
        surveyCB.setScaleX(0.6f);
        surveyCB.setScaleY(0.6f);
        // Starts ticked, matching isSurveyCheck's initial true.
        surveyCB.setChecked(true);
        surveyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    isSurveyCheck = true;
                } else {
                    isSurveyCheck = false;
                }
            }
        });
        permissionLinearLayout.addView(surveyCB);

        TextView permissionTextView = new TextView(mAct);
        LinearLayout.LayoutParams permissionTextViewlayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        permissionTextView.setLayoutParams(permissionTextViewlayoutParam);
        permissionTextView.setPadding(0,0,0,0);
        permissionTextView.setTextSize(28);
        permissionTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        permissionTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The size is fitted with femaleTxt's paint against 1/17 of the short side.
        permissionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustTvTextHeightSize(femaleTxt, bannershortside / 17, thirdLineRemind));
        // 產生text含超連結
        permissionTextView.setText(Html.fromHtml(htmlString));
        // Replaces the scrolling method set earlier so the link spans react to taps.
        permissionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        permissionTextView.setTextColor(Color.BLACK);
        permissionLinearLayout.addView(permissionTextView);

        /**
         * 確定按鈕
         * */
        LinearLayout confirmLinearLayout = new LinearLayout(mAct);
        // The confirm row is a fifth of the long side wide and a tenth of the short side tall,
        // e.g. 384 by 108 px for a 1920 by 1080 banner.
        LinearLayout.LayoutParams confirmLinearLayoutParams = new LinearLayout.LayoutParams(bannerlongside / 5,bannershortside / 10);
        confirmLinearLayoutParams.setMargins(0, bannershortside / 150, 0, bannershortside / 100);

        confirmLinearLayoutParams.gravity = Gravity.CENTER;
        confirmLinearLayout.setLayoutParams(confirmLinearLayoutParams);
        if (vipBindingOrientation == NP_LANDSCAPE_ORIENTATION){
            confirmLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            confirmLinearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        center_Linear.addView(confirmLinearLayout);

        Button performBindButton = new Button(mAct);

        performBindButton.setPadding(0,bannershortside/60, 0,bannershortside/60);
        performBindButton.setId(Button.generateViewId());
        performBindButton.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"btn_click_vip")));

        LinearLayout.LayoutParams performBindButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            performBindButtonParams.setMargins(0, 0, 0, 0);
        }
        performBindButtonParams.weight = 1;
        performBindButtonParams.gravity = Gravity.CENTER;
        performBindButton.setLayoutParams(performBindButtonParams);
        performBindButton.setTextSize(50);
        // Fitted to a tenth of the short side, larger than the phone-page buttons.
        float performBindButtontextSize = adjustTvTextHeightSize(performBindButton, bannershortside / 10, sendPhoneBtnTxt);
        performBindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, performBindButtontextSize);
        performBindButton.setText(fifthCheckTxt);
        performBindButton.setTextColor(Color.parseColor(clickableTextColor));
        performBindButton.setTypeface(Typeface.DEFAULT_BOLD);
        confirmLinearLayout.addView(performBindButton);
        performBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: email present, nickname present, a gender box ticked, a
                // birthday picked, consent ticked, then the trimmed email matched against
                // Patterns.EMAIL_ADDRESS. The first failure shows its toast via the FacebookSdk
                // application context and stops.
                if((clearEmailEditText.getText().toString()!= null) && !clearEmailEditText.getText().toString().equals("")){
                    if (clearEditText.getText().toString() != null && !clearEditText.getText().toString().equals("")) {
                        if (isMale || isFemale) {
                            if (dayshowTV.getText().toString() != null && !dayshowTV.getText().toString().equals("")) {
                                if (isSurveyCheck) {
                                    if(Patterns.EMAIL_ADDRESS.matcher(clearEmailEditText.getText().toString().trim()).matches()) {
                                        if(vipProgressDialog == null){
                                            vipProgressDialog = NPVIPProgressDialog.createDialog(mAct);
                                        }
                                        vipProgressDialog.setCancelable(false);
                                        vipProgressDialog.show();
                                        // Sends the trimmed nickname and email with gender,
                                        // birthDay and ageID. The PhoneAccountInfoQuesAdd branch
                                        // of the reply handler reads the serial and opens the gift
                                        // page.
                                        npvipHttpClient.phoneAccountInfoQuesAdd(AuthHttpClient.AppID, LocalData.getNPUid(mAct, true), clearEditText.getText().toString().trim(), gender, birthDay, ageID, clearEmailEditText.getText().toString().trim());
                                    } else {
                                        Toast.makeText(FacebookSdk.getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(FacebookSdk.getApplicationContext(), "please check privacy", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "please choose birthday", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "please check gender", Toast.LENGTH_SHORT).show();
                        }
                } else {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "please enter Nickname", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "please enter E-mail address", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void GiftView(final String giftnum){
        baseLodingRelativeLayout.removeAllViews();
        // Shows the final step: a caption, the gift serial in a framed box with its label and a
        // copy button, and an extra Page6 line. It clears the content area first. A null serial
        // leaves the box empty, and the copy button then does nothing.
        titleView.setText(titleArray[3]);

        LinearLayout centerLayout = new LinearLayout(mAct);
        RelativeLayout.LayoutParams  centerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.setLayoutParams(centerLayoutParams);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        baseLodingRelativeLayout.addView(centerLayout);

        LinearLayout giftSuccessfulLinearLayout = new LinearLayout(mAct);
        LinearLayout.LayoutParams giftSuccessfulLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        giftSuccessfulLinearLayoutParams.weight = 1;
        giftSuccessfulLinearLayout.setLayoutParams(giftSuccessfulLinearLayoutParams);
        giftSuccessfulLinearLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(giftSuccessfulLinearLayout);

        TextView giftSuccessfulTextView = new TextView(mAct);
        LinearLayout.LayoutParams  giftSuccessfulTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        giftSuccessfulTextViewParams.setMargins(0, bannershortside / 20, 0, bannershortside / 10);
        giftSuccessfulTextView.setLayoutParams(giftSuccessfulTextViewParams);
        giftSuccessfulTextViewParams.gravity = Gravity.CENTER;
        giftSuccessfulTextView.setGravity(Gravity.CENTER);
        String giftSuccessfulText = sixthCaptionTxt_1+sixthCaptionTxt_2;
        giftSuccessfulTextView.setText(giftSuccessfulText);
        giftSuccessfulTextView.setTextColor(Color.parseColor("#000000") );
        giftSuccessfulTextView.setTextSize(53);

        giftSuccessfulTextView.setTypeface(Typeface.DEFAULT_BOLD);
        // Fitted to a thirteenth of the short side; the serial and its label reuse this size.
        float giftSuccessfulTextViewSize = adjustTvTextHeightSize(giftSuccessfulTextView, bannershortside / 13, vipTitle);
        giftSuccessfulTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, giftSuccessfulTextViewSize);
        giftSuccessfulLinearLayout.addView(giftSuccessfulTextView);

        RelativeLayout copyBtnRelativeLayout = new RelativeLayout(mAct);
        // The serial row is an eighth of the short side tall in landscape and half of it in
        // portrait, where the label sits above the box.
        LinearLayout.LayoutParams  copyBtnRelativeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannershortside / 8);
        if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            copyBtnRelativeLayoutParams.height = bannershortside / 2;
        }
        copyBtnRelativeLayout.setLayoutParams(copyBtnRelativeLayoutParams);
        giftSuccessfulLinearLayout.addView(copyBtnRelativeLayout);

        /**
         * 條碼Linear
         */
        final FrameLayout GiftNumberFrameLayout = new FrameLayout(mAct);
        GiftNumberFrameLayout.setId(FrameLayout.generateViewId());
        GiftNumberFrameLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_btn"));
        RelativeLayout.LayoutParams GiftNumberFrameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        GiftNumberFrameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        GiftNumberFrameLayout.setLayoutParams(GiftNumberFrameLayoutParams);
        copyBtnRelativeLayout.addView(GiftNumberFrameLayout);

        final TextView GiftNumTextView = new TextView(mAct);
        GiftNumTextView.setFocusable(false);
        GiftNumTextView.setFocusableInTouchMode(false);
        GiftNumTextView.setTextColor(Color.parseColor("#2E2E2E"));
        GiftNumTextView.setBackground(null);
        FrameLayout.LayoutParams GiftNumTextViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        GiftNumTextViewParams.gravity = Gravity.CENTER;
        GiftNumTextViewParams.setMargins(bannershortside / 60, 0, bannershortside / 60, 0);
        GiftNumTextView.setLayoutParams(GiftNumTextViewParams);
        GiftNumTextView.setSingleLine(true);

        GiftNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, giftSuccessfulTextViewSize);
        GiftNumTextView.setText(giftnum);
        GiftNumberFrameLayout.addView(GiftNumTextView);

        TextView GiftNumTitle = new TextView(mAct);
        GiftNumTitle.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams GiftNumTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Landscape puts the label left of the box; portrait puts it above, aligned to the box's
        // left edge.
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            GiftNumTitleParams.addRule(RelativeLayout.LEFT_OF, GiftNumberFrameLayout.getId());
            GiftNumTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            GiftNumTitleParams.setMargins(0, 0, bannershortside / 60, 0);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION){
            GiftNumTitleParams.setMargins(0, 0, 0, bannershortside / 60);
            GiftNumTitleParams.addRule(RelativeLayout.ABOVE, GiftNumberFrameLayout.getId());
            GiftNumTitleParams.addRule(RelativeLayout.ALIGN_LEFT, GiftNumberFrameLayout.getId());
        }
        GiftNumTitle.setLayoutParams(GiftNumTitleParams);
        GiftNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, giftSuccessfulTextViewSize);
        GiftNumTitle.setText(sixthGiftTxt);
        copyBtnRelativeLayout.addView(GiftNumTitle);

        Button copyBtn = new Button(mAct);
        RelativeLayout.LayoutParams  copyBtnParams = new RelativeLayout.LayoutParams(bannerlongside / 11, bannershortside / 10);
        if(vipBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
            // In both orientations the button sits right of the serial box and is vertically
            // centred.
            copyBtnParams.addRule(RelativeLayout.RIGHT_OF, GiftNumberFrameLayout.getId());
            copyBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            copyBtnParams.setMargins(bannershortside / 60, 0, bannershortside / 60, 0);
        } else if(vipBindingOrientation == NP_PORTRAIT_ORIENTATION) {
            copyBtnParams.setMargins(0, 0, 0, bannershortside / 60);
            copyBtnParams.addRule(RelativeLayout.RIGHT_OF, GiftNumberFrameLayout.getId());
            copyBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // This last setMargins call sets the copy button margins for both orientations.
        copyBtnParams.setMargins(bannershortside / 90, 0, bannershortside / 60, 0);
        copyBtn.setLayoutParams(copyBtnParams);
        copyBtn.setPadding(0,0,0,0);
        copyBtn.setTextSize(42);
        copyBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct,"btn_click_vip")));
        float copyBtntextSize = adjustTvTextHeightSize(copyBtn, bannershortside / 16, thirdLineRemind);
        copyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, copyBtntextSize);
        copyBtn.setTextColor(Color.WHITE);
        copyBtn.setText(sixthCopyBtn);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tests amount to the shown text being non-empty, so an empty serial copies
                // nothing.
                if ((GiftNumTextView.getText().toString().compareTo("")!=0) || (GiftNumTextView.getText().toString().length() != 0))
                    copyToClipboard("GiftCopy", GiftNumTextView.getText().toString());
            }
        });
        copyBtnRelativeLayout.addView(copyBtn);

        LinearLayout GiftNumberLinearLayout = new LinearLayout(mAct);
        GiftNumberLinearLayout.setId(LinearLayout.generateViewId());
        LinearLayout.LayoutParams GiftNumberLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        GiftNumberLinearLayoutParams.setMargins(0, bannershortside / 10, 0, bannershortside / 90);
        GiftNumberLinearLayoutParams.gravity = Gravity.CENTER;
        GiftNumberLinearLayout.setLayoutParams(GiftNumberLinearLayoutParams);
        giftSuccessfulLinearLayout.addView(GiftNumberLinearLayout);

        TextView GiftNumTextViewTxt = new TextView(mAct);
        LinearLayout.LayoutParams GiftNumTextViewTxtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        GiftNumTextViewTxtParams.setMargins(bannershortside / 120, bannershortside / 90, bannershortside / 120, bannershortside / 90);
        GiftNumTextViewTxt.setLayoutParams(GiftNumTextViewTxtParams);
        GiftNumTextViewTxt.setGravity(Gravity.CENTER);
        GiftNumTextViewTxtParams.gravity = Gravity.CENTER;
        GiftNumTextViewTxt.setText(sixthLineTxt);
        // The extra line is visible only when the stored language value parses to 1;
        // Integer.parseInt throws on a value that is not a whole number.
        if(Integer.parseInt(LocalData.getNPLanuage(mAct, true)) == 1){
            GiftNumTextViewTxt.setVisibility(View.VISIBLE);
        }else {
            GiftNumTextViewTxt.setVisibility(View.GONE);
        }
        GiftNumTextViewTxt.setTextColor(Color.parseColor("#000000"));
        GiftNumTextViewTxt.setTextSize(40);
        GiftNumTextViewTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustTvTextHeightSize(GiftNumTextViewTxt, bannershortside / 15, vipTitle));
        GiftNumTextViewTxt.setTypeface(Typeface.DEFAULT_BOLD);
        GiftNumberLinearLayout.addView(GiftNumTextViewTxt);

    }

    /**
     * Finds a pixel text size whose font line height fits a target height. It subtracts the view's
     * top and bottom padding and 10 px, then lowers the view's current paint size by 2 px until
     * descent minus ascent fits. Example: height 60 with no padding leaves 50, and a 90 px start
     * shrinks by 2 px steps until the line is at most 50. Callers set a provisional size first
     * because that is where the search starts.
     */
    public static float adjustTvTextHeightSize(TextView tv, int height, String Text) {
        int avaiHeight = height - (tv.getPaddingTop()) - (tv.getPaddingBottom())-10;
        Log.d("abc", "avaiHeight = " + avaiHeight);
        // A budget of zero or less cannot be met, so a fixed 20 is returned without measuring.
        if (avaiHeight <= 0)    return 20;
        float tvTextSize;
        TextPaint tvpaint = new TextPaint(tv.getPaint());
        tvTextSize = tvpaint.getTextSize();
        // Only line height is compared; a copy of the view's paint is resized, so the view itself
        // keeps its size until the caller applies the result.
        while (tvpaint.getFontMetrics().descent - tvpaint.getFontMetrics().ascent > avaiHeight ) {
            Log.d("abc", "height12 = " + (tvpaint.getFontMetrics().descent - tvpaint.getFontMetrics().ascent));
            tvTextSize -= 2;
            tvpaint.setTextSize(tvTextSize);
        }
        return tvTextSize;
    }

    /**
     * Parses the page-data reply into the text fields and lookup arrays, then builds the first
     * page: the survey when bindready is set, otherwise the phone form. All eight arrays must be
     * present; a missing one jumps to the outer catch before any page is built, leaving the
     * spinner showing.
     */
    private void processVIPJsonData(String result, int cmd) {
        try {
            JSONObject jsonObjectContent = new JSONObject(result);
            JSONArray Page1 = jsonObjectContent.getJSONArray("Page1");  // 第一頁的內容
            JSONArray Page2 = jsonObjectContent.getJSONArray("Page2");
            JSONArray Page3 = jsonObjectContent.getJSONArray("Page3");
            JSONArray Page4 = jsonObjectContent.getJSONArray("Page4");
            JSONArray Page5 = jsonObjectContent.getJSONArray("Page5");
            JSONArray Page6 = jsonObjectContent.getJSONArray("Page6");
            JSONArray AreaCode = jsonObjectContent.getJSONArray("AreaCode");
            JSONArray AgeRange = jsonObjectContent.getJSONArray("AgeRange");

            // Errors while filling the area and age arrays are only logged here, so the texts
            // below are still read; the arrays may then be partly filled.
            try {
                AreaArray = new String[AreaCode.length()];
                AreaCodeArray = new String[AreaCode.length()];
                DescriptionArray = new String[AreaCode.length()];
                AgeFromCodeArray = new String[AgeRange.length()];
                AgeToCodeArray = new String[AgeRange.length()];
                AgeIdCodeArray = new int[AgeRange.length()];

                for (int i = 0; i < AreaCode.length(); i++) {
                    AreaArray[i] = AreaCode.getJSONObject(i).getString("Area");
                    AreaCodeArray[i] = AreaCode.getJSONObject(i).getString("AreaCode");
                    DescriptionArray[i] = AreaCode.getJSONObject(i).getString("Description");
                }

                for (int i = 0; i < AgeRange.length(); i++) {
                    AgeFromCodeArray[i] = AgeRange.getJSONObject(i).getString("AgeFrom");
                    AgeToCodeArray[i] = AgeRange.getJSONObject(i).getString("AgeTo");
                    AgeIdCodeArray[i] = AgeRange.getJSONObject(i).getInt("AgeID");
                }
            } catch (Exception e) {
                Log.e("", "Exception e = " + e.toString());
            }

            titleArray = null;
            // Every page's texts come from element 0 of its array; an empty array throws and ends
            // parsing in the outer catch.
            titleArray = new String[]{NPUtil.getStringFromXml(mAct, "np_vip_title"), Page2.getJSONObject(0).getString("BigTitle"), Page5.getJSONObject(0).getString("BigTitle"), Page6.getJSONObject(0).getString("BigTitle")};
            vipImageURL = Page1.getJSONObject(0).getString("EventBNUrl");
            checkBoxTxt = Page1.getJSONObject(0).getString("CheckText");
            nextPageTxt = Page1.getJSONObject(0).getString("ButtonText1");
            secondContentTitle = Page2.getJSONObject(0).getString("MainTitle");
            secondPhoneTitle = Page2.getJSONObject(0).getString("SubTitle1");
            secondSmsTitle = Page2.getJSONObject(0).getString("SubTitle2");
            sendPhoneBtnTxt = Page2.getJSONObject(0).getString("ButtonText1_1");
            sendVerificationPhoneBtnTxt = Page2.getJSONObject(0).getString("ButtonText2_1");
            TextBox_Placeholder1 = Page2.getJSONObject(0).getString("TextBox_Placeholder1");
            TextBox_Placeholder2 = Page2.getJSONObject(0).getString("TextBox_Placeholder2");
            ButtonText3 = Page2.getJSONObject(0).getString("ButtonText3");
            ButtonText2_2 = Page2.getJSONObject(0).getString("ButtonText2_2");
            ButtonText2_3 = Page2.getJSONObject(0).getString("ButtonText2_3");
            ButtonText1_3 = Page2.getJSONObject(0).getString("ButtonText1_3");
            thirdContentTitle = Page3.getJSONObject(0).getString("MainTitle");
            thirdLineHint = Page3.getJSONObject(0).getString("TextBox_Placeholder1");
            thirdLineRemind = Page3.getJSONObject(0).getString("SubTitle1");
            thirdRemainTitle = Page3.getJSONObject(0).getString("SubTitle2");
            thirdRemainTxt = Page3.getJSONObject(0).getString("Note");
            sendDataBtnTxt = Page3.getJSONObject(0).getString("ButtonText1");
            CommunicationSoftWare = Page3.getJSONObject(0).getString("CommunicationSoftWare");
            fourthContentTitle = Page4.getJSONObject(0).getString("MainTitle");
            fourthGiftTxt = Page4.getJSONObject(0).getString("SubTitle1");
            fourthCloseBtnTxt = Page4.getJSONObject(0).getString("ButtonText1");
            EventBNUrl = Page4.getJSONObject(0).getString("EventBNUrl");
            GiftName = Page4.getJSONObject(0).getString("GiftName");
            fifthContentTitle = Page5.getJSONObject(0).getString("BigTitle");
            fifthMailTxt = Page5.getJSONObject(0).getString("CommunicationSoftWare");
            fifthNicknameTxt = Page5.getJSONObject(0).getString("MainTitle");
            fifthBirthTxt = Page5.getJSONObject(0).getString("SubTitle1");
            fifthMrCbxTxt = Page5.getJSONObject(0).getString("ButtonText1_1");
            fifthMissCbxTxt = Page5.getJSONObject(0).getString("ButtonText1_2");
            fifthAgeAboveSpnTxt = Page5.getJSONObject(0).getString("ButtonText1_3");
            fifthAgeTxt = Page5.getJSONObject(0).getString("SubTitle2");
            fifthMonthTxt = Page5.getJSONObject(0).getString("ButtonText2_1");
            fifthDayTxt = Page5.getJSONObject(0).getString("ButtonText2_2");
            fifthAgeBelowSpnTxt = Page5.getJSONObject(0).getString("ButtonText2_3");
            fifthCheckTxt = Page5.getJSONObject(0).getString("CheckText");
            fifthBindinggift_1 = Page5.getJSONObject(0).getString("TextBox_Placeholder1");
            fifthBindinggift_2 = Page5.getJSONObject(0).getString("TextBox_Placeholder2");
            fifthPrivacyPermission_1 = Page5.getJSONObject(0).getString("ButtonText3_1");
            fifthPrivacyPermission_2 = Page5.getJSONObject(0).getString("ButtonText3_2");
            fifthPrivacyPermission_3 = Page5.getJSONObject(0).getString("ButtonText3_3");
            fifthPrivacyPermission_4 = Page5.getJSONObject(0).getString("ButtonText3_4");
            fifthPrivacyPermission_5 = Page5.getJSONObject(0).getString("ButtonText3_5");
            sixthContentTitle = Page6.getJSONObject(0).getString("BigTitle");
            sixthCaptionTxt_1 = Page6.getJSONObject(0).getString("MainTitle");
            sixthCaptionTxt_2 = Page6.getJSONObject(0).getString("SubTitle1");
            sixthLineTxt = Page6.getJSONObject(0).getString("SubTitle2");
            sixthGiftTxt = Page6.getJSONObject(0).getString("ButtonText1");
            sixthCopyBtn = Page6.getJSONObject(0).getString("ButtonText2");
            if(bindready){
                CommunicationView();
            } else {
                BingingView(NPToolListVIPType.VIP_BINDING);
            }

        } catch (Exception e){
            Log.i("VIPClient", e.toString());
        }
    }

    /**
     * Puts copyWord on the clipboard with copytext as the clip label, then reads it back with
     * copyFromClipboard and toasts copy_success or copy_err depending on whether the read-back is
     * non-empty. Below API 11 the older text ClipboardManager is used.
     */
    @SuppressLint("NewApi")
    private void copyToClipboard(String copytext, String copyWord) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
//            API11 以下
//            API3  是剪切功能
            ((ClipboardManager) mAct.getSystemService(mAct.CLIPBOARD_SERVICE)).setText(copyWord);
        } else {  //API11之後
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    mAct.getSystemService(mAct.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(copytext, copyWord);
            clipboard.setPrimaryClip(clip);
        }

        // 判別是否複製成功
        if (copyFromClipboard().length() == 0) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mAct, NPUtil.getStringFromXml(mAct, "copy_err"), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mAct, NPUtil.getStringFromXml(mAct, "copy_success"), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private String copyFromClipboard() {
        // Below API 11 it joins the text of each item in the primary clip; otherwise it returns
        // the older text manager's getText as a string.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
//            API11 以下
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    mAct.getSystemService(mAct.CLIPBOARD_SERVICE);
            StringBuffer Text = new StringBuffer();
            for (int i = 0; i < clipboard.getPrimaryClip().getItemCount(); i++) {
                Text.append(clipboard.getPrimaryClip().getItemAt(i).getText());
            }
            return Text.toString();
        } else {
            ClipboardManager clipboard = (ClipboardManager)
                    mAct.getSystemService(mAct.CLIPBOARD_SERVICE);
            return clipboard.getText().toString();
        }
    }

    /**
     * Appends one label per age range to the shared list and returns that list. A from value of
     * "0" gives the to value plus the Page5 below-text; a to value of "255" gives the from value
     * plus the above-text; anything else gives "from - to". Examples: ("0","18") adds "18" with
     * the below-text; ("19","25") adds "19 - 25".
     */
    private ArrayList<String> getData(String fromage ,String toage) {
        if(fromage.equals("0")){
            list.add(toage+fifthAgeBelowSpnTxt);
        } else if(toage.equals("255")){
            list.add(fromage+fifthAgeAboveSpnTxt);
        }
        // Excludes both special cases, so each call adds exactly one entry; a pair that is both
        // "0" and "255" takes the first branch only.
        if(!fromage.equals("0") && !toage.equals("255")){
            list.add(fromage + " - " + toage);
        }
        return list;
    }

    /**
     * Host callback for closing: onEvent receives 899 or 0 together with the message "close
     * windows".
     */
    public interface OnBindingWindowsStateListener{
        void onEvent(int code, String message);
    }

}
