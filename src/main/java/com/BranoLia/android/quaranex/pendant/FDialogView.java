/*
 * Content for the FDialogPopView window. The left button only closes the popup. The right button
 * closes it, stops FloatService and records the current game id through FCloseGidDBHelper, so
 * FCloseGidDBHelper.isClosedGid can later report it as closed. A receiver registered while the
 * view is attached also closes the popup on "closeAllPopView".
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
import com.BranoLia.android.quaranex.application.IWYApplication;

/**
 * 对话页面
 */
public class FDialogView extends FBaseView {

    private TextView leftTextView = null;
    private TextView rightTextView = null;

    public FDialogView(Context context) {
        super(context);
        init();
    }

    public FDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
        // Listeners are set after initViews because they need the text views it looks up.
        initListeners();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.f_dialog_view, this);
        leftTextView = (TextView) findViewById(R.id.f_dialog_left_textview);
        rightTextView = (TextView) findViewById(R.id.f_dialog_right_textview);
    }

    private void initListeners() {
        leftTextView.setOnClickListener(onClickListener);
        rightTextView.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons, telling them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.f_dialog_left_textview:
                    FDialogPopView.closePopView();
                    break;
                case R.id.f_dialog_right_textview:
                    // The popup is removed first, then the service is stopped, and the id is
                    // stored last; addClosedGid reads FGameInfo.getGameId at that moment, so it
                    // records whichever game id is current when the button is pressed.
                    FDialogPopView.closePopView();

                    FloatService.stopService(IWYApplication.getInstance());
                    FCloseGidDBHelper.addClosedGid();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void refreshView() {
    }

    private FDialogReceiver receiver = null;

    /**
     * One receiver instance is reused, and it is registered again on each attach.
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
     */
    public class FDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("closeAllPopView".equals(action)) { // 关闭所有浮动框
                // Closes the dialog popup through its static state, even if this view's own
                // buttons were never pressed.
                FDialogPopView.closePopView();
            }
        }
    }

}
