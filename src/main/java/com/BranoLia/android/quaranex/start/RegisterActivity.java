/*
 * Registration screen that checks a username and password, DES-encrypts both and posts them to the
 * login endpoint, or hands off to Sina or QQ authorization and then logs in through LoginNet.
 * Every network and SDK result comes back as a Message to the main-looper handler, which dismisses
 * the progress dialog, parses the reply, saves credentials and login type in PrefUtil, and opens
 * the next screen. The mIsPressBtn flag blocks a second register request while one is pending; the
 * register reply and the network-error message set it back to true. Two clickable spans in the
 * agreement text open term pages in an embedded WebView, and the back key closes that view before
 * it leaves the screen.
 */
package com.BranoLia.android.quaranex.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.main.MainActivity;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.rentenia.thirdsdk.SinaLogin;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.DES;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.sdk.account.BPAccountHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class RegisterActivity extends BaseActivity implements OnClickListener {

	private final static int BIND_USERNAME_OK = 1;
	private static final int SENDTO_GET_LINK_RESULT_CODE = 2012001;// 注册接口返回结果
	private CommonTitleView commonTitleView = null;
	private String mUsername = null;
	private String mPassword = null;
	private TextView mAgreeMent = null;
	private WebView mWebView = null;
	/**
	 * Gate for the register button: it must be true for a tap to send a request, is cleared once a
	 * request is sent, and is set again when the reply or a network error arrives.
	 */
	private boolean mIsPressBtn = true;
	private Button mRegister = null;
	private EditText mUserEditText = null;
	private EditText mPasswordEditText = null;
	private boolean mIstoRegister = false;// 是否进入注册
	private Button mLoginSina = null;
	private Button mQQBtn = null;
	public static final int LOGING_STYLE_QQ = 1;// QQ登录方式类型
	public static final int LOGING_STYLE_TENCENT_WEIBO = 2;
	public static final int LOGING_STYLE_SINA = 3;// 新浪登录方式类型
	private static final int LOGIN_RESULT = 20131001;// 调用登录接口返回结果
	private static final int LOGIN_BY_SINA = 20131003;// 新浪登录授权码
	private static final int LOGIN_BY_QQ = 20131005;// QQ授权码
	/**
	 * currentTime and lastTime debounce the QQ button: lastTime holds the time of the last
	 * accepted tap, in milliseconds.
	 */
	private long currentTime = 0;
	private long lastTime = 0;
	private LoginNet mLoginNet = null;
	private QQLogic mQQLogic = null;
	private LoginInfo mLoginInfo = null;// 登录信息
	private SinaLogin sinaLogin=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that, after a successful registration, the "toregister" extra can be passed on
		// to NConfirmActivity.
		mIstoRegister = getIntent().getBooleanExtra("toregister", false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 不自动弹出软键盘
		// requestWindowFeature has to run before setContentView, which is why the title bar is
		// removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamehub_register);
		// Views are bound before initBasicData, and the handler field already exists at this point
		// because field initializers run before onCreate, so LoginNet receives a live handler.
		initViews();
		initBasicData();
	}

	private void initViews() {
		changeTitle();
		mRegister = (Button) findViewById(R.id.register_btn);
		mAgreeMent = (TextView) findViewById(R.id.agree_text);
		mUserEditText = (EditText) findViewById(R.id.edittext_user);
		mUserEditText.requestFocus();
		mPasswordEditText = (EditText) findViewById(R.id.edittext_password);
		mRegister.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
		setAgreeMent();
		mQQBtn = (Button) findViewById(R.id.login_qq_btn);
		mQQBtn.setOnClickListener(this);
		mLoginSina = (Button) findViewById(R.id.login_sina_btn);
		mLoginSina.setOnClickListener(this);
	}

	/**
	 * Builds the agreement line with two bold, non-underlined clickable ranges and a light
	 * background over the whole text.
	 */
	private void setAgreeMent() {
		mAgreeMent.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder builer = new SpannableStringBuilder();
		String tt = "通过注册即表示接受爱网游的《服务条款》\n 和";
		builer.append(tt);
		NoLineClickSpan fromSpan = new NoLineClickSpan(0,
				Color.parseColor("#646464"));
		// The first text is 22 characters long; indices 14 to 18 (end exclusive) cover the four
		// characters inside the first pair of book-title marks, the service-terms name.
		builer.setSpan(fromSpan, 14, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builer.append("《隐私政策》");
		NoLineClickSpan fromSpan2 = new NoLineClickSpan(1,
				Color.parseColor("#646464"));
		// The privacy title is appended at index 22, so its opening mark sits at 22 and its four
		// inner characters at 23 to 26; the range 23 to 27 covers exactly those.
		builer.setSpan(fromSpan2, 23, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		int color = (int) Color.parseColor("#f7f6f3");
		// Applied last, over builer.length(), so the background spans both appended parts.
		builer.setSpan(new BackgroundColorSpan(color), 0, builer.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mAgreeMent.setText(builer);
	}

	private void initBasicData() {
		mLoginNet = new LoginNet(handler);
		mQQLogic = new QQLogic(this);
		sinaLogin=new SinaLogin(context);
		mLoginInfo = new LoginInfo();
	}

	/**
	 * Bound to the main looper, so results posted from network or SDK callbacks are handled on the
	 * UI thread, where toasts, dialogs and activity changes are made.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BIND_USERNAME_OK:
				// msg.obj is read as an integer code. 1 closes the page, 0 and the negative codes
				// listed show their own toast, and any other code shows nothing.
				int rst = Integer.parseInt(msg.obj.toString());
				if (1 == rst) {
					IWUToast.makeText(getApplicationContext(), "绑定成功");
					// 绑定成功后关闭当前页面
					finish();
				} else if (rst == 0) {
					IWUToast.makeText(getApplicationContext(), "绑定失败");
				} else if (-30 == rst) {
					IWUToast.makeText(getApplicationContext(), "帐号不存在");
				} else if (-35 == rst) {
					IWUToast.makeText(getApplicationContext(), "帐号已冻结");
				} else if (-40 == rst) {
					IWUToast.makeText(getApplicationContext(), "帐号密码已设置");
				} else if (-50 == rst) {
					IWUToast.makeText(getApplicationContext(), "输入的通行证已存在，请重新输入");
				}
				mIsPressBtn = false;
				break;
			case SENDTO_GET_LINK_RESULT_CODE:// 返回用户注册结果
				IWYProgress.getInstance().dismissProgress();
				// msg.obj is passed through String.valueOf, so a null reply becomes the text
				// "null" and takes the not-JSON branch of parseRegisterJson.
				parseRegisterJson(String.valueOf(msg.obj));
				mIsPressBtn = true;
				break;
			case LOGIN_RESULT:// 登录接口返回结果
				IWYProgress.getInstance().dismissProgress();
				mLoginNet.praiseLoginJson(RegisterActivity.this,
						String.valueOf(msg.obj), mLoginInfo);
				break;
			case LOGIN_BY_SINA:// 获取新浪微博授权码后
				IWYProgress.getInstance().showProgress(context,"正在通过新浪微博登录，请稍候...");
				// Only the part before the first comma is used as the Sina id; for example
				// "123,abc" gives "123", and a value with no comma is used whole.
				String[] strSina = ((String) msg.obj).split(",");
				mLoginNet.loginBySina(strSina[0], mLoginInfo.getNickName());
				// Saves the id and nickname as SDK credentials with login type "1", next to the
				// "2" saved for QQ below and the "0" saved for a plain registration.
				PrefUtil.instance().setPref("username_sdk", strSina[0]);
				PrefUtil.instance().setPref("password_sdk",
						mLoginInfo.getNickName());
				PrefUtil.instance().setPref("logintype_sdk", "1");
				
				break;
			case LOGIN_BY_QQ:// 获取QQ授权码后
				// The open id and nickname were stored in mLoginInfo by the QQ callback before it
				// posted this message, which carries no payload.
				mLoginNet.loginByQQ(mLoginInfo.getOpenSdkId(),
						mLoginInfo.getNickName());
				PrefUtil.instance().setPref("username_sdk",
						mLoginInfo.getOpenSdkId());
				PrefUtil.instance().setPref("password_sdk",
						mLoginInfo.getNickName());
				PrefUtil.instance().setPref("logintype_sdk", "2");
				break;
			// Message 14 hides the progress dialog, shows a network-error toast and re-enables the
			// register button.
			case 14:
				IWYProgress.getInstance().dismissProgress();
				IWUToast.makeText(context,"网络连接异常");
				mIsPressBtn = true;
				break;

			}
			super.handleMessage(msg);
		}

	};

	private void parseRegisterJson(String jsonResullt) {
		// Text that is not JSON gets a generic failure toast. JSON that is missing "result", "uid"
		// or "token" throws inside the try, which only prints the stack trace, so the user sees
		// nothing.
		if (IWUCheck.isJsonFormat(jsonResullt)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonResullt);
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					String uid = jsonObject.getString("uid");
					String token = jsonObject.getString("token");
					PUserInfo.saveUserId(uid);
					PrefUtil.instance().setPref("uid", uid);
					PrefUtil.instance().setPref("token", token);
					// mUsername and mPassword already hold the DES-encrypted values from onClick,
					// so these prefs and BPAccountHelper receive the encrypted strings.
					PrefUtil.instance().setPref("username", mUsername);
					PrefUtil.instance().setPref("password", mPassword);
					PrefUtil.instance().setPref("username_sdk", mUsername);
					PrefUtil.instance().setPref("password_sdk", mPassword);
					PrefUtil.instance().setPref("logintype_sdk", "0");
					BPAccountHelper.saveAccount(context, mUsername, mPassword);
					TalkingData.onEvent(getApplicationContext(), "1_注册成功",
							"普通注册成功", "用普通注册成功的点击率");
					onEnvent("1085", "6");
					Intent intent = new Intent();
					// 0 未完善 1 完善
					int needCompleteInfo = PrefUtil.instance()
							.getIntPref("needCompleteInfo", 0);
					// needCompleteInfo 1 goes straight to MainActivity; 0 or any other value goes
					// to NConfirmActivity and passes on the toregister flag. This activity is not
					// finished, so it stays on the back stack.
					switch (needCompleteInfo) {
					case 0:
						intent.setClass(context, NConfirmActivity.class);
						if (mIstoRegister) {
							intent.putExtra("toregister", true);
						}
						break;
					case 1:
						intent.setClass(context, MainActivity.class);
						break;
					default:
						intent.setClass(context, NConfirmActivity.class);
						if (mIstoRegister) {
							intent.putExtra("toregister", true);
						}
						break;
					}
					startActivity(intent);
					break;
				// Result codes: 1 success, -30 username already taken, -10 empty username or
				// password, -12 device frozen; anything else is a generic failure.
				case -30:
					IWUToast.makeText(context,"输入的通行证已存在，请重新输入");
					break;
				case -10:
					IWUToast.makeText(context,"username或者password不能为空");
					break;
				case -12:
					IWUToast.makeText(context,"设备已被冻结");
					break;
				default:
					IWUToast.makeText(context,"注册失败");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			IWUToast.makeText(context,"注册失败，请稍后再试...");
		}
	}

	/**
	 * 完成注册
	 */
	public void registerAccount(String username, String password) {
		// mParams is a single static map shared by every instance, so it is cleared before each
		// request to drop keys from the previous one.
		mParams.clear();
		mParams.put("action", "user");
		mParams.put("operation", "userReg");
		mParams.put("username", username);
		mParams.put("password", password);
		mParams.put("gameId", "10000");
		mParams.put("deviceType", "1");
		mParams.put("channelId", PrefUtil.getChannelId());
		mParams.put("macAddress", PrefUtil.getMacAddr());
		// The reply is posted to the handler with SENDTO_GET_LINK_RESULT_CODE, which calls
		// parseRegisterJson.
		IWUHttp.sendRequest(Constant.PATH_LOGIN_URL, mParams, handler,
				SENDTO_GET_LINK_RESULT_CODE);
	}

	/**
	 * Static and mutable, so its contents are shared across every RegisterActivity instance.
	 */
	private static final HashMap<String, String> mParams = new HashMap<String, String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left_btn:
			onBackPressed();
			break;
		case R.id.register_btn:
			if (checkNetStatus() && mIsPressBtn) {
				mIsPressBtn = true;
				mUsername = mUserEditText.getText().toString();
				mPassword = mPasswordEditText.getText().toString();
				int userNameLength = mUsername.length();
				int passwdLength = mPassword.length();

				// Both fields must be 6 to 18 characters, bounds included, before encryption: a
				// 5-character username gets the username toast and an 18-character one passes.
				if (!IWUCheck.isNullOrEmpty(mUsername)
						&& (userNameLength >= 6 && userNameLength <= 18)) {
					if (!IWUCheck.isNullOrEmpty(mPassword)
							&& (passwdLength >= 6 && passwdLength <= 18)) {

						try {
							// Encryption replaces the plain values in the fields. If it throws,
							// the button stays enabled and no request is sent.
							mPassword = DES.encryptDES(mPassword);
							mUsername = DES.encryptDES(mUsername);
							// 调用注册接口
							IWYProgress.getInstance()
							.showProgress(context,R.string.wait_tip);
							registerAccount(mUsername, mPassword);
							// Set only after the request is queued, so another tap is ignored
							// until the reply or the network-error message sets the flag back to
							// true.
							mIsPressBtn = false;
						} catch (Exception e) {
							e.printStackTrace();
							mIsPressBtn = true;
						}

					} else {
						IWUToast.makeText(getApplicationContext(),"请输入6~18位的密码");
					}
				} else {
					IWUToast.makeText(getApplicationContext(),"请输入6~18位的通行证");
				}
			}
			break;
		case R.id.login_sina_btn:// 新浪微博登录
			if (checkNetStatus()) {
				TalkingData.onEvent(context, "1_进入注册", "微博注册",
						"用微博注册的点击率");
				mLoginInfo.setLoginStyle(LOGING_STYLE_SINA);
				sinaLogin.login(new SinaLogin.SinaLoginListener() {
					@Override
					public void onFailed() {
						IWYProgress.getInstance().dismissProgress();
						IWUToast.makeText(context,"新浪授权失败");
					}
					
					@Override
					public void onComplete(String sinaUid, String sinaNickName) {
						mLoginInfo.setNickName(sinaNickName);
						// The Sina uid becomes the message object and the nickname travels through
						// mLoginInfo; the LOGIN_BY_SINA case reads both.
						handler.obtainMessage(LOGIN_BY_SINA, sinaUid).sendToTarget();
					}
					
					@Override
					public void onCancel() {
						IWYProgress.getInstance().dismissProgress();
						IWUToast.makeText(context,"新浪微博取消授权");
					}
				});
			}
			break;
		case R.id.login_qq_btn:
			if (checkNetStatus()) {
				IWYProgress.getInstance()
				.showProgress(context,"正在登录，请稍候...");
				TalkingData.onEvent(context, "1_进入注册", "QQ注册",
						"用QQ注册的点击率");
				mLoginInfo.setLoginStyle(LOGING_STYLE_QQ);
				currentTime = System.currentTimeMillis();
				// Only taps more than 1000 ms apart reach QQ login: with lastTime 5000 and a tap
				// at 5800 the gap is 800, so the tap is dropped and lastTime stays at 5000.
				if (currentTime - lastTime > 1000) {
					lastTime = currentTime;
					mQQLogic.login(new QQLogic.QQLoginSuccessListener() {

						@Override
						public void qqLoginSuccess(String openid,
								String nickname) {
							mLoginInfo.setOpenSdkId(openid);
							mLoginInfo.setNickName(nickname);
							handler.obtainMessage(LOGIN_BY_QQ).sendToTarget();
						}

						@Override
						public void qqLoginFail() {
							IWYProgress.getInstance().dismissProgress();
							IWUToast.makeText(context,"QQ取消授权或授权失败");
						}
					});

				}
			}
			break;
		}
	}

	/**
	 * 检测网络状态
	 * 
	 * @return 网络是否可用
	 */
	private boolean checkNetStatus() {
		boolean status = IWUCheck.checkNetWorkStatus(context);
		if (!status) {
			IWUToast.makeText(context,"请检查网络连接");
		}
		return status;
	}

	@Override
	public void onBackPressed() {
		// While an agreement page is shown, back only clears and hides the WebView and keeps the
		// screen; otherwise it finishes with a slide-right animation.
		if (mWebView.getVisibility() == View.VISIBLE) {
			mWebView.clearView();
			mWebView.setVisibility(View.GONE);
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * Clickable span that draws its text in the given color, bold and without underline; flag
	 * picks which agreement page a tap opens.
	 */
	class NoLineClickSpan extends ClickableSpan {

		private int color;
		private int flag;

		public NoLineClickSpan(int i, int color) {
			super();
			this.color = color;
			this.flag = i;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(false);
			ds.setFakeBoldText(true);
		}

		public void onClick(View view) {
			try {
				// flag 0 opens the first agreement page and any other value opens the second, both
				// with JavaScript turned on, in the same WebView.
				if (this.flag == 0) {
					mWebView.setVisibility(View.VISIBLE);
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl("http://files.portal.example/html/protocol/1.html");
				} else {
					mWebView.setVisibility(View.VISIBLE);
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl("http://files.portal.example/html/protocol/2.html");
				}
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The title bar's left button uses this activity as its listener, so its taps arrive in
	 * onClick under common_left_btn and run onBackPressed.
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("注册");
		commonTitleView.setLeftBtnOnClickListener(this);
	}

	@Override
	protected String getPageId() {
		// Fixed page identifier returned for this screen.
		return "4";
	}
}
