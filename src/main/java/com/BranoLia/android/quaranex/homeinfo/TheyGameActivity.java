/*
 * Screen that lists the games played for the target id passed in the intent. initData creates the
 * handler and network helper and sends the first request. initView sets up pull-to-refresh:
 * pulling down reloads from the start (type "1", id "0"), and pulling up asks for the next page
 * (type "2", mMinId). Each reply reaches MyHandler on the main thread. There it is parsed, used to
 * replace or extend mDataList, and pushed to the adapter. The handler reads isUpOrDown and mMinId,
 * which the refresh listener sets, to decide between replacing and appending.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 他们在玩
 */
public class TheyGameActivity extends BaseActivity{
	/**
	 * true means the next reply replaces the list, and false means it is appended. It starts true,
	 * so the first load replaces the list.
	 */
	private boolean isUpOrDown = true;
	/**
	 * mMinId is the paging cursor. It starts at "0" and becomes the gameId of the last row after
	 * each non-empty reply.
	 */
	private String mTitle,mTargetId,mHomeType, mMinId = "0";
	private Handler mHandler;
	private PullToRefreshListView mTheyGameLv;
	private TheyGameNet mTheyGameNet;
	private TheyGamAdapter mTheyGamAdapter;
	private List<TopGameDto> mDataList = new ArrayList<TopGameDto>();
	private BtnListener mBtnListener;
	private CommonTitleView commonTitleView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.they_game_main);
		// initData must run first because initView hands mTheyGamAdapter to the list. The handler
		// lives on the main looper, so the first reply cannot be handled before onCreate returns.
		initData();
		initView();
	}

	private void initData() {
		mTitle = getIntent().getStringExtra("TITLE");
		mTargetId = getIntent().getStringExtra("TARGET_ID");
		mHomeType = getIntent().getStringExtra("HOME_TYPE");
		mHandler = new MyHandler(TheyGameActivity.this);
		mTheyGameNet = new TheyGameNet(mHandler);
		mTheyGameNet.getTheyGame(mTargetId, "1", mMinId);
		mTheyGamAdapter = new TheyGamAdapter(TheyGameActivity.this);
	}

	private void initView() {
		mBtnListener = new BtnListener();
		changeTitle();
		mTheyGameLv = (PullToRefreshListView) findViewById(R.id.they_game_lv);
		mTheyGameLv.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL));
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up. Each
		// callback sets isUpOrDown before sending its request.
		mTheyGameLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isUpOrDown = true;
						mTheyGameNet.getTheyGame(mTargetId, "1", "0");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isUpOrDown = false;
						mTheyGameNet.getTheyGame(mTargetId, "2", mMinId);
					}

				});
		mTheyGameLv.setAdapter(mTheyGamAdapter);
		mTheyGameLv.getRefreshableView().setSelector(R.drawable.all_commom_selecter2);
		mTheyGameLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Click positions are one ahead of mDataList. Tapping the first game row gives
				// position 1, which maps to item 0.
				TopGameDto item = mDataList.get(position - 1);
				HomeInfoHelper.gotoGamePage(TheyGameActivity.this, item.getGameId(), item.getGameName(), null, -1);
			}
		});
	}

	private void gotoGamePage(String gameId, String gameName) {
		Intent intent = new Intent();
		intent.putExtra("game_id", gameId);
		intent.putExtra("gamename", gameName);
		intent.setClass(this, DetailGameActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Handles the title bar's left button, which closes the screen.
	 */
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.commom_left_textview:
				finish();
				break;
			}
		}

	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("他们在玩");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(mBtnListener);
	}

	/**
	 * The handler holds the activity only through a SoftReference, so queued replies do not pin
	 * it. If the activity has been collected, the message is dropped.
	 */
	static class MyHandler extends Handler {
		SoftReference<TheyGameActivity> soft;

		public MyHandler(TheyGameActivity activity) {
			soft = new SoftReference<TheyGameActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TheyGameActivity activity = soft.get();

			if (activity != null) {
				switch (msg.what) {
				// 游戏列表返回
				case HandlerResult.GET_THEY_GAME:
					// The refresh indicator is stopped before parsing, so it ends whether or not
					// the reply is usable.
					activity.mTheyGameLv.onRefreshComplete();
					
					String resultStr = (String) msg.obj;
					// praiseJson returns null when the JSON fails to parse or its result is not
					// "1".
					List<TopGameDto> list = activity.mTheyGameNet.praiseJson(resultStr);
					// A pull-down reply clears the list even when nothing new arrives. An empty
					// pull-up reply only shows the all-loaded toast.
					if (activity.isUpOrDown) {
						activity.mDataList.clear();
					} else {
						if(Utils.listIsEmpty(list)){
							ToastHelper.makeText(activity, R.string.all_load_tip);
						}
					}
					if (!Utils.listIsEmpty(list)) {
						activity.mDataList.addAll(list);
						int size = activity.mDataList.size();
						// The next pull-up sends the id of the current last row. For example,
						// after rows with ids a, b and c it sends "c".
						activity.mMinId = activity.mDataList.get(size-1).getGameId();
					}
					// The same list instance is handed over each time, so the adapter always reads
					// mDataList itself.
					activity.mTheyGamAdapter.setData(activity.mDataList);
					activity.mTheyGamAdapter.notifyDataSetChanged();

					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same label, so the two must stay
		// paired.
		TCAgent.onPageStart(this, "2_榜单相关游戏页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "2_榜单相关游戏页");
	}

	@Override
	protected String getPageId() {
		return "96";
	}
}
