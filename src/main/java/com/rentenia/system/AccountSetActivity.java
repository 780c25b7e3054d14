package com.rentenia.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.start.TextChangedListener;
import com.rentenia.user.UserInfo;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

/*******************************
 * 
 * 
 * 账号设置
 * 
 *
 *******************************/
public class AccountSetActivity extends BaseActivity {
	private ImageView statusImageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_set_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		statusImageView = (ImageView)findViewById(R.id.status_imageview);
		EditText editText = (EditText)findViewById(R.id.account_edittext);
		UserInfo userInfo = UserInfo.getUserInfo();
		String name = userInfo.getUsername();
		try {
			name = DES.decryptDES(name);
			editText.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Editable editabel = editText.getText();
		int length = editabel.length();
		Selection.setSelection(editabel, length);
		editText.addTextChangedListener(new AccountTextChgListener());
	}
	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("修改帐号");
		titleView.setRightBtnBackgroud(R.drawable.title_gou_selector);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
			
			@Override
			public void onRightBtnClick() {
				//修改用户名
				updateUserName();
			}
		});
	}
	
	class AccountTextChgListener extends TextChangedListener {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String account = s.toString();
			//验证账号
			boolean isOk = CommonUtil.verifyAccount(account);
			showError(!isOk, getResources().getString(R.string.error_account));
			statusImageView.setVisibility(View.VISIBLE);
			statusImageView.setImageResource(isOk?R.drawable.check_ok:R.drawable.error);
		}
	}
	
	private void showError(boolean flag,String error ) { 
		findViewById(R.id.error_layout).setVisibility(flag?View.VISIBLE:View.INVISIBLE);
		((TextView)findViewById(R.id.error_textview)).setText(flag?error:"");
		
	}
	
	private void updateUserName(){
		EditText editText = (EditText)findViewById(R.id.account_edittext);
		String newUserName = editText.getText().toString();
		try {
			newUserName = DES.encryptDES(newUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action","user");
		params.put("operation", "changeUserPwd");
		params.put("username", newUserName);
		String uid=PrefUtil.getUid();
		String token=PrefUtil.getToken();
		String rtime=System.currentTimeMillis()/1000+"";
		params.put("uid",uid);
		params.put("token",token);
		params.put("rtime",rtime);
		params.put("sign",MD5Utils.toMD5(uid+";"+token+";"+rtime+";"));
		params.put("channelId",PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac",PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, params,handler, 0);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				parse(result);
				break;
			}
		};
	};
	
	private void parse(String result){
		IwyLog.e(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.isNull("result")) {
				showError(true,"修改失败");
				return;
			}
			int resultInt = jsonObject.getInt("result");
			switch (resultInt) {
			case 1:
				// 修改成功
				showError(false,"");
				ToastHelper.makeText(context, "修改成功");
				EditText editText = (EditText) findViewById(R.id.account_edittext);
				String newUserName = editText.getText().toString();
				UserInfo.updateUserName(newUserName);
				finish();
				break;
			case 0: // 修改失败
			case -10:
			case -12:
			case -20:
			case -15:
				showError(true, "修改失败");
				break;
			case -30: // 未改动用户名
				showError(true, "用户名没有变动");
				break;
			case -35: // 用户名已存在
				showError(true, "用户名已存在");
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			showError(true,"修改失败");
		}
	}
	
}
