/*
 * Shares one loading dialog across the process, through a lazily created singleton and a static
 * ProgressDialog field. Each showProgress call discards any existing dialog, builds a new one on
 * the given context and shows it with a message; dismissProgress hides it and clears the field. If
 * the context is IwyApplication, no dialog is made and a toast is posted on the main thread
 * instead. The dialog can be cancelled by the back key but not by touching outside it.
 */
package com.rentenia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentenia.application.IwyApplication;
import com.utils.lib.ss.common.ToastHelper;

/**
 * 加载Dialog 注意：当Context 为IwyApplication时，不弹出Dialog
 *
 */
public class IwyProgress {
    private static IwyProgress iwyProgress = null;
    /**
     * Static, so a call from one screen replaces the dialog opened by another.
     */
    private static com.rentenia.view.ProgressDialog iwuProgressDialog = null;
    private static final int TIP_WARN_MSG = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIP_WARN_MSG:
                    ToastHelper.makeText(IwyApplication.getInstance(),
                            "IwyApplication as context not allowed here");
                    break;
                default:
                    break;
            }
        }
    };

    private IwyProgress() {
    }

    public static IwyProgress getInstance() {
        if (iwyProgress == null) {
            synchronized (IwyProgress.class) {
                if (iwyProgress == null) {
                    iwyProgress = new IwyProgress();
                }
            }
        }
        return iwyProgress;
    }

    /**
     * 显示加载对话框
     *
     * @param context 对话框上下文
     * @param tipMsg  提示信息
     */
    public void showProgress(Context context, String tipMsg) {
        // 释放原有的progressdialog
        if (iwuProgressDialog != null) {
            // Releasing the old dialog first means each call gets a fresh dialog bound to the
            // newest context, even while one is showing.
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IwyApplication) {
                // 不允许以IwyApplication为上下文
                handler.sendEmptyMessage(TIP_WARN_MSG);
                // No dialog exists after this return, so a following dismissProgress does nothing.
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (!iwuProgressDialog.isShowing()) {
            // Only null gets the default text; an empty string is passed through, and
            // ProgressDialog.setMessage(String) then hides the text view.
            String msg = tipMsg == null ? "正在加载数据..." : tipMsg;
            iwuProgressDialog.setMessage(msg);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param context 对话框上下文
     * @param resid   提示信息
     */
    public void showProgress(Context context, int resid) {
        // 释放原有的progressdialog
        if (iwuProgressDialog != null) {
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IwyApplication) {
                // 不允许以IwyApplication为上下文
                handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (!iwuProgressDialog.isShowing()) {
            // The resource id goes straight to the text view, with no default text and no hiding.
            iwuProgressDialog.setMessage(resid);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }
    }

    /**
     * 取消对话框
     */
    public void dismissProgress() {
        // The field is cleared only while the dialog is showing; a dialog already closed by the
        // back key keeps its reference until the next showProgress replaces it.
        if (iwuProgressDialog != null && iwuProgressDialog.isShowing()) {
            // ProgressDialog.dismiss defers closing by 500 ms if the dialog was shown less than
            // 500 ms ago, so it can stay visible briefly after this returns.
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
    }
}
