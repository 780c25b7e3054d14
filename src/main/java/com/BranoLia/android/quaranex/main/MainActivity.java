package com.BranoLia.android.quaranex.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.alarm.IWYTime;
import com.BranoLia.android.quaranex.find.EventHallActivity;
import com.BranoLia.android.quaranex.find.FindActivity;
import com.BranoLia.android.quaranex.find.FindView;
import com.BranoLia.android.quaranex.gameaq.GameAQMainView;
import com.BranoLia.android.quaranex.gamecenter.NGameCenterView;
import com.BranoLia.android.quaranex.gamematch.MyGamesView;
import com.BranoLia.android.quaranex.giftcenter.GiftNet;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.msgcenter.MessageBroadcastReceiver;
import com.BranoLia.android.quaranex.person.UserInfoActivity;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.BranoLia.android.quaranex.start.NConfirmActivity;
import com.BranoLia.android.quaranex.start.StartActivityStack;
import com.BranoLia.android.quaranex.start.StartAppActivity;
import com.BranoLia.android.quaranex.statistics.APPService;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.system.SystemSetActivity;
import com.BranoLia.android.quaranex.util.AppUpdate;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.PrefUtil;

/**
 * Main screen that hosts the left and right sliding menus. The centre content is switched among
 * views that are each built once and then reused.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
		SlidingMenu.OnOpenListener {

	private static final String TAG = "MainActivity";
	protected SlidingMenu mSlidingMenu = null;
	private LeftMenuFragment mLeftFrag = null;
	private RightFragment mRightFrag = null;
	private RefreshReceiver mRefreshReceiver = null;
	private Context context = null;
	private NGameCenterView mGameCenterView = null;
	private GameAQMainView gameAQView = null;
	private MyGamesView mMyGamesView = null;
	private FindView findfView = null;

	private StartAnm startAnm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// initSlidingMenu must run before menuDefault and initView, because both use mSlidingMenu
		// and setLeftListener needs mLeftFrag.
		StartActivityStack.finishBefore();
		initSlidingMenu();
		menuDefault();
		AppUpdate mAppUpdate = new AppUpdate(this, 0);
		mAppUpdate.checkUpdate(false);
		initView(savedInstanceState);
		StartActivityStack.finishBefore();
		StartActivityStack.getInstance().addActivity(this);
		IWYTime.updateLastLoginTime();
		if (IWUCheck.checkNetWorkStatus(this)) {
			GiftNet.requestMyGiftInfo();
		}
	}

	private void initView(Bundle savedInstanceState) {
		mSlidingMenu.setSecondaryMenu(R.layout.main_right_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		mRightFrag = new RightFragment();
		mFragementTransaction.replace(R.id.main_right_fragment, mRightFrag);
		mFragementTransaction.commit();
		setLeftListener();
		setScreen();
		registerReiver();
	}

	private void initSlidingMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;

		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		mLeftFrag = new LeftMenuFragment();
		mFragementTransaction.replace(R.id.main_left_fragment, mLeftFrag);
		mFragementTransaction.commit();
		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(2);
		// Sizes scale with screen width using integer division. On a 1080-pixel-wide screen the
		// shadow is 13 px and the behind offset is 154 px.
		mSlidingMenu.setShadowWidth(mScreenWidth / 80);
		mSlidingMenu.setBehindOffset(mScreenWidth / 7);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(0);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.0f);
	}

	private void menuDefault() {
		// The start page comes from the "menu_page_index" preference and defaults to 0. Index 3
		// and unknown values open nothing. Cases 4 to 9 first set MyGamesView as content and then
		// launch an activity above it. Case 5 records no statistics event.
		int menuPageIndex = PrefUtil.instance().getIntPref("menu_page_index", 0);
		switch (menuPageIndex) {
		case 0:
			openMyGameView();
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "51");
			break;
		case 1:
			openGameAq();
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "67");
			break;
		case 2:
			openFindView();
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "42");
			break;
		case 4:
			openMyGameView();
			openFindItemView(R.string.find_gift_center_item);
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "58");
			break;
		case 5:
			openMyGameView();
			openFindItemView(R.string.find_print_main_item);
			break;
		case 6:
			openMyGameView();
			openFindItemView(R.string.find_seduce_main_item);
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "78");
			break;
		case 7:
			openMyGameView();
			openFindItemView(R.string.find_game_center_item);
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "43");
			break;
		case 8:
			openMyGameView();
			Intent intent = new Intent(context, EventHallActivity.class);
			intent.putExtra("main", 0);
			startActivity(intent);
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "98");
			break;
		case 9:
			openMyGameView();
			openFindItemView(R.string.find_pai_hang_item);
			IWUDataStatistics.onEvent(PAGE_ID, "1001", "93");
			break;
		}
	}

	/**
	 * The view is created on first use only. Later calls reattach the same instance as content.
	 */
	private void openMyGameView() {
		if (mMyGamesView == null) {
			mMyGamesView = new MyGamesView(context);
			mMyGamesView.setPageId("51");
			mMyGamesView.setOnOpenListener(this);
		}
		setContentView(mMyGamesView);
		showContent();
	}
	
	private void openGameAq() {
		if (gameAQView == null) {
			gameAQView = new GameAQMainView(context);
			gameAQView.setOnOpenListener(this);
		}
		setContentView(gameAQView);
		showContent();
	}

	private void openFindView() {
		if (findfView == null) {
			findfView = new FindView(context);
			findfView.setOnOpenListener(this);
		}
		setContentView(findfView);
		showContent();
	}

	/**
	 * The "itemName" extra carries a string resource id, not a position.
	 */
	private void openFindItemView(int itemIndex) {
		Intent intent = new Intent(context, FindActivity.class);
		intent.putExtra("itemName", itemIndex);
		startActivity(intent);
	}

	/**
	 * Stores the screen size in preferences under "widthPixels" and "heightPixels".
	 */
	private void setScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		PrefUtil.instance().setIntPref("widthPixels", metrics.widthPixels);
		PrefUtil.instance().setIntPref("heightPixels", metrics.heightPixels);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Only positive ids are cancelled. The id is reset to 0 afterwards, so a later start does
		// not cancel it again.
		if (MessageBroadcastReceiver.mNotificationID > 0)
			mNotificationManager.cancel(MessageBroadcastReceiver.mNotificationID);
		MessageBroadcastReceiver.mNotificationID = 0;
	}

	private void setLeftListener() {
		mLeftFrag
				.setOnChangeViewListener(new LeftMenuFragment.onChangeViewListener() {

					@Override
					public void onChangeView(int viewIndex) {
						// Left-menu codes: 16, 17 and 18 switch the content view; 12 and 10 open
						// activities. Any other value is ignored. The intent variable declared in
						// case 12 is also in scope in case 10, where it is assigned again.
						switch (viewIndex) {
						case 16:
							openMyGameView();
							IWUDataStatistics.onEvent(PAGE_ID, "1109", "21");
							break;
						case 17:
							openGameAq();
							IWUDataStatistics.onEvent(PAGE_ID, "1180", "67");	
							break;
						case 18:
							openFindView();
							IWUDataStatistics.onEvent(PAGE_ID, "1139", "42");
							break;
						case 12:
							Intent intent = new Intent(context,
									UserInfoActivity.class);
							startActivity(intent);
							IWUDataStatistics.onEvent(PAGE_ID, "1102", "16");
							break;
						case 10:
							intent = new Intent(context,
									SystemSetActivity.class);
							startActivity(intent);
							break;
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/** 用来计算返回键的点击间隔时间 */
	private long mExitTime = 0;
	private static final int INTERVAL = 2000;
	public static final String PAGE_ID = "7";

	/**
	 * 退出程序
	 * 
	 */
	private void exit() {
		// Exit needs two back presses less than INTERVAL (2000 ms) apart. The first press only
		// shows a toast and records the time. mExitTime starts at 0, so the first press ever
		// always takes this branch.
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			Toast.makeText(getApplicationContext(),
					"\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e,\u53ef\u76f4\u63a5\u9000\u51fa\u7a0b\u5e8f",
					Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// 先统计退出本页事件
			String enterTime = IWYTime.getEnterTime();
			IWUDataStatistics.onPageOut(PAGE_ID, enterTime);
			// 然后上传日志
			IWUDataStatistics.backToHome(enterTime, "0");
			// 最后清除本页页面进入时间
			IWYTime.clearEnterTime();
			// 终止应用接口
			APPService.stop(context);
			finish();
			// If the sleep is interrupted, neither killProcess nor System.exit runs, and only
			// finish() has taken effect.
			try {
				Thread.sleep(2000);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent" + intent.getFlags());
		super.onNewIntent(intent);
		// With FLAG_ACTIVITY_CLEAR_TOP set, restart the app from the Start Activity
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			Intent startIntent = new Intent();
			startIntent.setClass(this, StartAppActivity.class);
			startActivity(startIntent);
			finish();
		}
		// finish() above does not return, so the refresh extra is still handled on the
		// FLAG_ACTIVITY_CLEAR_TOP path.
		boolean isNeededRefresh = intent.getBooleanExtra("neededRefresh",
				false);
		Log.i(TAG, "isNeededRefresh" + isNeededRefresh);
		if (isNeededRefresh) {
			// Content switches only if mGameCenterView already exists. The two broadcasts are sent
			// either way.
			if (mGameCenterView != null) {
				setContentView(mGameCenterView);
				showContent();
			}

			BroadcastConstan.sendBroadCast("refreshperoninfo", this);
			BroadcastConstan.sendReStartMessageCenter(this);
		}
	}

	@Override
	public void onOpen() {
		mSlidingMenu.showMenu(true);
		// Opening the left menu also starts the left fragment's animation through StartAnm.
		startAnm = mLeftFrag;
		startAnm.start();
		
	}

	@Override
	public void onClosed() {
		// The right menu opens only when profile completion is not required (needCompleteInfo !=
		// 1) or the user's per-uid flag is set. For uid "123" the key read is "123isAllInfo". A
		// value of 0 there launches NConfirmActivity instead.
		int needCompleteInfo = PrefUtil.instance().getIntPref("needCompleteInfo", 0);
		if (1 == needCompleteInfo) {
			int isAllInfo = PrefUtil.instance().getIntPref(PUserInfo.getCurrentUid() + "isAllInfo", 0);
			 if (isAllInfo == 0) {
				 Intent intent = new Intent(context, NConfirmActivity.class);
					startActivity(intent);
				 return;
			 }
		}
		mSlidingMenu.showSecondaryMenu(true);
		BroadcastUtil.sendBroadcast(this, "first_show_red");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Registered once from onCreate via initView and unregistered in onDestroy, so the receiver
	 * lives as long as the activity.
	 */
	private void registerReiver() {
		if (mRefreshReceiver == null)
			mRefreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("back");
		filter.addAction("openLeftMenu");
		filter.addAction("openRightMenu");
		registerReceiver(mRefreshReceiver, filter);
	}

	private void unRegisterReiver() {
		if (mRefreshReceiver != null) {
			unregisterReceiver(mRefreshReceiver);
		}
	}

	/**
	 * Activity results are forwarded only to MyGamesView, and only after it has been created.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mMyGamesView != null) {
			mMyGamesView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReiver();
	}

	/**
	 * For the "com.aiwangyou.com" action, the "systype" extra decides what happens. Comment and
	 * reply types show the right menu's red dot, "refreshRigtFragment" re-queries messages, and
	 * the other listed types do nothing.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.aiwangyou.com".equals(action)) {
				String sysMsgType = intent.getStringExtra("systype");
				if ("gameInfo".equals(sysMsgType)
						|| "systemInfo".equals(sysMsgType)
						|| "isapponforeground_left_menu".equals(sysMsgType)) {
				} else if ("dynamicComment".equals(sysMsgType)
						|| "dynamicCommentReply".equals(sysMsgType)
						|| "isapponforeground_ReplyDyn".equals(sysMsgType)) {
					mRightFrag.setRedDotVisble();
				} else if ("refreshRigtFragment".equals(sysMsgType)) {
					mRightFrag.getReplyMessage();
				} else if ("userDynamic".equals(sysMsgType)
						|| "isapponforeground_userDynamic".equals(sysMsgType)) {
				} else if ("refrashLeftMenu".equals(sysMsgType)) {
				}

			} else if ("openLeftMenu".equals(action)) {
				mSlidingMenu.showMenu(true);
			} else if (("openRightMenu").equals(action)) {
				mSlidingMenu.showSecondaryMenu(true);
			}
		}

	}
	
	/**
	 * Implemented by the left menu fragment. It is started each time the left menu is opened.
	 */
	public interface StartAnm {
		void start();
	}
}
