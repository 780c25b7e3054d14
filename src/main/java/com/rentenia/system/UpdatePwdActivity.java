/*
 * Lets a logged-in user set a new password: both fields are checked as the user types, and the
 * check-mark title button submits them. Each text watcher calls checkPwd, which requires 6 to 18
 * characters, and the confirm watcher also calls equels. Both helpers write the shared error
 * banner as a side effect, so whichever check ran last decides what the banner shows. updatePwd
 * reruns every check, DES-encrypts the new password, signs the request and sends it with what 0.
 * The handler hands the reply to parse, which maps the result code to a message or closes the
 * screen on success.
 */
package com.rentenia.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.start.TextChangedListener;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_pwd_activity_view) ;
		
		super.onCreate(savedInstanceState) ;
	}
	
	/**
	 * Assigned in initViews and read by the text watchers, equels and updatePwd.
	 */
	private EditText newPwdEditText = null ;
	private EditText confirmPwdEditText = null ;
	private ImageView nStatusImageView = null ;
	private ImageView cStatusImageView = null ;

	@Override
	protected void initViews() {
		newPwdEditText = (EditText) findViewById(R.id.new_pwd_textview) ;
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_pwd_textview) ;
		nStatusImageView = (ImageView) findViewById(R.id.n_status_imageview) ;
		cStatusImageView = (ImageView) findViewById(R.id.c_status_imageview) ;
		
		newPwdEditText.addTextChangedListener(new NPwdTextChgListener()) ;
		confirmPwdEditText.addTextChangedListener(new CPwdTextChgListener()) ;
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view) ;
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("修改密码") ;
		titleView.setRightBtnBackgroud(R.drawable.title_gou_selector );
		
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
			
			public void onLeftBtnClick() {
				finish();
			}
			
			public void onRightBtnClick() {
				updatePwd() ;
			}
		});
	}
	
	/*************************************** 监听 ****************************************************/
	/** 新密码 **/
	class NPwdTextChgListener extends TextChangedListener{
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String pwd = s.toString() ;
			boolean checkSingle = checkPwd(pwd) ;
			// The status icon stays hidden until the field is first edited, then shows check_ok or
			// error.
			nStatusImageView.setVisibility(View.VISIBLE) ;
			nStatusImageView.setImageResource(checkSingle ? R.drawable.check_ok : R.drawable.error) ;
		}
	}
	
	/** 确认密码 **/
	class CPwdTextChgListener extends TextChangedListener{
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String newPwd = s.toString() ;
			boolean checkSingle = checkPwd(newPwd) ;
			cStatusImageView.setVisibility(View.VISIBLE) ;
			// && short-circuits, so when the length check fails equels never runs and the banner
			// keeps the length message. For example, confirm "abc" shows the length error, not the
			// mismatch error.
			cStatusImageView.setImageResource((checkSingle && equels()) ? R.drawable.check_ok : R.drawable.error) ;
		}
	}
	
	
	private void showError(boolean isVisibility,String text) {
		findViewById(R.id.error_layout).setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.error_textview)).setText(isVisibility ? text : "");
	}
	
	private boolean checkPwd(String pwd) {
		// Only the length is checked, with inclusive bounds: 6 and 18 characters pass, while 5 and
		// 19 fail.
		if(!CheckHelper.isNullOrEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 18) {
			showError(false, "") ;
			return true ;
		} 
		showError(true, "请输入 6～18位（数字、英文）的密码") ;
		return false ;
	}
	
	private boolean equels() {
		String nPwd = newPwdEditText.getText().toString() ;
		String cPwd = confirmPwdEditText.getText().toString() ;
		
		boolean pwdEquels = nPwd.equals(cPwd) ;
		// A match hides the banner, which can also clear an earlier length error.
		showError(!pwdEquels, "两次输入的密码不一致") ;
		return pwdEquels ;
	}
	
	/******************************* 修改密码 *********************************************/
	private void updatePwd() {
		String pwd = newPwdEditText.getText().toString() ;
		String cPwd = confirmPwdEditText.getText().toString() ;
		// Short-circuit order stops at the first failing check, so the banner shows that check's
		// message.
		if(checkPwd(pwd) && checkPwd(cPwd) && equels()) {
			try {
				// If encryptDES throws, the exception is printed and pwd keeps the typed value,
				// which is then sent as "password".
				pwd = DES.encryptDES(pwd) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Map<String, String> headers = new HashMap<String, String>() ;
			headers.put("action", "user") ;
			headers.put("operation", "changeUserPwd") ;
			headers.put("password", pwd) ;
			
			String uid = PrefUtil.getUid() ;
			String token = PrefUtil.getToken() ;
			// Time in whole seconds; the same string is used for "rtime" and inside the signature.
			String rTime = (System.currentTimeMillis() / 1000) + "" ;
			
			headers.put("uid", uid) ;
			headers.put("token", token) ;
			headers.put("rtime", rTime) ;
			
			// The signature hashes uid, token and rtime, each followed by ";". For example, uid
			// "7", token "t" and rtime "100" give "7;t;100;".
			headers.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + rTime + ";")) ;
			headers.put("channelId", PrefUtil.getChannelId()) ;
			headers.put("version", PrefUtil.getVersionName()) ;
			headers.put("mac", PrefUtil.getMac()) ;
			
			HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, headers, handler, 0) ;
		}
		
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what 0, the value the request was sent with, reaches parse; every other message
			// is ignored.
			case 0:
				parse(String.valueOf(msg.obj)) ;
				break;
			default:
				break;
			}
		};
	};
	
	private void parse(String json) {
		IwyLog.e(json) ;
		try {
			JSONObject jsonObject = new JSONObject(json) ;
			// A missing "result", 0, -12, -10 or malformed JSON all show the generic failure, and
			// -40 reports that the password is unchanged. Result 1 clears the banner, toasts and
			// closes the screen. Any other code changes nothing on screen.
			if(jsonObject.isNull("result")) {
				showError(true, "密码修改失败");
			} else {
				int result = jsonObject.getInt("result") ;
				switch (result) {
				case 1:
					showError(false, "") ;
					ToastHelper.makeText(context, "密码修改成功");
					finish() ;
					break;
				case 0:
					showError(true, "密码修改失败");
					break;
				case -12:
					showError(true, "密码修改失败");
					break;
				case -10:
					showError(true, "密码修改失败");
					break;
				case -40: // 用户密码未做修改
					showError(true, "密码没有变动");
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showError(true, "密码修改失败");
		}
	}

}
