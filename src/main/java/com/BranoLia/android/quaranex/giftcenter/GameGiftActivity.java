/*
 * Shows the gift packs for the single game named by the "gameId" intent extra. Below the list it
 * can show an ad grid and a "give me gift" request button. onCreate reads a stored preference to
 * decide whether that button is active, binds the views and calls requestNet. requestNet starts
 * the top-record, gift-list and ad requests, and their replies arrive on mHandler under message
 * codes. Gift data (23) and ads (24) can arrive in either order, so mGiftReceived and hashMap let
 * whichever comes last draw the ads. Tapping a row opens the gift detail, and tapping a section
 * header scrolls to that section's start.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.infer.ExcuteNet;
import com.BranoLia.android.quaranex.seduce.AdvertiseAdapter;
import com.BranoLia.android.quaranex.seduce.AdvertiseEntity;
import com.BranoLia.android.quaranex.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏礼包获取和推荐
 */
@SuppressLint("HandlerLeak")
public class GameGiftActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

	/**
	 * Operation names passed to GiftNet.requstGifInfo: mOperation for the game's gift list,
	 * mOperationTop for the top record shown in the flipper.
	 */
	private String mOperation = "getGiftsByGame";
	private String mOperationTop = "topRecord";
	private GiftNet mGiftNet;
	private DialogUtil mDialogUtil;
	private GiftViewFlipper mViewFlipper = null;

	private boolean isFirstShow = false;
	private RelativeLayout mAllDataLayout = null;

	private List<GiftPackList> mAllGiftBags = new ArrayList<GiftPackList>();
	private List<GiftPackList> mQGGifts;
	private List<MyGiftListBean> mMyGifts = new ArrayList<MyGiftListBean>();
	private Map<String, List<GiftPackList>> giftListMap;
	private HashMap<String, Object> hashMap;
	private StickyListHeadersListView mStickyList;
	private LinearLayout mEmptylay;
	private LinearLayout mEmptyNetlay;
	private GiftBagAdapter mBagAdapter;
	private String gameId;
	private TextView mText;
	private GridView mMyGiftAdGd;
	/**
	 * True unless the preference stored under the current uid equals this gameId. It decides
	 * whether the "give me gift" button starts enabled.
	 */
	private boolean askTag = true;
	private View mHeadView;
	private ExcuteNet mExcuteNet;
	private CommonTitleView commonTitleView = null;
	private TextView mGiveGift;
	private String topArray;
	/**
	 * Server time taken from RecommendGift.getLast() in message 23 and handed to both giftGroup
	 * and GiftBagAdapter.
	 */
	private int severTime;
	private View mFootView;
	private Button button;
	private AdvertiseNet advertise;
	/**
	 * Page id "61" is reported to BaseActivity through getPageId and is also used for the adapter
	 * and statistics events.
	 */
	private String pageID="61";
	/**
	 * Starts as an empty instance so message 3 has a parse target, and is replaced by the object
	 * carried by message 23.
	 */
	RecommendGift gift=new RecommendGift();
	/**
	 * Set once message 23 has been handled, so a later ad reply (24) knows to re-post 23 and
	 * redraw with the ads.
	 */
	private boolean mGiftReceived = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_gift);
		Intent intent = getIntent();
		this.gameId = intent.getStringExtra("gameId");
		changeTitle();
		// The preference keyed by uid holds one game id, the last one asked for. For example,
		// asking for game "7" stores uid→"7". Reopening "7" then disables the button, while
		// opening "9" leaves it enabled.
		String askInfo = PrefUtil.instance().getPref(PrefUtil.getUid(), null);
		if (askInfo == null) {
			askTag = true;
		} else {
			if (askInfo.equals(gameId)) {
				askTag = false;
			} else {
				askTag = true;
			}
		}
		isNet();
	}

	private void isNet() {
		mEmptyNetlay = (LinearLayout) findViewById(R.id.isNet_game);
		mAllDataLayout = (RelativeLayout) findViewById(R.id.gb_linner_game);
		mEmptylay = (LinearLayout) findViewById(R.id.em_lay);
		mEmptyNetlay.setOnClickListener(NetWorkStatus);
		// initView must run before requestNet because it creates mGiftNet and advertise, which
		// requestNet uses.
		initView();
		requestNet();

	}

	private void initView() {
		mGiftNet = new GiftNet(mHandler);
		advertise= new AdvertiseNet(mHandler);
		mDialogUtil = new DialogUtil();
		// The loading dialog stays up until message 23, 14 or 10000 hides it. Message 0 does not
		// hide it.
		mDialogUtil.showLoading(this, "");
		// Cached top-record JSON. When it is non-empty, requestNet posts it as message 0 instead
		// of fetching it.
		topArray=PrefUtil.instance().getPref("topArray");
		mStickyList = (StickyListHeadersListView) findViewById(R.id.game_recommend_list);
		mHeadView = View.inflate(this, R.layout.game_gift_hear, null);
		mText=(TextView) mHeadView.findViewById(R.id.textview);
		mMyGiftAdGd = (GridView) mHeadView.findViewById(R.id.game_gift_ad_gd);
		mMyGiftAdGd.setNumColumns(4);
		mViewFlipper = (GiftViewFlipper) mHeadView
				.findViewById(R.id.game_recomm_viewflipper);
		mFootView=View.inflate(this, R.layout.git_over_foot, null);
		button=(Button)mFootView.findViewById(R.id.gift_over_button);
		button.setOnClickListener(NetWorkStatus);
		mStickyList.addFooterView(mFootView);
		mGiveGift = (TextView) findViewById(R.id.give_me_gift);
		// The header occupies list position 0, which is why onItemClick shifts positions by one.
		mStickyList.addHeaderView(mHeadView);
		mStickyList.setOnItemClickListener(this);
		mStickyList.setOnHeaderClickListener(this);
		if (askTag) {
			mGiveGift.setEnabled(true);
			mGiveGift.setBackgroundColor(getResources().getColor(
					R.color.c1));
			mGiveGift.setTextColor(getResources().getColor(R.color.white));

		} else {
			mGiveGift.setEnabled(false);;
			mGiveGift.setBackgroundColor(getResources().getColor(
					R.color.c8));
			mGiveGift.setTextColor(getResources().getColor(R.color.c9));
		}
		mGiveGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing when askTag is false. Otherwise the view is disabled so it
				// cannot be tapped again, and the stored preference keeps it disabled on later
				// opens for this game.
				if (askTag) {
					mGiftNet.askForGiftByGame(gameId);
					PrefUtil.instance().setPref(PrefUtil.getUid(), gameId);
					mGiveGift.setEnabled(false);
					mGiveGift.setBackgroundColor(getResources().getColor(
							R.color.c8));
					mGiveGift.setTextColor(getResources().getColor(R.color.c9));
					submitFollowGame(gameId);
					// Message -1 sends the gift-center refresh broadcast. The subscribe reply from
					// submitFollowGame also arrives as -1 and so triggers it too.
					mHandler.sendEmptyMessage(-1);
						/*
						PV：4   EV：游戏礼包点击操作
						LABEL：我要礼包
						PARAM：在无礼包时，玩家在游戏礼包里点击我要礼包的点击率
						*/
					TalkingData.onEvent(GameGiftActivity.this,"4_游戏礼包点击操作","我要礼包","在无礼包时，玩家在游戏礼包里点击我要礼包的点击率");

				}
			}
		});

	}

	public void setExcuteNet(ExcuteNet mExcuteNet) {
		this.mExcuteNet = mExcuteNet;
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView
				.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setCenterTitle(R.string.game_gift_title);
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnOnClickListener(NetWorkStatus);
	}

	/**
	 * A Handler built with no looper argument binds to the creating thread, here the UI thread, so
	 * every case below may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				gift = (RecommendGift) msg.obj;
				mGiftReceived = true;
				mDialogUtil.hideLoading();
				// An empty or null result skips grouping and shows only the header, the ad grid if
				// ads are present, and the request button.
				if (gift == null || gift.getAllGiftPackList().size() <= 0) {
					// hashMap is filled by message 24; when it comes after this one, it runs this
					// message again so the ads appear.
					if(hashMap!=null&&hashMap.get("status").equals("ok")){
						List<AdvertiseEntity> list=(List<AdvertiseEntity>) hashMap.get("list");
						if(list.size()>0){
							AdvertiseAdapter adapter=new AdvertiseAdapter(GameGiftActivity.this, list);
							adapter.isShowCout(false);
							mMyGiftAdGd.setAdapter(adapter);
							mText.setVisibility(View.VISIBLE);
							mMyGiftAdGd.setVisibility(View.VISIBLE);
							mBagAdapter = new GiftBagAdapter(GameGiftActivity.this,
									mAllGiftBags, severTime);
							mStickyList.setAdapter(mBagAdapter);
						}
					}else{
						mText.setVisibility(View.GONE);
						mMyGiftAdGd.setVisibility(View.GONE);
					}
					
					mEmptylay.setVisibility(View.GONE);
					mEmptyNetlay.setVisibility(View.GONE);
					mAllDataLayout.setVisibility(View.VISIBLE);
					mHeadView.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the footer's space in the list while hiding
					// the "past gifts" button.
					mFootView.setVisibility(View.INVISIBLE);
					mGiveGift.setVisibility(View.VISIBLE);
					return;
				}
				// Integer.parseInt throws NumberFormatException if getLast() is not a plain
				// integer.
				severTime = Integer.parseInt(gift.getLast());
				mMyGifts = GiftDB.requeryMygGiftInfo();
				GiFtList giftList = new GiFtList(gift);
				// giftGroup splits the result into "gamegift", "qggamegift" and "overgamegift"
				// lists. A null or empty map returns here, leaving the layout visibilities as they
				// were.
				giftListMap = giftList.giftGroup(mMyGifts, severTime, true);
				if (giftListMap == null || giftListMap.size() <= 0) {
					return;
				}
				mAllGiftBags = giftListMap.get("gamegift");
				mQGGifts=giftListMap.get("qggamegift");
				// With "qggamegift" entries the ad grid and request button are hidden. Otherwise
				// the else branch shows ads when available, plus the request button, above the
				// same gift list.
				if(mQGGifts!=null&&mQGGifts.size()>0){
					mAllDataLayout.setVisibility(View.VISIBLE);
					mStickyList.setVisibility(View.VISIBLE);
					mEmptyNetlay.setVisibility(View.GONE);
					mHeadView.setVisibility(View.VISIBLE);
					mViewFlipper.setVisibility(View.VISIBLE);
					mText.setVisibility(View.GONE);
					mMyGiftAdGd.setVisibility(View.GONE);
					mFootView.setVisibility(View.INVISIBLE);
					mGiveGift.setVisibility(View.GONE);
					mBagAdapter = new GiftBagAdapter(GameGiftActivity.this,
							mAllGiftBags, severTime);
					mBagAdapter.setPageID(pageID);
					mStickyList.setAdapter(mBagAdapter);
					// The footer becomes visible when either the server count or the grouped list
					// reports past gifts. For example, getmOverGift()=0 with two "overgamegift"
					// entries still shows it.
					if(gift.getmOverGift()>0||giftListMap.get("overgamegift").size()>0){
						mFootView.setVisibility(View.VISIBLE);
					}
				}else{
					if(hashMap!=null&&hashMap.get("status").equals("ok")){
						List<AdvertiseEntity> list=(List<AdvertiseEntity>) hashMap.get("list");
						if(list.size()>0){
							AdvertiseAdapter adapter=new AdvertiseAdapter(GameGiftActivity.this, list);
							adapter.isShowCout(false);
							mMyGiftAdGd.setAdapter(adapter);
							mText.setVisibility(View.VISIBLE);
							mMyGiftAdGd.setVisibility(View.VISIBLE);
						}
					}else{
						mText.setVisibility(View.GONE);
						mMyGiftAdGd.setVisibility(View.GONE);
					}
					mAllDataLayout.setVisibility(View.VISIBLE);
					mStickyList.setVisibility(View.VISIBLE);
					mEmptyNetlay.setVisibility(View.GONE);
					mEmptylay.setVisibility(View.GONE);
					mHeadView.setVisibility(View.VISIBLE);
					mViewFlipper.setVisibility(View.VISIBLE);
					mFootView.setVisibility(View.INVISIBLE);
					mGiveGift.setVisibility(View.VISIBLE);
					mBagAdapter = new GiftBagAdapter(GameGiftActivity.this,
							mAllGiftBags, severTime);
					mBagAdapter.setPageID(pageID);
					mStickyList.setAdapter(mBagAdapter);
					if(gift.getmOverGift()>0||giftListMap.get("overgamegift").size()>0){
						mFootView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 15:
				// Message 15 is the reply to askForGiftByGame, which GiftNet parses.
				mGiftNet.parseAskForGift((String) msg.obj);
				break;
			case -1:
				GiftCenterHelper.sendRreshBroadcase(GameGiftActivity.this);
				break;
			case 16:
				IWUToast.makeText(GameGiftActivity.this, (String) msg.obj);
				break;
			case 3:
				// Empties the list an existing adapter may still hold before the new gift JSON is
				// parsed into gift.
				if(!Utils.listIsEmpty(mAllGiftBags)){
					mAllGiftBags.clear();
				}
				mGiftNet.parseGiftsByGameJson((String) msg.obj,gift);
				break;
			case 0:
				// Message 0 carries top-record JSON, from the cache or the network, and starts the
				// header flipper.
				mGiftNet.parseTopRecord((String) msg.obj);
				mEmptylay.setVisibility(View.GONE);
				mEmptyNetlay.setVisibility(View.GONE);
				mAllDataLayout.setVisibility(View.VISIBLE);
				mHeadView.setVisibility(View.VISIBLE);
				mViewFlipper.setVisibility(View.VISIBLE);
				mText.setVisibility(View.GONE);
				mMyGiftAdGd.setVisibility(View.GONE);
				mViewFlipper.start(pageID);
				break;
			case 14:
				// Message 14 keeps the data layout but hides the list and shows the tap-to-retry
				// view.
				mDialogUtil.hideLoading();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mEmptylay.setVisibility(View.GONE);
				mStickyList.setVisibility(View.GONE);
				break;
			case 10000:
				// Message 10000, posted when there is no network, hides all data and leaves only
				// the retry view.
				mDialogUtil.hideLoading();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mAllDataLayout.setVisibility(View.GONE);
				mEmptylay.setVisibility(View.GONE);
				break;
			case 24:
				// Position "12" matches the getGameAd request in requestNet. The map holds
				// "status" and an AdvertiseEntity "list".
				hashMap=advertise.parseAdvertise("12",(String) msg.obj);
				if (mGiftReceived) {
					// The ads arrived after the gift data, so message 23 is posted again with the
					// same gift to redraw including the ads.
					obtainMessage(23, gift).sendToTarget();
				}
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener NetWorkStatus = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves three views: the retry view re-requests, the title's left button
			// closes the activity, and the footer button opens past gifts.
			switch (v.getId()) {
			case R.id.isNet_game:
				requestNet();
				break;
			case R.id.common_left_btn:
				GameGiftActivity.this.finish();
				break;
			case R.id.gift_over_button:
				// 统计：查看往期
				TalkingData.onEvent(GameGiftActivity.this,null,"查看往期",null);
				// giftListMap exists here because the footer becomes visible only after message 23
				// has built it.
				List<GiftPackList> list=giftListMap.get("overgamegift");
				Intent intent=new Intent();
				intent.putExtra("gameid", gameId);
				intent.putExtra("flag", 2);
				intent.putExtra("list", list.toArray());
				intent.setClass(GameGiftActivity.this, OverGiftActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Scrolls to the first row of the tapped section. Header views are added to the
			// adapter index, and the negative top padding aligns the row under the list's padding.
			mStickyList
					.smoothScrollToPositionFromTop(
							mBagAdapter.getSectionStart(itemPosition)
									+ mStickyList.getHeaderViewsCount(),
							-mStickyList.getPaddingTop());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The header view takes list position 0, so later positions shift down by one.
			// A tap on the header view at position 0 itself is ignored.
			int index = position;
			if(position>0){
				index=position-1;
			}else{
				return;
			}
			// A tap on the footer gives index equal to the list size. get then throws, and the
			// catch below swallows it.
			GiftPackList selItem = mAllGiftBags.get(index);
			GiftDto giftDto=new GiftDto();
			giftDto.gameId=selItem.getGame_id();
			giftDto.giftId=selItem.getGift_id();
			giftDto.isShowMore=false;
			GiftCenterHelper.gotoGiftDetail(this,giftDto );
			IWUDataStatistics.onEvent(pageID, "1168", "63");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a subscribeGames request for the given game ids with the user's uid, token and MAC.
	 * The reply comes back on mHandler as message -1.
	 */
	public void submitFollowGame(String gameids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "subscribeGames");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("list", gameids);
		GRUtil.getInfo(map, mHandler, -1, "https://api.gamegift.example/index.php");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Without network only message 10000 is posted. Otherwise the top record, the gift list (page
	 * "1") and the ads are requested. The codes 0 and 3 passed to requstGifInfo match the handler
	 * cases that parse those replies.
	 */
	private void requestNet() {
		if (IWUCheck.checkNetWorkStatus(this)) {
			if(topArray!=null&&!("").equals(topArray)){//解析缓存
				mHandler.obtainMessage(0, topArray).sendToTarget();
			}else{
				mGiftNet.requstGifInfo(this.mOperationTop, "0", 0,null);
			}
			mGiftNet.requstGifInfo(this.mOperation, gameId, 3,"1");
			advertise.getGameAd("12", "1", "1");
		} else {
			mHandler.obtainMessage(10000).sendToTarget();
		}
        IWUDataStatistics.onEvent(pageId,"sss");
	}

	@Override
	protected String getPageId() {
		return pageID;
	}
}
