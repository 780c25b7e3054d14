/*
 * Bridges a share request to the sharing SDKs, then closes itself. onCreate sets FOperDBHeplper's
 * open flag to "0", reads the Share extra and posts a message whose what equals the type code,
 * with a 100 ms delay. The handler passes the Share to the matching FShare overload. Message 100
 * moves the task back, finishes the activity and sets the open flag to "1". Message 100 is sent by
 * every listener callback, by back press, by onRestart and by the third window focus change.
 */
package com.rentenia.pendent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class FShareActivity extends Activity{
	
	private Context context = null;
	private int onFocusNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FOperDBHeplper.setOpen("0");
		onFocusNum = 0;
		context = this;
		// A type string other than "0" to "3" posts nothing, so the activity stays open until
		// back, restart or focus changes send message 100.
		Share mShare = (Share)(this.getIntent().getParcelableExtra("share"));
		String shareType = mShare.getType();
		if("0".equals(shareType)){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = mShare;
			handler.sendMessageDelayed(msg, 100);
		}else if("1".equals(shareType)){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = mShare;
			handler.sendMessageDelayed(msg, 100);
		}else if("2".equals(shareType)){
			Message msg = new Message();
			msg.what = 2;
			msg.obj = mShare;
			handler.sendMessageDelayed(msg, 100);
		}else if("3".equals(shareType)){
			Message msg = new Message();
			msg.what = 3;
			msg.obj = mShare;
			handler.sendMessageDelayed(msg, 100);
		}
	}
	
	/**
	 * Runs on the main looper. Message 100 can arrive more than once, for example from a listener
	 * and from a focus change, and each arrival repeats the finish and the flag reset.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Share mQq = (Share)msg.obj;
				FShare.shareToQQZone(context,mQq,qqZoneShareListener);
				break;
			case 1:
				Share mSina = (Share)msg.obj;
				FShare.shareToSinaWeibo(context,mSina,qqZoneShareListener);
				break;
			case 2:
				Share mWx = (Share)msg.obj;
				FShare.shareToWeixin(context,mWx);
				break;
			case 3:
				Share mPyq = (Share)msg.obj;
				FShare.shareToFriends(context,mPyq);
				break;
			case 100:
				FShareActivity.this.moveTaskToBack(true);
				FShareActivity.this.finish();
				FOperDBHeplper.setOpen("1");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each callback queues message 100 before any toast, so the activity closes whatever the
	 * outcome. The same listener is also handed to the Sina Weibo path.
	 */
	FShareListener qqZoneShareListener = new FShareListener() {
		@Override
		public void onFailed(String failedMsg) {
			handler.sendEmptyMessage(100);
			FToast.makeText(context, "分享失败，请再接再厉!");
		}
		@Override
		public void onComplete(String successMsg) {
			handler.sendEmptyMessage(100);
			FToast.makeText(context, "分享成功");
		}
		@Override
		public void onCancel() {
			handler.sendEmptyMessage(100);
		}
	};
	
	@Override
	public void onBackPressed() {
		handler.sendEmptyMessage(100);
		super.onBackPressed();
	}
	
	@Override
	protected void onRestart() {
		handler.sendEmptyMessage(100);
		super.onRestart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The counter is reset in onCreate. For example, focus gained, then lost when another app
		// opens, then gained on return makes the third call, which closes the activity.
		onFocusNum++;
		if(onFocusNum >= 3){
			handler.sendEmptyMessage(100);
		}
		Log.e("onWindowFocusChanged", "onWindowFocusChanged===============");
		super.onWindowFocusChanged(hasFocus);
	}
}
