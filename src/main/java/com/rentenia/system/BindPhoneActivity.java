/*
 * Lets the user bind a phone number to the account in two requests. Typing an 11-character number
 * enables the get-code button; getVerifyCode checks the format and sends a signed sendVCode
 * request. Its reply (what 0) stores any returned code and starts a 90-second countdown that keeps
 * the button disabled. The title's right button runs bindPhone, which sends a boundPhone request
 * (what 1); on result 1 the number is saved to UserInfo and the activity finishes. countFlag and
 * timeCount are shared by the reply parser, the timer and onDestroy.
 */
package com.rentenia.system;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.start.AccountAppealActivity;
import com.rentenia.start.TextChangedListener;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** 绑定手机 */
public class BindPhoneActivity extends BaseActivity {

	/** 橙色 */
	private static final int RGB_ORANGE = Color.rgb(242, 126, 48);
	/** 灰色 */
	private static final int RGB_GRAY = Color.rgb(150, 150, 150);

	/**
	 * The get-code button; both TextChgListener and TimeCount write its enabled state and colour,
	 * so whichever runs last decides what the user sees.
	 */
	private TextView getVerifyTextView = null;
	/**
	 * Set only from a successful sendVCode reply that carries a vcode field; while it stays null
	 * or empty, bindPhone skips the local code comparison.
	 */
	private String serverVerifyCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bind_phone_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The timer is null if no code was ever sent; cancelling it stops onTick and onFinish from
		// touching views after the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.id.get_verify_code_textview);
		list.add(R.id.helpe_textview);

		for (Integer id : list) {
			findViewById(id).setOnClickListener(this.listener);
		}
		this.getVerifyTextView = (TextView) findViewById(R.id.get_verify_code_textview);
		// Starts disabled and becomes usable only once the phone field holds exactly 11
		// characters.
		this.getVerifyTextView.setEnabled(false);
		EditText phoneNumEditText = (EditText) findViewById(R.id.phone_edittext);
		phoneNumEditText.addTextChangedListener(new TextChgListener());
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("绑定手机");
		commonTitleView.setRightBtnText("保存");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				bindPhone();
			}

			@Override
			public void onLeftBtnClick() {
				BindPhoneActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Returns true only for a non-empty number that CheckHelper accepts as a phone format; as a
	 * side effect it shows the matching error, or hides the error layout so a stale message
	 * clears.
	 */
	private boolean isCheckOk(String phoneNum) {
		boolean flag = false;
		if (CheckHelper.isNullOrEmpty(phoneNum)) {
			showError(true, "请先输入手机号码");
		} else {
			flag = CheckHelper.isRightFomatPhone(phoneNum);
			if (!flag) {
				showError(true, "手机号码格式不正确");
			} else {
				showError(false, null);
			}
		}
		return flag;
	}

	/**
	 * Hides with INVISIBLE rather than GONE, so the layout keeps its space; the text is replaced
	 * only when showing, which lets callers pass null when hiding.
	 */
	private void showError(boolean b, String errorText) {
		findViewById(R.id.error_layout).setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		if (b) {
			((TextView) findViewById(R.id.error_textview)).setText(errorText);
		}
	}

	/**
	 * Shared by both ids registered in initViews; any other view id falls through to the default
	 * branch.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取验证码
			case R.id.get_verify_code_textview:
				getVerifyCode();
				break;
			case R.id.helpe_textview:
				startActivity(new Intent(context, AccountAppealActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing beyond showing an error when isCheckOk fails; otherwise the reply comes back to
	 * handler with what 0.
	 */
	private void getVerifyCode() {
		String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString();
		if (isCheckOk(phoneNum)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "user");
			params.put("operation", "sendVCode");

			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			String type = "1";
			// Seconds rather than milliseconds, e.g. 1234567 ms becomes "1234".
			String rtime = String.valueOf(System.currentTimeMillis() / 1000);

			params.put("uid", uid);
			params.put("token", token);
			params.put("type", type);
			params.put("val", phoneNum);
			params.put("rtime", rtime);
			// The digest covers uid, token, type, number and rtime joined by ";" with a trailing
			// ";", so changing the order or separators changes the sign value.
			params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + type + ";" + phoneNum + ";" + rtime + ";"));
			params.put("channelId", PrefUtil.getChannelId());
			params.put("version", PrefUtil.getVersionName());
			params.put("mac", PrefUtil.getMac());

			HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
		}
	}

	/**
	 * Bound to the main looper so the parse methods can update views directly; what 0 is the code
	 * reply, 1 the bind reply, and any other value except NET_ERROR is ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				parseGetVerifyCode(String.valueOf(msg.obj));
				break;
			case 1:
				parseBindPhone(String.valueOf(msg.obj));
				break;
			// 网络异常
			case HttpHelper.NET_ERROR:
				ToastHelper.makeText(context, "网络异常，请稍候再试");
				break;
			}
		};
	};

	/**
	 * If "result" is missing or null, nothing happens; a non-1 result shows a send failure, and
	 * malformed JSON is only logged, so the user sees no message.
	 */
	private void parseGetVerifyCode(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					ToastHelper.makeText(context, "验证码已发送，请注意查看手机");
					if (!jsonObject.isNull("vcode")) {
						this.serverVerifyCode = jsonObject.getString("vcode");
					}
					// 开始计时
					if (!this.countFlag) {
						// Guards against starting a second timer while one runs;
						// TimeCount.onFinish resets it so a later reply can start a new countdown.
						this.countFlag = true;
						startTimeCount();
					}
					break;
				default:
					showError(true, "发送失败，请稍后重试");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order: phone format, empty code, then a mismatch with the stored server code
	 * (only when one was stored); only if all pass is the request sent, with its reply arriving as
	 * what 1.
	 */
	private void bindPhone() {
		String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString();
		String verifyCode = ((EditText) findViewById(R.id.verify_code_edittext)).getText().toString();
		if (isCheckOk(phoneNum)) {
			if (CheckHelper.isNullOrEmpty(verifyCode)) {
				showError(true, "请输入验证码");
			} else if (!CheckHelper.isNullOrEmpty(this.serverVerifyCode) && !this.serverVerifyCode.equals(verifyCode)) {
				showError(true, "请输入正确的验证码");
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "user");
				params.put("operation", "boundPhone");
				params.put("uid", PrefUtil.getUid());
				params.put("phone", phoneNum);
				params.put("vcode", verifyCode);
				HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 1);
			}
		}
	}

	private void parseBindPhone(String result) {
		// The bind reply is read as a bare integer, not JSON, e.g. "-40" shows the already-bound
		// message and "1" saves and finishes.
		int resultCode = Integer.valueOf(result);
		switch (resultCode) {
		case -20:
			// 验证码已过期或不存在，请重新输入
			showError(true, "验证码已过期或不存在，请重新输入");
			break;
		case -30:
			// 手机与验证码不一致
			showError(true, "手机与验证码不一致");
			break;
		case -40:
			// 该手机号已被绑定
			showError(true, "该手机号已被绑定");
			break;
		case 1:
			// 绑定成功
			ToastHelper.makeText(context, "手机绑定成功");

			// 保存绑定的手机号
			String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString();
			// The number is read from the field when the reply arrives, so it is whatever the
			// field holds at that moment.
			ContentValues values = new ContentValues();
			values.put("phone", phoneNum);
			UserInfo.updateUserInfo(values);

			// 结束
			finish();
			break;
		default:
			showError(true, "绑定失败，请稍后重试");
			break;
		}
	}

	/**
	 * Tests only the length, e.g. a 7-character entry disables the button; the format itself is
	 * checked on click by isCheckOk, and during a countdown the next onTick disables the button
	 * again.
	 */
	class TextChgListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String phone = s.toString();
			if (phone.length() == 11) {
				getVerifyTextView.setTextColor(RGB_ORANGE);
				getVerifyTextView.setEnabled(true);
			} else {
				getVerifyTextView.setTextColor(RGB_GRAY);
				getVerifyTextView.setEnabled(false);
			}
		}
	}

	private TimeCount timeCount = null;

	private void startTimeCount() {
		// Counts down 90000 ms in 1000 ms ticks.
		timeCount = new TimeCount(90000, 1000);
		timeCount.start();
	}

	private boolean countFlag = false;

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 45500 ms remaining shows "45s后重新获取".
			String text = String.valueOf(millisUntilFinished / 1000) + "s后重新获取";
			getVerifyTextView.setText(text);
			getVerifyTextView.setTextColor(RGB_GRAY);
			getVerifyTextView.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Re-enables the button whatever the field holds, but colours it orange only if the
			// current text passes the format check.
			countFlag = false;
			getVerifyTextView.setText("获取验证码");
			getVerifyTextView.setEnabled(true);

			String phoneNum = ((EditText) findViewById(R.id.phone_edittext)).getText().toString();

			getVerifyTextView.setTextColor(CheckHelper.isRightFomatPhone(phoneNum) ? RGB_ORANGE : RGB_GRAY);
		}
	}
}
