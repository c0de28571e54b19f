/*
 * A Dialog whose layout is resolved by name at run time, showing a title, a message and buttons
 * that each report a fixed position number to one OnCloseListener. The chained setters store the
 * title and message, and onCreate applies them, so they must be set before the first show(). The
 * showSteps and offerLeave flags are fixed at construction and choose whether the next button or
 * one of two step button rows is visible.
 */
package com.mitanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
    private Context mContext;
    private TextView descTV;
    private TextView messageTV;
    private TextView leaveBtn;
    private TextView cancelBtn;
    private TextView stepBtn;
    private TextView stepBtn1;
    private Button nextBtn;
    private String descText;
    private String messageText;
    /**
     * When false, the next button is shown and ll_step hidden; when true, the next button is
     * hidden and a step row is shown.
     */
    private boolean showSteps;
    /**
     * Only matters when showSteps is true: true picks ll_step, false picks ll_step1.
     */
    private boolean offerLeave = true;
    private LinearLayout ll_step;
    private LinearLayout ll_step1;


    /**
     * Receives the dialog and a position: 0 for next, 1 for leave, 2 for either step button, 3 for
     * cancel. The dialog never dismisses itself on a click, so the listener must do it; clicks are
     * ignored when this is null.
     */
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, int position);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public CustomDialog(Context context, int themeId, boolean showSteps, OnCloseListener listener) {
        super(context, themeId);
        this.mContext = context;
        this.showSteps = showSteps;
        this.listener = listener;
    }

    /**
     * Matches the four-argument constructor but also sets offerLeave, which otherwise stays true.
     */
    public CustomDialog(Context context, int themeId, boolean showSteps, boolean offerLeave, OnCloseListener listener) {
        super(context, themeId);
        this.mContext = context;
        this.showSteps = showSteps;
        this.offerLeave = offerLeave;
        this.listener = listener;
    }


    public CustomDialog setContentTitle(String title) {
        this.descText = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name in the context's package; getIdentifier returns 0 if no such
        // layout exists.
        int layout = mContext.getResources().getIdentifier("permission_custom_dialog", "layout", mContext.getPackageName());
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        descTV = findViewById(R.id.tv_desc);
        messageTV = findViewById(R.id.tv_desc2);
        nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 0);
                }
            }
        });
        leaveBtn = findViewById(R.id.leave_btn);
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 1);
                }
            }
        });

        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 3);
                }
            }
        });

        stepBtn = findViewById(R.id.step_btn);
        stepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        stepBtn1 = findViewById(R.id.step_btn1);
        stepBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, 2);
                }
            }
        });

        ll_step = findViewById(R.id.ll_step);
        ll_step1 = findViewById(R.id.ll_step1);


        // With showSteps true, one of the two rows is made visible and the next button hidden.
        // With it false, ll_step is hidden but ll_step1 is left alone, so it keeps the visibility
        // the layout gives it.
        if (showSteps) {
            if (offerLeave) {
                ll_step.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);

            } else {
                ll_step1.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);

            }

        } else {
            ll_step.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }
        // Empty or null text leaves the layout's own text in place instead of blanking the view.
        if (!TextUtils.isEmpty(descText)) {
            descTV.setText(descText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageTV.setText(messageText);
        }

    }
}
