/*
 * Runs the first step of unbinding a phone: the user enters the current number, requests an SMS
 * code, and moves on to ReBindPhoneActivity carrying the number and the typed code. The get-code
 * button is enabled only while exactly 11 characters are typed. A valid request goes out through
 * HttpHelper with what 0, and the handler passes the reply to parseGetVerifyCode, which stores any
 * returned code and starts a 90-second TimeCount. countFlag and timeCount are shared by the
 * parser, the timer and onDestroy, so a repeat request during a countdown does not start a second
 * timer.
 */
package com.rentenia.system;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.start.TextChangedListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 解除绑定
 */
public class UnBindPhoneActivity extends BaseActivity {
	
	private static final int RGB_ORANGE = Color.rgb(242,126, 48) ;
	private static final int RGB_GRAY = Color.rgb(150, 150, 150) ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bind_phone_activity_view) ;
		
		super.onCreate(savedInstanceState) ;
	}

	@Override
	protected void initViews() {
		List<Integer> list = new ArrayList<Integer>() ;
		list.add(R.id.get_verify_code_textview) ;
		list.add(R.id.helpe_textview) ;
		
		for (Integer integer:list) {
			findViewById(integer).setOnClickListener(listener) ;
		}
		
		// The button starts disabled and is enabled only by TextChgListener once 11 characters are
		// entered.
		getVerifyTextView = (TextView) findViewById(R.id.get_verify_code_textview) ;
		getVerifyTextView.setEnabled(false) ;
		((EditText) findViewById(R.id.phone_edittext)).addTextChangedListener(new TextChgListener()) ;
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view) ;
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("解除绑定") ;
		titleView.setRightBtnText("下一步") ;
		
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
			public void onLeftBtnClick() {
				onBackPressed();
			}
			
			public void onRightBtnClick() {
				nextStep() ;
			}
		});
	}
	
	private TextView getVerifyTextView = null ;
	/**
	 * Holds the code returned by the last successful send; it stays null until then, and nextStep
	 * compares the typed code against it.
	 */
	private String serverVerifyCode = null ;
	
	OnClickListener listener = new OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.get_verify_code_textview:
				getVerityCode() ;
				break;

			default:
				break;
			}
		}
	};
	
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				parseGetVerifyCode(String.valueOf(msg.obj)) ;
				break;
	
			default:
				break;
			}
		};
	};
	
	/**
	 * True while a countdown is running; it is set in parseGetVerifyCode and cleared in
	 * TimeCount.onFinish.
	 */
	private boolean countFlag = false ;
	
	/****************************** 发送验证码 **************************************/
	private boolean isCheckOk(String phone) {
		// An empty number or a wrong format shows its own message and returns false. Only a number
		// that passes both checks hides the banner and returns true.
		boolean ret = false ;
		if(CheckHelper.isNullOrEmpty(phone)) {
			showError(true, "手机号码不能为空");
		} else {
			boolean isOk = CheckHelper.isRightFomatPhone(phone) ;
			if(!isOk) {
				showError(true, "手机号码格式不正确");
			} else {
				ret = true ;
				showError(false, null);
			}
		}
		
		return ret ;
	}
	
	private void showError(boolean isVisibility, String show) {
		// INVISIBLE keeps the banner's space in the layout. The text is replaced only when the
		// banner is shown.
		findViewById(R.id.error_layout).setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
		if(isVisibility) {
			((TextView) findViewById(R.id.error_textview)).setText(show);
		}
	}
	
	
	private TimeCount timeCount = null ;
	
	private void startTimeCount() {
		// 90 000 ms in total with a tick every 1000 ms, so the label counts down roughly once per
		// second.
		timeCount = new TimeCount(90 * 1000, 1000) ;
		timeCount.start();
	}
	
	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			// Cancelling stops onTick and onFinish from touching the views after the activity is
			// destroyed.
			timeCount.cancel();
		}
		super.onDestroy();
	}
	
	
	private void getVerityCode() {
		String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString() ;
		
		if(isCheckOk(phoneNum)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "user");
			params.put("operation", "sendVCode");
			
			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			String type = "1";
			// Time in whole seconds; the same string goes both into "rtime" and into the
			// signature.
			String rtime = System.currentTimeMillis() / 1000 + "";
			params.put("uid", uid);
			params.put("token", token);
			params.put("type", type);
			params.put("val", phoneNum);
			params.put("rtime", rtime);
			// The signature is the MD5 of the fields joined by ";" with a trailing ";". For
			// example, uid "7", token "t", type "1", phone "13800000000" and rtime "100" give
			// "7;t;1;13800000000;100;".
			params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + type + ";" + phoneNum + ";" + rtime + ";"));
			params.put("channelId", PrefUtil.getChannelId());
			params.put("version", PrefUtil.getVersionName());
			params.put("mac", PrefUtil.getMac());
			HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
		}
	}
	
	private void parseGetVerifyCode(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json) ;
			// A missing or null "result" shows nothing. Malformed JSON is caught below and only
			// printed, so the user sees no message in either case.
			if(!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result") ;
				switch (result) {
				case 1:
					ToastHelper.makeText(context, "验证码已发送，请注意查看手机") ;
					if(!jsonObject.isNull("vcode")) {
						serverVerifyCode = jsonObject.getString("vcode") ;
					}
					
					// A second successful request while counting down keeps the running timer
					// instead of starting another.
					if(!countFlag) {
						countFlag = true ;
						startTimeCount() ;
					}
					break;
				// Any result other than 1 counts as a failed send.
				default:
					showError(true, "发送失败，请稍后重试");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/****************************** 下一步 **************************************/
	private void nextStep() {
		String phone = ((EditText) findViewById(R.id.phone_edittext)).getText().toString() ;
		
		boolean checkOk = isCheckOk(phone) ;
		if(checkOk) {
			String verifyCode = ((EditText) findViewById(R.id.verify_code_edittext)).getText().toString() ;
			// Checks run in order: phone, then empty code, then mismatch. When no code came back
			// from the server, serverVerifyCode is null, so any non-empty code is accepted and
			// passed on as "vcode".
			if(CheckHelper.isNullOrEmpty(verifyCode)) {
				showError(true, "请输入验证码");
			} else if(!CheckHelper.isNullOrEmpty(serverVerifyCode) && !serverVerifyCode.equals(verifyCode)) {
				showError(true, "请输入正确的验证码") ;
			} else {
				Intent intent = new Intent(context, ReBindPhoneActivity.class) ;
				intent.putExtra("oldphone", phone) ;
				intent.putExtra("vcode", verifyCode) ;
				startActivity(intent) ;
			}
		}
	}
	
	
	/****************************** 输入11位手机号后才可获取验证码 **************************************/
	class TextChgListener extends TextChangedListener{
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			String phone = s.toString() ;
			// Only the length is tested here; the number's format is checked by isCheckOk when the
			// button is clicked.
			if(phone.length() == 11) {
				getVerifyTextView.setTextColor(RGB_ORANGE) ;
				getVerifyTextView.setEnabled(true) ;
			} else {
				getVerifyTextView.setTextColor(RGB_GRAY) ;
				getVerifyTextView.setEnabled(false) ;
			}
		}
	}
	
	
	/*********************************** 定时器 *******************************************/
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining milliseconds are cut to whole seconds, so 45 500 ms left shows "45s"
			// followed by the retry text.
			String text = millisUntilFinished / 1000 + "";
			text += "s后重新获取" ;
			getVerifyTextView.setText(text);
			getVerifyTextView.setTextColor(RGB_GRAY) ;
			getVerifyTextView.setEnabled(false) ;
		}

		@Override
		public void onFinish() {
			// After the countdown the button is enabled again. It is coloured orange only if the
			// current number passes the format check, and gray otherwise.
			countFlag = false ;
			getVerifyTextView.setText("获取验证码") ;
			getVerifyTextView.setEnabled(true) ;
			String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString() ;
			
			getVerifyTextView.setTextColor(CheckHelper.isRightFomatPhone(phoneNum) ? RGB_ORANGE : RGB_GRAY) ;
		}
	}
	
	
}
