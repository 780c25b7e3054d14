/*
 * Lists the users who received one gift, identified by gameId and giftId from the launching
 * intent, in a pull-to-refresh list. getData sends a signed request, and the reply comes back to
 * the main-looper handler, which parses it into the list and refreshes the adapter. Pulling down
 * or changing the sex filter resets the offset to 0, so the next reply replaces the list. Pulling
 * up uses the current list size as the offset, so the reply is appended without duplicates.
 * Tapping a row opens that user's card page.
 */
package com.rentenia.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonContentSelectorDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedGiftUserActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private CommonTitleView commonTitleView = null;
	private ArrayList<CommonUser> list = new ArrayList<CommonUser>();
	private ReceivedGiftUserAdapter adapter = null;
	private PullToRefreshListView pullToRefreshListView = null;

	/**
	 * Sex filter sent to the server: "2" for all by default, "0" and "1" for the dialog's male and
	 * female choices.
	 */
	private String sex = "2";
	private String gameId = null;
	private String giftId = null;
	
	/**
	 * Offset of the next request; 0 also tells parse to clear the list before adding.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is in place for any view lookups made
		// during base-class creation. The first load starts after that setup.
		setContentView(R.layout.receive_gift_user_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected void getIntentData() {
		gameId = getIntent().getStringExtra("gameId");
		giftId = getIntent().getStringExtra("giftId");
	}

	@Override
	protected void initViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();
		adapter = new ReceivedGiftUserAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view's position counts the pull-to-refresh header, so the row index is
				// position - 1, clamped into 0..size-1. E.g. position 1 maps to user 0, and
				// position 0 is also clamped to user 0.
				int size = list.size();
				if (size != 0) {
					// 减去下拉刷新的头部
					int posit = position - 1;
					if(posit >= size){
						posit = size-1;
					}
					if(posit < 0){
						posit = 0;
					}
					CommonUser user = list.get(posit);
					PageEnter.getInstance().toUserCardPage(context,
							user.getUid());
					// 统计：点击已领玩家，列表序号20
					IwyDataStatistics.onEvent(pageId,"1048","20");
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("已领玩家");
		commonTitleView.setRightBtnText("筛选");

		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				onFilterClick();
			}

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	private void getData() {
		// The progress dialog appears only while nothing is listed yet; later loads of a filled
		// list show none.
		if (list.isEmpty()) {
			handler.sendEmptyMessage(0);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gift");
		params.put("operation", "giftReceiveNewList");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMac());
		params.put("gift_id", giftId);
		params.put("game_id", gameId);
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("sex", sex);
		params.put("offset", pageNum+"");
		params.put("version", PrefUtil.getVersionName());
		String time = (System.currentTimeMillis() / 1000) + "";
		params.put("time", time);
		params.put("last", "0");
		// sign is computed over every parameter put before it, so it must stay the last entry
		// added. time is in whole seconds.
		params.put("sign", MD5Utils.getSign(params));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler);
	}

	/**
	 * Bound to the main looper so the view updates below run on the UI thread, whichever thread
	 * sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 shows progress, HttpHelper.NET_ERROR shows the network toast, and HttpHelper.NET_SUCCESS hands msg.obj to
			// parse as the response text.
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				pullToRefreshListView.onRefreshComplete();
				ToastHelper.makeText(context, "请检查网络");
				break;
			case HttpHelper.NET_SUCCESS: {
				IwyProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				parse(result);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				break;
			}
			default:
				break;
			}
		}
	};

	private void parse(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Only a reply with status "ok" and a non-null list changes data. Any exception is
			// printed and swallowed, and the list keeps whatever state it had reached, empty if
			// the failure came after the clear.
			if (!jsonObject.isNull("status")) {
				String str = jsonObject.getString("status");
				if ("ok".equals(str)) {
					if (!jsonObject.isNull("list")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("list");
						// A load at offset 0 replaces the list. At a pull-up offset the reply is
						// appended, skipping users already present by CommonUser.equals, so
						// overlapping pages add nothing twice.
						if (pageNum == 0) {
							list.clear();
						}
						
						ArrayList<CommonUser> getList = CommonUser.fromJsonArray(jsonArray);
						for(CommonUser user : getList){
							if(!list.contains(user)){
								list.add(user);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onFilterClick() {
		final CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(
				context);
		dialog.show();
		dialog.setContent("已领取该礼包的玩家");
		dialog.setItems("全部", "男", "女");
		dialog.setCancelText("取消");
		dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {

			@Override
			public void onItemClickListener(int i) {
				dialog.dismiss();
				// Dialog indices 0, 1 and 2 map to sex "2", "0" and "1". Other indices keep the
				// current filter but still reload from offset 0.
				if (0 == i) {
					sex = "2";
				} else if (1 == i) {
					sex = "0";
				} else if (2 == i) {
					sex = "1";
				}
				pageNum = 0;
				getData();

			}

			@Override
			public void onCance() {
				dialog.dismiss();
			}

		});
	}

	private void pullDown() {
		pageNum = 0;
		getData();
	}

	/**
	 * The next page starts at the number of users already loaded, e.g. 20 listed sends offset 20.
	 */
	private void pullUp() {
		pageNum = list.size();
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}

	
	@Override
	protected String getPageId() {
		return "129";
	}

}
