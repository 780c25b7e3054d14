/*
 * Shows a pull-to-refresh list of footprint dynamics, with an ad header, a publish button and an
 * inline reply keyboard. Requests go through DynNet and AdvertiseNet, which are both built with
 * mHandler; mHandler then fills the FootPrintAdapter, caches the newest page per user for offline
 * display, and applies praise, comment and reply results. The mType and mMinId fields carry paging
 * state between calls: pull-down sets type "1" and sends the stored first id, while pull-up sets
 * type "2" and sends the last item's id recorded by setMinValue. While the view is attached, a
 * receiver syncs changes made on other screens, and sendRefreshPublic broadcasts local changes to
 * the public channel. Scrolling hides the publish button, and childHandler shows it again 1.5 s
 * after scrolling stops.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.rentenia.util.ConfigCache;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PersonDynPubActivity;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.seduce.AdvertiseView;
import com.BranoLia.android.quaranex.seduce.AdvertiseView.CloseAdvertise;
import com.rentenia.start.LoginActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.CommonUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;

public class PersonFootView extends LeftMenuRelativeLayout implements
		OnScrollListener, OnRefreshListener2<ListView>, OnClickListener {

	private Context mContext;
	private PullToRefreshListView channelLV;

	/**
	 * Static, so it is shared by every instance; it holds the new-item count parsed from the
	 * latest feed response and is forwarded to the main handler with ANIM_START_FRIEND.
	 */
	private static int nums = 0;
	/* 脚印数据交互 */
	private DynNet dynNet;
	private PraiseDB praiseDB;
	private IWUProgressDialog mIWUProgressDialog;
	/**
	 * Paging cursor sent with each request; it is reset from the "dynFID" pref on pull-down and
	 * set to the last loaded item's id after each page.
	 */
	private String mMinId = "0";

	private String macAddr; // 本机的mac地址
	private String mType = "1"; // 默认1，刷新最新，2：加载下一页

	private FootPrintAdapter fpAdapter;

	private LinearLayout footBtn;
	private boolean isShow = true;
	private Animation hideAnimation, showAnimation;
	/**
	 * Static flag that is false only while cached JSON is replayed from case 14, so case 4 can
	 * tell cached data from network data; case 4 resets it to true on entry.
	 */
	private static boolean isNetOK = true;

	/**
	 * Runs on the main looper; every message first dismisses the progress dialog that initData
	 * shows.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mIWUProgressDialog.isShowing()) {
				mIWUProgressDialog.dismiss();
			}
			switch (msg.what) {
			// Feed page result; msg.obj is the raw JSON string, either from the network or
			// replayed from the cache by case 14.
			case 4:
				channelLV.onRefreshComplete();
				String result = (String) msg.obj;

				// Captured before the reset because the cached-data path must not trigger the
				// friend animation.
				boolean fromNet = isNetOK;
				isNetOK = true;
				nums = Integer.parseInt(dynNet.getNewNumByDynList(result));
				List<FootDynItem> list = dynNet.getFootDynList(result);
				if (!Utils.listIsEmpty(list)) {
					// Type "1" replaces the list: the whole response is cached under cacheName and
					// the first id is stored as "dynFID", which the next pull-down sends.
					if ("1".equals(mType)) {
						// 保存最新的数据，用于没网时展示相同界面
						ConfigCache.setUrlCache(result, cacheName);
						PrefUtil.instance().setPref("dynFID",
								list.get(0).getId());
						fpAdapter.clearData();
						if (fromNet) {
							fpMainHandler.obtainMessage(FootPrintMainView.ANIM_START_FRIEND, nums)
									.sendToTarget();
						}

					} else if ("2".equals(mType)) {
						// On load-more with no network, the received page is dropped and the
						// adapter is left untouched.
						if (!NetStatus.checkNetWorkStatus(mContext)) {
							break;
						}
					}
					// Both branches then pass the page to the adapter and record the last id in
					// mMinId for the next pull-up.
					fpAdapter.updateList(list);
					fpAdapter.notifyDataSetChanged();
					setMinValue(fpAdapter.getList());
				} else {
					// An empty page swaps in the add-friends empty view in place of the
					// network-error one.
					mEmptyView2.setVisibility(View.GONE);
					channelLV.setEmptyView(mEmptyView);
				}
				break;

			// Praise result; msg.obj is the praise TextView, and its tag holds the FootDynItem to
			// update.
			case 5:
				result = HttpRequest.getResult(msg);
				if (result == null || "".equals(result)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					result = json.getString("result");

					if ("0".equals(result)) {
						ToastHelper.makeText(mContext, "赞失败");
					} else if ("-40".equals(result)) {
						TextView praiseTv = (TextView) msg.obj;
						FootDynItem mDynItem = (FootDynItem) praiseTv.getTag();
						// 此用户已经赞过了
						mDynItem.setPraise(true);
						fpAdapter.notifyDataSetChanged();
						praiseDB.insertPraiseDB(mDynItem.getId(), 1);
					} else if ("-20".equals(result)) {
						// 该动态已删除
						ToastHelper.makeText(mContext,
								R.string.dyn_detail_not_exist);
					} else if ("1".equals(result)) {
						// 赞成功
						TextView praiseTv = (TextView) msg.obj;
						FootDynItem mDynItem = (FootDynItem) praiseTv.getTag();

						List<DynReplyDto> list2 = dynNet.praiseFootJson(
								mDynItem, json);
						mDynItem.getPraiseList().clear();
						mDynItem.setPraiseList(list2);
						// Count is kept as a string and bumped by one, e.g. "3" becomes "4".
						mDynItem.setPraiseCount(String.valueOf(Integer
								.parseInt(mDynItem.getPraiseCount()) + 1));
						mDynItem.setPraise(true);

						fpAdapter.notifyDataSetChanged();
						praiseDB.insertPraiseDB(mDynItem.getId(), 1);

						// 通知公共频道刷新
						if (mDynItem.getIsPublic().equals("1")) {
							DynBaseDto praiseDynBase = new DynBaseDto();
							// 动态id
							praiseDynBase.setId(mDynItem.getId());
							// 是否赞过
							praiseDynBase.setPraise(mDynItem.isPraise());
							// 赞头像列表
							praiseDynBase.setPraiseList(mDynItem
									.getPraiseList());
							// 赞数量
							praiseDynBase.setPraiseCount(mDynItem
									.getPraiseCount());

							sendRefreshPublic(praiseDynBase, 0);
						}
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// Comment result; here msg.obj is the FootDynItem itself, whose reply list is replaced
			// by the server's list and whose comment count is bumped by one.
			case 6:
				result = HttpRequest.getResult(msg);

				try {
					if (result == null || "".equals(result)) {
						return;
					}
					JSONObject jsonObj = new JSONObject(result);
					result = jsonObj.getString("result");

					if ("0".equals(result)) {
						ToastHelper.makeText(mContext, "评论失败");
					} else if ("-20".equals(result)) {
						// 该动态已删除
						ToastHelper.makeText(mContext,
								R.string.dyn_detail_not_exist);
					} else if ("-30".equals(result)) {
						// 此用户不存在
						ToastHelper.makeText(mContext, "此用户不存在");
					} else if ("1".equals(result)) {
						// 评论成功
						List<DynReplyDto> list3 = dynNet
								.replyFootJson(jsonObj);
						FootDynItem mDynItem = (FootDynItem) msg.obj;
						mDynItem.getReplyList().clear();
						mDynItem.setReplyList(list3);
						mDynItem.setCommentCount(String.valueOf(Integer
								.parseInt(mDynItem.getCommentCount()) + 1));

						fpAdapter.notifyDataSetChanged();

						// 通知公共频道刷新
						if (mDynItem.getIsPublic().equals("1")) {
							DynBaseDto praiseDynBase = new DynBaseDto();
							// 动态id
							praiseDynBase.setId(mDynItem.getId());
							// 评论列表
							praiseDynBase.setReplyList(list3);

							sendRefreshPublic(praiseDynBase, 1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Reply result; msg.obj is the dynamic id, and the first reply in the response is
			// inserted at the top of the matching item's reply list.
			case 13:
				result = HttpRequest.getResult(msg);

				try {
					JSONObject jsonObj = new JSONObject(result);
					result = jsonObj.getString("result");

					if ("1".equals(result)) {
						String dynId = (String) msg.obj;
						List<DynReplyDto> list4 = dynNet
								.replyFootJson(jsonObj);

						List<FootDynItem> footData = fpAdapter.getList();

						if (list4.size() > 0) {
							// 刷新adapter
							for (int i = 0; i < footData.size(); i++) {
								// Linear search that stops at the first item with this id; tag 2
								// in the broadcast means reply.
								if (footData.get(i).getId().equals(dynId)) {
									footData.get(i).getReplyList()
											.add(0, list4.get(0));
									// 通知公共频道刷新
									if (footData.get(i).getIsPublic()
											.equals("1")) {
										DynBaseDto praiseDynBase = new DynBaseDto();
										// 动态id
										praiseDynBase.setId(footData.get(i)
												.getId());
										// 评论列表
										praiseDynBase.setReplyList(list4);

										sendRefreshPublic(praiseDynBase, 2);
									}

									break;
								}
							}

							fpAdapter.notifyDataSetChanged();
						}
					} else if ("-20".equals(result)) {
						// 该动态已删除
						ToastHelper.makeText(mContext,
								R.string.dyn_detail_not_exist);
					} else if ("0".equals(result)) {
						// 回复失败
						ToastHelper.makeText(mContext, "回复失败");
					} else if ("-15".equals(result)) {
						// 不是有效用户
						ToastHelper.makeText(mContext, "不是有效用户");
					} else if ("-30".equals(result)) {
						// 用户不存在
						ToastHelper.makeText(mContext, "用户不存在");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Network failure. With an empty list it replays the cached JSON through case 4, or
			// shows the network empty view if no cache exists; otherwise it only shows a toast.
			case 14:
				channelLV.onRefreshComplete();
				if (fpAdapter == null || fpAdapter.getCount() <= 0) {
					String urlCache = ConfigCache.getUrlCache(cacheName);
					if (!TextUtils.isEmpty(urlCache)) {
						ToastHelper.makeText(mContext, R.string.fp_network_error);
						// Re-enters this handler as case 4 with isNetOK false, so the cached page
						// is displayed but the friend animation is not sent.
						Message message = new Message();
						message.what = 4;
						message.obj = urlCache;
						isNetOK = false;
						sendMessage(message);

					} else {
						mEmptyView.setVisibility(View.GONE);
						channelLV.setEmptyView(mEmptyView2);
					}
				} else {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				}
				break;
			// Messages 50 and 51 hide and show the publish button.
			case 50:
				footBtn.setVisibility(View.GONE);
				break;
			case 51:
				footBtn.setVisibility(View.VISIBLE);
				break;
			// Ad result. The ad is shown only when the parsed status is "ok" and the list is
			// non-empty, and only its first entry goes into the header view.
			case 24:
				String adJson = (String) msg.obj;
				HashMap<String, Object> mapAd = mAdNet.parseAdvertise("9",
						adJson);
				if (mapAd.get("status") == null
						|| !mapAd.get("status").equals("ok"))
					return;

				List<AdvertiseEntity> listAd = (List<AdvertiseEntity>) mapAd
						.get("list");
				if (listAd == null || listAd.size() <= 0) {
					return;
				}

				mAv.setVisibility(View.VISIBLE);
				mAv.setAdvertiseForChangeView(listAd.get(0));
				break;
			default:
				break;
			}
		};
	};

	private ImageCharAndBtnEmptyView mEmptyView;
	private ImageCharEmptyView mEmptyView2;
	private LinearLayout empty_lv_footer_llay;
	private LinearLayout keyboardLayout;
	private AdvertiseNet mAdNet;
	private AdvertiseView mAv;
	/**
	 * The uid is appended in initData, so each user's cached feed is stored under its own key.
	 */
	private String cacheName = "focusDyn";
	private KeyboardManager mKeyboardManager;
	private Handler fpMainHandler;

	/**
	 * 滚动停止后重新显示发布按钮
	 */
	@SuppressLint("HandlerLeak")
	Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With the keyboard up, the button is only flagged as shown. Otherwise the show is
			// skipped if the button is already visible or a new touch scroll has begun.
			if (mKeyboardManager.isKeyboardShow()) {
				isShow = true;
			} else {
				if (isShow || isScrolled) {
					return;
				}
				isShow = true;
				footBtn.startAnimation(showAnimation);
				footBtn.setVisibility(View.VISIBLE);

			}
		}
	};

	/**
	 * Inflates the layout before initView looks up its children; initData runs first, so the first
	 * request and the progress dialog start before the list is wired. The handler argument is the
	 * parent page's handler.
	 */
	public PersonFootView(Context context, Handler handler) {
		super(context);
		mContext = context;
		fpMainHandler = handler;
		LayoutInflater.from(mContext).inflate(R.layout.fp_channel, this);
		mKeyboardManager = new KeyboardManager(mContext, this);
		initData();
		initView();
	}

	/**
	 * Jumps the inner ListView back to its first row.
	 */
	public void scrollTop() {
		channelLV.getRefreshableView().setSelection(0);
	}

	/**
	 * Appends the uid to cacheName once per instance, shows the progress dialog that the first
	 * handler message dismisses, and requests the ad for slot "9".
	 */
	private void initData() {
		cacheName += PrefUtil.getUid();
		dynNet = new DynNet(mHandler, PrefUtil.getUid());
		dynNet.setUid(PrefUtil.getUid());
		mIWUProgressDialog = new IWUProgressDialog(mContext);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
		praiseDB = new PraiseDB(mContext);

		macAddr = CommonUtil.getLocalMacAddress(mContext);

		// Registers the load routine with the parent layout; it refreshes the uid and reads
		// "dynFID" before requesting with the current mType.
		setExcuteNet(new ExcuteNet() {

			@Override
			public void excuteNet() {
				dynNet.setUid(PrefUtil.getUid());
				mMinId = PrefUtil.instance().getPref("dynFID", "0");
				dynNet.getFootPrint(mType, mMinId, macAddr);
			}
		});

		initAnimation();

		// 广告
		mAdNet = new AdvertiseNet(mHandler);
		mAdNet.getGameAd("9", "4", "0");
	}

	/**
	 * Adds the ad view as a header and an empty-footer layout as a footer, so list positions are
	 * offset by one while the ad header exists.
	 */
	private void initView() {
		footBtn = (LinearLayout) findViewById(R.id.publish_layer);
		keyboardLayout = (LinearLayout) findViewById(R.id.fp_keyboard_lay);

		empty_lv_footer_llay = (LinearLayout) View.inflate(mContext,
				R.layout.common_lv_emptyfootview, null);

		mEmptyView = new ImageCharAndBtnEmptyView(mContext);
		mEmptyView.setText(R.string.fp_personal_dyn_no_tips);
		mEmptyView.setBtnText(R.string.fp_personal_dyn_add_friends);
		mEmptyView.setBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A uid of "0" is treated as not logged in and opens the login screen; otherwise
				// the search entrance opens.
				if ("0".equals(PrefUtil.getUid())) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					IWYEntrance.startToSearch(mContext);
				}

			}
		});
		mEmptyView2 = new ImageCharEmptyView(mContext);
		mEmptyView2.setText(R.string.pull_net_tip);

		channelLV = (PullToRefreshListView) findViewById(R.id.fp_lv);

		// The last-updated label is set once, to the time the view is built.
		channelLV.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.formatDateTime(
						mContext.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME));
		channelLV.setOnRefreshListener(this);

		footBtn.setOnClickListener(this);
		final ListView listview = channelLV.getRefreshableView();
		listview.setSelector(R.drawable.all_commom_selecter);
		listview.addFooterView(empty_lv_footer_llay);

		mAv = new AdvertiseView(mContext);
		mAv.setVisibility(View.GONE);
		mAv.setCloseAdvertise(new CloseAdvertise() {
			@Override
			public void OnCloseAdvertiseListener() {
				if (mAv != null) {
					deleteAdvertiseHeadView(listview);
				}
			}
		});
		listview.addHeaderView(mAv);
		channelLV.setOnRefreshListener(this);
		fpAdapter = new FootPrintAdapter(mContext, mHandler, keyboardLayout);
		fpAdapter.setType(2);

		channelLV.setOnItemClickListener(new ChannelOnItemClick());
		channelLV.setAdapter(fpAdapter);
		channelLV.setOnScrollListener(this);
	}

	/**
	 * 删除头部广告
	 */
	private void deleteAdvertiseHeadView(final ListView lv) {
		AnimationListener animListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lv.removeHeaderView(mAv);
				mAv = null;
			}
		};

		final int initHeadH = mAv.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					mAv.setVisibility(View.GONE);
				} else {
					mAv.getLayoutParams().height = initHeadH
							- (int) (initHeadH * interpolatedTime);
					mAv.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		if (animListener != null) {
			anim.setAnimationListener(animListener);
		}
		anim.setDuration(200);
		mAv.startAnimation(anim);
	}

	class ChannelOnItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// While the ad header exists it takes one list position, so tapping position 3 maps to
			// adapter index 2.
			if (mAv != null) {
				position = position - 1;
			}
			TalkingData.onEvent(mContext, "2_浏览百态",
					"伙伴和我浏览百态", "");

			fpAdapter.setOnItemClickListener(view, position,
					PersonFootView.class.getSimpleName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pauses any playing audio and requires login through checkLogin before opening the
		// publish screen with fromPageId 86; mContext must be an Activity for the casts.
		case R.id.publish_layer:
			// 停止播放音频
			if (IWUMediaPlayer.getInstance().isPlaying()) {
				IWUMediaPlayer.getInstance().onPause();
			}
			if (CommonUtil.checkLogin(mContext, 2)) {
				IWUDataStatistics.onEvent("86", "1248", "92");
				Intent intent = new Intent();
				intent.setClass(mContext, PersonDynPubActivity.class);
				intent.putExtra("fromPageId", 86);
				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_bottom_in, R.anim.fade_out);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mType = "1";
		if (PrefUtil.isUidEmpty()) {
			channelLV.onRefreshComplete();
		} else {
			mMinId = PrefUtil.instance().getPref("dynFID", "0");
			dynNet.getFootPrint(mType, mMinId, macAddr);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the page after mMinId; the login check here compares the uid with "0"
		// instead of calling isUidEmpty.
		mType = "2";
		if ("0".equals(PrefUtil.getUid())) {
			channelLV.onRefreshComplete();
		} else {
			dynNet.getFootPrint(mType, mMinId, macAddr);
		}
	}

	private void initAnimation() {
		// The hide animation slides the button down by its own height, and the show animation
		// slides it back up from there.
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
	}

	/**
	 * Restores the publish button only when the keyboard was actually open.
	 */
	public void closeKeyboard() {
		if (mKeyboardManager.isKeyboardShow()) {
			mKeyboardManager.hideAll();
			footBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key release while the keyboard is open is consumed (returns true) and closes the
		// keyboard instead of reaching the parent.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {// 响应键盘back
			if (mKeyboardManager.isKeyboardShow()) {
				mKeyboardManager.hideAll();
				footBtn.setVisibility(View.VISIBLE);
			} else {
				ret = super.dispatchKeyEvent(event);
			}

		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * Static flag set during a touch scroll and cleared on idle; childHandler checks it so the
	 * button is not shown again while the user is still dragging.
	 */
	static boolean isScrolled = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With the keyboard up, scroll events leave the publish button as it is.
		if (mKeyboardManager.isKeyboardShow()) {
			return;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolled = false;
			// Removes any pending message before posting, so only one show fires, 1500 ms after
			// the latest idle.
			childHandler.removeMessages(0);
			childHandler.sendEmptyMessageDelayed(0, 1500);
			break;
		// Touch scroll and fling both hide the button once, guarded by isShow, but only a touch
		// scroll sets isScrolled.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolled = true;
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
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Handles DYN_REFRESH_ACTION. A "publish_foot" extra reloads the newest page; otherwise the
	 * "data" dto and "tag" are applied to the matching item: 0 replaces praises, 1 replaces
	 * replies and bumps the count, 2 inserts the first reply, and 3 removes the item.
	 */
	class RefreshBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isPublish = intent.getBooleanExtra("publish_foot", false);
			if (isPublish) {
				mType = "1";
				mMinId = PrefUtil.instance().getPref("dynFID", "0");
				dynNet.getFootPrint(mType, mMinId, macAddr);
			} else {
				DynBaseDto mBaseDto = (DynBaseDto) intent
						.getSerializableExtra("data");
				if (mBaseDto == null) {
					return;
				}
				int point = getIndex(mBaseDto);
				List<FootDynItem> listData = fpAdapter.getList();
				int tag = intent.getIntExtra("tag", -1);
				// The broadcast is ignored when the tag is missing or no listed item has the dto's
				// id.
				if (tag == -1 || point == -1) {
					return;
				}

				switch (tag) {
				case 0:// 赞
					listData.get(point).getPraiseList().clear();
					listData.get(point).setPraiseList(
							mBaseDto.getPraiseList());
					listData.get(point).setPraiseCount(
							mBaseDto.getPraiseCount());
					listData.get(point).setPraise(mBaseDto.isPraise());

					break;
				case 1:// 评论
					listData.get(point).getReplyList().clear();
					listData.get(point).setReplyList(
							mBaseDto.getReplyList());
					listData.get(point).setCommentCount(
							String.valueOf(Integer.parseInt(listData
									.get(point).getCommentCount()) + 1));
					break;
				case 2:// 回复
					DynReplyDto replyDto = mBaseDto.getReplyList().get(0);
					if (replyDto != null) {
						listData.get(point).getReplyList()
								.add(0, replyDto);
					}
					break;
				case 3:// 删除
					listData.remove(point);
					// Removing the last item shows the add-friends empty view and drops the cached
					// page, so an offline replay cannot bring it back.
					if (listData.size() == 0) {
						channelLV.setEmptyView(mEmptyView);
						ConfigCache.clearUrlCache(cacheName);
					}
					break;
				default:
					break;
				}
				fpAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Linear search by id that returns the first matching index, or -1 when the dto id is null
		 * or absent.
		 */
		private int getIndex(DynBaseDto mBaseDto) {
			int point = -1;
			List<FootDynItem> listData = fpAdapter.getList();
			if (mBaseDto.getId() != null) {
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).getId().equals(mBaseDto.getId())) {
						point = i;
						break;
					}
				}
			} else {
				return point;
			}
			return point;
		}

	}

	/**
	 * Broadcasts to PUBLIC_CHANNEL_REFRESH_ACTION with tag 0 for praise, 1 for comment and 2 for
	 * reply.
	 */
	private void sendRefreshPublic(Serializable dto, int tag) {
		Intent intent = new Intent();
		intent.setAction(DynUIHelper.PUBLIC_CHANNEL_REFRESH_ACTION);
		intent.putExtra("data", dto);
		intent.putExtra("tag", tag);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Records the last item's id as the pull-up cursor; it is called only after a non-empty page
	 * has been handed to the adapter.
	 */
	private void setMinValue(List<FootDynItem> list) {
		FootDynItem entity = list.get(list.size() - 1);
		if (entity == null) {
			return;
		}
		mMinId = entity.getId();

	}

	private RefreshBroadcast mRefreshBroadcast;

	/**
	 * Registers the receiver on each attach, matching the unregister in onDetachedFromWindow, and
	 * records a statistics page start before reselecting the first visible row.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("onAttachedToWindow", "onAttachedToWindow-player");
		TalkingData.onPageStart(mContext, "2_伙伴和我页");

		IntentFilter filter = new IntentFilter();
		filter.addAction(DynUIHelper.DYN_REFRESH_ACTION);
		mRefreshBroadcast = new RefreshBroadcast();
		mContext.registerReceiver(mRefreshBroadcast, filter);
		int postion = channelLV.getRefreshableView()
				.getFirstVisiblePosition();
		channelLV.getRefreshableView().setSelection(postion);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_伙伴和我页");
		mContext.unregisterReceiver(mRefreshBroadcast);
	}

	/**
	 * Page id "85" is returned to the parent layout.
	 */
	@Override
	protected String getPageId() {
		return "85";
	}
}
