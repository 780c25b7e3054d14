/*
 * Shows a pull-to-refresh list of replies for the item named by the TYPE, ID and GAMEID intent
 * extras, and lets the user reply through the adapter's keyboard. initData reads the extras,
 * creates MyHandler and a WebDetailNet bound to it, asks for the first page and builds the adapter
 * around the shared mDataList. initView must run after it, because it attaches that adapter.
 * Pulling down asks for mode "1" from mMaxId and replaces the list, and pulling up asks for mode
 * "2" from mMinId and appends. MyHandler applies reply-list results (44) and reply-post results
 * (45).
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.rentenia.news.CommendDto;

/**
 * 评论
 * 
 */
public class CommendActivity extends BaseActivity {

	private PullToRefreshListView mCommendLv = null;
	private Handler mHandler;
	private CommendAdapter mCommendAdapter;
	private WebDetailNet mWebDetailNet;
	private String mType, mSid, mGameId;
	/**
	 * Cursor for the pull-down request; this class never reassigns it, so every mode "1" request
	 * passes "0".
	 */
	private String mMaxId = "0";
	/**
	 * Cursor for the pull-up request: after each list result it becomes the id of the last row,
	 * e.g. rows with ids 30, 29 and 28 give "28".
	 */
	private String mMinId = "0";
	private List<CommendDto> mDataList = new ArrayList<CommendDto>();
	private View mEmptyView;
	private TextView player_share_empty_tip_tv, add_tip_tv, mCreateTv;
	private RelativeLayout mEmptytipllay;
	/**
	 * Set just before a request and read by MyHandler when the list result arrives: true
	 * (pull-down) clears mDataList first, false (pull-up or the first load) appends.
	 */
	private boolean isUpOrDown = false;
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_commend);
		initData();
		initView();
	}

	private void initView() {
		changeTitle();
		mCommendLv = (PullToRefreshListView) findViewById(R.id.commend_lv);
		mCommendLv.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL));
		// OnRefreshListener2 gives separate callbacks for the two pull directions, so each can
		// choose its own mode and cursor.
		mCommendLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refesh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUpOrDown = false;
				mWebDetailNet.getReply(mType, "2", mGameId, mSid, mMinId);
			}
		});
		mCommendLv.getRefreshableView().setSelector(
				R.drawable.all_commom_selecter2);

		mCommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// getItem returns null in CommendAdapter, so the row's item is read from the tag
				// that getView stores on the nickname view; the keyboard is then prefilled with
				// "回复<nickname>:" and the caret is placed after it.
				CommendDto item = (CommendDto) view
						.findViewById(R.id.commend_nickname_tv).getTag();
				String str = "回复" + item.getNickName() + ":";
				mCommendAdapter.mKeyboardManager.setCommentText(str);
				mCommendAdapter.mKeyboardManager.setSelection(str);
				mCommendAdapter.mKeyboardManager.showSoftKeyBoard();
			}
		});
		// The empty view hides the create button and the extra tip, leaving only the no-replies
		// message that the list shows while mDataList is empty.
		mEmptyView = View.inflate(this, R.layout.player_share_empty, null);
		mEmptytipllay = (RelativeLayout) mEmptyView
				.findViewById(R.id.empty_tip_llay);
		mCreateTv = (TextView) mEmptyView.findViewById(R.id.create_textview);
		add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
		player_share_empty_tip_tv = (TextView) mEmptyView
				.findViewById(R.id.player_share_empty_tip_tv);
		mCreateTv.setVisibility(View.GONE);
		add_tip_tv.setVisibility(View.GONE);
		player_share_empty_tip_tv.setText(R.string.fp_commend_empty_tip);
		mCommendLv.setEmptyView(mEmptyView);
		mCommendLv.setAdapter(mCommendAdapter);
	}

	/**
	 * Marks the next result as a replacement and requests mode "1" from mMaxId; it is used by
	 * pull-down and after a successful post.
	 */
	private void refesh() {
		isUpOrDown = true;
		mWebDetailNet.getReply(mType, "1", mGameId, mSid, mMaxId);
	}
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setCenterTitle("评论");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommendActivity.this.finish();
			}
		});
	}
	private void initData() {
		mType = getIntent().getStringExtra("TYPE");
		mSid = getIntent().getStringExtra("ID");
		mGameId = getIntent().getStringExtra("GAMEID");
		mHandler = new MyHandler(this);
		mWebDetailNet = new WebDetailNet(mHandler);
		// The first page is requested here, before the adapter exists; its result is applied by
		// MyHandler case 44, which uses the adapter.
		mWebDetailNet.getReply(mType, "1", mGameId, mSid, mMaxId);
		mCommendAdapter = new CommendAdapter(this, mDataList);
		mCommendAdapter.setmWebDetailNet(mWebDetailNet);
		mCommendAdapter.setmGameId(mGameId);
		mCommendAdapter.setmSid(mSid);
		mCommendAdapter.setmType(mType);
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity
	 * alive; messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		private WeakReference<CommendActivity> mActivity;

		public MyHandler(CommendActivity activity) {
			mActivity = new WeakReference<CommendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final CommendActivity tempActivity = mActivity.get();
			if (tempActivity != null) {
				switch (msg.what) {
				case 45:// 回复结果
					String ret = (String) msg.obj;
					// "1" means the reply was accepted, so the list is reloaded from the top to
					// show it; any other value only shows a server-busy toast.
					if ("1".equals(ret)) {
						tempActivity.refesh();
					} else {
						IWUToast.makeText(tempActivity.getApplicationContext(),
								"服务器繁忙，暂时无法回复");
					}
					break;
				case 44:// 回复列表
					String retJsonStr = (String) msg.obj;
					// Ends the spinner and shows the empty-tip area on every list result, even
					// when parsing fails.
					tempActivity.mCommendLv.onRefreshComplete();
					tempActivity.mEmptytipllay.setVisibility(View.VISIBLE);
					List<CommendDto> mTempList = tempActivity.mWebDetailNet
							.parseReplyJson(retJsonStr);
					// A null parse result leaves mDataList untouched, but the adapter is still
					// notified and the count broadcast is still sent.
					if (mTempList != null) {
						if (tempActivity.isUpOrDown) {
							tempActivity.mDataList.clear();
						}
						tempActivity.mDataList.addAll(mTempList);
					}
					// mMinId only moves when the list has rows, so an empty result keeps the
					// previous cursor.
					if (tempActivity.mDataList.size() > 0) {
						int count = tempActivity.mDataList.size();
						tempActivity.mMinId = tempActivity.mDataList
								.get(count - 1).getId();
					}
					tempActivity.mCommendAdapter.notifyDataSetChanged();
					// REFRESH_COMMENT_COUNT is broadcast after every list result, whatever it
					// contained.
					Intent intent = new Intent();
					intent.setAction("REFRESH_COMMENT_COUNT");
					tempActivity.sendBroadcast(intent);
					break;
				}
			}

		}
	}
	@Override
	protected String getPageId() {
		return "91";
	}
}
