/*
 * Shows one task's description page in a WebView and lets the user act on it through a single
 * finish button. The task arrives as a Parcelable intent extra, and its numeric id decides what
 * the button does. Most ids open another page and close this one. The Sina, QQ and WeChat ids
 * instead run a third-party login, post the returned id to the server as an account binding, and
 * close only when the reply handled by the main-thread handler is "1". WeChat results come back
 * through a broadcast receiver that lives while the window is attached.
 */
package com.rentenia.task;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.game.MyAuthGameRoleActivity;
import com.rentenia.gameaq.SelectGameActivity;
import com.rentenia.system.BindEmailActivity;
import com.rentenia.system.BindPhoneActivity;
import com.rentenia.thirdsdk.QqLogin;
import com.rentenia.thirdsdk.SinaLogin;
import com.rentenia.thirdsdk.WXHelper;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.user.UserInfo;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class TaskDetailActivity extends BaseActivity {
	
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	/**
	 * Parcelable extra "task" read in onCreate; initViews, specialHideBtn and finishTask all
	 * dereference it, so it must be set before initViews runs.
	 */
	private IwyTask task = null;
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.finish_textview:
				if(task != null){
					finishTask();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Delivers HttpHelper replies on the main thread; what 3 matches the request code passed in
	 * boundAcount, so only binding replies are parsed here.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				String boundJson = String.valueOf(msg.obj);
				IwyLog.e("boundJson: "+boundJson);
				parseBoundResult(boundJson);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.task_detail_view);
		// Assigned before super.onCreate because the init hooks that read task must see it set.
		task = (IwyTask) getIntent().getParcelableExtra("task");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.task_detail_webview);
		WebSettings webSettings = webView.getSettings();
		// SINGLE_COLUMN reflows the page into the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		//设置webview不能让用户缩放网页
		webSettings.setSupportZoom(false);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Progress bar stays visible until the first page finishes, then stays hidden.
				commonTitleView.setProgressBarVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs 0 to 100, which is why initTitle sets the bar's maximum to 100.
				commonTitleView.setProgress(newProgress);
			}
		});
		String url = task.getUrl();
		// The adjusted URL is loaded only when non-empty; otherwise the WebView stays blank.
		url = CommonUtil.comfirmNewTimeHttpUrl(url);
		if (!CheckHelper.isNullOrEmpty(url)) {
			webView.loadUrl(url);
		}
		
		String status = task.getStatus();
		// Status "0" shows the button and "1" hides it; any other value leaves the layout's
		// default visibility.
		if("0".equals(status)){//去完成
			findViewById(R.id.finish_textview).setVisibility(View.VISIBLE);
		}else if("1".equals(status)){//已完成
			findViewById(R.id.finish_textview).setVisibility(View.GONE);
		}
		
		
		// Runs after the status check, so for ids 1, 6 and 10 the button is hidden even when
		// status is "0".
		specialHideBtn();
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("任务详情");
		commonTitleView.setRightBtnVisibility(View.GONE);
		// Matches the 0 to 100 range the WebChromeClient reports.
		commonTitleView.setMaxProgress(100);
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				TaskDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * 特殊类型的任务隐藏去完成按钮
	 */
	private void specialHideBtn(){
		// Integer.valueOf throws NumberFormatException on a non-numeric or null id.
		switch (Integer.valueOf(task.getId())) {
		case 1:
		case 6:
		case 10:
			findViewById(R.id.finish_textview).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.finish_textview).setOnClickListener(listener);
	}
	
	/**
	 * 完成任务
	 */
	private void finishTask(){
		// Page-opening ids call finish so the detail page is not left in the back stack. Ids 14 to
		// 16 do not, because their binding result arrives later and parseBoundResult closes the
		// page. Unknown ids just close it.
		switch (Integer.valueOf(task.getId())) {
		case 1:
		case 6:
		case 10:
			
			break;
		case 2:
			PageEnter.getInstance().toGameActivity(TaskDetailActivity.this.context,1000002);
			finish();
			break;
		case 3:
			PageEnter.getInstance().toGameActivity(TaskDetailActivity.this.context,1000002);
			finish();
			break;
		case 4:
			PageEnter.getInstance().toAddDiscussGroupPage(TaskDetailActivity.this.context);
			finish();
			break;
		case 5:
			PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 2);
			finish();
			break;
		case 7:
			PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 2);
			finish();
			break;
		case 8:
			PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 2);
			finish();
			break;
		case 9:
			PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 2);
			finish();
			break;
		case 11:
			PageEnter.getInstance().toMyGift(context);
			finish();
			break;
		case 12:
			PageEnter.getInstance().toGameActivity(TaskDetailActivity.this.context,1000001);
			finish();
			break;
		case 13:
			toGameRoleAuthPage();
			finish();
			break;
		case 14:
			sinaBoundAccount();
			break;
		case 15:
			boundWx();
			break;
		case 16:
			boundQq();
			break;
		case 17:
			bindPhone();
			// finish runs even when bindPhone only shows the "already bound" toast.
			finish();
			break;
		case 18:
			bindEmail();
			finish();
			break;
		case 19:
			PageEnter.getInstance().toEditUserInfoPage(context);
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Sina SDK so it can complete the login started in
		// sinaBoundAccount.
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 绑定微信
	 */
	private void boundWx(){
		// Only starts the login; the token comes back as a "wxLoginInvoke" broadcast handled by
		// CastReceiver.
		WebChat.getInstance().login(context);
	}
	
	/**
	 * 新浪绑定第三方账号
	 */
	private void sinaBoundAccount(){
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {
			
			@Override
			public void onFailed() {}
			
			@Override
			public void onComplete(String uid, String userName) {
				// Binding type 1 is Sina; failure and cancel do nothing, so the page simply stays
				// open.
				boundAcount(1, uid, userName);
			}
			
			@Override
			public void onCancel() {}
		});
	}
	
	/**
	 * QQ绑定第三方账号
	 */
	private void boundQq(){
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener(){
			@Override
			public void onLoginSuccess(String qqUid) {
				// Type 3 is QQ; the nickname sent is the app user's own, not one taken from QQ.
				boundAcount(3, qqUid,UserInfo.getUserInfo().getNickname());
			}
			
			@Override
			public void onLoginSuccess(String uid, String thirdNickname) {
				// The two-argument callback only defers to the base listener and does not bind.
				super.onLoginSuccess(uid, thirdNickname);
			}
			
			@Override
			public void onLoginFail() {
				super.onLoginFail();
			}
		});
	}
	
	/**
	 * 绑定帐号
	 * @param uid
	 */
	private void boundAcount(int boundType,String uid,String thirdNickName){
		// Sends the current session uid and token plus the encrypted third-party id under "key".
		// Type is 1 for Sina, 3 for QQ and 4 for WeChat.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "boundAccount");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("nickname", thirdNickName);
		try {
			// If encryption throws, the stack trace is printed and the plain third-party id is
			// sent as the key.
			uid = DES.encryptDES(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("key", uid);
		params.put("type", boundType + "");
		
		// Request code 3 routes the reply to the handler case that calls parseBoundResult.
		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, params, handler, 3);
	}
	
	
	/**
	 * 解析绑定第三方结果
	 * @param result
	 */
	private void parseBoundResult(String result){
		if(CheckHelper.isNullOrEmpty(result)){
			ToastHelper.makeText(context, "绑定失败");
			return;
		}
		
		// Only "1" closes the page. "-30" means the app account already has a third-party binding
		// and "-40" means the third-party account is bound elsewhere. Every other value, including
		// empty, shows the generic failure toast and leaves the page open for a retry.
		if("1".equals(result)){
			ToastHelper.makeText(context, "绑定成功");
			finish();
		}else if("-30".equals(result)){
			ToastHelper.makeText(context, "该帐号已绑定第三帐号");
		}else if("-40".equals(result)){
			ToastHelper.makeText(context, "第三帐号已被绑定");
		}else if("-10".equals(result) || "-15".equals(result) || "-20".equals(result)){
			ToastHelper.makeText(context, "绑定失败");
		}else{
			ToastHelper.makeText(context, "绑定失败");
		}
		
	}
	
	/**
	 * 绑定手机
	 */
	private void bindPhone(){
		String userPhone = UserInfo.getUserInfo().getPhone();
		// Opens the bind screen only when no phone is stored; otherwise it shows a toast.
		if(CheckHelper.isNullOrEmpty(userPhone)){
			this.startActivity(new Intent(this.context,BindPhoneActivity.class));
		}else{
			ToastHelper.makeText(context, "已绑定过手机");
		}
	}
	
	/**
	 * 绑定邮箱
	 */
	private void bindEmail(){
		String email = UserInfo.getUserInfo().getEmail();
		if(CheckHelper.isNullOrEmpty(email)){
			this.startActivity(new Intent(this.context,BindEmailActivity.class));
		}else{
			ToastHelper.makeText(context, "已绑定过邮箱");
		}
	}

	/**
	 * 跳转到游戏角色认证页面
	 */
	private void toGameRoleAuthPage(){
		// A count of 0 opens game selection with where=10; any other count opens the list of
		// authenticated roles. A non-numeric or null count throws.
		int gameRoleCount = Integer.valueOf(UserInfo.getUserInfo().getGameRoleCount());
		if(gameRoleCount == 0){
			Intent intent = new Intent(this.context,SelectGameActivity.class);
			intent.putExtra("title", "选择游戏");
			intent.putExtra("where", 10);
			startActivity(intent);
		}else{
			startActivity(new Intent(this.context,MyAuthGameRoleActivity.class));
		}
	}
	
	
	/***微信登录广播接收类*****/
	class CastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The token arrives in the "value" extra and is exchanged for the WeChat profile
			// before binding.
			if("wxLoginInvoke".equals(action)){
				String token = intent.getStringExtra("value");
				WXHelper.getUserInfoFromWX(token, new WxListener());
			}
		}
	}
	
	class WxListener extends WXHelper.WXListener{
		@Override
		public void onSuccessed(String openid,String wxNick, String headPath) {
			// Type 4 is WeChat; the openid becomes the encrypted key.
			boundAcount(4, openid, wxNick);
		}
		
		@Override
		public void onFailed() {
			ToastHelper.makeText(context, "Faided");
		}
	}	
	
	private CastReceiver castReceiver = null;
	//注册广播
	private void register(){
		// The null check keeps repeated attach calls from registering a second receiver.
		if(castReceiver == null){
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("wxLoginInvoke");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// From API 33 the not-exported flag limits the receiver to broadcasts sent from
				// inside the app.
				registerReceiver(castReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(castReceiver, filter);
			}
		}
	}
	//取消广播
	private void nuRegister(){
		if(castReceiver != null){
			unregisterReceiver(castReceiver);
			// Cleared so a later attach registers a fresh receiver.
			castReceiver = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history and closes the activity only at the first page.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window lifecycle, so WeChat broadcasts are received only while
		// this page is attached.
		register();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		nuRegister();
	}
}
