package com.BranoLia.android.quaranex.playmates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.thirdsdk.BaiduLocationHelper;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** 游戏粉丝：玩方块城市的玩家由近及远(设备在北京)；只看女生时没有 */
@RunWith(RobolectricTestRunner.class)
public class CurrentGameMatesActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void aGamesPlayersNearbyAreListed() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100002");
		// 如应用启动：定位(替身报北京)也经旧版的 LocationListener 记下位置
		BaiduLocationHelper.getInstance().onDestory();
		BaiduLocationHelper.getInstance().initLocation(RuntimeEnvironment.getApplication());
		AppTests.settle(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentGameMatesActivity.class).putExtra("gameId", "10002");
		Activity mates = Robolectric.buildActivity(CurrentGameMatesActivity.class, intent).setup().get();
		AppTests.waitForText(mates.findViewById(R.id.current_game_mates_pull_listview), "阿杰");
		assertEquals(Arrays.asList("阿杰"), AppTests.texts(mates.findViewById(R.id.current_game_mates_pull_listview), R.id.nickName_textView));
		assertEquals(Arrays.asList("1209km"), AppTests.texts(mates.findViewById(R.id.current_game_mates_pull_listview), R.id.distance_textview));

		mates.findViewById(R.id.commom_right_textview).performClick();
		View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.search_female_layout).performClick();
		// 筛选经 handler 清空列表、显示等待框；答复到时关掉它
		AppTests.settle(0);
		Dialog waiting = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && waiting.isShowing(); i++) {
			AppTests.settle(50);
		}
		assertFalse(waiting.isShowing());
		assertEquals(new ArrayList<String>(), AppTests.texts(mates.findViewById(R.id.current_game_mates_pull_listview), R.id.nickName_textView));
	}
}
