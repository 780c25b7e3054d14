/*
 * Shows the comments for one item, identified by the TYPE, ID and GAMEID intent extras, and lets
 * the user post replies. WebDetailNet does the network work and reports back through the handler.
 * Its message codes drive the screen: GET_GAME_REPLY loads a page of comments, 1 sends a reply
 * typed in an InputDialog, REPLAY_GAME_DYN handles the reply result and NET_ERROR handles
 * failures. NewsLable.TUKU items page by a page counter through getImageReply; other types page by
 * comment id through getReply. isUpOrDown is set before each request so the handler knows whether
 * to replace or append the result.
 */
package com.rentenia.news;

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
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.BroadcastUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.HttpHelper;

public class CommendActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private String mType;// 话题详情类型 攻略，边看图边说，帖子，动态，图库
	private String mSid;// 话题详情id
	private String mGameId;// 图库 需要
	private CommendAdapter mCommendAdapter = null;// 回复adapter
	private WebDetailNet mWebDetailNet = null;// 请求数据的类
	/**
	 * These are id cursors for getReply. mMinId moves to the last loaded comment's id after each
	 * load, while mMaxId is not changed in this class, so refreshes always pass "0".
	 */
	private String mMaxId = "0";
	private String mMinId = "0";
	private List<CommendDto> list = new ArrayList<CommendDto>();
	/**
	 * True for a load that replaces the list, false for a pull-up that appends to it.
	 */
	private boolean isUpOrDown = false;
	private CommonTitleView commonTitleView = null;
	private ImageCharEmptyView mEmptyView;
	/**
	 * Page number for getImageReply: it starts at 1, is reset to 1 on refresh and grows by one on
	 * each pull-up.
	 */
	private int page=1;// 图片评论

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.detial_commend);
		super.onCreate(savedInstanceState);
		// initData reads mType, mSid and mGameId, so it must run after getIntentData has filled
		// them.
		initData();
	}

	@Override
	protected void getIntentData() {
		mType = getIntent().getStringExtra("TYPE");
		mSid = getIntent().getStringExtra("ID");
		mGameId = getIntent().getStringExtra("GAMEID");
	}

	@Override
	protected void initViews() {
		PullToRefreshListView pull = (PullToRefreshListView) findViewById(R.id.commend_lv);
		pull.setOnRefreshListener(this);
		ListView lv = pull.getRefreshableView();
		mEmptyView = new ImageCharEmptyView(context);
        mEmptyView.setText(R.string.fp_commend_empty_tip);
        mEmptyView.setImageViewBg(R.drawable.logo1);
		mCommendAdapter = new CommendAdapter(this, list);
		mCommendAdapter.setPageId(pageId);
		lv.setEmptyView(mEmptyView);
		lv.setAdapter(mCommendAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击item添加回复
				IwyDataStatistics.onEvent(pageId, "1025");
				int size = list.size();
				// The list view's position is one ahead of the data index, so position 1 maps to
				// comment 0. The result is then clamped, e.g. with 4 comments a position of 9
				// becomes index 3.
				int pos = position - 1;
				if (pos >= size) {
					pos = size - 1;
				}
				if (pos < 0) {
					pos = 0;
				}
				CommendDto commendDto = list.get(pos);
				final String nickName = commendDto.getNickName();
				InputDialog dialog = new InputDialog(context);
				// 显示dialog
				dialog.show();
				dialog.setText("回复" + nickName + ":");
				dialog.setInputDialogListener(new InputDialog.InputDialogListener() {

					@Override
					public void onSend(String content) {
						// 回复
						handler.obtainMessage(1,
								content).sendToTarget();
					}
					
					@Override
					public void onDismiss() {
					}
				});
			}
		});
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("评论");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

		});
	}

	@Override
	protected void initListener() {
		findViewById(R.id.bottom_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IwyDataStatistics.onEvent(pageId, "1026");
						// 点击底部栏添加回复
						InputDialog dialog = new InputDialog(context);
						// 显示dialog
						dialog.show();
						dialog.setInputDialogListener(new InputDialog.InputDialogListener() {
							@Override
							public void onSend(String content) {
								// 回复
								handler.obtainMessage(
										1, content)
										.sendToTarget();
							}
							
							@Override
							public void onDismiss() {
							}
						});
					}
				});
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread
	 * WebDetailNet posts from.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WebDetailNet.GET_GAME_REPLY:
				// 获取帖子评论
				((PullToRefreshListView) findViewById(R.id.commend_lv)).onRefreshComplete();
				List<CommendDto> data = mWebDetailNet
						.parseReplyJson((String) msg.obj);
				if (data != null) {
					// A null parse leaves the list as it was; otherwise a refresh replaces the
					// list and a pull-up adds to its end.
					if (isUpOrDown) {
						list.clear();
					}
					list.addAll(data);
				}
				if (!NewsLable.TUKU.equals(mType)) {
					if (list.size() > 0) {
						// The next pull-up passes this id as its cursor, e.g. if the last loaded
						// comment has id "41", onPullUpToRefresh requests with "41".
						int size = list.size();
						mMinId = list.get(size - 1).getId();
					}
				}
				mCommendAdapter.notifyDataSetChanged();
				mEmptyView.setText(R.string.fp_commend_empty_tip);
				// 通知刷新评论计数
				BroadcastUtil.sendBroadcast("REFRESH_COMMENT_COUNT");
				break;
			case 1:
				// 回复
				String content = String.valueOf(msg.obj);
				mWebDetailNet.reply(mType, mGameId, mSid, content);

				break;
			case WebDetailNet.REPLAY_GAME_DYN:
				// 回复结果
				String result = (String) msg.obj;
				// For TUKU, the response is read as a JSON object, and its "result" field, when
				// present, replaces the raw text; on a parse error the raw text is kept and
				// compared as is.
				if (NewsLable.TUKU.equals(mType)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						if (!jsonObject.isNull("result")) {
							result = jsonObject.getString("result");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// 回复成功，成功返回为1
				if ("1".equals(result)) {
					// On success the comments are reloaded from the start so the new reply
					// appears.
					refesh();
				} else {
					ToastHelper.makeText(context,
							"服务器繁忙，暂时无法回复");
				}
				break;
			case HttpHelper.NET_ERROR:
				// 网络错误
				((PullToRefreshListView) findViewById(R.id.commend_lv)).onRefreshComplete();
				// With comments already on screen the error shows as a toast; with none, the empty
				// view's text changes instead.
				if (mCommendAdapter != null && mCommendAdapter.getCount() > 0) {
					ToastHelper.makeText(context, R.string.fp_network_error);
				} else {
					mEmptyView.setText(R.string.pull_net_tip);
				}
				break;
			}
		};
	};

	/**
	 * 刷新
	 */
	private void refesh() {
		// Flags the coming result to replace the list rather than extend it.
		isUpOrDown = true;
		if(NewsLable.TUKU.equals(mType)){
			page=1;
			mWebDetailNet.getImageReply(mType, mSid, page+"");
		}else{
			mWebDetailNet.getReply(mType, "1",
					mGameId, mSid, mMaxId);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mWebDetailNet = new WebDetailNet(this, handler);
		if (NewsLable.TUKU.equals(mType)) {
			mWebDetailNet.getImageReply(mType, mSid, page+"");
		} else {
			mWebDetailNet.getReply(mType, "1",
					mGameId, mSid, mMaxId);
		}
	}

	/**
	 * Pull-down only ends the refresh. Reloading only happens after a reply is sent.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isUpOrDown = false;
		if ("3".equals(mType)) {
			page++;
			mWebDetailNet.getImageReply(mType, mSid, page + "");
		} else {
			mWebDetailNet.getReply(mType, "2",
					mGameId, mSid, mMinId);
		}
		
	}

	@Override
	protected String getPageId() {
		return "91";
	}

}
