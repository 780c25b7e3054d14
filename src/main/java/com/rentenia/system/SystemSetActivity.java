/*
 * Builds the system settings screen, where each row opens its own settings activity and the exit
 * row asks the user to confirm logout before logging them out. Logout first posts message 1 to the
 * main-looper handler to show a progress indicator. It then sends the request with the same
 * handler and what 0, so the reply, or HttpHelper.NET_ERROR, comes back to that handler. A "beta"
 * int preference, read by initStatus and written by the pendant click, hides the beta badge once
 * the pendant page has been opened.
 */
package com.rentenia.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PkgUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set ahead of super.onCreate because initViews and initTitle look
		// views up by id, so the layout must be in place before they run.
		setContentView(R.layout.system_set_activity_view) ;
		super.onCreate(savedInstanceState) ;
	}

	@Override
	protected void initViews() {
		
		// One listener serves every row and switches on the view id, so an id added here also
		// needs a matching case in that switch.
		List<Integer> idList = new ArrayList<Integer> () ;
		idList.add(R.id.recommend_layout) ;
		idList.add(R.id.sound_layout) ;
		idList.add(R.id.helper_function_layout) ;
		idList.add(R.id.pendant_layout) ;
		
		idList.add(R.id.lean_iwy_layout) ;
		idList.add(R.id.praise_layout) ;
		idList.add(R.id.version_layout) ;
		idList.add(R.id.exit_textview) ;
		
		for (Integer id:idList) {
			findViewById(id).setOnClickListener(listener) ;
		}
		
		((TextView) findViewById(R.id.version_textview)).setText(PkgUtil.getVersionName(context));
		
		initStatus();
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view) ;
		titleView.setLeftBtnText("返回");
		titleView.setRightBtnVisibility(View.GONE) ;
		titleView.setCenterTitleText("系统设置") ;
		
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
			public void onLeftBtnClick() {
				onBackPressed();
			}
		}) ;
		
	}

	OnClickListener listener = new OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.recommend_layout:
				startActivity(new Intent(context, SdkRecommendActivity.class)) ;
				break;
			case R.id.sound_layout:
				startActivity(new Intent(context, SoundSetActivity.class)) ;
				break;
			case R.id.helper_function_layout:
				startActivity(new Intent(context, HelperFunctionActivity.class)) ;
				break;
			case R.id.pendant_layout:
				startActivity(new Intent(context, PendentSetActivity.class)) ;
				// A "beta" value of 0 means the pendant page was never opened. The first click
				// stores 1 and hides the badge, and later clicks skip the write.
				int beta = PrefUtil.instance().getIntPref("beta", 0) ;
				if(beta == 0){
					PrefUtil.instance().setIntPref("beta", 1);
					findViewById(R.id.beta_imageview).setVisibility(View.INVISIBLE);
				}
				IwyDataStatistics.onEvent(pageId, "1311", "117");
				break;
			case R.id.lean_iwy_layout:
				startActivity(new Intent(context, LeanIwyActivity.class)) ;
				break;
			case R.id.praise_layout:
				startActivity(new Intent(context, AppraiseActivity.class)) ;
				break;
			case R.id.version_layout:
				startActivity(new Intent(context, AppVersionActivity.class)) ;
				break;
			case R.id.exit_textview:
				showExitDialog();
				// The event is logged when the dialog opens, before the user confirms or cancels.
				IwyDataStatistics.onEvent(pageId, "1272", "102");
				break;
				
			default:
				break;
			}
		}
	};
	
	
	private void initStatus() {
		// Only a stored value of 1 hides the badge at startup; any other value leaves it as the
		// layout defines it.
		int beta = PrefUtil.instance().getIntPref("beta", 0);
		if (1 == beta) {
			findViewById(R.id.beta_imageview).setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected String getPageId() {
		return "102";
	}
	
	private void showExitDialog() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		
		dialog.setContent("注销后,您将接收不到消息,\n是否注销?") ;
		dialog.setLeftBtnText("确认");
		dialog.setRightBtnText("取消") ;
		dialog.setRightBtnOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialog.dismiss();
			}
		}) ;
		// The left "confirm" button closes the dialog and then starts logout, while the right
		// button only closes it.
		dialog.setLeftBtnOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialog.dismiss();
				exit();
			}
		});
	}

	private void exit() {
		// The progress indicator is shown through the handler as message 1, so it runs on the main
		// thread before the reply, which the request routes back with what 0.
		handler.sendEmptyMessage(1);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.clear();
		headerMap.put("action", "user");
		headerMap.put("operation", "userLogout");
		headerMap.put("uid", PrefUtil.getUid());
				
		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, headerMap, handler, 0);
	}
	
	/**
	 * The handler is bound to the main looper, so the progress, toast and finish calls run on the
	 * UI thread whichever thread posts to it.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// The reply body must be a plain integer: "1" logs out, while any other number
				// shows a failure toast. A non-numeric body makes Integer.valueOf throw a
				// NumberFormatException out of handleMessage.
				int result = Integer.valueOf(String.valueOf(msg.obj));
				if (1 == result) {
					// On success the stored uid is reset to "0", the "loginOut" broadcast is sent,
					// and the screen closes.
					PrefUtil.instance().setPref("uid", "0") ;
					BroadcastUtil.sendBroadcast("loginOut");
					finish();
				} else {
					ToastHelper.makeText(context, "注销失败");
				}
				break;
				
			case HttpHelper.NET_ERROR:
				// The progress shown by case 1 is dismissed here too, so a failed request does not
				// leave it on screen.
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, "网络异常");
				break;
				
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;

			default:
				break;
			}
		};
	};
	
}
