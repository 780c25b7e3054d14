/*
 * Shows the feed of one topic: the topic entity comes from the launching Intent, initData asks
 * DynNet for the first page, and every network reply comes back as a Message to mHandler. mHandler
 * fills FootPrintAdapter, applies praise and reply results to items, or falls back to the cached
 * copy of the last refresh. Pull-down and pull-up set mType to "1" or "2" and send mMinId, the id
 * of the last listed item, as the paging cursor. The floating write button footBtn slides away
 * while the list scrolls and returns two seconds after scrolling stops, through childHandler,
 * unless the keyboard panel is shown.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.BranoLia.android.quaranex.playerinfo.PersonDynPubActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.CommonUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情界面
 */
public class TopicActivity extends BaseActivity implements AbsListView.OnScrollListener,
		FootDynItemAdapterView.OnTopicNameClick {
	/**
	 * initData appends the topic id, so each topic keeps its own cached refresh response; case 4
	 * writes this cache and case 14 reads it.
	 */
	private String cacheName = "topicActivity";
	/**
	 * Starts as "0"; after each non-empty load, setMinValue sets it to the id of the last item in
	 * the adapter list. Both refresh and load-more requests send it.
	 */
	private String mMinId = "0";// 服务器第次刷新的id
	private Context mContext;
	private DynNet dynNet;
	private LinearLayout keyboardLayout;
	private FrameLayout footBtn;
	private Animation hideAnimation, showAnimation;
	private ResizeRelativeLayout controlLayout;
	private PullToRefreshListView channelLV;
	private FootPrintAdapter fpAdapter;
	private ImageCharEmptyView mEmptyView;
	private LinearLayout empty_lv_footer_llay;
	private IWUProgressDialog mIWUProgressDialog;
	/**
	 * The pull listeners set this before each request, and case 4 reads it when a reply arrives. A
	 * reply is therefore treated as a refresh or a load according to the latest pull, not the pull
	 * that sent it.
	 */
	private String mType = "1";// 1表示刷新，2表示加载
	private String macAddr;
	private PraiseDB praiseDB;
	/**
	 * Records whether footBtn counts as shown, so the hide and show animations each run once per
	 * change.
	 */
	private boolean isShow = true;
	private TopicEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.topic_activity);
		
		// initData runs before initView but only starts the request. Its reply reaches mHandler on
		// the main looper, so it is handled after onCreate returns, when channelLV and fpAdapter
		// exist.
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	private void changeTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_layer);
		titleView.setLeftBtnText(R.string.back);
		if (entity != null) {
			titleView.setCenterTitle(entity.getName());
		}
		titleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 列表滚动到顶部 */
	public void scrollTop() {
		channelLV.getRefreshableView().setSelection(0);
	}

	/**
	 * Opens the progress dialog, which the first message handled by mHandler dismisses. The topic
	 * comes from the "entity" extra; its name keys every request.
	 */
	public void initData() {
		dynNet = new DynNet(mHandler, PrefUtil.getUid());
		dynNet.setUid(PrefUtil.getUid());
		mIWUProgressDialog = new IWUProgressDialog(mContext);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
		if (getIntent().getSerializableExtra("entity") != null) {
			entity = (TopicEntity) getIntent().getSerializableExtra("entity");
			cacheName += entity.getId();
		}

		praiseDB = new PraiseDB(mContext);
		macAddr = CommonUtil.getLocalMacAddress(mContext);
		dynNet.setUid(PrefUtil.getUid());
		// The first request is a refresh (mType "1") from cursor "0".
		dynNet.getDynTopic(entity.getName(), mMinId, mType, macAddr);
		initAnimation();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {

		changeTitle();
		LinearLayout dyn_write_llay = (LinearLayout) findViewById(R.id.dyn_write_llay);
		controlLayout = (ResizeRelativeLayout) findViewById(R.id.topic_main);
		channelLV = (PullToRefreshListView) findViewById(R.id.topic_lv);
		keyboardLayout = (LinearLayout) findViewById(R.id.topic_keyboard_lay);
		ListView listview = channelLV.getRefreshableView();
		// 绑定lv底层显示
		empty_lv_footer_llay = (LinearLayout) View.inflate(mContext, R.layout.common_lv_emptyfootview, null);
		// 绑定lv空数据界面
		mEmptyView = new ImageCharEmptyView(mContext);
		mEmptyView.setText(R.string.fp_personal_dyn_empty_tips);
		footBtn = (FrameLayout) findViewById(R.id.writh_flay);
		footBtn.setVisibility(View.VISIBLE);
		footBtn.setOnClickListener(clickListener);
		// The label shows the time the screen was built.
		channelLV.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE));

		dyn_write_llay.setOnClickListener(clickListener);

		channelLV.setOnRefreshListener(onRefreshListener2);
		channelLV.setOnItemClickListener(new ChannelOnItemClick());
		channelLV.setOnScrollListener(this);
		listview.setSelector(R.drawable.all_commom_selecter2);

		// The adapter gets mHandler and the keyboard layout, so any messages it posts go through
		// the same switch as the DynNet replies.
		fpAdapter = new FootPrintAdapter(mContext, mHandler, keyboardLayout);
		fpAdapter.setOnTopicNameClick(this);
		// The footer is added before setAdapter, the order ListView requires on older Android
		// versions.
		listview.addFooterView(empty_lv_footer_llay);
		listview.setAdapter(fpAdapter);
		channelLV.setEmptyView(mEmptyView);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dyn_write_llay:
				TalkingData.onEvent(mContext, "2_来一发", "话题里来一发", "玩家在江湖百态的话题里点击来一发的点击率");
				if (IWUMediaPlayer.getInstance().isPlaying()) {
					IWUMediaPlayer.getInstance().onPause();
				}
				// 进入状态发布界面
				if (CommonUtil.checkLogin(mContext, 2)) {
					IWUDataStatistics.onEvent(pageId, "1248", "92");
					Intent intent = new Intent();
					intent.setClass(mContext, PersonDynPubActivity.class);
					intent.putExtra("fromPageId", 89);
					// The current topic is passed on, so the publish screen knows which topic the
					// post belongs to.
					intent.putExtra("entity", entity);
					((Activity) mContext).startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
				}
				break;
			default:
				break;
			}
		}
	};
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Without a stored uid no request is sent, and only the pull indicator is stopped.
			mType = "1";
			if (PrefUtil.isUidEmpty())
				channelLV.onRefreshComplete();
			else
				dynNet.getDynTopic(entity.getName(), mMinId, mType, macAddr);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Load-more reuses mMinId, so the server continues after the last item already listed.
			mType = "2";
			if (PrefUtil.isUidEmpty())
				channelLV.onRefreshComplete();
			else
				dynNet.getDynTopic(entity.getName(), mMinId, mType, macAddr);
		}
	};
	/**
	 * Static, so the flag is shared by every TopicActivity instance, including
	 * those stacked by topic clicks.
	 */
	static boolean isScrolled = false;
	/**
	 * Runs two seconds after scrolling goes idle. It shows footBtn again with the slide-up only if
	 * it was hidden and no new touch scroll has started. While the keyboard panel is visible it
	 * just resets isShow and leaves the button alone.
	 */
	@SuppressLint("HandlerLeak")
	Handler childHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!keyboardLayout.findViewById(R.id.keyboard_lay).isShown()) {
				if (!isShow && !isScrolled) {
					isShow = true;
					footBtn.startAnimation(showAnimation);
					footBtn.setVisibility(View.VISIBLE);
				}
			} else {
				isShow = true;
			}
		};
	};

	/**
	 * Every message first dismisses the progress dialog. Codes: 4 is feed data, 5 is a praise
	 * result, 6 is a comment result, 13 is a reply result, 14 is a network failure, and 50 and 51
	 * hide or show footBtn.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (mIWUProgressDialog.isShowing()) {
				mIWUProgressDialog.dismiss();
			}

			switch (msg.what) {
			// A refresh caches the raw response, clears the adapter and puts the top items first.
			// For example, 10 items plus 2 top items give 12 rows with the top items leading. An
			// empty list leaves the current rows and only sets the empty-view tip.
			case 4:
				channelLV.onRefreshComplete();
				String result = (String) msg.obj;
				List<FootDynItem> list = dynNet.getFootDynList(result);
				if (!Utils.listIsEmpty(list)) {
					// 请求的是刷新数据，则清除原来的数据数据
					if ("1".equals(mType)) {
						ConfigCache.setUrlCache(result, cacheName);
						fpAdapter.clearData();
						List<FootDynItem> topList = dynNet.getFootTopList(result);
						if (topList != null && topList.size() > 0) {
							list.addAll(0, topList);
						}
					}
					fpAdapter.updateList(list);
					fpAdapter.notifyDataSetChanged();
					setMinValue(fpAdapter.getList());
				} else {
					mEmptyView.setText(R.string.fp_personal_dyn_empty_tips);
				}
				break;
			// msg.obj is the praised TextView, whose tag holds the item. "1" takes the praise list
			// from the response, raises the count and stores the praise in PraiseDB. "-40" marks
			// the item praised and stores it without changing the count. "0" and "-20" only show a
			// toast.
			case 5:
				String r = HttpRequest.getResult(msg);
				if (r != null && !"".equals(r)) {
					try {
						JSONObject json = new JSONObject(r);
						r = json.getString("result");
						if ("0".equals(r)) {
							ToastHelper.makeText(mContext, "赞失败");
						} else if ("-40".equals(r)) {
							TextView tv = (TextView) msg.obj;
							FootDynItem item = (FootDynItem) tv.getTag();
							item.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							praiseDB.insertPraiseDB(item.getId(), 1);
						} else if ("-20".equals(r)) {
							ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
						} else if ("1".equals(r)) {
							TextView tv = (TextView) msg.obj;
							FootDynItem item = (FootDynItem) tv.getTag();
							List<DynReplyDto> praiseList = dynNet.praiseFootJson(item, json);
							item.getPraiseList().clear();
							item.setPraiseList(praiseList);

							// The count is kept as a string, so "7" is parsed and stored back as
							// "8".
							item.setPraiseCount(String.valueOf(Integer.parseInt(item.getPraiseCount()) + 1));
							item.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							praiseDB.insertPraiseDB(item.getId(), 1);
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			// Here msg.obj is the FootDynItem itself. On "1" its reply list is replaced from the
			// response and its comment count goes up by one. footBtn is shown again whatever the
			// result.
			case 6:
				String replyString = HttpRequest.getResult(msg);
				if (replyString != null && !"".equals(replyString)) {
					try {
						JSONObject reply = new JSONObject(replyString);
						replyString = reply.getString("result");
						if ("0".equals(replyString)) {
							ToastHelper.makeText(mContext, "评论失败");
						} else if ("-20".equals(replyString)) {
							ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
						} else if ("-30".equals(replyString)) {
							ToastHelper.makeText(mContext, "此用户不存在");
						} else if ("1".equals(replyString)) {

							List<DynReplyDto> replyList = dynNet.replyFootJson(reply);
							FootDynItem item = (FootDynItem) msg.obj;
							item.getReplyList().clear();
							item.setReplyList(replyList);
							item.setCommentCount(String.valueOf(Integer.parseInt(item.getCommentCount()) + 1));
							fpAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				footBtn.setVisibility(View.VISIBLE);
				break;
			// msg.obj is the dynamic id. On success, the first parsed reply is put at the front of
			// the reply list of the first item with that id. Other result codes only show a toast.
			case 13:
				String replyResult = HttpRequest.getResult(msg);
				try {
					JSONObject reply = new JSONObject(replyResult);

					String ret = reply.getString("result");
					if ("1".equals(ret)) {

						String dynId = (String) msg.obj;

						List<DynReplyDto> replyList = dynNet.replyFootJson(reply);
						List<FootDynItem> fpList = fpAdapter.getList();
						if (replyList.size() > 0) {// 回复成功
							for (int i = 0; i < fpList.size(); i++) {
								if (fpList.get(i).getId().equals(dynId)) {
									fpList.get(i).getReplyList().add(0, replyList.get(0));
									break;
								}
							}
							fpAdapter.notifyDataSetChanged();
						}

					} else if ("-20".equals(ret)) {
						ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
					} else if ("0".equals(ret)) {
						ToastHelper.makeText(mContext, "回复失败");
					} else if ("-15".equals(ret)) {// 不是有效用户
						ToastHelper.makeText(mContext, "不是有效用户");
					} else if ("-30".equals(ret)) {// 此用户不存在
						ToastHelper.makeText(mContext, "用户不存在");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				footBtn.setVisibility(View.VISIBLE);
				break;

			// If rows are already listed, only a toast is shown. Otherwise the cached response for
			// this topic is replayed as a case-4 message, so opening a topic offline still shows
			// its last refreshed feed. With no cache, the empty view shows the network tip.
			case 14:
				channelLV.onRefreshComplete();
				if (fpAdapter != null && fpAdapter.getCount() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					String string = ConfigCache.getUrlCache(cacheName);
					if (!TextUtils.isEmpty(string)) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						Message message = new Message();
						message.what = 4;
						message.obj = string;
						sendMessage(message);
					} else {
						mEmptyView.setText(R.string.pull_net_tip);
					}
				}
				break;
			// Codes 50 and 51 switch footBtn directly, with no animation, and leave isShow
			// unchanged.
			case 50:
				footBtn.setVisibility(View.GONE);
				break;
			case 51:
				footBtn.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Tapping the topic already on screen only shows a toast. Any other name opens a new
	 * TopicActivity whose entity holds just that name.
	 */
	@Override
	public void OnTopicNameClickListener(String str) {
		if (entity != null && entity.getName().equals(str)) {
			ToastHelper.makeText(mContext, R.string.topic_activity_click_topic);
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, TopicActivity.class);
			TopicEntity mEntity = new TopicEntity();
			mEntity.setName(str);
			intent.putExtra("entity", mEntity);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Item clicks are passed to the adapter together with the PersonFootView class name.
	 */
	class ChannelOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			TalkingData.onEvent(mContext, "2_浏览百态", "话题里浏览百态", "");
			fpAdapter.setOnItemClickListener(view, position, PersonFootView.class.getSimpleName());
		}
	}

	private void initAnimation() {

		// Both animations use the button's own height as the unit. Hide moves it from its place
		// down by one full height, show moves it back up from there, and each takes 300 ms.
		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
	}

	/**
	 * Releasing back while the keyboard panel is visible closes the panel, restores footBtn and
	 * consumes the key. Otherwise the event goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ok = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (keyboardLayout.findViewById(R.id.keyboard_lay).getVisibility() == View.VISIBLE) {
				keyboardLayout.findViewById(R.id.keyboard_lay).setVisibility(View.GONE);
				footBtn.setVisibility(View.VISIBLE);
				return ok;
			}
		}
		ok = super.dispatchKeyEvent(event);
		return ok;
	}

	/**
	 * Nothing here runs while the keyboard panel is shown, so the button stays put during typing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!keyboardLayout.findViewById(R.id.keyboard_lay).isShown()) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 1:表示正在触摸滚动。
				isScrolled = true;
				if (isShow) {
					isShow = false;
					footBtn.startAnimation(hideAnimation);
					footBtn.setVisibility(View.GONE);
				}
				break;
			// Each stop cancels the pending show and schedules a new one. For example, if the list
			// stops and touch scrolling starts again within two seconds, isScrolled is true again,
			// so the queued message finds it set and does not show the button.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 0:表示已停止滚动。
				isScrolled = false;
				childHandler.removeMessages(0);
				childHandler.sendEmptyMessageDelayed(0, 2000);
				break;
			// Fling hides the button like a touch scroll but does not change isScrolled.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 2:表示用户正在快速滑动屏幕，执行惯性滚动；
				if (isShow) {
					isShow = false;
					footBtn.startAnimation(hideAnimation);
					footBtn.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Uses the last element, so it needs a non-empty list; case 4 calls it only after adding a
	 * non-empty list.
	 */
	private void setMinValue(List<FootDynItem> list) {
		FootDynItem dynItem = list.get(list.size() - 1);
		if (dynItem != null) {
			mMinId = dynItem.getId();
		}
	}

	/**
	 * This is the same 89 that the publish screen receives as fromPageId.
	 */
	@Override
	protected String getPageId() {
		return "89";
	}

}
