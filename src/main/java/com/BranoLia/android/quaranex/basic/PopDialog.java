/*
 * Login prompt dialog with content, confirm and cancel labels. With label -1 it is an offline
 * notice: confirm runs an automatic re-login, and cancel or back returns to the main activity and
 * finishes the host. Otherwise confirm logs an analytics event for the entry point and opens the
 * login screen in register mode. setData fills the texts and can arm a Timer that dismisses the
 * dialog, and dismiss cancels any armed timer.
 */
package com.BranoLia.android.quaranex.basic;

import com.rentenia.statistics.TalkingData;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.start.AutoLogin;
import com.rentenia.start.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PopDialog extends Dialog {

	/**
	 * 首页
	 */
	public static final int FROM_HOME_TO_LOGIN = 1;
	/**
	 * 玩伴
	 */
	public static final int FROM_PARTNER_TO_LOGIN = 2;
	/**
	 * 附近
	 */
	public static final int FROM_NEARBY_TO_LOGIN = 3;
	/**
	 * 系统设置
	 */
	public static final int FROM_SYSTEM_SET_TO_LOGIN = 4;
	/**
	 * 头像
	 */
	public static final int FROM_HEAD_TO_LOGIN = 5;
	
	/**
	 * Intent extra key holding one of the FROM_ codes above; it is read from the host activity's
	 * intent.
	 */
	public static final String FROM_WHERE_TO_LOGIN = "fromtologin";
	private TextView mCancle;
	private TextView mContent;
	private TextView mSure;
	private Context mContext;
	private int mlabel = 1;// -1 标识掉线提示，确认后自动重新登录
	private AutoLogin mAutoLogin;
	/**
	 * Entry-point code used to pick the analytics event; 0 and unknown codes log none.
	 */
	private int mToLoginStyle=0;
	private Timer mTimer;

	public PopDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor sets the label and creates the re-login helper. With the one-argument
	 * form, mAutoLogin stays null and mlabel is 1, so confirm takes the login-screen path.
	 */
	public PopDialog(Context context, int theme, int label) {
		super(context, theme);
		mContext = context;
		mlabel = label;
		mAutoLogin = new AutoLogin(mContext, -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_dialog_view);
		init();
		setListner();
	}

	private void init() {
		mContent = (TextView) findViewById(R.id.tip_textview);
		mSure = (TextView) findViewById(R.id.sure_textview);
		mCancle = (TextView) findViewById(R.id.cancel_textview);
	}

	/**
	 * Must run after show(), since the views are found in onCreate, and the host must be an
	 * Activity. The host intent's extra overrides from. Any earlier timer is cancelled, and a time
	 * other than -1 schedules dismiss after that many milliseconds, e.g. 3000 closes the dialog
	 * three seconds later.
	 */
	public void setData(String content, final long time, String sureText, String cancelText, String title, int from) {
		mContent.setText(content);
		mSure.setText(sureText);
		mCancle.setText(cancelText);
		mToLoginStyle = ((Activity)mContext).getIntent().getIntExtra(FROM_WHERE_TO_LOGIN, from);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (time != -1) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread.
					PopDialog.this.dismiss();
				}
			}, time);
		}

	}

	private void setListner() {
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopDialog.this.dismiss();
				Log.e("setListner", "setListner:" + mlabel);
				// Dismiss comes first, so any pending timer is stopped before navigating.
				if (-1 == mlabel) {
					mAutoLogin.login();
				} else {
					getTalkingDataStyle();
					Intent intent = new Intent();
					intent.putExtra("toregister", true);
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopDialog.this.dismiss();
				if (-1 == mlabel) {
					Intent homeIntent = new Intent();
					homeIntent.setClass(mContext, MainActivity.class);
					// CLEAR_TOP brings back an existing MainActivity and removes the activities
					// above it; the host is finished as well.
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(homeIntent);
					((Activity) mContext).finish();
				}
			}
		});
	}
	@Override
	public void dismiss() {
		// Cancelling here stops a pending auto-dismiss from firing after a manual close.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		PopDialog.this.dismiss();
		if (-1 == mlabel) {
			Intent homeIntent = new Intent();
			homeIntent.setClass(mContext, MainActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(homeIntent);
			((Activity) mContext).finish();
		}
		// The base call runs after the navigation, cancelling the dialog if it is cancelable.
		super.onBackPressed();
	}
	
	private void getTalkingDataStyle(){
		// Codes 1 to 5 each map to one event label; any other value logs nothing.
		switch (mToLoginStyle) {
		case FROM_HOME_TO_LOGIN:
			TalkingData.onEvent(mContext, "2_左侧进入登录主页", "从手游八卦进入", "从左侧主页手游八卦进入登录主页的点击率");
			break;
		case FROM_PARTNER_TO_LOGIN:
			TalkingData.onEvent(mContext, "2_左侧进入登录主页", "从玩家足迹进入", "从左侧主页玩家足迹进入登录主页的点击率");
			break;
		case FROM_NEARBY_TO_LOGIN:
			TalkingData.onEvent(mContext, "2_左侧进入登录主页", "从勾搭玩家进入", "从左侧主页勾搭玩家进入登录主页的点击率");
			break;
		case FROM_SYSTEM_SET_TO_LOGIN:
			TalkingData.onEvent(mContext, "2_左侧进入登录主页", "从系统设置进入", "从左侧主页点击系统设置进入登录主页的点击率");
			break;
		case FROM_HEAD_TO_LOGIN:
			TalkingData.onEvent(mContext, "2_左侧进入登录主页", "从点击头像进入", "从左侧主页点击头像进入登录主页的点击率");
			break;
		}
	}
}
