/*
 * Binds a new phone number to the account after the old one was verified, using the old number and
 * its code passed in the intent. The user requests an SMS code for the new number, which starts a
 * 90-second countdown that blocks further requests, then saves with the new number and code. Both
 * requests are signed with an MD5 of their values joined by semicolons and answer on one
 * main-thread handler, told apart by message code 0 or 1. A successful rebind writes the new phone
 * to the stored user info and closes the screen.
 */
package com.rentenia.system;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

/** 重新绑定手机：解除绑定(UnBindPhoneActivity)验证旧手机后，绑定新的手机号 */
public class ReBindPhoneActivity extends BaseActivity {
	private CommonTitleView commonTitleView = null;
	private TextView tv_getVerifyCode = null;//获取验证码按钮
	private EditText et_phone = null;
	private EditText et_verifyCode = null;

	private TimeCount time = null;	//倒计时 
	/**
	 * Set only when the server confirms a code was sent, and cleared when the timer finishes;
	 * while true, code requests are ignored and the button stays gray.
	 */
	private boolean mCountFlag = false;	//是否正在倒计时
	private static final int RGB_ORANGE = Color.rgb(242, 126, 48); 
	private static final int RGB_GRAY = Color.rgb(150, 150, 150);
	private String oldPhone = null;
	private String oldVCode = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before calling the base onCreate, so the views exist for any
		// lookup made during it.
		this.setContentView(R.layout.bind_phone_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		et_phone = (EditText) findViewById(R.id.phone_edittext);
		et_verifyCode = (EditText) findViewById(R.id.verify_code_edittext);
		tv_getVerifyCode = (TextView) findViewById(R.id.get_verify_code_textview);
	}
	
	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("绑定手机");
		commonTitleView.setRightBtnText("保存");
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			public void onLeftBtnClick() {
				ReBindPhoneActivity.this.finish();
			}

			public void onRightBtnClick() {
				reBindPhone();
			}
		});
	}
	
	@Override
	protected void initListener() {
		tv_getVerifyCode.setOnClickListener(onClickListener);
		et_phone.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		// Either extra may be absent, leaving the field null; it is still sent and joined into the
		// rebind signature, where Java string concatenation writes it as "null".
		oldPhone = intent.getStringExtra("oldphone");
		oldVCode = intent.getStringExtra("vcode");
	}
	
	/**
	 * 验证手机号是否符合要求
	 * 
	 * @param phone
	 */
	private boolean verifyPhone(String phone) {
		boolean ret = true;
		
		// The empty check runs first, so the user sees exactly one message: either the number is
		// missing or its format is bad.
		if (CheckHelper.isNullOrEmpty(phone)) {
			ToastHelper.makeText(context, "请输入您的手机号码");
			ret = false;
		} else {
			if (!CheckHelper.isRightFomatPhone(phone)) {
				ToastHelper.makeText(context, "手机号码格式不正确，请重新输入");
				ret = false;
			}
		}		
		
		return ret;
	}
	
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// Taps during a running countdown do nothing.
		if(!mCountFlag) {
			String phone = et_phone.getText().toString();
			if (verifyPhone(phone)) {
				showLoading(context);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "user");
				params.put("operation", "sendVCode");

				String uid = PrefUtil.getUid();
				String token = PrefUtil.getToken();
				String type = "1";
				params.put("uid", uid);
				params.put("token", token);
				params.put("type", type + "");
				params.put("val", phone);	
				
				// The digest covers uid, token, type and phone in this order, each followed by a
				// semicolon; for example, uid 7, token abc and phone P give "7;abc;1;P;".
				// Reordering or dropping a part changes the sign.
				String args = uid + ";" + token + ";" + type + ";" + phone + ";";
				String sign = MD5Utils.toMD5(args);
				params.put("sign", sign);

				HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, mHandler, 0);
			}
		}
	}
	
	/**
	 * 解析获取验证码返回的json
	 * 
	 * @param json
	 */
	private void parseVerifyCode(String json) {
		if (!CheckHelper.isNullOrEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);

				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						ToastHelper.makeText(context, "验证码已发送，请注意查看手机");
						// The guard keeps a second success reply from starting another timer while
						// one is running.
						if(!mCountFlag) {
							tv_getVerifyCode.setTextColor(RGB_GRAY);
							mCountFlag = true;
							
							time = null;
							// 90000 ms in total with 1000 ms ticks gives a 90-second countdown
							// updated once per second.
							time = new TimeCount(90000, 1000);	
							time.start();
						}
						break;
					case 0:
					// The listed failure codes share one message; any other result value, or a
					// reply without a result, shows nothing.
					case -10:
					case -12:
					case -15:
						ToastHelper.makeText(context, "发送失败，请稍后重试");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重新绑定手机
	 */
	private void reBindPhone() {
		String phone = et_phone.getText().toString();
		String verifyCode = et_verifyCode.getText().toString();
		
		// Checks run in this order: number present, code present, then number format. Only the
		// first failing check is reported, and no request is sent.
		if (CheckHelper.isNullOrEmpty(phone)) {
			ToastHelper.makeText(context, "请输入您的手机号码");
		} else {
			if (CheckHelper.isNullOrEmpty(verifyCode)) {
				ToastHelper.makeText(context, "请输入验证码");
			} else {
				if (!CheckHelper.isRightFomatPhone(phone)) {
					ToastHelper.makeText(context, "手机号码格式不正确，请重新输入");
				} else {
					showLoading(context);
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "boundNewPhone");

					String uid = PrefUtil.getUid();
					String token = PrefUtil.getToken();
					// The old number and code from the intent go out as oldPhone and oldVCode; the
					// field values go out as phone and vcode.
					String newPhone = oldPhone;
					String newVCode = oldVCode;
					params.put("uid", uid);
					params.put("token", token);
					params.put("oldPhone", newPhone);	
					params.put("oldVCode", newVCode);	
					params.put("phone", phone);	
					params.put("vcode", verifyCode);	
					
					
					// The signed string is uid;token;oldPhone;oldVCode;phone;vcode; with a
					// trailing semicolon, in the same order as the params above.
					String args = uid + ";"  + token + ";" + newPhone + ";" + newVCode + ";" + phone + ";" + verifyCode + ";";
					String sign = MD5Utils.toMD5(args) ;
					params.put("sign", sign);

					HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, mHandler, 1);
				}
			}
		}
	}

	/**
	 * 解析重新绑定手机之后返回的json
	 * 
	 * @param json
	 */
	private void parseReBindJson(String json) {
		if (!CheckHelper.isNullOrEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);

				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						ToastHelper.makeText(context, "重新绑定成功");
						// The number is read from the field again when the reply arrives, so an
						// edit made while the request was in flight is what gets stored.
						String phone = et_phone.getText().toString();
						ContentValues values = new ContentValues();
						values.put("phone", phone);
						UserInfo.updateUserInfo(values);
						finish();
						break;
					// Every result other than 1 is a failure; a reply that has no result key shows
					// no message at all.
					default:ToastHelper.makeText(context, "重新绑定失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.makeText(context, "重新绑定失败");
			}
		} else {
			ToastHelper.makeText(context, "重新绑定失败");
		}
	}
	

	
	
	/**
	 * 界面总消息处理Handler
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);	
			
			switch(msg.what) {
				case 0:
					hideLoading();
					// String.valueOf turns a null obj into the text "null", which fails JSON
					// parsing: the code-request path then only prints the error, while the rebind
					// path shows the failure toast.
					String resultJson = String.valueOf(msg.obj);
					
					parseVerifyCode(resultJson);
					
					break;
				case 1:
					hideLoading();
					String rebindJson = String.valueOf(msg.obj);
					
					parseReBindJson(rebindJson);
					
					break;
				// Both requests report network errors here, so the spinner is hidden whichever one
				// was running.
				case HttpHelper.NET_ERROR:
					hideLoading();
					ToastHelper.makeText(context, "网络连接异常");
					break;
					
			}
		};
	};
	

	
	/*
	 * 界面内点击事件监听器
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.get_verify_code_textview:
					getVerifyCode();
					break;
			}
		}
	};

	
	/*
	 * 手机号码变化监听器
	 */
	TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String phoneNumber = et_phone.getText().toString().trim();
			
			// The button turns orange only when no countdown is running and the trimmed number has
			// a valid format; otherwise it is gray.
			if(!mCountFlag && CheckHelper.isRightFomatPhone(phoneNumber)) {
				tv_getVerifyCode.setTextColor(RGB_ORANGE);
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY);
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

		public void afterTextChanged(Editable s) {}
	};
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			// Clearing the flag re-enables code requests; the color is recomputed from the current
			// number, the same way the text watcher does it.
			mCountFlag = false;
			tv_getVerifyCode.setText("获取验证码");			
			
			String phoneNumber = et_phone.getText().toString().trim();
			if(CheckHelper.isRightFomatPhone(phoneNumber)) {
				tv_getVerifyCode.setTextColor(RGB_ORANGE);
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY);
			}
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder; for example, 45500 ms left shows "45s后重新获取".
			String ts = millisUntilFinished / 1000 + "";
			ts += "s后重新获取";
			tv_getVerifyCode.setText(ts);
		}
	}
	
	private void showLoading(Context ctx){
		IwyProgress.getInstance().showProgress(ctx, "");
	}

	private void hideLoading(){
		IwyProgress.getInstance().dismissProgress();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the timer so no tick or finish callback touches views after the activity is
			// gone.
			time.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected String getPageId() {
		// No page id is given to the base class for this screen.
		return null;
	}
}
