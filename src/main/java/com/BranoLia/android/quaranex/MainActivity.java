/*
 * Builds a screen with a left sliding menu and five content pages, and swaps pages when
 * `onMenuClick` receives a `MenuId`; `MainActivity` itself is passed to the left menu fragment as
 * its listener. Each page view is created on first use, kept in a field and reused after that.
 * `onCreate` sets up the menu, starts an update check and data setup, opens the discussion page,
 * and queues `startThings` one second later. A receiver is registered in `onStart` and released in
 * `onDestroy`. On logout or freeze broadcasts it clears the stored uid and returns to
 * `StartAppActivity`.
 */
package com.BranoLia.android.quaranex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.rentenia.data.OfflineMsg;
import com.rentenia.data.SheetData;
import com.rentenia.discuss.DiscussGroupView;
import com.rentenia.frame.BaseSlidingFragmentActivity;
import com.rentenia.frame.LeftMenuFragment;
import com.rentenia.frame.MenuListener;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.game.GameView;
import com.rentenia.gameaq.GameAQMainView;
import com.rentenia.gamecenter.MyGameInfo;
import com.rentenia.news.NewsView;
import com.rentenia.push.PushService;
import com.rentenia.rank.RankView;
import com.rentenia.start.StartAppActivity;
import com.rentenia.statistics.APPService;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.update.AppUpdate;
import com.rentenia.user.UserInfoHelper;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;

/**
 * Hosts the five main pages and swaps them in as the content when the left menu is used.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements MenuListener,
	SlidingMenu.OnOpenListener, OnMenuClickListener {
	private static final String PAGE_ID = "7";
	
	private Context context = null;
	protected SlidingMenu mSlidingMenu = null;
	private LeftMenuFragment mLeftFrag = null;
	private GameView gameView = null;
	private NewsView newsView = null;
	private RankView rankView = null;
	private GameAQMainView gameAQView = null;
	private DiscussGroupView discussGroupView = null;
	private long exitTime = 0;
	private long INTERVAL_TIME = 2000;
	/**
	 * Runs on the main looper; message 0 is sent with a 1000 ms delay from `onCreate`, so
	 * `startThings` runs about a second after the first page is shown.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				startThings();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		initFrame();
		ActivtiStack.getInstance().clear(0);
		new AppUpdate(context).checkUpdate();
		SheetData.getInstance().initData();
		handler.sendEmptyMessageDelayed(0, 1000);
		// Opens the discussion page as the first content and logs its statistics event, the same
		// path a menu tap takes.
		onMenuClick(MenuId.DISUSSION_GROUP);
	}
	
	private void initFrame(){
		initSlidingMenu();
	}
	
	/**
	 * Sizes derive from screen width with integer division; on a 1080 px wide screen the shadow is
	 * 1080/80 = 13 px and the content stays 1080/7 = 154 px visible when the menu is open.
	 */
	private void initSlidingMenu(){
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		setBehindContentView(R.layout.main_left_layout);// 设置左菜单
		FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
		mLeftFrag = new LeftMenuFragment();
		mFragementTransaction.replace(R.id.main_left_fragment, mLeftFrag);
		mFragementTransaction.commit();
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(0);
		mSlidingMenu.setShadowWidth(mScreenWidth / 80);
		mSlidingMenu.setBehindOffset(mScreenWidth / 7);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(0);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.0f);
		mSlidingMenu.setMenuListener(this);
		// The fragment reports taps to `onMenuClick`; it was passed to the transaction above,
		// which `commit` only schedules, so its views may not exist yet here.
		mLeftFrag.setMenuClickListener(this);
	}
	
	/**
	 * Same pattern as the other show methods: build the view and hook its open listener only when
	 * the field is null, then make it the content and call `showContent`. Switching pages replaces
	 * the content view but keeps the old view object for reuse.
	 */
	private void showNewsView() {
		if (newsView == null) {
			newsView = new NewsView(context);
			newsView.setOnOpenListener(this);
		}
		setContentView(newsView);
		showContent();
	}
	
	private void showDiscussView(){
		if(discussGroupView == null){
			discussGroupView = new DiscussGroupView(context);
			discussGroupView.setOnOpenListener(this);
		}
		setContentView(discussGroupView);
		showContent();
	}
	
	private void showGameView(){
		if (gameView == null) {
			gameView = new GameView(context);
			gameView.setOnOpenListener(this);
			gameView.setDefaultPageViews(0);
		}
		setContentView(gameView);
		showContent();
	}
	
	private void showRankView(){
		if (rankView == null) {
			rankView = new RankView(context);
			rankView.setOnOpenListener(this);
		}
		setContentView(rankView);
		showContent();
	}
	
	private void showGameAQView(){
		if (gameAQView == null) {
			gameAQView = new GameAQMainView(context);
			gameAQView.setOnOpenListener(this);
		}
		setContentView(gameAQView);
		showContent();
	}
	
	/**
	 * Pulls offline messages and refreshes third-party info on the calling thread, and starts the
	 * push service on a pool thread.
	 */
	private void startThings(){
		OfflineMsg.getInstance().pullOffLineMsg();
		UserInfoHelper.getInstance().upDateThirdInfo();
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				PushService.actionStart(context);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		onExit();
	}
	
	/**
	 * `exitTime` starts at 0, so the first press always only shows the toast. For example, a press
	 * at t=5000 records 5000; a second press at 6500 (gap 1500) finishes, but one at 7100 (gap
	 * 2100) shows the toast again and restarts the window.
	 */
	private void onExit(){
		if ((System.currentTimeMillis() - exitTime) > INTERVAL_TIME) {
			ToastHelper.makeText(context, "再按一次返回键,可直接退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	
	/**
	 * The null check makes repeated `onStart` calls register only once, until `unRegisterReceiver`
	 * clears the field.
	 */
	private void registerReceiver(){
		if(receiver == null){
			receiver = new Receiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("loginOut");
			filter.addAction("freezeDevice");
			filter.addAction("freezeAccount");
			filter.addAction("uploadThirdInfo");
			filter.addAction("reloadThirdInfo");
			registerReceiver(receiver, filter);
		}
	}
	
	private void unRegisterReceiver(){
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("loginOut".equals(action)){
				PrefUtil.instance().setPref("uid", "0");
				MainActivity.this.startActivity(new Intent(context, StartAppActivity.class));
				MainActivity.this.finish();
			} else if("freezeDevice".equals(action)){
				PrefUtil.instance().setPref("uid", "0");
				MainActivity.this.startActivity(new Intent(context, StartAppActivity.class));
				MainActivity.this.finish();
			} else if("freezeAccount".equals(action)){
				PrefUtil.instance().setPref("uid", "0");
				MainActivity.this.startActivity(new Intent(context, StartAppActivity.class));
				MainActivity.this.finish();
			} else if("uploadThirdInfo".equals(action)){
				UserInfoHelper.getInstance().upDateThirdInfo();
			} else if("reloadThirdInfo".equals(action)){
				UserInfoHelper.getInstance().getSimpleBasicUserInfo();
			}
		}
	}
	
	/**
	 * Null means not registered; both register helpers test and set it.
	 */
	private Receiver receiver = null;

	@Override
	public void onMenuClick(int menuId) {
		switch (menuId){
		case MenuId.DISUSSION_GROUP:
			showDiscussView();
			IwyDataStatistics.onEvent(PAGE_ID, "1450", "166");
			break;
		case MenuId.GAME:
			showGameView();
			IwyDataStatistics.onEvent(PAGE_ID, "1474", "21");
			break;
		case MenuId.NEWS:
			showNewsView();
			IwyDataStatistics.onEvent(PAGE_ID, "1472", "76");
			break;
		case MenuId.RANK_LIST:
			showRankView();
			IwyDataStatistics.onEvent(PAGE_ID, "1455", "137");
			break;
		case MenuId.GAME_AQ:
			showGameAQView();
			break;
		}
	}

	@Override
	public void onLeftMenuOpened() {
		UserInfoHelper.getInstance().getSimpleBasicUserInfo();
	}

	@Override
	public void onLeftMenuClosed() {
	}

	@Override
	public void onRightMenuOpened() {
	}

	@Override
	public void onRightMenuClosed() {
	}

	@Override
	public void onOpen() {
		mSlidingMenu.showMenu(true);
	}

	@Override
	public void onClosed() {
		mSlidingMenu.showSecondaryMenu(true);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        registerReceiver();
		MyGameInfo.getInstance().getMyGame();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		APPService.stop(context);
		unRegisterReceiver();
	}
}
