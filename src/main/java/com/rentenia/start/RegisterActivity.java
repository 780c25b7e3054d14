/*
 * Runs the sign-up screen, where a user either registers an account and password or signs in
 * through QQ, Sina or WeChat. Text and focus listeners check each field's length and enable the
 * register button only when both pass. Network callbacks report back through a handler bound to
 * the main looper, which shows or dismisses the shared progress dialog and re-enables the button.
 * WeChat results arrive as a broadcast, handled by a receiver that lives while the window is
 * attached.
 */
package com.rentenia.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.QqLogin;
import com.rentenia.thirdsdk.SinaLogin;
import com.rentenia.thirdsdk.WXHelper;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.LoginHelper;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
	private EditText userNameEditText = null;
	private EditText passwdEditText = null;
	private Button registerBtn = null;
	
    /**
     * Starts true, so a user who never touches the checkbox can register; register() refuses while
     * it is false.
     */
    boolean agree = true;//同意用户服务协议
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_btn:
				register();
				IwyDataStatistics.onEvent(pageId, "1496");
				break;
			// The image is chosen from the old value before flipping: while agree is true a tap
			// shows the unchecked box and agree becomes false.
			case R.id.agree_layout:
				if (agree) {
					((ImageView) findViewById(R.id.agree_imageview))
							.setImageResource(R.drawable.agree_service_checkbox);
				} else {
					((ImageView) findViewById(R.id.agree_imageview))
							.setImageResource(R.drawable.agree_service_checkedbox);
				}
				agree = !agree;
				break;
			case R.id.service_info_textview:// 服务条款
				startActivity(new Intent(context, ServiceItemActivity.class));
				break;
			case R.id.private_info_textview:// 隐私政策
				startActivity(new Intent(context, PrivacyPolicyActivity.class));
				break;
			case R.id.username_clear_imageview:
				userNameEditText.setText("");
				break;
			case R.id.passwd_clear_imageview:
				passwdEditText.setText("");
				break;
			case R.id.login_webchat_btn:
				WebChat.getInstance().login(context);
				IwyDataStatistics.onEvent(pageId, "1403","0");
				break;
			case R.id.login_qq_btn:
				qqLogin();
				IwyDataStatistics.onEvent(pageId, "1078","0");
				break;
			case R.id.login_sina_btn:
				sinaLogin();
				IwyDataStatistics.onEvent(pageId, "1079","0");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callbacks from the login helpers may run off the UI thread, so they post codes here to touch
	 * views on the main thread. 0 is a registration failure, 1 a network failure, 2 shows progress
	 * for a third-party login, 3 dismisses progress. Codes 0 and 1 also re-enable the register
	 * button.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastHelper.makeText(context, "注册失败或该账号已存在");
				setLoginBtnEnabled(true);
				IwyProgress.getInstance().dismissProgress();
				break;
			case 1:
				ToastHelper.makeText(context, "请检查网络是否已正常连接");
				setLoginBtnEnabled(true);
				IwyProgress.getInstance().dismissProgress();
				break;
			// msg.obj carries the provider type set by the callers below: 2 for QQ, 3 for Sina, 4
			// for WeChat; any other value shows nothing.
			case 2:
				// msg.obj 为第三方登录类型
				int type = Integer.valueOf(msg.obj.toString());
				switch (type) {
				case 2:
					IwyProgress.getInstance().showProgress(context,
							R.string.login_qq_tip);
					break;
				case 3:
					IwyProgress.getInstance().showProgress(context,
							R.string.login_sina_tip);
					break;
				case 4:
					IwyProgress.getInstance().showProgress(context,
							R.string.login_wx_tip);
					break;
				default:
					break;
				}
				break;
			case 3:
				IwyProgress.getInstance().dismissProgress();
				break;
			default:
				break;
			}
		}
	};
	private AppBroadcastReceiver appBroadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_activity_view);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.share_dialog_enter,
				R.anim.share_dialog_exit);
		ActivtiStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews() {
		// Every view in this list shares the one listener above, which tells them apart by id.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.register_btn);
		list.add(R.id.login_webchat_btn);
		list.add(R.id.login_qq_btn);
		list.add(R.id.login_sina_btn);
		list.add(R.id.service_info_textview);
		list.add(R.id.private_info_textview);
		list.add(R.id.agree_layout);
		list.add(R.id.username_clear_imageview);
		list.add(R.id.passwd_clear_imageview);
		for (Integer id : list) {
			findViewById(id).setOnClickListener(listener);
		}
		userNameEditText = (EditText) findViewById(R.id.username_edittext);
		passwdEditText = (EditText) findViewById(R.id.password_edittext);
		registerBtn = (Button) findViewById(R.id.register_btn);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("关闭");
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("注册");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						onBackPressed();
					}
				});
	}

	@Override
	protected void initListener() {
		FocusListener focusListener = new FocusListener();
		userNameEditText.setOnFocusChangeListener(focusListener);
		userNameEditText
				.addTextChangedListener(new UserNameTextChangedListener());
		passwdEditText.setOnFocusChangeListener(focusListener);
		passwdEditText.addTextChangedListener(new PasswdTextChangedListener());
	}

	/**
	 * Shows or hides the shared error bar and returns whether input has at least 6 characters. For
	 * example, "abc12" fails and "abc123" passes. With visible false, a failure leaves the error
	 * bar untouched, but a pass still hides it, so a silent check can clear a message left by the
	 * other field.
	 */
	private boolean checkInput(String input, int stringResId, boolean visible) {
		boolean isRight = false;
		RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		if (CheckHelper.isNullOrEmpty(input) || input.length() < 6) {
			if (visible) {
				errorLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_textview))
						.setText(stringResId);
			}
		} else {
			errorLayout.setVisibility(View.INVISIBLE);
			isRight = true;
		}

		return isRight;
	}

	/**
	 * Enables the register button only when both checks pass; the two flags are joined with AND,
	 * so callers may pass them in either order. It also swaps the background between the active
	 * selector and a flat grey colour.
	 */
	private void setLoginBtnEnabled(boolean userNameOk, boolean passwdOk) {
		boolean flag = false;
		if (userNameOk && passwdOk) {
			flag = true;
		} else {
			flag = false;
		}
		registerBtn.setEnabled(flag);
		registerBtn.setClickable(flag);
		if (flag) {
			registerBtn.setBackgroundResource(R.drawable.c1_btn_selector);
		} else {
			registerBtn.setBackgroundColor(getResources().getColor(
					com.prinevo.sdk.util.R.color.c9));
		}
	}

	/**
	 * Toggles only enabled and clickable, keeping the current background; used to block taps while
	 * a request is pending.
	 */
	private void setLoginBtnEnabled(boolean flag) {
		registerBtn.setEnabled(flag);
		registerBtn.setClickable(flag);
	}

	/**
	 * 注册
	 */
	private void register() {
		if (!this.agree) {
			ToastHelper.makeText(context, "注册须先同意爱网游条款");
			return;
		}
		// The button is disabled before the request so repeated taps cannot send a second
		// registration. Only the failure paths re-enable it; on success it stays disabled and the
		// confirm screen opens.
		IwyProgress.getInstance().showProgress(context, "");
		String account = ((EditText) findViewById(R.id.username_edittext))
				.getText().toString();
		String password = ((EditText) findViewById(R.id.password_edittext))
				.getText().toString();
		setLoginBtnEnabled(false);
		
		// Both failure overloads end in handler messages. The no-argument one is reported as a
		// network problem, and the coded one as a failed or existing account; the code rides along
		// in msg.obj, but case 0 does not read it.
		LoginHelper.getInstance().normalRegister(account, password,
				new LoginHelper.RegisterListener() {

					@Override
					public void onFailed() {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailed(int resultCode) {
						handler.obtainMessage(0, resultCode).sendToTarget();
					}

					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(3);
						startActivity(new Intent(context,
								ComfirmInfoActivity.class));
						IwyDataStatistics.onEvent(pageId, "1496","6"); // 注册成功
					}
				});
	}

	/**
	 * QQ登陆
	 */
	private void qqLogin() {
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {

			@Override
			public void onLoginSuccess(String openid) {
				// Shows the QQ progress text only after authorisation succeeds, while the app's
				// own login call is running.
				handler.obtainMessage(2, 2).sendToTarget();
				LoginHelper.getInstance().QqLogin(openid, "",
						new LoginHelper.LoginListener() {

							@Override
							public void onSuccess() {
								handler.sendEmptyMessage(3);
								startActivity(new Intent(context,
										MainActivity.class));
							}

							@Override
							public void onFailed(int resultCode) {
								// Coded failures go to a shared account helper; the progress
								// dialog is dismissed on every outcome, including cancel.
								AccountExceptHelper.getInstance()
										.handleException(context, resultCode);
								handler.sendEmptyMessage(3);
							}

							@Override
							public void onFailed() {
								ToastHelper.makeText(context, "QQ登录失败");
								handler.sendEmptyMessage(3);
							}
						});
			}

			@Override
			public void onLoginFail() {
				ToastHelper.makeText(context, "QQ授权失败");
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onCancel() {
				handler.sendEmptyMessage(3);
			}
		});
	}

	private void sinaLogin() {
		SinaLogin.getInstance().login(context,
				new SinaLogin.SinaLoginListener() {

					@Override
					public void onComplete(String sinaUid, String sinaNickName) {
						// Same flow as QQ: provider type 3 selects the Sina progress text before
						// the app's login request.
						handler.obtainMessage(2, 3).sendToTarget();
						LoginHelper.getInstance().sinaLogin(sinaUid,
								sinaNickName, new LoginHelper.LoginListener() {

									@Override
									public void onSuccess() {
										handler.sendEmptyMessage(3);
										startActivity(new Intent(context,
												MainActivity.class));
									}

									@Override
									public void onFailed(int resultCode) {
										AccountExceptHelper.getInstance()
												.handleException(context,
														resultCode);
										handler.sendEmptyMessage(3);
									}

									@Override
									public void onFailed() {
										ToastHelper.makeText(context, "新浪授权失败");
										handler.sendEmptyMessage(3);
									}
								});
					}

					@Override
					public void onFailed() {
						ToastHelper.makeText(context, "新浪授权失败");
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onCancel() {
						handler.sendEmptyMessage(3);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sina authorisation returns its result through this activity, so the result is forwarded
		// to it.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void registerReceiver() {
		// The null check keeps a second attach from registering twice, and unRegisterReceiver
		// resets it so the pair can repeat.
		if (appBroadcastReceiver == null) {
			appBroadcastReceiver = new AppBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("wxLoginInvoke");
			// From API 33 the not-exported flag is passed, so apps outside this one cannot deliver
			// this action to the receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(appBroadcastReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(appBroadcastReceiver, filter);
			}
		}
	}

	private void unRegisterReceiver() {
		if (appBroadcastReceiver != null) {
			unregisterReceiver(appBroadcastReceiver);
			appBroadcastReceiver = null;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.share_dialog_enter,
				R.anim.share_dialog_exit);
	}

	/**
	 * Registration follows window attach and detach, so WeChat broadcasts are handled only while
	 * the screen is on display.
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	@Override
	protected String getPageId() {
		return "4";
	}

	/**
	 * Handles the broadcast that carries the WeChat token in the "value" extra and asks WXHelper
	 * for the user's profile, which WxListener then uses to log in.
	 */
	class AppBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("wxLoginInvoke".equals(action)) {
				String token = intent
						.getStringExtra("value");
				WXHelper.getUserInfoFromWX(token, new WxListener());
			}
		}

	}

	/**
	 * Leaving the username field validates it with the error shown and sets the status icon.
	 * Leaving the password field only hides its clear button, since password feedback comes from
	 * its text listener.
	 */
	class FocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.username_edittext:
				if (hasFocus) {
					findViewById(R.id.username_clear_imageview)
							.setVisibility(View.VISIBLE);
				} else {
					String username = ((EditText) findViewById(R.id.username_edittext))
							.getText().toString();
					boolean flag = checkInput(username, R.string.error_account,
							true);
					findViewById(R.id.username_clear_imageview)
							.setVisibility(View.GONE);
					findViewById(R.id.username_check_status_imageview)
							.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.username_check_status_imageview))
							.setImageResource(flag ? R.drawable.check_ok
									: R.drawable.error);
				}
				break;
			case R.id.password_edittext:
				if (hasFocus) {
					findViewById(R.id.passwd_clear_imageview).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.passwd_clear_imageview).setVisibility(
							View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs the app login with the WeChat openid and nickname; headimgurl is not used. Every path
	 * ends with code 3 so the progress dialog never stays open.
	 */
	class WxListener extends WXHelper.WXListener {
		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			handler.obtainMessage(2, 4).sendToTarget();
			LoginHelper.getInstance().WxLogin(openid, nickname,
					new LoginHelper.LoginListener() {
						@Override
						public void onSuccess() {
							handler.sendEmptyMessage(3);
							startActivity(new Intent(context, MainActivity.class));
						}

						@Override
						public void onFailed(int resultCode) {
							handler.sendEmptyMessage(3);
							AccountExceptHelper.getInstance().handleException(
									context, resultCode);
						}

						@Override
						public void onFailed() {
							handler.sendEmptyMessage(3);
							ToastHelper.makeText(context, "微信登录失败");
						}
					});
		}

		@Override
		public void onFailed() {
			ToastHelper.makeText(context, "Faided");
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onCanced() {
            handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Checks the password with its error shown, then checks the username silently, so the error
	 * bar keeps the message about the field being typed in. The other field is checked only when
	 * this one passes, since otherwise the button is disabled anyway.
	 */
	class PasswdTextChangedListener extends TextChangedListener {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			boolean passwdOk = checkInput(s.toString(), R.string.error_passwd,
					true);
			// 密码框下方显示校验结果图标；checkInput 第三个参数控制错误内容显示否
			findViewById(R.id.passwd_check_status_imageview).setVisibility(
					View.VISIBLE);
			((ImageView) findViewById(R.id.passwd_check_status_imageview))
					.setImageResource(passwdOk ? R.drawable.check_ok
							: R.drawable.error);

			if (passwdOk) {
				boolean userNameOk = checkInput(userNameEditText.getText()
						.toString(), R.string.error_account, false);
				setLoginBtnEnabled(passwdOk, userNameOk);
			} else {
				setLoginBtnEnabled(passwdOk, false);
			}
		}
	}

	/**
	 * Mirror of the password listener: the username is checked with its error shown and the
	 * password silently, and both must have 6 or more characters for the button to turn on.
	 */
	class UserNameTextChangedListener extends TextChangedListener {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			boolean userNameOk = checkInput(s.toString(),
					R.string.error_account, true);
			// 用户名下方显示校验结果图标；checkInput 第三个参数控制错误内容显示否
			findViewById(R.id.username_check_status_imageview).setVisibility(
					View.VISIBLE);
			((ImageView) findViewById(R.id.username_check_status_imageview))
					.setImageResource(userNameOk ? R.drawable.check_ok
							: R.drawable.error);

			if (userNameOk) {
				boolean passwdOk = checkInput(passwdEditText
						.getText().toString(), R.string.error_passwd, false);
				setLoginBtnEnabled(userNameOk, passwdOk);
			} else {
				setLoginBtnEnabled(userNameOk, false);
			}
		}
	}
}
