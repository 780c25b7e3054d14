package com.rentenia.user;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 别人的名片：关注他，他的粉丝里就有我；取消关注后又没有了 */
@RunWith(RobolectricTestRunner.class)
public class UserCardActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void aFollowShowsInTheOtherUsersFans() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity card = Robolectric.buildActivity(UserCardActivity.class,
				new Intent().putExtra("viewUid", "100005")).setup().get();
		AppTests.settle(1000);
		assertEquals("阿杰", text(card, R.id.nickname_textview));
		assertEquals("0", text(card, R.id.fans_count_textview));

		card.findViewById(R.id.alter_layout).performClick();
		AppTests.settle(1000);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", text(card, R.id.relation_textview));
		assertEquals(Arrays.asList("安妮"), fansOf(card));

		card.findViewById(R.id.alter_layout).performClick();
		AppTests.settle(1000);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fansOf(card).size());
	}

	/** 在名片上点粉丝，打开的粉丝页所列玩家的昵称 */
	private static List<String> fansOf(Activity card) throws Exception {
		card.findViewById(R.id.fans_layout).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity fans = Robolectric.buildActivity(FansActivtiy.class, next).setup().get();
		AppTests.settle(1000);
		return AppTests.texts(fans.findViewById(R.id.fans_listview), R.id.nickname_textivew);
	}
}
