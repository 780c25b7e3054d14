package com.BranoLia.android.quaranex.gamecenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** 最新游戏与精选游戏：服务器给的游戏，带游戏库的信息；点一个进它的游戏页；本地没有的游戏不列 */
@RunWith(RobolectricTestRunner.class)
public class LatestGameActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
	}

	@Test
	public void latestAndChosenGamesOpenTheirPage() throws Exception {
		Activity latest = Robolectric.buildActivity(LatestGameActivity.class).setup().get();
		AppTests.waitForText(latest.getWindow().getDecorView(), "方块城市");
		assertEquals(Arrays.asList("疾风赛道", "方块城市"), AppTests.texts(latest.getWindow().getDecorView(), R.id.game_name_tv));

		Activity chosen = Robolectric.buildActivity(ChoicenGameActivity.class).setup().get();
		AppTests.waitForText(chosen.getWindow().getDecorView(), "疾风赛道");
		assertEquals(Arrays.asList("星海远征", "疾风赛道"), AppTests.texts(chosen.getWindow().getDecorView(), R.id.game_name_tv));
		((android.widget.ListView) chosen.findViewById(R.id.latest_game_listview)).getChildAt(0).performClick();
		assertEquals(DetailGameActivity.class.getName(), shadowOf(chosen).getNextStartedActivity().getComponent().getClassName());
	}

	/** "下载"(不在 wifi 时先问)：游戏的信息向服务器要，安装包下载后交给安装 */
	@Test
	public void aLatestGameIsDownloadedAndOfferedForInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Activity latest = Robolectric.buildActivity(LatestGameActivity.class).setup().get();
		AppTests.waitForText(latest.getWindow().getDecorView(), "方块城市");
		latest.findViewById(R.id.download_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();
		Intent install = null;
		for (int i = 0; i < 200 && install == null; i++) {
			AppTests.settle(50);
			AppTests.serveServices(running);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(6000, new File(install.getData().getPath()).length());
	}
}
