/*
 * Shows the users who have claimed one game gift in a pull-to-refresh list, with a popup that
 * filters the list by sex. onCreate reads the stored login values and the intent extras, builds
 * the list and the popup's content, attaches the listeners, creates GiftUserNet with the handler
 * and requests the first page. Server results, the no-network signal and the filter choices all
 * arrive as Messages on the main-thread handler. Case 1 parses the response and merges it into
 * matesList, and each filter case resets offset, matesList and MATES_SEX before reloading. The
 * adapter displays matesList directly, so every change to it is followed by notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.seduce.EmptyView;
import com.rentenia.seduce.PlayMates;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.IWYWhats;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.NetStatus;

@SuppressLint("HandlerLeak")
public class GameGiftGotUserActivity extends BaseActivity implements OnRefreshListener2<ListView>{

	
	/**
	 * These are message codes that the filter rows post to the handler, and each one is handled by
	 * its own case in handleMessage.
	 */
	public static final int LOAD_ALL_GAME_FANS = 1001;
	public static final int LOAD_MALE_GAME_FANS = 1002;
	public static final int LOAD_FEMALE_GAME_FANS = 1003;
	
	/**
	 * The handler is passed in here, so request results come back as Messages to handleMessage and
	 * not as return values.
	 */
	private GiftUserNet mGiftUserNet;
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView currentGameMatesListView = null;
	/**
	 * The adapter reads this list directly; pages are appended to it, and its size becomes the
	 * offset for the next pull-up.
	 */
	private ArrayList<PlayMates> matesList = new ArrayList<>(); 
	private CommonAdapter gameMatesAdapter = null;
	//粉丝筛选
	private PopupWindow fansPopupWindow = null;
	/**
	 * The popup content is inflated only once, in initView, and the same view is reused each time
	 * a new PopupWindow is built around it.
	 */
	private View fansActionView = null;
	
	private RelativeLayout allLayout = null;
	private ImageView allFImageView = null;
	private ImageView allIconImageView = null;
	private TextView allTextView = null;
	
	private RelativeLayout maleLayout = null;
	private ImageView maleFImageView = null;
	private ImageView maleIconImageView = null;
	private TextView maleTextView = null;
	
	private RelativeLayout femaleLayout = null;
	private ImageView femaleFImageView = null;
	private ImageView femaleIconImageView = null;
	private TextView femaleTextView = null;
		
	private EmptyView emptyView = null;
	/**
	 * MATES_SEX is the filter value sent with every request. The handler compares it with != on
	 * references, so it must only ever be assigned one of these three fields and never an equal
	 * string built elsewhere.
	 */
	private String ALL_MATES = "3";
	private String MATES_SEX = ALL_MATES;
	private String MALE_MATES = "0";
	private String FEMALE_MATES = "1";
	
	private Context context = null;
	private String uid = null;
	private String token = null;
	private String mac = null;
	private String gameId = null;
	private String giftid = null;
	private String gameName = null;
	private String latitude = null;
	private String longtitude = null; 
	/**
	 * The offset is 0 for the first load, for pull-down and after a filter change; a pull-up sets
	 * it to matesList.size().
	 */
	private int offset = 0;
	
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initListeners attaches to views that initView creates, and
		// getCurrentGameMates uses mGiftUserNet, so the request must come last.
		setContentView(R.layout.current_game_mates_view);
		initBasicData();
		initView();
		initListeners();
		mGiftUserNet = new GiftUserNet(handler);
		getCurrentGameMates();
	}
	
	private void initBasicData(){
		context = this;
		uid = PrefUtil.getUid();
		token = PrefUtil.getToken();
		mac = PrefUtil.getMacAddr();
		// If the coordinates were never stored, both are read as the string "0".
		latitude = PrefUtil.instance().getPref("latitude", "0");
		longtitude = PrefUtil.instance().getPref("longtitude", "0");
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, and these values are passed straight
		// into the request and into the gift-detail DTO.
		gameId = intent.getStringExtra("gameId");
		giftid = intent.getStringExtra("giftid");
		gameName = intent.getStringExtra("gameName");
	}
	
	private void initView(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("已领玩家");
		commonTitleView.setRightBtnText("筛选");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEnvent("1046");
				showFansPopupWindow(v);
			}
		});
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.current_game_mates_pull_listview);
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				ChatHelper.getPullLabel(context));
		currentGameMatesListView = pullToRefreshListView.getRefreshableView();
		// The adapter is given matesList itself, so clearing or appending to the field changes
		// what is shown once notifyDataSetChanged runs.
		gameMatesAdapter = new CommonAdapter(context, matesList);
		currentGameMatesListView.setAdapter(gameMatesAdapter);
		currentGameMatesListView.setSelector(R.drawable.all_commom_selecter2);
		//筛选
		fansActionView = LayoutInflater.from(context).inflate(R.layout.game_fans_select_view, null);
		allLayout = (RelativeLayout) fansActionView.findViewById(R.id.search_all_layout);
		allFImageView = (ImageView) fansActionView.findViewById(R.id.all_f_imageview);
		allIconImageView = (ImageView) fansActionView.findViewById(R.id.all_icon_imageview);
		allTextView = (TextView) fansActionView.findViewById(R.id.search_all_textview);
		allTextView.getPaint().setFakeBoldText(true);
		
		maleLayout = (RelativeLayout) fansActionView.findViewById(R.id.search_male_layout);
		maleFImageView = (ImageView) fansActionView.findViewById(R.id.male_f_imageview);
		// The male and female check marks start hidden, and the all row is left as laid out, which
		// matches MATES_SEX starting at ALL_MATES.
		maleFImageView.setVisibility(View.INVISIBLE);
		maleIconImageView = (ImageView) fansActionView.findViewById(R.id.male_icon_imageview);
		maleTextView = (TextView) fansActionView.findViewById(R.id.search_male_textview);
		maleTextView.getPaint().setFakeBoldText(true);
		
		femaleLayout = (RelativeLayout) fansActionView.findViewById(R.id.search_female_layout);
		femaleFImageView = (ImageView) fansActionView.findViewById(R.id.female_f_imageview);
		femaleFImageView.setVisibility(View.INVISIBLE);
		femaleIconImageView = (ImageView) fansActionView.findViewById(R.id.female_icon_imageview);
		femaleTextView = (TextView) fansActionView.findViewById(R.id.search_female_textview);
		femaleTextView.getPaint().setFakeBoldText(true);
	}
	
	// filterType: 3 = all, 0 = male, 1 = female
	private void clickBackgroudChange(int filterType, MotionEvent event) {
		// The touched row is highlighted only on ACTION_DOWN, while the other two rows are reset
		// on every event. For example, touching the male row highlights it on DOWN and resets the
		// female and all rows; on UP the male branch does nothing, so its highlight stays as the
		// selection marker.
		switch (filterType) {
		case 3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				allFImageView.setVisibility(View.VISIBLE);
				allIconImageView.setBackgroundResource(R.drawable.icon_all_sel);
				allTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				allLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			maleFImageView.setVisibility(View.INVISIBLE);
			maleIconImageView.setBackgroundResource(R.drawable.icon_male);
			maleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			maleLayout.setBackgroundResource(R.color.transparent);
			
			femaleFImageView.setVisibility(View.INVISIBLE);
			femaleIconImageView.setBackgroundResource(R.drawable.icon_female);
			femaleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			femaleLayout.setBackgroundResource(R.color.transparent);
			break;

		case 0:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				maleFImageView.setVisibility(View.VISIBLE);
				maleIconImageView.setBackgroundResource(R.drawable.icon_male_sel);
				maleTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				maleLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			femaleFImageView.setVisibility(View.INVISIBLE);
			femaleIconImageView.setBackgroundResource(R.drawable.icon_female);
			femaleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			femaleLayout.setBackgroundResource(R.color.transparent);
			
			allFImageView.setVisibility(View.INVISIBLE);
			allIconImageView.setBackgroundResource(R.drawable.icon_all);
			allTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			allLayout.setBackgroundResource(R.color.transparent);
			break;

		case 1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				femaleFImageView.setVisibility(View.VISIBLE);
				femaleIconImageView.setBackgroundResource(R.drawable.icon_female_sel);
				femaleTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				femaleLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			maleFImageView.setVisibility(View.INVISIBLE);
			maleIconImageView.setBackgroundResource(R.drawable.icon_male);
			maleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			maleLayout.setBackgroundResource(R.color.transparent);
			
			allFImageView.setVisibility(View.INVISIBLE);
			allIconImageView.setBackgroundResource(R.drawable.icon_all);
			allTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			allLayout.setBackgroundResource(R.color.transparent);
			break;
		}
	}
	
	/**
	 * Each row has both a click listener and a touch listener. The touch listener returns false,
	 * so the click still fires after the highlight is drawn.
	 */
	private void initListeners(){
		currentGameMatesListView.setOnItemClickListener(itemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		allLayout.setOnClickListener(onClickListener);
		maleLayout.setOnClickListener(onClickListener);
		femaleLayout.setOnClickListener(onClickListener);
		allLayout.setOnTouchListener(onTouchListener);
		maleLayout.setOnTouchListener(onTouchListener);
		femaleLayout.setOnTouchListener(onTouchListener);
	}

	/**
	 * When the device is online, this shows the progress dialog and requests the page for
	 * MATES_SEX at the current offset; the handler's case 1 later dismisses the dialog and ends
	 * the refresh. When it is offline, it ends the refresh animation at once and posts
	 * NETWORK_EXCEPTION, which shows the empty view.
	 */
	private void getCurrentGameMates() {
		if (NetStatus.checkNetWorkStatus(context)) {
			IWYProgress.getInstance().showProgress(context, getString(R.string.wait_tip));
			mGiftUserNet
					.getGiftUser(giftid, gameId, MATES_SEX, "0", offset);
		} else {
			pullToRefreshListView.onRefreshComplete();
			handler.sendEmptyMessage(IWYWhats.NETWORK_EXCEPTION);
		}
	}
	
	/**
	 * The EmptyView is created the first time only, but its texts and listener are set again on
	 * every call. Its action button opens the gift detail for the same gameId and giftid with
	 * isShowMore set, and it is registered as the list's empty view.
	 */
	private void showEmptyView(int emptyViewTipType) {
		if (emptyView == null) {
			emptyView = new EmptyView(context);
		}
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setActionViewVisible(View.VISIBLE);
		emptyView.setActionText("立即领取");
		emptyView.setTipText("福利有限, 先到先得哟~");
		emptyView.setActionListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftDto giftDto = new GiftDto();
				giftDto.gameId = gameId;
				giftDto.giftId = giftid;
				giftDto.isShowMore = true;
				GiftCenterHelper.gotoGiftDetail(GameGiftGotUserActivity.this, giftDto);
			}
		});
		currentGameMatesListView.setEmptyView(emptyView);
	}
	
	/**
	 * This only hides the view; it stays registered as the list's empty view, and a later
	 * showEmptyView makes it visible again.
	 */
	private void closeEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * After getFansPopupWindow, fansPopupWindow is non-null, either the earlier window dismissed
	 * first or a new one, and it drops down under the tapped title button.
	 */
	private void showFansPopupWindow(View view) {
		getFansPopupWindow();
		fansPopupWindow.showAsDropDown(view);
	}
	
	/**
	 * The popup fills the parent in both directions and is focusable, which is the fourth
	 * argument. A touch handed to the content view's own listener closes it and returns false, so
	 * the event is not consumed.
	 */
	private void initFansPupupWindow() {
		fansPopupWindow = new PopupWindow(fansActionView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		fansPopupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		fansPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		fansActionView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeFansActionPopWindow();
				return false;
			}
		});
	}
	
	/**
	 * The field is set to null only when the window is actually showing. This makes the next
	 * showFansPopupWindow build a fresh PopupWindow around the same fansActionView.
	 */
	private void closeFansActionPopWindow() {
		if (fansPopupWindow != null && fansPopupWindow.isShowing()) {
			fansPopupWindow.dismiss();
			fansPopupWindow = null;
		}
	}
	
	private void getFansPopupWindow() {
		if (fansPopupWindow != null) {
			fansPopupWindow.dismiss();
		} else {
			initFansPupupWindow();
		}
	}

	/**
	 * Pulling down requests from offset 0. Pulling up requests the next page from the current list
	 * size. For example, with 20 users loaded, the request uses offset 20.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset = 0;
		getCurrentGameMates();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset uses the merged size, so rows that the handler dropped as duplicates do not
		// move the next page forward.
		offset = matesList.size();
		getCurrentGameMates();
	}

	/**
	 * Each row posts its message and then closes the popup. The message is handled later on the
	 * main looper, after the dismissal.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == allLayout) {
				handler.sendEmptyMessage(LOAD_ALL_GAME_FANS);
				closeFansActionPopWindow();
			} else if (v == maleLayout) {
				handler.sendEmptyMessage(LOAD_MALE_GAME_FANS);
				closeFansActionPopWindow();
			} else if (v == femaleLayout) {
				handler.sendEmptyMessage(LOAD_FEMALE_GAME_FANS);
				closeFansActionPopWindow();
			}
		}
	};

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == allLayout) {
				clickBackgroudChange(3, event);
			} else if (v == maleLayout) {
				clickBackgroudChange(0, event);
			} else if (v == femaleLayout) {
				clickBackgroudChange(1, event);
			}
			return false;
		}
	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(CommonUtil.checkLogin(context, 1)) {
				// List positions run one ahead of matesList indices, so position 1 maps to
				// matesList.get(0).
				PlayMates mates = matesList.get(position - 1);
				String matesUid = mates.getUid();
				IWYEntrance.enterPersonalInfo(context, matesUid);
				onEnvent("1048", "0");
			}
		}
	};

	/**
	 * The handler is bound to the main looper, so the view updates in handleMessage run on the UI
	 * thread whichever thread sends the message.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 treats msg.obj as the response text, and praseJson fills a fresh list from
			// it. Only entries that matesList does not already contain are appended, as judged by
			// PlayMates equality. For example, with 20 rows loaded, a page of 20 that repeats 2 of
			// them leaves 38 rows.
			case 1:
				IWYProgress.getInstance().dismissProgress();
				pullToRefreshListView.onRefreshComplete();
				String result = String.valueOf(msg.obj);
				List<PlayMates> mPlayList = new ArrayList<>();
				mGiftUserNet.praseJson(mPlayList, result);
				int size = mPlayList.size();
				for (int i = 0; i < size; i++) {
					PlayMates dto = mPlayList.get(i);
					if (!matesList.contains(dto)) {
						matesList.add(dto);
					}
				}
				gameMatesAdapter.notifyDataSetChanged();
				// The empty state is decided after the merge, so an empty page on pull-up keeps
				// the existing rows visible.
				if (matesList.isEmpty()) {
					GameGiftGotUserActivity.this.showEmptyView(1);
				} else {
					closeEmptyView();
				}
				break;
			// With no network the list is left as it is, and only the empty view is shown.
			case IWYWhats.NETWORK_EXCEPTION:
				// no network
				GameGiftGotUserActivity.this.showEmptyView(0);
				break;
			// A reload happens only if the filter really changes. Clearing the list and notifying
			// the adapter removes the old filter's rows from the screen at once.
			case LOAD_ALL_GAME_FANS:
				if (MATES_SEX != ALL_MATES) {
					offset = 0;
					matesList.clear();
					MATES_SEX = ALL_MATES;
					getCurrentGameMates();
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			case LOAD_MALE_GAME_FANS:
				if (MATES_SEX != MALE_MATES) {
					offset = 0;
					matesList.clear();
					MATES_SEX = MALE_MATES;
					getCurrentGameMates();
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			case LOAD_FEMALE_GAME_FANS:
				if (MATES_SEX != FEMALE_MATES) {
					offset = 0;
					matesList.clear();
					MATES_SEX = FEMALE_MATES;
					getCurrentGameMates();
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected String getPageId() {
		// No page id is reported for this screen.
		return null;
	}

}
