/*
 * Splash screen that chooses where the app goes on start. With no stored uid, it opens
 * StartAppActivity and logs an event. Otherwise it starts auto-login and, after two seconds, opens
 * MainActivity through handler message 0. AppInit runs in both cases, and the activity registers
 * itself at index 0 of the activity stack. Page start and end are recorded in onResume and
 * onPause.
 */
package com.rentenia.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.data.AppInit;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;

/**
 * 启动页面
 */
public class LaunchActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_activity_view);
		System.gc();
		IwyLog.e("----------启动开始时间----------------: "+System.currentTimeMillis()/1000);
		boolean uidEmpty = PrefUtil.isUidEmpty();
		if (uidEmpty) {
			startActivity(new Intent(context, StartAppActivity.class));
			IwyDataStatistics.onEvent(pageId, "1080", "2");
		}else {
			AutoLoginHelper.getInstance().login();
			// The 2000 ms delay gives auto-login time to start before MainActivity opens.
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		AppInit.init(context);
		ActivtiStack.getInstance().add(0, this);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				startActivity(new Intent(context, MainActivity.class));
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		TalkingData.onPageStart(context, "1_启动页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TalkingData.onPageEnd(context, "1_启动页");
	}
	
	@Override
	protected void onDestroy() {
		// Drops a pending message 0 so MainActivity is not opened after this screen has been
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	@Override
	protected String getPageId() {
		return "1";
	}
	
}
