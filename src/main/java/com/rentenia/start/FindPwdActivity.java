/*
 * Lets a user request password recovery by entering an account name and a phone number or email
 * address bound to it. On each edit, text watchers validate both fields, show a tick or error
 * icon, and enable the find button only when both pass. Focus changes show each field's clear
 * icon. findPasswd encrypts the name, classifies the contact value into findType, signs the
 * request and sends it. The main-thread handler hands the reply to handleResult, whose messages
 * depend on that same findType, and every message appears in one shared error area.
 */
package com.rentenia.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class FindPwdActivity extends BaseActivity {

	/**
	 * emailEditText takes either a phone number or an email address; its clear and status icons
	 * use the passwd_* ids.
	 */
	private EditText userNameEditText = null, emailEditText = null;
	private Button findPasswdBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_pwd_activity_view);
		super.onCreate(savedInstanceState);
		// Registers this activity at index 0 of the shared ActivtiStack.
		ActivtiStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews() {

		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.username_clear_imageview);
		list.add(R.id.passwd_clear_imageview);
		list.add(R.id.find_passwd_btn);
		list.add(R.id.appeal_textview);

		for (Integer viewId : list) {
			findViewById(viewId).setOnClickListener(listener);
		}

		userNameEditText = (EditText) findViewById(R.id.username_edittext);
		emailEditText = (EditText) findViewById(R.id.email_edittext);

		// Prefills the account from the stored userName preference; an absent value gives an empty
		// field.
		userNameEditText.setText(PrefUtil.instance().getPref("userName", ""));

		findPasswdBtn = (Button) findViewById(R.id.find_passwd_btn);
		// Starts disabled; only the text watchers enable it, once both fields validate.
		findPasswdBtn.setEnabled(false);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = ((CommonTitleView) findViewById(R.id.commom_title_view));
		commonTitleView.setLeftBtnText("登录");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("忘记密码");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				FindPwdActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
		FocusListener focusListener = new FocusListener();
		userNameEditText.setOnFocusChangeListener(focusListener);
		emailEditText.setOnFocusChangeListener(focusListener);

		userNameEditText.addTextChangedListener(new UserNameTextChangeListener());
		emailEditText.addTextChangedListener(new TelAndEmailTextChangeListener());
	}

	/**
	 * 检查用户名
	 */
	private boolean checkUserName(String uName, String errorMsg, boolean isShowToast) {
		RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		// Fails on null, empty or fewer than 6 characters. With isShowToast false, a failure
		// leaves the error area untouched, but a pass always hides it, even when it shows the
		// other field's message.
		if (CheckHelper.isNullOrEmpty(uName) || uName.length() < 6) {
			if (isShowToast) {
				errorLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_textview)).setText(errorMsg);
			}
			return false;
		}
		errorLayout.setVisibility(View.INVISIBLE);
		return true;
	}
	
	/**
	 * 检查手机号或邮箱
	 */
	private boolean checkTelAndEmail(String telAndEmail, String errorMsg, boolean isShowToast) {
		RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		// Passes if the value is a valid email or a phone number in the accepted format; a pass
		// hides the error area whatever isShowToast is.
		if (CheckHelper.verifyEmail(telAndEmail) || CheckHelper.isRightFomatPhone(telAndEmail)) {
			errorLayout.setVisibility(View.INVISIBLE);
			return true;
		}
		if (isShowToast) {
			errorLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_textview)).setText(errorMsg);
		}
		return false;
	}

	/**
	 * 显示错误信息
	 */
	private void showErrorMsg(boolean show, String errorMsg) {
		findViewById(R.id.error_layout).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.error_textview)).setText(show ? errorMsg : "");
	}

	/**
	 * 设置 找回密码 按钮状态
	 */
	private void setFindPasswdBtnEnabled(boolean isUserNameOk, boolean isTelAndEmailOk) {
		// The enabled state paints colour c1 and the disabled state c9, both from the prinevo
		// resource set.
		findPasswdBtn.setEnabled(isUserNameOk && isTelAndEmailOk);
		findPasswdBtn.setClickable(isUserNameOk && isTelAndEmailOk);
		findPasswdBtn.setBackgroundColor(isUserNameOk && isTelAndEmailOk ? getResources().getColor(com.prinevo.sdk.util.R.color.c1) : getResources().getColor(com.prinevo.sdk.util.R.color.c9));
	}

	/**
	 * 找回密码
	 */
	private void findPasswd() {
		String userName = userNameEditText.getText().toString();
		String telAndEmail = emailEditText.getText().toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "forgotPassword");
		try {
			// Only the account name is encrypted; the phone or email is sent as typed in val.
			userName = DES.encryptDES(userName);
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMsg(true, "找回密码失败，请稍候再试");
			return;
		}
		params.put("username", userName);
		params.put("val", telAndEmail);
		// Phone is tested first, so a value accepted by both checks counts as phone (1). If
		// neither matches, findType keeps its previous value, 0 on a fresh page.
		if (CheckHelper.isRightFomatPhone(telAndEmail)) {
			findType = 1;
		} else if (CheckHelper.verifyEmail(telAndEmail)) {
			findType = 2;
		}

		String rTime = System.currentTimeMillis() / 1000 + "";

		String sign = userName + ";" + findType + ";" + telAndEmail + ";" + rTime + ";";

		params.put("type", findType + "");
		params.put("rtime", rTime);
		params.put("sign", MD5Utils.toMD5(sign));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());

		// Unlike account creation, this request goes to PATH_APP_CONTENT_URL.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * Runs on the main looper so handleResult and the error branch can update views.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				handleResult(String.valueOf(msg.obj));
				break;
			// A network failure reuses the generic failure message.
			case HttpHelper.NET_ERROR:
				showErrorMsg(true, "找回密码失败，请稍候再试");
				break;
			}
		};
	};
	/**
	 * 1：手机号；2：邮箱
	 */
	int findType = 0;

	/**
	 * 处理 结果
	 */
	private void handleResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A reply whose result field is missing or null is treated as server busy.
			if (jsonObject.isNull("result")) {
				showErrorMsg(true, "服务器繁忙，请稍候再试");
			} else {
				int resultCode = jsonObject.getInt("result");
				switch (resultCode) {
				case 1:
					// Success shows a toast naming phone or email according to findType and clears
					// the error area; the page stays open.
					ToastHelper.makeText(context, findType == 1 ? "密码已发送到您绑定的手机，请注意查收" : "密码已发送到您绑定的邮箱，请注意查收");
					showErrorMsg(false, "");
					break;
				case -12:
				case -10:
				case 0:
					showErrorMsg(true, "找回密码失败，请稍候再试");
					break;
				case -20: // 帐号不存在
					showErrorMsg(true, "帐号不存在");
					break;
				case -30: // 与绑定的手机号或邮箱不符
					// The wording follows findType, so type 2 and also 0 get the email message.
					showErrorMsg(true, findType == 1 ? "与绑定的手机号不符" : "与绑定的邮箱地址不符");
					break;
				// Any unlisted code, positive or negative, is reported as server busy.
				default:
					showErrorMsg(true, "服务器繁忙，请稍候再试");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMsg(true, "找回密码失败，请稍候再试");
		}
	}

	class FocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Each clear icon is visible only while its own field has focus.
			switch (v.getId()) {
			case R.id.email_edittext:
				findViewById(R.id.passwd_clear_imageview).setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
				break;
			case R.id.username_edittext:
				findViewById(R.id.username_clear_imageview).setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
				break;
			}
		}

	}

	class UserNameTextChangeListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Name errors show at once while typing; the contact field is then checked silently so
			// its message does not replace this one.
			boolean isOk = checkUserName(s.toString(), "请输入 6～18位（数字、英文）的账号", true);

			findViewById(R.id.username_check_status_imageview).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.username_check_status_imageview)).setImageResource(isOk ? R.drawable.check_ok : R.drawable.error);

			if (isOk) {// 用户名验证成功
				boolean telAndEmailOk = checkTelAndEmail(emailEditText.getText().toString(), "请输入 11位数字的手机号或请输入正确的邮箱地址", false);
				setFindPasswdBtnEnabled(isOk, telAndEmailOk);
			} else {
				setFindPasswdBtnEnabled(isOk, false);
			}
		}
	}

	class TelAndEmailTextChangeListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Contact errors show at once; the name is then re-checked silently, so a valid name
			// does not add its own message.
			boolean isOk = checkTelAndEmail(s.toString(), "请输入 11位数字的手机号或请输入正确的邮箱地址", true);

			findViewById(R.id.passwd_check_status_imageview).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.passwd_check_status_imageview)).setImageResource(isOk ? R.drawable.check_ok : R.drawable.error);

			if (isOk) { // 手机号或邮箱验证成功
				boolean userNameIsOk = checkUserName(userNameEditText.getText().toString(), "请输入 6～18位（数字、英文）的账号", false);
				setFindPasswdBtnEnabled(userNameIsOk, isOk);
			} else {
				setFindPasswdBtnEnabled(isOk, false);
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.username_clear_imageview:
				// setText("") fires the field's text watcher, which marks the field invalid and
				// disables the find button.
				userNameEditText.setText("");
				break;
			case R.id.passwd_clear_imageview:
				emailEditText.setText("");
				break;
			case R.id.find_passwd_btn:
				findPasswd();
				break;
			case R.id.appeal_textview:
				// Opens AccountAppealActivity without passing any extras.
				startActivity(new Intent(context, AccountAppealActivity.class));
				break;
			}
		}
	};

}
