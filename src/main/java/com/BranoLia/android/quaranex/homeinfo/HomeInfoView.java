/*
 * Shows a pull-to-refresh list of home info items of one selected type, with a popup menu of six
 * categories for switching the type. HomeInfoNet requests pages and posts each response to the
 * main-thread handler as a GET_HOME message. The handler parses the result and either replaces the
 * list or appends to it, depending on isUpOrDown. isUpOrDown is set by the refresh callbacks and
 * by dismissPop just before each request. The menu click listener writes mSelectType before
 * calling dismissPop, which sends a new request with that type. Page start and end analytics are
 * reported on attach and detach.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.rentenia.guider.GuiderHelper;
import com.rentenia.frame.SlidingMenu;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @className HomeInfoView
 * @description 手游八卦主界面
 */
public class HomeInfoView extends RelativeLayout {

	/**
	 * Used to inflate layouts, load resources and report analytics; the left title button casts it
	 * to Activity, so it must be an Activity for that click to work.
	 */
	private Context mContext;

	private CommonTitleView commonTitleView = null;

	private PullToRefreshListView mHomeLv;
	private HomeInfoAdapter mHomeInfoAdapter;

	private View mEmptyView;

	private HomeInfoNet mHomeInfoNet;

	/**
	 * Category code sent with every request and passed to the adapter and parser; "5" also selects
	 * a different title and analytics page name.
	 */
	private String mSelectType = "0";

	/**
	 * Copy of mSelectType taken at attach, so the page end reported at detach matches the page
	 * start even if the user switched category in between.
	 */
	private String mStartedType;

	private RelativeLayout mEmptytipllay;

	private TextView add_tip_tv;

	private TextView mCreateTv;

	private TextView player_share_empty_tip_tv;

	/**
	 * Request mode for the newest items, paired with mMaxId; used for the first load, pull-down
	 * and category switches.
	 */
	private final String LAST = "1";

	/**
	 * Request mode for older items, paired with mMinId; used only by pull-up.
	 */
	private final String OLD = "2";

	private String mMaxId = "0";

	/**
	 * Id of the last item in mDataList, updated after each non-empty response, so the next pull-up
	 * asks for items older than it.
	 */
	private String mMinId = "0";

	private List<HomeInfoDto> mDataList = new ArrayList<HomeInfoDto>();

	private SlidingMenu.OnOpenListener mOnOpenListener;

	/**
	 * True when the next response should replace the list, false when it should be appended; it is
	 * read when the response arrives, not when the request was sent.
	 */
	private boolean isUpOrDown = true;

	/**
	 * Message code posted to the handler only to end the refresh animation when no request is
	 * made.
	 */
	private static final int NO_NEED_REFRESH = 0x00000100;

    /**
     * The six parallel menu arrays and mTitle, mIconNormal and mIconSel must all have this length
     * and the same order, because setSelBg and dismissPop index them by one position.
     */
    private final int MENU_COUNT = 6;

    private LinearLayout[] mPopMenu = new LinearLayout[MENU_COUNT];

    private ImageView[] mFlagView = new ImageView[MENU_COUNT];
    private ImageView[] mIconView = new ImageView[MENU_COUNT];
    private TextView[] mTitleTv = new TextView[MENU_COUNT];

    private PopupWindow mPopupWindow;

    private TextView mHomeCenterTv;
    
    private IWUProgressDialog mIWUProgressDialog;
    
	private String[] mTitle = new String[] { "手游八卦 ", "游戏八卦", "精品攻略", "活动公告 ", "综合排行 ", "礼包精选 " };
	private int[] mIconNormal = new int[] { R.drawable.icon_all,
            R.drawable.icon_boka, R.drawable.icon_strategy,
            R.drawable.icon_news, R.drawable.icon_ranking, R.drawable.home_gift };
    
    private int[] mIconSel = new int[] { R.drawable.icon_all_sel,
            R.drawable.icon_boka_sel, R.drawable.icon_strategy_sel,
            R.drawable.icon_news_sel, R.drawable.icon_ranking_sel, R.drawable.home_gift_sel };

	public HomeInfoView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * Sets the category before init, so the title and the first request both use it; the other
	 * constructors keep the default "0".
	 */
	public HomeInfoView(Context context, String type) {
		super(context);
		mContext = context;
		mSelectType = type;
		init();
	}

	public HomeInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public HomeInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Order matters: the layout must be inflated before initView looks up views, and initView must
	 * create the list and dialog before initData starts a request whose result touches them.
	 * handler and mHomeClickListener are field initializers and exist before this runs.
	 */
	private void init() {
		View.inflate(mContext, R.layout.home_view, this);
		initView();
		initData();
		GuiderHelper.showGuider(mContext, 1);
	}

	private void initData() {

		mHomeInfoNet = new HomeInfoNet(handler);

		// First load: newest items for the current category, with the progress dialog from
		// initView still showing until the handler gets the result.
		mHomeInfoNet.getHomeInfo(LAST, mMaxId, mSelectType);
	}

	private void initView() {
		changeTitle();
		
		initPopWin();

		mHomeLv = (PullToRefreshListView) findViewById(R.id.square_lv);
		mHomeLv.getRefreshableView().setSelector(R.color.transparent);

		mHomeInfoAdapter = new HomeInfoAdapter(mContext);

		mHomeLv.setAdapter(mHomeInfoAdapter);

		mHomeLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// When Utils reports that no refresh is needed, the spinner is still stopped after
				// 500 ms through the handler instead of sending a request.
				if (!Utils.isNeedRefresh()) {
					handler.sendEmptyMessageDelayed(NO_NEED_REFRESH, 500);
					return;
				}

				isUpOrDown = true;

				mHomeInfoNet.getHomeInfo(LAST, mMaxId, mSelectType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The flag is cleared before the request so that the handler appends the older
				// page instead of clearing the list.
				isUpOrDown = false;
				mHomeInfoNet.getHomeInfo(OLD, mMinId, mSelectType);

			}
		});

		mEmptyView = View.inflate(mContext, R.layout.player_share_empty, null);

		mEmptytipllay = (RelativeLayout) mEmptyView
				.findViewById(R.id.empty_tip_llay);

		mCreateTv = (TextView) mEmptyView.findViewById(R.id.create_textview);

		add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
		player_share_empty_tip_tv = (TextView) mEmptyView
				.findViewById(R.id.player_share_empty_tip_tv);

		// The empty view starts with the network tip; the handler later switches it to the
		// empty-content tip when a fresh load returns no items.
		player_share_empty_tip_tv.setText(R.string.network_tip_msg);

		mCreateTv.setVisibility(View.GONE);
		add_tip_tv.setVisibility(View.GONE);

		mHomeLv.setEmptyView(mEmptyView);
		
		mIWUProgressDialog = new IWUProgressDialog(mContext);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(mContext.getString(R.string.left_title));
		if ("5".equals(mSelectType)) {
			commonTitleView.setCenterTitle(mContext.getString(R.string.pai_hang_title));
		} else {
			commonTitleView.setCenterTitle(mContext.getString(R.string.home_info_title));

		}
		commonTitleView.setRightBtnText("");
		
		commonTitleView.setLeftBtnOnClickListener(mHomeClickListener);
	}
	
	/**
	 * The popup is full-screen and focusable; a tap on its background view closes it through the
	 * listener, and a tap on one of the six rows changes the category.
	 */
	private void initPopWin() {
		View menuView = View.inflate(mContext, R.layout.home_popwin, null);
        mPopupWindow = new PopupWindow(menuView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources()
		.getDrawable(R.drawable.show_popupwin_bg));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        menuView.setOnClickListener(mHomeClickListener);

        LinearLayout all_news_llay = (LinearLayout) menuView
                .findViewById(R.id.all_news_llay);
        all_news_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[0] = all_news_llay;
        mFlagView[0] = (ImageView) menuView.findViewById(R.id.all_sel_flag_img);
        mIconView[0] = (ImageView) menuView.findViewById(R.id.all_sel_img);
        mTitleTv[0] = (TextView) menuView.findViewById(R.id.all_news_tv);

        LinearLayout platform_llay = (LinearLayout) menuView
                .findViewById(R.id.platform_llay);
        platform_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[1] = platform_llay;
        mFlagView[1] = (ImageView) menuView
                .findViewById(R.id.platform_flag_img);
        mIconView[1] = (ImageView) menuView.findViewById(R.id.platform_img);
        mTitleTv[1] = (TextView) menuView.findViewById(R.id.platform_news_tv);

        LinearLayout strage_llay = (LinearLayout) menuView
                .findViewById(R.id.strage_llay);
        strage_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[2] = strage_llay;
        mFlagView[2] = (ImageView) menuView.findViewById(R.id.strage_flag_img);
        mIconView[2] = (ImageView) menuView.findViewById(R.id.strage_img);
        mTitleTv[2] = (TextView) menuView.findViewById(R.id.strage_tv);

        LinearLayout game_news_llay = (LinearLayout) menuView
                .findViewById(R.id.game_news_llay);
        game_news_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[3] = game_news_llay;
        mFlagView[3] = (ImageView) menuView
                .findViewById(R.id.gamenews_flag_img);
        mIconView[3] = (ImageView) menuView.findViewById(R.id.gamenes_img);
        mTitleTv[3] = (TextView) menuView.findViewById(R.id.gamenews_tv);

        LinearLayout rank_llay = (LinearLayout) menuView
                .findViewById(R.id.rank_llay);
        rank_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[4] = rank_llay;
        mFlagView[4] = (ImageView) menuView.findViewById(R.id.rank_flag_img);
        mIconView[4] = (ImageView) menuView.findViewById(R.id.rank_img);
        mTitleTv[4] = (TextView) menuView.findViewById(R.id.rank_tv);

        LinearLayout game_gift_llay = (LinearLayout) menuView
                .findViewById(R.id.game_gift_llay);
        game_gift_llay.setOnClickListener(mHomeClickListener);
        mPopMenu[5] = game_gift_llay;
        mFlagView[5] = (ImageView) menuView
                .findViewById(R.id.game_gift_flag_img);
        mIconView[5] = (ImageView) menuView.findViewById(R.id.game_gift_img);
        mTitleTv[5] = (TextView) menuView.findViewById(R.id.game_gift_tv);
	}

	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
	
    /**
     * Takes a menu position, not a category code; the caller must already have set mSelectType,
     * because the reload here sends it. isUpOrDown is set to true so the new category replaces the
     * old list.
     */
    private void dismissPop(int posion){
    	setSelBg(posion);
        commonTitleView.setCenterTitle(mTitle[posion]);
        mPopupWindow.dismiss();
        
        mIWUProgressDialog.show();
        
        isUpOrDown = true;
        mHomeInfoNet.getHomeInfo(LAST, mMaxId, mSelectType);
    }

    /**
     * Marks only the chosen row: for position 2, row 2 gets the selected icon, visible flag and
     * orange text, and the other five rows are reset to normal.
     */
    private void setSelBg(int posion) {
        for (int i = 0; i < mPopMenu.length; i++) {

            if (i == posion) {
                mIconView[i].setBackgroundResource(mIconSel[i]);
                mFlagView[i].setVisibility(View.VISIBLE);
                mTitleTv[i].setTextColor(Color.parseColor("#f27e30"));
            } else {
                mIconView[i].setBackgroundResource(mIconNormal[i]);
                mFlagView[i].setVisibility(View.INVISIBLE);
                mTitleTv[i].setTextColor(Color.parseColor("#1E1E1E"));
            }
        }
    }

	/**
	 * Bound to the main looper, so the list and dialog can be changed even if network results are
	 * posted from another thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NO_NEED_REFRESH:
				mHomeLv.onRefreshComplete();
				break;

			case HandlerResult.GET_HOME:
				mHomeLv.onRefreshComplete();
				if (mIWUProgressDialog.isShowing()) {
					mIWUProgressDialog.dismiss();
				}

				String result = (String) msg.obj;

				// An empty or null result and the codes "201" and "202" all keep the current list
				// and show the network tip.
				if (result == null || "".equals(result)) {
					player_share_empty_tip_tv
							.setText(R.string.network_tip_msg);
					mEmptytipllay.setVisibility(View.VISIBLE);
				} else if ("201".equals(result)) {
					player_share_empty_tip_tv
							.setText(R.string.network_tip_msg);
					mEmptytipllay.setVisibility(View.VISIBLE);
				} else if ("202".equals(result)) {
					player_share_empty_tip_tv
							.setText(R.string.network_tip_msg);
					mEmptytipllay.setVisibility(View.VISIBLE);
				} else {
					mEmptytipllay.setVisibility(View.INVISIBLE);
					List<HomeInfoDto> list = mHomeInfoNet.praseJson(result,
							isUpOrDown, mSelectType);
					// A fresh load clears the list even when the new page is empty; a load-more
					// that returns nothing only shows a toast and keeps the items already shown.
					if (isUpOrDown) {
						mDataList.clear();
					} else {
						if (Utils.listIsEmpty(list)) {
							ToastHelper.makeText(mContext, R.string.all_load_tip);
						}
					}

					if (!Utils.listIsEmpty(list)) {
						mDataList.addAll(list);
						int size = mDataList.size();
						// For example, if mDataList holds 20 items after the append, the id of
						// item 19 becomes the cursor for the next pull-up.
						mMinId = mDataList.get(size - 1).getId();
					} else {
						if (isUpOrDown) {
							player_share_empty_tip_tv
									.setText(R.string.common_empty_tip);
							mEmptytipllay.setVisibility(View.VISIBLE);
						}
					}

					// The adapter gets the same list instance each time, so it sees the cleared or
					// appended data once notified.
					mHomeInfoAdapter.setFrom(mSelectType);
					mHomeInfoAdapter.setDataList(mDataList);
					mHomeInfoAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	View.OnClickListener mHomeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				((Activity) mContext).finish();
				break;
			case R.id.commom_right_textview:
				TalkingData.onEvent(mContext, "2_进入右侧主页", "",
						"管理我的信息入口");
				if (mOnOpenListener != null) {
					mOnOpenListener.onClosed();
				}
				break;
			case R.id.home_popwin_llay:
				mPopupWindow.dismiss();
				break;
			// Each row maps a menu position to a category code that does not follow the same
			// order: position 2 sends "4", position 4 sends "5" and position 5 sends "2".
			case R.id.all_news_llay:
				mSelectType = "0";
				dismissPop(0);
				break;
			case R.id.platform_llay:
				mSelectType = "1";
				dismissPop(1);
				break;
			case R.id.strage_llay:
				mSelectType = "4";
				dismissPop(2);
				break;
			case R.id.game_news_llay:
				mSelectType = "3";
				dismissPop(3);
				break;
			case R.id.rank_llay:
				mSelectType = "5";
				dismissPop(4);
				break;
			case R.id.game_gift_llay:
				mSelectType = "2";
				dismissPop(5);
				break;
			}
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		// The page name is chosen from mSelectType at attach and reused at detach.
		mStartedType = mSelectType;
		if ("5".equals(mStartedType)) {
			TalkingData.onPageStart(mContext, "2_排行榜页");
		} else {
			TalkingData.onPageStart(mContext, "2_手游八卦页");
		}
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The page name is chosen from mStartedType, not mSelectType, to pair with the start event
		// sent on attach.
		super.onDetachedFromWindow();
		if ("5".equals(mStartedType)) {
			TalkingData.onPageEnd(mContext, "2_排行榜页");
		} else {
			TalkingData.onPageEnd(mContext, "2_手游八卦页");
		}
	}
}
