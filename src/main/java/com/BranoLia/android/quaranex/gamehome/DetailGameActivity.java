/*
 * Runs a game's detail screen with four bottom tabs: three show pages held in one ViewFlipper, and
 * one opens a separate question screen. onCreate reads the launch page, game ID and game name from
 * the Intent, sets up the title bar, then builds only the launch page. SetBottomUI creates the
 * other pages lazily on their first tap, appends them to the flipper and records each page's child
 * index in mIndextMap. currentPageId tracks the active page for statistics and getPageId.
 * Membership in GameActivityStack, added in onCreate and popped in onDestroy, decides whether the
 * title's home button appears.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;

import java.util.HashMap;
import java.util.Map;

public class DetailGameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These tab indexes address mBottomMenu and are also the accepted values of the launch_page
	 * extra.
	 */
	public static final int LAUNCH_PAGE_INTRODUCE = 0;
	public static final int LAUNCH_PAGE_NEWS = 1;
	public static final int LAUNCH_PAGE_RAIDERS = 2;
	public static final int LAUNCH_PAGE_SERVERS = 3;
	/**
	 * Maps a page key to its child index in mViewFlipper. The index is the value of mIndext when
	 * the page was added, so the launch page is child 0 and each lazily added page takes the next
	 * number.
	 */
	private final Map<String,Integer> mIndextMap = new HashMap<String,Integer>();
	private CommonTitleView commonTitleView = null;
	private boolean mIsfromStart = false; // 判断是否来自开屏页 分值判断返回
	private IWYGameServerView iwyGameServerView = null;
	private Button[] mBottomMenu = new Button[4]; // 游戏详情页底部4个button
	private ViewFlipper mViewFlipper;
	private int mLastPosition = 0; // 记录上一次点击底部按钮的位置(为了防止用户点当前页面同一按钮出现多次加载)
	                               // 初始值为0
	private int mCurrentPostion = 0;
	/**
	 * Index of the most recently added flipper child; it is incremented before each lazy add.
	 */
	private int mIndext = 0;
	private GameDetailView mMainPage;
	private GameTrendsView mPageTrends;
	private RaidersView mRaidersView;
	private ColorStateList mColorSelect, mColorNormal;
	private String currentPageId;
	private String mGameName;
	
	private String gameId = null;
	private int mFirstPage = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before changeTitle, whose home-button check counts this activity in the stack
		// size.
		GameActivityStack.add(this); // 添加到游戏详情页的Activity栈中
		IWYGiftBagRoute.add(this);
		mFirstPage = getIntent().getIntExtra("launch_page",
				LAUNCH_PAGE_INTRODUCE);
		mIsfromStart = getIntent().getBooleanExtra("isfromStart",false);
		mLastPosition = mFirstPage;
		mCurrentPostion = mFirstPage;
		mGameName = getIntent().getStringExtra("gamename");
		gameId = getIntent().getStringExtra("game_id");
		setContentView(R.layout.game_home_layout);
		// The colours are loaded before initview because initFirstView calls setIconDark, which
		// applies them.
		mColorSelect = getResources().getColorStateList(
				R.color.bottom_text_select);
		mColorNormal = getResources().getColorStateList(
				R.color.bottom_text_normal);
		
		// changeTitle must run before initview, because initFirstView passes commonTitleView's
		// centre title to GameDetailView.
		changeTitle();
		
		initview();
	}

	public void initview() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.ViewFlippermain);
		mBottomMenu[LAUNCH_PAGE_INTRODUCE] = (Button) findViewById(R.id.game_main_page);
		mBottomMenu[LAUNCH_PAGE_NEWS] = (Button) findViewById(R.id.trneds_menu_layout);
		mBottomMenu[LAUNCH_PAGE_RAIDERS] = (Button) findViewById(R.id.raiders_menu_layout);
		mBottomMenu[LAUNCH_PAGE_SERVERS] = (Button) findViewById(R.id.service_menu_layout);

		initFirstView(mFirstPage);

		mBottomMenu[LAUNCH_PAGE_INTRODUCE].setOnClickListener(mBottomMainOnClickListener);
		mBottomMenu[LAUNCH_PAGE_NEWS].setOnClickListener(mPageTrendsOnClickListener);
		mBottomMenu[LAUNCH_PAGE_RAIDERS].setOnClickListener(mBottomRaidersOnClickListener);
		mBottomMenu[LAUNCH_PAGE_SERVERS].setOnClickListener(mBottomHerosOnClickListener);
	}

	/**
	 * Builds and adds only the launch page, as flipper child 0, and sets its page ID. The -1
	 * passed as the previous tab matches no case, so setIconDark only highlights the launch tab. A
	 * launch_page value outside 0 to 3 adds no page and highlights no tab.
	 */
	private void initFirstView(int firstPage) {
		switch (firstPage) {
		case LAUNCH_PAGE_INTRODUCE: //游戏简介
			currentPageId = "51";
			mMainPage = new GameDetailView(DetailGameActivity.this,
					commonTitleView.getCenterTitle());
			mViewFlipper.addView(mMainPage);
			mIndextMap.put("mMainPage", mIndext);
			break;
		case LAUNCH_PAGE_NEWS: //游戏新闻
			currentPageId = "53";
			mPageTrends = new GameTrendsView(DetailGameActivity.this);
			mViewFlipper.addView(mPageTrends);
			mIndextMap.put("mPageTrends", mIndext);
			break;
		case LAUNCH_PAGE_RAIDERS: //游戏攻略
			currentPageId = "55";
			mRaidersView = new RaidersView(DetailGameActivity.this);
			mViewFlipper.addView(mRaidersView);
			mIndextMap.put("mRaidersView", mIndext);
			break;
		case LAUNCH_PAGE_SERVERS: //游戏问答
			currentPageId = "68";
			iwyGameServerView = new IWYGameServerView(DetailGameActivity.this);
			// The question page is the only one that receives the game ID before it is added.
			iwyGameServerView.initViews(gameId);
			mViewFlipper.addView(iwyGameServerView);
			mIndextMap.put("iwyGameServerView", mIndext);
			break;

		default:
			break;
		}
		// 选中首个页面对应的底部按钮
		setIconDark(-1, firstPage);
	}

	@Override
	public void onBackPressed() {
		// When the isfromStart extra was true, MainActivity is started before this screen
		// finishes; otherwise the screen just finishes. Both paths play the same slide-out
		// animation.
		if (!mIsfromStart) {
		  DetailGameActivity.this.finish();
		  this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			Intent intent = new Intent();
			intent.setClass(DetailGameActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * All four tab listeners route through SetBottomUI with their own button, whose view ID
	 * selects the case.
	 */
	View.OnClickListener mPageTrendsOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			SetBottomUI(mBottomMenu[LAUNCH_PAGE_NEWS]);
		}
	};
	View.OnClickListener mBottomRaidersOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SetBottomUI(mBottomMenu[LAUNCH_PAGE_RAIDERS]);
		}
	};
	View.OnClickListener mBottomHerosOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			SetBottomUI(mBottomMenu[LAUNCH_PAGE_SERVERS]);
		}
	};
	View.OnClickListener mBottomMainOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			SetBottomUI(mBottomMenu[LAUNCH_PAGE_INTRODUCE]);
		}
	};

	/**
	 * For each of the three flipper tabs, the matching case logs a page-transition event when the
	 * page ID changes and records a TalkingData event. It then creates the page on first use and,
	 * only if the tab differs from mLastPosition, swaps the highlighted button and shows the
	 * page's flipper child. Tapping the current tab therefore still logs to TalkingData but
	 * changes no view. Example: launched on news (child 0), tapping introduce raises mIndext to 1,
	 * adds mMainPage as child 1 and displays child 1.
	 */
	public void SetBottomUI(View v) {
		switch (v.getId()) {
		case R.id.game_main_page: //游戏简介tab页
			// The null check covers the state the question tab leaves behind by clearing
			// currentPageId, so leaving that state logs no transition event.
			if (currentPageId != null && !currentPageId.equals("51")) {
				IWUDataStatistics.onEvent(currentPageId, "1150", "51");
			}
			currentPageId = "51";
			TalkingData.onEvent(getApplicationContext(), "4_游戏主页底部按钮", "进入游戏简介", "游戏主页底部按钮切换的频率");
			mCurrentPostion = LAUNCH_PAGE_INTRODUCE;
			if (mMainPage == null) {
				mIndext ++;
				mMainPage = new GameDetailView(DetailGameActivity.this,
						commonTitleView.getCenterTitle());
				mViewFlipper.addView(mMainPage);
				mIndextMap.put("mMainPage", mIndext);
			}
			if (mLastPosition != LAUNCH_PAGE_INTRODUCE) {
				setIconDark(mLastPosition, mCurrentPostion);
				mViewFlipper.setDisplayedChild(mIndextMap.get("mMainPage"));
			}
			mLastPosition = LAUNCH_PAGE_INTRODUCE;
			break;
		case R.id.trneds_menu_layout: //游戏新闻
			if (currentPageId != null && !currentPageId.equals("53")) {
				IWUDataStatistics.onEvent(currentPageId, "1155", "53");
			}
			currentPageId = "53";
			TalkingData.onEvent(getApplicationContext(), "4_游戏主页底部按钮", "进入游戏新闻", "游戏主页底部按钮切换的频率");
			mCurrentPostion = LAUNCH_PAGE_NEWS;
			if (mPageTrends == null) {
				mIndext ++;
				mIndextMap.put("mPageTrends", mIndext);
				mPageTrends = new GameTrendsView(DetailGameActivity.this);
				mViewFlipper.addView(mPageTrends);
			}
			if (mLastPosition != LAUNCH_PAGE_NEWS) {
				setIconDark(mLastPosition, mCurrentPostion);
				mViewFlipper.setDisplayedChild(mIndextMap.get("mPageTrends"));
			}
			mLastPosition = LAUNCH_PAGE_NEWS;
			break;
		case R.id.raiders_menu_layout: //攻略
			if (currentPageId != null && !currentPageId.equals("55")) {
				IWUDataStatistics.onEvent(currentPageId, "1157", "55");
			}
			currentPageId = "55";
			TalkingData.onEvent(getApplicationContext(), "4_游戏主页底部按钮", "进入游戏攻略", "游戏主页底部按钮切换的频率");
			mCurrentPostion = LAUNCH_PAGE_RAIDERS;
			if (mRaidersView == null) {
				mIndext ++;
				mIndextMap.put("mRaidersView", mIndext);
				mRaidersView = new RaidersView(DetailGameActivity.this);
				mViewFlipper.addView(mRaidersView);
			}
			if (mLastPosition!= LAUNCH_PAGE_RAIDERS) {
				setIconDark(mLastPosition, mCurrentPostion);
				mViewFlipper.setDisplayedChild(mIndextMap.get("mRaidersView"));
			}
			mLastPosition = LAUNCH_PAGE_RAIDERS;
			break;
		// The question tab leaves the flipper, the highlighted button and mLastPosition unchanged,
		// and instead opens the question screen for this game.
		case R.id.service_menu_layout: //游戏问答
			if (currentPageId != null && !currentPageId.equals("68")) {
				IWUDataStatistics.onEvent(currentPageId, "1164", "68");
			}
			currentPageId = null;
			IWYEntrance.enterQuestionHomeByGame(context, gameId, mGameName);
			TalkingData.onEvent(getApplicationContext(), "4_游戏主页底部按钮", "进入游戏问答", "游戏主页底部按钮切换的频率");
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the previous tab's button to its normal background and colour, then gives the current
	 * tab its selected background and colour. An index outside 0 to 3 in either argument is
	 * ignored. The parameters shadow the fields with the same names.
	 */
	private void setIconDark(int mLastPosition, int mCurrentPostion) {

		switch (mLastPosition) {
		case LAUNCH_PAGE_INTRODUCE:
			mBottomMenu[LAUNCH_PAGE_INTRODUCE].setBackgroundResource(R.drawable.bottom_introduce_btn);
			mBottomMenu[LAUNCH_PAGE_INTRODUCE].setTextColor(mColorNormal);
			break;
		case LAUNCH_PAGE_NEWS:
			mBottomMenu[LAUNCH_PAGE_NEWS].setBackgroundResource(R.drawable.bottom_trends_btn);
			mBottomMenu[LAUNCH_PAGE_NEWS].setTextColor(mColorNormal);
			break;
		case LAUNCH_PAGE_RAIDERS:
			mBottomMenu[LAUNCH_PAGE_RAIDERS].setBackgroundResource(R.drawable.bottom_raiders_btn);
			mBottomMenu[LAUNCH_PAGE_RAIDERS].setTextColor(mColorNormal);
			break;
		case LAUNCH_PAGE_SERVERS:
			mBottomMenu[LAUNCH_PAGE_SERVERS].setBackgroundResource(R.drawable.bottom_sevices_btn);
			mBottomMenu[LAUNCH_PAGE_SERVERS].setTextColor(mColorNormal);
			break;
		default:
			break;
		}
		switch (mCurrentPostion) {
		case LAUNCH_PAGE_INTRODUCE:
			mBottomMenu[LAUNCH_PAGE_INTRODUCE].setBackgroundResource(R.drawable.bottom_introduce_btn_select);
			mBottomMenu[LAUNCH_PAGE_INTRODUCE].setTextColor(mColorSelect);
			break;
		case LAUNCH_PAGE_NEWS:
			mBottomMenu[LAUNCH_PAGE_NEWS].setBackgroundResource(R.drawable.bottom_trends_btn_select);
			mBottomMenu[LAUNCH_PAGE_NEWS].setTextColor(mColorSelect);
			break;
		case LAUNCH_PAGE_RAIDERS:
			mBottomMenu[LAUNCH_PAGE_RAIDERS].setBackgroundResource(R.drawable.bottom_raiders_btn_select);
			mBottomMenu[LAUNCH_PAGE_RAIDERS].setTextColor(mColorSelect);
			break;
		case LAUNCH_PAGE_SERVERS:
			mBottomMenu[LAUNCH_PAGE_SERVERS].setBackgroundResource(R.drawable.bottom_sevices_btn_select);
			mBottomMenu[LAUNCH_PAGE_SERVERS].setTextColor(mColorSelect);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets up the title bar with back text on the left, the game name in the centre and an
	 * empty-text right button; onClick handles clicks on both buttons.
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setLeftBtnOnClickListener(this);
		commonTitleView.setCenterTitle(mGameName);
		commonTitleView.setRightBtnText("");
		commonTitleView.setRightBtnOnClickListener(this);
		// The right button is shown only when GameActivityStack holds at least one other activity
		// besides this one.
		if (1 < GameActivityStack.getSize()) {
			commonTitleView.setRightBtnVisibility(View.VISIBLE);
		} else {
			commonTitleView.setRightBtnVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button reuses onBackPressed, so it follows the same isfromStart rule.
		case R.id.commom_left_textview:
			onBackPressed();
			break;
		// The right button always goes to MainActivity and finishes this screen, whatever
		// isfromStart was.
		case R.id.commom_right_textview:
			Intent intent = new Intent();
			intent.setClass(DetailGameActivity.this, MainActivity.class);
			startActivity(intent);
			// 进入主页
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		GameActivityStack.getInstance().popActivity(this);// 从游戏详情页的Activity栈中销毁
		super.onDestroy();
	}

	@Override
	protected String getPageId() {
		return currentPageId;
	}

}
