package com.BranoLia.android.quaranex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 勋章：全部勋章存进库，一个用户的勋章标为已解锁，未解锁的在详情里显示名字和获得条件 */
@RunWith(RobolectricTestRunner.class)
public class MedalNetTest {

	static {
		StubServer.shared();
	}

	@Test
	public void aUsersMedalsAreUnlocked() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		new MedalNet().getAllUserMedalInfo();
		for (int i = 0; i < 100 && new MedalDB().getMedal(new ArrayList<String>(), MedalDB.PERSON_ALL).size() < 3; i++) {
			AppTests.settle(50);
		}
		List<String> ids = medalsOf("100001");
		assertEquals(Arrays.asList("1", "2"), ids);

		ArrayList<MedalDto> all = new MedalDB().getMedal(ids, MedalDB.PERSON_ALL);
		assertEquals(3, all.size());
		assertTrue(all.get(0).isUnLock() && all.get(1).isUnLock());
		assertFalse(all.get(2).isUnLock());
		assertEquals(2, new MedalDB().getMedal(ids, MedalDB.PERSON_ONLY).size());
		assertEquals("话痨", MedalDB.getMedalById("2").getName());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MedalDetailDailog dialog = new MedalDetailDailog(activity);
		dialog.showDialog(all.get(2));
		TextView name = (TextView) dialog.findViewById(R.id.medal_name_tv);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("周年庆", name.getText().toString());
		assertEquals("活动期间登录可得", ((TextView) dialog.findViewById(R.id.medal_describe1_tv)).getText().toString());
		assertEquals("参加周年活动", ((TextView) dialog.findViewById(R.id.medal_describe2_tv)).getText().toString());
	}

	@Test
	public void anUnknownUserHasNoMedals() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		assertTrue(medalsOf("999999").isEmpty());
	}

	/** 如勋章页：getUserMedal 的回答到了页面的 handler，再解析 */
	private static List<String> medalsOf(String uid) throws Exception {
		final List<String> ids = new ArrayList<String>();
		final boolean[] answered = new boolean[1];
		final MedalNet[] net = new MedalNet[1];
		net[0] = new MedalNet(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ids.addAll(net[0].prsiseUserMedal((String) msg.obj));
				answered[0] = true;
			}
		});
		net[0].getUserMedal(uid);
		for (int i = 0; i < 100 && !answered[0]; i++) {
			AppTests.settle(50);
		}
		return ids;
	}
}
