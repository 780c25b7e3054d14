package com.BranoLia.android.quaranex.seduce;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 附近的人筛选：选女生与自己的一款游戏，确定后交回 sex=F 与游戏 id；清除位置信息后再进附近的人先是提示页 */
@RunWith(RobolectricTestRunner.class)
public class NearByFilterActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void theChosenSexAndGameAreHandedBack() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity filter = Robolectric.buildActivity(NearByFilterActivity.class).setup().get();
		AppTests.settle(1000);
		choose(filter, R.id.near_filter_sex_lay, "女生");
		choose(filter, R.id.near_filter_game_lay, "方块城市");
		assertEquals("女生", text(filter, R.id.near_filter_sex));

		filter.findViewById(R.id.near_filter_sure).performClick();
		assertEquals(1, shadowOf(filter).getResultCode());
		Intent data = shadowOf(filter).getResultIntent();
		assertEquals("F", data.getStringExtra("sex"));
		assertEquals("10002", data.getStringExtra("game_id"));
	}

	@Test
	public void clearingTheLocationForgetsTheSavedPosition() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		PrefUtil.instance().setPref("latitude", "39.9");
		PrefUtil.instance().setPref("longtitude", "116.4");
		Activity filter = Robolectric.buildActivity(NearByFilterActivity.class).setup().get();
		filter.findViewById(R.id.local_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_local_sure).performClick();
		assertTrue(filter.isFinishing());
		assertNull(PrefUtil.instance().getPref("latitude", null));
		assertTrue(PrefUtil.instance().getBooleanPref("clearLocal", false));
	}

	/** 点开一项的选择框（上次点击 800 毫秒内的点击不算），选中 item */
	private static void choose(Activity filter, int lay, String item) throws Exception {
		Thread.sleep(850);
		filter.findViewById(lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.filter_dialog_item_tv);
			if (item.equals(row.getText().toString())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}
}
