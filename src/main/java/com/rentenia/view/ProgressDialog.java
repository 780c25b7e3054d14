package com.rentenia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.CheckHelper;

/**
 * 加载对话框
 *
 */
public class ProgressDialog extends Dialog   {
    private long mTimeStamp = 0;
    private Handler mHandler;

    public ProgressDialog(Context context) {
        super(context,R.style.iwu_dialog);
        setContentView(R.layout.myprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        mHandler = new Handler();
    }

    /**
     * Takes the given theme; the layout, R.layout.myprogressdialog, is the same, so setMessage
     * finds its text view.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.myprogressdialog);
        mHandler = new Handler();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            // The timestamp is taken before super.show(), so a show that throws still starts the
            // 500 ms window.
            mTimeStamp = java.lang.System.currentTimeMillis();
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // 显示不足500ms时延迟关闭
            if (java.lang.System.currentTimeMillis() - mTimeStamp > 500) {
                super.dismiss();

            } else {

                // The retry re-runs the same time check. Shown at t=0 and dismissed at t=200, the
                // dialog closes at about t=700.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置加载对话框提示信息
     *
     * @param msg 提示信息
     * @return 加载对话框
     */
    public ProgressDialog setMessage(String msg) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // null or empty hides the text view, and a later call with text makes it visible again.
        if (!CheckHelper.isNullOrEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置加载对话框提示信息
     *
     * @param msgId 提示信息id
     * @return 加载对话框
     */
    public ProgressDialog setMessage(int msgId) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // Unlike the String overload, this never changes visibility.
        tvMsg.setText(msgId);
        return this;
    }


}
