/*
 * Shows a splash layout, then decides whether to open the first-start screen, the login screen or
 * the main screen, and starts the app's background setup. onCreate queues a pool task that posts
 * LAUNCH_APP to a main-looper Handler 400 ms later. launchApp loads the stored uid and login flag,
 * posts FIRST_START or MORE_START 20 ms later, then runs the remaining setup. Because both
 * messages go through the same main looper, the navigation branch runs only after launchApp has
 * returned. The location client started during setup is stopped in onDestroy.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.download.DataGatherUtil;
import com.BranoLia.android.quaranex.gamecenter.GameCenterNet;
import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.BranoLia.android.quaranex.main.IWUDeaultPageShow;
import com.BranoLia.android.quaranex.main.MainActivity;
import com.BranoLia.android.quaranex.pendant.FAllGames;
import com.BranoLia.android.quaranex.person.MedalNet;
import com.BranoLia.android.quaranex.push.IWYPushUtil;
import com.BranoLia.android.quaranex.statistics.APPService;
import com.BranoLia.android.quaranex.util.FileUtils;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.BranoLia.android.quaranex.util.LocationListener;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.weibo.IWUShareContent;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LaunchActivity extends BaseActivity {

	/**
	 * 10000 keeps this code apart from FIRST_START (1) and MORE_START (2), since all three share
	 * one switch in the handler.
	 */
	private static final int LAUNCH_APP = 10000;
	private Context context = null;

	private final int FIRST_START = 1;
	private final int MORE_START = 2;

	private LocationClient mLocClient = null;
	private String mUid = null;
	private int mHadLogined = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_layout);
		context = this;

		// The message is posted from a pool thread, but the handler is bound to the main looper,
		// so launchApp and the later navigation run on the UI thread.
		IWUThreadPool.add(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(LAUNCH_APP, 400);
			}
		});

	}

	private void launchApp() {
		PrefUtil.instance().setIntPref("firstEnter", 0);
		mUid = PrefUtil.getUid();
		mHadLogined = PrefUtil.instance().getIntPref("had_logined", 0);
		// goToNext only posts a message, and its MORE_START branch reads mUid and mHadLogined, so
		// both must be assigned before this call.
		goToNext();
		// Auto-login is attempted only when a real uid is stored; "0" means no user.
		if (!"0".equals(mUid)) {
			new AutoLogin(context, 1).login();
		}

		PrefUtil.instance().setIntPref("needCompleteInfo", 0);

		IWUGameMatch.getInstance().startMatch();

		initBasicData();	
		
		IWYPushUtil.startPushService();
		APPService.start(context);
		TalkingData
		.onEvent(
				context,
				"1_启动页", null,
				"启动应用次数");	
	}

	Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LAUNCH_APP:
				launchApp();
				break;
			case FIRST_START:
				Intent intent = new Intent(context, StartAppActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.launch_page_in,
						R.anim.launch_page_out);

				onEnvent("1001", "2");
				// On the first-start path, stores 1 under a key named by the current version name,
				// and only if that key still holds 0.
				if (PrefUtil.instance().getIntPref(PrefUtil.getVersionName(), 0) == 0) {
					PrefUtil.instance().setIntPref(PrefUtil.getVersionName(), 1);
				}
				break;
			case MORE_START:
				Intent intent1 = new Intent();
				// Example: mHadLogined 1 with uid "0" opens LoginActivity. Uid "42" opens
				// MainActivity whatever the flag holds. Flag 0 with uid "0" also opens
				// MainActivity.
				if ((1 == mHadLogined) && "0".equals(mUid)) {
					intent1.setClass(LaunchActivity.this, LoginActivity.class);
				} else {
					intent1.setClass(LaunchActivity.this, MainActivity.class);
				}
				startActivity(intent1);
				finish();
				overridePendingTransition(R.anim.launch_page_in,
						R.anim.launch_page_out);
				onEnvent("1001", "7");
				break;
			default:
				break;
			}
		};
	};

	private void goToNext() {
		// An empty uid leads to the first-start screen. Any stored uid, including "0", takes the
		// MORE_START branch.
		if (PrefUtil.isUidEmpty()) {
			handler.sendEmptyMessageDelayed(FIRST_START, 20);
		} else {
			handler.sendEmptyMessageDelayed(MORE_START, 20);
		}
	}

	private void initBasicData() {
		// 获取勋章信息
		new MedalNet().getAllUserMedalInfo();
		// 所有游戏分类
		new GameCenterNet().getAllGameType();
		// 保存广告渠道ID
		saveChannelId();
		// 保存版本号
		saveVersionName();
		// 百度获取地址信息
		initBaiduLocation();
		// 封装收集的数据
		DataGatherUtil.submitDataGather(context);
		// 初始化全部游戏悬浮按钮信息
		FAllGames.init();
		//初始化分享内容
		IWUShareContent.initShareContent();
		//获取启动页配置信息
		IWUDeaultPageShow.getPageShowInfo();
		PrefUtil.instance().setIntPref("closeVoice", 0);
	}

	private void initBaiduLocation() {
		// Without network the client is never created, so mLocClient stays null and onDestroy
		// skips stopping it.
		if (IWUCheck.checkNetWorkStatus(context)) {
			mLocClient = new LocationClient(context);
			LocationListener myListener = new LocationListener();
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a repeated fix every 5000 ms, which continues until mLocClient.stop() in
			// onDestroy.
			option.setScanSpan(5000);
			option.setPoiExtraInfo(true);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
	}

	private void saveChannelId() {
		try {
			PrefUtil prefUtil = PrefUtil.instance();
			String id = prefUtil.getPref("TD_CHANNEL_ID", "0");
			// "0" marks a channel id not yet saved, so assets are read only until a value is
			// stored. If reading throws, the exception is only logged, the pref keeps "0", and the
			// read is retried next launch.
			if ("0".equals(id)) {
				id = FileUtils.getChannelIdFromAssets(this);
				prefUtil.setPref("TD_CHANNEL_ID", id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveVersionName() {
		try {
			PrefUtil prefUtil = PrefUtil.instance();
			String verName = prefUtil.getPref("VERSION_NAME", "0");
			// Same "0" sentinel as the channel id. The version name is fetched from PackageManager
			// only while nothing is stored, and a lookup failure leaves it for the next launch.
			if ("0".equals(verName)) {
				PackageInfo pinfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				verName = pinfo.versionName;
				prefUtil.setPref("VERSION_NAME", verName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initBaiduLocation found no network or setup never ran.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	protected String getPageId() {
		return "1";
	}

}
