/*
 * Shows the gift packs the user has received, with a grid of game ads when there are none and a
 * footer button leading to expired gifts. requestNet sends two requests, one for the gift details
 * and one for game ads, and both report back through mHotGiftHandler. The gift result (message 23
 * or 30) and the ad result can arrive in either order. So the handler stores the parsed ads in
 * hashMap and the gift map in giftListMap, and records which gift result it handled in mGiftWhat,
 * so a late ad result can replay it. A broadcast on MSG_KAY_USER_GIFT runs requestNet again.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.CharBtnEmptyView;
import com.rentenia.seduce.AdvertiseAdapter;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedGiftView extends BaseRelativeLayout implements View.OnClickListener {
	/**
	 * Created lazily on the first requestNet and reused by every reload.
	 */
	private GiftNet mGiftNet;
	private Context mContext;
	private ListView mStickyList;
	private OverGiftAdapter mHotGiftAdapter;
	private View mView = null;
	private String mOperation = "myGiftPacksDetail";
	private TextView mText;
	private View mFootView, mHeadView;
	private LinearLayout mEmptyNetlay, mEmptylay;
	/**
	 * The last gift map received, kept so the ad result can resend it with mGiftWhat.
	 */
	private Map<String, List<GiftPackList>> giftListMap;
	/**
	 * Both lists are cleared on a new detail response and replaced by the "gamegift" and
	 * "overgamegift" entries of the map.
	 */
	private List<GiftPackList> mMyGifts = new ArrayList<GiftPackList>();
	private List<GiftPackList> mMyGiftsOver = new ArrayList<GiftPackList>();
	private GridView mMyGiftAdGd;
	private Button button;
	int expiredGiftCount;// 已过期的礼包的数量

	/**
	 * The parsed ad response: null until an ad result is handled, and read through its "status"
	 * and "list" keys.
	 */
	private HashMap<String, Object> hashMap;
	private int mGiftWhat = 0;// 已处理的礼包结果(23 或 30)，0 为还没有

	public ReceivedGiftView(Context context) {
		super(context);
		mContext = context;
		// The progress dialog is dismissed only by messages 23, 14 or 30.
		IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		initView();
		changeTitle();
		// 礼包详情页领取成功后(GiftDetailActivity)重新加载已领取的礼包
		MsgCallbackCenter.getInstance().registerMsgReceiver(MsgCallbackCenter.MSG_KAY_USER_GIFT, new MsgCallbackCenter.MsgReceiver() {
			@Override
			public void onSuccess(String msg) {
				// Reloads both the gift details and the ads, reusing the existing GiftNet.
				requestNet();
			}

			@Override
			public void onFailed(String msg) {
			}

			@Override
			public void onStart(String msg) {
			}
		});
	}

	private void initView() {
		// Passing this as the root attaches the layout, so findViewById on the view itself finds
		// its children.
		mView = LayoutInflater.from(mContext).inflate(R.layout.over_gift, this);
		mStickyList = (ListView) findViewById(R.id.over_gift_listView);
		mEmptyNetlay = (LinearLayout) mView.findViewById(R.id.isNet_game);
		mEmptylay = (LinearLayout) mView.findViewById(R.id.em_lay);
		mHeadView = View.inflate(mContext, R.layout.game_gift_hear, null);
		mText = (TextView) mHeadView.findViewById(R.id.textview);
		mText.setGravity(Gravity.CENTER_HORIZONTAL);
		mMyGiftAdGd = (GridView) mHeadView.findViewById(R.id.game_gift_ad_gd);
		mMyGiftAdGd.setNumColumns(4);

		mFootView = View.inflate(mContext, R.layout.git_over_foot, null);
		button = (Button) mFootView.findViewById(R.id.gift_over_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		// Header and footer are added here, before the handler ever sets an adapter on the list.
		mStickyList.addHeaderView(mHeadView);
		mStickyList.addFooterView(mFootView);
		mEmptyNetlay.setOnClickListener(this);
		requestNet();
		mStickyList.setOnScrollListener(new IwyScrollListener());
		mStickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// An empty list ignores every tap, including taps on the header and footer.
				int size = mMyGifts.size();
				if (size == 0)
					return;
				// position includes the header view
				if (--position >= size || position < 0)
					return;
				GiftPackList g = mMyGifts.get(position);
				PageEnter.getInstance().toGiftDetailPage(mContext, g.getGame_id(), g.getGift_id(), false);
				IwyDataStatistics.onEvent("23", "1168", "63");
			}
		});
	}

	private void changeTitle() {
		CommonTitleView mTitle = (CommonTitleView) findViewById(R.id.common_title_view);
		mTitle.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	Handler mHotGiftHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both lists are emptied, then the raw response goes to GiftNet together with the
			// expired count.
			case GiftNet.MYGIFTPACKSDETAIL: // 我的礼包刷新成功
				if (!CheckHelper.listIsEmpty(mMyGifts)) {
					mMyGifts.clear();
				}
				if (!CheckHelper.listIsEmpty(mMyGiftsOver)) {
					mMyGiftsOver.clear();
				}
				mGiftNet.parseMyReceivedGift((String) msg.obj, expiredGiftCount);
				break;
			case GiftNet.PRAISE_JSON_OK_ONE:// 网络集合成功
				// Recorded so that an ad result arriving later replays this message with
				// giftListMap.
				mGiftWhat = GiftNet.PRAISE_JSON_OK_ONE;
				IwyProgress.getInstance().dismissProgress();
				// 重新加载有了礼包，之前的空页面不再显示
				findViewById(R.id.empty_view).setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				Map<String, List<GiftPackList>> info = (Map<String, List<GiftPackList>>) msg.obj;
				giftListMap = info;
				// A non-empty map must hold both "gamegift" and "overgamegift", because both lists
				// are sized right away.
				if (giftListMap.size() > 0) {
					// 游戏礼包
					mMyGifts = giftListMap.get("gamegift");
					mMyGiftsOver = giftListMap.get("overgamegift");
					if (mMyGifts.size() <= 0) {// 没有已领取的游戏礼包时展示广告
						// Until message 24 is handled hashMap is null and this branch is skipped;
						// 24 then runs this message again. The map must also contain "status".
						if (hashMap != null && hashMap.get("status").equals("ok")) {
							@SuppressWarnings("unchecked")
							List<AdvertiseEntity> list = (List<AdvertiseEntity>) hashMap.get("list");
							if (list.size() > 0) {
								mText.setText("看看这些游戏的礼包吧～么么哒～");
								mHeadView.setVisibility(View.VISIBLE);
								AdvertiseAdapter adapter = new AdvertiseAdapter(mContext, list);
								adapter.isShowCout(false);
								mMyGiftAdGd.setAdapter(adapter);
							}
						}
					}
					// The adapter is rebuilt even when no gift is listed, so the header and footer
					// stay attached to the list.
					mHotGiftAdapter = new OverGiftAdapter(mContext, mMyGifts);
					mHotGiftAdapter.setFlag(0);
					mHotGiftAdapter.setShowMore(true);
					mStickyList.setAdapter(mHotGiftAdapter);


					// The expired button shows when the count is positive or the map holds at
					// least one expired pack.
					if (expiredGiftCount > 0||mMyGiftsOver.size()>0) {// 有过期的礼包显示过期的礼包按钮
						mFootView.setVisibility(View.VISIBLE);
					}
					// When gifts are listed, the ad header is hidden completely.
					if (mMyGifts.size() > 0) {
						mText.setVisibility(View.GONE);
						mMyGiftAdGd.setVisibility(View.GONE);
						mHeadView.setVisibility(View.GONE);
					}
				} else {
					// With an empty map, the list only gets an adapter when ads loaded with status
					// "ok" and at least one entry.
					if (hashMap != null && hashMap.get("status").equals("ok")) {
						@SuppressWarnings("unchecked")
						List<AdvertiseEntity> list = (List<AdvertiseEntity>) hashMap.get("list");
						if (list.size() > 0) {
							mText.setText("人生就要有一个说领就领的礼包！");
							mHeadView.setVisibility(View.VISIBLE);
							AdvertiseAdapter adapter = new AdvertiseAdapter(mContext, list);
							adapter.isShowCout(false);
							mMyGiftAdGd.setAdapter(adapter);
							mHotGiftAdapter = new OverGiftAdapter(mContext, mMyGifts);
							mHotGiftAdapter.setFlag(0);
							mHotGiftAdapter.setShowMore(true);
							mStickyList.setAdapter(mHotGiftAdapter);
							mFootView.setVisibility(View.GONE);
						}
					}
				}
				// This runs after both branches, so a positive count shows the footer again even
				// where the empty-map branch hid it.
				if (expiredGiftCount > 0) {// 有过期的礼包显示过期的礼包按钮
					mFootView.setVisibility(View.VISIBLE);
				}
				break;
			case AdvertiseNet.GAMEAD: // 服务器返回的游戏广告信息
				String p = (String) msg.obj;
				// Stores the parsed ads; a gift result (23 or 30) already handled runs again so
				// they are shown.
				hashMap = AdvertiseNet.parseAdvertise("14", p);
				if (mGiftWhat != 0) {
					obtainMessage(mGiftWhat, giftListMap).sendToTarget();
				}
				break;
			// Hides the list and mEmptylay, shows mEmptyNetlay and stops the progress dialog;
			// hashMap and the lists are left as they are.
			case 14:
				IwyProgress.getInstance().dismissProgress();
				mEmptyNetlay.setVisibility(View.VISIBLE);
				mEmptylay.setVisibility(View.GONE);
				mStickyList.setVisibility(View.GONE);
				break;
			case 30:
				// mMyGifts is not replaced here, so it keeps whatever the last parse or map left,
				// and checkEmpty decides from that.
				mGiftWhat = 30;
				IwyProgress.getInstance().dismissProgress();
				if (hashMap != null && hashMap.get("status").equals("ok")) {
					@SuppressWarnings("unchecked")
					List<AdvertiseEntity> list = (List<AdvertiseEntity>) hashMap.get("list");
					if (list.size() > 0) {
						mText.setText("人生就要有一个说领就领的礼包！");
						mHeadView.setVisibility(View.VISIBLE);
						AdvertiseAdapter adapter = new AdvertiseAdapter(mContext, list);
						adapter.isShowCout(false);
						mMyGiftAdGd.setAdapter(adapter);
						mHotGiftAdapter = new OverGiftAdapter(mContext, mMyGifts);
						mHotGiftAdapter.setFlag(0);
						mHotGiftAdapter.setShowMore(true);
						mStickyList.setAdapter(mHotGiftAdapter);
						mFootView.setVisibility(View.GONE);
					}
				}
				checkEmpty();
				break;
			}
		};
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_over_button: // 过期礼包
			// Hands the current expired list to the expired gifts page; before the first gift
			// result it is the initial empty list.
			PageEnter.getInstance().toOverGiftActivity(mContext, 0, null, mMyGiftsOver);
			break;
		default:
			break;
		}
	}

	private void requestNet() {
		if (mGiftNet == null)
			mGiftNet = new GiftNet(mHotGiftHandler, mContext);
		// Every call asks for page "1" of the detail operation and also fetches the ads again.
		mGiftNet.requstGifInfo(mOperation, null, GiftNet.MYGIFTPACKSDETAIL, "1");
		AdvertiseNet.getGameAd(mContext, mHotGiftHandler, "14", "1", "1");
	}

	/**
	 * Shows the empty view only when no received gift is listed. It is called only from message 30.
	 */
	private void checkEmpty() {
		// The empty view found here is hidden again by message 23 when a later reload returns
		// gifts.
		if (mMyGifts.isEmpty()) {

			CharBtnEmptyView emptyView = (CharBtnEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_gift);
			emptyView.setBtnText("去看看");
			emptyView.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toGameActivity(context, 1000002);
				}
			});
		}
	}

}
