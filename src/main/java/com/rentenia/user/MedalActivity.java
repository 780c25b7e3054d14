/*
 * Shows the medal list for a viewed user. The list first comes from MedalItem.getMedalItems(null);
 * then a signed request asks the server for the medal ids that user has earned. One main-looper
 * Handler carries every step: message 2 shows the progress dialog, NET_ERROR dismisses it, 0
 * passes the raw reply to parse, and 1 brings the parsed id list that rebuilds the adapter's list.
 * When the viewed uid is the logged-in user's own, the earned ids are also written to the local
 * medal table.
 */
package com.rentenia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedalActivity extends BaseActivity{

	private String viewUid = null;
	
	private boolean isMyself = false;
	
	private MedalItemAdapter adapter = null;
	
	private ArrayList<MedalItem> list = new ArrayList<MedalItem>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.medal_activity_view);
		// The extra key is spelled "viwUid", and senders must use that exact key. A missing extra
		// leaves viewUid null and isMyself false.
		viewUid = getIntent().getStringExtra("viwUid");
		// isMyself picks the title text and decides whether earned ids are saved locally.
		isMyself = viewUid != null && viewUid.equals(PrefUtil.getUid());
		super.onCreate(savedInstanceState);
		// The request is sent after super.onCreate. A successful reply calls
		// adapter.notifyDataSetChanged, so the adapter from initViews must exist by then.
		getMedals();
	}
	
	@Override
	protected void initViews() {
		PullToRefreshStickyListView pullToRefreshStickyListView = (PullToRefreshStickyListView)findViewById(R.id.sticky_list);
		StickyListHeadersListView strickyListView = pullToRefreshStickyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		// A null argument gives the list to show before the server replies.
		list.addAll(MedalItem.getMedalItems(null));
		adapter = new MedalItemAdapter(context,list);
		strickyListView.setAdapter(adapter);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)this.findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText(isMyself?"我的勋章" : "Ta的勋章");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				MedalActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	private void getMedals() {
		// Showing the progress dialog goes through the handler, so it runs on the UI thread like
		// the later dismissals.
		handler.sendEmptyMessage(2);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userMedal");
		params.put("operation", "getUserMedal");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String viewUid = this.viewUid;
		// Seconds since the epoch. For example, 1234567 ms becomes "1234".
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("uid", uid);
		params.put("token", token);
		params.put("viewUid", viewUid);
		params.put("rtime", rtime);
		// Each value is followed by ";", e.g. "u;t;v;1234;". A null value becomes the text "null".
		// The field order and the trailing semicolon are both part of what gets hashed.
		String sgin = uid + ";" + token + ";" + viewUid + ";" + rtime + ";";
		params.put("sign", MD5Utils.toMD5(sgin));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The handler and 0 are passed together. handleMessage treats what 0 as the reply body and
		// HttpHelper.NET_ERROR as failure.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,handler, 0);
	}
	
	/**
	 * Bound to the main looper, so every case runs on the UI thread, whichever thread posts the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				IwyProgress.getInstance().showProgress(context, "");
				break;
				
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				break;
				
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// A null obj becomes the string "null". It fails JSON parsing inside parse, and
				// the exception is swallowed there.
				String result = String.valueOf(msg.obj);
				parse(result);
				break;
				
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<String> gettedMedalIdList = (ArrayList<String>)msg.obj;
				// The list is cleared before refilling, so a repeated reply replaces items instead
				// of adding them twice.
				list.clear();
				list.addAll(MedalItem.getMedalItems(gettedMedalIdList));
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}	
		};
	};
	
	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int resultCode = jsonObject.getInt("result");
				// Only result 1 with a non-null "json" array is used. Other codes leave the list
				// as it is; the dialog is already dismissed.
				switch (resultCode) {
				case 1:
					if (!jsonObject.isNull("json")) {
						ArrayList<String> gettedMedalIdList = new ArrayList<String>();
						JSONArray array = jsonObject.getJSONArray("json");
						int length = array.length();
						for (int i = 0; i < length; i++) {
							String medalId = array.getString(i);
							// Duplicate ids are dropped and first-seen order is kept, e.g.
							// ["3","5","3"] gives ["3","5"].
							if (!gettedMedalIdList.contains(medalId)) {
								gettedMedalIdList.add(medalId);
							}
							IwyLog.e("勋章ID:  " + medalId);
						}
						// An empty array sends no message, so the list built from null stays on
						// screen.
						if (!gettedMedalIdList.isEmpty()) {
							if (isMyself) {
								MedalDbHelper.updateStatus(gettedMedalIdList);
							}
							// The list is handed to the handler as message 1 instead of being
							// changed directly, so the adapter update happens in handleMessage.
							handler.obtainMessage(1,gettedMedalIdList).sendToTarget();
						}
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any JSON or parsing failure is only printed, and the screen keeps its current list.
			e.printStackTrace();
		}
	}
}
