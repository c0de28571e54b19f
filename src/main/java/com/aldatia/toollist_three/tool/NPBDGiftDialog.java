/*
 * Shows a birthday gift dialog that presents a gift serial, lets the user copy it to the
 * clipboard, and offers a tick box that stops the dialog for the current month. The constructor
 * reads display strings from a Bundle and sizes the dialog from the screen through
 * NPResolutionCounter. It then builds the whole view tree in code through initMainUI and
 * vipFirstPageContent, and attaches an NPVIPHttpClient listener. Every margin, view size and text
 * height is a fraction of bannershortside or bannerlongside, so StartCount must run before any
 * view is built. The tick state lives in isRemindMonth and survives rebuilds, and the close button
 * turns it into a saved year and month in LocalData.
 */
package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.vip_three.NPVIPCommandType;
import com.aldatia.vip_three.NPVIPHttpClient;
import com.aldatia.vip_three.NPVIPProgressDialog;

import java.util.Calendar;

/**
 * 生日禮物頁面
 */

public class NPBDGiftDialog extends Dialog {

    /**
     * Callback that receives every NPVIPHttpClient reply with its command type and raw response,
     * on success and on error alike.
     */
    public interface OnBDGiftListener {
        void onEvent(int VIP_CMDTYPE, String Response);
    }

    private OnBDGiftListener mlistener = null;
    private NPVIPHttpClient npvipHttpClient = null;
    private NPVIPProgressDialog vipProgressDialog = null;


    /**
     * Mirrors of the Configuration orientation constants; the orientation field is compared
     * against them to pick the land or port background and to place the gift title and copy
     * button.
     */
    public static int NP_LANDSCAPE_ORIENTATION =  Configuration.ORIENTATION_LANDSCAPE ;
    public static int NP_PORTRAIT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Orientation used by the no-argument constructor.
     */
    private static int DefaultScreenOrientation = NP_LANDSCAPE_ORIENTATION;

    /**
     * True means the box is unticked and shows the "vipcheckbox" image; the close button stores
     * the current year and month only when this is false.
     */
    private boolean isRemindMonth = true;    //是否提示
    private boolean isLoading = false;
    /**
     * Stays -1 until the constructor sets it; any value other than the two constants leaves the
     * background unset and skips the orientation-specific placement rules.
     */
    private int orientation = -1;
    /**
     * Command type passed in by the full constructor; the shorter constructors pass 9.
     */
    private int type =0;
    private String vipTitle = "";
    private boolean isTestState = false;    //是否為Test或Release

    /**
     * Both stay -1 until StartCount runs; the window size is applied only when both are positive.
     */
    private int vip_dialog_Height = -1;    //對話框的高
    private int vip_dialog_Width = -1;     //對話框的寬

    /**
     * Filled by StartCount from NPResolutionCounter; they are the base unit for every margin, view
     * size and text height below.
     */
    private int bannershortside =-1;
    private int bannerlongside =-1;

    //文字部分
    private String BirthdayText1 = "";
    private String BirthdayText2 = "";
    private String GiftTitle = "";
    private String BirthdayText4 = "";
    private String BirthdayText5= "";
    private String copy = "";
    /**
     * Serial shown in codeTv and copied by the copy button.
     */
    private String Gift = "";
    private String Checknotshow = "";
    /**
     * Appended directly after BirthdayText2 on the second line of the greeting.
     */
    private String GiftName = "";

    private float titleTextHeight = 0f;
    private float qTextHeight = 0f;
    private float btnTextHeight = 0f;

    /**
     * Roots of the view tree; initMainUI replaces them with new views on every call.
     */
    private RelativeLayout baseRelativeLayout = null;
    private LinearLayout baseLinearLayout = null;
    private RelativeLayout baseContentRelativeLayout = null;

    /**
     * Recreated on every build; the checkbox row's click listener reads this field at click time,
     * so it always updates the image currently shown.
     */
    private ImageView checkBoxImage = null;

    private Activity mAct;

    /**
     * Uses landscape orientation, the Holo Light theme, an empty Bundle so every text falls back
     * to its default, and no listener.
     */
    public NPBDGiftDialog(@NonNull Activity activity) {
        this(activity, false, new Bundle(), DefaultScreenOrientation, android.R.style.Theme_Holo_Light, null);
    }

    public NPBDGiftDialog(@NonNull Activity activity,int screenOrientation, OnBDGiftListener listener) {
        this(activity, false, new Bundle(), screenOrientation, android.R.style.Theme_Holo_Light, listener);
    }

    /**
     * Fills in 9 as the command type.
     */
    public NPBDGiftDialog(@NonNull Activity activity, boolean isTestState, Bundle bundle, int screenOrientation, int themeId, OnBDGiftListener listener) {
        this(activity, 9, isTestState, bundle, screenOrientation, themeId, listener);
    }

    /**
     * The steps must run in this order: texts and banner sizes are needed by initMainUI, and the
     * window is sized only after the content exists.
     */
    public NPBDGiftDialog(@NonNull Activity activity, int vipCmdType, boolean isTestState, Bundle bundle, int screenOrientation, int themeId, OnBDGiftListener listener){
        super(activity, themeId);

        this.type = vipCmdType;
        mAct = activity;
        orientation = screenOrientation;
        this.isTestState = isTestState;
        mlistener = listener;

        // Reads the Bundle into the text fields before any view is built.
        processBundle(bundle);
        // Must precede initMainUI, because every layout size is derived from the banner sides.
        StartCount();

        // Android requires window features to be requested before content is added, and initMainUI
        // calls setContentView, so this must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);

        initMainUI();

        Window vipWindow = getWindow();
        WindowManager.LayoutParams vipWindowParams = vipWindow.getAttributes();

        // If StartCount produced no positive size, the window keeps the theme's default size.
        if(vip_dialog_Width > 0 && vip_dialog_Height > 0){
            vipWindowParams.width = vip_dialog_Width;
            vipWindowParams.height = vip_dialog_Height;
        }

        vipWindowParams.gravity = Gravity.CENTER;
        // With FLAG_DIM_BEHIND added below, the activity behind is dimmed to 40 percent.
        vipWindowParams.dimAmount = 0.4f;
        vipWindow.setAttributes(vipWindowParams);


        vipWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        vipWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The client is wired last, so a reply cannot rebuild the UI before the first build is
        // done.
        createBDGiftHttpClient();
    }

    /**
     * Reuses an existing client if there is one and replaces its listener each time this runs.
     */
    private void createBDGiftHttpClient() {
        Log.e("", "createVIPHttpClient");
        if (npvipHttpClient == null) {
            npvipHttpClient = new NPVIPHttpClient(mAct);
        }
        npvipHttpClient.setVIPHttpListener(new NPVIPHttpClient.OnVIPHttpListener() {
            @Override
            public void onEvent(int resultCode, String resultMessage, String responseMessage, int commandType) {
                Log.e("NPVIPLog", "Code = " + resultCode);
                if (vipProgressDialog != null && vipProgressDialog.isShowing()) {
                    vipProgressDialog.dismiss();
                }

                // Only resultCode 1 counts as success; the error toast goes through runOnUiThread,
                // so it shows on the main thread whatever thread delivers the callback.
                if (resultCode != 1) {  //error
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mAct, resultMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {  //success
                    if (commandType == NPVIPCommandType.CheckBirthdaySerial.getIntValue()) {

                        // On a successful CheckBirthdaySerial reply the whole view tree is rebuilt
                        // from the current fields. The tick state in isRemindMonth is kept, and
                        // the new checkbox image shows it.
                        initMainUI();
                    }
                }
                // Forwarded after any UI handling, for success and error alike, with the command
                // type so callers can tell replies apart.
                if (mlistener != null) {
                    mlistener.onEvent(commandType, responseMessage);
                }
            }
        });
    }

    /**
     * Each key falls back to a built-in default when absent; the Bundle itself must not be null,
     * since getString is called on it directly.
     */
    private void processBundle(Bundle bundle){
        BirthdayText1 = bundle.getString("BirthdayText1", "XXX9SPLAY祝您生日快樂~!");
        BirthdayText2 = bundle.getString("BirthdayText2", "9S準備了生日禮物：");
        GiftTitle = bundle.getString("GiftTitle", "生日禮物序號：");
        BirthdayText4 = bundle.getString("BirthdayText4", "一個序號只能兌換一次。");
        BirthdayText5 = bundle.getString("BirthdayText5", "這是您的專屬禮物請不要提供給別人喔");
        copy = bundle.getString("copy", "拷貝");
        Gift = bundle.getString("Gift", "xxxxxxxxxx");
        Checknotshow = bundle.getString("Checknotshow", "已兌換獎勵了，本月不再顯示");
        GiftName  = bundle.getString("GiftName", "TEST123456789");
    }

    /**
     * Measures the display, lets NPResolutionCounter compute banner sides with the longer screen
     * side passed first, then maps them onto width and height. For example, a 1080x1920 portrait
     * screen calls countbannerratio with 1920 and 1080, and the dialog becomes bannershortside
     * wide and bannerlongside tall.
     */
    private void StartCount() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mAct.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        Bundle bannersize = null;

        if (screenHeight > screenWidth) {
            bannersize = NPResolutionCounter.countbannerratio("", screenHeight, screenWidth);
        } else {
            bannersize = NPResolutionCounter.countbannerratio("", screenWidth, screenHeight);
        }
        bannershortside = bannersize.getInt("bannershortside");
        bannerlongside = bannersize.getInt("bannerlongside");
        Log.d("vip", "bannershortside = " + bannershortside + " , bannerlongside = " + bannerlongside);

        // The dialog's shape follows the physical screen shape here, while backgrounds and label
        // placement follow the orientation argument.
        if (screenHeight > screenWidth) {
            vip_dialog_Width = bannershortside;
            vip_dialog_Height = bannerlongside;
        } else {
            vip_dialog_Width = bannerlongside;
            vip_dialog_Height = bannershortside;
        }
    }

    /**
     * Builds a new view tree from the current fields and sets it as the content. It runs once from
     * the constructor and again after a successful CheckBirthdaySerial reply. The tree is a
     * full-screen RelativeLayout centering a vertical LinearLayout of dialog size, holding a close
     * row and a weighted content area.
     */
    private void initMainUI() {
        vipTitle = " 安安你好";
        // base layout ABS : RelativeLayout
        baseRelativeLayout = null;
        baseRelativeLayout = new RelativeLayout(mAct);
        RelativeLayout.LayoutParams baseRelativeLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseRelativeLayout.setLayoutParams(baseRelativeLayoutParam);

        // base layout ABS : LinearLayout
        baseLinearLayout = null;
        baseLinearLayout = new LinearLayout(mAct);
        RelativeLayout.LayoutParams baseLinearLayoutParam = new RelativeLayout.LayoutParams(vip_dialog_Width, vip_dialog_Height);
        baseLinearLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        baseLinearLayout.setLayoutParams(baseLinearLayoutParam);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Picks the background drawable by the orientation argument; other values leave it unset.
        if(orientation == NP_LANDSCAPE_ORIENTATION)
        {
            baseLinearLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "birthgift_bg_land"));
        } else
        if(orientation == NP_PORTRAIT_ORIENTATION)
        {
            baseLinearLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "birthgift_bg_port"));
        }

        baseRelativeLayout.addView(baseLinearLayout);

            //close
        RelativeLayout closeBtnRelativeLayout = new RelativeLayout(mAct);
        // Close row height is two elevenths of the short side; with bannershortside 880 that is
        // 160 px, with a 29 px bottom margin.
        RelativeLayout.LayoutParams closeBtnRelativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (bannershortside * 2) / 11);

        closeBtnRelativeLayoutParam.setMargins(0, 0, 0, bannershortside/30 );
        closeBtnRelativeLayout.setLayoutParams(closeBtnRelativeLayoutParam);
        baseLinearLayout.addView(closeBtnRelativeLayout);

        ImageButton closeImageButton = new ImageButton(mAct);
        // Square close button of bannershortside/14, which is 62 px for 880 because of integer
        // division.
        RelativeLayout.LayoutParams closeImageButtonParam = new RelativeLayout.LayoutParams(bannershortside / 14, bannershortside / 14);
        closeImageButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImageButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        closeImageButtonParam.setMargins(0, 0, bannershortside/80, 0);
        closeImageButton.setLayoutParams(closeImageButtonParam);
        closeImageButton.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_clear"));
        closeBtnRelativeLayout.addView(closeImageButton);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //會記住這個月不再顯示
                if(!isRemindMonth) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so March gives 2 and is saved as "3".
                    int month = cal.get(Calendar.MONTH) + 1;
                    // The stored birth year and month are cleared before the gift year and month
                    // are saved.
                    LocalData.clearBirthYear(mAct);
                    LocalData.clearBirthMonth(mAct);
                    LocalData.saveBirthGiftYear(mAct, Integer.toString(year));
                    LocalData.saveBirthGiftMonth(mAct, Integer.toString(month));
                }
                dismiss();
            }
        });

            //content
        baseContentRelativeLayout = null;
        baseContentRelativeLayout = new RelativeLayout(mAct);
        LinearLayout.LayoutParams baseContentRelativeLayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the content area take all height left below the close row.
        baseContentRelativeLayoutParam.weight = 1;
        baseContentRelativeLayout.setLayoutParams(baseContentRelativeLayoutParam);
        baseLinearLayout.addView(baseContentRelativeLayout);

        baseContentRelativeLayout.addView(vipFirstPageContent());

        // set return
        setContentView(baseRelativeLayout);
    }

    /**
     * Builds the content column: the greeting, the serial row with its title and copy button, the
     * hint text, and the "do not show this month" checkbox row. It reads the text fields, the
     * banner sides, the orientation and isRemindMonth, and writes checkBoxImage.
     */
    private ViewGroup vipFirstPageContent(){
        LinearLayout vipFirstContentDetailLinearLayout = new LinearLayout((mAct));
        RelativeLayout.LayoutParams vipFirstContentDetailLinearLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vipFirstContentDetailLinearLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        vipFirstContentDetailLinearLayout.setLayoutParams(vipFirstContentDetailLinearLayoutParam);
        vipFirstContentDetailLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout vipFirstContentDetailLinearLayout_1 = new LinearLayout((mAct));
        LinearLayout.LayoutParams vipFirstContentDetailLinearLayoutParam_1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 makes this inner column fill the outer one.
        vipFirstContentDetailLinearLayoutParam_1.weight = 1;
        vipFirstContentDetailLinearLayout_1.setLayoutParams(vipFirstContentDetailLinearLayoutParam_1);
        vipFirstContentDetailLinearLayout_1.setOrientation(LinearLayout.VERTICAL);

        vipFirstContentDetailLinearLayout.addView(vipFirstContentDetailLinearLayout_1);

        TextView MessageForUser = new TextView(mAct);
        LinearLayout.LayoutParams MessageForUserParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        MessageForUserParam.setMargins(0, bannershortside / 40, 0, bannershortside / 50);
        MessageForUser.setLayoutParams(MessageForUserParam);
        MessageForUserParam.gravity = Gravity.CENTER;
        MessageForUser.setGravity(Gravity.CENTER);
        MessageForUser.setText(BirthdayText1 + "\n" + BirthdayText2+GiftName);
        MessageForUser.setTextColor(Color.parseColor("#000000"));
        // The 55 sp value is only a starting size; the next call computes a pixel size from it
        // that fits a bannershortside/14 height, measured with vipTitle.
        MessageForUser.setTextSize(55);
        MessageForUser.setTypeface(Typeface.DEFAULT_BOLD);
        float messageForUserDefaultTextHeightSize = NPToolUtils.adjustTvTextHeightSize(MessageForUser, bannershortside / 14, vipTitle);
        // This pixel size is reused for codeTv and giftCodeTv, so all three texts share one size.
        MessageForUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageForUserDefaultTextHeightSize);
        vipFirstContentDetailLinearLayout_1.addView(MessageForUser);

            //VIP Code
        RelativeLayout vipCodeLinearLayout = new RelativeLayout(mAct);
        // Serial row height is an eighth of the short side, or half of it in portrait so the title
        // can sit above the serial; for 880 that is 110 px versus 440 px.
        LinearLayout.LayoutParams vipCodeLinearLayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannershortside / 8);
        if(orientation == NP_PORTRAIT_ORIENTATION){
            vipCodeLinearLayoutParam.height = bannershortside / 2;
        }
        vipCodeLinearLayout.setLayoutParams(vipCodeLinearLayoutParam);
        vipFirstContentDetailLinearLayout_1.addView(vipCodeLinearLayout);

        FrameLayout vipCodeTvLayout = new FrameLayout(mAct);
        // A generated id is needed because the gift title and copy button are placed relative to
        // this frame with LEFT_OF, ABOVE and RIGHT_OF.
        vipCodeTvLayout.setId(FrameLayout.generateViewId());
        vipCodeTvLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_btn"));  //設置GIFT背影圖片

        RelativeLayout.LayoutParams vipCodeTvLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vipCodeTvLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        vipCodeTvLayout.setLayoutParams(vipCodeTvLayoutParam);
        vipCodeLinearLayout.addView(vipCodeTvLayout);


        final TextView codeTv = new TextView(mAct);
        codeTv.setFocusable(false);
        codeTv.setFocusableInTouchMode(false);
        codeTv.setTextColor(Color.parseColor("#2E2E2E"));
        codeTv.setBackground(null);
        FrameLayout.LayoutParams codeTvParam = null;
        codeTvParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeTvParam.gravity = Gravity.CENTER;
        codeTvParam.setMargins(bannershortside / 60, 0, bannershortside / 60, 0);
        codeTv.setLayoutParams(codeTvParam);
        // Keeps the serial on one line.
        codeTv.setSingleLine(true);
        codeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageForUserDefaultTextHeightSize);
        codeTv.setText(Gift);
        vipCodeTvLayout.addView(codeTv);

        TextView giftCodeTv = new TextView(mAct);
        giftCodeTv.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams giftCodeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In landscape the title sits to the left of the serial, vertically centered; in portrait
        // it sits above the serial.
        if(orientation == NP_LANDSCAPE_ORIENTATION){
            giftCodeParam.addRule(RelativeLayout.LEFT_OF, vipCodeTvLayout.getId());
            giftCodeParam.addRule(RelativeLayout.CENTER_VERTICAL);
            giftCodeParam.setMargins(0, 0, bannershortside / 60, 0);
        } else if(orientation == NP_PORTRAIT_ORIENTATION){
            giftCodeParam.setMargins(0, 0, 0, bannershortside / 60);
            giftCodeParam.addRule(RelativeLayout.ABOVE, vipCodeTvLayout.getId());
            giftCodeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        giftCodeTv.setLayoutParams(giftCodeParam);
        giftCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageForUserDefaultTextHeightSize);
        giftCodeTv.setText(GiftTitle);
        vipCodeLinearLayout.addView(giftCodeTv);

        Button vipCodeBtn = new Button(mAct);
        // Copy button is bannerlongside/11 wide and bannershortside/10 tall.
        RelativeLayout.LayoutParams vipTitleBtnParam = new RelativeLayout.LayoutParams(bannerlongside / 11, bannershortside / 10);
        if(orientation == NP_LANDSCAPE_ORIENTATION){
            vipTitleBtnParam.addRule(RelativeLayout.RIGHT_OF,vipCodeTvLayout.getId());
            vipTitleBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
            vipTitleBtnParam.setMargins(bannershortside / 60, 0, bannershortside / 60, 0);
        } else if(orientation == NP_PORTRAIT_ORIENTATION){
            vipTitleBtnParam.setMargins(0, 0, 0, bannershortside / 60);
            vipTitleBtnParam.addRule(RelativeLayout.RIGHT_OF,vipCodeTvLayout.getId());
            vipTitleBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        }
          //設置按鈕邊距
        vipTitleBtnParam.setMargins(bannershortside / 90, 0, bannershortside / 60, 0);
        vipCodeBtn.setLayoutParams(vipTitleBtnParam);
        vipCodeBtn.setPadding(0, 0, 0, 0);
        vipCodeBtn.setTextSize(42);
        vipCodeBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "btn_click_vip")));
        // The button text is fitted to bannershortside/16 in pixels, starting from 42 sp.
        float vipBtnDefaultTextSizeHeight = NPToolUtils.adjustTvTextHeightSize(vipCodeBtn, bannershortside / 16, vipTitle);
        vipCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, vipBtnDefaultTextSizeHeight);
        vipCodeBtn.setTextColor(Color.WHITE);
        vipCodeBtn.setText(copy);
        vipCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies only when the serial text is non-empty.
                if (!((codeTv.getText().toString().compareTo("") == 0) && (codeTv.getText().toString().length() == 0))) {
                    copyToClipboard("GiftCopy", codeTv.getText().toString());
                }
            }
        });
        vipCodeLinearLayout.addView(vipCodeBtn);

        LinearLayout vipMessageForUserLabelLinearLayout = new LinearLayout(mAct);
        vipMessageForUserLabelLinearLayout.setId(LinearLayout.generateViewId());
        LinearLayout.LayoutParams vipMessageForUserLabelLinearLayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vipMessageForUserLabelLinearLayoutParam.setMargins(0, bannershortside / 90, 0, bannershortside / 90);
        vipMessageForUserLabelLinearLayoutParam.gravity = Gravity.CENTER;
        vipMessageForUserLabelLinearLayout.setLayoutParams(vipMessageForUserLabelLinearLayoutParam);
        vipFirstContentDetailLinearLayout_1.addView(vipMessageForUserLabelLinearLayout);

        TextView HintForUser = new TextView(mAct);
        LinearLayout.LayoutParams HintForUserParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Small side margins of bannershortside/120 keep the centered two-line hint off the edges.
        HintForUserParam.setMargins(bannershortside / 120, bannershortside / 90, bannershortside / 120, bannershortside / 60);
        HintForUser.setLayoutParams(HintForUserParam);
        HintForUser.setGravity(Gravity.CENTER);
        HintForUserParam.gravity = Gravity.CENTER;
        HintForUser.setText(BirthdayText4 + "\n" + BirthdayText5);
        HintForUser.setTextColor(Color.parseColor("#000000"));
        HintForUser.setTextSize(45);
        // The hint gets its own fitted size from a 45 sp start and the same bannershortside/14
        // target.
        float vipCodeSubTitleDefaultTextHeightSize = NPToolUtils.adjustTvTextHeightSize(HintForUser, bannershortside / 14, vipTitle);
        HintForUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, vipCodeSubTitleDefaultTextHeightSize);
        HintForUser.setTypeface(Typeface.DEFAULT_BOLD);
        vipMessageForUserLabelLinearLayout.addView(HintForUser);

        // The whole row is the click target, so tapping either the box or its label toggles the
        // state.
        LinearLayout linearLayoutVIPCode = new LinearLayout(mAct);
        LinearLayout.LayoutParams linearLayoutVIPCodeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannershortside / 8);
        linearLayoutVIPCode.setLayoutParams(linearLayoutVIPCodeParams);
        linearLayoutVIPCode.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutVIPCode.setGravity(Gravity.CENTER);
        linearLayoutVIPCodeParams.gravity = Gravity.CENTER;
        linearLayoutVIPCode.setClickable(true);
        linearLayoutVIPCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips isRemindMonth and swaps the image to match: true shows the plain box,
                // false shows the tick.
                if(isRemindMonth){
                    checkBoxImage.setImageDrawable(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "vipcheckbox_tick")));
                    isRemindMonth = false;
                } else {
                    checkBoxImage.setImageDrawable(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "vipcheckbox")));
                    isRemindMonth = true;
                }
            }
        });
        vipFirstContentDetailLinearLayout_1.addView(linearLayoutVIPCode);

        checkBoxImage = null;
        checkBoxImage = new ImageView(mAct);
        // The first image comes from isRemindMonth, so a rebuild after a server reply keeps the
        // user's tick.
        checkBoxImage.setImageDrawable(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, isRemindMonth ? "vipcheckbox" : "vipcheckbox_tick")));
        checkBoxImage.setLayoutParams(new LinearLayout.LayoutParams(bannershortside / 15, bannershortside / 15));
        linearLayoutVIPCode.addView(checkBoxImage);

        //新增字串文字
        final TextView contentA = new TextView(mAct);
        LinearLayout.LayoutParams contentALayout =  new LinearLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), (ViewGroup.LayoutParams.WRAP_CONTENT));
        contentALayout.setMargins(bannershortside/40, 0, 0, 0) ;
        contentA.setLayoutParams(contentALayout);
        // The size is fitted to bannershortside/12 before the text is set, and is again measured
        // with vipTitle.
        float textSize = NPToolUtils.adjustTvTextHeightSize( contentA, bannershortside/12,vipTitle);
        contentA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentA.setTextColor(Color.parseColor("#2E2E2E"));
        contentA.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        contentALayout.gravity = Gravity.CENTER;
        contentA.setTypeface(Typeface.DEFAULT_BOLD);
        contentA.setText(Checknotshow);
        linearLayoutVIPCode.addView(contentA);

        return vipFirstContentDetailLinearLayout;
    }

    /**
     * Writes saveStr to the system clipboard, using the android.text interface below HONEYCOMB and
     * a labeled ClipData otherwise. It then reads the clipboard back to decide between the
     * "copy_err" and "copy_success" string resources for the toast.
     */
    private void copyToClipboard(String labelStr, String saveStr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager copy = (ClipboardManager) mAct.getSystemService(Activity.CLIPBOARD_SERVICE);
            copy.setText(saveStr);
        } else {
            android.content.ClipboardManager copy = (android.content.ClipboardManager) mAct.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(labelStr, saveStr);
            copy.setPrimaryClip(clip);
        }

        // An empty read-back is treated as a failed copy.
        if(copyFromClipboard().length() == 0) {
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

    /**
     * Returns the clipboard text as a String. The branch for SDK levels below HONEYCOMB appends
     * the text of every item of the primary clip; the other branch reads the text through the
     * android.text interface.
     */
    private String copyFromClipboard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) mAct.getSystemService(Activity.CLIPBOARD_SERVICE);
            StringBuffer sb = new StringBuffer();
            //Get clipboard content
            for(int i = 0; i < clip.getPrimaryClip().getItemCount(); i++) {
                sb.append(clip.getPrimaryClip().getItemAt(i).getText());
            }
            return sb.toString();
        } else {
            ClipboardManager clip = (ClipboardManager) mAct.getSystemService(Activity.CLIPBOARD_SERVICE);
            return clip.getText().toString();
        }
    }
}
