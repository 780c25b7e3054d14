/*
 * Shows the fans of one game, whose id comes from the gameId intent extra, in a pull-to-refresh
 * list with sticky headers. getData posts a signed request, and the reply reaches the main-thread
 * handler, which calls parse and then checkEmptyView. parse fills the shared fansList that the
 * adapter also reads, in the order current user, managers, then active fans. pageNum decides
 * whether parse replaces the list or appends to it. The first load, pulling down and choosing a
 * sex filter all restart at offset 0, while pulling up continues from the number of fans already
 * loaded.
 */
package com.rentenia.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonContentSelectorDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 游戏粉丝列表
 */
public class GameFansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private CommonTitleView commonTitleView = null;
	private ArrayList<GameFans> fansList = new ArrayList<GameFans>();
	private GameFansAdapter adapter = null;
	private PullToRefreshStickyListView pullToRefreshStickyListView = null;
	private String sex = "2"; // 0 男 1 女  2 全部
	/**
	 * Sent as the offset parameter; 0 makes parse clear the list before adding rows.
	 */
	private int  pageNum = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.game_fans_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected void initViews() {
		pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
		StickyListHeadersListView  strickyListView = pullToRefreshStickyListView.getRefreshableView();
		pullToRefreshStickyListView.setOnRefreshListener(this);
		adapter = new GameFansAdapter(context, fansList);
		strickyListView.setAdapter(adapter);
		strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int size=fansList.size();
				if(size==0)
					return;
				// Subtracts one from the clicked position and clamps the result into the list
				// range. With 5 fans, position 0 opens index 0 and position 7 opens index 4.
				int pos=position-1;
				if (pos >= size) {
					pos = size - 1;
				}
				pos=pos<0?0:pos;
				GameFans gameFans =fansList.get(pos);
				PageEnter.getInstance().toUserCardPage(context, gameFans.getUid());
				IwyDataStatistics.onEvent(pageId, "1048", "20");
			}
		});
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("游戏粉丝");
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

	@Override
	protected void initListener() {
		super.initListener();
	}

	private void onFilterClick() {
		final CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(context);
		dialog.show();
		dialog.setItems("全部","男","女");
		dialog.setCancelText("取消");
		dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {
			@Override
			public void onItemClickListener(int position) {
				dialog.dismiss();
				// Maps the dialog's order (all, male, female) to the sex codes 2, 0 and 1. It then
				// restarts from offset 0, so the filtered result replaces the list.
				if(position==0){
					sex="2";
				}else if(1==position){
					sex="0";
				}else if(2==position){
					sex="1";
				}
				pageNum=0;
				getData();
			}
			
			@Override
			public void onCance() {
				dialog.dismiss();
			}
		});
	}
	
	private void getData() {
		// The blocking progress shows only while nothing is loaded; later requests rely on the
		// pull-to-refresh indicator instead.
		if(fansList.isEmpty()){
			handler.sendEmptyMessage(1);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "games");
		params.put("operation", "getGameFans");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("game_id", getIntent().getStringExtra("gameId"));
		params.put("sex", sex);
		params.put("offset", String.valueOf(pageNum));
		params.put("mac", PrefUtil.getMac());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("version", PrefUtil.getVersionName());
		// Timestamp in whole seconds.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign is computed over every parameter already in the map, so it must be added last;
		// a parameter put after it would not be covered.
		params.put("sign", MD5Utils.getSign(params));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler);
	}
	/**
	 * Becomes 1 once the current user's row has been inserted. onPullUp subtracts it so that this
	 * row is not counted as a server fan.
	 */
	private int currentUserNum=0;
	private void parse(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only an ok status touches the list. A missing data object returns before the list is
			// cleared, so the previous rows stay.
			if (!jsonObject.isNull("status") && "ok".equals(jsonObject.getString("status"))) {
				if(jsonObject.isNull("data")) return;
				if(pageNum==0){
					fansList.clear();
				}
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				// Managers are added before active fans. A fan whose uid is already present, by
				// GameFans.equals, is skipped, so someone in both arrays appears once, under the
				// managers header.
				ArrayList<GameFans> mgrFansList=GameFans.fromJsonArray(dataJsonObject.getJSONArray("managers"), "bbb");
				for(GameFans fans : mgrFansList){
					if(!fansList.contains(fans))
						fansList.add(fans);
				}
				ArrayList<GameFans>   actfansList = GameFans.fromJsonArray(dataJsonObject.getJSONArray("fans"), "ccc");
				for(GameFans fans : actfansList){
					if(!fansList.contains(fans))
						fansList.add(fans);
				}
				Object object = dataJsonObject.get("current_user");
				// The current user is added only on the first page and only when current_user is
				// an object. The row goes to index 0, and the adapter is told to hide row 0's
				// short divider.
				if(pageNum==0&&object instanceof JSONObject ){
					GameFans miniFans = GameFans.fromJsonObject(dataJsonObject.getJSONObject("current_user"), "aaa");
					if(!dataJsonObject.isNull("my_rank")){
						String myRank = dataJsonObject.getString("my_rank");
						miniFans.setRank(myRank);
					}
					fansList.add(0, miniFans);
					adapter.setNeedHideLine(true);
					adapter.setHidelineNum(0);
					currentUserNum=1;
				}							
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any parse error is printed and swallowed; the handler still runs checkEmptyView and
			// ends the refresh afterwards.
			e.printStackTrace();
		}
	}
	
	private void checkEmptyView() {
		if (fansList.isEmpty()) {
			ImageCharEmptyView emptyView = (ImageCharEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_game_fans);
			// The filter button is hidden while the list is empty and shown again once rows exist.
			commonTitleView.setRightBtnVisibility(View.GONE);
			
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
			commonTitleView.setRightBtnVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Bound to the main looper, so the list and progress views are touched on the UI thread. What
	 * 1 shows the progress, and 2 or a network error closes it. On success the reply is parsed
	 * before the empty view is checked, so the check sees the new rows.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case HttpHelper.NET_ERROR:
			case 2:
				IwyProgress.getInstance().dismissProgress();
				pullToRefreshStickyListView.onRefreshComplete();
				break;
			case HttpHelper.NET_SUCCESS:
				IwyProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				parse(result);
				checkEmptyView();
				pullToRefreshStickyListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
		
	};
	
	private void onPullDown() {
		pageNum = 0;
		getData();
	}

	private void onPullUp() {
		// The offset is the number of fans already loaded minus the current user's row: 21 rows
		// that include the user's own entry give offset 20.
		pageNum = fansList.size()-currentUserNum;
		getData();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullUp();
	}
	@Override
	protected String getPageId() {
		return "52";
	}
}
