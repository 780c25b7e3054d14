/*
 * Shows the detail page for one gift pack and lets the user claim, share or open it. The GiftDto
 * passed in the intent supplies the game and gift ids; initData asks GiftNet for the detail, and
 * GiftNet reports back through the main-looper handler. The handler parses the reply into
 * mGiftDetailDto and calls updateHeadUI, which fills the views and, through remainTime, sets the
 * claim button's text, clickability and mStatusCode. Taps on the claim button go to requestGift,
 * which either copies an already received token or calls handGiftPack; that result comes back to
 * the handler and is applied by parseHandGiftInfo.
 */
package com.rentenia.gift;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.share.ShareEntance;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.PackageUtil;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;

	/**
	 * 0 until a state is known; 1 means the gift is already held, so the claim button copies the
	 * token; 2 means it can be claimed. Set by remainTime and parseHandGiftInfo and read by
	 * requestGift.
	 */
	private int mStatusCode;
	private TextView mGiftTitle, mGountDownTimeTv, mGiftContentTv, mGetWayTv,
			mGetEtimeTv, mGetServerTv, mGiftShareBtn,
			mGiftPriceTv, mOriginalPriceTv, mGiftCountTv, mGfReceivingCondition, score1, score2;
	private ImageLoader mImageLoader;
	private ImageView mGiftAdImg, mGiftContentImg, mGetWayImg, mGiftHeadImg;
	private Button mGiftGetBtn;
	private TextView mGfMoreGiftPackTv;
	private GridView mGiftBottomGrid;
	private TextView mGiftBottomTv;
	private FrameLayout mGiftContentFlay;
	private FrameLayout mGiftGetWayFlay;
	/**
	 * Intercepts touches so a tap anywhere over the player grid opens the received-players page
	 * instead of reaching the grid cells.
	 */
	private HomeRelativeLayout mPersonGridRlay;

	private TextView mGiftContentLoadingTv;
	private TextView mGiftGetWayLoadingTv;

	// 礼包详情数据
	private GiftDetailDto mGiftDetailDto;
	// 列表页传入的礼包
	private GiftDto mGiftDto;

	/**
	 * Created in initData with this activity's handler; the same instance later sends the claim
	 * request.
	 */
	GiftNet mGiftNet;
	MatchTableBean matchTableBean;
	private LinearLayout mGiftGetConditionLlay;
	private LinearLayout levelLay;
	private LinearLayout scoreLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Messages from GiftNet reach the handler on the main looper, so none can be handled while
		// this method is still running.
		setContentView(R.layout.gift_detail_main);
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initViews() {
		// 领取玩家列表相关
		mGiftBottomGrid = (GridView) this.findViewById(R.id.gf_bottom_grid);
		mGiftBottomTv = (TextView) this.findViewById(R.id.gf_bottom_tv);
		// 修改顶部view
		mGiftAdImg = (ImageView) this.findViewById(R.id.gift_vsion_img);
		mGiftTitle = (TextView) this.findViewById(R.id.gift_vsion_title_tv);
		mGiftShareBtn = (TextView) this.findViewById(R.id.gf_share_btn);
		// 0表示不隐藏 其他表示隐藏
		int isHidden = PrefUtil.instance().getIntPref("gift_hidden", 0);
		// Any stored value other than 0 hides the share button but keeps its space (INVISIBLE, not
		// GONE), and no click listener is attached.
		if (isHidden == 0) {
			mGiftShareBtn.setOnClickListener(this);
			mGiftShareBtn.setVisibility(View.VISIBLE);
		} else {
			mGiftShareBtn.setVisibility(View.INVISIBLE);
		}

		mPersonGridRlay = (HomeRelativeLayout) this
				.findViewById(R.id.gf_person_grid_rlay);
		mPersonGridRlay.setIntercept(true);
		mPersonGridRlay.setOnClickListener(this);
		// 修改礼品按钮
		mGiftGetBtn = (Button) this.findViewById(R.id.gf_get_btn);
		mGiftGetBtn.setOnClickListener(this);
		// 修改倒计时，文字内容和格式
		mGountDownTimeTv = (TextView) this
				.findViewById(R.id.gf_count_down_time_tv);
		// 修改礼包内容和格式
		mGiftContentImg = (ImageView) this.findViewById(R.id.gf_content_img);
		mGiftContentTv = (TextView) this.findViewById(R.id.gf_content_tv);
		// 修改获取方式和格式
		mGetWayImg = (ImageView) this.findViewById(R.id.gf_get_way_img);
		mGetWayTv = (TextView) this.findViewById(R.id.gf_get_way_tv);
		// 修改使用内容和格式
		mGetEtimeTv = (TextView) this.findViewById(R.id.gf_get_etime_tv);
		// 修改区服名称和格式
		mGetServerTv = (TextView) this.findViewById(R.id.gf_get_server_tv);
		mGfReceivingCondition = (TextView) this.findViewById(R.id.gf_receiving_condition);
		score1 = (TextView) this.findViewById(R.id.score_1);
		score2 = (TextView) this.findViewById(R.id.score_2);
		// 动态修改图片容器大小
		mGiftContentLoadingTv = (TextView) this
				.findViewById(R.id.gf_content_loading_tv);
		mGiftGetWayLoadingTv = (TextView) this
				.findViewById(R.id.gf_get_way_loading_tv);
		mGiftContentFlay = (FrameLayout) this
				.findViewById(R.id.gf_content_flay);
		mGiftGetWayFlay = (FrameLayout) this.findViewById(R.id.gf_get_way_flay);

		mGiftHeadImg = (ImageView) this.findViewById(R.id.gf_head_img);
		mGiftHeadImg.setOnClickListener(this);
		mGiftPriceTv = (TextView) this.findViewById(R.id.gf_price_tv);
		mOriginalPriceTv = (TextView) this
				.findViewById(R.id.gf_original_price_tv);
		// Adds a strike-through to the original price so it reads as the old price next to the
		// current one.
		mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		mGiftCountTv = (TextView) this.findViewById(R.id.gf_count_tv);
		
		mGiftGetConditionLlay = (LinearLayout) this.findViewById(R.id.gift_get_condition_llay);
		levelLay = (LinearLayout) this.findViewById(R.id.level_lay);
		scoreLay = (LinearLayout) this.findViewById(R.id.score_lay);
		// Kept so showDialog and showDialogTwo can reach the image loader's memory cache.
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initTitle() {
		// 标题本地化
		CommonTitleView titleView = (CommonTitleView) this.findViewById(R.id.common_title_view);
		titleView.setCenterTitleText(R.string.gift_detail);
		titleView.setLeftBtnText(R.string.back);

		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				// The back button just finishes this activity; nothing is saved or returned.
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();

	}

	/**
	 * 修改顶部view
	 */
	public void updateHeadUI(GiftDetailDto data) {
		// A null argument leaves every view as laid out. The code below reads mGiftDetailDto; the
		// handler passes that same object in.
		if (data != null) {
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(data.getImageUrl()), mGiftAdImg, R.drawable.big_img_default_no_corner);
			mGiftTitle.setText(data.getTitle());
			List<BaseInfoDto> list = data.getPlayerList();
			if (CheckHelper.listIsEmpty(list)) {
				mGiftBottomTv.setVisibility(View.GONE);
				mGiftBottomGrid.setVisibility(View.GONE);
				// With no players, the grid and its label are hidden and the share button is
				// stretched to fill its parent with no right margin.
				RelativeLayout.LayoutParams btnPara = (RelativeLayout.LayoutParams) mGiftShareBtn.getLayoutParams();
				btnPara.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				btnPara.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				btnPara.rightMargin = 0;
				mGiftShareBtn.setLayoutParams(btnPara);
			} else {
				PlayerAdapter playerAdapter = null;
				// The grid shows five player avatars per row.
				mGiftBottomGrid.setNumColumns(5);
				playerAdapter = new PlayerAdapter(this);
				playerAdapter.setPlayerList(list);
				mGiftBottomGrid.setAdapter(playerAdapter);
			}

			String gountDownTime = mGiftDetailDto.getGainTime();
			String giftContent = mGiftDetailDto.getGiftContent();
			String wayTv = mGiftDetailDto.getGetWayContent();
			String serverTv = mGiftDetailDto.getServerName();
			mGountDownTimeTv.setText(gountDownTime);

			mGiftContentTv.setText(giftContent);
			mGetWayTv.setText(wayTv);
			// A gain time of "0" means no exchange deadline; any other value is formatted as a
			// date.
			if ("0".equals(gountDownTime)) {
				mGetEtimeTv.setText("兑换截止日期:长期有效");
			} else {
				mGetEtimeTv.setText("兑换截止日期:"
						+ DateUtil.strToDateshotYear(gountDownTime));
			}
			mGetServerTv.setText("可领取服务器:" + serverTv);
			// A level above 0 shows the condition block with the level text. A score is shown only
			// when it is positive and the type is not "2"; the wording differs depending on
			// whether a level is also required.
			if (mGiftDetailDto.getLevel() > 0) {
				mGiftGetConditionLlay.setVisibility(View.VISIBLE);
				if (mGiftDetailDto.getScore() > 0 && !"2".equals(mGiftDetailDto.getType())) {
					score1.setText("并扣除您的爱网游积分");
					score2.setText(new StringBuilder().append(mGiftDetailDto.getScore()).append("个!").toString());
					scoreLay.setVisibility(View.VISIBLE);
				} else {
					scoreLay.setVisibility(View.GONE);
				}
				mGfReceivingCondition.setText(new StringBuilder().append(mGiftDetailDto.getLevel()).append("级").toString());
			} else {
				// Without a level requirement, only the level row is hidden. The whole condition
				// block is hidden only when no score is needed either.
				levelLay.setVisibility(View.GONE);
				if (mGiftDetailDto.getScore() > 0 && !"2".equals(mGiftDetailDto.getType())) {
					score1.setText("需要扣除您的爱网游积分");
					score2.setText(new StringBuilder().append(mGiftDetailDto.getScore()).append("个!").toString());
					scoreLay.setVisibility(View.VISIBLE);
				} else {
					scoreLay.setVisibility(View.GONE);
					mGiftGetConditionLlay.setVisibility(View.GONE);
				}
			}

			// 图片有宽高时候自适应
			initGiftImg();
			String imageIcon = mGiftDetailDto.getGameIcon();
			String price = mGiftDetailDto.getNowPrice();
			String orignprice = mGiftDetailDto.getOrignPrice();
			String giftCount = mGiftDetailDto.getGiftCount();
			String endTime = mGiftDetailDto.getEndTime();
			// Shows the game icon; tapping it opens the game page through onClick.
			UniversalImageLoadTool.disPlay(imageIcon, mGiftHeadImg,R.drawable.default_icon);
			mGiftPriceTv.setText("￥" + price);
			mOriginalPriceTv.setText("原价￥" + orignprice);

			// Type "4" shows the source instead of a stock count and puts the end date, or 永久有效
			// when it is "0", in the countdown view. Other types show the remaining stock and use
			// remainTime, which also sets the button.
			if ("4".equals(mGiftDetailDto.getGiftType())) {
				mGiftCountTv.setText("来源：" + mGiftDetailDto.getFrom());
				mGiftGetBtn.setText(R.string.grab_no);
				if ("0".equals(endTime)) {
					mGountDownTimeTv.setText("永久有效");
				} else {
					mGountDownTimeTv.setText(DateUtil
							.strToDateshotYear(mGiftDetailDto.getEndTime()));
				}
			} else {
				mGiftCountTv.setText("当前仅剩" + giftCount + "个");
				// Replaces the gain time set earlier with the countdown, token or status text, and
				// may disable the button as a side effect.
				mGountDownTimeTv.setText(remainTime());
			}

			// The more-packs link appears only when the list page set isShowMore; it opens that
			// game's gift list using the game id from the detail.
			mGfMoreGiftPackTv = (TextView) this.findViewById(R.id.gf_more_gift_pack_tv);
			// 是否展示更多礼包
			if (mGiftDto.isShowMore) {
				mGfMoreGiftPackTv.setVisibility(View.VISIBLE);
				mGfMoreGiftPackTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mGiftDetailDto != null) {
							PageEnter.getInstance().toGameGiftPage(context, mGiftDetailDto.getGameId());
						}
					}
				});
			} else {
				mGfMoreGiftPackTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 
	 * 有宽高时候自适应图片
	 */
	private void initGiftImg() {
		// 礼包内容图片
		if (!CheckHelper
				.isNullOrEmpty(mGiftDetailDto.getContentImgUrl())) {
			// When a width is given, height is scaled to the container width with integer math,
			// multiplying first: container 600 px, image 200x100 gives 600*100/200 = 300 px.
			// Without a width the container is hidden.
			if (mGiftDetailDto.getContentImgWidth() > 0) {
				int tempWidth = mGiftContentFlay.getWidth();
				int tempHeigh = tempWidth
						* mGiftDetailDto.getContentImgHeigh()
						/ mGiftDetailDto.getContentImgWidth();
				// 获取图片动态尺寸
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						tempWidth, tempHeigh);
				params.setMargins(0, DeviceInfo.dip2px(this, 10), 0, 0);
				mGiftContentFlay.setLayoutParams(params);
			} else {
				mGiftContentFlay.setVisibility(View.GONE);
			}
			mGiftContentFlay.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1000);
		} else {
			mGiftContentFlay.setVisibility(View.GONE);
		}

		// 礼包获取方式图片
		if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getGetWayImgUrl())) {
			// 有宽高时候自适应
			if (mGiftDetailDto.getGetWayImgWidth() > 0) {
				// Same scaling as the content image: container width times height over width, plus
				// a 10 dp top margin.
				int tempWidth = mGiftGetWayFlay.getWidth();
				int tempHeigh = tempWidth
						* mGiftDetailDto.getGetWayImgHeigh()
						/ mGiftDetailDto.getGetWayImgWidth();
				// 获取图片动态尺寸
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						tempWidth, tempHeigh);
				params.setMargins(0, DeviceInfo.dip2px(this, 10), 0, 0);
				mGiftGetWayFlay.setLayoutParams(params);
			} else {
				mGiftGetWayFlay.setVisibility(View.GONE);
			}
			mGiftGetWayFlay.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1000);
		} else {
			mGiftGetWayFlay.setVisibility(View.GONE);
		}
	}

	/**
	 * The intent must carry a GiftDto under "data"; its gameId and giftId select the detail to
	 * fetch.
	 */
	private void initData() {
		mGiftDto = (GiftDto) getIntent().getSerializableExtra("data");// 列表页传入
		mGiftNet = new GiftNet(handler, this);
		mGiftNet.getGiftPackDetail(mGiftDto.gameId, mGiftDto.giftId);

	}

	@Override
	public void onClick(View v) {
		// Until the detail has loaded, taps on the player grid and the claim button are ignored.
		// The head image and share button are still handled.
		if (null == mGiftDetailDto && (v.getId() == R.id.gf_person_grid_rlay || v.getId() == R.id.gf_get_btn)) {
			return;
		}
		switch (v.getId()) {
		case R.id.gf_head_img:
			// Needs only the list-page GiftDto, so it works before the detail arrives.
			PageEnter.getInstance().toGameIntroducePage(mContext, mGiftDto.gameId);
			IwyDataStatistics.onEvent(pageId, "1148", "51");
			break;
		case R.id.gf_person_grid_rlay:
			PageEnter.getInstance().toReceivedGiftUserPage(mContext, mGiftDetailDto.getGameId(), mGiftDetailDto.getGiftId());
			break;
		case R.id.gf_get_btn:
			// 礼包类型为4时打开网页
			if ("4".equals(mGiftDetailDto.getGiftType())) {
				// Type "4" opens the gift's link in GiftWebActivity and never starts a claim.
				Intent mIntent = new Intent(this, GiftWebActivity.class);
				mIntent.putExtra("URL", mGiftDetailDto.getLinkUrl());
				startActivity(mIntent);
				break;
			}
			// Type "3" claims nothing here; every other type goes through requestGift.
			if (!"3".equals(mGiftDetailDto.getGiftType())) {
				requestGift();
			}
			break;
		case R.id.gf_share_btn:
			// 标准分享
			if (mGiftDetailDto == null) {
				ToastHelper.makeText(mContext, "数据异常，请稍候再试...");
			} else {
				String giftId = mGiftDto.giftId;
				String giftName = mGiftDetailDto.getTitle();
				Bitmap shareBitmap = null;
				String imageUrl = mGiftDetailDto.getImageUrl();
				// A URL shorter than 5 characters counts as absent. The fallback order is ad
				// image, then content image, then get-way image, then game icon.
				if (CheckHelper.isNullOrEmpty(imageUrl) || imageUrl.length() < 5) {
					imageUrl = mGiftDetailDto.getContentImgUrl();
				}
				if (CheckHelper.isNullOrEmpty(imageUrl) || imageUrl.length() < 5) {
					imageUrl = mGiftDetailDto.getGetWayImgUrl();
				}
				if (CheckHelper.isNullOrEmpty(imageUrl) || imageUrl.length() < 5) {
					imageUrl = mGiftDetailDto.getGameIcon();
				}
				// Uses an already cached bitmap if the image loader holds one for that URL;
				// otherwise the share gets only the URL and a null bitmap.
				if (!CheckHelper.isNullOrEmpty(imageUrl)) {
					MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
					List<Bitmap> listmap = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, cache);
					if (listmap.size() > 0) {
						shareBitmap = listmap.get(0);
					}
				}
				ShareEntance.getInstance().share(mContext, "7", giftId, giftName, giftName, null, null, imageUrl, shareBitmap);
				IwyDataStatistics.onEvent("63", "1066");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 领取礼包
	 */
	private void requestGift() {
		// 这说明自己已经领过
		if (mStatusCode == 1) {
			// 没有礼包码时复制界面上显示的内容到剪贴板
			if ("".equals(mGiftDetailDto.getGiftToken())) {
				// With an empty token, copies the countdown text instead; after a successful claim
				// or a received-state remainTime, that view holds the token.
				String tokon = mGountDownTimeTv.getText().toString();
				GRUtil.getInstance().copy(mContext, tokon, true);
			} else {
				GRUtil.getInstance().copy(mContext, mGiftDetailDto.getGiftToken(), true);
			}
		} else {
			// The preference defaults to true. When it is false, the game-install check is skipped
			// and the claim depends only on the saved gift count.
			boolean isLogin = PrefUtil.instance().getBooleanPref("openGameCenter", true);
			if (!isLogin) {
				int count = GiftDB.getCount();
				// A count other than 1 sends the claim; a count of exactly 1 goes to showDialogTwo
				// instead.
				if (count != 1) {
					mGiftNet.handGiftPack(mGiftDto.giftId, mGiftDto.gameId);
				} else {
					showDialogTwo();
				}
			} else {
				Log.e("领取礼包", "领取礼包:GiftDetaiAdapter");
				HashMap<String, MatchTableBean> allGameInfo = GameHelper.getInstance().getSimpleHashMap();
				// Looks up the game by id in GameHelper's map; an unknown game counts as not
				// installed.
				matchTableBean = allGameInfo.get(mGiftDetailDto.getGameId());
				if (matchTableBean != null) {
					isInstall = PackageUtil.checkInstal(this, matchTableBean.getPkgName());
				} else {
					isInstall = false;
				}

				// An installed game sends the claim directly. Otherwise a dialog carrying the gift
				// id, game id and game name is shown and no request is made here.
				if (isInstall) {
					mGiftNet.handGiftPack(mGiftDto.giftId, mGiftDto.gameId);
				} else {
					// 弹出安装游戏的dialog
					InstallGameDialog installGameDialog = new InstallGameDialog(this, R.style.PublicDialogStyle, mGiftDetailDto.getGiftId(), mGiftDetailDto.getGameId(), mGiftDetailDto.getGameName());
					installGameDialog.show();
				}
			}
		}
	}
	/**
	 * Written only by requestGift from the install check.
	 */
	private boolean isInstall = false;

	/**
	 * Bound to the main looper, so detail and claim replies from GiftNet always update views on
	 * the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GiftNet.GET_GIFT_DETAIL:
				// 礼包详情
				List<MyGiftListBean> listBean = GiftDB.requeryMygGiftInfo();
				String netStr = (String) msg.obj;
				// The saved claimed-gift list from GiftDB is passed to the parser together with
				// the JSON reply.
				mGiftDetailDto = mGiftNet.praiseJson(netStr, listBean);
				updateHeadUI(mGiftDetailDto);
				break;
			case GiftNet.GET_GIFT:
				// 领取礼包结果
				parseHandGiftInfo((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * 领取礼包返回数据
	 *
	 */
	public void parseHandGiftInfo(String result) {
		// A null reply means the request failed and only shows the failure toast.
		if (null == result) {
			ToastHelper.makeText(mContext, "领取礼包失败");
		} else {
			try {
				JSONObject json = new JSONObject(result);

				// status and show_tips must both be present; a missing key throws JSONException
				// and shows the failure toast.
				String status = json.getString("status");

				String show_tips = json.getString("show_tips");
				// The claim counts as done only when status is "ok", action is present and not
				// null, and action is "ok". Any other reply only shows show_tips.
				if ("ok".equals(status) && !json.isNull("action")) {
					String action = json.getString("action");
					if ("ok".equals(action)) {
						mGiftGetBtn.setText(R.string.use_right_now);
						// After this, a tap on the claim button copies the token instead of
						// requesting again.
						mStatusCode = 1;
						String token = json.getString("token");
						// Shows the token in the countdown view; requestGift copies this text when
						// the detail has no token of its own.
						mGountDownTimeTv.setText(token);
						// 向本地存储，表示领取完成
						PrefUtil.instance().setIntPref("gf_status", 1);
						PrefUtil.instance().setPref("gf_token", token);
						// 若领取成功则自动复制到剪贴板
						GRUtil.getInstance().copy(mContext, token.trim(), false);
						// 通知我的礼包已更新
						MsgCallbackCenter.getInstance().onMsgSuccess("usergift", "ok");
						// The saved count is read before this claim is written to GiftDB below,
						// and showDialog runs only when that count is not 1.
						int count = GiftDB.getCount();
						if (count != 1) {
							showDialog();
						}
						// 领取成功后保存到我的礼包
						MyGiftListBean bean = new MyGiftListBean();
						// Builds the local record from the list-page ids and the new token so
						// later detail loads can pass it to praiseJson.
						bean.setGift_id(mGiftDto.giftId);
						bean.setGameid(mGiftDto.gameId);
						bean.setGift_token(token);
						// 领取时间以秒保存
						bean.setCtime(String.valueOf(System.currentTimeMillis()/1000));
						// 保存到数据库当中
						GiftDB.saveMyGiftInfo(bean);
					}
				}
				// The server's tip is shown after every parsed reply, success or not.
				ToastHelper.makeText(mContext, show_tips);
			} catch (JSONException e) {
				// Any JSON error, including a missing key, ends with the generic failure toast;
				// nothing is saved.
				ToastHelper.makeText(mContext, "领取礼包失败");
			}
		}
	}

	/**
	 * 领取礼包成功后查找礼包图片的缓存
	 */
	private void showDialog() {
		// Takes the first non-empty URL among the ad, content and get-way images, then looks it up
		// in the image loader's memory cache.
		String url = "";
		if (mGiftDetailDto != null) {
			if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getImageUrl())) {
				url = mGiftDetailDto.getImageUrl();
			} else if (!CheckHelper.isNullOrEmpty(mGiftDetailDto
					.getContentImgUrl())) {
				url = mGiftDetailDto.getContentImgUrl();
			} else if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getGetWayImgUrl())) {
				url = mGiftDetailDto.getGetWayImgUrl();
			}
			if (!CheckHelper.isNullOrEmpty(url)) {
				MemoryCache cache = mImageLoader.getMemoryCache();
				List<Bitmap> listmap = MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
				if (listmap.size() > 0) {
					Bitmap bitmap = listmap.get(0);
				}
			}
		}
	}

	/**
	 * 按包名启动游戏并传入登录信息
	 * 
	 * @param packageName
	 */
	private void openAPKByPackage(String packageName) {
		PackageManager pm = getPackageManager();
		Intent intent;
		intent = pm.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.putExtra("loginInfo", loginJson());
			startActivity(intent);
		}

	}

	/**
	 * 组装loginJson
	 * 
	 * @return
	 */
	private String loginJson() {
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
	 * 只领取过一个礼包时查找礼包图片的缓存
	 */
	private void showDialogTwo() {
		// Same URL choice and cache lookup as showDialog, used when the saved gift count is
		// exactly 1.
		String url = "";
		if (mGiftDetailDto != null) {
			if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getImageUrl())) {
				url = mGiftDetailDto.getImageUrl();
			} else if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getContentImgUrl())) {
				url = mGiftDetailDto.getContentImgUrl();
			} else if (!CheckHelper.isNullOrEmpty(mGiftDetailDto.getGetWayImgUrl())) {
				url = mGiftDetailDto.getGetWayImgUrl();
			}
			if (!CheckHelper.isNullOrEmpty(url)) {
				MemoryCache cache = mImageLoader.getMemoryCache();
				List<Bitmap> listmap = MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
				if (listmap.size() > 0) {
					Bitmap bitmap = listmap.get(0);
				}
			}
		}
	}

	/**
	 * 剩余时间
	 */
	private String remainTime() {
		// All time fields must be numeric strings in seconds, with "0" meaning unset; a
		// non-numeric value makes Long.parseLong throw.
		String gaimTime = mGiftDetailDto.getGainTime();

		long exchangeTime = Long.parseLong(gaimTime);

		String giftCount = mGiftDetailDto.getGiftCount();
		String serverCurrTime = mGiftDetailDto.getCurrTime();
		long currTime = Long.parseLong(serverCurrTime);
		String startTime = mGiftDetailDto.getStartTime();
		long startTimeLong = Long.parseLong(startTime);
		String endTime = mGiftDetailDto.getEndTime();
		long endTimeLong = Long.parseLong(endTime);

		long betweenMinute;
		long betweenHour;
		long betweenDay;
		// Returns the text for the countdown view and, along the way, sets the claim button's
		// label, background and clickability and may set mStatusCode.
		String remainTime = "";
		// 若领取成功
		if ("1".equals(mGiftDetailDto.getReceived())) {
			// 兑换时间不为0且当前时间已超过兑换时间
			if (!"0".equals(gaimTime) && currTime > exchangeTime) {
				// A received gift whose non-zero exchange time has passed is marked expired, and
				// the button is disabled so onClick is never reached.
				mGiftGetBtn.setText(R.string.out_of_use_time);
				mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
				mGiftGetBtn.setClickable(false);
				remainTime = "已过期";
			} else {
				// A received gift that is still valid shows its token, and mStatusCode 1 makes the
				// button copy it.
				remainTime = mGiftDetailDto.getGiftToken();
				mGiftGetBtn.setText(R.string.use_right_now);
				mStatusCode = 1;
			}
		} else {
			// 超过时效期
			if (!"0".equals(gaimTime) && currTime > exchangeTime) {
				// An unreceived gift past its non-zero exchange time is expired regardless of its
				// start or end time.
				mGiftGetBtn.setText(R.string.out_of_use_time);
				mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
				mGiftGetBtn.setClickable(false);
				remainTime = "已过期";

			} else if ((currTime < startTimeLong) && !"0".equals(startTime)) {
				// 即将开始
				if ("3".equals(mGiftDetailDto.getGiftType())) {
					// Before the start time, type "3" keeps a clickable button; other types are
					// disabled until the start.
					mGiftGetBtn.setText(R.string.learn_activities);
				} else {
					mGiftGetBtn.setText(R.string.wait_for_get);
					mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
					mGiftGetBtn.setClickable(false);
				}
				// 换算为天、小时、分钟
				betweenMinute = (startTimeLong - currTime) / 60;
				// Worked example: a difference of 90061 s gives minutes 1501, hours 25 and days 1,
				// so the text reads 1天 (25-24=1)小时 (1501-1500=1)分钟.
				betweenHour = (startTimeLong - currTime) / 3600;
				betweenDay = (startTimeLong - currTime) / 86400;
				remainTime = "抢购倒计时:" + betweenDay + "天"
						+ (betweenHour - 24 * betweenDay) + "小时"
						+ (betweenMinute - 60 * betweenHour) + "分钟";
			} else if (("0".equals(startTime) || currTime > startTimeLong)
					&& ("0".equals(endTime) || currTime < endTimeLong)) {
				// Within the open window, a stock of "0" disables the button regardless of type.
				if ("0".equals(giftCount)) {
					remainTime = "很遗憾!你来晚了,被抢光了~";
					mGiftGetBtn.setText(R.string.no_gift_to_get);
					mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
					mGiftGetBtn.setClickable(false);
				} else if ("3".equals(mGiftDetailDto.getGiftType())
						&& (mGiftDetailDto.getIsAllow() == 0)) {
					// 礼包类型是否为活动礼包且没有参加活动
					mGiftGetBtn.setText(R.string.participate_activities);
					// An activity gift the user may not yet claim shows the time left until the
					// end; mStatusCode is left unchanged.
					betweenMinute = (endTimeLong - currTime) / 60;
					betweenHour = (endTimeLong - currTime) / 3600;
					betweenDay = (endTimeLong - currTime) / 86400;
					remainTime = "还剩:" + betweenDay + "天"
							+ (betweenHour - 24 * betweenDay) + "小时"
							+ (betweenMinute - 60 * betweenHour) + "分钟";
				} else {
					// An end time of "0" means no end. Either way the gift is claimable, so
					// mStatusCode becomes 2.
					if ("0".equals(endTime)) {
						remainTime = "永久有效";
					} else {
						betweenMinute = (endTimeLong - currTime) / 60;
						betweenHour = (endTimeLong - currTime) / 3600;
						betweenDay = (endTimeLong - currTime) / 86400;
						remainTime = "还剩:" + betweenDay + "天"
								+ (betweenHour - 24 * betweenDay) + "小时"
								+ (betweenMinute - 60 * betweenHour) + "分钟";
					}
					mStatusCode = 2;
					mGiftGetBtn.setText(R.string.get_gift_normal);
				}
			} else if (!"0".equals(startTime) && currTime <= startTimeLong
					|| !"0".equals(endTime) && currTime >= endTimeLong) {
				// 礼包已结束，不能再抢购了
				if (currTime > endTimeLong) {
					// This text is set only when currTime is past endTimeLong. Otherwise, for
					// example when currTime equals a non-zero startTimeLong, the method returns ""
					// and leaves the button as it was.
					remainTime = "已结束";
					mGiftGetBtn.setText(R.string.out_of_get_time);
					mGiftGetBtn.setBackgroundResource(R.drawable.gift_no_use);
					mGiftGetBtn.setClickable(false);
				}
			}
		}

		return remainTime;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share entry point so a share started from this page can
		// finish.
		ShareEntance.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Page id used by BaseActivity for this screen; onClick also passes it as pageId in the
	 * head-image event.
	 */
	@Override
	protected String getPageId() {
		return "63";
	}
}
