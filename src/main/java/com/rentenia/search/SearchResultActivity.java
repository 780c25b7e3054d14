/*
 * Shows the results of one search category for the query carried in the SearchItem intent extra,
 * choosing an adapter and an empty-state view by type in initViews and then loading data.
 * resultData either fills the game list at once or starts a SeachNet request that answers through
 * the main-thread handler. The handler parses the reply, adds it to the list behind that type's
 * adapter and switches between the list and the empty layout. The page field is shared by the pull
 * callbacks and the handler: pull-down sets it to 0, pull-up raises it, and a page 0 reply
 * replaces earlier rows.
 */
package com.rentenia.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.discuss.DiscussListAdapter;
import com.rentenia.discuss.DiscussionListItemBean;
import com.rentenia.emptyview.CharBtnEmptyView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gift.GiftPackList;
import com.rentenia.gift.OverGiftAdapter;
import com.rentenia.search.SearchItem.SearchType;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 
 * @ClassName: SearchResultActivity 
 * @Description: 搜索结果页面
 *
 */
public class SearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView refreshListView;
	private MyListView listView;
	private LinearLayout emptyLay;
	/**
	 * String resource id for the empty-state text, set per type in initViews before showEmptyView
	 * or showCharBtnView reads it.
	 */
	private int emptyString;

	private SearchItem searchItem;
	/**
	 * Only the adapter for searchItem's type is created; the other two stay null, so each handler
	 * branch must only be reached for its own type.
	 */
	private SearchResultAdapter adapter;
	private DiscussListAdapter discussListAdapter;
	private OverGiftAdapter giftAdapter;

	/**
	 * Zero-based page index sent as a string with each paged request; the GAME branch resets it to
	 * 0 and the gift request sends none.
	 */
	private int page = 0;

	/**
	 * Rows for GAME, DISCUSSION_GROUP, RAIDERS and PLAYER; listItemBeans and giftPackLists are
	 * handed to their adapters' constructors once and afterwards only cleared, appended to and
	 * notified.
	 */
	private List<Object> list = new ArrayList<Object>();
	private List<DiscussionListItemBean> listItemBeans = new ArrayList<DiscussionListItemBean>();
	private List<GiftPackList> giftPackLists = new ArrayList<GiftPackList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.seach_result);
		// The launching intent must carry a SearchItem under this key, as initViews and resultData
		// use it without a null check; it and the content view are set before super.onCreate so
		// they are ready for whatever the base class runs there.
		searchItem = (SearchItem) getIntent().getSerializableExtra("SearchItem");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();

		refreshListView = (PullToRefreshListView) findViewById(R.id.seach_list);

		listView = (MyListView) refreshListView.getRefreshableView();
		emptyLay = (LinearLayout) findViewById(R.id.empty_lay);

		// GAME, DISCUSSION_GROUP, RAIDERS and PLAYER share SearchResultAdapter; GIFT and
		// DISCUSSION get their own adapters. DISCUSSION_GROUP and PLAYER get an empty view with a
		// button, the others text only.
		switch (searchItem.getType()) {
		case SearchType.GAME:
			adapter = new SearchResultAdapter(SearchResultActivity.this, searchItem);
			listView.setAdapter(adapter);
			emptyString = R.string.search_empty_game;
			showEmptyView();
			break;
		case SearchType.DISCUSSION_GROUP:
			adapter = new SearchResultAdapter(SearchResultActivity.this, searchItem);
			listView.setAdapter(adapter);
			emptyString = R.string.search_empty_discuss;
			showCharBtnView();
			break;
		case SearchType.RAIDERS:
			adapter = new SearchResultAdapter(SearchResultActivity.this, searchItem);
			listView.setAdapter(adapter);
			emptyString = R.string.search_empty;
			showEmptyView();
			break;
		case SearchType.PLAYER:
			adapter = new SearchResultAdapter(SearchResultActivity.this, searchItem);
			listView.setAdapter(adapter);
			emptyString = R.string.search_empty_play;
			showCharBtnView();
			break;
		case SearchType.GIFT:
			giftAdapter = new OverGiftAdapter(this, giftPackLists);
			giftAdapter.setFlag(2);
			giftAdapter.setPageId("178");
			giftAdapter.setSearchText(searchItem.getAddText());
			listView.setAdapter(giftAdapter);

			emptyString = R.string.search_empty_gift;
			showEmptyView();
			break;
		case SearchType.DISCUSSION:
			discussListAdapter = new DiscussListAdapter(SearchResultActivity.this, listItemBeans, 1);
			discussListAdapter.setSearchText(searchItem.getAddText());
			listView.setAdapter(discussListAdapter);
			emptyString = R.string.search_empty_dyn;
			showEmptyView();
			break;
		default:
			break;
		}

		// Listeners are attached before the first load, which starts at the end of initViews.
		refreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(new IwyScrollListener());
		resultData();
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setCenterTitleText("搜索结果");
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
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

	private void resultData() {
		// Shown for every type; the handler dismisses it when a reply arrives, and the GAME branch
		// dismisses it itself.
		IwyProgress.getInstance().showProgress(this, "加载中，请稍候...");
		switch (searchItem.getType()) {
		case SearchType.GAME:
			// 游戏搜索在本地完成，不走网络
			IwyProgress.getInstance().dismissProgress();
			// Local game search always returns the full result set, so every load starts from page 0.
			page = 0;
			list.clear();
			// Game search runs synchronously from local data; message 0 then ends the refresh.
			List<Object> data = SeachNet.getGameInfo(searchItem.getAddText());
			list.addAll(data);
			boolean isEmpty = list.isEmpty();
			emptyLay.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
			refreshListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(0);
			break;
		case SearchType.DISCUSSION_GROUP:
			SeachNet.resquestDiscussGroupList(SearchResultActivity.this, handler, searchItem.getAddText(), page + "");
			break;
		case SearchType.RAIDERS:
			SeachNet.resquestGameRaidersList(SearchResultActivity.this, handler, searchItem.getAddText(), page + "");
			break;
		case SearchType.PLAYER:
			// A purely numeric query is looked up as a user id and anything else as a nickname,
			// e.g. "12345" goes to resquestPlayUidList.
			if (CommonUtil.isNumeric(searchItem.getAddText())) {
				SeachNet.resquestPlayUidList(SearchResultActivity.this, handler, searchItem.getAddText(), page + "");
			} else {
				SeachNet.resquestPlayNickNameList(SearchResultActivity.this, handler, searchItem.getAddText(), page + "");
			}
			break;
		case SearchType.GIFT:
			// No page argument, matching the pull callbacks, which never page GIFT.
			SeachNet.requstGifInfo(SearchResultActivity.this, handler, searchItem.getAddText());
			break;
		case SearchType.DISCUSSION:
			SeachNet.resquestDiscussList(SearchResultActivity.this, handler, searchItem.getAddText(), page + "");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds a new view to emptyLay on each call; initViews calls it or showCharBtnView once, so
	 * emptyLay gets a single empty view.
	 */
	private void showEmptyView() {
		OnlyCharEmptyView onlyCharEmptyView = new OnlyCharEmptyView(this);
		onlyCharEmptyView.setText(emptyString);
		emptyLay.addView(onlyCharEmptyView);
	}

	/**
	 * Like showEmptyView but with a button whose label and action depend on type: create a
	 * discussion group for DISCUSSION_GROUP, invite friends for PLAYER; other types set no button
	 * listener.
	 */
	private void showCharBtnView() {
		CharBtnEmptyView discussGroupEmptyView = new CharBtnEmptyView(this);
		discussGroupEmptyView.setText(emptyString);
		emptyLay.addView(discussGroupEmptyView);
		if (SearchType.DISCUSSION_GROUP == searchItem.getType()) {
			discussGroupEmptyView.setBtnText("我来创建");
			discussGroupEmptyView.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddDiscussGroupPage(SearchResultActivity.this);
				}
			});
		} else if (SearchType.PLAYER == searchItem.getType()) {
			discussGroupEmptyView.setBtnText("邀请");
			discussGroupEmptyView.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddFriendsPage(SearchResultActivity.this);
				}
			});
		}
	}
	
	/**
	 * Bound to the main looper, so replies are handled on the UI thread. dispatchMessage runs
	 * super first, then dismisses progress and ends the refresh for every message before the
	 * switch on msg.what.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			IwyProgress.getInstance().dismissProgress();
			refreshListView.onRefreshComplete();
			switch (msg.what) {
			// Message codes: 1 is JSON for the SearchResultAdapter types, 2 is discussions, 3 is
			// gifts, 14 shows a network toast; every message ends the refresh indicator.
			case 1:
				String result = (String) msg.obj;
				// Page 0 replaces earlier rows; later pages append, e.g. a page 1 reply adds its
				// rows after page 0's.
				if (page == 0) {
					list.clear();
				}
				List<Object> data = SeachNet.praseJson(result, searchItem);
				list.addAll(data);

				// Tests the accumulated list, not this reply, so an empty later page keeps the
				// rows already shown.
				if (CheckHelper.listIsEmpty(list)) {
					emptyLay.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				} else {
					emptyLay.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
					// setData gets the same list instance on every reply.
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case SeachNet.DISCUSSION:
				if (page == 0) {
					listItemBeans.clear();
				}
				List<DiscussionListItemBean> bean = SeachNet.praseDiscussJson((String) msg.obj);
				// A page with no rows shows the empty view only when no earlier rows are loaded.
				if (CheckHelper.listIsEmpty(bean)) {
					if (CheckHelper.listIsEmpty(listItemBeans)) {
						emptyLay.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}
				} else {
					emptyLay.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
					listItemBeans.addAll(bean);
					discussListAdapter.notifyDataSetChanged();
				}
				break;
				case SeachNet.GIFT:
					if (page == 0) {
						giftPackLists.clear();
					}
					List<GiftPackList> giftInfo = SeachNet.praseGift((String) msg.obj);
					// An empty gift reply shows the empty view outright; GIFT never pages, so page
					// stays 0 and the list was just cleared anyway.
					if (CheckHelper.listIsEmpty(giftInfo)) {
						emptyLay.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					} else {
						emptyLay.setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
						giftPackLists.addAll(giftInfo);
						giftAdapter.notifyDataSetChanged();
					}
					break;
			case 14:
				ToastHelper.makeText(SearchResultActivity.this, "请检查网络连接");
				break;
			// A failed request: a pull-up's page is taken back, so the next pull-up asks for it again.
			case HttpHelper.NET_ERROR:
				if (page > 0) {
					page--;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// GIFT has no paging, so a pull only ends the refresh for it.
		if (SearchType.GIFT != searchItem.getType()) {
			// Reset before resultData so the reply replaces the list rather than appending to it.
			page = 0;
			resultData();
		} else {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (SearchType.GIFT != searchItem.getType()) {
			// Advanced before the request so resultData sends the next index; GAME ignores page
			// and reloads its full result, so a pull-up there only repeats the load.
			page++;
			resultData();
		}
	}
}
