/*
 * Shows one game's gift bags in a sticky-header list, topped by a header view whose ViewFlipper
 * rotates recent gift-claim records. onCreate sends two requests whose replies arrive as Handler
 * messages: the game's gift list reply triggers a request for the player's own gifts, and only
 * that second reply classifies the gifts and attaches the adapter. The records reply fills the
 * flipper and starts a Timer whose task posts a roll message every 3 seconds, which the handler
 * applies to the flipper; onDestroy cancels the timer. Row clicks open gift details and header
 * clicks scroll to the start of that section.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYHttpAction;
import com.BranoLia.android.quaranex.chat.IWYJsonParser;
import com.BranoLia.android.quaranex.gameroom.IWYGameGiftBag;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.util.IWYWhats;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 领取礼包页面
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class IWYReceiveGiftBagActivity extends Activity implements
		AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener {

	private Context context = null;

	private TextView leftTitleTextView = null;
	private TextView centerTitleTextView = null;
	private TextView rightTitleTextView = null;
	// 暂无礼包
	private TextView emptyTextView = null;
	private ViewFlipper viewFlipper = null;
	private View mView;

	// 游戏ID
	private String gameId = null;
	// 游戏名称
	private String gameName = null;

	// Holds every gift of the game; initGiftBags reorders it in place, and both the adapter and
	// onItemClick index into it, so its final order is the displayed order.
	private ArrayList<IWYGameGiftBag> giftBags = new ArrayList<IWYGameGiftBag>();

	private ArrayList<IWYGameGiftBag> unReceivedGiftBags = new ArrayList<IWYGameGiftBag>();

	private ArrayList<IWYGameGiftBag> receivedGiftBags = new ArrayList<IWYGameGiftBag>();

	private ArrayList<IWYGameGiftBag> expireGiftBags = new ArrayList<IWYGameGiftBag>();

	private StickyListHeadersListView stickyList = null;

	private IWYGiftBagAdapter giftBagAdapter = null;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_title_textview:
				IWYReceiveGiftBagActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	// Created while the activity is built on the main thread, so messages posted from the Timer
	// thread are handled on the main thread, where views may be changed.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IWYWhats.GET_GAMES_GAME_GIFT_BAGS:
				// 获取游戏礼包的结果消息码
				String giftJson = String.valueOf(msg.obj);
				ArrayList<IWYGameGiftBag> gameGiftBags = IWYJsonParser
						.parseGameGiftBag(giftJson);
				// The player's gift request is chained here so classification always runs after
				// the full game list has arrived.
				giftBags.addAll(gameGiftBags);
				// 获取玩家领取的游戏礼包
				IWYHttpAction.getMyGiftBag(gameId, handler);
				break;
			case IWYWhats.GET_MY_GAME_GIFT_BAGS:
				// 玩家领取游戏礼包的结果消息码
				String myGiftJson = String.valueOf(msg.obj);
				ArrayList<IWYGameGiftBag> myGiftBags = IWYJsonParser
						.parseMyGameGiftBag(myGiftJson);
				// Classification must run before the adapter is built because it reorders giftBags
				// and sets each gift's type.
				initGiftBags(myGiftBags);
				giftBagAdapter = new IWYGiftBagAdapter(context, giftBags);
				stickyList.setEmptyView(emptyTextView);
				stickyList.setAdapter(giftBagAdapter);
				giftBagAdapter.notifyDataSetChanged();
				break;
			case IWYWhats.GET_GIFT_RECORDS:
				// 获取礼包记录的结果消息码
				String giftRecordJson = String.valueOf(msg.obj);
				ArrayList<IWYGiftRecord> giftRecords = IWYJsonParser
						.parseGiftRecords(giftRecordJson);
				initViewFlipper(giftRecords);
				break;
			case IWYWhats.ROLL_SHOW_GIFT_RECORDS:
				// 轮播礼包记录
				if (viewFlipper.getChildCount() - 1 > 0) {
					int displayViewIndex = rollNum
							% viewFlipper.getChildCount();
					viewFlipper.setDisplayedChild(displayViewIndex);
					rollNum++;
				}
				break;
			}
		}
	};

	Timer timer = null;
	GiftTimeTask task = null;
	// Tick counter read and incremented only inside handleMessage.
	int rollNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwy_receive_giftbag_view);

		context = this;
		initIntent();
		initViews();
		initListeners();

		// 获取游戏礼包
		IWYHttpAction.getGameGiftBag(gameId, handler);
		// 获取礼包记录
		IWYHttpAction.getGiftRecord(gameId, handler);
	}

	private void initIntent() {
		Intent intent = getIntent();
		gameId = intent.getStringExtra("gameId");
		gameName = intent.getStringExtra("gameName");
	}

	private void initViews() {

		leftTitleTextView = (TextView) findViewById(R.id.left_title_textview);
		leftTitleTextView.setBackgroundResource(R.drawable.back_sel);
		centerTitleTextView = (TextView) findViewById(R.id.center_title_textview);
		centerTitleTextView.setText("《" + gameName + "》礼包中心");
		rightTitleTextView = (TextView) findViewById(R.id.right_title_textview);
		rightTitleTextView.setBackgroundResource(R.drawable.common_right_selecter);
		rightTitleTextView.setVisibility(View.GONE);

		emptyTextView = (TextView) findViewById(R.id.empty_textview);

		// The flipper lives in a separately inflated view that becomes the list's header, so it
		// scrolls with the list and takes list position 0.
		mView = View.inflate(context, R.layout.iwy_receive_giftbag_viewflipper,
				null);
		viewFlipper = (ViewFlipper) mView.findViewById(R.id.viewflipper);

		Animation animIn = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		Animation animOut = AnimationUtils.loadAnimation(context,
				R.anim.push_left_out);
		animIn.setDuration(500);
		animOut.setDuration(500);

		viewFlipper.setInAnimation(animIn);
		viewFlipper.setOutAnimation(animOut);

		stickyList = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		// The header is added here, before the adapter is set later in the handler.
		stickyList.addHeaderView(mView);
		stickyList.setOnItemClickListener(this);
		stickyList.setOnHeaderClickListener(this);
	}

	private void initListeners() {
		leftTitleTextView.setOnClickListener(onClickListener);
		rightTitleTextView.setOnClickListener(onClickListener);
	}

	/**
	 * 未领取、已领取、过期的礼包分类
	 * 
	 * @param myGiftBags
	 */
	private void initGiftBags(ArrayList<IWYGameGiftBag> myGiftBags) {
		// With no claimed gifts, each gift is compared with the first gift's server time. Example:
		// server time 1000, end times 900 and 1200: the 1200 gift gets "aa" and is listed first,
		// the 900 gift gets "cc" after it. Integer.valueOf throws NumberFormatException for a
		// non-numeric time.
		if (myGiftBags.isEmpty()) {
			if (!giftBags.isEmpty()) {
				// 服务器当前时间
				String currentServerTime = giftBags.get(0).getCurrentServerTime();
				int serverTime = Integer.valueOf(currentServerTime);
				for (int i = 0, l = giftBags.size(); i < l; i++) {
					IWYGameGiftBag giftBag = giftBags.get(i);
					String giftEndTime = giftBag.getEndTime();
					int endTime = Integer.valueOf(giftEndTime);
					if (endTime >= serverTime) {
						giftBag.setGiftType("aa");
						unReceivedGiftBags.add(giftBag);
					} else {
						giftBag.setGiftType("cc");
						expireGiftBags.add(giftBag);
					}
				}
				giftBags.clear();
				giftBags.addAll(unReceivedGiftBags);
				giftBags.addAll(expireGiftBags);
			}
		} else {
			if (!giftBags.isEmpty()) {
				StringBuilder builder = new StringBuilder(",");
				for (int i = 0, sizeCi = myGiftBags.size(); i < sizeCi; i++) {
					IWYGameGiftBag myGiftBag = myGiftBags.get(i);
					builder.append(myGiftBag.getGiftId()).append(",");
				}
				// This is a comma-joined id string, for example ",12,34,", and each id is matched
				// with its surrounding commas using String.contains.
				String myGiftIds = builder.toString();
				for (int i = 0, sizeCi = giftBags.size(); i < sizeCi; i++) {
					IWYGameGiftBag giftBag = giftBags.get(i);
					String giftId = giftBag.getGiftId();
					// The leading comma lets the first id match too, and requiring commas on both
					// sides keeps id 2 from matching inside ",12,".
					if (myGiftIds.contains("," + giftId + ",")) {
						giftBag.setGiftType("bb");
						receivedGiftBags.add(giftBag);
					} else {
						giftBag.setGiftType("aa");
						unReceivedGiftBags.add(giftBag);
					}
				}
				// When every gift was claimed, only claimed gifts remain; expiry is checked only
				// for unclaimed gifts, so a claimed gift stays "bb" even after its end time.
				if (unReceivedGiftBags.isEmpty()) {
					giftBags.clear();
					giftBags.addAll(receivedGiftBags);
				} else {
					ArrayList<IWYGameGiftBag> tempList = new ArrayList<IWYGameGiftBag>();
					// 服务器当前时间
					String currentServerTime = unReceivedGiftBags.get(0)
							.getCurrentServerTime();
					int serverTime = Integer.valueOf(currentServerTime);
					for (int i = 0, sizeCi = unReceivedGiftBags.size(); i < sizeCi; i++) {
						IWYGameGiftBag giftBag = unReceivedGiftBags.get(i);
						String giftEndTime = giftBag.getEndTime();
						int endTime = Integer.valueOf(giftEndTime);
						if (endTime >= serverTime) {
							giftBag.setGiftType("aa");
							tempList.add(giftBag);
						} else {
							giftBag.setGiftType("cc");
							expireGiftBags.add(giftBag);
						}
					}
					// Final order is valid unclaimed ("aa"), claimed ("bb"), expired unclaimed
					// ("cc"). Example: claimed ids {12}; gifts 12, 34 ending 1200 and 56 ending
					// 900; server time 1000 gives 34, 12, 56.
					giftBags.clear();
					giftBags.addAll(tempList);
					giftBags.addAll(receivedGiftBags);
					giftBags.addAll(expireGiftBags);
				}
			}
		}

	}

	private void initViewFlipper(ArrayList<IWYGiftRecord> giftRecords) {
		if (!giftRecords.isEmpty()) {
			for (int i = 0, size = giftRecords.size(); i < size; i++) {
				IWYGiftRecord giftRecord = giftRecords.get(i);
				String playerName = giftRecord.getName();
				String giftName = giftRecord.getTitle();
				// Records with an empty title are skipped, so the flipper may hold fewer views
				// than there are records; the timer starts only if at least one view was added.
				if (!CheckHelper.isNullOrEmpty(giftName)) {
					IWYGiftRecordView view = new IWYGiftRecordView(context);
					view.setPlayerName(playerName);
					view.setGiftName(giftName);
					view.setGiftRecord(giftRecord);
					viewFlipper.addView(view);
				}
			}
			if (viewFlipper.getChildCount() > 0) {
				viewFlipper.setDisplayedChild(0);
				startShowGiftRecords();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the flipper header, so list positions are shifted down by one to index
		// giftBags, and taps on the header are ignored.
		if (!giftBags.isEmpty() && position > 0) {
			position = position - 1;
			IWYGameGiftBag gameGiftBag = giftBags.get(position);
			GiftDto giftDto = new GiftDto();
			giftDto.gameId = gameGiftBag.getGameId();
			giftDto.giftId = gameGiftBag.getGiftId();
			GiftCenterHelper.gotoGiftDetail(context, giftDto);
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		// smoothScrollToPositionFromTop needs API 11, so older devices do not scroll. Adding the
		// header view count turns the adapter's section start into a list position.
		if (Build.VERSION.SDK_INT >= 11) {
			stickyList.smoothScrollToPositionFromTop(
					giftBagAdapter.getSectionStart(itemPosition)
							+ stickyList.getHeaderViewsCount(),
					-stickyList.getPaddingTop());
		}
	}

	private void startShowGiftRecords() {
		timer = new Timer();
		task = new GiftTimeTask();
		// First run after 100 ms, then every 3000 ms, on the Timer's own thread.
		timer.schedule(task, 100, 3000);
	}

	// Cancels and nulls both task and timer, so a second call does nothing and no more roll
	// messages are posted after onDestroy.
	private void destroyTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		destroyTimer();
		super.onDestroy();
	}

	// Only posts a message; the flipper change happens in handleMessage, because the Timer thread
	// must not touch views.
	private class GiftTimeTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(IWYWhats.ROLL_SHOW_GIFT_RECORDS);
		}
	}

}
