/*
 * Shows the hot-gift page: a header with a rotating flipper and an ad grid, above a list of gift
 * packs, plus a floating more button. The constructor builds the views and calls requestNet.
 * requestNet replays a cached top record or asks GiftNet for it, then asks for the hot gift list.
 * GiftNet reports back through mHotGiftHandler, whose message codes choose between the data layout
 * and the empty tip. The scroll listener slides the more button away while the list moves and back
 * when it stops, and passes every event on to an optional outside delegate.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.rentenia.news.GiftAd;

import java.util.ArrayList;
import java.util.List;
import com.rentenia.gift.GiFtList;
import com.rentenia.gift.GiftNet;
import com.rentenia.gift.GiftPackList;
import com.rentenia.gift.GiftViewFlipper;
import com.rentenia.gift.MyGiftListBean;
import com.rentenia.gift.RecommendGift;
import com.utils.lib.ss.net.NetStatus;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.GiftDB;

/**
 * 热门礼包主界面
 * 
 */
public class HotGiftView extends LeftMenuRelativeLayout implements
		OnItemClickListener, OnClickListener {
	/**
	 * Held per HotGiftView instance. It records whether the more
	 * button is currently shown, so each show or hide animation runs only once per change.
	 */
	private boolean isShow = true;
	/**
	 * Built in initAnimation after the first request has started, and used only by the scroll
	 * listener.
	 */
	private Animation hideAnimation;
	private Animation showAnimation;

	private LinearLayout mEmptyTipLlay;
	/**
	 * Operation names passed to GiftNet.requstGifInfo: the first goes with what code 0 for the top
	 * record, the second with code 1 for the hot list.
	 */
	private String mOperationTop = "topRecord";
	private String mOperationHot = "hotGifts";

	private View mHeadView; // 顶部的那个view
	private GiftViewFlipper mViewFlipper = null;
	private RelativeLayout mAllDataLayout = null;

	private ReGiftAdAdapter mGiftAdAdapter;
	private List<GiftAd> mAdDataList = new ArrayList<GiftAd>();

	private DialogUtil mDialogUtil;
	private Context mContext;
	private View mView = null;
	/**
	 * Rows shown by the list adapter; onItemClick indexes into it after removing the header
	 * offset, so it must match what mHotGiftAdapter holds.
	 */
	List<GiftPackList> giftPackLists = new ArrayList<GiftPackList>();
	private HotGiftAdapter mHotGiftAdapter; // 展示列表
	// 我的礼包列表数据
	private List<MyGiftListBean> mMyGifts = new ArrayList<MyGiftListBean>();
	private CommonTitleView commonTitleView = null;
	/**
	 * Sent with the statistics events here, passed to the flipper on each start, and returned by
	 * getPageId.
	 */
	private String pageID = "58";
	/**
	 * Starts as an empty object so case 1 has a target for parseJson; case 18 replaces it with the
	 * object carried in the message.
	 */
	RecommendGift gift = new RecommendGift();
	
	private ListView mStickyList;
	private Button mMoreButton;
	private GridView mMyGiftAdGd;

	private GiftNet mGiftNet;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this view; even the cached top record posted from the constructor is handled only after the
	 * constructor returns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHotGiftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Code 0 carries the top-record JSON, either from GiftNet or replayed from the
			// topArray preference; parsing it reveals the data layout and restarts the flipper.
			case 0:// 顶部排行榜
				mGiftNet.parseTopRecord((String) msg.obj);// 解析Json
				mEmptyTipLlay.setVisibility(View.GONE);
				mAllDataLayout.setVisibility(View.VISIBLE);
				mViewFlipper.start(pageID);
				break;
			// Code 1 carries the raw hot list JSON; this branch draws nothing, and the list is
			// filled only by code 18.
			case 1:
				if (!Utils.listIsEmpty(mMyGifts)) {// 清空上一次的数据
					mMyGifts.clear();
				}
				if (!Utils.listIsEmpty(giftPackLists)) {
					giftPackLists.clear();
				}
				mGiftNet.parseJson((String) msg.obj,gift);// 解析热门礼包
				
				
				break;
			// Code 18 expects msg.obj to be a RecommendGift; a null obj shows the empty tip
			// instead of the data layout.
			case 18:
				mDialogUtil.hideLoading();
				gift = (RecommendGift) msg.obj;
				if(gift == null){
					mEmptyTipLlay.setVisibility(View.VISIBLE);
					mAllDataLayout.setVisibility(View.GONE);
					break;
				}
				mEmptyTipLlay.setVisibility(View.GONE);
				mAllDataLayout.setVisibility(View.VISIBLE);
				mViewFlipper.start(pageID);
				GiFtList mGiftList = new GiFtList(gift);
				List<GiftAd> listAd = gift.getGift_ad();
				setAdGiftAdapter(listAd);// 广告
				List<GiftPackList> list = gift.getAllGiftPackList();
				// mMyGifts is replaced by the gifts stored in GiftDB; when both it and the server
				// list have entries, GiFtList.matchHotGift builds the rows, otherwise the server
				// list is shown unchanged, for example when no gift is stored yet.
				mMyGifts = GiftDB.requeryMygGiftInfo();// 我的礼包
				 // 匹配已下载的礼包
				if(mMyGifts.size() > 0 && list.size() > 0)
					giftPackLists = mGiftList.matchHotGift();
				else
					giftPackLists = list;//无任何下载过的礼包

				// getLast must hold a decimal integer string, because Integer.parseInt throws
				// NumberFormatException otherwise; a new adapter is built on every response.
				mHotGiftAdapter = new HotGiftAdapter(mContext, giftPackLists,Integer.parseInt(gift.getLast()));
				mStickyList.setAdapter(mHotGiftAdapter);
				break;
			// Code 14 and code 10000, which requestNet posts when there is no network, both end
			// the loading dialog and show the empty tip; tapping that tip retries.
			case 14:
			case 10000: // 网络异常
				mDialogUtil.hideLoading();
				mEmptyTipLlay.setVisibility(View.VISIBLE);
				mAllDataLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public HotGiftView(Context ctx) {
		super(ctx);
		mContext = ctx;

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.hot_gift_page, this);

		// GiftNet gets the handler before requestNet runs, because every response and the cached
		// top record come back as messages to it.
		mGiftNet = new GiftNet(mHotGiftHandler);
		mDialogUtil = new DialogUtil();
		mDialogUtil.showLoading(mContext, "");
		changeTitle();
		initView();
		// A non-empty cached value lets requestNet skip the top-record request.
		topArray = PrefUtil.instance().getPref("topArray");
		requestNet();
		initAnimation();
	}
	
	private void changeTitle() {

		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setCenterTitle(R.string.hot_gift_title);
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnOnClickListener(this);
	}
	/**
	 * 功能描述：初始化Animation
	 * 
	 */
	private void initAnimation() {
		// The hide animation moves the button from 0 to 1.0 of its own height, sliding it down out
		// of place; show runs the reverse, and fillAfter keeps the end position after the 300 ms
		// run.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		showAnimation.setFillAfter(true);
	}

	private void initView() {
		mEmptyTipLlay = (LinearLayout) mView.findViewById(R.id.isNet);
		mAllDataLayout = (RelativeLayout) mView.findViewById(R.id.gb_linner);
		mStickyList = (ListView) findViewById(R.id.hot_view_list);
		mMoreButton = (Button) findViewById(R.id.hot_gift_more_button);
		// Inflated without a parent and added as a list header, so the flipper and ad grid scroll
		// with the rows; its gift button is hidden.
		mHeadView = View.inflate(mContext, R.layout.gb_recommend_page_header,
				null);
		mMyGiftAdGd = (GridView) mHeadView.findViewById(R.id.gb_gift_ad_gd);
		mViewFlipper = (GiftViewFlipper) mHeadView
				.findViewById(R.id.gb_recomm_viewflipper);
		mStickyList.addHeaderView(mHeadView);
		mHeadView.findViewById(R.id.gb_gift_button).setVisibility(View.GONE);
		mEmptyTipLlay.setOnClickListener(this);
		mMoreButton.setOnClickListener(this);

		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnScrollListener(mOnScrollListener);// 滚动监听
	}
	/*
	 * 配置广告栏
	 */
	private void setAdGiftAdapter(List<GiftAd> listAd) {
		// An empty ad list removes the whole header, flipper included; onItemClick reads
		// getHeaderViewsCount on each tap, so its offset follows.
		if (!listAd.isEmpty()) {
			mAdDataList.clear();
			mAdDataList.addAll(listAd);
			mGiftAdAdapter = new ReGiftAdAdapter(mContext, mAdDataList);
			mMyGiftAdGd.setAdapter(mGiftAdAdapter);
			mGiftAdAdapter.notifyDataSetChanged();
		} else {
			mStickyList.removeHeaderView(mHeadView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Removes the header offset. For example, with the header present a tap at position 3
		// opens giftPackLists index 2. A header tap becomes negative.
		position -= mStickyList.getHeaderViewsCount();
		
		// A negative position or one equal to the list size opens no detail page. The statistics
		// below are still recorded for every tap.
		if (position >= 0 && position != giftPackLists.size()) {
			GiftPackList list = giftPackLists.get(position);
			GiftDto giftDto = new GiftDto();
			giftDto.gameId = list.getGame_id();
			giftDto.giftId = list.getGift_id();
			giftDto.isShowMore = true;
			GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
		}
		
		TalkingData.onEvent(mContext, "3_礼包大全里热门礼包内容点击", "下方列表礼包点击", "玩家在热门礼包下方列表礼包的点击率");
		IWUDataStatistics.onEvent(pageID, "1168", "63");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TCAgent.onPageStart(mContext, "2_热门礼包页");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the delegate stops forwarding once the view leaves the window; onPageStart and
		// onPageEnd pair with attach and detach.
		mOnScrollListenerDelegate = null;
		TCAgent.onPageEnd(mContext, "2_热门礼包页");
	}

	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListenerDelegate != null) {
				mOnScrollListenerDelegate.onScrollStateChanged(view,
						scrollState);
			}
			switch (scrollState) {
			// Fling and touch scroll both hide the button; isShow starts the hide only on the
			// first moving state after idle, and idle shows it again only if it was hidden.
			case OnScrollListener.SCROLL_STATE_FLING:
				if (isShow) {
					isShow = false;
					mMoreButton.startAnimation(hideAnimation);
					mMoreButton.setVisibility(View.GONE);
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (isShow) {
					isShow = false;
					mMoreButton.startAnimation(hideAnimation);
					mMoreButton.setVisibility(View.GONE);
				}
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (!isShow) {
					isShow = true;
					mMoreButton.startAnimation(showAnimation);
					mMoreButton.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mOnScrollListenerDelegate != null) {
				mOnScrollListenerDelegate.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	};
	/**
	 * Optional outside listener that receives every scroll event, called before the button logic;
	 * may be null.
	 */
	public OnScrollListener mOnScrollListenerDelegate;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commom_left_textview:
			((Activity) mContext).finish();
			break;
		case R.id.hot_gift_more_button:
			Intent intent = new Intent(mContext, MoreGiftActivity.class);
			mContext.startActivity(intent);
			IWUDataStatistics.onEvent(pageID, "1167", "59");
			TalkingData.onEvent(mContext, "3_礼包大全查看更多礼包", "热门礼包查看更多礼包", null);
			break;
		case R.id.isNet:// 重试
			// Retry re-runs the full request path, including the top-record request when no cache
			// exists.
			requestNet();
			break;
		default:
			break;
		}
	}
	String topArray;
	String myArray;
	private void requestNet(){
		// With network the top record comes from the cache if present, else from GiftNet with code
		// 0, and the hot list is always requested with code 1; without network only code 10000 is
		// posted.
		if (NetStatus.checkNetWorkStatus(mContext)) {
			if (topArray != null && !"".equals(topArray)) {
				mHotGiftHandler.obtainMessage(0, topArray).sendToTarget();
			} else {
				mGiftNet.requstGifInfo(mOperationTop,"0",0,null);
			}
			mGiftNet.requstGifInfo(mOperationHot,null,1,null);
		} else {
			mHotGiftHandler.obtainMessage(10000).sendToTarget();
		}
	}
 
	class RefreshBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Repeats the same request path as the constructor and the retry tap.
			requestNet();
		}
	}
	 
	@Override
	protected String getPageId() {
		return pageID;
	}
}
