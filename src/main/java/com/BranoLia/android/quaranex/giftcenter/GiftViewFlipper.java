/*
 * Rotates gift-claim records, one child view per record, with slide animations every three
 * seconds. A java.util.Timer fires on its own thread and only posts a message; the Handler does
 * the view work on the looper thread it was created on. The first tick with no records fetches
 * them through GiftNet.praiseTop10(), builds the children and restarts the timer. Later ticks
 * advance a counter modulo the child count. Attaching starts the timer and detaching cancels it.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class GiftViewFlipper extends ViewFlipper {

	private Timer timer = null;
	private GiftTimeTask task = null;
	private static final int CHANGE_VIEW = 1638;
	/**
	 * Counts ticks that actually switched the view; it is never reset, so rotation continues from
	 * where it was after a restart.
	 */
	private int rollNum = 0;

	private List<TopRecords> mGiftRecords = new ArrayList<TopRecords>();
	// 页面属性
	private String pageID = null;
	private WeakReference<Context> mWeakContext;

	public GiftViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWeakContext = new WeakReference<Context>(context);
	}

	public void start(String pageID) {
		setInAnimation(mWeakContext.get(), R.anim.push_left_in);
		setOutAnimation(mWeakContext.get(), R.anim.push_left_out);
		this.pageID = pageID;
		startShowGiftRecords();
	}

	/**
	 * Records rejected by IWUCheck.isNullOrEmpty on the title get no view, so the child count can
	 * be below the list size.
	 */
	private void initViewFlipper(List<TopRecords> gifts) {
		if (!Utils.listIsEmpty(gifts)) {

			for (int i = 0; i < gifts.size(); i++) {
				TopRecords rec = gifts.get(i);
				String playname = rec.getName();
				String giftname = rec.getTitle();

				if (!IWUCheck.isNullOrEmpty(giftname)) {
					GetRecords view = new GetRecords(mWeakContext.get());
					view.setPlayerName(playname);
					view.setGiftName(giftname);
					view.setGiftRecord(rec);
					view.setPageID(pageID);
					addView(view);
				}
			}

			if (getChildCount() > 0) {
				this.setDisplayedChild(0);
				startShowGiftRecords();
			}
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_VIEW:
				if (Utils.listIsEmpty(mGiftRecords)) {
					// If the fetch comes back empty, the next tick tries again.
					mGiftRecords = GiftNet.praiseTop10();
					initViewFlipper(mGiftRecords);
				}
				// Needs at least two children. With 5 children the divisor is 5, so rollNum 0..4
				// shows children 0,1,2,3,4.
				if ((getChildCount() - 1) > 0) {
					int change = rollNum % getChildCount();
					GiftViewFlipper.this.setDisplayedChild(change);
					rollNum++;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any running timer is cancelled first, so only one schedule is active; the first tick comes
	 * after 100 ms, then one every 3000 ms.
	 */
	private void startShowGiftRecords() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		task = new GiftTimeTask();
		timer.schedule(task, 100, 3000);
	}

	private class GiftTimeTask extends TimerTask {

		@Override
		public synchronized void run() {
			handler.sendEmptyMessage(CHANGE_VIEW);
		}

	}

	private void destroyTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startShowGiftRecords();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroyTimer();
	}
}
