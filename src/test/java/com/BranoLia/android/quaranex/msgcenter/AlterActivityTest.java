package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.seduce.NearByActivity;
import com.rentenia.AppTests;
import com.rentenia.seduce.FilterActivity;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 消息中心的邂逅页：服务器的邂逅首页（活力值、各项的人数），邂逅先设筛选、附近的人；资料不全的用户先去完善资料 */
@RunWith(RobolectricTestRunner.class)
public class AlterActivityTest {
	static {
		StubServer.shared();
	}

	@Test
	public void theEncountersOfTheServerOpenTheFilterAndTheNearbyPlayers() throws Exception {
		AlterActivity alter = open("100001");
		String shown = AppTests.texts(alter.getWindow().getDecorView());
		assertTrue(shown, shown.contains("活力值") && shown.contains("活跃玩家"));
		row(alter, 1);
		assertEquals(FilterActivity.class.getName(), shadowOf(alter).getNextStartedActivity().getComponent().getClassName());
		row(alter, 2);
		assertEquals(NearByActivity.class.getName(), shadowOf(alter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPlayerWithoutNicknameIsAskedToCompleteTheProfile() throws Exception {
		AlterActivity alter = open("100003");
		row(alter, 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(alter).getNextStartedActivity());
	}

	private static AlterActivity open(String uid) throws Exception {
		AppTests.fresh();
		AppTests.signIn(uid);
		ActivityController<AlterActivity> controller = Robolectric.buildActivity(AlterActivity.class).setup();
		// 邂逅首页在页面得到焦点时向服务器要
		controller.windowFocusChanged(true);
		AppTests.waitForText(controller.get().getWindow().getDecorView(), "活力值");
		return controller.get();
	}

	private static void row(AlterActivity alter, int index) {
		ListView list = (ListView) alter.findViewById(R.id.seduce_lv);
		list.getAdapter().getView(index, null, list).performClick();
	}
}
