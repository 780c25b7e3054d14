/*
 * Shows gift packs for the user's games in a sticky-header list, with a header holding an ad grid
 * and a footer button that opens past gifts. requestNet starts two requests: GiftNet for the
 * "relationalGifts" operation and AdvertiseNet for game ads. Both report back through mHandler
 * messages. Message 6 hands the gift JSON to GiftNet with the shared RecommendGift, message 23
 * brings a RecommendGift and fills the list, and message 24 stores the ad result in hashMap. The
 * gift and ad replies can arrive in either order, so mGiftReceived lets message 24 replay message
 * 23. While the view is attached, a refresh broadcast runs requestNet again.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.seduce.AdvertiseAdapter;
import com.BranoLia.android.quaranex.seduce.AdvertiseEntity;
import com.BranoLia.android.quaranex.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnReceivedGiftView extends LeftMenuRelativeLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		StickyListHeadersListView.OnHeaderClickListener {

	private Context mContext;
	private DialogUtil mDialogUtil;
	/**
	 * Operation name passed as the first argument of every gift request made by requestNet.
	 */
	private String mOperation = "relationalGifts";
	private RelativeLayout mAllDataLayout = null;
	private StickyListHeadersListView mStickyList;
	private LinearLayout mEmptyNetlay, mEmptylay;
	private GiftViewFlipper mViewFlipper = null;
	private List<GiftPackList> mAllGiftBags = new ArrayList<GiftPackList>();

	private GiftBagAdapter mBagAdapter;
	private View mHeadView, mFootView;
	private AdvertiseNet advertise;
	private HashMap<String, Object> hashMap;

	private GridView mMyGiftAdGd;
	private TextView mText;
	private Button button;

	private List<MyGiftListBean> mMyGifts = new ArrayList<MyGiftListBean>();
	private Map<String, List<GiftPackList>> giftListMap;
	private List<GiftPackList> mQGGifts;
	private View mView;

	/**
	 * Shared between handler cases: case 6 passes it to the parser, case 23 replaces it with the
	 * message object, and case 24 resends it with message 23.
	 */
	RecommendGift gift = new RecommendGift();
	/**
	 * Set in case 23 from gift.getLast() with Integer.parseInt, so a non-numeric value throws
	 * there; it is handed to the grouping step and to the adapter.
	 */
	private int severTime;
	/**
	 * One page id used for the statistics calls, the view flipper, the adapter and getPageId.
	 */
	private String pageID = "25";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Parses the top record, swaps the retry layout for the data layout and starts the
			// flipper under this page id.
			case 0:
				mGiftNet.parseTopRecord((String) msg.obj);
				mEmptyNetlay.setVisibility(View.GONE);
				mAllDataLayout.setVisibility(View.VISIBLE);
				mViewFlipper.start(pageID);
				break;
			// Sent by requestNet when there is no network: hides the loading dialog and shows the
			// retry layout, whose click calls requestNet again.
			case 10000:
				mDialogUtil.hideLoading();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mAllDataLayout.setVisibility(View.GONE);
				mEmptylay.setVisibility(View.GONE);
				break;
			case 14:
				mDialogUtil.hideLoading();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mAllDataLayout.setVisibility(View.GONE);
				mEmptylay.setVisibility(View.GONE);
				break;
			case 6:
				// Empties the previous packs before new gift JSON is parsed, so a refresh does not
				// keep stale entries.
				if (!Utils.listIsEmpty(mAllGiftBags)) {
					mAllGiftBags.clear();
				}
				mGiftNet.parseGiftsByGameJson((String) msg.obj, gift);

				break;
			case 24:
				// The result is stored here and case 23 reads it; if the gifts were already
				// handled, case 23 runs again so the ad header is filled.
				hashMap = advertise.parseAdvertise(
						"6", (String) msg.obj);
				if (mGiftReceived) {
					obtainMessage(23, gift).sendToTarget();
				}
				break;
			case 15:
				mGiftNet.parseAskForGift((String) msg.obj);
				break;
			case 16:
				IWUToast.makeText(mContext, (String) msg.obj);
				break;
			case 23:
				gift = (RecommendGift) msg.obj;
				// Marks the gifts as handled so an ad result arriving afterwards (case 24) replays
				// this case.
				mGiftReceived = true;
				mDialogUtil.hideLoading();
				// The list path runs only when at least one gift pack came back; otherwise only
				// the ad path below can show content.
				if (null != gift && gift.getAllGiftPackList().size() > 0) {
					severTime = Integer.parseInt(gift.getLast());
					mMyGifts = GiftDB.requeryMygGiftInfo();
					GiFtList mGiFtList = new GiFtList(gift);

					// The grouping returns lists under the keys "gamegift", "qggamegift" and
					// "overgamegift", which are read below and in onClick.
					giftListMap = mGiFtList.giftGroup(mMyGifts, severTime,
							false);
					if (null != giftListMap && giftListMap.size() > 0) {
						mAllGiftBags = giftListMap.get("gamegift");
						mQGGifts = giftListMap.get("qggamegift");
						// When "qggamegift" has entries the whole header is hidden; otherwise the
						// ad grid is filled if the ad result is ready.
						if (null != mQGGifts && mQGGifts.size() > 0) {
							mText.setVisibility(View.GONE);
							mMyGiftAdGd.setVisibility(View.GONE);
							mHeadView.setVisibility(View.GONE);
						} else {

							// hashMap stays null until the ad reply arrives; the header is then
							// filled when case 24 resends this message.
							if (null != hashMap
									&& hashMap.get("status")
											.equals("ok")) {

								List<AdvertiseEntity> adList = (List<AdvertiseEntity>) hashMap
										.get("list");
								if (adList.size() > 0) {
									mText.setText("你的游戏暂时还木有礼包，看看这些游戏呗？");
									mHeadView.setVisibility(View.VISIBLE);
									AdvertiseAdapter adAdapter = new AdvertiseAdapter(
											mContext, adList);
									adAdapter.isShowCout(false);
									mMyGiftAdGd.setAdapter(adAdapter);
								}
							}

						}
						mAllDataLayout.setVisibility(View.VISIBLE);
						mStickyList.setVisibility(View.VISIBLE);
						mEmptyNetlay.setVisibility(View.GONE);
						mEmptylay.setVisibility(View.GONE);
						mBagAdapter = new GiftBagAdapter(mContext, mAllGiftBags,
								severTime);
						mBagAdapter.setPageID(pageID);
						mStickyList.setAdapter(mBagAdapter);

						// The footer is shown when the gift reports past gifts or the grouped past
						// list has entries; nothing here hides it again.
						if (gift.getmOverGift() > 0
								|| giftListMap.get("overgamegift").size() > 0) {
							mFootView.setVisibility(View.VISIBLE);
						}

					}

				} else {
					// With no gift packs the list is shown only if ads came back "ok" and
					// non-empty; otherwise the loading dialog is hidden and the layouts are left
					// as they were.
					if (null != hashMap
							&& hashMap.get("status").equals(
									"ok")) {

						List<AdvertiseEntity> adList = (List<AdvertiseEntity>) hashMap
								.get("list");
						if (adList.size() > 0) {
							mText.setText("你的游戏暂时还木有礼包，看看这些游戏呗？");
							mHeadView.setVisibility(View.VISIBLE);
							AdvertiseAdapter adAdapter = new AdvertiseAdapter(
									mContext, adList);
							adAdapter.isShowCout(false);
							mMyGiftAdGd.setAdapter(adAdapter);
							mAllDataLayout.setVisibility(View.VISIBLE);
							mStickyList.setVisibility(View.VISIBLE);
							mEmptyNetlay.setVisibility(View.GONE);
							mEmptylay.setVisibility(View.GONE);
							mBagAdapter = new GiftBagAdapter(mContext,
									mAllGiftBags, severTime);
							mBagAdapter.setPageID(pageID);
							mStickyList.setAdapter(mBagAdapter);
						}
					}
				}

				break;
			}
		}

	};
	private RefreshBroadcast mRefreshBroadcast;
	private GiftNet mGiftNet;
	private boolean mGiftReceived = false;

	/**
	 * Builds the layout and starts loading at once, so the data requests begin as soon as the view
	 * is created.
	 */
	public UnReceivedGiftView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		this.mGiftNet = new GiftNet(mHandler);
		advertise = new AdvertiseNet(mHandler);
		mDialogUtil = new DialogUtil();
		// Inflates into this layout, so the ids below are found on this view.
		mView = LayoutInflater.from(mContext).inflate(R.layout.game_gift, this);
		findViewById(R.id.common_title_view).setVisibility(View.GONE);
		mAllDataLayout = (RelativeLayout) findViewById(R.id.gb_linner_game);
		mEmptyNetlay = (LinearLayout) findViewById(R.id.isNet_game);
		mEmptyNetlay.setOnClickListener(this);
		mEmptylay = (LinearLayout) mView.findViewById(R.id.em_lay);
		mStickyList = (StickyListHeadersListView) findViewById(R.id.game_recommend_list);
		mHeadView = View.inflate(mContext, R.layout.game_gift_hear, null);
		mText = (TextView) mHeadView.findViewById(R.id.textview);
		mText.setGravity(Gravity.CENTER_HORIZONTAL);
		mMyGiftAdGd = (GridView) mHeadView.findViewById(R.id.game_gift_ad_gd);
		mMyGiftAdGd.setNumColumns(4);
		mViewFlipper = (GiftViewFlipper) mHeadView
				.findViewById(R.id.game_recomm_viewflipper);
		mViewFlipper.setVisibility(View.GONE);

		mFootView = View.inflate(mContext, R.layout.git_over_foot, null);
		button = (Button) mFootView.findViewById(R.id.gift_over_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		// Header and footer are added here, before case 23 sets the adapter on the list.
		mStickyList.addFooterView(mFootView);
		mStickyList.addHeaderView(mHeadView);
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnHeaderClickListener(this);
		// Stays up until case 23, 10000 or 14 hides it.
		mDialogUtil.showLoading(mContext, "");
		requestNet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int pos = position - mStickyList.getHeaderViewsCount();
		// The list has one header view, so positions past it shift down by one: position 3 maps to
		// index 2. The header and footer rows do not map to a gift.
		if (pos < 0 || pos >= mAllGiftBags.size()) {
			return;
		}
		GiftPackList packList = mAllGiftBags.get(pos);
		GiftDto giftDto = new GiftDto();
		giftDto.gameId = packList.getGame_id();
		giftDto.giftId = packList.getGift_id();
		giftDto.isShowMore = true;
		// The selected pack's game and gift ids go to the detail screen with isShowMore set.
		GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
		TalkingData.onEvent(mContext, "3_礼包大全里与我有关内容点击",
				"下方列表礼包点击", "玩家在与我有关下方列表礼包的点击率");
		IWUDataStatistics.onEvent(pageID, "1168", "63");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new receiver is registered on each attach and unregistered on detach, so refreshes
		// only reach an attached view.
		mRefreshBroadcast = new RefreshBroadcast();
		IntentFilter mFilter = new IntentFilter(
				GiftCenterHelper.REFRESH_ACTION);
		mContext.registerReceiver(mRefreshBroadcast, mFilter);
		IWUDataStatistics.onPageEnter(pageID);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mRefreshBroadcast != null) {
			mContext.unregisterReceiver(mRefreshBroadcast);
		}
		// The exit time is sent as whole seconds in a string.
		IWUDataStatistics.onPageOut(pageID, (System.currentTimeMillis() / 1000)
				+ "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_left_btn:
			((Activity) mContext).finish();
			break;
		case R.id.isNet_game:
			requestNet();
			break;
		case R.id.gift_over_button:
			TalkingData.onEvent(mContext, "3_礼包-查看往期", "游戏的往期礼包", null);
			Intent inte = new Intent();
			inte.putExtra("flag", 1);
			// Past gifts go to OverGiftActivity as an array under "list" with flag 1; before case
			// 23 has grouped them, only the flag is sent.
			if (giftListMap != null && giftListMap.get("overgamegift") != null) {
				inte.putExtra("list", giftListMap.get("overgamegift").toArray());
			}

			inte.setClass(mContext, OverGiftActivity.class);
			mContext.startActivity(inte);
			break;
		}

	}

	/**
	 * Offline, this posts message 10000 rather than calling the network classes, so the retry
	 * layout appears.
	 */
	private void requestNet() {
		if (IWUCheck.checkNetWorkStatus(mContext)) {
			mGiftNet.requstGifInfo(mOperation, null, 6, "1");
			advertise.getGameAd("6", "1", "1");
		} else {
			mHandler.obtainMessage(10000).sendToTarget();
		}
	}

	/**
	 * Any broadcast with the refresh action reloads both gifts and ads.
	 */
	class RefreshBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestNet();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// smoothScrollToPositionFromTop needs API 11; on older devices a header click does
		// nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The section start is an adapter index, so the header view count is added to get the
			// list position, e.g. section start 4 with one header scrolls to 5; the negative top
			// padding puts the row at the list's top edge.
			mStickyList.smoothScrollToPositionFromTop(
					mBagAdapter.getSectionStart(itemPosition)
							+ mStickyList.getHeaderViewsCount(),
					-mStickyList.getPaddingTop());
		}
	}

	@Override
	protected String getPageId() {
		return pageID;
	}

}
