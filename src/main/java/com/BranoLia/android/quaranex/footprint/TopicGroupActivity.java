/*
 * Shows the posts of one topic group, read from the Intent's "entity" extra, in a pull-to-refresh
 * list with a row of related topic chips above it. onCreate builds the animations, then initData
 * starts the first fetch through DynNet, then initView builds the list and adapter. Every network
 * result comes back as a message to mHandler, which fills the adapter, keeps the paging cursor
 * mMinId, and saves the raw page under cache_name so a later failed load can replay it. Comment,
 * reply and praise results are also handled there and update items in place. A floating publish
 * button slides out while the list scrolls and returns two seconds after scrolling stops.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.util.ConfigCache;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.BranoLia.android.quaranex.playerinfo.PersonDynPubActivity;
import com.rentenia.start.LoginActivity;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.discuss.AutoFillView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicGroupActivity extends BaseActivity implements OnTouchListener, OnScrollListener, OnClickListener, OnRefreshListener2<ListView> {
	private PullToRefreshListView channelLV;// 下拉列表
	private View headView;
	private LinearLayout empty_lv_footer_llay;
	private ImageCharEmptyView mEmptyView;
	private DynNet dynNet;
	private String macAddr;
	private String mMinId = "0"; 
	/**1:下拉   2:上拉*/
	private String mType = "1"; 
	private AutoFillView mAutoFillView;
	private List<TopicEntity> topicList = new ArrayList<TopicEntity>();
	private IWUProgressDialog mIWUProgressDialog;
	private FootPrintAdapter fpAdapter;
	private PraiseDB praiseDB;
	private Context mContext;
	private TopicGroup entity;
	private ResizeRelativeLayout controlLayout;
	private LinearLayout keyboardLayout;
	private FrameLayout footBtn;
	private Animation showAnimation;
	private Animation hideAnimation;
	private String cache_name = "Dyn_TopicGroup";
	
	/**底部发布按钮当前是否显示*/
	private boolean isShow = true;
	/**默认背景颜色*/
	public static int[] topicDrawable = new int[] { 
		R.drawable.topic_bg1, R.drawable.topic_bg2, R.drawable.topic_bg3, R.drawable.topic_bg4 
	};
	/**
	 * Brings the publish button back after scrolling stops, using a delayed message sent by
	 * onScrollStateChanged. If the keyboard panel is showing it only sets isShow, without
	 * animating. If a new drag has started (isScrolled), the button stays hidden.
	 */
	@SuppressLint("HandlerLeak")
	Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (keyboardLayout.findViewById(com.BranoLia.android.quaranex.R.id.keyboard_lay).isShown()) {
				isShow = true;
			} else if (!isShow && !isScrolled) {
				isShow = true;
				footBtn.startAnimation(showAnimation);
				footBtn.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Opens TopicActivity for the TopicEntity stored in the clicked view's tag, the same way the
	 * chips built in addTopic do.
	 */
	TopicHeadView.OnTopicItemClickListener onTopicItemClick = new TopicHeadView.OnTopicItemClickListener() {
		@Override
		public void OnTopicItemClick(View v) {
			TopicEntity entity = (TopicEntity) v.getTag();
			Intent intent = new Intent(mContext, TopicActivity.class);
			intent.putExtra("entity", entity);
			mContext.startActivity(intent);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// initData must run before initView, because initView reads entity, which initData takes
		// from the Intent.
		setContentView(R.layout.topic_activity);
		initAnimation();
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

	/**头部 view*/
	private void changeTitle() {
		// The right button's click handler and the visibility check below call entity.getGameId()
		// with no null check, so a missing "entity" extra throws here.
		CommonTitleView titleView = (CommonTitleView) this.findViewById(R.id.title_layer);
		titleView.setLeftBtnText(R.string.back);
		titleView.setRightBtnText(getResources().getString(R.string.fp_relevance_gane) + "  ");
		if (entity != null) {
			titleView.setCenterTitle(entity.getName());
		}

		titleView.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(entity.getGameId())){
					IWUDataStatistics.onEvent(pageId, "1153", "51");
					TalkingData.onEvent(mContext, "2_点击话题组相关游戏", "", "");
					HomeInfoHelper.gotoGamePage(mContext, entity.getGameId(), entity.getGameName(), null, -1);
				}
			}
		});
		
		// The right button shows only for a numeric game id above 10000, the same rule
		// startAnimRecomd uses. Caching the name from MatchTableBean here lets the click handler
		// pass it to the game page. A non-numeric id makes parseInt throw.
		if (!TextUtils.isEmpty(entity.getGameId()) && Integer.parseInt(entity.getGameId()) > 10000) {
			titleView.setRightBtnVisibility(View.VISIBLE);
			String gameName = MatchTableBean.getGameName(entity.getGameId());
			if (!TextUtils.isEmpty(gameName)) {
				entity.setGameName(gameName);
			}
		} else {
			titleView.setRightBtnVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false so the touch is not consumed and normal click handling still runs after the
	 * colour change.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.commom_left_textview:
			setBtnColorChange((Button) v, event);
			break;
		case R.id.commom_right_textview:
			setBtnColorChange((Button) v, event);
			break;
		}
		return false;
	}
	
	private void setBtnColorChange(Button btn, MotionEvent event) {
		// Pressing switches the text to colour c1 and releasing switches it back to c7.
		// ACTION_CANCEL is not handled, so a cancelled press keeps c1.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			btn.setTextColor(getResources().getColor(R.color.c1));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			btn.setTextColor(getResources().getColor(R.color.c7));
		}
	}
	
	/**滚动到顶部*/
	public void scrollTop() {
		// Index 0 is the first row of the refreshable ListView, which holds the header added in
		// initView, not the first post.
		channelLV.getRefreshableView().setSelection(0);
	}
	
	/**数据初始化*/
	private void initData() {
		// DynNet gets mHandler, so every response it delivers lands in mHandler.handleMessage. The
		// progress dialog opened here closes on the first message handled, whatever its what
		// value.
		dynNet = new DynNet(mHandler, PrefUtil.getUid());
		dynNet.setUid(PrefUtil.getUid());
		mIWUProgressDialog = new IWUProgressDialog(mContext);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
		entity = (TopicGroup) getIntent().getSerializableExtra("entity");
		praiseDB = new PraiseDB(mContext);
		macAddr = CommonUtil.getLocalMacAddress(mContext);
		dynNet.setUid(PrefUtil.getUid());
		if (entity != null && !TextUtils.isEmpty(entity.getId())) {
			// The cache key is per group, for example id "12" gives "Dyn_TopicGroup12". With no
			// id, all such groups share the bare "Dyn_TopicGroup" key.
			cache_name += entity.getId();
		}	
		// First load: mMinId "0" and mType "1", a refresh from the top.
		dynNet.getDynTopicGroup(entity.getId(), mMinId, mType, macAddr);
	}
	
	/**
	 * Builds the views and wires the listeners. The header is added before setAdapter.
	 */
	@SuppressLint("ResourceAsColor") 
	private void initView() {
		changeTitle();
		footBtn = (FrameLayout) findViewById(R.id.writh_flay);
		footBtn.setVisibility(View.VISIBLE);
		controlLayout = (ResizeRelativeLayout) findViewById(R.id.topic_main);
		channelLV = (PullToRefreshListView) this.findViewById(R.id.topic_lv);
		keyboardLayout = (LinearLayout) findViewById(R.id.topic_keyboard_lay);
		headView = View.inflate(mContext, R.layout.footprint_topic_head_view, null);
		mAutoFillView = (AutoFillView) headView.findViewById(R.id.topic_head_view);
		mAutoFillView.setVisibility(View.VISIBLE);
		empty_lv_footer_llay = (LinearLayout) View.inflate(mContext, R.layout.common_lv_emptyfootview, null);
		mEmptyView = new ImageCharEmptyView(mContext);
		mEmptyView.setText("好安静...#" + entity.getName() + "#来一发吧!");
		// The pull header's "last updated" label is set once here, to the time the screen was
		// built.
		channelLV.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
		// The adapter shares mHandler, and the keyboard layout is handed to it, so its comment and
		// praise work reports back through the same message cases.
		fpAdapter = new FootPrintAdapter(mContext, mHandler, keyboardLayout);
		ListView listview = channelLV.getRefreshableView();
		footBtn.setOnClickListener(this);
		channelLV.setOnRefreshListener(this);
		channelLV.setOnItemClickListener(new ChannelOnItemClick());
		channelLV.setOnScrollListener(this);
		listview.addHeaderView(headView);
		// The footer from common_lv_emptyfootview sits below the last post.
		listview.addFooterView(empty_lv_footer_llay);
		listview.setSelector(R.drawable.all_commom_selecter2);
		listview.setAdapter(fpAdapter);
		startAnimRecomd(entity.getGameId());
	}
	
	private void initAnimation() {
		// Each animation moves by the button's own height: hide slides it from its place down out
		// of view, show slides it from below back into place, each over 300 ms.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back, on key release, closes an open keyboard panel and restores the publish button. The
		// event is consumed so the activity does not finish. Otherwise normal back handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (keyboardLayout.findViewById(com.BranoLia.android.quaranex.R.id.keyboard_lay).getVisibility() == View.VISIBLE) {
				keyboardLayout.findViewById(com.BranoLia.android.quaranex.R.id.keyboard_lay).setVisibility(View.GONE);
				footBtn.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**下拉刷新*/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets mType to "1" but reuses the current mMinId. When the uid is empty, the
		// refresh spinner just stops.
		mType = "1";
		if (PrefUtil.isUidEmpty()) {
			channelLV.onRefreshComplete();
		} else {
			dynNet.getDynTopicGroup(entity.getId(), mMinId, mType, macAddr);
		}
	}
	
	/**上拉刷新*/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after mMinId, the id of the last loaded post. Here the guard
		// compares the uid with "0" rather than checking for empty.
		mType = "2";
		if ("0".equals(PrefUtil.getUid())) {
			channelLV.onRefreshComplete();
		} else {
			dynNet.getDynTopicGroup(entity.getId(), mMinId, mType, macAddr);
		}
	}
	
	/**
	 * Bound to the main looper, so the view changes below run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mIWUProgressDialog.isShowing()) {
				mIWUProgressDialog.dismiss();
			}
			switch (msg.what) {
			/** 更新界面【获取话题组里帖子成功】*/
			case 4: {
				channelLV.onRefreshComplete();
				String result = (String) msg.obj;
				// Case 4: an empty or unparsable post list leaves the adapter as it is and only
				// sets the empty view. Only non-empty pages are written to the cache.
				List<FootDynItem> list = dynNet.getFootDynList(result);
				if (!Utils.listIsEmpty(list)) {
					ConfigCache.setUrlCache(result, cache_name);
					// A "1" (refresh) page replaces the topic chips and clears the adapter before
					// adding. A "2" page is appended to what is already shown.
					if ("1".equals(mType)) {
						List<TopicEntity> data = dynNet.getTopicList(result);
						if (data != null) {
							topicList.clear();
							topicList.addAll(data);
							addTopic();
						}
						fpAdapter.clearData();
					}
					fpAdapter.updateList(list);
					fpAdapter.notifyDataSetChanged();
					// The list is never empty here, since a non-empty page was just added, so
					// setMinValue can read its last element.
					setMinValue(fpAdapter.getList());
				} else {
					mEmptyView.setText("好安静...#" + entity.getName() + "#来一发吧!");
					channelLV.setEmptyView(mEmptyView);
				}
				
				break;
			}
				/**获取话题组失败*/
			case 14:
				channelLV.onRefreshComplete();
				// Case 14, failed load: if posts are already shown, only a toast appears.
				// Otherwise a cached page is sent back as a what=4 message and handled with the
				// current mType. With no cache, the network empty-view text is shown.
				if (fpAdapter != null && fpAdapter.getCount() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					String cache = ConfigCache.getUrlCache(cache_name);
					if (!TextUtils.isEmpty(cache)) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						Message m = new Message();
						m.what = 4;
						m.obj = cache;
						sendMessage(m);
					} else {
						mEmptyView.setText(R.string.pull_net_tip);
						channelLV.setEmptyView(mEmptyView);
					}
				}
				break;
				/**评论*/ 
			case 6:
				// Case 6, comment result: msg.obj is the FootDynItem that was commented on. "1"
				// replaces its reply list with the server's and raises the count string by one,
				// for example "7" to "8". Other codes show a toast.
				String r = HttpRequest.getResult(msg);
				if (r != null && !("".equals(r))) {
					try {
						JSONObject obj = new JSONObject(r);
						r = obj.getString("result");
						if ("0".equals(r)) {
							ToastHelper.makeText(mContext, "评论失败");
						} else if ("-20".equals(r)) {
							ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
						} else if ("-30".equals(r)) {
							ToastHelper.makeText(mContext, "此用户不存在");
						} else if ("1".equals(r)) {
							List<DynReplyDto> replyList = dynNet.replyFootJson(obj);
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
				// In cases 6 and 13 the publish button is shown again, whatever the result,
				// because it was hidden while the keyboard was in use.
				footBtn.setVisibility(View.VISIBLE);
				break;
			/** 回复评论*/
			case 13: 
				// Case 13, reply to a comment: msg.obj is the post id. On "1" only the first
				// returned reply is inserted at the top of the first post whose id matches. If
				// nothing matches, nothing is inserted, but the adapter is still refreshed.
				String ret = HttpRequest.getResult(msg);
				try {
					JSONObject obj = new JSONObject(ret);
					String result = obj.getString("result");
					if ("1".equals(result)) {
						String dynId = (String) msg.obj;
						List<DynReplyDto> replyList = dynNet.replyFootJson(obj);
						List<FootDynItem> footList = fpAdapter.getList();
						if (replyList.size() > 0) {
							for (int i = 0; i < footList.size(); i++) {
								if (footList.get(i).getId().equals(dynId)) {
									footList.get(i).getReplyList().add(0, replyList.get(0));
									break;
								}
							}
							fpAdapter.notifyDataSetChanged();
						}
					} else if ("-20".equals(result)) {
						ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
					} else if ("0".equals(result)) {
						ToastHelper.makeText(mContext, "回复失败");
					} else if ("-15".equals(result)) {
						ToastHelper.makeText(mContext, "不是有效用户");
					} else if ("-30".equals(result)) {
						ToastHelper.makeText(mContext, "用户不存在");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				footBtn.setVisibility(View.VISIBLE);
				break;
			/**赞成功更新界面*/
			case 5:
				// Case 5, praise result: msg.obj is the praise TextView, and its tag holds the
				// FootDynItem. "1" replaces the praise list, raises the count, marks the item and
				// records it in praiseDB. "-40" marks and records it without changing the count.
				String praiseMessage = HttpRequest.getResult(msg);
				if (praiseMessage != null && !("".equals(praiseMessage))) {
					try {
						JSONObject json = new JSONObject(praiseMessage);
						praiseMessage = json.getString("result");
						if ("0".equals(praiseMessage)) {
							ToastHelper.makeText(mContext, "赞失败");
						} else if ("-40".equals(praiseMessage)) {
							TextView tv2 = (TextView) msg.obj;
							FootDynItem item2 = (FootDynItem) tv2.getTag();
							item2.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							praiseDB.insertPraiseDB(item2.getId(), 1);
						} else if ("-20".equals(praiseMessage)){// 动态不存在
							ToastHelper.makeText(mContext, R.string.dyn_detail_not_exist);
						} else if ("1".equals(praiseMessage)) {
							TextView tv = (TextView) msg.obj;
							FootDynItem item = (FootDynItem) tv.getTag();
							List<DynReplyDto> praiseList = dynNet.praiseFootJson(item, json);						
							item.getPraiseList().clear();
							item.setPraiseList(praiseList);
							item.setPraiseCount(String.valueOf(Integer.parseInt(item.getPraiseCount()) + 1));
							item.setPraise(true);
							fpAdapter.notifyDataSetChanged();
							praiseDB.insertPraiseDB(item.getId(), 1);
						}
					} catch (NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			
			// Cases 50 and 51 hide or show the publish button directly, with no animation and
			// without updating isShow.
			case 50 :
				footBtn.setVisibility(View.GONE);
				break;
			case 51 :
				footBtn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_textview:
			// The create button leads to the login screen only when the uid is "0". Otherwise it
			// does nothing.
			if ("0".equals(PrefUtil.getUid())) {
				Intent intent2 = new Intent();
				intent2.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent2);
			}
			break;
		case R.id.writh_flay:
			// Tapping the publish button pauses any playing audio first, then opens the publish
			// page only if the login check passes. The page gets this group as "entity" and page
			// id 87, and slides in from the bottom.
			if (IWUMediaPlayer.getInstance().isPlaying()) {
				IWUMediaPlayer.getInstance().onPause();
			}
			if (CommonUtil.checkLogin(mContext, 2)) {
				IWUDataStatistics.onEvent(pageId, "1248", "92");
				Intent intent = new Intent();
				intent.setClass(mContext, PersonDynPubActivity.class);
				intent.putExtra("entity", entity);
				intent.putExtra("fromPageId", 87);
				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
			}
			break;
		}
	}
	
	/**列表是否正在被手指拖动*/
	static boolean isScrolled = false;
	/**滑动监听*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All scroll handling is skipped while the keyboard panel is visible, so the button does
		// not move under it.
		if(keyboardLayout.findViewById(com.BranoLia.android.quaranex.R.id.keyboard_lay).isShown()) {
			return;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolled = false;
			// Removing pending what=0 messages restarts the 2000 ms wait on each stop, so only the
			// last stop shows the button. For example, stopping at 0 s and again at 1.5 s shows it
			// at 3.5 s.
			childHandler.removeMessages(0);
			childHandler.sendEmptyMessageDelayed(0, 2000);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolled = true;
			// Hiding happens only on the first drag or fling after the button is shown. isShow
			// stops the hide animation from running again on each later state change.
			if (isShow) {
				isShow = false;
				footBtn.startAnimation(hideAnimation);
				footBtn.setVisibility(View.GONE);
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (isShow) {
				isShow = false;
				footBtn.startAnimation(hideAnimation);
				footBtn.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**listview滑动*/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
	}

	/**
	 * Hands the tapped row to the adapter with the position shifted down by one, because the
	 * header added in initView sits ahead of the first post.
	 */
	class ChannelOnItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TalkingData.onEvent(mContext, "2_浏览百态", "话题组里浏览百态", "");
			fpAdapter.setOnItemClickListener(view, position - 1, PersonFootView.class.getSimpleName());
		}
	}
	
	/**展示相关游戏推荐动画，最多展示3次*/
	private void startAnimRecomd(String gameId) {
		// Shows the related-game banner at most three times in total, using a counter in
		// preferences that is raised before each showing. It is skipped when the id is not above
		// 10000 or the game is unknown to MatchTableBean.
		if (!TextUtils.isEmpty(gameId) && Integer.parseInt(gameId) > 10000) {
			MatchTableBean bean = MatchTableBean.getGameInfo(gameId);
			PrefUtil pref = PrefUtil.instance();
			if (bean == null || pref.getIntPref("recomd_game_by_topic") >=3) {
				return;
			}
			pref.setIntPref("recomd_game_by_topic", pref.getIntPref("recomd_game_by_topic") + 1);
			RecomdGameByTopicGroupLinearlayout layout = (RecomdGameByTopicGroupLinearlayout) findViewById(R.id.topic_by_recomd_game);
			layout.setRecomd(bean);
			layout.notifyView();
			layout.startLayoutAnimation();
		}
	}
	
	/**
	 * Moves the paging cursor to the id of the last loaded post. list.get throws on an empty list,
	 * so callers must pass a non-empty one.
	 */
	private void setMinValue(List<FootDynItem> list) {
		FootDynItem dynItem = list.get(list.size() - 1);
		if (dynItem != null) {
			mMinId = dynItem.getId();
		}
	}
	
	/**
	 * Rebuilds the chips from topicList and removes the old ones first, so an empty list leaves no
	 * chips.
	 */
	private void addTopic() {
		mAutoFillView.removeAllViews();
		if (topicList == null || topicList.size() <= 0){
			return;
		}
		int i = 0;
		for (int j = 0; j < topicList.size(); j++) {
			TextView tv = new TextView(mContext);
			tv.setTag(topicList.get(j));
			String topicName = topicList.get(j).getName();
			tv.setText(topicName);
			tv.setTextColor(mContext.getResources().getColor(R.color.c12));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// The index is raised before use, so backgrounds run from the second entry and wrap
			// around: five topics get entries 1, 2, 3, 0, 1.
			i++;
			if (i >= topicDrawable.length) i = 0;
			tv.setBackgroundResource(topicDrawable[i]);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicEntity entity = (TopicEntity) v.getTag();
					Intent intent = new Intent(mContext, TopicActivity.class);
					intent.putExtra("entity", entity);
					mContext.startActivity(intent);
				}
			});
			mAutoFillView.addView(tv);
		}
	}
	
	/**
	 * "87" matches the fromPageId sent to the publish page in onClick.
	 */
	@Override
	protected String getPageId() {
		return "87";
	}
}
