/*
 * Header button whose red dot tracks whether right-side messages need attention, as decided by
 * IWYMsgDBHelper.needShowRedDot. The dot starts hidden. registerBroadcastReceive listens for
 * group-change actions, a first-show action, an explicit check action and the general
 * "com.aiwangyou.com" message action; each relevant one recomputes the dot through
 * getRightMenuTips. Unregistering hides the dot again.
 */
package com.BranoLia.android.quaranex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgDBHelper;
import com.rentenia.util.PrefUtil;

public class CommonRightButton extends RelativeLayout {
	private ImageView mRedot;
	private Context mContext;

	private RefreshReceiver mRefreshReceiver;

	public CommonRightButton(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CommonRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		Log.e("red_dot", "red_dot-init");
		LayoutInflater.from(mContext).inflate(R.layout.common_right_btn_layout,
				this);
		mRedot = (ImageView) findViewById(R.id.red_dot);
		// The dot stays hidden until registration or a broadcast decides otherwise.
		if (mRedot != null) {
			mRedot.setVisibility(View.GONE);
		}
	}

	public void registerBroadcastReceive() {
		mRefreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("disbandGroup");
		filter.addAction("exitGroup");
		filter.addAction("disbandGroup");
		filter.addAction("beKickedOutOfGroup");
		filter.addAction("updateGroups");
		filter.addAction("first_show_red");
		filter.addAction("checkRightTopRedDot");
		mContext.registerReceiver(mRefreshReceiver, filter);
		// "FIRST_RIGHT" defaults to true, so every registration shows the dot until a
		// "first_show_red" broadcast stores false.
		if (PrefUtil.instance().getBooleanPref("FIRST_RIGHT", true)) {
			mRedot.setVisibility(View.VISIBLE);
		}
	}

	public void unRegisterBroadcastReceive() {
		if (mRefreshReceiver != null) {
			mContext.unregisterReceiver(mRefreshReceiver);
		}
		// The dot is hidden whether or not a receiver was registered.
		mRedot.setVisibility(View.GONE);
	}

	public void setRedDotVisable() {
		mRedot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it directly.
	 */
	public void setRedDotVisibility(int visibility) {
		mRedot.setVisibility(visibility);
	}

	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first-show flag is cleared before recomputing, so later registrations no longer
			// force the dot on.
			if (intent.getAction().equals("first_show_red")) {
				PrefUtil.instance().setBooleanPref("FIRST_RIGHT", false);
				getRightMenuTips();
			} else if (intent.getAction().equals("disbandGroup")
					|| intent.getAction().equals("exitGroup")
					|| intent.getAction().equals("disbandGroup")
					|| intent.getAction().equals("beKickedOutOfGroup")
					|| intent.getAction().equals("updateGroups")
					|| intent.getAction().equals("checkRightTopRedDot")) {
				getRightMenuTips();
			} else if (intent.getAction().equals("com.aiwangyou.com")) {
				// For the general message action, only the listed types recompute; any other type,
				// or a missing "systype" extra, leaves the dot unchanged.
				String sysMsgType = intent.getStringExtra("systype");
				if ("personalChat".equals(sysMsgType)
						|| "checkUserInfo".equals(sysMsgType)
						|| "attentionUser".equals(sysMsgType)
						|| "gameInfo".equals(sysMsgType)
						|| "systemInfo".equals(sysMsgType)
						|| "groupinvite".equals(sysMsgType)
						|| "dynamicComment".equals(sysMsgType)
						|| "dynamicCommentReply".equals(sysMsgType)
						|| "isapponforeground_right_menu".equals(sysMsgType)) {
					getRightMenuTips();
				} else if ("refreshRightMenu".equals(sysMsgType) || "refreshRigtFragment".equals(sysMsgType)) {
					getRightMenuTips();
				}
			}
		}
	}

	/**
	 * 判断右侧Fragment中是否需要显示红点
	 */
	public void getRightMenuTips() {
		boolean needShowRightTopRedDot = IWYMsgDBHelper
				.needShowRedDot();
		if (needShowRightTopRedDot) {
			mRedot.setVisibility(View.VISIBLE);
		} else {
			mRedot.setVisibility(View.GONE);
		}
	}
}
