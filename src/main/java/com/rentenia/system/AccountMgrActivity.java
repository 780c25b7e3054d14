package com.rentenia.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*******************************
 * 
 * 
 * 账号管理
 * 
 *
 *******************************/
public class AccountMgrActivity extends BaseActivity {

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.username_layout:
				//账号修改
				startActivity(new Intent(context, AccountSetActivity.class));
				break;
			case R.id.pwd_layout:
				//修改密码
				startActivity(new Intent(context, UpdatePwdActivity.class));
				break;

			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_mgr_activity_view);
		super.onCreate(savedInstanceState);
		getInfo();
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("账号管理");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		//此界面的监听
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(R.id.username_layout);
		ids.add(R.id.pwd_layout);
		for(Integer id:ids){
			View view = findViewById(id);
			view.setOnClickListener(listener);
		}
	}
	
	private void freshViews(){
		UserInfo userInfo = UserInfo.getUserInfo();
		String str = userInfo.getUsername();
		try {
			str = DES.decryptDES(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView userName = (TextView)findViewById(R.id.user_name_textview);
		userName.setText(str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		freshViews();
	}
	
	private void getInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getUsername");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		HttpHelper.sendRequest(context, Constant.PATH_LOGIN_URL, params,
				handler, 0);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				IwyLog.e(result);
				parseJson(result);
				break;
			default:
				break;
			}
		}

	};

	private void parseJson(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// 用户名获取成功
			if (!json.isNull("result")) {
				int result = json.getInt("result");
				if (1 == result) {
					String userNam = "";
					// 获取用户名
					if (!json.isNull("username")) {
						userNam = json.getString("username");
						try {
							userNam = DES.decryptDES(userNam);
							TextView nameTextView = (TextView) findViewById(R.id.user_name_textview);
							nameTextView.setText(userNam);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 用户类别
					int type;
					if (!json.isNull("type")) {
						type = json.getInt("type");
						if (2 == type) {
							TextView tipTextView = (TextView) findViewById(R.id.tip_textview);
							tipTextView.setText("您的账号是由系统生成的，请自行修改成便于自己记忆的账号与密码");
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
