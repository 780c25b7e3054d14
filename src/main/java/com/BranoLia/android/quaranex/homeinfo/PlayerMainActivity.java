/*
 * Shows a pageable list of players for one target, with a sex filter and pull-to-refresh in both
 * directions. Each request goes through PlayerMainNet, and its reply returns to MyHandler, which
 * parses it and then replaces or extends mDataList. mDataList is the same list object the adapter
 * displays, so after notifyDataSetChanged the adapter shows exactly what the handler left in it.
 * Three fields carry state between requests: mSex, mMinId and isUpOrDown. Filter taps reset the
 * paging, while pull gestures keep the current filter.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PlayerMainActivity extends BaseActivity {

	/**
	 * Filled from intent extras in initData. mTargetId is sent with every request and is also
	 * reused as the gift id when the empty view's button opens gift details.
	 */
	private String mTitle, mTargetId, mHomeType,mGameId;
	private BtnListener mBtnListener;
	/**
	 * Slot 0 is "all", slot 1 is male and slot 2 is female. This order must match mIconNormal,
	 * mIconSel and the indexes passed to closePopWin.
	 */
	private LinearLayout[] mPopMenu = new LinearLayout[3];
	private ImageView[] mFlagView = new ImageView[3];
	private ImageView[] mIconView = new ImageView[3];
	private TextView[] mTitleTv = new TextView[3];
	private PopupWindow mPopupWindow;
	private int[] mIconNormal = new int[] { R.drawable.icon_all,
			R.drawable.icon_male, R.drawable.icon_female };
	private int[] mIconSel = new int[] { R.drawable.icon_all_sel,
			R.drawable.icon_male_sel, R.drawable.icon_female_sel };
	// "-1" = all, "0" = male, "1" = female
	private String mSex = "-1";
	// "1" = newer entries, "2" = older entries
	private String mType = "1";
	/**
	 * Paging cursor: the id of the last loaded item, or "0" to start from the beginning. The
	 * handler updates it after each non-empty reply, and each filter change resets it.
	 */
	private String mMinId = "0";
	
	private PlayerMainNet mPlayerMainNet;
	private PullToRefreshListView mPlayerLv;
	private PlayerMainAdapter mPlayerMainAdapte;
	/**
	 * setDataList hands the adapter this same reference, so clearing or appending here changes
	 * what the adapter shows once it is notified.
	 */
	private List<PlayerMainDto> mDataList = new ArrayList<PlayerMainDto>();
	private Handler mHandler;
	/**
	 * True means the next reply replaces mDataList; false means the reply is appended to it.
	 */
	private boolean isUpOrDown = true;
	private View mEmptyView; 

	private RelativeLayout mEmptytipllay;

	private TextView mCreateTv;

	private TextView add_tip_tv;

	private TextView player_share_empty_tip_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_main);
		initData();
		initView();
	}

	/**
	 * Must run before initView, because initView reads mTitle and mHomeType and uses
	 * mPlayerMainNet. The first page is requested here with type "1" and cursor "0", and
	 * isUpOrDown is still true, so that reply replaces the list.
	 */
	private void initData() {
		mTitle = getIntent().getStringExtra("TITLE");
		mTargetId = getIntent().getStringExtra("TARGET_ID");
		mHomeType = getIntent().getStringExtra("HOME_TYPE");
		mGameId = getIntent().getStringExtra("GAME_ID");
		mHandler = new MyHandler(this);
		mPlayerMainNet = new PlayerMainNet(mHandler);
		mPlayerMainNet.getPlayer(mTargetId, mHomeType, mSex, mType, mMinId);
		mPlayerMainAdapte = new PlayerMainAdapter(this);
	}

	private void initView() {
		// Created before changeTitle and initPopWin, because both attach this listener to their
		// views.
		mBtnListener = new BtnListener();
		changeTitle();
		initPopWin();
		mPlayerLv = (PullToRefreshListView) findViewById(R.id.player_lv);
		// The "last updated" label is set once, using the time the screen was created.
		mPlayerLv.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL));
		mPlayerLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down re-requests with type "1" and the current cursor, and marks the reply
				// to replace the list.
				isUpOrDown = true;
				mPlayerMainNet.getPlayer(mTargetId, mHomeType,
						mSex, "1", mMinId);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests with type "2" and the cursor holding the last item's id, and
				// marks the reply to be appended.
				isUpOrDown = false;
				mPlayerMainNet.getPlayer(mTargetId, mHomeType,
						mSex, "2", mMinId);

			}
		});
		mPlayerLv.setAdapter(mPlayerMainAdapte);
		  mPlayerLv.getRefreshableView().setSelector(R.drawable.all_commom_selecter2);
		
		mPlayerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// position is offset by one for the pull-to-refresh header
				PlayerMainDto selItem = mDataList.get(location - 1);
				IWYEntrance.enterPersonalInfo(PlayerMainActivity.this, selItem.getUid());
			}
		});
		
		
		
		  // The empty-state view is always inflated, but it becomes the list's empty view only
		  // when mHomeType is "2". For any other home type an empty list shows nothing in its
		  // place.
		  mEmptyView = View.inflate(this, R.layout.player_share_empty, null);
			 mEmptytipllay = (RelativeLayout) mEmptyView.findViewById(R.id.empty_tip_llay);
			 mEmptytipllay.setVisibility(View.VISIBLE);

				mCreateTv =(TextView) mEmptyView.findViewById(R.id.create_textview);
			 
				add_tip_tv =(TextView) mEmptyView.findViewById(R.id.add_tip_tv);
				add_tip_tv.setVisibility(View.GONE);
		   player_share_empty_tip_tv = (TextView)mEmptyView.findViewById(R.id.player_share_empty_tip_tv);
		   if("2".equals(mHomeType))
		   {
						player_share_empty_tip_tv.setText("福利有限，先来先得哟~");
						mCreateTv.setText("立即领取");
						// This button goes to the create_textview case in BtnListener, which opens
						// gift details.
						mCreateTv.setOnClickListener(mBtnListener);
				
			    mPlayerLv.setEmptyView(mEmptyView);
		   }
		  
	}

	private CommonTitleView commonTitleView = null;

	/**
	 * Both title buttons share mBtnListener. The left one closes the screen, and the right one
	 * opens the filter popup under itself.
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) this
				.findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle(mTitle);
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setRightBtnBackgroundResource(R.drawable.filter_selector);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(mBtnListener);
		commonTitleView.setRightBtnOnClickListener(mBtnListener);
	}

	/**
	 * Builds a full-screen, focusable popup. A tap on its outer layout, player_popwin_llay, only
	 * dismisses it, while the three rows choose a filter. Each row's icon, flag and title views
	 * are stored in the arrays at that row's index.
	 */
	private void initPopWin() {
		View menuView = View.inflate(PlayerMainActivity.this,
				R.layout.player_main_popwin, null);
		mPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.show_popupwin_bg));
		LinearLayout all_llay = (LinearLayout) menuView
				.findViewById(R.id.all_llay);
		all_llay.setOnClickListener(mBtnListener);
		LinearLayout player_popwin_llay = (LinearLayout) menuView
				.findViewById(R.id.player_popwin_llay);
		player_popwin_llay.setOnClickListener(mBtnListener);
		mPopMenu[0] = all_llay;
		mFlagView[0] = (ImageView) menuView.findViewById(R.id.all_sel_flag_img);
		mIconView[0] = (ImageView) menuView.findViewById(R.id.all_sel_img);
		mTitleTv[0] = (TextView) menuView.findViewById(R.id.all_tv);

		LinearLayout male_llay = (LinearLayout) menuView
				.findViewById(R.id.male_llay);
		male_llay.setOnClickListener(mBtnListener);
		mPopMenu[1] = male_llay;
		mFlagView[1] = (ImageView) menuView.findViewById(R.id.male_flag_img);
		mIconView[1] = (ImageView) menuView.findViewById(R.id.male_img);
		mTitleTv[1] = (TextView) menuView.findViewById(R.id.male_tv);

		LinearLayout female_llay = (LinearLayout) menuView
				.findViewById(R.id.female_llay);
		female_llay.setOnClickListener(mBtnListener);
		mPopMenu[2] = female_llay;
		mFlagView[2] = (ImageView) menuView.findViewById(R.id.female_flag_img);
		mIconView[2] = (ImageView) menuView.findViewById(R.id.female_img);
		mTitleTv[2] = (TextView) menuView.findViewById(R.id.female_tv);
		menuView.setFocusable(true);
		menuView.setFocusableInTouchMode(true);
	}

	private void closePopWin(int index) {
		setSelBg(index);
		mPopupWindow.dismiss();
	}

	/**
	 * Highlights one row and resets the other two. For example, index 1 gives the male row its
	 * selected icon, a visible flag and the selected text color, while rows 0 and 2 get their
	 * normal icons, hidden flags and normal color.
	 */
	private void setSelBg(int index) {
		for (int i = 0; i < mPopMenu.length; i++) {
			if (i == index) {
				mIconView[i].setBackgroundResource(mIconSel[i]);
				mFlagView[i].setVisibility(View.VISIBLE);
				mTitleTv[i].setTextColor(getResources().getColor(
						R.color.common_menu_sel_color));
			} else {
				mIconView[i].setBackgroundResource(mIconNormal[i]);
				mFlagView[i].setVisibility(View.INVISIBLE);
				mTitleTv[i].setTextColor(getResources().getColor(
						R.color.common_menu_normal_color));
			}
		}
	}

	/**
	 * Handles every clickable view on the screen by its id: the title buttons, the popup's
	 * background and rows, and the empty view's button.
	 */
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				finish();
				break;
			case R.id.commom_right_textview:
				mPopupWindow.showAsDropDown(v);
				break;
			case R.id.player_popwin_llay:
				mPopupWindow.dismiss();
				break;
			// Every filter row does the same: highlight the row and close the popup, store the new
			// mSex, reset the cursor to "0" and request with type "1" so the reply replaces the
			// list. Later pulls reuse the stored mSex.
			case R.id.all_llay:
				closePopWin(0);
				isUpOrDown = true;
				mSex = "-1";
				mMinId = "0";
				mPlayerMainNet.getPlayer(mTargetId, mHomeType,
						mSex, "1", mMinId);
				break;
			case R.id.male_llay:
				closePopWin(1);
				isUpOrDown = true;
				mSex = "0";
				mMinId = "0";
				mPlayerMainNet.getPlayer(mTargetId, mHomeType,
						mSex, "1", mMinId);
				break;
			case R.id.female_llay:
				closePopWin(2);
				isUpOrDown = true;
				mSex = "1";
				mMinId = "0";
				mPlayerMainNet.getPlayer(mTargetId, mHomeType,
						mSex, "1", mMinId);
				break;
				
			case R.id.create_textview:
				
				// The gift is identified by mGameId and by mTargetId, which is used as the gift
				// id.
				GiftDto giftDto = new GiftDto();
				giftDto.gameId  = mGameId;
				giftDto.giftId  = mTargetId;
				giftDto.isShowMore = true;
				GiftCenterHelper.gotoGiftDetail(PlayerMainActivity.this, giftDto);
				break;
			}
		}
	}

	/**
	 * The class is static, so it holds no implicit reference to the activity. The SoftReference
	 * allows the activity to be reclaimed, and replies that arrive after that are dropped.
	 */
	static class MyHandler extends Handler {
		SoftReference<PlayerMainActivity> soft;

		public MyHandler(PlayerMainActivity playerMainActivity) {
			soft = new SoftReference<PlayerMainActivity>(playerMainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayerMainActivity temp = soft.get();
			if (temp == null) {
				return;
			}
			switch (msg.what) {
			case HandlerResult.GET_HOME_PLAYER:
				// Stops the refresh indicator before parsing, so it also stops when the reply is
				// empty or cannot be parsed.
				temp.mPlayerLv.onRefreshComplete();
				String ret = (String) msg.obj;
				List<PlayerMainDto> list = temp.mPlayerMainNet.parseJson(ret);
				// A replace-mode reply clears the list even if the new page is empty. An empty
				// append-mode reply leaves the list unchanged and shows the "all loaded" toast
				// instead.
				if (temp.isUpOrDown) {
					temp.mDataList.clear();
				}else if(Utils.listIsEmpty(list))
				{
					ToastHelper.makeText(temp, "已全部加载");
				}
				if (!Utils.listIsEmpty(list)) {
					temp.mDataList.addAll(list);
					int size = temp.mDataList.size();
					// For example, if 20 items are loaded and the last id is "57", the next pull
					// sends id "57".
					temp.mMinId = temp.mDataList.get(size - 1).getId();
				}
				temp.mPlayerMainAdapte.setDataList(temp.mDataList);
				temp.mPlayerMainAdapte.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	protected String getPageId() {
		return null;
	}

}
