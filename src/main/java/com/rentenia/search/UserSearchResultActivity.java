/*
 * Shows a paged list of players that match a search text passed in the launching intent, and opens
 * a player's card when a row is tapped. A search starts when the window attaches, again on each
 * pull-down (page reset to 0) and on each pull-up (page advanced by one). startSearch hands the
 * shared handler to SeachNet, and the response comes back on that main-looper handler. There,
 * parse merges players into list, which the adapter reads directly, and checkEmpty toggles the
 * empty view. page is shared state that network errors and parse failures roll back by one.
 */
package com.rentenia.search;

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
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.CharBtnEmptyView;
import com.rentenia.player.Player;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.utils.lib.ss.net.HttpHelper;

public class UserSearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private UserSearchAdapter adapter = null;
	private ArrayList<Player> list = new ArrayList<Player>();
	private int page = 0;
	private String txt=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_search_result_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		// Null when the extra is absent; startSearch then sends no request at all.
		txt = getIntent().getStringExtra("searchText");
	}

	@Override
	protected void initViews() {
		PullToRefreshListView mPullListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullListView.setOnRefreshListener(this);
		ListView mListView = mPullListView.getRefreshableView();
		mListView.setOnScrollListener(new IwyScrollListener());
		adapter = new UserSearchAdapter(context, list);
		// The adapter holds this same list object, so parse can change it in place and a
		// notifyDataSetChanged is enough to redraw.
		adapter.setSearchText(txt);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int length = list.size();
				if (0 != length) {
					// Position is shifted down by one and clamped into 0..size-1. With 5 players,
					// a tap at position 0 maps to 0, and a tap at position 7 maps to 4.
					int pos = position - 1;
					if (pos >= length) {
						pos = length - 1;
					}
					if (pos < 0) {
						pos = 0;
					}
					Player player = list.get(pos);
					PageEnter.getInstance().toUserCardPage(context,  player.getUid());
					// 统计
					IwyDataStatistics.onEvent("178", "1102", "20");
				}
			}
		});
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView title = (CommonTitleView) findViewById(R.id.commom_title_view);
		title.setLeftBtnText("返回");
		title.setCenterTitleText("搜索结果");
		title.setRightBtnVisibility(View.GONE);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}

		});
	}
	
	private void startSearch(){
		if (!CheckHelper.isNullOrEmpty(txt)) {
			// Progress is shown only for the first load, while the list is still empty; refreshes
			// of a filled list rely on the pull view's own indicator.
			if(list.isEmpty()){
				handler.sendEmptyMessage(0);
			}
			// Numeric text is searched as a uid, anything else as a nickname, and the page goes
			// out as a decimal string.
			if (CommonUtil.isNumeric(txt)) {
				SeachNet.resquestPlayUidList(this, handler, txt, page+"");
			} else {
				SeachNet.resquestPlayNickNameList(this, handler, txt,page+"");
			}
			
		}
	}
	
	/**
	 * Runs on the main looper, so the list and adapter change only on the UI thread. Message 0
	 * shows progress, 1 carries the response in obj, 2 is queued by parse when the result is not
	 * 1, and HttpHelper.NET_ERROR dismisses progress, takes back a failed pull-up's page and checks for an
	 * empty list.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case 1:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				// A null obj becomes the text "null", which fails JSON parsing and lands in
				// parse's catch.
				String jsonStr=String.valueOf(msg.obj);
				parse(jsonStr);
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;
			case 2:
				checkEmpty();
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				// Takes back the page advanced by a failed pull-up, so the next pull-up asks for
				// the same page again.
				if (page > 0) {
					page -= 1;
				}
				checkEmpty();
				break;

			default:
				break;
			}
		}
		
	};
	private void parse(String jsonStr) {
		try {
			JSONObject parent = new JSONObject(jsonStr);
			// Only result 1 changes the list. Any other value queues message 2, which runs
			// checkEmpty after this message finishes, and the old rows stay as they were.
			if (!parent.isNull("result") && (1 == parent.getInt("result"))) {
				JSONArray array=parent.getJSONArray("json");
				// Page 0 replaces the rows and later pages append to them.
				if (0 == page) {
					list.clear();
				}
				ArrayList<Player> temp=Player.fromJsonArray(array);
				for(Player p : temp){
					// Rows already present by list.contains are skipped, so overlapping pages add
					// no duplicates.
					if(!list.contains(p)){
						list.add(p);
					}
				}
				temp.clear();
			}else{
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// For example, if page 2 fails to parse, page drops to 1 and the next pull-up requests
			// 2 again.
			if (page > 0) {
				page -= 1;
			}
		}
	}
	
	/**
	 * Shows the empty view, with an invite button that opens the add-friends page, when no
	 * players are loaded, and hides it otherwise.
	 */
	private void checkEmpty(){
		if(list.isEmpty()){
			CharBtnEmptyView emptyView=(CharBtnEmptyView)findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.search_empty_play);
			emptyView.setBtnText("邀请");
			emptyView.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddFriendsPage(context);					
				}
			});
		}else{
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach to a window, using whatever page is current.
		startSearch();
	}

	@Override
	protected String getPageId() {
		return super.getPageId();
	}
	
	private void pullDown(){
		page=0;
		startSearch();
	}
	
	private void pullUp(){
		page+=1;
		startSearch();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}

}
