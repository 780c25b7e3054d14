/*
 * Runs the login screen, which offers password login, a saved-account picker, QQ login and Sina
 * Weibo login. onCreate only sets up the title and posts a delayed message, and the handler's case
 * 0 then creates the views, listeners and the shared mLoginInfo. Each path writes to mLoginInfo
 * first. The QQ and Sina callbacks post LOGIN_BY_QQ or LOGIN_BY_SINA back to the handler, which
 * calls LoginNet. LoginNet is built with this same handler. Case 20131001 parses a reply with
 * praiseLoginJson and, on success, saves the credentials to preferences and records a statistics
 * event for the login style.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.alarm.IWYTime;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYJsonParser;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.rentenia.thirdsdk.SinaLogin;
import com.BranoLia.android.quaranex.util.DES;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;

/**
 * @ClassName: LoginActivity
 * @Description: 登陆界面;
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener  {
	private Context context = null;
	/** title */
	private CommonTitleView commonTitleView = null;;
	/**忘记密码*/
	private TextView mForgotPassword = null;
	/**用户输入框**/
	private EditText mUserEditText = null;
	/**密码输入框**/
	private EditText mPasswordEditText = null;
	/**显示用户名列表的按钮**/
	private ImageView accountImageView = null;
	/**登录按钮*/
	private Button mLogin = null;
	private LinearLayout mRegister = null;                  //用户注册
	/** 新浪登录 **/
	private Button mLoginSina = null;
	/** QQ登录与注册 */
	private Button mQQBtn = null;
	/** QQ登录点击防抖的时间记录 */
	private long currentTime = 0;
	private long lastTime = 0;
	private PrefUtil mprefutil = null;
	/** 是否将 toregister 标记传给注册页面 */
	private boolean mIstoRegister = false;
	/** 1、上次登录方式 */
	private int mLastStyle = LOGING_STYLE_NORMAL;
	/**
	 * These four helpers stay null until the delayed message runs init, so nothing may use them
	 * earlier.
	 */
	private LoginNet mLoginNet = null;
	private QQLogic mQQLogic = null;
	private LoginInfo mLoginInfo = null;
	private SinaLogin sinaLogin = null;
	
    /**
     * These values are the message codes the handler switches on. They are unrelated to
     * LoginConstan.LOGIN_BY_QQ and LoginConstan.LOGIN_BY_SINA.
     */
    public static final int LOGIN_BY_QQ = 20131005;
	public static final int LOGIN_BY_SINA = 20131003;
	public static final int PARSE_OFFLINE_CHAT_MSG = 1;
	//登陆方式;
	public static final int LOGING_STYLE_NORMAL = 0;
	public static final int LOGING_STYLE_QQ = 1;
	public static final int LOGING_STYLE_TENCENT_WEIBO = 2;
	public static final int LOGING_STYLE_SINA = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// The soft keyboard stays hidden on entry even though the user field may be prefilled.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		StartActivityStack.add(LoginActivity.this);
		context = LoginActivity.this;
		changeTitle();
		//延迟500毫秒
		handler.sendEmptyMessageDelayed(0,500);
	}
	
	/**
	 * The handler is bound to the main looper, so each case runs on the UI thread, even when a
	 * message is posted from an SDK or network callback.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage( Message msg) {
			// Case 0 must run before any other case, because it creates mLoginInfo and mLoginNet.
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//初始化;
				init();
				//增加显示框;
				initAccounts();
				break;
			case 64:
				// String.valueOf turns a null obj into the text "null" rather than throwing.
				String start_result = String.valueOf(msg.obj);
				IWYJsonParser.parseOfflineMsg(start_result);
				break;
			case LOGIN_BY_QQ:
				//QQ授权成功;
				mLoginNet.loginByQQ(mLoginInfo.getOpenSdkId(), mLoginInfo.getNickName());
				// For QQ, the open SDK id and the nickname are stored as the sdk username and
				// password, with type "2".
				PrefUtil.instance().setPref("username_sdk", mLoginInfo.getOpenSdkId());
				PrefUtil.instance().setPref("password_sdk", mLoginInfo.getNickName());
				PrefUtil.instance().setPref("logintype_sdk", 2+"");
				break;
			case LOGIN_BY_SINA:
				// The Sina progress dialog appears only after authorisation returns a uid, while
				// the QQ dialog appears at click time.
				IWYProgress.getInstance().showProgress(context, "正在使用新浪登录爱网游，请耐心等候...");
				String sina_uid = String.valueOf(msg.obj);
				mLoginNet.loginBySina(sina_uid, mLoginInfo.getNickName());
				PrefUtil.instance().setPref("username_sdk", sina_uid);
				PrefUtil.instance().setPref("password_sdk", mLoginInfo.getNickName());
				PrefUtil.instance().setPref("logintype_sdk", 1+"");
				break;
			case 20131001:
				// The 20131001 case dismisses the progress dialog whether parsing succeeds or
				// fails. On success, it overwrites the sdk keys with mLoginInfo's username and
				// password and type "0", whatever the login style was.
				boolean sucessLogin = mLoginNet.praiseLoginJson(LoginActivity.this, msg.obj.toString(), mLoginInfo);
				IWYProgress.getInstance().dismissProgress();
				if(sucessLogin){
					PrefUtil.instance().setPref("username_sdk", mLoginInfo.getUsername());
					PrefUtil.instance().setPref("password_sdk", mLoginInfo.getPassword());
					PrefUtil.instance().setPref("logintype_sdk", 0+"");
					int style = mLoginInfo.getLoginStyle();
					switch(style){
					case LOGING_STYLE_NORMAL:
						//保存成功的账号;
						BPAccountHelper.saveAccount(getApplicationContext(), mLoginInfo.getUsername(), mLoginInfo.getPassword());
						onEnvent("1082","7");	//登陆账号;
						break;
					case LOGING_STYLE_QQ:
						onEnvent("1076","7");	//QQ登陆账号;
						break;
					case LOGING_STYLE_SINA:
						onEnvent("1079","7");   //新浪登陆账号;
						// LOGING_STYLE_TENCENT_WEIBO and any other style match no case and record
						// no event.
						break;
					}
				}
				break;
			}
		}
	};
	
	@Override
	protected String getPageId() {
		return "3";
	}
	//1、Activity初始化
	private void init(){
		// The order matters. initBasicData creates mLoginInfo and mprefutil, and initViews uses
		// both straight away.
		initBasicData();
		initViews();
		initListeners();
	}
	
	//2、开始登录初始化用户信息
	private void initViews(){
		mLogin = (Button) findViewById(R.id.login_btn);
		mRegister = (LinearLayout) findViewById(R.id.register_btn);
		mQQBtn = (Button) findViewById(R.id.login_qq_btn);
		mLoginSina = (Button) findViewById(R.id.login_sina_btn);
		mForgotPassword = (TextView) findViewById(R.id.forgot_password_btn);
		mUserEditText = (EditText) findViewById(R.id.edittext_user);
		mPasswordEditText = (EditText) findViewById(R.id.edittext_password);
		//用户输入名与密码
		mLoginInfo.setUsername(mprefutil.getPref("username",""));
		mLoginInfo.setPassword(mprefutil.getPref("password",""));
		//判断 是否是普通登陆方式 且 填充 用户提示框; 
		try {
			// The fields are prefilled only when the last style was normal. If decryption throws,
			// the fields keep whatever was set before the exception.
			if (mLastStyle == LOGING_STYLE_NORMAL) {
				mUserEditText.setText(  DES.decryptDES(mLoginInfo.getUsername()) );
				mPasswordEditText.setText( DES.decryptDES(mLoginInfo.getPassword()) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//3、监听事件
	private void initListeners() {
		mQQBtn.setOnClickListener(this);
		mLoginSina.setOnClickListener(this);                  //新浪登陆;
		mLogin.setOnClickListener(this);
		mForgotPassword.setOnClickListener(this);             //忘记密码
		mRegister.setOnClickListener(this);                  //注册
		// mLoginNet receives the activity's handler, so every reply flows back through
		// handleMessage.
		mLoginNet = new LoginNet(handler);
		mQQLogic  = new QQLogic(this);
		sinaLogin = new SinaLogin(context);
	}
	
	//4、初始化账号信息;
	private void initAccounts(){
		boolean isAccountEmpty = BPAccountHelper.isAccountEmpty(context);  
		accountImageView = (ImageView) findViewById(R.id.account_tip_imageview);
		accountImageView.setOnClickListener(this);
	     // INVISIBLE hides the dropdown arrow but keeps its layout space.
	     if(isAccountEmpty){
	    	 accountImageView.setVisibility(View.INVISIBLE);
	     }else{
	    	 accountImageView.setVisibility(View.VISIBLE);
	     }
	}
	
	// 5、读取登陆数据 上次登录方式 isToregister 等...
	private void initBasicData(){
		//更新登陆时间;
		IWYTime.updateLastLoginTime();
		mLoginInfo = new LoginInfo();
		mIstoRegister = getIntent().getBooleanExtra("toregister", false);
		// The last login style is read from the preference key LoginConstan.LOGIN_STYLE, and falls
		// back to normal when it is absent.
		mLastStyle = PrefUtil.instance().getIntPref(LoginConstan.LOGIN_STYLE, LOGING_STYLE_NORMAL);
		mprefutil = PrefUtil.instance();
	}
	
	//6、监听登陆的各种方式
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_left_btn:
			onBackPressed();
			break;
		case R.id.register_btn:
			Intent intent = new Intent();
			// The toregister flag from this activity's own intent is passed on only when it was
			// true.
			if(mIstoRegister){
				intent.putExtra("toregister", true);
			}
			intent.setClass(LoginActivity.this, RegisterActivity.class);         //添加 注册页面;
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); //动感效果;
			onEnvent("1083","3");	//进入注册;
			TalkingData.onEvent(getApplicationContext(), "1_进入注册", "普通注册", "进入普通注册的点击率");
			break;
		case R.id.login_sina_btn:
			if(!checkNetStatus()){return;}
			mLoginInfo.setLoginStyle(LOGING_STYLE_SINA);
			// Success posts the uid to the handler. Failure and cancel both dismiss any progress
			// dialog and show the same toast.
			sinaLogin.login(new SinaLogin.SinaLoginListener() {
				public void onComplete(String sina_uid, String sina_nickname) {
					mLoginInfo.setNickName(sina_nickname);
					handler.obtainMessage(LOGIN_BY_SINA, sina_uid).sendToTarget();
				}
				public void onFailed() {
					IWYProgress.getInstance().dismissProgress();
					IWUToast.makeText(context, "新浪微博取消授权");
				}
				public void onCancel() {
					IWYProgress.getInstance().dismissProgress();
					IWUToast.makeText(context, "新浪微博取消授权");
				}
			});
			onEnvent("1079");	//进入注册;
			TalkingData.onEvent(getApplicationContext(), "1_进入注册", "微博注册", "用微博注册的点击率");
			break;
		case R.id.login_qq_btn:
			if(!checkNetStatus()){
				return;
			}
			// The progress dialog, the login style and the statistics events below run on every
			// click. Only the mQQLogic.login call is debounced.
			IWYProgress.getInstance().showProgress(context, "正在使用QQ登录爱网游，请耐心等候...");
			mLoginInfo.setLoginStyle(LOGING_STYLE_QQ);
			currentTime = System.currentTimeMillis();
			// For example, a first click at 5000 ms passes, since 5000 - 0 > 1000, and sets
			// lastTime to 5000. A second click at 5600 gives 600 and is skipped, while the dialog
			// from that second click is still shown.
			if(currentTime - lastTime > 1000){	//两次QQ点击间隔大于1秒才发起登录;
				lastTime = currentTime;
				mQQLogic.login(new QQLogic.QQLoginSuccessListener() {
					@Override
					public void qqLoginSuccess(String unionid, String nickname) {
						mLoginInfo.setOpenSdkId(unionid);
						mLoginInfo.setNickName(nickname);
						handler.obtainMessage(LOGIN_BY_QQ).sendToTarget();
					}
					@Override
					public void qqLoginFail() {
						IWYProgress.getInstance().dismissProgress();
						IWUToast.makeText(context, "QQ取消授权或授权失败");
					}
				});
			}
			onEnvent("1076");	//QQ注册;
			TalkingData.onEvent(getApplicationContext(), "1_进入注册", "QQ注册", "用QQ注册的点击率");
			break;
		case R.id.account_tip_imageview://点击进入显示账号列表;
			rotationBegin();
			IWYAccountList accountListview = new IWYAccountList(context);
			// The list is anchored under the user field. accountListener handles both a selection
			// and the closing of the list.
			accountListview.showWindow(mUserEditText,accountListener);
			break;
		case R.id.forgot_password_btn:
			Intent intent_findpassword = new Intent(this,FindPasswordActivity.class);
			startActivity(intent_findpassword);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); //动感效果;
			onEnvent("1084","5");	//找回密码;
			break;
		case R.id.login_btn:
			if(!checkNetStatus()){
				return;
			}
			mLoginInfo.setLoginStyle(LOGING_STYLE_NORMAL);
			login();  //开始登陆;
			break;
		default:break;
		}
	}
	
	//账号列表按钮的展开动画
	private void rotationBegin(){
		// The arrow turns 90 degrees around its centre over 300 ms. setFillAfter keeps it turned
		// while the list is open.
		Animation ra = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(300);
		ra.setFillAfter(true);
		accountImageView.startAnimation(ra);
	}	
	private void rotationEnd(){
		// Without fillAfter, the arrow returns to its resting orientation after the reverse turn.
		Animation ra = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(300);
		accountImageView.startAnimation(ra);
	}
	
	IWYAccountList.AccountListener accountListener = new IWYAccountList.AccountListener() {
		@Override
		public void onAccountViewDismiss() {
			//结束动画
			rotationEnd();
		}
		@Override
		public void onAccountSelected(BPAccount account) {
			// A saved account holds the stored username and password. The decrypted text is only
			// shown in the fields, and the stored form goes to mLoginInfo and loginSubmit
			// unchanged.
			try {
				 mUserEditText.setText(DES.decryptDES(account.getUserName()));
				 mPasswordEditText.setText(DES.decryptDES(account.getPasswd()));
				mLoginInfo.setLoginStyle(LOGING_STYLE_NORMAL);
				mLoginInfo.setUsername(account.getUserName());
				mLoginInfo.setPassword(account.getPasswd());
				// The network check comes after the fields are filled, so an offline user still
				// sees the chosen account.
				if(!checkNetStatus()){
					return;
				}
				IWYProgress.getInstance().showProgress(context, "登录中，请稍候...");
				mLoginNet.loginSubmit(mLoginInfo.getUsername(), mLoginInfo.getPassword());
			} catch (Exception e) {
				IWUToast.makeText(context, "登陆异常");
				IWYProgress.getInstance().dismissProgress();
			}
		}
	};
	
	//开始登陆
	public void login() {
		if(IWUCheck.checkNetWorkStatus(getApplicationContext())){
			//输入的是用户名
			String tempUsername = mUserEditText.getText().toString();
			String tempPassword = mPasswordEditText.getText().toString();
			// The username is checked before the password. A blank username toasts and stops even
			// when the password is blank too.
			if("".equals(tempUsername)){
				IWUToast.makeText(getApplicationContext(), "请输入通行证");
				return;
			}else if("".equals(tempPassword)){
				IWUToast.makeText(getApplicationContext(), "请输入密码");
				return;
			}else{
				try {
					IWYProgress.getInstance().showProgress(context, "登录中，请稍候...");
					// The typed values are passed through DES.encryptDES, so mLoginInfo holds the
					// same form as the saved accounts.
					mLoginInfo.setUsername(DES.encryptDES(tempUsername));
					mLoginInfo.setPassword(DES.encryptDES(tempPassword));
					mLoginNet.loginSubmit(mLoginInfo.getUsername(), mLoginInfo.getPassword());
				} catch (Exception e) {
					e.printStackTrace();
					IWUToast.makeText(context, "登陆异常");
					IWYProgress.getInstance().dismissProgress();
				}
			}
		}else{
			IWUToast.makeText(getApplicationContext(), "无网络连接，请重新连接网络");
		}
	}
	/**
	 * 检测网络是否正常连接
	 * @return
	 */
	private boolean checkNetStatus(){
		// The result comes from checkNetWorkStatus, and a false result also shows a toast before
		// returning.
		boolean isWifi = IWUCheck.checkNetWorkStatus(context);
		if(!isWifi){
			IWUToast.makeText(context, "请检查网络连接");
		}
		return isWifi;
	}
	
	@Override
    protected void onStart(){
	    super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
	}
	

    private void changeTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("登录");
		commonTitleView.setLeftBtnText("返回");
		// The left title button shares onClick, and its common_left_btn case finishes the
		// activity.
		commonTitleView.setLeftBtnOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
