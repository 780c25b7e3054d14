/*
 * Content of the common dialog: inflates f_common_dialog_view with a main tip, a sub tip and left
 * and right button texts. Its setters take either a string or a string resource id, and two more
 * set click listeners for the buttons. The view attaches no click listeners of its own, so all
 * button behaviour comes from FCommonDialog's callers. While attached, it listens for the
 * "closeAllPopView" broadcast and closes the FCommonDialog window.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 通用的对话框
 *
 */
public class FCommonDialogView extends FBaseView {

    private TextView mainTipTextView = null;
    private TextView subTipTextView = null;
    private TextView leftTextView = null;
    private TextView rightTextView = null;

    public FCommonDialogView(Context context) {
        super(context);
        init();
    }

    public FCommonDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
    }

    /**
     * Views are looked up once after inflation; the setters depend on the layout having these four
     * ids.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.f_common_dialog_view, this);
        mainTipTextView = (TextView) findViewById(R.id.main_tip_textview);
        subTipTextView = (TextView) findViewById(R.id.sub_tip_textview);
        leftTextView = (TextView) findViewById(R.id.f_dialog_left_textview);
        rightTextView = (TextView) findViewById(R.id.f_dialog_right_textview);
    }

    public void setMainTipText(String tipText) {
        mainTipTextView.setText(tipText);
    }

    /**
     * The int overloads resolve a string resource through TextView.setText(int) rather than
     * showing the number.
     */
    public void setMainTipText(int resId) {
        mainTipTextView.setText(resId);
    }

    public void setSubTipText(String tipText) {
        subTipTextView.setText(tipText);
    }

    public void setSubTipText(int resId) {
        subTipTextView.setText(resId);
    }

    public void setLeftBtnText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftBtnText(int resId) {
        leftTextView.setText(resId);
    }

    public void setRightBtnText(String text) {
        rightTextView.setText(text);
    }

    public void setRightBtnText(int resId) {
        rightTextView.setText(resId);
    }

    /**
     * A listener set here replaces any earlier one on that button.
     */
    public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        leftTextView.setOnClickListener(onClickListener);
    }

    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        rightTextView.setOnClickListener(onClickListener);
    }

    @Override
    public void refreshView() {
    }

    private FDialogReceiver receiver = null;

    /**
     * Registering on attach and unregistering on detach keep the receiver alive only while the
     * view is on screen; the same receiver object is reused on each attach.
     */
    private void register() {
        if (receiver == null) {
            receiver = new FDialogReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeAllPopView");
        context.registerReceiver(receiver, filter);
    }

    private void unRegister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 启动时注册广播接收器
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 解除广播接收器
        unRegister();
    }

    /**
     * 广播接收器
     *
     */
    public class FDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("closeAllPopView".equals(action)) { // 关闭所有浮动框
                // Closes whichever common dialog is current, since FCommonDialog keeps it in
                // static fields.
                FCommonDialog.closePopView();
            }
        }
    }

}
