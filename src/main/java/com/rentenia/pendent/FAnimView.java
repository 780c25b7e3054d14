/*
 * Plays a frame animation taken from an image's background as soon as it is built, then stops it
 * and closes the shared FAnimPopView overlay after five seconds. While attached it also listens
 * for a "closeAllPopView" broadcast that closes the overlay at once. Detaching unregisters that
 * receiver and cancels the pending timeout.
 */
package com.rentenia.pendent;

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

public class FAnimView extends FBaseView {

	private ImageView imageView = null;
	private AnimationDrawable animationDrawable = null;
	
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
		imageView = (ImageView)findViewById(R.id.f_anim_imageview);
        // The layout's image background must be an AnimationDrawable, or this cast throws during
        // construction.
        animationDrawable = (AnimationDrawable)imageView.getBackground();
        animationDrawable.start();
        
        // Stop the animation and close the pop view after 5 seconds, unless this view is
        // detached first
        handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 * Runs on the main thread so the animation stop and window removal happen there; message 0 is
	 * the timeout.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				if(animationDrawable != null) {
					animationDrawable.stop();
				}
				FAnimPopView.closePopView();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void refreshView() {
		
	}
	
	private FAnimaReceiver receiver = null;
	
    private void register() {
        // The receiver is made once and reused on later attaches.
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

    /**
     * Closes the overlay without stopping the animation.
     */
    public class FAnimaReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("closeAllPopView".equals(action)) {
				FAnimPopView.closePopView();
			}
		}
	}
    
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
		handler.removeMessages(0);
	}

}
