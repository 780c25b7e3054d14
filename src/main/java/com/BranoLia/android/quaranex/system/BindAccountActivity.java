package com.BranoLia.android.quaranex.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

/**
 * 帐号绑定(设置页的“帐号绑定”)：给帐号设上通行证和密码(BindRegisterActivity)，或绑定 QQ 帐号
 * (BPTencentQQ 登录 QQ，成功后把 QQ 的 openId 和昵称交给服务器，type 3)。
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

	private BPTencentQQ tencentQQ = null;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			ToastHelper.makeText(context, "1".equals(String.valueOf(msg.obj)) ? "绑定成功" : "绑定失败");
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bind_account);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitle("帐号绑定");
		titleView.setLeftBtnOnClickListener(this);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.bind_register_layout).setOnClickListener(this);
		findViewById(R.id.bind_qq_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commom_left_textview:
			finish();
			break;
		case R.id.bind_register_layout:
			startActivity(new Intent(context, BindRegisterActivity.class));
			break;
		case R.id.bind_qq_layout:
			tencentQQ = new BPTencentQQ(new BPThirdLoginListener() {
				@Override
				public void onSuccess() {
					boundQQ(tencentQQ.getUid(), tencentQQ.getNickname());
				}

				@Override
				public void onFail() {
					ToastHelper.makeText(context, "绑定失败");
				}
			});
			tencentQQ.login(this);
			break;
		}
	}

	private void boundQQ(String openId, String nickname) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "boundAccount");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("nickname", nickname);
		try {
			params.put("key", DES.encryptDES(openId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("type", "3");
		HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, params, handler, 0);
	}
}
