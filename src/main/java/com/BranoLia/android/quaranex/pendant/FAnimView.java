/*
 * Plays the frame animation set as the background of f_anim_imageview, then closes the animation
 * popup after a fixed delay or when a "closeAllPopView" broadcast arrives. A main-looper handler
 * owns the timed close. A broadcast receiver, registered only while the view is attached, owns the
 * broadcast close. Both paths end in FAnimPopView.closePopView.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;

/**
 * 动画页面
 */
public class FAnimView extends FBaseView {

    private ImageView imageView = null;
    private AnimationDrawable animationDrawable = null;

    /**
     * Runs on the main looper so stopping the animation and removing the window happen on the UI
     * thread; message 0 is the only one acted on.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    FAnimPopView.closePopView();
                    break;

                default:
                    break;
            }
        }
    };

    public FAnimView(Context context) {
        super(context);
        init();
    }

    public FAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.f_anim_view, this);
        imageView = (ImageView) findViewById(R.id.f_anim_imageview);

        // The image view's background in the layout must be an AnimationDrawable, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        // Stops the animation and closes the popup 5000 ms after inflation, even if no close
        // broadcast arrives, unless this view is detached first.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void refreshView() {
    }

    private FAnimaReceiver receiver = null;

    /**
     * One receiver instance is reused across attach cycles, and each attach registers it again for
     * the close action.
     */
    private void register() {
        if (receiver == null) {
            receiver = new FAnimaReceiver();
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
        // Cancels the pending timed close, so a detached view cannot close a popup shown later
        // through the shared static fields.
        handler.removeMessages(0);
    }

    /**
     * 广播接收器
     */
    public class FAnimaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only closes the window; the animation is stopped by the timed message, not here.
            if ("closeAllPopView".equals(action)) { // 关闭所有浮动框
                FAnimPopView.closePopView();
            }
        }
    }

}
