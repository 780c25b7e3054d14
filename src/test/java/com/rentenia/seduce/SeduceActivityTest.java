package com.rentenia.seduce;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 邂逅：没有人时显示游戏广告；按筛选找到的玩家，喜欢或跳过后找下一位 */
@RunWith(RobolectricTestRunner.class)
public class SeduceActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void thePlayersOfTheFilterAreLikedOrPassedInTurn() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		// 本机的游戏库(启动时从服务器取得)：广告只显示库里有的游戏
		AppTests.loadGames();

		Activity seduce = Robolectric.buildActivity(SeduceActivity.class).setup().get();
		AppTests.settle(1000);
		assertEquals(Arrays.asList("星海远征", "疾风赛道"), AppTests.texts(seduce.getWindow().getDecorView(), R.id.ItemText_name));

		seduce.findViewById(R.id.commom_right_textview).performClick();
		Activity filter = Robolectric.buildActivity(FilterActivity.class, next()).setup().get();
		AppTests.settle(1000);
		// 找帅哥一起玩游戏：小波和阿杰
		filter.findViewById(R.id.filter_who_layer).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv)).performItemClick(null, 1, 1); // 帅哥
		filter.findViewById(R.id.filter_start).performClick();
		AppTests.settle(1000);
		seduce = Robolectric.buildActivity(SeduceActivity.class, next()).setup().get();
		AppTests.settle(1000);
		assertEquals("广东 深圳", text(seduce, R.id.matched_user_region));

		// 小波已经喜欢过我：互相喜欢
		seduce.findViewById(R.id.matched_user_btn_yes).performClick();
		Dialog like = ShadowDialog.getLatestDialog();
		assertEquals("在茫茫人海中，你与『小波』互相喜欢！快来深入交往！", ((TextView) like.findViewById(R.id.msg_tv2)).getText().toString());
		like.findViewById(R.id.dialog_left_btn).performClick();
		AppTests.settle(1000);
		assertEquals("浙江 宁波", text(seduce, R.id.matched_user_region)); // 阿杰

		seduce.findViewById(R.id.matched_user_btn_no).performClick();
		AppTests.settle(1000);
		assertEquals("暂时没有符合条件的玩家，换个条件试试", ShadowToast.getTextOfLatestToast());
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
