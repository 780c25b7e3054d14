/*
 * A confirm and cancel dialog that can close itself after a set time. onCreate binds the views
 * when the dialog is first shown, so show must be called before setData. Each button cancels the
 * timer, dismisses the dialog, calls the matching PBPopuAction method if one is set, and finishes
 * the host Activity.
 */
package com.BranoLia.android.quaranex.gameroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated public class PBDialog extends Dialog {

    private TextView mSure;
    private TextView mCancle;
    private TextView mContent;
    PBPopuAction mAction;
    /**
     * Must be an Activity, because both button handlers cast it to Activity to finish it.
     */
    private Context mContext;
    private Timer mPopTimer;

    public PBDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public PBDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.public_dialog);
        init();
        setListner();
    }

    private void init() {
        mContent = (TextView) findViewById(R.id.dialog_content);
        mSure = (TextView) findViewById(R.id.dialog_ensure);
        mCancle = (TextView) findViewById(R.id.dialog_cancle);
    }

    /**
     * @param action 两个按钮的回调接口
     * @param showTime 该弹框的存活时间，单位(毫秒)
     */
    public void setData(String content, PBPopuAction action, long showTime) {
        mContent.setText(content);
        mAction = action;

        // A showTime of -1 means no timer, so the dialog stays until a button is pressed. Any
        // other value sets a delay in milliseconds.
        if (showTime != -1) {
            Timer popTimer = new Timer();
            mPopTimer = popTimer;
            popTimer.schedule(new TimerTask() {
                @Override public void run() {
                    dismiss();
                }
            }, showTime);
        }
    }

    private void setListner() {
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Canceling first keeps the timer from calling dismiss after the button has
                // already closed the dialog.
                if (mPopTimer != null) mPopTimer.cancel();
                dismiss();
                if(mAction != null) mAction.actionSure();
                ((Activity)mContext).finish();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mPopTimer != null) mPopTimer.cancel();
                dismiss();
                if(mAction != null) mAction.actionCancle();
                ((Activity)mContext).finish();
            }
        });
    }
}
