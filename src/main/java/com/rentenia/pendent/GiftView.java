/*
 * Shows the gift list for the current game: it first fills the list from FGiftDBHelper, then
 * requests fresh data with FHttp.getGift and handles every reply on the main thread through
 * handler. A list reply is parsed into the shared giftList that the adapter renders, and the
 * screen switches between the list, an empty view with an apply button, and a tip view. Tapping a
 * row label claims the gift, opens a share dialog that claims it after sharing, or shows its use
 * popup. A successful claim marks the gift owned, moves it to the end and writes the list back.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftView extends FBaseView {
	/**
	 * Sent with every IwyDataStatistics event here and returned by getPageId.
	 */
	private static final String PAGE_ID = "120";
	private ListView giftListView = null;
	/**
	 * Handed to the adapter after the cache load below, then only cleared and refilled in place;
	 * reassigning it later would leave the adapter on the old list.
	 */
	private ArrayList<Gift> giftList = new ArrayList<Gift>();
	private GiftAdapter adapter = null;
	private RelativeLayout emptyView = null;
	private TextView emptyGiftTipTextView = null;
	private TextView applyGiftTextView = null;
	private FTipView tipView = null;
	
	public GiftView(Context context) {
		super(context);
		init();
	}

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Views and the adapter must exist before initData starts the request whose reply updates
	 * them.
	 */
	private void init() {
		initViews();
		initData();
		initListeners();
	}
	
	private void initViews() {
		FShareContent.getInstance().initShareContent();
		LayoutInflater.from(context).inflate(R.layout.f_gift_view, this);
		giftListView = (ListView) findViewById(R.id.f_gift_listview);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);
		emptyGiftTipTextView = (TextView) emptyView.findViewById(R.id.empty_gift_tip_textview);
		applyGiftTextView = (TextView) emptyView.findViewById(R.id.apply_gift_textview);
		tipView = (FTipView) findViewById(R.id.f_tip_view);
		// Cached gifts show at once, before the network reply arrives.
		giftList = FGiftDBHelper.query();
		adapter = new GiftAdapter(context, giftList);
		adapter.setReceiveGiftListener(receiveGiftListener);
		giftListView.setAdapter(adapter);
	}
	
	private void initData() {
		String gameId = FGameInfo.getGameId();
		// The reply arrives through handler; refreshView calls this again.
		FHttp.getGift(gameId, handler);
	}
	
	private void initListeners() {
		applyGiftTextView.setOnClickListener(onClickListener);
	}
	
	/**
	 * Bound to the main looper, so every branch may touch views.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Parsing replaces giftList's contents; the visible view, the cache write and the
			// giftEmpty pref then follow from whether the list ended up empty.
			case 68:
				String giftJson = String.valueOf(msg.obj);
				System.err.println(giftJson);
				parseGift(giftJson);
				adapter.notifyDataSetChanged();
				
				if (giftList.isEmpty()) {
					giftListView.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					
					// When FGiftApplyDBHeplper.checkApply returns true, the empty view shows the
					// applied text and a disabled button.
					if (FGiftApplyDBHeplper.checkApply()) {
						chgGiftApplyDisplay();
					}
					
					PrefUtil.instance().setBooleanPref("giftEmpty", true);
				}else {
					emptyView.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
					giftListView.setVisibility(View.VISIBLE);
					
					FGiftDBHelper.insert(giftList);
					
					PrefUtil.instance().setBooleanPref("giftEmpty", false);
				}

				break;
			// Reply to the apply request sent from the empty view's button.
			case 69:
				String applyResult = String.valueOf(msg.obj);
				System.err.println(applyResult);
				parseApplyGift(applyResult);
				break;
				
			// The claim reply comes wrapped in FResult with the tapped gift in obj1; a non-null
			// token means the claim succeeded.
			case 74:
				FResult fResult = (FResult) msg.obj;
				String result = fResult.getResult();
				String token = parseReceiveGift(result);
				if (token != null) {
					Gift gift = (Gift) fResult.getObj1();
					String assign = gift.getAssign();
					// Removing and appending keeps owned gifts at the end, the same order
					// parseGift builds; removal matches through Gift.equals.
					giftList.remove(gift);
					gift.setStatus("3");
					gift.setToken(token);
					
					int index = giftList.size();
					giftList.add(index, gift);
					
					// The owned count sets every unowned gift's status as in parseGift: owning
					// exactly one means the rest need sharing ("2"), otherwise they are directly
					// claimable ("1"). For example, a first claim takes the count from 0 to 1 and
					// turns every unowned gift to "2".
					++myGiftSize;
					if (myGiftSize == 1) {
						int size = giftList.size();
						for (int i = 0; i < size; ++i) {
							Gift g = giftList.get(i);
							if (!g.getStatus().equals("3")) {
								g.setStatus("2");
							}
						}
					}else {
						int size = giftList.size();
						for (int i = 0; i < size; ++i) {
							Gift g = giftList.get(i);
							
							if (!g.getStatus().equals("3")) {
								g.setStatus("1");
							}
						}
					}
					
					// Passes the updated statuses and token to FGiftDBHelper.insert, the same call
					// used after a list reply.
					FGiftDBHelper.insert(giftList);
					
					FGiftUsePopView fGiftUsePopView = new FGiftUsePopView(context);
					fGiftUsePopView.show(assign);
				}
				
				// Runs whether or not the claim succeeded.
				adapter.notifyDataSetChanged();
				break;
				
			// No payload is read; the tip replaces the list only when there are no gifts to show.
			case 67:
				if (giftList.isEmpty()) {
					giftListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText("坑爹的网络把礼包吃掉了！\n请检查您的网络连接╭(╯^╰)╮");
				}else {
					tipView.setVisibility(View.GONE);
					giftListView.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};
	
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apply_gift_textview:
				FHttp.applyGift(FGameInfo.getGameId(), handler);
				TalkingData.onEvent(context, "4_礼包", "我要礼包", "");
				break;

			default:
				break;
			}
		}
	};
	
	View.OnClickListener receiveGiftListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The Gift that GiftAdapter set as the tag on both status labels.
			final Gift gift = (Gift) v.getTag();
			final String status = gift.getStatus();
			// The status must be a numeric string; codes match GiftAdapter's labels: 1 claim, 2
			// share then claim, 3 use.
			int flag = Integer.valueOf(status);
			switch (flag) {
			case 1:
				// 领取
				FHttp.receiveGift(gift, handler);
				// 统计
				TalkingData.onEvent(context, "4_礼包", "领取", "");
				IwyDataStatistics.onEvent(PAGE_ID, "1320");
				break;
				
			case 2:
				// 分享后领取
				final String title = gift.getTitle();
				PrefUtil.instance().setPref("giftTitle", title);
				
				FShowShareView shareView = new FShowShareView(context);
				shareView.show(new ShareView.ShareListener() {
					@Override
					public void onShared(int shareType) {
						// The claim is sent only when the share callback fires; its reply comes
						// back as message 74.
						FHttp.receiveGift(gift, handler);
					}
				});

				// 统计
				TalkingData.onEvent(context, "4_礼包", "分享(爱网游)", "");
				IwyDataStatistics.onEvent(PAGE_ID, "1320");
				break;
				
			case 3:
				// 使用
				String assign = gift.getAssign();
				assign = "复制激码成功！" + assign;
				FGiftUsePopView fGiftUsePopView = new FGiftUsePopView(context);
				fGiftUsePopView.show(assign);
				
				// 统计
				TalkingData.onEvent(context, "4_礼包", "使用", "");
				IwyDataStatistics.onEvent(PAGE_ID, "1319");
				break;

			default:
				break;
			}
			
		};
	};
	
	/**
	 * Only status "ok" changes anything: the button is disabled and setApply("0") is recorded.
	 * Malformed JSON is ignored without a message.
	 */
	private void parseApplyGift(String applyResultJson) {
		try {
			JSONObject jsonObject = new JSONObject(applyResultJson);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				// 更新显示
				chgGiftApplyDisplay();
				FGiftApplyDBHeplper.setApply("0");
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Switches the empty view to the after-apply text and disables the button so it cannot be sent
	 * again.
	 */
	private void chgGiftApplyDisplay() {
		String tipText = "小编已收到您的需求，敬请期待。\n礼包就在不远的将来";
		emptyGiftTipTextView.setText(tipText);
		applyGiftTextView.setBackgroundResource(R.drawable.f_alread_apply_gift);
		applyGiftTextView.setEnabled(false);
	}
	
	/**
	 * Count of gifts the user owns, set from each list reply and raised after each successful
	 * claim; it decides whether unowned gifts get status "1" or "2".
	 */
	int myGiftSize = 0;
	public void parseGift(String giftJson) {
		try {
			// 检查JSON合法性
			boolean isJson = FUtil.isJSonFormat(giftJson);
			if (isJson) {
				JSONObject jsonObject = new JSONObject(giftJson);
				String isOk = jsonObject.getString("status");
				
				if ("ok".equals(isOk)) {
					ArrayList<Gift> myGiftList = new ArrayList<Gift>();
					if (!jsonObject.isNull("myGiftList")) {
						JSONArray myGiftArray = jsonObject.getJSONArray("myGiftList");
						// This local hides the field only inside this block; the status choice
						// further down reads the field set just below.
						int myGiftSize = myGiftArray.length();
						for (int i = 0; i < myGiftSize; ++i) {
							JSONObject myGiftObj = myGiftArray.getJSONObject(i);
							String gift_id = myGiftObj.getString("gift_id");
							Gift gift = new Gift();
							gift.setGiftId(gift_id);
							myGiftList.add(gift);
						}
					}
					
					this.myGiftSize = myGiftList.size();
					
					ArrayList<Gift> newList = new ArrayList<Gift>();
					JSONArray jsonArray = jsonObject.getJSONArray("giftList");
					int size = jsonArray.length();
					for (int i = 0; i < size; ++i) {
						JSONObject giftObj = jsonArray.getJSONObject(i);
						String gift_id = giftObj.getString("gift_id");
						String title = giftObj.getString("title");
						String content = giftObj.getString("content");
						String exp_date = giftObj.getString("exp_date");
						String game_id = giftObj.getString("game_id");
						String unreceive = giftObj.getString("unreceive");
						String assign = giftObj.getString("assign");
						String atime_start = giftObj.getString("atime_start");
						String atime_end = giftObj.getString("atime_end");
						String status = giftObj.getString("status");
						
						// 判断礼包是否有效
						String isValid = "0"; // 0:无效,1:有效
						// A gift is kept only when its status is "1", stock is above zero, and the
						// current time in seconds is after atime_start and, unless atime_end is 0,
						// before atime_end. For example, with start 100 and end 200, time 150 is
						// kept and 250 is dropped. A non-numeric number here throws, and the catch
						// below abandons the whole reply.
						int leftNum = Integer.valueOf(unreceive);
						if ("1".equals(status) && (leftNum > 0)) {
							long currentTime = System.currentTimeMillis() / 1000;
							long startTime = Long.valueOf(atime_start);
							if ("0".equals(atime_end) && (currentTime > startTime)) {
								isValid = "1";
							}else {
								long endTime = Long.valueOf(atime_end);
								if ((currentTime > startTime && currentTime < endTime) || (currentTime > startTime && endTime == 0)) {
									isValid = "1";
								}
							}
						}
						
						if ("1".equals(isValid)) {
							Gift gift = new Gift();
							gift.setGiftId(gift_id);
							gift.setTitle(title);
							gift.setContent(content);
							gift.setExpDate(exp_date);
							gift.setGameId(game_id);
							gift.setUnreceive(unreceive);
							gift.setAssign(assign);
							gift.setTimeStart(atime_start);
							gift.setTimeEnd(atime_end);
							
							// 判断我的礼包
							if (myGiftList.contains(gift)) {
								gift.setStatus("3");
								// 激活码只在领取时返回，沿用列表里已有的
								int cached = giftList.indexOf(gift);
								if (cached >= 0) {
									gift.setToken(giftList.get(cached).getToken());
								}
							}else {
								// Reads the field set above, not the block-scoped local.
								if (myGiftSize == 1) {
									gift.setStatus("2");
								}else {
									gift.setStatus("1");
								}
							}
							
							// Owned gifts are appended and others inserted at the front, so owned
							// ones sit last. The list is rebuilt from this reply and replaces the
							// cached one.
							if (!newList.contains(gift)) {
								// 将我的礼包放到列表最后面
								int currentSize = newList.size();
								if (gift.getStatus().equals("3")) {
									newList.add(currentSize, gift);
								}else {
									newList.add(0, gift);
								}
							}
						}
					}
					// Refilled in place rather than reassigned, because the adapter holds this
					// same list.
					giftList.clear();
					giftList.addAll(newList);
				}
			}
		} catch (Exception e) {
			// Any parse error stops the loop and leaves the list as it was.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the token only when status and action are both "ok". Any other action shows the
	 * server's msg, an exception shows a generic failure toast, and any other status returns null
	 * without a message.
	 */
	private String parseReceiveGift(String json) {
		String token = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				String action = jsonObject.getString("action");
				if ("ok".equals(action)) {
					// 领取成功
					token = jsonObject.getString("token");
				}else {
					String msg = jsonObject.getString("msg");
					FToast.makeText(context, msg);
				}
			}
			
		} catch (Exception e) {
			FToast.makeText(context, "领取失败，请稍后重试");
		}
		return token;
	}
	
	public static String getPageId() {
		return PAGE_ID;
	}
	
	@Override
	public void refreshView() {
		initData();
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Page start here pairs with the page end sent on detach.
		super.onAttachedToWindow();
		TalkingData.onPageStart(context, "6_礼包列表页");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(context, "6_礼包列表页");
	}	
}
