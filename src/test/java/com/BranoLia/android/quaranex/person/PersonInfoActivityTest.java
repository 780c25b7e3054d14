package com.BranoLia.android.quaranex.person;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.user.MedalActivity;
import com.stub.server.StubServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 名片：阿杰看安妮的名片(资料、关注与粉丝数、两枚勋章，勋章页是她的)，取消关注她再关注回来；举报两次，第二次是“已举报过”
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void anotherPlayersCardIsUnfollowedAndFollowed() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100005");
		new MedalNet().getAllUserMedalInfo();
		for (int i = 0; i < 100 && new MedalDB().getMedal(new ArrayList<String>(), MedalDB.PERSON_ALL).size() < 3; i++) {
			AppTests.settle(50);
		}
		Activity card = open("100001");
		assertEquals("安妮", text(card, R.id.nick_name_tv));
		assertEquals("1", text(card, R.id.atten_count_tv));
		assertEquals("1", text(card, R.id.fans_count_tv));
		assertEquals(2, ((LinearLayout) card.findViewById(R.id.medal_llay)).getChildCount());
		assertEquals(View.GONE, card.findViewById(R.id.atten_rlay).getVisibility());
		card.findViewById(R.id.medal_llay).performClick();
		Intent medals = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
		assertEquals(MedalActivity.class.getName(), medals.getComponent().getClassName());
		assertEquals("100001", medals.getStringExtra("viwUid"));

		card.findViewById(R.id.commom_right_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
		for (int i = 0; i < 100 && card.findViewById(R.id.atten_rlay).getVisibility() != View.VISIBLE; i++) {
			AppTests.settle(50);
		}
		assertEquals(View.VISIBLE, card.findViewById(R.id.atten_rlay).getVisibility());
		card.findViewById(R.id.atten_rlay).performClick();
		assertEquals("关注成功", AppTests.waitForToast("关注成功"));
	}

	@Test
	public void aUserIsReportedOnce() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100005");
		Activity card = open("100002");
		for (String toast : new String[] { "举报成功，我们将在一个工作日内处理，\n让我们一起构建和谐的网络环境，谢谢您的支持。", "您已举报过Ta,无需反复举报" }) {
			card.findViewById(R.id.commom_right_textview).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.second_item_textview).performClick();
			assertEquals(toast, AppTests.waitForToast(toast));
		}
	}

	@Test
	public void ownCardOpensTheInfoEditor() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity card = open("100001");
		assertEquals(View.VISIBLE, card.findViewById(R.id.own_bottom_llay).getVisibility());
		card.findViewById(R.id.own_bottom_llay).performClick();
		Intent edit = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
		assertTrue(edit.getComponent().getClassName().endsWith("playerinfo.PersonOwnActivity"));
	}

	private static Activity open(String uid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("uid", uid);
		Activity card = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && text(card, R.id.nick_name_tv).length() == 0; i++) {
			AppTests.settle(50);
		}
		return card;
	}
}
