/*
 * Lets a user ask for a password reset using an account and a bound phone number or email. The
 * account field is filled from the saved preference. The find button runs sendToGetPassword, which
 * classifies and checks the contact text, fills mParams and calls submit. submit posts a copy of
 * the parameters on a background thread and hands the server's reply string to mHandler on the
 * main looper. mHandler turns known result codes into toasts, and reads mFindWayFlag to choose
 * between phone and email wording.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.utils.lib.ss.common.DES;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import com.rentenia.util.ActivtiStack;
import com.rentenia.start.AccountAppealActivity;

/**
 * @ClassName: FindPasswordActivity
 * @Description: 找回密码Activity
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	private CommonTitleView commonTitleView = null;
	private TextView accountAppealTextView = null;

	private EditText mAccountEditText;
	private EditText mWayEditText;
	private Button mOkBtn;
	TextView mFindWayTextView; // 找回方式

	/**
	 * Set by sendToGetPassword before each request, and read again by mHandler when the reply
	 * arrives.
	 */
	private int mFindWayFlag = 0; // 找回方式0手机，1邮箱

	private final static int label_phone = 0;
	private final static int label_mail = 1;

	/**
	 * Message what that submit's worker thread uses to hand the server reply to mHandler.
	 */
	private final static int LABEL_NET_CALL_BACK = 100;
	TextView mFindWayTitleTextView;
	private final Map<String, String> mParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard closed when the screen opens, even though the screen starts with
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setContentView(R.layout.find_password_view);
		ActivtiStack.getInstance().add(0, this);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		mOkBtn = (Button) findViewById(R.id.find_btn);
		mOkBtn.setOnClickListener(this);
		mAccountEditText = (EditText) findViewById(R.id.edittext_user);
		mWayEditText = (EditText) findViewById(R.id.edittext_password);
		// The stored username is kept DES-encrypted; an empty preference leaves the account field
		// blank.
		String userName = PrefUtil.instance().getPref("username",
				"");
		if (!"".equals(userName)) {
			try {
				userName = DES.decryptDES(userName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAccountEditText.setText(userName);
		}
		changeTitle();
		accountAppealTextView = (TextView) findViewById(R.id.account_appeal_textview);
		accountAppealTextView.setOnClickListener(this);
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// Closes with the slide-right animation; the title bar's left button also reaches here
		// through onClick.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 找回密码
	 */
	private void sendToGetPassword() {
		// 用户名
		String accString = mAccountEditText.getText().toString();
		String wayString = mWayEditText.getText().toString();
		// Only the contact field is checked for emptiness; an empty account still goes on to
		// encryption and the request.
		if (TextUtils.isEmpty(wayString)) {
			ToastHelper.makeText(getApplicationContext(), "信息不能为空");
		} else {
			if (wayString.contains(".") || hasAlpha(wayString)) {
				mFindWayFlag = label_mail;
			} else {
				mFindWayFlag = label_phone;
			}
			try {
				// The account is sent DES-encrypted; if encryption throws, the plain text is sent
				// instead.
				accString = DES.encryptDES(accString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// mParams is rebuilt from scratch on every send; submit() hands the worker thread a
			// copy of it.
			mParams.clear();
			if (mFindWayFlag == label_phone) {
				boolean isRightFomatPhone = CheckHelper.isRightFomatPhone(wayString);
				// A failed format check shows a toast and returns before submit, so no request is
				// made.
				if (!isRightFomatPhone) {
					ToastHelper.makeText(getApplicationContext(), "您输入的手机号不正确，请重新输入");
					return;
				} else {
					mParams.put("action", "user");
					mParams.put("operation", "forgotPasswordByPhone");
					mParams.put("username", accString);
					mParams.put("phone", wayString);
				}
			} else if (label_mail == mFindWayFlag) {
				boolean verifyEmail = CheckHelper.verifyEmail(wayString);
				if (!verifyEmail) {
					ToastHelper.makeText(getApplicationContext(),
							"您输入的邮箱地址不正确，请重新输入");
					return;
				} else {
					mParams.put("action", "user");
					mParams.put("operation", "forgotPasswordByEmail");
					mParams.put("username", accString);
					mParams.put("email", wayString);
				}
			}
			submit();
		}
	}

	// 提交
	private void submit() {
		final Map<String, String> params = new HashMap<String, String>(mParams);
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs off the main thread because the POST blocks; the whole reply body
					// becomes a single string.
					HttpURLConnection conn_post = (HttpURLConnection) HttpUtil.sendPostRequest(
							Constant.PATH_LOGIN_URL, params, null);
					String mRequestResult = HttpUtil.read2String(conn_post
							.getInputStream()).toString();
					mHandler.obtainMessage(LABEL_NET_CALL_BACK, mRequestResult)
							.sendToTarget();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Bound to the main looper so the toasts run on the UI thread, although the message is sent
	 * from submit's worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LABEL_NET_CALL_BACK: {
				String ret = msg.obj.toString();
				// The reply is compared exactly against 1, 0, -10, -20, -30 and -40, so any other
				// text, including a code with surrounding whitespace, shows no toast.
				if (mFindWayFlag == label_phone) {
					if (ret.equals("1")) {
						ToastHelper.makeText(getApplicationContext(),
								"密码已发送到您绑定的手机，请注意查收");
					} else if (ret.equals("0")) {
						ToastHelper.makeText(getApplicationContext(), "密码修改失败");
					} else if (ret.equals("-10")) {
						ToastHelper.makeText(getApplicationContext(), "参数不能为空");
					} else if (ret.equals("-20")) {
						ToastHelper.makeText(getApplicationContext(), "检测数据失败");
					} else if (ret.equals("-30")) {
						ToastHelper.makeText(getApplicationContext(), "帐号不存在");
					} else if (ret.equals("-40")) {
						ToastHelper.makeText(getApplicationContext(), "与绑定的手机号不符");
					}
				} else if (label_mail == mFindWayFlag) {
					if (ret.equals("1")) {
						ToastHelper.makeText(getApplicationContext(),
								"密码已发送到您绑定的邮箱，请注意查收");
					} else if (ret.equals("0")) {
						ToastHelper.makeText(getApplicationContext(), "密码修改失败");
					} else if (ret.equals("-10")) {
						ToastHelper.makeText(getApplicationContext(), "参数不能为空");
					} else if (ret.equals("-20")) {
						ToastHelper.makeText(getApplicationContext(), "检测数据失败");
					} else if (ret.equals("-30")) {
						ToastHelper.makeText(getApplicationContext(), "帐号不存在");
					} else if (ret.equals("-40")) {
						ToastHelper.makeText(getApplicationContext(), "与绑定的邮箱地址不符");
					}
				}
			}
				break;
			default:
				break;
			}

		}

	};

	// 修改标题
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("找回密码");
		commonTitleView.setLeftBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Three clickable views route here: the title bar's left button, the appeal link and the
		// find button.
		switch (v.getId()) {
		case R.id.commom_left_textview:
			onBackPressed();
			break;
		case R.id.account_appeal_textview: {
			Intent intent = new Intent(FindPasswordActivity.this,
					AccountAppealActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
			break;
		case R.id.find_btn:
			sendToGetPassword();
			break;
		default:
			break;
		}

	}

	/**
	 * 是否包含字母
	 */
	public boolean hasAlpha(String s) {
		// Character.isLetter counts any Unicode letter, so Chinese characters count too, not only
		// a to z.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (Character.isLetter(chars[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected String getPageId() {
		return "5";
	}
}
