/*
 * Shows the gift packs of one game, whose id arrives in the launching intent under "gameId".
 * onCreate sets up the title, the views and the state of the ask-for-gift button, then requestNet
 * starts the scrolling top-record strip and the request for this game's gifts. Replies arrive on
 * mHandler, which parses them through mGiftNet and switches between the gift list, the empty
 * layout, the network-error layout and a search layout. When the "qggamegift" group is empty but
 * "three" has gifts, the list stays hidden until the user taps the scanning image; a chain of
 * scale animations then appends those gifts and shows the list.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本游戏页面
 */
@SuppressLint("HandlerLeak")
public class GameGiftActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener {
	private String gameId; // 上个页面传过来的gameId
	/**
	 * Operation names handed to GiftNet.requstGifInfo: this one fetches the gifts of gameId,
	 * mOperationTop fetches the top-record strip.
	 */
	private String mOperation = "getGiftsByGame"; // 本游戏里的操作参数
	private String mOperationTop = "topRecord";// 顶部滚动操作参数
	private Map<String, List<GiftPackList>> giftListMap; // 所有的礼包列表
	private GiftViewFlipper mViewFlipper = null;
	private StickyListHeadersListView mStickyList; // 礼包列表
	private LinearLayout mEmptyNetlay; // 空网络
	private LinearLayout mEmptylay; // 空数据
	private GiftBagAdapter mBagAdapter; // 礼包列表的adapter
	private List<GiftPackList> mAllGiftBags = new ArrayList<GiftPackList>(); // 礼包列表数据
	/**
	 * True when the user may still ask for gifts for this game; onCreate derives it from a
	 * preference keyed by the user's uid.
	 */
	private boolean askTag = true; // 是否已经申请了查看礼包
	private String pageID = "61";// 本页面id

	/**
	 * Starts as an empty instance passed to parseGiftsByGameJson and is replaced by the object
	 * carried in the PRAISE_JSON_OK_ONE message.
	 */
	private RecommendGift gift = new RecommendGift();
	/**
	 * Parsed from gift.getLast() and handed to each new GiftBagAdapter.
	 */
	private int severTime;
	private TextView mGiveGift; // 我要礼包
	private View mFootView; // 脚部
	private TextView threeText; // 三环文字
	private Button button; // 查看过期礼包
	private RelativeLayout seachThreeLay = null; // 查找三环
	private GiftNet mGiftNet;
	/**
	 * Shared by all MyAnimation listeners: true only between the tap on the scanning image and the
	 * end of its first shrink, so the next end event can tell the shrink from the regrow.
	 */
	public boolean flag = false;
	private ImageView scanning, little, circle;
	private RelativeLayout mAllDataLayout = null;
	private List<GiftPackList> mQGGifts;
	private List<GiftPackList> threeGifts;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_gift);

		gameId = getIntent().getStringExtra("gameId");
		/**
		 * 设置我要礼包按钮
		 */
		String askInfo = PrefUtil.instance().getPref(PrefUtil.getUid(), null);
		// The preference holds the last gameId the user asked for. Example: after asking for game
		// A, reopening A sets askTag false, while opening B sets it true; asking for B then
		// overwrites the value, re-enabling A.
		if (askInfo == null) {
			askTag = true;
		} else if (askInfo.equals(gameId)) {
			askTag = false;
		} else {
			askTag = true;
		}

		// Views must be found before initData, because requestNet may post a TOP_RECORD message
		// that touches them, and initListeren must follow them and askTag.
		changeTitle();
		initView();
		initData();
		initListeren();

	}

	/**
	 * Cached top-record JSON read in initData; when present it replaces the network request for
	 * the strip.
	 */
	private String topArray;
	private Handler mHandler = new Handler() {

		// Runs on the main thread, so the view changes below need no posting.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GiftNet.TOP_RECORD:
				mGiftNet.parseTopRecord((String) msg.obj);
				mEmptylay.setVisibility(View.GONE);
				mEmptyNetlay.setVisibility(View.GONE);
				mAllDataLayout.setVisibility(View.VISIBLE);
				mViewFlipper.setVisibility(View.VISIBLE);
				// The strip is started only after its data is parsed.
				mViewFlipper.start(pageID);
				break;
			case GiftNet.GETGIFTSBYGAME:
				if (!CheckHelper.listIsEmpty(mAllGiftBags)) {
					mAllGiftBags.clear();
				}
				String str = (String) msg.obj;
				// The gift container is passed in for mGiftNet to fill; mGiftNet was built with
				// mHandler.
				mGiftNet.parseGiftsByGameJson(str, gift);
				break;
			case GiftNet.RECOMMEND_ASK:
				String strAsk = (String) msg.obj;
				mGiftNet.parseAskForGift(strAsk);
				break;

			case GiftNet.PRAISE_JSON_OK_ASK:
				ToastHelper.makeText(GameGiftActivity.this,(String)msg.obj);
				break;
			case 14:
				// Message 14 hides the list and the search layout and shows the layout whose tap
				// retries requestNet.
				IwyProgress.getInstance().dismissProgress();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mEmptylay.setVisibility(View.GONE);
				mStickyList.setVisibility(View.GONE);
				seachThreeLay.setVisibility(View.GONE);
				break;

			case GiftNet.PRAISE_JSON_OK_ONE:
				gift = (RecommendGift) msg.obj;
				IwyProgress.getInstance().dismissProgress();
				// No gift packs at all: the empty layout and the ask button are shown, and the
				// footer is kept invisible.
				if (gift == null || gift.getAllGiftPackList().size() <= 0) {
					mEmptylay.setVisibility(View.VISIBLE);
					mEmptyNetlay.setVisibility(View.GONE);
					mAllDataLayout.setVisibility(View.VISIBLE);
					mFootView.setVisibility(View.INVISIBLE);
					mGiveGift.setVisibility(View.VISIBLE);
					seachThreeLay.setVisibility(View.GONE);
				} else {
					// getLast() must be a decimal integer string; Integer.parseInt throws
					// NumberFormatException otherwise.
					severTime = Integer.parseInt(gift.getLast());
					GiFtList giftList = new GiFtList(gift);
					giftListMap = giftList.giftGroup(true);
					if (giftListMap != null && giftListMap.size() > 0) {
						mAllGiftBags = giftListMap.get("gamegift"); // 游戏礼包

						mQGGifts = giftListMap.get("qggamegift");
						threeGifts = giftListMap.get("three");
						// Only "three" gifts: the list stays hidden and the search layout invites
						// a tap on the scanning image.
						if (mQGGifts.size() == 0 && threeGifts.size() > 0) {
							seachThreeLay.setVisibility(View.VISIBLE);
						} else {
							mStickyList.setVisibility(View.VISIBLE);
							mEmptyNetlay.setVisibility(View.GONE);
							mViewFlipper.setVisibility(View.VISIBLE);
							mFootView.setVisibility(View.INVISIBLE);
							mGiveGift.setVisibility(View.GONE);
							setListData();
						}
						mAllDataLayout.setVisibility(View.VISIBLE);
						// The footer, with its expired-gifts button, is shown if the server
						// reports expired gifts or the "overgamegift" group is not empty.
						if (gift.getmExpiredGiftCount() <= 0
								&& giftListMap.get("overgamegift").size() <= 0) {

						} else {
							mFootView.setVisibility(View.VISIBLE);
						}

					}

				}
				break;
			}
		}
	};

	/**
	 * 初始化界面
	 */
	private void initView() {
		mAllDataLayout = (RelativeLayout) findViewById(R.id.gb_linner_game);
		mStickyList = (StickyListHeadersListView) findViewById(R.id.game_recommend_list);
		mViewFlipper = (GiftViewFlipper) findViewById(R.id.game_recomm_viewflipper);
		mViewFlipper.setVisibility(View.VISIBLE);

		/**
		 * 实例化底部 并且添加到礼包列表
		 */
		mFootView = View.inflate(this, R.layout.git_over_foot, null);
		button = (Button) mFootView.findViewById(R.id.gift_over_button);
		mStickyList.addFooterView(mFootView);

		mGiveGift = (TextView) findViewById(R.id.give_me_gift);
		/**
		 * 网络错误的情况
		 */
		mEmptyNetlay = (LinearLayout) findViewById(R.id.isNet_game);

		mEmptylay = (LinearLayout) findViewById(R.id.em_lay);

		seachThreeLay = (RelativeLayout) findViewById(R.id.seach_three_lay);
		scanning = (ImageView) findViewById(R.id.scanning);
		little = (ImageView) findViewById(R.id.little);
		circle = (ImageView) findViewById(R.id.circle);
		threeText = (TextView) findViewById(R.id.textview);

	}

	private void initListeren() {
		button.setOnClickListener(this);
		mEmptyNetlay.setOnClickListener(this);
		mGiveGift.setOnClickListener(this);
		scanning.setOnClickListener(this);
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnHeaderClickListener(this);
		// Enabled and disabled states use different colour pairs; onClick repeats the disabled
		// pair after a request.
		if (askTag) {

			mGiveGift.setEnabled(true);
			mGiveGift.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			mGiveGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
		} else {
			mGiveGift.setEnabled(false);
			mGiveGift.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c8));
			mGiveGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
		}
	}

	private void initData() {
		mGiftNet = new GiftNet(mHandler, this);
		// The progress dialog is dismissed on message 14 or PRAISE_JSON_OK_ONE.
		IwyProgress.getInstance().showProgress(this, "加载中，请稍候...");
topArray = PrefUtil.instance().getPref("topArray");
		requestNet();
	}

	/**
	 * 设置头部
	 */
	private void changeTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setCenterTitleText(R.string.game_gift_title);
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {
		// smoothScrollToPositionFromTop needs API 11, so older devices ignore header taps.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		// Adding the list's header view count turns the adapter's section start into a list
		// position, and the negative top padding lands the section at the visible top edge.
		mStickyList.smoothScrollToPositionFromTop(mBagAdapter.getSectionStart(itemPosition)
				+ mStickyList.getHeaderViewsCount(), -mStickyList.getPaddingTop());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position indexes mAllGiftBags directly; a position outside it, such as the
			// footer, throws, the catch swallows it, and no detail page opens.
			GiftPackList selItem = mAllGiftBags.get(position);
			GiftDto giftDto = new GiftDto();
			giftDto.gameId = selItem.getGame_id();
			giftDto.giftId = selItem.getGift_id();
			giftDto.isShowMore = false;
			PageEnter.getInstance().gotoGiftDetail(this, giftDto);
			IwyDataStatistics.onEvent(pageID, "1168", "63");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submitFollowGame(String gameids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "subscribeGames");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMac());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("list", gameids);
		GRUtil.getInfo(map, mHandler, -1, "https://api.gift-service.example/index.php");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

	private void setListData() {
		// A new adapter is built on each call with the current list reference and severTime, so
		// appending to mAllGiftBags and calling this again redraws the list.
		mBagAdapter = new GiftBagAdapter(this, mAllGiftBags, severTime);
		mBagAdapter.setPageID(pageID);
		mStickyList.setAdapter(mBagAdapter);
		mStickyList.setOnScrollListener(new IwyScrollListener());

	}

	/**
	 * 初始化数据
	 */
	private void requestNet() {
		// A non-empty cached strip is posted as if it came from the network; in both cases the
		// per-game gift request follows.
		if (topArray != null && !"".equals(topArray)) {
			mHandler.obtainMessage(GiftNet.TOP_RECORD, topArray).sendToTarget();
		} else {
			mGiftNet.requstGifInfo(mOperationTop, "0", GiftNet.TOP_RECORD, null);

		}
		mGiftNet.requstGifInfo(mOperation, gameId, GiftNet.GETGIFTSBYGAME, "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.give_me_gift:
			// Disabling the button blocks further taps in this session, and the preference written
			// here keeps it disabled when this game's page is reopened.
			if (askTag) {
				mGiftNet.askForGiftByGame(gameId);
				PrefUtil.instance().setPref(PrefUtil.getUid(), gameId);
				mGiveGift.setEnabled(false);
				mGiveGift.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c8));
				mGiveGift.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
				// 提交申请礼包用户
				submitFollowGame(gameId);
				mHandler.sendEmptyMessage(-1);

			}
			break;
		case R.id.isNet_game:
			// Tapping the network-error layout repeats both requests.
			requestNet();

			break;

		case R.id.scanning:
			/**
			 * 执行三环动画
			 */
			flag = true;
			// Shrinks the scanning image from full to half size around its centre over one second;
			// MyAnimation continues the sequence when it ends.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
					0.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
					0.5f);
			animation.setDuration(1000);
			scanning.startAnimation(animation);
			animation.setAnimationListener(new MyAnimation(scanning));

			break;
		case R.id.gift_over_button:
			// Opens the expired gifts page with the "overgamegift" group of the last parsed
			// result.
			PageEnter.getInstance().toOverGiftActivity(this, 2, gameId, giftListMap.get("overgamegift"));
			break;

		
		}

	}

	/**
	 * Drives the search animation: shrink of the scanning image, regrow, expansion of the circle,
	 * then the reveal of the list; which step runs depends on the animated view's id and on flag.
	 */
	private class MyAnimation implements Animation.AnimationListener {
		private View view;
		AnimationDrawable animationDrawable = null;

		public MyAnimation(View v) {
			this.view = v;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			switch (view.getId()) {
			case R.id.scanning:
				// First end event, after the shrink: the image swaps its background, shows little
				// and grows back from half to full size.
				if (flag) {
					flag = false;
					/**
					 * 执行大环
					 */
					threeText.setVisibility(View.INVISIBLE);
					scanning.setBackgroundResource(R.drawable.scanning_2);
					little.setVisibility(View.VISIBLE);
					ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f,
							0.5f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
							0.5f);
					scaleAnimation.setDuration(1000);
					scanning.startAnimation(scaleAnimation);
					scaleAnimation.setAnimationListener(new MyAnimation(scanning));
				} else {
					// Second end event, after the regrow: circle grows to five times its size
					// while little plays its frame animation.
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 5.0f,
							1.0f, 5.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
							0.5f);
					scaleAnimation.setDuration(1000);
					circle.startAnimation(scaleAnimation);
					scaleAnimation.setAnimationListener(new MyAnimation(circle));
					little.setBackgroundResource(R.anim.little);
					animationDrawable = (AnimationDrawable) little.getBackground();
					animationDrawable.start();
				}

				break;
			// End of the circle expansion: the "three" gifts are appended to the current list, the
			// adapter is rebuilt and the list slides in.
			case R.id.circle:
				if (animationDrawable != null) {
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
				}

				seachThreeLay.setVisibility(View.INVISIBLE);
				mAllGiftBags.addAll(threeGifts);
				mEmptyNetlay.setVisibility(View.GONE);
				mStickyList.setVisibility(View.VISIBLE);
				mEmptylay.setVisibility(View.GONE);
				mViewFlipper.setVisibility(View.VISIBLE);
				mFootView.setVisibility(View.INVISIBLE);
				mGiveGift.setVisibility(View.VISIBLE);
				setListData();
				Animation anim = AnimationUtils.loadAnimation(GameGiftActivity.this, R.anim.push_bottom_in);
				mStickyList.startAnimation(anim);

				break;

			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected String getPageId() {
		// Returns the same id as pageID.
		return "61";
	}
}
