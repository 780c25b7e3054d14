/*
 * Shows a list of games that have gift packs, under a header that holds a search hint. On creation
 * it sets up the title bar, checks the network, shows a loading dialog and requests both the gift
 * list (GiftNet) and an ad list (AdvertiseNet). Both reply through the one handler. Message 2
 * fills the list through MoreGiftAdapter, message 24 builds the hot-search hint from the ad game
 * ids, and message 14 shows the reconnect layout. Tapping a row opens GameGiftActivity, and
 * tapping the search field opens SearchActivity with the current lists.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.rentenia.search.SearchActivity;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.rentenia.gift.GameGiftActivity;
import com.rentenia.gift.GiftNet;
import com.utils.lib.ss.net.NetStatus;

/**
 * @title MoreGiftActivity.java
 * @package com.BranoLia.android.quaranex.giftcenter
 * @description 更多礼包
 */
public class MoreGiftActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Operation name passed to GiftNet.requstGifInfo to ask for the gift list.
	 */
	private String mOperationMore = "gameGifts";
	/**
	 * Replaced as a whole by each message 2 reply. Row clicks and the search intent both read it,
	 * so row order must match this list's order.
	 */
	private List<DownloadGameDto> mMoreGiftDtos = new ArrayList<DownloadGameDto>();
	private ListView listView;
	private MoreGiftAdapter moreGiftAdapter;
	/** 标题控件 */
	private CommonTitleView commonTitleView = null;
	/** 网络请求 */
	private GiftNet mMoreGiftNet;
	private List<DownloadGameDto> mDownloadGameDtos = new ArrayList<DownloadGameDto>();

	/**
	 * Game table keyed by game id, reloaded from local storage before each request. It is used
	 * both to parse gift replies and to turn ad game ids into names.
	 */
	HashMap<String, MatchTableBean> allGameInfo;
	private AdvertiseNet advertise;
	/**
	 * Result of the last ad parse: a "status" entry and, when that is "ok", a "list" of
	 * AdvertiseEntity.
	 */
	private HashMap<String, Object> hashMap;
	private TextView mHotSearchTv;
	/** 重新链接空布局 */
	private LinearLayout mEmptyTipLlay;
	private DialogUtil mDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_gift);
		changeTitle();
		// Builds the views and starts the first request, so it must run after setContentView.
		isNet();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "2_更多礼包页");
	}



	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "2_更多礼包页");
	}



	/**
	 * Sets the first visibility from the network state; initView runs first because listView is
	 * used below.
	 */
	private void isNet() {
		initView();
		mEmptyTipLlay = (LinearLayout) findViewById(R.id.isNet);
		mEmptyTipLlay.setOnClickListener(listener);
		if (NetStatus.checkNetWorkStatus(this)) {
			listView.setVisibility(View.VISIBLE);
			mEmptyTipLlay.setVisibility(View.GONE);
		} else {
			mEmptyTipLlay.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	private void initView() {
		// Both network helpers share one handler, so their replies arrive in handleMessage and are
		// told apart by msg.what.
		mMoreGiftNet = new GiftNet(handler);
		advertise = new AdvertiseNet(handler);
		mDialogUtil = new DialogUtil();
		// The loading dialog is hidden when a gift reply (case 2) or the no-network message
		// (case 14) arrives.
		mDialogUtil.showLoading(this, "");
		View mHeadView = View.inflate(this, R.layout.more_gift_header, null);
		// The request is sent before mEmptyTipLlay is looked up. This still works offline: the
		// handler was created on the main thread, so message 14 is handled only after onCreate
		// returns.
		requestNet();
		listView = (ListView) findViewById(R.id.more_gift_listView);
		listView.addHeaderView(mHeadView);
		listView.setOnItemClickListener(this);

		mHotSearchTv = (TextView) mHeadView.findViewById(R.id.hot_search_tv);
		mHotSearchTv.setOnClickListener(listener);
		// Starts with the stored hot-search text; a successful ad reply (message 24) replaces it.
		mHotSearchTv.setHint(PrefUtil.instance().getPref("HOT_SEARCH_GAME"));
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(getString(R.string.left_title));
		commonTitleView.setCenterTitle(getString(R.string.more_gift_title));
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnOnClickListener(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header view, so data rows shift down by one (row 3 -> item 2). A click
		// on the header itself opens nothing.
		if (position < 1) {
			return;
		}
		position -= 1;
		Intent intent = new Intent(this, GameGiftActivity.class);
		intent.putExtra("gameId", mMoreGiftDtos.get(position).getGameId());
		intent.putExtra("gameName", mMoreGiftDtos.get(position)
				.getGameName());
		startActivity(intent);
	}

	/**
	 * @description 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// The title's left view closes the page.
			case R.id.commom_left_textview:
				finish();
				break;
			case R.id.hot_search_tv:
				TalkingData.onEvent(MoreGiftActivity.this,
						"4_更多礼包-操作", "点击搜索", null);
				onEnvent("1166", "60");

				// toArray returns Object[], so SearchActivity gets plain object arrays under
				// "data" and "dataAD" and must cast each element back.
				Intent intent = new Intent();
				intent.putExtra("view_item", 1);
				intent.putExtra("data", (Serializable) mMoreGiftDtos.toArray());
				intent.putExtra("dataAD",
						(Serializable) mDownloadGameDtos.toArray());
				intent.setClass(MoreGiftActivity.this, SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.isNet:
				// Retries through requestNet, which posts message 14 again if the network is still
				// down.
				requestNet();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Without a network, posts message 14 instead of calling the server. Otherwise it reloads the
	 * game table first, because both the gift reply and the ad reply look up names in it.
	 */
	private void requestNet() {
		if (!NetStatus.checkNetWorkStatus(this)) {
			handler.sendEmptyMessage(14);
		} else {
			allGameInfo = MatchTableBean.loadFromLocal();
			// The reply is handled under message 2.
			mMoreGiftNet.requstGifInfo(mOperationMore, null, 2, null);
			// 拿取广告数据
			advertise.getGameAd("2", "3", "0");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 14:
				mDialogUtil.hideLoading();
				listView.setVisibility(View.GONE);
				mEmptyTipLlay.setVisibility(View.VISIBLE);
				break;
			case 2:
				// allGameInfo must be loaded already; requestNet loads it before the request that
				// leads here.
				mMoreGiftDtos = mMoreGiftNet.parseJsonMore(
						(String) msg.obj, allGameInfo);
				mDialogUtil.hideLoading();
				// An empty result shows the reconnect layout, but an adapter is installed either
				// way.
				if (Utils.listIsEmpty(mMoreGiftDtos)) {
					mEmptyTipLlay.setVisibility(View.VISIBLE);
				} else {
					mEmptyTipLlay.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				moreGiftAdapter = new MoreGiftAdapter(MoreGiftActivity.this,
						mMoreGiftDtos);
				// Passes page id "59" to the adapter, which forwards it to the download buttons
				// and the game page.
				moreGiftAdapter.setPageID(getPageId());
				listView.setAdapter(moreGiftAdapter);
				break;
			case 24:
				hashMap = advertise.parseAdvertise("2",
						(String) msg.obj);
				// A null map or any status other than "ok" leaves the hint as it was.
				if (hashMap == null || !hashMap.get("status").equals("ok")) {
				} else {
					@SuppressWarnings("unchecked")
					List<AdvertiseEntity> list = (List<AdvertiseEntity>) hashMap
							.get("list");
					// 热搜游戏
					StringBuilder sb = new StringBuilder();
					// Ids missing from allGameInfo are skipped, and a comma is placed only
					// between names actually appended.
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							String gameID = list.get(i).getGame_id();
							MatchTableBean mMatchTableBean = allGameInfo
									.get(gameID);
							if (mMatchTableBean != null) {
								String gameName = mMatchTableBean.getGameName();
								if (sb.length() > 0) {
									sb.append(",");
								}
								sb.append(gameName);
							}
						}
					}
					// Example: three ads whose second id is not in the table give the prefix
					// followed by "name1,name3". An empty list gives the prefix alone.
					mHotSearchTv.setHint("热搜游戏:" + sb.toString());
				}
				// Runs for every ad reply, whether it succeeded or not.
				listView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected String getPageId() {
		return "59";
	}

}
