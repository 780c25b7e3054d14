/*
 * Rotates a flipper through one view per top gift record, advancing every three seconds. A Timer
 * thread posts CHANGE_VIEW to the handler. While the record list is empty, the handler fetches the
 * records through GiftNet.praiseTop10() and adds a GetRecords child for each record with a title;
 * it then shows the next child. The timer is restarted by start, by initViewFlipper and on attach,
 * and stopped on detach.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.CheckHelper;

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
	private int rollNum = 0;
	private List<TopRecords> mGiftRecords = new ArrayList<TopRecords>();
	/**
	 * Each get() can return null once the Context has been collected.
	 */
	private WeakReference<Context> mWeakContext;

	public GiftViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWeakContext = new WeakReference<Context>(context);
	}

	public void start(String pageID) {
		setInAnimation(mWeakContext.get(), R.anim.push_left_in);
		setOutAnimation(mWeakContext.get(), R.anim.push_left_out);
		startShowGiftRecords();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_VIEW:
				if (CheckHelper.listIsEmpty(mGiftRecords)) {
					// Runs on the handler's thread on every tick while the list is empty, so an
					// empty result is tried again three seconds later.
					mGiftRecords = GiftNet.praiseTop10();
					initViewFlipper(mGiftRecords);
				}
				// Cycles over every child. With 5 children the shown indices run
				// 0,1,2,3,4,0 and so on. With fewer than two children the display stays unchanged.
				if (getChildCount()-1 > 0) {
					int displayViewIndex = rollNum % getChildCount();
					setDisplayedChild(displayViewIndex);
					rollNum++;
				}

				break;

			default:
				break;
			}
		}
	};

	private void initViewFlipper(List<TopRecords> giftRecords) {
		if (CheckHelper.listIsEmpty(giftRecords)) {
			return;
		}
		// Records with a null or empty title are skipped, so the child count can be lower than the
		// list size.
		for (int i = 0; i < giftRecords.size(); i++) {
			TopRecords giftRecord = giftRecords.get(i);
			String palyerName = giftRecord.getName();
			String giftName = giftRecord.getTitle();
			if (CheckHelper.isNullOrEmpty(giftName)) {
				continue;
			}
			GetRecords getRecords = new GetRecords(mWeakContext.get());
			getRecords.setPlayerName(palyerName);
			getRecords.setGiftName(giftName);
			getRecords.setGiftRecord(giftRecord);
			addView(getRecords);
		}
		if (getChildCount() > 0) {
			setDisplayedChild(0);
			startShowGiftRecords();
		}
	}

	public void startShowGiftRecords() {
		// Cancels any earlier timer first so only one task posts ticks, however often this is
		// called.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		task = new GiftTimeTask();
		// First tick after 100 ms, then one every 3000 ms.
		timer.schedule(task, 100, 3 * 1000);
	}

	public void destroyTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private class GiftTimeTask extends TimerTask {
		@Override
		public synchronized void run() {
			handler.sendEmptyMessage(CHANGE_VIEW);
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
