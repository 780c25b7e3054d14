/*
 * Shows one gift pack's details and lets the user claim and share it. onCreate shows a loading
 * overlay, and initData reads the GiftDto extra and asks GiftNet for the details. GiftNet's
 * replies reach MyHandler: message 256 parses the detail into mGiftDetailDto and fills the screen
 * through updateHeadUI and remainTime. Message 257 passes a claim reply to parseHandGiftInfo.
 * BtnListener routes taps, and the claim button reads the shared mStatusCode to choose between
 * copying an existing token and starting a claim, which may go through a share dialog or an
 * install check first.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.download.DataGatherUtil;
import com.BranoLia.android.quaranex.download.PackageUtil;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.gamematch.MsgCallbackCenter;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.rentenia.gift.BaseInfoDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.gift.HomeRelativeLayout;
import com.BranoLia.android.quaranex.homeinfo.PlayerAdapter;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.weibo.ShareDialog;
import com.BranoLia.android.quaranex.weibo.VisonShareDialog;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tendcloud.tenddata.TCAgent;
import com.rentenia.gift.InstallGameDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.gift.GiftDetailDto;

/**
 * 礼包详情<br>
 */
public class GiftDetailActivity extends BaseActivity {
	/** 上下文 */
	private Context mContext = this;

	/**
	 * Share sheet opened by the share button; onActivityResult results are forwarded to it.
	 */
	private ShareDialog mBottomDialog;

	/**
	 * Shared loader for the banner, avatars, game icon and the two delayed detail images.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Comes from the "GIFT_DATA" intent extra and supplies gameId and giftId for both network
	 * requests.
	 */
	private GiftDto mGiftDto;
	/**
	 * Stays null until message 256 is handled, so click handlers check it before reading fields.
	 */
	private GiftDetailDto mGiftDetailDto;

	/**
	 * Options for the large banner; empty or failed URLs show the default no-corner picture.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Options for player avatars in the grid, with rounded corners (radius 90) and a default head
	 * image.
	 */
	private DisplayImageOptions mRoundOptions;
	/**
	 * Loading overlay shown in onCreate and hidden by MyHandler on any message.
	 */
	private DialogUtil mDialogUtil = new DialogUtil();
	/** 详情中间布局图片 */
	private ImageView mGiftAdImg;
	/** 详情中间布局文字 */
	private TextView mGiftTitle;

	/** 详情底部的分享按钮 */
	private TextView mGiftShareBtn;
	/** 已领取礼包的玩家 */
	private GridView mGiftBottomGrid;
	/**
	 * Label above the player grid; it is hidden together with the grid when nobody has claimed
	 * yet.
	 */
	private TextView mGiftBottomTv;

	/**
	 * One listener shared by the share button, the player layout, the claim button and the game
	 * icon; it switches on the view id.
	 */
	private BtnListener mBtnListener;
	/** 限量礼包领取用户的整个布局 */
	private HomeRelativeLayout mPersonGridRlay;
	/** 领取礼包 */
	private Button mGiftGetBtn;

	/**
	 * Dialog shown after a successful claim, unless GiftDB.getCount() is 1.
	 */
	private VisonShareDialog mShareDialog;

	/** 倒计时或礼包token */
	private TextView mGountDownTimeTv;
	/** 显示详情内容图片 */
	private ImageView mGiftContentImg;
	/** 显示详情礼包内容文字 */
	private TextView mGiftContentTv;
	/** 显示详情领取方式图片 */
	private ImageView mGetWayImg;
	/** 显示详情领取方式文字 */
	private TextView mGetWayTv;
	/** 显示详情有效期 */
	private TextView mGetEtimeTv;
	/** 显示详情可领取服务器 */
	private TextView mGetServerTv;

	/**
	 * Shows the required level followed by "级!"; its parent layout is hidden when the level is 0
	 * or less.
	 */
	private TextView mGfReceivingCondition;

	/** 礼包内容图片loading文字 */
	private TextView mGiftContentLoadingTv;
	/** 礼包内容图片的父布局，用于解决图片无法动态布局 */
	private FrameLayout mGiftContentFlay;
	/** 礼包领取方式图片的父布局，用于解决图片无法动态布局 */
	private FrameLayout mGiftGetWayFlay;

	/** 礼包领取方式图片loading文字 */
	private TextView mGiftGetWayLoadingTv;
	/** 礼包头像 */
	private ImageView mGiftHeadImg;
	/** 现价 */
	private TextView mGiftPriceTv;

	/** 原价 */
	private TextView mOriginalPriceTv;
	/** 当前仅剩多少个 */
	private TextView mGiftCountTv;
	/** 礼包领取的领取等级限制层 */
	private LinearLayout mGiftGetConditionLlay;

	/**
	 * Claim state read by the claim button: 1 means claimed and copies the token, and 2 is set
	 * when remainTime finds the gift claimable. Any value other than 1, including the initial 0,
	 * starts a claim on tap.
	 */
	private int mStatusCode;

	/**
	 * Created just before each showDialogTwo call in the claim path; it is null until then.
	 */
	VisonShareDialogTwo shareDialogTwo;

	/**
	 * Options for the game icon: rounded corners (radius 10) and default_icon while loading, for
	 * empty URLs and on failure.
	 */
	private DisplayImageOptions mImageOptions = null;

	/**
	 * Set in the claim path only when the "openGameCenter" preference is true; the "立即游戏" action
	 * launches the game only when it is non-null.
	 */
	MatchTableBean matchTableBean;
	/**
	 * Result of the install check for the package in matchTableBean; a missing bean counts as not
	 * installed.
	 */
	private boolean isInstall = false;

	private CommonTitleView commonTitleView = null;
	private TextView mGfMoreGiftPackTv;

	/**
	 * MyHandler built in initData and passed to GiftNet, so network results are handled in
	 * handleMessage.
	 */
	private Handler mHandler;

	/**
	 * Sends detail and claim requests, whose results arrive as messages 256 and 257.
	 */
	GiftNet mGiftNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The overlay is shown before the request starts in initData. initData must run before
		// initView because changeTitle reads mGiftDto.isShowMore.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail_main);
		mDialogUtil.showLoading(mContext, "");
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		// Starts the page-time record; onPause ends it with the same page name.
		super.onResume();
		TCAgent.onPageStart(GiftDetailActivity.this, "2_礼包详情页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(GiftDetailActivity.this, "2_礼包详情页");
	}

	private void initView() {
		// Created first so every view bound below can share this listener.
		mBtnListener = new BtnListener();
		// 底部分享
		mBottomDialog = new ShareDialog(mContext, "3", pageId);
		//初始化头部
		changeTitle();
		// 限量之后礼包信息
		mGiftBottomGrid = (GridView) findViewById(R.id.gf_bottom_grid);
		mGiftBottomTv = (TextView) findViewById(R.id.gf_bottom_tv);
		// 设置中间图片
		mGiftAdImg = (ImageView) findViewById(R.id.gift_vsion_img);
		mGiftTitle = (TextView) findViewById(R.id.gift_vsion_title_tv);
		mGiftShareBtn = (TextView) findViewById(R.id.gf_share_btn);
		// When the "gift_hidden" preference is non-zero, the share button is invisible and gets no
		// listener, so it cannot trigger sharing.
		if (PrefUtil.instance().getIntPref("gift_hidden", 0) == 0) {
			mGiftShareBtn.setOnClickListener(mBtnListener);// 分享
			mGiftShareBtn.setVisibility(View.VISIBLE);
		} else {
			mGiftShareBtn.setVisibility(View.INVISIBLE);
		}
		// Tapping the claimed-players area opens the list of users who claimed this gift (see
		// BtnListener).
		mPersonGridRlay = (HomeRelativeLayout) findViewById(R.id.gf_person_grid_rlay);
		mPersonGridRlay.setIntercept(true);
		mPersonGridRlay.setOnClickListener(mBtnListener);
		mGiftGetBtn = (Button) findViewById(R.id.gf_get_btn);
		mGiftGetBtn.setOnClickListener(mBtnListener);
		mShareDialog = new VisonShareDialog(this, "3");
		// 明细倒计时或无时间限制
		mGountDownTimeTv = (TextView) findViewById(R.id.gf_count_down_time_tv);
		// 礼包内容图片
		mGiftContentImg = (ImageView) findViewById(R.id.gf_content_img);
		mGiftContentTv = (TextView) findViewById(R.id.gf_content_tv);
		// 礼包领取方式图片
		mGetWayImg = (ImageView) findViewById(R.id.gf_get_way_img);
		mGetWayTv = (TextView) findViewById(R.id.gf_get_way_tv);
		// 礼包有效期
		mGetEtimeTv = (TextView) findViewById(R.id.gf_get_etime_tv);
		// 礼包可领取服务器
		mGetServerTv = (TextView) findViewById(R.id.gf_get_server_tv);
		// 领取等级限制
		mGfReceivingCondition = (TextView) findViewById(R.id.gf_receiving_condition);
		// 礼包内容图片loading文字页面
		mGiftContentLoadingTv = (TextView) findViewById(R.id.gf_content_loading_tv);
		// 礼包领取方式图片loading文字
		mGiftGetWayLoadingTv = (TextView) findViewById(R.id.gf_get_way_loading_tv);
		// 礼包内容图片的父布局，用于解决图片无法动态布局
		mGiftContentFlay = (FrameLayout) findViewById(R.id.gf_content_flay);
		// 礼包领取方式图片的父布局，用于解决图片无法动态布局
		mGiftGetWayFlay = (FrameLayout) findViewById(R.id.gf_get_way_flay);
		// 礼包头像
		mGiftHeadImg = (ImageView) findViewById(R.id.gf_head_img);
		// Tapping the game icon opens the game page once the details have loaded.
		mGiftHeadImg.setOnClickListener(mBtnListener);
		// 现价
		mGiftPriceTv = (TextView) findViewById(R.id.gf_price_tv);
		// 原价
		mOriginalPriceTv = (TextView) findViewById(R.id.gf_original_price_tv);
		// 添加删除线
		mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// 礼包库存
		mGiftCountTv = (TextView) findViewById(R.id.gf_count_tv);
		// 领取等级限制的上层布局
		mGiftGetConditionLlay = (LinearLayout) findViewById(R.id.gift_get_condition_llay);

	}
	/** 改变标题框 */
	private void changeTitle() {
		//初始化顶部
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		//设置左边按钮
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		//设置中间标题
		commonTitleView.setCenterTitle(R.string.gift_detail);
		// Left button keeps the back drawable plus a text label; tapping it finishes the activity.
		commonTitleView.setLeftBtnText(R.string.left_title);
		//右边按钮不显示文字
		commonTitleView.setRightBtnText("");
		//设置左边按钮点击监听
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftDetailActivity.this.finish();
			}
		});
		// The "more gifts" link has its own listener here rather than going through mBtnListener.
		mGfMoreGiftPackTv = (TextView) findViewById(R.id.gf_more_gift_pack_tv);
		// isShowMore comes from the intent DTO, so this runs after initData.
		if (mGiftDto.isShowMore) {
			mGfMoreGiftPackTv.setVisibility(View.VISIBLE);
			mGfMoreGiftPackTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the statistics event. The jump below needs the game id from the
					// loaded details, so a tap before they arrive does nothing.
					onEnvent("1167", "61");
					if (null != mGiftDetailDto) {
						// 跳转到更多礼包的页面
						Intent intent = new Intent();
						// Opens the gift list for the same game, passing its id as the "gameId"
						// extra.
						intent.setClass(GiftDetailActivity.this, GameGiftActivity.class);
						intent.putExtra("gameId", mGiftDetailDto.getGameId());
						startActivity(intent);
					}
				}
			});
		} else {
			mGfMoreGiftPackTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Called from MyHandler with the parsed detail, and a null argument skips everything. Apart
	 * from the banner, title and player list, fields are read from mGiftDetailDto, the same object
	 * when called from the handler.
	 */
	public void updateHeadUI(GiftDetailDto giftDetail) {
		if (null != giftDetail) {
			// 礼包图片加载
			mImageLoader.displayImage(giftDetail.getImageUrl(), mGiftAdImg, mOptions);
			mGiftTitle.setText(giftDetail.getTitle());
			List<BaseInfoDto> list = giftDetail.getPlayerList();
			// 如果集合不为空，显示玩家的头像，否则隐藏相应布局
			if (Utils.listIsEmpty(list)) {
				mGiftBottomTv.setVisibility(View.GONE);
				mGiftBottomGrid.setVisibility(View.GONE);
				RelativeLayout.LayoutParams btnPara = (RelativeLayout.LayoutParams) mGiftShareBtn.getLayoutParams();
				btnPara.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				btnPara.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				btnPara.rightMargin = 0;
				mGiftShareBtn.setLayoutParams(btnPara);
			} else {
				// Non-empty list: avatars are laid out five per row, using the rounded options.
				mGiftBottomGrid.setNumColumns(5);
				PlayerAdapter playerAdapter = new PlayerAdapter(this, mImageLoader, mRoundOptions);
				playerAdapter.setPlayerList(list);
				mGiftBottomGrid.setAdapter(playerAdapter);
			}
			// The gain time is the exchange deadline; "0" means no deadline, so the validity line
			// reads long-term.
			String gountDownTime = mGiftDetailDto.getGainTime();
			String giftContent = mGiftDetailDto.getGiftContent();
			String wayTv = mGiftDetailDto.getGetWayContent();
			String serverTv = mGiftDetailDto.getServerName();
			// This first text is always replaced further down, either by the token or by the
			// remainTime result.
			mGountDownTimeTv.setText(gountDownTime);
			mGiftContentTv.setText(giftContent);
			mGetWayTv.setText(wayTv);
			if ("0".equals(gountDownTime)) {
				mGetEtimeTv.setText("兑换截止日期:长期有效");
			} else {
				mGetEtimeTv.setText("兑换截止日期:" + DateUtil.strToDateshotYear(gountDownTime));
			}
			mGetServerTv.setText("可领取服务器:" + serverTv);
			// 显示礼包领取的等级限制
			if (mGiftDetailDto.getLevel() > 0) {
				mGiftGetConditionLlay.setVisibility(View.VISIBLE);
				mGfReceivingCondition.setText(mGiftDetailDto.getLevel()+"级!");
			} else {
				mGiftGetConditionLlay.setVisibility(View.GONE);
			}


			// Sizes and schedules loading of the content and get-way images now that the detail is
			// known.
			initGiftImg();
			// 游戏头像以及礼包现价、原价、仅剩多少个的赋值
			String imageIcon = mGiftDetailDto.getGameIcon();
			String price = mGiftDetailDto.getNowPrice();
			String orignprice = mGiftDetailDto.getOrignPrice();
			String giftCount = mGiftDetailDto.getGiftCount();
			mImageLoader.displayImage(imageIcon, mGiftHeadImg, mImageOptions);
			// Price strings are shown as sent, with currency and label prefixes added.
			mGiftPriceTv.setText("￥" + price);
			mOriginalPriceTv.setText("原价￥" + orignprice);
			mGiftCountTv.setText("当前仅剩" + giftCount +"个");

			// 礼包剩余量为0
			if ("0".equals(mGiftDetailDto.getGiftCount())) {
				if ("1".equals(mGiftDetailDto.getReceived())) {
					mGountDownTimeTv.setText(mGiftDetailDto.getGiftToken());
					mGiftGetBtn.setText(R.string.use_right_now);
					mStatusCode = 1;// 已领取
				}else {
					mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
					mGiftGetBtn.setEnabled(false);
				}
			}
			// The received flag is checked again whatever the stock. A claimed gift shows its
			// token and sets state 1; otherwise remainTime decides the button state and returns
			// the countdown or status text.
			if ("1".equals(mGiftDetailDto.getReceived())) {
				mGountDownTimeTv.setText(mGiftDetailDto.getGiftToken());
				mGiftGetBtn.setText(R.string.use_right_now);
				mStatusCode = 1;// 已领取
			} else {
				mGountDownTimeTv.setText(remainTime());
			}
		}
	}

	// 礼包内容图片以及可领取类型图片加载
	private void initGiftImg() {
		// 礼包内容图片url不为空时
		if (!Utils.strIsEmpty(mGiftDetailDto.getContentImgUrl())) {
			// 如果宽度大于0
			if (mGiftDetailDto.getContentImgWidth() > 0) {
				// 图片宽等于父布局宽
				int tempWidth = mGiftContentFlay.getWidth();
				// 图片高等于图片高度*父布局宽度/图片宽度
				int tempHeigh = mGiftDetailDto.getContentImgHeigh() * tempWidth
						/ mGiftDetailDto.getContentImgWidth();
				// 布局参数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						tempWidth, tempHeigh);
				// Top margin of 10dp rounded to pixels, for example 10*3.0+0.5 = 30.5, giving 30
				// at density 3.
				params.setMargins(0, (int) (10.0F * getResources().getDisplayMetrics().density + 0.5F), 0, 0);
				// 给父布局图片赋值
				mGiftContentFlay.setLayoutParams(params);
			} else {
				// A width of 0 or less hides the frame, but the delayed load below still runs.
				mGiftContentFlay.setVisibility(View.GONE);
			}
			// 延迟1s加载图片
			mGiftContentFlay.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 加载图片
					mImageLoader.displayImage(
							mGiftDetailDto.getContentImgUrl(),
							mGiftContentImg, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									// 隐藏loading文字
									mGiftContentLoadingTv
											.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									// 隐藏loading文字
									mGiftContentLoadingTv
											.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
									// 隐藏loading文字
									mGiftContentLoadingTv
											.setVisibility(View.GONE);
								}
							});
				}
			}, 1000);
		} else {
			// With no content image URL, the frame is hidden and nothing is scheduled.
			mGiftContentFlay.setVisibility(View.GONE);
		}
		// 礼包领取方式图片url不为空时
		if (!Utils.strIsEmpty(mGiftDetailDto.getGetWayImgUrl())) {
			// 如果宽度大于0
			if (mGiftDetailDto.getGetWayImgWidth() > 0) {
				// Same ratio scaling as the content image, for the get-way image frame.
				int tempWidth = mGiftGetWayFlay.getWidth();
				int tempHeigh = mGiftDetailDto.getGetWayImgHeigh() * tempWidth
						/ mGiftDetailDto.getGetWayImgWidth();
				// 布局参数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						tempWidth, tempHeigh);
				params.setMargins(0, (int) (10.0F * getResources().getDisplayMetrics().density + 0.5F), 0, 0);
				mGiftGetWayFlay.setLayoutParams(params);
			} else {
				// Non-positive width hides the frame; loading is still posted.
				mGiftGetWayFlay.setVisibility(View.GONE);
			}
			// 延迟1s加载图片
			mGiftGetWayFlay.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 加载图片
					mImageLoader.displayImage(
							mGiftDetailDto.getGetWayImgUrl(),
							mGetWayImg, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									// 隐藏loading文字
									mGiftGetWayLoadingTv
											.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									// 隐藏loading文字
									mGiftGetWayLoadingTv
											.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
									// 隐藏loading文字
									mGiftGetWayLoadingTv
											.setVisibility(View.GONE);
								}
							});
				}
			}, 1000);
		} else {
			// With no get-way URL, the frame is hidden and nothing is scheduled.
			mGiftGetWayFlay.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Read before changeTitle, which uses isShowMore.
		mGiftDto = (GiftDto) getIntent().getSerializableExtra("GIFT_DATA");
		// 初始化Handlder和接口
		mHandler = new MyHandler(this);
		// GiftNet holds the handler and reports through it, so the handler must exist before any
		// request.
		mGiftNet = new GiftNet(mHandler);
		// Detail request; its reply arrives as message 256.
		mGiftNet.getGiftPackDetail(mGiftDto.gameId, mGiftDto.giftId);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.big_img_default_no_corner)
				.showImageOnFail(R.drawable.big_img_default_no_corner).build();
		mRoundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.displayer(new RoundedBitmapDisplayer(90)).build();
		mImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * Handles the claim reply from message 257. A null reply, a JSON error, status "fail", or
	 * status "ok" without action "ok" all show the failure toast. Any other status value does
	 * nothing.
	 */
	public void parseHandGiftInfo(String result) {
		if (null == result) {// 请求失败
			IWUToast.makeText(mContext, "领取礼包失败");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					//action、ok则成功
					if (!json.isNull("action")) {
						String action = json.getString("action");
						if ("ok".equals(action)) {// 成功
							// 发送通知我的礼包界面刷新
							GiftCenterHelper.sendRreshBroadcase(mContext);
							// 按钮
							mGiftGetBtn.setText(R.string.use_right_now);
							// Switches the claim button to copy mode for later taps.
							mStatusCode = 1;// 已领取
							String token = json.getString("token");
							mGountDownTimeTv.setText(token);
							// 保存本地状态
							PrefUtil.instance().setIntPref("gf_status", 1);
							PrefUtil.instance().setPref("gf_token", token);

							// 复制到剪切板
							GRUtil.getInstance().copy(mContext, token.trim(), false);
							MsgCallbackCenter.getInstance().onMsgSuccess(
									"usergift", "ok");
							// 弹出分享
							if (GiftDB.getCount() != 1) {
								showDialog();
							}
							//将领取的礼包保存到数据库
							MyGiftListBean myGiftListBean = new MyGiftListBean();
							myGiftListBean.setGift_id(mGiftDto.giftId);
							myGiftListBean.setGameid(mGiftDto.gameId);
							myGiftListBean.setGift_token(token);
							// Claim time is stored as Unix seconds in text form.
							myGiftListBean.setCtime(System.currentTimeMillis() / 1000 + "");
							GiftDB.saveMyGiftInfo(myGiftListBean);
						} else {// 失败
							IWUToast.makeText(mContext, "领取礼包失败");
						}
					} else {
						IWUToast.makeText(mContext, "领取礼包失败");
					}
				} else if ("fail".equals(status)) {// 失败,弹吐司
					IWUToast.makeText(mContext, "领取礼包失败");
				}
			} catch (JSONException e) {
				IWUToast.makeText(mContext, "领取礼包失败");
			}
		}
	}

	// 显示领取成功后的分享弹框
	private void showDialog() {
		// Share image selection: first non-empty URL among banner, content and get-way images. The
		// bitmap is the first in-memory cached copy, or null if none is cached. Nothing is shown
		// when the detail is missing.
		String url = "";
		Bitmap bm = null;
		if (null != mGiftDetailDto) {
			if (!Utils.strIsEmpty(mGiftDetailDto.getImageUrl())) {
				url = mGiftDetailDto.getImageUrl();
			} else if (!Utils.strIsEmpty(mGiftDetailDto.getContentImgUrl())) {
				url = mGiftDetailDto.getContentImgUrl();
			} else if (!Utils.strIsEmpty(mGiftDetailDto.getGetWayImgUrl())) {
				url = mGiftDetailDto.getGetWayImgUrl();
			}

			if (!Utils.strIsEmpty(url)) {
				MemoryCache cache = mImageLoader.getMemoryCache();
				List<Bitmap> listmap =  MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
				if (listmap.size() > 0) {
					bm = listmap.get(0);
				}
			}
			mShareDialog.setGiftShare(PrefUtil.getNickName(),
					mGiftDetailDto.getGameName(), mGiftDetailDto.getTitle(),
					bm, mGiftDetailDto.getImageUrl(),"立即游戏", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mShareDialog.isObjNull();
							TalkingData.onEvent(mContext,"4_礼包详情操作","礼包详情里开始游戏","玩家进入礼包详情里开始游戏的点击率");
							DataGatherUtil.submitDataGather("104","2",
									mGiftDetailDto.getGameId(),PrefUtil.getChannelId(),PrefUtil.getMacAddr());
							// 启动游戏
							if (matchTableBean != null) {
								openAPKByPackage(matchTableBean.getPackageName());
							}
							onEnvent("1005");
							mShareDialog.dismiss();
						}
					});

			mShareDialog.show();
		}
	}
	//通过包名启动游戏
	private void openAPKByPackage(String packageName) {
		// Launches the installed app's default launch intent with login data as the "loginInfo"
		// extra; with no launch intent nothing happens.
		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (null != intent) {
			intent.putExtra("loginInfo", loginJson());
			startActivity(intent);
		}
	}

	//登录游戏返回参数构造JSON
	private String loginJson() {
		// Builds the JSON from three stored SDK preferences. If a put throws, the keys added so
		// far are returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("loginType", PrefUtil.instance().getPref("logintype_sdk"));
			jsonObject.put("userName", PrefUtil.instance().getPref("username_sdk"));
			jsonObject.put("password", PrefUtil.instance().getPref("password_sdk"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Pre-claim share dialog used when GiftDB.getCount() is 1. It chooses the image like
	 * showDialog, and its button shares, requests the claim (reply as message 257), then
	 * dismisses. shareDialogTwo must be assigned before this call.
	 */
	private void showDialogTwo() {
		String url = "";
		Bitmap bm = null;
		if (null != mGiftDetailDto) {
			if (!Utils.strIsEmpty(mGiftDetailDto.getImageUrl())) {
				url = mGiftDetailDto.getImageUrl();
			} else if (!Utils.strIsEmpty(mGiftDetailDto.getContentImgUrl())) {
				url = mGiftDetailDto.getContentImgUrl();
			} else if (!Utils.strIsEmpty(mGiftDetailDto.getGetWayImgUrl())) {
				url = mGiftDetailDto.getGetWayImgUrl();
			}

			if (!Utils.strIsEmpty(url)) {
				MemoryCache cache = mImageLoader.getMemoryCache();
				List<Bitmap> listmap =  MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
				if (listmap.size() > 0) {
					bm = listmap.get(0);
				}
			}
			shareDialogTwo.setGiftShare(PrefUtil.getNickName(),
					mGiftDetailDto.getGameName(), mGiftDetailDto.getTitle(),
					bm, mGiftDetailDto.getImageUrl(),"分享并领取", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							shareDialogTwo.isObjNull();
							shareDialogTwo.shareQ();
							TalkingData.onEvent(mContext,"4_礼包详情第二次领礼包提示","分享并领取","礼包详情第二次领礼包分享并领取的点击率");
							mGiftNet.handGiftPack(mGiftDto.giftId, mGiftDto.gameId);
							shareDialogTwo.dismiss();
						}
					});
			shareDialogTwo.show();
		}
	}

	class BtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Until the details load, only the share button responds; it then opens the share
			// sheet without gift data.
			if (null == mGiftDetailDto && v.getId() != R.id.gf_share_btn) {
				return;
			}
			switch (v.getId()) {
			case R.id.gf_head_img:// 游戏跳转
				// Opens the game page using id and name from the loaded details.
				HomeInfoHelper.gotoGamePage(context, mGiftDetailDto.getGameId(), mGiftDetailDto.getGameName(), null, 0);
				break;
			case R.id.gf_more_gift_pack_tv:
				IWYEntrance.enterReceiveGiftBag(GiftDetailActivity.this, mGiftDetailDto.getGameId(), mGiftDetailDto.getGameName());
				break;
			case R.id.gf_get_btn:// 领取
				// Nothing happens unless the login check passes.
				if (CommonUtil.checkLogin(mContext, 1)) {
					// 根据状态码判断是否已领取
					if (mStatusCode == 1) {// 已领取
						// 复制到剪切板
						if ("".equals(mGiftDetailDto.getGiftToken())) {
							String tokon = mGountDownTimeTv.getText()
									.toString();
							GRUtil.getInstance().copy(mContext, tokon,true);
						} else {
							GRUtil.getInstance().copy(mContext,
									mGiftDetailDto.getGiftToken(),true);
						}
						onEnvent("1173");
					} else {// 未领取
						TalkingData.onEvent(mContext,"4_礼包详情操作","领取礼包","玩家进入礼包详情里领取礼包的点击率");
						onEnvent("1174");
						// The "openGameCenter" preference defaults to true. When it is false, the
						// claim skips the install check: the request is sent directly, or the
						// share dialog comes first when the count is 1.
						if (!PrefUtil.instance().getBooleanPref("openGameCenter",true)) {
							// 计数为1时先弹出分享框，否则直接领取
                            if (GiftDB.getCount() != 1) {
                                mGiftNet.handGiftPack(mGiftDto.giftId, mGiftDto.gameId);
                            } else {
                                shareDialogTwo = new VisonShareDialogTwo(GiftDetailActivity.this, "3");
                                showDialogTwo();
                            }
						}else{
							Log.e("领取礼包","领取礼包:GiftDetaiAdapter");
							// Finds the locally stored game record for this game id, which
							// supplies the package name for the install check.
							HashMap<String, MatchTableBean> allGameInfo = MatchTableBean
									.loadFromLocal();
							matchTableBean = allGameInfo
									.get(mGiftDetailDto.getGameId());
							if (matchTableBean != null) {
								isInstall = PackageUtil.getInstance()
										.checkInstal(matchTableBean.getPackageName(),mGiftDetailDto.getGameId());
							} else {
								isInstall = false;
							}
							if (isInstall) {
								// 计数为1时先弹出分享框，否则直接领取
								if (GiftDB.getCount() != 1) {
									mGiftNet.handGiftPack(mGiftDto.giftId, mGiftDto.gameId);
								} else {
									shareDialogTwo = new VisonShareDialogTwo(GiftDetailActivity.this, "3");
									showDialogTwo();
								}
							} else {
								// Game not installed: an install dialog is shown and no claim
								// request is sent.
								InstallGameDialog installGameDialog = new InstallGameDialog(GiftDetailActivity.this,
										R.style.PublicDialogStyle, mGiftDetailDto.getGiftId(), mGiftDetailDto.getGameId(),
										mGiftDetailDto.getGameName());
								installGameDialog.show();
							}
						}
					}
				}

				break;
			case R.id.gf_share_btn:// 分享
				// Statistics are recorded on every share tap, even before the details load.
				IWUDataStatistics.onEvent(pageId, "1066");// 礼包详情分享页面
				TalkingData.onEvent(GiftDetailActivity.this,"3_分享","礼包大全","玩家分享礼包大全礼包的点击率");
				if (null != mGiftDetailDto) {
					String url = "";
					Bitmap bm = null;
					if (!Utils.strIsEmpty(mGiftDetailDto.getImageUrl())) {
						url = mGiftDetailDto.getImageUrl();
					} else if (!Utils.strIsEmpty(mGiftDetailDto.getContentImgUrl())) {
						url = mGiftDetailDto.getContentImgUrl();
					} else if (!Utils.strIsEmpty(mGiftDetailDto.getGetWayImgUrl())) {
						url = mGiftDetailDto.getGetWayImgUrl();
					}
					if (!Utils.strIsEmpty(url)) {
						MemoryCache cache = mImageLoader.getMemoryCache();
						List<Bitmap> listmap =  MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
						if (listmap.size() > 0) {
							bm = listmap.get(0);
						}
					}
					// Fills the sheet with nickname, game, title, cached bitmap, banner URL and
					// gift id, using the same image choice as the dialogs.
					mBottomDialog.setGiftShare(PrefUtil.getNickName(),
							mGiftDetailDto.getGameName(),
							mGiftDetailDto.getTitle(), bm,
							mGiftDetailDto.getImageUrl(),
							mGiftDetailDto.getGiftId());
				}
				mBottomDialog.show();
				break;
			case R.id.gf_person_grid_rlay:
				// Opens the list of users who claimed this gift.
				IWYEntrance.enterGameGiftGotUser(mContext, mGiftDetailDto.getGameId(), mGiftDetailDto.getGiftId());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Chooses the claim button state for an unclaimed gift and returns the text for
	 * mGountDownTimeTv. Checks run in order: exchange deadline passed, no end time, not started,
	 * ended, sold out, then countdown. The divisions treat the times as seconds, and each string
	 * must parse as a long.
	 */
	private String remainTime() {
		String strLast = "";
		String startTime = mGiftDetailDto.getStartTime();
		long temStart = Long.parseLong(startTime);
		String endTime = mGiftDetailDto.getEndTime();
		long temEnd = Long.parseLong(endTime);
		String currTime = mGiftDetailDto.getCurrTime();
		long temCurr = Long.parseLong(currTime);
		String gaimTime = mGiftDetailDto.getGainTime();
		long exchangeTime = Long.parseLong(gaimTime);
		String giftCountStr = mGiftDetailDto.getGiftCount();
		//活动已过期:当前时间大于兑换截止日期且兑换截止日期不为0,则已经过期
		if (!"0".equals(gaimTime)&&(temCurr > exchangeTime)) {
			mGiftGetBtn.setText(R.string.out_of_use_time);
			mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
			mGiftGetBtn.setClickable(false);
		}
		//永久有效:活动结束时间为0,则为长期有效
		else if ("0".equals(endTime)) {
			// 永久有效
			strLast = "永久有效";
			mStatusCode = 2;// 未领取
			mGiftGetBtn.setText(R.string.get_gift_normal);
		}
		//礼包还未开始:当前时间小于礼包开启时间,则礼包还未开始
		else if (temCurr < temStart) {
			mGiftGetBtn.setText(R.string.wait_for_get);
			mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
			mGiftGetBtn.setClickable(false);
			// Countdown to the start time. Example: a gap of 90061 s gives minute 1501, hour 25,
			// Day 1, shown as 1天1小时1分钟.
			long minute = (temStart - temCurr) / 60;
			long hour = (temStart - temCurr) / (60 * 60);
			long Day = (temStart - temCurr) / (60 * 60 * 24);
			strLast = "抢购倒计时:" + Day + "天" + (hour - 24 * Day) + "小时"
					+ (minute - 60 * hour) + "分钟";
		}
		//礼包已结束（对应“出售时间已过”按钮）:当前时间大于礼包结束时间,则礼包已结束
		else if (temCurr > temEnd) {
			strLast = "已结束";
			mGiftGetBtn.setText(R.string.out_of_get_time);
			mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
			mGiftGetBtn.setClickable(false);
		}
		//礼包已被抢光（对应“手慢了，已无礼包”按钮）:礼包剩余量为0,则被抢光
		else if ("0".equals(giftCountStr)) {
			strLast = "很遗憾!你来晚了,被抢光了~";
			mGiftGetBtn.setText(R.string.no_gift_to_get);
			mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
			mGiftGetBtn.setClickable(false);
		}
		//限时礼包倒计时
		else {
			mStatusCode = 2;// 未领取
			mGiftGetBtn.setText(R.string.get_gift_normal);
			// Time left to the end, split the same way as the start countdown; only this branch
			// and the permanent branch make the gift claimable (state 2).
			long minute = (temEnd - temCurr) / 60;
			long hour = (temEnd - temCurr) / (60 * 60);
			long Day = (temEnd - temCurr) / (60 * 60 * 24);
			strLast = "还剩:" + Day + "天" + (hour - 24 * Day) + "小时"
					+ (minute - 60 * hour) + "分钟";
		}
		return strLast;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBottomDialog != null) {
			// Passes activity results to the share sheet.
			mBottomDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Keeps only a SoftReference to the activity, so it does not hold the screen alive; a message
	 * that arrives after the reference is cleared is dropped.
	 */
	static class MyHandler extends Handler {
		private SoftReference<GiftDetailActivity> soft = null;

		public MyHandler(GiftDetailActivity giftDetailActivity) {
			soft = new SoftReference<GiftDetailActivity>(giftDetailActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GiftDetailActivity tempDetail = soft.get();
			if (null != tempDetail) {
				// Any result, including a claim reply, removes the loading overlay.
				tempDetail.mDialogUtil.hideLoading();
				switch (msg.what) {
				// 礼包详情
				case 256: {
					// 查询所有的礼包信息
					List<MyGiftListBean> listBeans =  GiftDB.requeryMygGiftInfo();
					tempDetail.mGiftDetailDto =  tempDetail.mGiftNet.praiseJson((String) msg.obj,
							listBeans);
					tempDetail.updateHeadUI(tempDetail.mGiftDetailDto);
				}
				break;
				// 领取礼包
				case 257:
					tempDetail.parseHandGiftInfo((String) msg.obj);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override 
	protected String getPageId() {
		// Page identifier returned to the base class for this screen.
		return "63";
	}
}
