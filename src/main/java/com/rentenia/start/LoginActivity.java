/*
 * Drives the sign-in screen. The account and password fields are validated as the user types, and
 * the text listeners enable the login button when both hold at least six characters. Login can go
 * through the form, through a stored account picked from a drop-down list, or through QQ, Sina and
 * WeChat authorization. Each route ends in a LoginHelper server call whose callbacks post messages
 * to a main-looper handler, which shows or hides progress, reports error codes and re-enables the
 * button. WeChat results arrive by a broadcast that is registered only while the window is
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.start.IwyAccountList.AccountListener;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.QqLogin;
import com.rentenia.thirdsdk.QqLogin.QqLoginListener;
import com.rentenia.thirdsdk.SinaLogin;
import com.rentenia.thirdsdk.SinaLogin.SinaLoginListener;
import com.rentenia.thirdsdk.WXHelper;
import com.rentenia.thirdsdk.WXHelper.WXListener;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.IwyLog;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.LoginHelper.LoginListener;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.sdk.account.BPAccount;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
	private EditText userNameEditText = null;
	private EditText passwdEditText = null;
	private Button loginBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity_view);
		super.onCreate(savedInstanceState);
		// Uses the same enter/exit animation pair as onBackPressed, so opening and closing the
		// screen look alike.
		this.overridePendingTransition(R.anim.share_dialog_enter,R.anim.share_dialog_exit);
		ActivtiStack.getInstance().add(0, this);
	}
	
	@Override
	protected void initViews() {
		// Every id here gets the single shared click listener below, which dispatches on the view
		// id. An id added here also needs a case there, or its click does nothing.
		List<Integer> textViewIds = new ArrayList<Integer>();
		textViewIds.add(R.id.username_clear_imageview);
		textViewIds.add(R.id.passwd_clear_imageview);
		textViewIds.add(R.id.rigster_textview);
		textViewIds.add(R.id.find_pwd_textview);
		textViewIds.add(R.id.login_btn);
		textViewIds.add(R.id.login_webchat_btn);
		textViewIds.add(R.id.login_qq_btn);
		textViewIds.add(R.id.login_sina_btn);
		textViewIds.add(R.id.account_layout);
		for (Integer id : textViewIds) {
			findViewById(id).setOnClickListener(listener);
		}
		userNameEditText = (EditText) findViewById(R.id.edittext_user);
		passwdEditText = (EditText) findViewById(R.id.edittext_password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		
		// Prefills the account field with the saved user name. It stays empty when none is stored.
		userNameEditText.setText(PrefUtil.instance().getPref("userName", ""));
	}
	
	@Override
	protected void initListener() {
		// One focus listener serves both fields and tells them apart by view id, while the text
		// listeners revalidate on each change.
		FocusListener focusListener = new FocusListener();
		userNameEditText.setOnFocusChangeListener(focusListener);
		userNameEditText.addTextChangedListener(new UserNameTextChangedListener());
		passwdEditText.setOnFocusChangeListener(focusListener);
		passwdEditText.addTextChangedListener(new PasswdTextChangedListener());
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("关闭");
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setRightBtnText("申诉");
		commonTitleView.setCenterTitleText("登录");
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				startActivity(new Intent(context, AccountAppealActivity.class));
			}
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.username_clear_imageview:
				userNameEditText.setText("");
				break;
			case R.id.passwd_clear_imageview:
				passwdEditText.setText("");
				break;
			case R.id.rigster_textview:
				startActivity(new Intent(context, RegisterActivity.class));
				break;
			case R.id.find_pwd_textview:
				startActivity(new Intent(context, FindPwdActivity.class));
				break;
			case R.id.login_webchat_btn:
				WebChat.getInstance().login(context);
				// The event id is reported with the page id for statistics. The WeChat user info
				// is fetched later, when the wxLoginInvoke broadcast reaches AppBroadcastReceiver.
				IwyDataStatistics.onEvent(pageId, "1403", "0");
				break;
			case R.id.login_btn:
				normalLogin();
				break;
			case R.id.login_qq_btn:
				qqLogin();
				IwyDataStatistics.onEvent(pageId, "1078", "0");
				break;
			case R.id.login_sina_btn:
				sinaLogin();
				IwyDataStatistics.onEvent(pageId, "1079", "0");
				break;
			case R.id.account_layout:
				// Turns the arrow before the list opens. AccountOnclickListener turns it back when
				// the list is dismissed, and starts a login when an account is picked.
				rotationBegin();
				IwyLog.e("-------本地帐号-0--------:: " + System.currentTimeMillis()/1000);
				IwyAccountList accountListview = new IwyAccountList(context);
				IwyLog.e("-------本地帐号-1--------:: " + System.currentTimeMillis()/1000);
				accountListview.showWindow(userNameEditText, new AccountOnclickListener());
				IwyLog.e("-------本地帐号-2--------:: " + System.currentTimeMillis()/1000);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns false when input is null, empty or shorter than six characters: "abc12" (5) fails
	 * and "abc123" passes. The tip is shown only when setTip is true, but a valid input always
	 * hides the error layout. Because both fields share that layout, a silent check of the other
	 * field can clear the tip.
	 */
	private boolean checkInput(String input, String error, boolean setTip){
		RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		boolean result = true;
		if (CheckHelper.isNullOrEmpty(input) || input.length()<6) {
			result = false;
			if (setTip) {
				errorLayout.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.error_textview)).setText(error);
			}
		}else {
			errorLayout.setVisibility(View.INVISIBLE);
		}
		return result;
	}
	
	/**
	 * Enabled only when both results are true, with the selector drawable as background. Otherwise
	 * the button gets a flat colour background.
	 */
	private void setLoginBtnEnabled(boolean userNameResult, boolean passwdResult){
		boolean enabled = userNameResult && passwdResult;
		loginBtn.setEnabled(enabled);
		loginBtn.setClickable(enabled);
		if (enabled) {
			loginBtn.setBackgroundResource(R.drawable.c1_btn_selector);
		}else {
			loginBtn.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
		}
	}
	
	/**
	 * Wraps a form login. False blocks repeat taps and shows a progress dialog; true restores the
	 * button and dismisses the dialog. The background is left as it was.
	 */
	private void setLoginBtnEnabled(boolean enabled){
		loginBtn.setEnabled(enabled);
		loginBtn.setClickable(enabled);
		if (enabled) {
			IwyProgress.getInstance().dismissProgress();
		}else {
			IwyProgress.getInstance().showProgress(context,"");
		}
	}
	
	/**
	 * Reads whatever the fields currently hold. Picking a stored account calls this directly after
	 * filling both fields.
	 */
	private void normalLogin(){
		String userName = userNameEditText.getText().toString();
		String passwd = passwdEditText.getText().toString();
		
		// The button is disabled before the request, so every callback below sends message 1,
		// which re-enables it and dismisses the progress dialog.
		setLoginBtnEnabled(false);
		
		LoginHelper.getInstance().nomalLogin(userName, passwd, new LoginListener() {
			@Override
			public void onSuccess(int newUserFlag, String userData) {
				handler.sendEmptyMessage(1);
				// newUserFlag 0 opens the main screen and 1 opens the info confirmation screen.
				// Any other value only re-enables the button.
				if (newUserFlag == 0) {
					startActivity(new Intent(context, MainActivity.class));
				}else if (1 == newUserFlag) {
					startActivity(new Intent(context, ComfirmInfoActivity.class));
				}
			}
			@Override
			public void onFailed(int error) {
				// The error code is posted before the re-enable message, so the main thread
				// handles the error first.
				handler.obtainMessage(0, Integer.valueOf(error)).sendToTarget();
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onFailed() {
				handler.sendEmptyMessage(1);
			}
		});
	 }
	
	// 0: error code, 1: re-enable login button, 2: show progress for a login type, 3: dismiss progress
	Handler handler = new Handler(Looper.getMainLooper()){
		// Bound to the main looper, so views are updated on the main thread whichever thread the
		// login callbacks use. Message 0 carries the error code boxed in obj for
		// AccountExceptHelper. Message 2 carries a LoginType value that picks the progress text,
		// and a type without a case shows nothing.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int error = Integer.valueOf(String.valueOf(msg.obj));
				AccountExceptHelper.getInstance().handleException(context, error);
				break;
			case 1:
				setLoginBtnEnabled(true);
				break;
			case 2:
				int type = Integer.valueOf(msg.obj.toString());
				switch (type) {
				case LoginType.QQ:
					IwyProgress.getInstance().showProgress(context, R.string.login_qq_tip);
					break;
				case LoginType.SINA:
					IwyProgress.getInstance().showProgress(context, R.string.login_sina_tip);
					break;
				case LoginType.WEIXIN:
					IwyProgress.getInstance().showProgress(context, R.string.login_wx_tip);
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
		};
	};
	
	private void qqLogin(){
		
		// Runs in two stages: QQ authorization yields an open id, then message 2 shows the QQ
		// progress text before the server login. Every outcome, cancel included, sends message 3
		// to dismiss the progress.
		QqLogin.getInstance().login(this, new QqLoginListener() {
			
			@Override
			public void onLoginSuccess(String qqOpenId) {
				handler.obtainMessage(2, LoginType.QQ).sendToTarget();
				LoginHelper.getInstance().QqLogin(qqOpenId, "", new LoginListener() {
					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(3);
						startActivity(new Intent(context, MainActivity.class));
					}
					@Override
					public void onFailed(int error) {
						handler.obtainMessage(0, Integer.valueOf(error)).sendToTarget();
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
	
	/**
	 * Same two-stage flow as qqLogin, passing the Sina uid and nickname to the server login. The
	 * SDK result is routed in through onActivityResult.
	 */
	private void sinaLogin(){
		SinaLogin.getInstance().login(context, new SinaLoginListener() {
			@Override
			public void onComplete(String sinaUid, String nickName) {
				handler.obtainMessage(2, LoginType.SINA).sendToTarget();
				LoginHelper.getInstance().sinaLogin(sinaUid, nickName, new LoginListener() {
					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(3);
						startActivity(new Intent(context, MainActivity.class));
					}
					@Override
					public void onFailed(int error) {
						handler.obtainMessage(0, Integer.valueOf(error)).sendToTarget();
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
		// Forwards every activity result to the Sina SDK so its authorization flow can deliver a
		// result.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	private void rotationBegin(){
		// Rotates the account arrow 90 degrees about its centre over 300 ms. Fill-after keeps it
		// turned while the list is open.
		Animation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		((ImageView)findViewById(R.id.account_tip_imageview)).startAnimation(animation);
	}
	
	private void rotationEnd(){
		// Rotates from 90 back to 0. No fill-after is needed because the view's resting angle is
		// already 0.
		Animation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		((ImageView)findViewById(R.id.account_tip_imageview)).startAnimation(animation);
	}
	
	/**
	 * Handles the WeChat user info fetched after the wxLoginInvoke broadcast. It follows the same
	 * progress and dismissal pattern as the QQ and Sina flows.
	 */
	class WxListener extends WXListener{
		@Override
		public void onSuccessed(String openid, String nickName, String headImgUrl) {
			handler.obtainMessage(2, LoginType.WEIXIN).sendToTarget();
			LoginHelper.getInstance().WxLogin(openid, nickName, new LoginListener() {
				@Override
				public void onSuccess() {
					handler.sendEmptyMessage(3);
					startActivity(new Intent(context, MainActivity.class));
				}
				@Override
				public void onFailed(int error) {
					handler.obtainMessage(0, Integer.valueOf(error)).sendToTarget();
					handler.sendEmptyMessage(3);
				}
				@Override
				public void onFailed() {
					ToastHelper.makeText(context, "微信登录失败");
					handler.sendEmptyMessage(3);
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
	 * Non-null exactly while registered. The null checks in registerReceiver and
	 * unRegisterReceiver use it to avoid a double registration or an unregister of a receiver that
	 * was never registered.
	 */
	private AppBroadcastReceiver appBroadcastReceiver = null;
	class AppBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the wxLoginInvoke action is handled. Its value extra is passed to WXHelper as
			// the url for fetching the user info.
			if ("wxLoginInvoke".equals(action)) {
				String url = intent.getStringExtra("value");
				WXHelper.getUserInfoFromWX(url, new WxListener());
			}
		}
	 }
	
	private void registerReceiver(){
		if (null == appBroadcastReceiver) {
			appBroadcastReceiver = new AppBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("wxLoginInvoke");
			// From API 33, a receiver registered at runtime must say whether it is exported.
			// Marking it not exported keeps other apps from delivering wxLoginInvoke to it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(appBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(appBroadcastReceiver, filter);
			}
		}
	}
	
	private void unRegisterReceiver(){
		if (null != appBroadcastReceiver) {
			unregisterReceiver(appBroadcastReceiver);
			appBroadcastReceiver = null;
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window: attaching registers and detaching unregisters, so a
		// WeChat result is handled only while the screen is attached.
		registerReceiver();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.share_dialog_enter,R.anim.share_dialog_exit);
	}
	
	class FocusListener implements OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.edittext_user:
				if (hasFocus) {
					findViewById(R.id.username_clear_imageview).setVisibility(View.VISIBLE);
				}else {
					// The account field is validated when it loses focus, with the tip shown, and
					// the clear icon is swapped for the status icon.
					String userName = ((EditText)findViewById(R.id.edittext_user)).getText().toString();
					boolean userNameResult = checkInput(userName, getResources().getString(R.string.error_account),true);
					findViewById(R.id.username_clear_imageview).setVisibility(View.GONE);
					findViewById(R.id.username_check_status_imageview).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.username_check_status_imageview)).setImageResource(userNameResult?R.drawable.check_ok:R.drawable.error);
				}
				break;
			case R.id.edittext_password:
				if (hasFocus) {
					findViewById(R.id.passwd_clear_imageview).setVisibility(View.VISIBLE);
				}else {
					// The password is not checked on blur, because PasswdTextChangedListener
					// validates it on each change.
					findViewById(R.id.passwd_clear_imageview).setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}
	
	class PasswdTextChangedListener extends TextChangedListener{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Validates the edited password with its tip shown, then checks the account silently
			// so the tip stays about the field being edited. The button turns on only when both
			// pass.
			boolean passwdResult = checkInput(s.toString(),getResources().getString(R.string.error_passwd), true);
			findViewById(R.id.passwd_check_status_imageview).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.passwd_check_status_imageview)).setImageResource(passwdResult?R.drawable.check_ok:R.drawable.error);
			if (passwdResult) {
				boolean userNameResult = checkInput(userNameEditText.getText().toString(),getResources().getString(R.string.error_account), false);
				setLoginBtnEnabled(passwdResult, userNameResult);
			}else {
				setLoginBtnEnabled(passwdResult, false);
			}
		}
	}
	
	class UserNameTextChangedListener extends TextChangedListener{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Mirrors PasswdTextChangedListener with the two fields' roles swapped.
			boolean userNameResult = checkInput(s.toString(), getResources().getString(R.string.error_account),true);
			findViewById(R.id.username_check_status_imageview).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.username_check_status_imageview)).setImageResource(userNameResult?R.drawable.check_ok:R.drawable.error);
			if (userNameResult) {
				boolean passwdResult = checkInput(passwdEditText.getText().toString(),getResources().getString(R.string.error_passwd), false);
				setLoginBtnEnabled(userNameResult, passwdResult);
			}else {
				setLoginBtnEnabled(userNameResult, false);
			}
		}
	}
	
	class AccountOnclickListener implements AccountListener{
		@Override
		public void onAccountSelected(BPAccount account) {
			try {
				// Stored credentials are decrypted with DES before they fill the fields. An
				// exception from either decryption skips the login, though the account field may
				// already be filled by then.
				userNameEditText.setText(DES.decryptDES(account.getUserName()));
				passwdEditText.setText(DES.decryptDES(account.getPasswd()));
				normalLogin();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAccountViewDismiss() {
			// Called when the list closes, turning the arrow back to rest.
			rotationEnd();
		}
	}

	@Override
	protected String getPageId() {
		return "3";
	}
}
