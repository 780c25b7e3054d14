/*
 * Draws a header button whose red dot reflects unread state for the left menu. A caller pairs
 * registerBroadcastReceive with unRegisterBroadcastReceive. While registered, each broadcast is
 * routed by its "systype" extra to one of three outcomes: force the dot on, store the "FIRST_LEFT"
 * flag, or ask LeftMenuFragment whether the dot should show. getLeftMenuTips separately sets
 * visibility from messagecenter row counts for the current uid.
 */
package com.BranoLia.android.quaranex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.frame.LeftMenuFragment;

public class CommonLeftButton extends RelativeLayout{
	private ImageView mRedot;
	private Context mContext;
	/**
	 * Reassigned from IWYDBUtil's shared database on each query call and not closed here.
	 */
	private SQLiteDatabase db = null;
	
	private LeftMenuReceiver mRefreshReceiver;

	public CommonLeftButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CommonLeftButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.common_left_btn_layout, this);
		mRedot = (ImageView) findViewById(R.id.left_red_dot);
	}

	/**
	 * Needs mRedot, which init has already looked up. Until "FIRST_LEFT" has been stored as true
	 * (it defaults to false), the dot is shown as soon as the receiver is registered.
	 */
	public void registerBroadcastReceive() {
		mRefreshReceiver = new LeftMenuReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("checkLeftTopRedDot");
		
		mContext.registerReceiver(mRefreshReceiver, filter);
		
		if (!PrefUtil.instance().getBooleanPref("FIRST_LEFT", false)) {
			mRedot.setVisibility(View.VISIBLE);
		}
	}
	
	private void checkLeftTopRedDot() {
		boolean needShowLeftTopRedDot = LeftMenuFragment
				.needShowLeftTopRedDot();
		if (needShowLeftTopRedDot) {
			mRedot.setVisibility(View.VISIBLE);
		} else {
			mRedot.setVisibility(View.GONE);
		}
	}

	public void unRegisterBroadcastReceive() {
		if (mRefreshReceiver != null) {
			// The field keeps its value after unregistering, and Android rejects unregistering a
			// receiver it no longer holds, so call this once per registration.
			mContext.unregisterReceiver(mRefreshReceiver);
		}
	}
	
	public void setRedDotVisable() {
		mRedot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only stores the flag; the dot keeps its current visibility until checkLeftTopRedDot or
	 * getLeftMenuTips changes it.
	 */
	public void setRedDotGone() {
		PrefUtil.instance().setBooleanPref("FIRST_LEFT", true);
	}
	
	class LeftMenuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Routing depends on this extra, not on the action, so both filtered actions pass
			// through the same branches.
			String sysMsgType = intent.getStringExtra("systype");
			
			if ("gameInfo".equals(sysMsgType)
					|| "systemInfo".equals(sysMsgType)
					|| "userDynamic".equals(sysMsgType)
					|| "isapponforeground_userDynamic".equals(sysMsgType)
					|| "isapponforeground_left_menu".equals(sysMsgType)) {
				setRedDotVisable();
			} else if("refrashLeftMenu".equals(sysMsgType)){
				//刷新左侧菜单，不进行任何操作
			} else if("checkLeftTopRedDot".equals(sysMsgType)){
				  checkLeftTopRedDot();
			} else {
				// Any other value, including a null extra such as a "checkLeftTopRedDot" action
				// sent without "systype", marks the first show as done and then recomputes
				// visibility.
				setRedDotGone();
				checkLeftTopRedDot();
			}
		}
	}
	
	/**
	 * Counts unread rows (status "0") of type "17" for the current uid. It returns 0 when there
	 * are none or when the query throws.
	 */
	public int getUserDynamic(){
		Cursor cur = null;
		int dynamic_tips = 0;
		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		
		try {
			cur = db.query(
					"messagecenter",
					new String[]{},
					"uid=? and status=? and type=?",
					new String[]{
							PrefUtil.getUid(),
							"0",
							"17"
					}, null, null, "time desc");
			if (null != cur && cur.getCount() > 0) {
				dynamic_tips = cur.getCount();
			}
			cur.close();
		} catch (Exception e) {
		}finally{
			if(cur != null)
				cur.close();
		}
		return dynamic_tips;
	}
	
	/**
	 * 有未读消息或用户动态时显示红点
	 */
	public void getLeftMenuTips() {
		int message_num = 0;
		Cursor cur = null;

		// Example: two unread type 4/5 rows and zero type-17 rows give 2 + 0 > 0, so the dot
		// shows; both counts at zero hide it.
		int share_num = getUserDynamic();

		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		
		try {
			cur = db.query(
					"messagecenter",
					new String[]{},
					"uid=? and type in(?,?) and status=?",
					new String[]{
							PrefUtil.getUid(),
							"4",
							"5",
							"0"
					}, null, null, "time desc");
			if (null != cur&&cur.getCount()>0) {
				message_num = cur.getCount();
			}
			cur.close();
		} catch (Exception e) {
			Log.i("","getLeftMenuTips"+e);
		}finally{
			if(cur != null)
				cur.close();
		}

		if(message_num+share_num>0){
			mRedot.setVisibility(View.VISIBLE);
		}else{
			mRedot.setVisibility(View.GONE);
		}
	}
}
