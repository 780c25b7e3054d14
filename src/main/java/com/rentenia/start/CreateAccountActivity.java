/*
 * Collects an account name and password, validates each as the user types, and submits them to
 * change the current user's credentials. Typing in either field runs a text listener that checks
 * both fields and enables the register button only when both pass. The agree flag must also be set
 * before register sends anything. register encrypts the values, signs the request with uid, token
 * and time, disables the button and sends it. The main-thread handler passes the reply to parse,
 * which re-enables the button and either shows an error or closes the page, while type from the
 * launching intent decides prefilling and title.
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
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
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
 * 创建账号 自动化、手动创建账号
 */
public class CreateAccountActivity extends BaseActivity {

	private EditText userNameEditText = null;
	private EditText passwdEditText = null;
	private Button registerBtn = null;
	private ImageView uStatusImageView = null, pwdStatusImageView = null;
	/**
	 * 0:自动化创建页面；其他：手动创建页面
	 */
	private int type = 0;
	
	/**
	 * Toggled by each tap on agree_layout and starting false, so register refuses until the user
	 * has tapped it an odd number of times.
	 */
	boolean agree = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.create_account_activity_view);
		// type is assigned before super.onCreate because initViews and initTitle read it; a
		// missing extra gives 0, the automatic page.
		type = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		// The same enter/exit animation pair is applied again in onBackPressed when the page is
		// left.
		overridePendingTransition(R.anim.share_dialog_enter, R.anim.share_dialog_exit);
	}

	@Override
	protected void initViews() {

		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.register_btn);
		list.add(R.id.service_info_textview);
		list.add(R.id.private_info_textview);
		list.add(R.id.agree_layout);

		list.add(R.id.username_clear_imageview);
		list.add(R.id.passwd_clear_imageview);

		// All six views share one click listener, which dispatches on the view id.
		for (Integer viewId : list) {
			findViewById(viewId).setOnClickListener(listener);
		}

		userNameEditText = (EditText) findViewById(R.id.username_edittext);
		passwdEditText = (EditText) findViewById(R.id.password_edittext);
		registerBtn = (Button) findViewById(R.id.register_btn);

		if (type == 0) {// 自动创建
			// Automatic mode prefills the stored uid and the saved login password; an absent
			// password preference yields an empty field.
			userNameEditText.setText(PrefUtil.getUid());
			passwdEditText.setText(PrefUtil.instance().getPref("loginPasswd", ""));
		}

		uStatusImageView = (ImageView) findViewById(R.id.username_check_status_imageview);
		pwdStatusImageView = (ImageView) findViewById(R.id.passwd_check_status_imageview);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = ((CommonTitleView) findViewById(R.id.commom_title_view));
		commonTitleView.setLeftBtnText("关闭");
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(type == 0 ? "自动创建页" : "手动创建页");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				CreateAccountActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
		userNameEditText.addTextChangedListener(new UserNameTextChangedListener());
		passwdEditText.addTextChangedListener(new PasswdTextChangedListener());
	}

	/**
	 * 检验用户名
	 */
	private boolean checkUserName(String uName) {
		// Passes only when the name is non-empty and at least 6 characters long, e.g. "abc12" (5)
		// fails and "abc123" (6) passes.
		boolean isRigce = !CheckHelper.isNullOrEmpty(uName) && uName.length() >= 6;

		// Shares the single error area with checkPwd, so whichever check ran last decides the text
		// shown.
		showError(!isRigce, "请输入 6～18位（数字、英文）的账号");

		uStatusImageView.setVisibility(View.VISIBLE);
		uStatusImageView.setImageResource(isRigce ? R.drawable.check_ok : R.drawable.error);

		return isRigce;
	}

	/**
	 * 检验密码
	 */
	private boolean checkPwd(String passwd) {
		boolean isRigce = !CheckHelper.isNullOrEmpty(passwd) && passwd.length() >= 6;
		showError(!isRigce, "请输入 6～18位（数字、英文）的密码");
		pwdStatusImageView.setVisibility(View.VISIBLE);
		pwdStatusImageView.setImageResource(isRigce ? R.drawable.check_ok : R.drawable.error);
		return isRigce;
	}

	/**
	 * The disabled state uses a flat colour in place of the selector, and enabling restores the
	 * selector background.
	 */
	private void setLoginBtnEnabled(boolean isUserNameOk, boolean isPasswdOk) {
		boolean enableStatus = isUserNameOk && isPasswdOk;
		registerBtn.setEnabled(enableStatus);
		registerBtn.setClickable(enableStatus);
		if (enableStatus) {
			registerBtn.setBackgroundResource(R.drawable.c1_btn_selector);
		} else {
			registerBtn.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
		}
	}
	
	/**
	 * Changes only enabled and clickable, leaving the background as it was; used to block repeat
	 * taps while a request is pending.
	 */
	private void setLoginBtnEnabled(boolean enableStatus) {
		registerBtn.setEnabled(enableStatus);
		registerBtn.setClickable(enableStatus);
	}

	class UserNameTextChangedListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit re-checks the other field too, so the button reflects both fields; when
			// the name fails, the password is not checked and its status icon keeps its last
			// state.
			boolean isOk = checkUserName(s.toString());
			if (isOk) {// 用户名验证成功
				boolean passwdIsOk = checkPwd(passwdEditText.getText().toString());
				setLoginBtnEnabled(isOk, passwdIsOk);
			} else {
				setLoginBtnEnabled(isOk, false);
			}
		}

	}

	class PasswdTextChangedListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			boolean isOk = checkPwd(s.toString());
			if (isOk) { // 密码成功
				// The arguments are in the opposite order from the name listener, which makes no
				// difference because the two flags are only combined with AND.
				boolean userNameIsOk = checkUserName(userNameEditText.getText().toString());
				setLoginBtnEnabled(isOk, userNameIsOk);
			} else {
				setLoginBtnEnabled(isOk, false);
			}
		}
	}

	private void showError(boolean show, String msg) {
		findViewById(R.id.error_layout).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.error_textview)).setText(show ? msg : "");
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.register_btn:
				register();
				break;
			case R.id.agree_layout:
				
				// The image set is the new state: when agree was true it switches to the unchecked
				// box, then the flag flips to false.
				if (agree) {//选中
					((ImageView) findViewById(R.id.agree_imageview)).setImageResource(R.drawable.agree_service_checkbox);
				} else {
					((ImageView) findViewById(R.id.agree_imageview)).setImageResource(R.drawable.agree_service_checkedbox);
				}
				
				agree = !agree;
				break;
			case R.id.service_info_textview:
				startActivity(new Intent(context, ServiceItemActivity.class));
				break;
				
			case R.id.private_info_textview:
				startActivity(new Intent(context, PrivacyPolicyActivity.class));
				break;
			case R.id.username_clear_imageview:
				userNameEditText.setText("");
				break;
			case R.id.passwd_clear_imageview:
				passwdEditText.setText("");
				break;
			}
		}
	};

	/**
	 * 注册
	 */
	private void register() {
		
		// Checked first, so no encryption or request happens without agreement.
		if (!agree) {
			ToastHelper.makeText(context, "注册须先同意爱网游条款");
			return;
		}
		
		String userName = ((EditText) findViewById(R.id.username_edittext)).getText().toString();
		String passwd = ((EditText) findViewById(R.id.password_edittext)).getText().toString();

		// Both values are DES-encrypted before sending; if either call throws, the error area
		// shows the failure and no request is made.
		try {
			userName = DES.encryptDES(userName);
			passwd = DES.encryptDES(passwd);
		} catch (Exception e) {
			e.printStackTrace();
			showError(true, "帐号创建失败");
			return;
		}

		// Stays disabled until the handler receives either a reply, handled by parse, or a network
		// error; both paths re-enable it.
		setLoginBtnEnabled(false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "changeUserPwd");
		params.put("username", userName);
		params.put("password", passwd);
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Seconds since the epoch, as a decimal string.
		String rTime = System.currentTimeMillis() / 1000 + "";
		params.put("uid", uid);
		params.put("token", token);
		params.put("rtime", rTime);
		// MD5 of uid, token and rtime joined with semicolons plus a trailing one, e.g. uid "42",
		// token "t", rtime "1234" gives "42;t;1234;"; the credentials are not part of it.
		params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + rTime + ";"));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());

		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, params, handler, 0);
	}

	/**
	 * Bound to the main looper so the view updates in parse and in the error branch run on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// String.valueOf turns a null obj into "null", which fails JSON parsing and lands
				// in parse's catch block.
				parse(String.valueOf(msg.obj));
				break;
			case HttpHelper.NET_ERROR:// 请求失败
				ToastHelper.makeText(context, "请检查网络是否已正常连接");
				setLoginBtnEnabled(true);
				break;
			}
		};
	};

	/**
	 * 解析结果
	 */
	private void parse(String result) {
		IwyLog.e(result);
		// Re-enabled first, so every outcome below, including a parse exception, leaves the button
		// usable again.
		setLoginBtnEnabled(true);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.isNull("result")) {
				showError(true, "帐号创建失败");
			} else {
				int resultCode = jsonObject.getInt("result");
				// Only the listed codes produce feedback; any other value leaves the page
				// unchanged apart from the re-enabled button.
				switch (resultCode) {
				case -40:
				case -35:
				case -30:
				case -20:
				case -15:
				case -12:
				case -10:
					showError(true, "帐号创建失败");
					break;
				case 0:// 失败
					showError(true, "帐号创建失败");
					break;
				case 1:
					showError(false, "");
					ToastHelper.makeText(context, "帐号创建成功");
					// On success the error area is cleared and the page closes.
					finish();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showError(true, "帐号创建失败");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same animation pair as onCreate when the page closes, including when the
		// title's close button calls this method.
		overridePendingTransition(R.anim.share_dialog_enter, R.anim.share_dialog_exit);
	}
}
