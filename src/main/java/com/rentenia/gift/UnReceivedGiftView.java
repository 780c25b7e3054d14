/*
 * Shows the user's unclaimed game gift packs in a sticky-header list, with a grid of recommended
 * game ads as the list header and an expired-gifts button as the footer. requestNet starts the
 * gift request and the ad request together, and the replies come back as messages to mHandler in
 * any order. The handler has GiftNet parse the raw gift reply, then expects the parsed
 * RecommendGift back as PRAISE_JSON_OK_ONE. That case splits it into the "gamegift", "qggamegift"
 * and "overgamegift" lists and rebuilds the views. mGiftReceived and hashMap let whichever reply
 * comes second trigger the final render.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.seduce.AdvertiseAdapter;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnReceivedGiftView extends BaseRelativeLayout implements
		 AdapterView.OnItemClickListener, View.OnClickListener,StickyListHeadersListView.OnHeaderClickListener {

	private Context mContext;
	private GridView mMyGiftAdGd;
	private GiftNet mGiftNet;
	private LinearLayout mEmptyNetlay, mEmptylay;
	private GiftBagAdapter mBagAdapter;
	/**
	 * Passed as the first argument of every gift request made in requestNet.
	 */
	private String mOperation = "relationalGifts";// 调用接口传参

	private RelativeLayout mAllDataLayout = null;

	/**
	 * Parsed from RecommendGift.getLast() and handed to each new GiftBagAdapter.
	 */
	private int severTime;// 服务器返回时间
	/**
	 * Rows of the sticky list; onItemClick indexes into it, so it must stay the list the current
	 * adapter was built on.
	 */
	private List<GiftPackList> mAllGiftBags = new ArrayList<GiftPackList>();
	private StickyListHeadersListView mStickyList;
	private RecommendGift gift = new RecommendGift();
	/**
	 * Set by the first parsed gift result and never cleared, so every later ad reply re-renders
	 * with the stored gift.
	 */
	private boolean mGiftReceived = false;
	private List<GiftPackList> mQGGifts;
	/**
	 * Gift groups keyed "gamegift", "qggamegift" and "overgamegift"; kept so the footer button can
	 * open the expired list later.
	 */
	private Map<String, List<GiftPackList>> giftListMap;
	private View mHeadView,mFootView;
	private TextView mText;
	private Button button;
	//大数据相关
	private String pageID = "23";

	public UnReceivedGiftView(Context context) {
		super(context);
		mContext=context;
		initView();
	}

	/**
	 * Parsed ad reply from message 24. Case 23 reads it; when gift data arrives before the ads,
	 * case 24 runs case 23 again so the ad header is filled.
	 */
	private HashMap<String, Object> hashMap;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AdvertiseNet.GAMEAD:
				// Uses slot "6", the same value requestNet asks AdvertiseNet for.
				hashMap = AdvertiseNet.parseAdvertise("6",
						(String) msg.obj);
				// When the gifts were already rendered without ads, the stored gift is posted back
				// to this handler so the header is rebuilt with the ad grid.
				if (mGiftReceived) {
					obtainMessage(GiftNet.PRAISE_JSON_OK_ONE, gift).sendToTarget();
				}
				break;
			case GiftNet.RECOMMEND_ASK:// 发送请求
				mGiftNet.parseAskForGift((String) msg.obj);
				break;
			case GiftNet.PRAISE_JSON_OK_ASK:
				ToastHelper.makeText(mContext, (String) msg.obj);
				break;

			case GiftNet.RELATIONALGIFTS:// 数据返回
				// Old rows are dropped before the new reply is parsed, so a retry does not mix
				// results.
				if (!CheckHelper.listIsEmpty(mAllGiftBags)) {
					mAllGiftBags.clear();
				}
				mGiftNet.parseGiftsByGameJson((String) msg.obj, gift);
				break;

			case GiftNet.PRAISE_JSON_OK_ONE:// 解析完数据
				gift = (RecommendGift) msg.obj;
				mGiftReceived = true;
				IwyProgress.getInstance().dismissProgress();
				// An empty gift reply skips the grouping and only shows the list when there are
				// ads to show.
				if (gift != null && gift.getAllGiftPackList().size() > 0) {
					severTime = Integer.parseInt(gift.getLast());
					GiFtList giftList=new GiFtList(gift);
					giftListMap = giftList.giftGroup(false);
					if (giftListMap!=null && giftListMap.size()>0) {
						mAllGiftBags = giftListMap.get("gamegift");
						
						mQGGifts = giftListMap.get("qggamegift");
						// When "qggamegift" has entries, the whole ad header is hidden; only
						// otherwise is the ad grid filled.
						if (mQGGifts!=null && mQGGifts.size()>0) {
							mText.setVisibility(View.GONE);
							mMyGiftAdGd.setVisibility(View.GONE);
							mHeadView.setVisibility(View.GONE);
						} else {
							// The header is filled only for a status of "ok" with a non-empty
							// list; otherwise it keeps its current state.
							if (hashMap!=null && hashMap.get("status").equals("ok")) {
								List<AdvertiseEntity> adList=(List<AdvertiseEntity>) hashMap.get("list");
								if (adList.size()>0) {
									mText.setText("你的游戏暂时还木有礼包，看看这些游戏呗？");
									mHeadView.setVisibility(View.VISIBLE);
									AdvertiseAdapter adAdapter=new AdvertiseAdapter(mContext, adList);
									adAdapter.isShowCout(false);
									mMyGiftAdGd.setAdapter(adAdapter);
								}
							}
						}
						mAllDataLayout.setVisibility(View.VISIBLE);
						mStickyList.setVisibility(View.VISIBLE);
						mEmptyNetlay.setVisibility(View.GONE);
						mEmptylay.setVisibility(View.GONE);
						// A fresh adapter is built on every render, so a re-render triggered by a
						// late ad reply replaces the rows rather than appending.
						mBagAdapter = new GiftBagAdapter(mContext, mAllGiftBags,
								severTime);
						mBagAdapter.setPageID(pageID);
						mStickyList.setAdapter(mBagAdapter);
						//过期礼包显示尾部
						if (gift.getmExpiredGiftCount()>0 || giftListMap.get("overgamegift").size()>0) {
							mFootView.setVisibility(View.VISIBLE);
						}
					}
					}else {
							// With no gift packs and no ads, only the progress dialog is dismissed
							// and the visible layouts stay as they were.
							if (hashMap!=null && hashMap.get("status").equals("ok")) {
								List<AdvertiseEntity> adList=(List<AdvertiseEntity>) hashMap.get("list");
								if (adList.size()>0) {
									mText.setText("你的游戏暂时还木有礼包，看看这些游戏呗？");
									mHeadView.setVisibility(View.VISIBLE);
									AdvertiseAdapter adAdapter=new AdvertiseAdapter(mContext, adList);
									adAdapter.isShowCout(false);
									mMyGiftAdGd.setAdapter(adAdapter);
									
									mAllDataLayout.setVisibility(View.VISIBLE);
									mStickyList.setVisibility(View.VISIBLE);
									mEmptyNetlay.setVisibility(View.GONE);
									mEmptylay.setVisibility(View.GONE);
									// mAllGiftBags was cleared when the raw reply arrived, so this
									// list shows only the header.
									mBagAdapter = new GiftBagAdapter(mContext, mAllGiftBags,
											severTime);
									mBagAdapter.setPageID(pageID);
									mStickyList.setAdapter(mBagAdapter);
								}
							}
						
					}
				
				
				break;

			// Shows the retry layout; clicking it (isNet_game) calls requestNet again.
			case 14:// 数据解析失败
				IwyProgress.getInstance().dismissProgress();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mAllDataLayout.setVisibility(View.GONE);
				mEmptylay.setVisibility(View.GONE);

				break;

			}
		};
	};
	private View mView;

	
	private void initView() {
		// GiftNet must exist before requestNet runs at the end of this method, because replies are
		// posted to mHandler.
		mGiftNet = new GiftNet(mHandler, mContext);
		mView = LayoutInflater.from(mContext).inflate(R.layout.game_gift, this);
		findViewById(R.id.common_title_view).setVisibility(View.GONE);
		//初始化所有控件
		mAllDataLayout = (RelativeLayout) findViewById(R.id.gb_linner_game);
		mEmptyNetlay = (LinearLayout) findViewById(R.id.isNet_game);
		mEmptyNetlay.setOnClickListener(this);
		mEmptylay = (LinearLayout) mView.findViewById(R.id.em_lay);
		mStickyList = (StickyListHeadersListView) findViewById(R.id.game_recommend_list);
		mHeadView= View.inflate(mContext, R.layout.game_gift_hear, null);
		mText=(TextView) mHeadView.findViewById(R.id.textview);
		mText.setGravity(Gravity.CENTER_HORIZONTAL);
		mMyGiftAdGd=(GridView) mHeadView.findViewById(R.id.game_gift_ad_gd);
		mMyGiftAdGd.setNumColumns(4);
		mFootView= View.inflate(mContext, R.layout.git_over_foot, null);
		button=(Button) mFootView.findViewById(R.id.gift_over_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		// Header and footer are attached here, before the handler ever sets an adapter.
		mStickyList.addFooterView(mFootView);
		mStickyList.addHeaderView(mHeadView);
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnHeaderClickListener(this);
		// 打开进度条
		IwyProgress.getInstance().showProgress(mContext, "");
		// 请求网络
		requestNet();

		mStickyList.setOnScrollListener(new IwyScrollListener());
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 减去列表头部占用的位置；头部和尾部不对应礼包
		position = position - mStickyList.getHeaderViewsCount();
		if (position < 0 || position >= mAllGiftBags.size()) {
			return;
		}
		GiftPackList selItem = mAllGiftBags.get(position);
		GiftDto giftDto=new GiftDto();
		giftDto.gameId=selItem.getGame_id();
		giftDto.giftId=selItem.getGift_id();
		giftDto.isShowMore=true;
		PageEnter.getInstance().gotoGiftDetail(mContext, giftDto);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	class RefreshBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestNet();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.isNet_game:
				requestNet();
				break;
			case R.id.gift_over_button:
				if (giftListMap!=null) {
					// Opens the expired-gifts page with the "overgamegift" group kept from the
					// last render.
					PageEnter.getInstance().toOverGiftActivity(mContext, 1, null, giftListMap.get("overgamegift"));
				}
				break;
				
		default:
			break;
		}
	}

	private void requestNet() {

		// Both requests go out together; mHandler copes with either reply arriving first.
		mGiftNet.requstGifInfo(mOperation,null, GiftNet.RELATIONALGIFTS, "1");
		AdvertiseNet.getGameAd(mContext, mHandler, "6", "1", "1");
		
	}

	@SuppressLint("NewApi")
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// Scrolls to the first row of the tapped section, offset by the list's header views, so
		// the section sits just under the top padding; below API 11 a header tap does nothing.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mStickyList.smoothScrollToPositionFromTop(
					mBagAdapter.getSectionStart(itemPosition)
							+ mStickyList.getHeaderViewsCount(),
					-mStickyList.getPaddingTop());
		}
	}
}
