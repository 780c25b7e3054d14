package com.BranoLia.android.quaranex.seduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.find.FindActivity;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 勾搭(发现里的一页)：邂逅与附近两项及其人数，点附近打开附近的人；资料不全(没有头像)时邂逅先提示去完善；没有登录的访客被拒 */
@RunWith(RobolectricTestRunner.class)
public class SeduceMainViewTest {

	static {
		StubServer.shared();
	}

	@Test
	public void nearbyOpensFromTheEncountersPage() throws Exception {
		Activity find = open("100001");
		ListView list = (ListView) find.findViewById(R.id.seduce_lv);
		ListAdapter adapter = list.getAdapter();
		// 列表头是活力条，后面是邂逅与附近
		assertEquals(3, adapter.getCount());
		TextView seniors = (TextView) adapter.getView(2, null, list).findViewById(R.id.encounter_access_count);
		assertEquals("6", seniors.getText().toString());
		adapter.getView(2, null, list).performClick();
		assertEquals(NearByActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anIncompleteCardIsToldBeforeAnEncounter() throws Exception {
		Activity find = open("100003");
		ListView list = (ListView) find.findViewById(R.id.seduce_lv);
		list.getAdapter().getView(1, null, list).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// 提示框排版(其宽度以 FrameLayout 的参数设下)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("请先设置头像", ((TextView) prompt.findViewById(R.id.msg_tv2)).getText().toString());
	}

	/** 答复先于 100 毫秒后的等候框到：等候框不再出现 */
	@Test
	public void anAnswerBeforeTheWaitingDialogLeavesNoDialog() throws Exception {
		Activity find = start("100001");
		ListView list = (ListView) find.findViewById(R.id.seduce_lv);
		// 时钟不走，只等答复
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AppTests.settle(200);
		assertNotNull(list.getAdapter());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSignedOutVisitorIsRefused() throws Exception {
		open(null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	private static Activity open(String uid) throws Exception {
		Activity find = start(uid);
		// 数据到了，列表才有适配器(被拒时只有提示)
		for (int i = 0; i < 100 && ((ListView) find.findViewById(R.id.seduce_lv)).getAdapter() == null
				&& ShadowToast.getLatestToast() == null; i++) {
			AppTests.settle(50);
		}
		return find;
	}

	private static Activity start(String uid) throws Exception {
		AppTests.fresh();
		if (uid != null) {
			AppTests.signIn(uid);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindActivity.class)
				.putExtra("itemName", R.string.find_seduce_main_item);
		// 页面拿到焦点时勾搭页取数据
		return Robolectric.buildActivity(FindActivity.class, intent).setup().windowFocusChanged(true).get();
	}
}
