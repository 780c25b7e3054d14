/*
 * Runs the welcome screen: it shows launch images from the server in a fading ViewFlipper and
 * offers several ways in. A quick-start button logs in with the first stored SDK account, or
 * registers the device by MAC address when none exists; there are also QQ and Sina Weibo logins
 * and links to separate login and register screens. Network replies and SDK callbacks all come
 * back through one main-looper Handler, which dispatches on message codes. onCreate runs init,
 * which finds the views before wiring listeners and creates the login helpers around that handler
 * before requesting the launch images.
 */
package com.BranoLia.android.quaranex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.main.MainActivity;
import com.rentenia.thirdsdk.SinaLogin;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StartAppActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Login style for account and password login; the QQ and Sina paths set styles 1 and 3
	 * directly.
	 */
	public static final int  LOGING_STYLE_NORMAL = 0;
	/**
	 * Handler code that advances the flipper by one image.
	 */
	private static final int CHANGE_BG = 1000;
	private Context mContext = null;
	private ImageView mAppExperienceBtn = null;
	private TextView qqLoginTextView = null;
	private TextView sinaLoginTextView = null;
	private TextView otherLoginTextView = null;
	private TextView otherRegisterTextView = null;
	private LoginNet mLoginNet = null;
	private LoginInfo mLoginInfo = null;
	private QQLogic mQQLogic = null;
	/**
	 * Shared throttle for the QQ and Sina logins: a new attempt starts only if at least LOGIN_TIME
	 * ms (2500) have passed since the last one began. For example, taps at 0 ms and 1800 ms start
	 * one login, and a tap at 2600 ms starts another.
	 */
	private long currentTime = 0;
	private long lastTime = 0;
	private static final int LOGIN_TIME = 2500;
	/**
	 * Launch items from the latest image response; each one is also attached as the tag of its
	 * ImageView.
	 */
	private List<LaunchDto> mLaunchDtos = null;
	private ViewFlipper mViewFlipper = null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions = null;
	private LaunchNet mLaunchNet = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_app_view);
		StartActivityStack.add(this);
		TalkingData.onEvent(getApplicationContext(), "1_欢迎页", null, "进入欢迎页的次数");
		mContext = this;
		init();
	}
	
	/**
	 * initViews must run before initListeners, because the listeners are set on the views it looks
	 * up.
	 */
	private void init(){
		initViews();
		initListeners();
		initBasic();
		initData();
	}
	
	
	private void initViews(){
		mImageLoader = ImageLoader.getInstance();
		mOptions = IWYImageOptions.initImageOptions(R.drawable.advert_defaul_bg);
		mAppExperienceBtn = (ImageView) findViewById(R.id.app_experience_btn);
		qqLoginTextView = (TextView) findViewById(R.id.qq_login_textview);
		sinaLoginTextView = (TextView) findViewById(R.id.sina_login_textview);
		otherLoginTextView = (TextView) findViewById(R.id.other_login_textview);
		otherRegisterTextView = (TextView) findViewById(R.id.other_rigster_textview);
		mViewFlipper = (ViewFlipper)findViewById(R.id.ad_vf);
		// Flipping between launch images cross-fades with the platform fade animations.
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));

	}
	
	private void initListeners(){
		mAppExperienceBtn.setOnClickListener(this);
		qqLoginTextView.setOnClickListener(this);
		sinaLoginTextView.setOnClickListener(this);
		otherLoginTextView.setOnClickListener(this);
		otherRegisterTextView.setOnClickListener(this);
	}
	
	private void initBasic(){
		mLoginNet = new LoginNet(handler);
		mLoginInfo = new LoginInfo();
		// Preloads saved credentials; the quick-start path overwrites them with the first SDK
		// account before it sends a login request.
		mLoginInfo.setUsername(PrefUtil.instance().getPref("username", ""));
		mLoginInfo.setPassword(PrefUtil.instance().getPref("password", ""));
		// The cast requires mContext to be this activity, which onCreate sets before init runs.
		mQQLogic = new QQLogic((Activity) mContext);
		sinaLogin = new SinaLogin(mContext);
	}
	
	
	private void initData(){
		mLaunchNet = new LaunchNet(handler);
		mLaunchNet.getImageForServer("3");
	}
	
	
	
    /**
     * Builds one full-screen, stretched ImageView per launch item, loaded asynchronously with the
     * default advert drawable as placeholder. A null or empty parse result leaves the flipper
     * empty. Flipping starts only with two or more items, so a single image stays still.
     */
    private void createView(String resuStr){
    	mLaunchDtos = LaunchNet.praseJson(resuStr);
    	if(mLaunchDtos == null || mLaunchDtos.isEmpty()){
    		return;
    	}
    	for(int i = 0;i<mLaunchDtos.size();i++){
    		LaunchDto item = mLaunchDtos.get(i);
            ImageView imageView = new ImageView(mContext);  
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));  
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);   
            mImageLoader.displayImage(item.getImage(), imageView, mOptions);
            mViewFlipper.addView(imageView);
            // The item is stored as the view's tag, so the click handler reads it from the clicked
            // view instead of from the loop.
            imageView.setTag(item);
            imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LaunchDto clickItem = (LaunchDto) view.getTag();
					gotoPage(clickItem);
				}
			});
    	}
    	if(mLaunchDtos.size()>1){
    		mViewFlipper.startFlipping(); 
    	}
    	
    }

    /**
     * Tapping a launch image starts the same quick-start flow as the experience button, then
     * reports event 1032/7.
     */
    private void gotoPage(LaunchDto clickItem){
		startExperience();
		onEnvent("1032", "7");
    }
    
    
    /**
     * 自动登录
     */
    private void loginOrAutoRegister(){
    	
    	 // Only the first stored SDK account is used; with none stored, the device is registered
    	 // instead.
    	 ArrayList<BPAccount> oldAccounts = BPAccountHelper.getAccounts(context);
		   if (oldAccounts.isEmpty()){
			   autoRegister();
			   onEnvent("1087", "6");
		   }else{
			   // The progress dialog is dismissed when the password-login reply arrives as handler
			   // code 20131001.
			   IWYProgress.getInstance().showProgress(mContext, "");
			   BPAccount bpAccount = oldAccounts.get(0);
			   String userName =  bpAccount.getUserName();
			   String passwd = bpAccount.getPasswd();
			   mLoginInfo.setLoginStyle(LOGING_STYLE_NORMAL);
			   mLoginInfo.setUsername(userName);
			   mLoginInfo.setPassword(passwd);
			   mLoginNet.loginSubmit(mLoginInfo.getUsername(), mLoginInfo.getPassword());
         	   onEnvent("1087", "7"); 
		   }

    }
    
    private void startExperience(){
    	TalkingData.onEvent(mContext, "1_欢迎页立即体验", null, "欢迎页立即体验的点击率");
    	loginOrAutoRegister();
    }
    
    /**
     * Quick start, QQ and Sina need a network and show a toast when offline; the register and
     * login screens open either way.
     */
    @Override
    public void onClick(View v) {
    	Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.app_experience_btn:
            	if(checkNetStatus()){
            		startExperience();
            	}
                break;
            case R.id.qq_login_textview:
            	if(checkNetStatus()){
            		TalkingData.onEvent(mContext, "1_进入注册", "QQ注册", "用QQ注册的点击率");
            		IWYProgress.getInstance().showProgress(mContext, "正在使用QQ登录爱网游，请耐心等候...");
            		qqLogin();
            		onEnvent("1078", "0");
            	}
            	break;
            case R.id.sina_login_textview:
            	if(checkNetStatus()){
            		TalkingData.onEvent(mContext, "1_进入注册", "微博注册", "用微博注册的点击率");
                	sinaLogin();
                	onEnvent("1079", "0");
            	}
            	break;
            case R.id.other_rigster_textview:
            	Intent intent11 = new Intent(mContext, RegisterActivity.class);
            	startActivity(intent11);
            	onEnvent("1083", "4");
            	break;
            case R.id.other_login_textview:
            	TalkingData.onEvent(mContext, "1_登陆注册", null, "选择登陆注册的比例");
            	intent.setClass(mContext,LoginActivity.class);
				mContext.startActivity(intent);
            	onEnvent("1082", "3");
            	break;

        }
    }
    
    
    private boolean checkNetStatus(){
    	boolean netStatus = IWUCheck.checkNetWorkStatus(mContext);
    	if(!netStatus){
    		IWUToast.makeText(mContext, "请检查网络连接");
    	}
    	
    	return netStatus;
    	
    }
    /**
     * Requests a fast-enter account for the device MAC address and channel; the reply comes back
     * as handler code 10 and is read by parseAutoJson.
     */
    private void autoRegister(){
    	IWYProgress.getInstance().showProgress(mContext, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "fastEnter");
		String mac = PrefUtil.getMacAddr();
		params.put("macAddress", mac);
		params.put("deviceToken", "");
		params.put("deviceType", "1");
		params.put("isApp", "1");
		params.put("channelId", PrefUtil.getChannelId());
		IWUHttp.sendRequest(Constant.PATH_LOGIN_URL, params, handler, 10);
    }
    
     /**
      * Bound to the main looper, so messages posted from network or SDK callbacks are handled on
      * the UI thread, where views can be changed and activities started.
      */
     Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
                 IWYProgress.getInstance().dismissProgress();
				 String json = String.valueOf(msg.obj);
				 parseAutoJson(json);
				break;
			case 11:
				IWUToast.makeText(mContext, "进入失败，请稍后再试...");
				break;
			// Password-login reply: praiseLoginJson decides success, and on success the
			// credentials are saved under the _sdk keys with login type 0.
			case 20131001:
			     String response = msg.obj.toString();
			     boolean sucessLogin = mLoginNet.praiseLoginJson((Activity) mContext, response, mLoginInfo);
			     IWYProgress.getInstance().dismissProgress();
			     if(sucessLogin){
			    	 PrefUtil.instance().setPref("username_sdk", mLoginInfo.getUsername());
					 PrefUtil.instance().setPref("password_sdk", mLoginInfo.getPassword());
					 PrefUtil.instance().setPref("logintype_sdk", "0"); 

			     }
				break;
			// The uid is the message object and the nickname was stored in mLoginInfo by the Sina
			// callback. Both are saved as _sdk credentials with type 1 as soon as the request is
			// sent, before any reply.
			case 20131003:
				IWYProgress.getInstance().showProgress(mContext, "正在使用新浪登录爱网游，请耐心等候...");
				String sinaUid = String.valueOf(msg.obj);
				String nickName = mLoginInfo.getNickName();
				mLoginNet.loginBySina(sinaUid, nickName);
				
				PrefUtil.instance().setPref("username_sdk", sinaUid);
				PrefUtil.instance().setPref("password_sdk", nickName);
				PrefUtil.instance().setPref("logintype_sdk", "1"); 
				break;
			// The openid and nickname are read from mLoginInfo, where qqLoginSuccess stored them,
			// and are saved with login type 2.
			case 20131005:	
				 mLoginNet.loginByQQ(mLoginInfo.getOpenSdkId(), mLoginInfo.getNickName());
				 PrefUtil.instance().setPref("username_sdk", mLoginInfo.getOpenSdkId());
				 PrefUtil.instance().setPref("password_sdk", mLoginInfo.getNickName());
				 PrefUtil.instance().setPref("logintype_sdk", "2"); 

				break;
			// Code 104 moves on to the match screen through StartHelper.
			case StartHelper.WELCOM_FINISHED_GAME_FIND:
				StartHelper.goNext(mContext);
				break;	 
			case 14:
	        	IWYProgress.getInstance().dismissProgress();
	        	IWUToast.makeText(mContext, "网络连接异常");
	        	break;
			case 102:
				// The cast requires msg.obj to be a String for this code.
				String resuStr = (String)msg.obj;
				createView(resuStr);
				break;
			case CHANGE_BG:
				mViewFlipper.showNext();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Not JSON, a missing result, or any result other than 1 posts code 11, which shows a retry
	 * toast. On result 1 it updates user info, stores a returned password and sets stylelogin to
	 * 0. It then opens the main screen when needCompleteInfo is 1 and the completion screen for 0
	 * or any other value. Exceptions are printed, and nothing else happens.
	 */
	private void parseAutoJson(String json){
		if(!IWUCheck.isJsonFormat(json)){
			handler.sendEmptyMessage(11);
		}else{
			try {
				JSONObject jsonObject =  new JSONObject(json);
				if(jsonObject.isNull("result")){
					handler.sendEmptyMessage(11);
				}else{
					int result = jsonObject.getInt("result");
					if(1!=result){
						handler.sendEmptyMessage(11);
					}else{
						IWYUserInfo.updateUserInfo(jsonObject);
						
						
						if(!jsonObject.isNull("password")){
							String passwd = jsonObject.getString("password");
							PrefUtil.instance().setPref("password", passwd);
						}
						PrefUtil.instance().setIntPref("stylelogin", 0);
						
						
						Intent intent = new Intent();
						int needCompleteInfo = PrefUtil.instance().getIntPref("needCompleteInfo", 0); //0走完善,1走首页
					    switch(needCompleteInfo){  
					    case 0:  
					    	intent.setClass(context, NConfirmActivity.class);
					        break;  
					    case 1:  
					       	intent.setClass(context, MainActivity.class);
					        break;  
					    default:  
					    	intent.setClass(context, NConfirmActivity.class);
					    }  
						
					
						// Finishing removes the welcome screen, so Back does not return to it.
						startActivity(intent);
						finish();				
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// qq登录
	private void qqLogin() {
		// lastTime is shared with sinaLogin, so a Sina tap within 2.5 s of a QQ attempt is ignored
		// too.
		currentTime = System.currentTimeMillis();
		if (currentTime - lastTime >= LOGIN_TIME) {
			lastTime = currentTime;
			mLoginInfo.setLoginStyle(1);
			mQQLogic.login(qqLoginSuccessListener);
		}

	}
	
	QQLogic.QQLoginSuccessListener qqLoginSuccessListener = new QQLogic.QQLoginSuccessListener() {

		@Override
		public void qqLoginSuccess(String openid, String nickname) {
			mLoginInfo.setOpenSdkId(openid);
			mLoginInfo.setNickName(nickname);
			// Posts to the handler, which reads the openid and nickname back from mLoginInfo under
			// code 20131005.
			handler.obtainMessage(20131005).sendToTarget();
		}

		@Override
		public void qqLoginFail() {
			IWYProgress.getInstance().dismissProgress();
			IWUToast.makeText(mContext, "QQ取消授权或授权失败");
		}
	};
	
	
	
	private SinaLogin sinaLogin = null;
	
	
	// 新浪微博登录
	private void sinaLogin() {
		currentTime = System.currentTimeMillis();
		if (currentTime - lastTime >= LOGIN_TIME) {
			lastTime = currentTime;
			mLoginInfo.setLoginStyle(3);
			sinaLogin.login(sinaLoginListener);

		}
	}

	SinaLogin.SinaLoginListener sinaLoginListener = new SinaLogin.SinaLoginListener() {
		@Override
		public void onComplete(String sinaUid, String sinaNickName) {
			mLoginInfo.setNickName(sinaNickName);
			// The uid travels as the message object, while the nickname goes through mLoginInfo.
			handler.obtainMessage(20131003,sinaUid).sendToTarget();
		}

		@Override
		public void onFailed() {
			IWYProgress.getInstance().dismissProgress();
			IWUToast.makeText(mContext, "新浪微博授权失败");

		}

		@Override
		public void onCancel() {
			IWYProgress.getInstance().dismissProgress();
			IWUToast.makeText(mContext, "新浪微博取消授权");
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the Sina helper once it exists.
		if(sinaLogin!=null){
			sinaLogin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the automatic advance of the launch images when the screen is destroyed.
		if(mViewFlipper!=null){
			mViewFlipper.stopFlipping();
		}
		
	}

	@Override
	protected String getPageId() {
		return "2";
	}


}
