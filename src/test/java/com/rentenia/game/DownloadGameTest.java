package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.jallemex.providers.downloads.DownloadService;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** 下载游戏：我的游戏里点“下载”，安装包从服务器下载后交给安装，下载管理里列出任务 */
@RunWith(RobolectricTestRunner.class)
public class DownloadGameTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
	}

	@Test
	public void downloadFromMyGamesAndInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(GameActivity.class,
				new Intent(app, GameActivity.class).putExtra("pageId", GameView.MY_GAME_VIEW_ID)).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "方块城市");
		TextView download = (TextView) activity.findViewById(R.id.download_btn);
		assertEquals("下载", download.getText().toString());
		download.performClick();

		// 下载服务在后台取安装包
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		assertEquals(6000, apk.length());
		assertEquals("启动", download.getText().toString());

		Activity tasks = Robolectric.buildActivity(DownloadUIActivtiy.class).setup().get();
		String shown = AppTests.waitForText(tasks.getWindow().getDecorView(), "星海远征");
		assertTrue(shown, shown.contains("星海远征"));
	}

	/** 服务器答得慢时，点“下载”不在主线程上等下载的上报 */
	@Test
	public void downloadTapDoesNotWaitForTheServer() throws Exception {
		Activity activity = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				GameActivity.class).putExtra("pageId", GameView.MY_GAME_VIEW_ID)).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "方块城市");
		long start = System.currentTimeMillis();
		synchronized (StubServer.shared().store()) { // 服务器拿到它才作答
			activity.findViewById(R.id.download_btn).performClick();
		}
		assertTrue(System.currentTimeMillis() - start < 5000);
	}
}
