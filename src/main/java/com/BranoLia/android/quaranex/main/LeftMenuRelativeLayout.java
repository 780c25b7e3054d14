/*
 * Base layout for left-menu pages that reloads network data through a supplied ExcuteNet. A reload
 * happens when the logged-in uid has changed or when a gift-center refresh broadcast arrives. On
 * detach it reports a page-out statistic. Subclasses supply the page id, and the receiver lives
 * only between attach and detach.
 */
package com.BranoLia.android.quaranex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;

public abstract class LeftMenuRelativeLayout extends RelativeLayout{
	private Context mContext = null;
	/**
	 * Starts empty, so the first focus change with a non-empty uid counts as a login change.
	 */
	private String mOldUid = "";
	private ExcuteNet mExcuteNet = null;
	private RefreshBroadcast mRefreshBroadcast = null;
	
	public LeftMenuRelativeLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.e("onWindowFocusChanged", "hasWindowFocus");
		if(loginChange()){
			Log.e("onWindowFocusChanged", "excuteNet");
			// Without an ExcuteNet set, the uid change is still recorded and no reload happens for
			// it.
			if(mExcuteNet != null){
				mExcuteNet.excuteNet();
			}
		}
	}
	
	/**
	 * Updates mOldUid as a side effect, so each new uid is reported as a change only once.
	 */
	private boolean loginChange(){
		boolean change = false;
		if(!mOldUid.equals(PrefUtil.getUid())){
			mOldUid = PrefUtil.getUid();
			change = true;
		}
		return change;
	}
	
	public void setExcuteNet(ExcuteNet mExcuteNet) {
		this.mExcuteNet = mExcuteNet;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction(GiftCenterHelper.REFRESH_ACTION);
		mRefreshBroadcast = new RefreshBroadcast();
		mContext.registerReceiver(mRefreshBroadcast, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mRefreshBroadcast != null){
			mContext.unregisterReceiver(mRefreshBroadcast);
			// Clearing the field makes a second detach skip unregistering.
			mRefreshBroadcast = null;
		}
		if(!TextUtils.isEmpty(getPageId())){
			// The timestamp is the millisecond clock times 1000, sent as a string; for example,
			// 1500 ms becomes "1500000".
			IWUDataStatistics.onPageOut(getPageId(), System.currentTimeMillis()*1000+"");
		}
		
	}
	
	protected abstract String getPageId();
	
	class RefreshBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("RefreshBroadcast", "RefreshBroadcast-gift");
			if(mExcuteNet != null){
				mExcuteNet.excuteNet();
			}
		}
	}

}
