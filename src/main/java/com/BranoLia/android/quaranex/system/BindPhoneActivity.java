/*
 * Binds a phone number to the signed-in user in two steps. First, the get-code control sends the
 * typed number to the server to request a verification code. Then the title bar's save button
 * sends the number and the code to bind them. Both requests are sent through IWUHttp with
 * mHandler, which runs on the main looper and switches on the message what code: 0 for the code
 * request, 1 for binding and 14 for a network failure. After a code is sent, mCountFlag and the
 * TimeCount timer block further code requests for 90 seconds. A successful bind stores the phone
 * in the user info, broadcasts successToBindPhone and closes the screen.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.start.AccountAppealActivity;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.util.HashMap;

/**绑定用户手机*/
public class BindPhoneActivity extends BaseActivity{
	private Context context = null;
	
	private CommonTitleView commonTitleView = null;
	
	private EditText et_phone = null;			// 手机号码
	private EditText et_verifyCode = null;		// 输入的验证码
	
	private TextView tv_getVerifyCode = null; //设置验证码文字
	
	private LinearLayout llayout_getVerifyCode = null;		// 获取验证码布局
	
	private TextView tv_help = null;	// 注册遇见问题

	private TimeCount time = null;	// 定义时间倒计时
	/**
	 * Set only when a code was sent successfully, and cleared in TimeCount.onFinish. While it is
	 * true, getVerifyCode does nothing and the text watcher keeps the control gray.
	 */
	private boolean mCountFlag = false;	// 标记，是否正在计时
	
	private static final int RGB_ORANGE = Color.rgb(242, 126, 48);
	private static final int RGB_GRAY = Color.rgb(150, 150, 150);
	
	// 按键动作监听器
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llayout_get_verify_code:		// 获取验证码
				getVerifyCode(); 
				onEnvent("1022");//获取验证码按钮
				break;
			case R.id.helpe_textview:	// 问题
				Intent intent = new Intent(BindPhoneActivity.this,
						AccountAppealActivity.class);// 启动申诉页面
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
		}
	};
	
	/**
	 * Recolors the get-code text on each phone edit: orange only when no countdown runs and the
	 * trimmed number passes IWUCheck.isRightFomatPhone, gray otherwise.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String phoneNumber = et_phone.getText().toString().trim();
			if(!mCountFlag && IWUCheck.isRightFomatPhone(phoneNumber)){
				tv_getVerifyCode.setTextColor(RGB_ORANGE); // 橙色
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY); // 灰色
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	// 服务器通信消息回执
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// ret stays 0 when msg.obj is null or not an integer. Such replies fall into the
			// send-failed branch for what 0 and into the bind-failed branch for what 1.
			Integer ret = 0;// 定义变量
			try {
				ret = Integer.parseInt(msg.obj.toString());
			} catch (Exception e) {
				
			}
			
			switch (msg.what) {
			case 0:// 获取验证码
				hideLoading();
				System.out.println(ret);
				// A positive reply means the code was sent. The countdown starts only if none is
				// already running, so a repeated success does not restart it.
				if (ret > 0) {
					Toast.makeText(context, "验证码已发送，请注意查看手机", Toast.LENGTH_SHORT).show();
					
					if(!mCountFlag){
						tv_getVerifyCode.setTextColor(RGB_GRAY);
						mCountFlag = true;
						time = null;	
						// 90,000 ms in total with a 1,000 ms interval, so onTick runs about once
						// per second with the remaining time.
						time = new TimeCount(90*1000, 1000);	// 验证码倒计时，90秒
						time.start();
					}
					
				} else if (ret == 0) {
					Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();

				} else if (-20 == ret) {
					Toast.makeText(context, "该手机号码已被绑定，请重新输入", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:	// 绑定手机
				hideLoading();
				// Only exactly 1 counts as a successful bind; any value other than 1 or -20 shows
				// the generic failure toast.
				if (1 == ret) {// 如果得到正确的返回
					
						IWUDataStatistics.onEvent(pageId, "1282", "106");// 绑定
						Toast.makeText(context, "绑定手机成功", Toast.LENGTH_SHORT).show();
						String phone = et_phone.getText().toString();
						
						ContentValues values = new ContentValues();
						values.put("phone", phone); // 绑定的手机号
						// Stores the phone field's text untrimmed, exactly as typed.
						IWYUserInfo.updateUserInfo(values);// 更新登陆信息
						
						sendBroadCast(); // 发送广播通知
						
						((Activity)context).finish();
						

				} else if (-20 == ret) { //验证码已过期或不存在
					Toast.makeText(context, "验证码已过期或不存在，请重新输入", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, "绑定失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			// The what code 14 is treated as a network error for either request.
			case 14:
				hideLoading();
				IWUToast.makeText(context, "网络异常，请您稍后再试");
				break;	
			default:
				break;
			}
		}

	};
	
	/**
	 * Created lazily by showLoading and set back to null by hideLoading, so each request gets a
	 * new dialog built from the context passed in.
	 */
	private IWUProgressDialog mLoginDiag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.ss_bind_phone);
		init();
		AccountManagerActivity.showKeyboard(this,et_phone);// 显示键盘
	}
	
	/**
	 * @category 初始化
	 */
	private void init() {
		// Views must be looked up first, because initListeners uses the fields that initViews
		// fills.
		initViews();
		initListeners();
	}
	
	/**
	 * @category 初始化布局和控件
	 */
	private void initViews() {
		initTitle();  //设置标题控件
		
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_verifyCode = (EditText)findViewById(R.id.et_verify_code);
		
		tv_getVerifyCode = (TextView)findViewById(R.id.tv_verify_text);
		
		llayout_getVerifyCode = (LinearLayout) findViewById(R.id.llayout_get_verify_code);
		
		tv_help = (TextView) findViewById(R.id.helpe_textview);
	}
	
	/**
	 * @category 初始化标题控件
	 */
	private void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle(R.string.title_bind_phone);
		commonTitleView.setRightBtnText("保存");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}
	
	/**
	 * @category 设置监听器
	 */
	private void initListeners() {
		llayout_getVerifyCode.setOnClickListener(onClickListener);
		tv_help.setOnClickListener(onClickListener);
		et_phone.addTextChangedListener(textWatcher);
	}
	
	/**
	 * @category 获取验证码
	 */
	private void getVerifyCode() {
		
		// While a countdown runs, the tap is ignored without any message.
		if(!mCountFlag){ // 还没获取验证码
		
			String phone = et_phone.getText().toString();

			// The number is not trimmed here, so any surrounding spaces reach the format check. An
			// empty field gets its own toast before the format check runs.
			if("".equals(phone)){
				Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
				
			} else if(!IWUCheck.isRightFomatPhone(phone)){
				Toast.makeText(this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				showLoading(this);// 显示加载
				// 使用hashmap输入参数
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("action", "user");
				params.put("operation", "sendVCode2Phone");
				params.put("uid", PrefUtil.getUid());
				params.put("phone", phone);
				
				// The last argument 0 is the what code handled by the get-code branch of mHandler.
				IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params,
						mHandler, 0);// 统一提交方式
			}
			
			
		}
	}
	
	/**
	 * @category 绑定
	 */
	private void commit() {
		String phone = et_phone.getText().toString();
		String verifyCode = et_verifyCode.getText().toString();

		// Checks run in this order: empty phone, empty code, then phone format, and only the first
		// failure is reported. The code itself is only checked for emptiness.
		if(IWUCheck.isNullOrEmpty(phone)) { // 验证手机输入是否为空
			Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			return;
		} else if(IWUCheck.isNullOrEmpty(verifyCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		} else if(!IWUCheck.isRightFomatPhone(phone)){
			Toast.makeText(this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		} else {
			showLoading(context);// 显示加载
			// 使用hashmap输入参数
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("action", "user");
			params.put("operation", "boundPhone");
			params.put("uid", PrefUtil.getUid());
			
			params.put("phone", phone);
			params.put("vcode", verifyCode);
			
			// The what code 1 routes the reply to the bind branch of mHandler.
			IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params,
					mHandler, 1);// 统一提交方式
		}
	}
	
	/** 显示加载中 */
	private void showLoading(Context ctx) {
		if (mLoginDiag == null) {
			mLoginDiag = new IWUProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	/** 取消加载中 */
	private void hideLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}
	
	/**
	 * 发送广播消息，通知手机已绑定
	 */
	private void sendBroadCast(){
		// Only the action string is set, so the broadcast is implicit and reaches any receiver
		// registered for successToBindPhone.
		Intent intent = new Intent(); 
		intent.setAction("successToBindPhone"); 
		sendBroadcast(intent);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending callbacks, so the timer does not touch the views of a destroyed
		// activity.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 定义一个倒计时的内部类
	 *
	 */
	class TimeCount extends CountDownTimer {
	
		/**
		 * constructure method
		 * @param millisInFuture 倒计时总时长，以毫秒为单位
		 * @param countDownInterval 宣布间隔，以毫秒为单位
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		
		@Override
		public void onFinish() {//计时完毕时触发
			// Clears the flag before recoloring, using the same rule as the text watcher: orange
			// only if the current trimmed number has a valid format.
			mCountFlag = false;
			tv_getVerifyCode.setText("获取验证码");
			String phoneNumber = et_phone.getText().toString().trim();
			if(IWUCheck.isRightFomatPhone(phoneNumber)){
				tv_getVerifyCode.setTextColor(RGB_ORANGE);
			} else {
				tv_getVerifyCode.setTextColor(RGB_GRAY);
			}
			
		}
				
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Integer division drops the fraction, so 89,600 ms left shows 89 followed by the
			// retry text.
			String ts = millisUntilFinished / 1000 + "";
			ts += "s后重新获取";
			
			tv_getVerifyCode.setText(ts);
		}
	}

	@Override
	protected String getPageId() {
		return "107";
	}
}
