package com.rentenia.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐应用：服务器给出的应用列表，每项可下载
 */
public class SdkRecommendActivity extends BaseActivity {
	private ArrayList<SdkInfo> list = new ArrayList<SdkInfo>();
	private SdkRecommendAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sdk_recommend_activity_view);
		super.onCreate(savedInstanceState);
		request();
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText("推荐应用");
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	private void request() {
		IwyProgress.getInstance().showProgress(context, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "games");
		params.put("operation", "getSdkList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			case 0:
				parse(String.valueOf(msg.obj));
				break;
			case HttpHelper.NET_ERROR:
				ToastHelper.makeText(context, "网络异常");
				break;
			default:
				break;
			}
		}
	};

	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("result") || 1 != jsonObject.getInt("result")) {
				return;
			}
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				SdkInfo info = new SdkInfo();
				info.setId(o.getString("id"));
				info.setName(o.getString("name"));
				info.setIcon(o.optString("icon"));
				info.setDescription(o.optString("description"));
				info.setSize(o.optString("size"));
				info.setDownloadUrl(o.optString("downloadUrl"));
				info.setPackageName(o.optString("packageName"));
				list.add(info);
			}
			adapter = new SdkRecommendAdapter(context, list);
			((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
