/*
 * Confirms that the user owns the currently bound phone before unbinding it. The typed number must
 * match the stored user phone, a verification code is requested from the server, and the number
 * and code are then handed to ReBindPhoneActivity. The request is sent through IWUHttp with
 * mHandler, whose main-looper callback closes the loading dialog and passes the reply to
 * parseVerifyCode. A confirmed send starts a 90 second TimeCount. While it runs, mCountFlag (read
 * by getVerifyCode, the text watcher and the timer) blocks new requests and keeps the button gray.
 */
package com.BranoLia.android.quaranex.system;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.rentenia.system.ReBindPhoneActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证手机号
 * 
 * 
 */
public class UnBindPhoneActivity extends BaseActivity {
	/**
	 * Orange marks the get-code button as usable; gray marks it as unusable or counting down.
	 */
	private static final int RGB_ORANGE = Color.rgb(242, 126, 48);// 橙色
	private static final int RGB_GRAY = Color.rgb(150, 150, 150);// 灰色

	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private TextView tv_getVerifyCode = null;
	private EditText et_phone = null;
	private EditText et_verifyCode = null;
	private LinearLayout llayout_getVerifyCode = null;
	private TextView helpeTextView = null;  //帮助

	private TimeCount time = null;
	/**
	 * True while the resend countdown runs; it is set only after the server confirms a send and is
	 * cleared in TimeCount.onFinish.
	 */
	private boolean mCountFlag = false;
	/**
	 * The bound phone number, read once in initBasicData; every entered number is compared against
	 * it.
	 */
	private String userPhone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ss_bind_phone);
		init();

		AccountManagerActivity.showKeyboard(this, et_phone);
	}

	private void init() {
		initViews();
		initListeners();
		initBasicData();
	}

	private void initViews() {
		initTitle();
		// main_content
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verifyCode = (EditText) findViewById(R.id.et_verify_code);
		tv_getVerifyCode = (TextView) findViewById(R.id.tv_verify_text);
		llayout_getVerifyCode = (LinearLayout) findViewById(R.id.llayout_get_verify_code);
		helpeTextView = (TextView)findViewById(R.id.helpe_textview);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("解除绑定");
		commonTitleView.setRightBtnText("下一步");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextStep();
			}
		});

	}

	private void initListeners() {
		llayout_getVerifyCode.setOnClickListener(onClickListener);
		et_phone.addTextChangedListener(textWatcher);
		helpeTextView.setOnClickListener(onClickListener);
	}

	private void initBasicData() {
		userPhone = IWYUserInfo.getUserInfo().getPhone();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llayout_get_verify_code:
				getVerifyCode();
				onEnvent("1022");
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * 验证当前编辑框中手机号码是否为当前绑定的号码
	 */
	private boolean verifyPhone(String phone){
		// Checks run in order and only the first failure is toasted: empty, then bad format, then
		// a mismatch with userPhone; a null userPhone makes the last check fail.
		boolean flag = false;
		if (IWUCheck.isNullOrEmpty(phone)) {
			Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
		} else if (!IWUCheck.isRightFomatPhone(phone)) {
			Toast.makeText(this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (!phone.equals(userPhone)) {
			Toast.makeText(this, "您的手机号码不正确", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 获取验证码(校验查看是否绑定手机)
	 */
	private void getVerifyCode() {
		// Taps are ignored while the countdown runs.
		if (mCountFlag) {
			return;
		}

		final String phone = et_phone.getText().toString();
		if (verifyPhone(phone)) {
			// The dialog stays up until mHandler receives what 0 or what 14.
			showLoading(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "user");
			params.put("operation", "sendVCode");
			
			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			// Type is sent both as a parameter and inside the signature, so the two must stay in
			// step.
			String type = "1";
			
			params.put("uid", uid);
			params.put("token", token);
			params.put("type", type);
			params.put("val", phone);
			
			StringBuilder sb = new StringBuilder();
			// The signature input joins the four values with semicolons, including a trailing one,
			// before MD5; uid 42 and token tk give "42;tk;1;<phone>;". Changing the order or
			// separators changes the sign.
			sb.append(uid).append(";").append(token).append(";").append(type).append(";").append(phone).append(";");
			String sign = MD5Utils.toMD5(sb.toString());
			params.put("sign", sign);
			IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, 0);
		}
	}

	/**
	 * 解析返回的结果
	 * 
	 * @param info
	 */
	private void parseVerifyCode(String info) {
		// Replies that are not JSON or that lack result are dropped without any message.
		if (IWUCheck.isJsonFormat(info)) {
			try {
				JSONObject jsonObject = new JSONObject(info);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					
					switch (result) {
					// These codes and 0 all show the same failure toast; any other value shows
					// nothing.
					case -10:
					case -12:
					case -15:
					case 0:
						Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(context, "验证码已发送，请注意查看手机", Toast.LENGTH_SHORT).show();
						// Starts a countdown only if none is running, replacing any earlier
						// finished timer.
						if (!mCountFlag) {
							tv_getVerifyCode.setTextColor(RGB_GRAY);
							mCountFlag = true;
							time = null;
							time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
							time.start();// 开始计时
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	private void nextStep(){
		String phone = et_phone.getText().toString();
		// Only checks that a code was typed; the code itself is forwarded as an extra for the next
		// screen.
		if (verifyPhone(phone)) {
			String verifyCode = et_verifyCode.getText().toString();
			if(IWUCheck.isNullOrEmpty(verifyCode)){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(context, ReBindPhoneActivity.class);
				intent.putExtra("oldphone", phone);
				intent.putExtra("vcode", verifyCode);
				startActivity(intent);
			}
		}
	}

	/**
	 * Drives the resend countdown shown on the button text; its callbacks run on the thread that
	 * created it, here the main looper via mHandler.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables requests, and restores orange only if the field still holds a valid
			// number, which matches the text watcher rule.
			mCountFlag = false;
			tv_getVerifyCode.setText("获取验证码");
			String phone = et_phone.getText().toString().trim();

			if (IWUCheck.isRightFomatPhone(phone)) {
				tv_getVerifyCode.setTextColor(RGB_ORANGE);
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds by integer division, so 45600 ms displays "45s后重新获取".
			String time = millisUntilFinished / 1000 + "";
			time += "s后重新获取";
			tv_getVerifyCode.setText(time);
		}
	}

	/**
	 * 监听手机号输入，更新获取验证码按钮颜色
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phone = et_phone.getText().toString().trim();

			// Stays gray during the countdown even for a valid number, so the colour never invites
			// a tap that getVerifyCode would ignore.
			if (!mCountFlag && IWUCheck.isRightFomatPhone(phone)) {
				tv_getVerifyCode.setTextColor(RGB_ORANGE);
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
	};

	/**
	 * 接收返回的数据
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 0 carries the server reply in msg.obj and what 14 reports a network failure;
			// both close the loading dialog.
			switch (msg.what) {
			case 0:
				hideLoading();
				// String.valueOf avoids a cast and yields the text "null" when obj is missing.
				String obj = String.valueOf(msg.obj);
				parseVerifyCode(obj);
				break;
			case 14:
				hideLoading();
				IWUToast.makeText(context, "网络连接异常");
				break;
			}
		}
	};

	private IWUProgressDialog mLoginDiag = null;

	private void showLoading(Context context) {
		if (mLoginDiag == null) {
			mLoginDiag = new IWUProgressDialog(context);
		}
		mLoginDiag.show();
	}

	private void hideLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			// Clearing the reference makes the next showLoading build a fresh dialog.
			mLoginDiag = null;
		}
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
		// Cancelling stops onTick and onFinish from touching views after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 返回当前页面pageid,进行统计
	 */
	@Override
	protected String getPageId() {
		return "108";
	}

}
