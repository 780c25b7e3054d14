package com.BranoLia.android.quaranex.playmates;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.person.PersonNet;
import com.BranoLia.android.quaranex.playerinfo.PersonType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的伙伴：好友、关注、粉丝的数目与关注列表；在名片上关注、取消关注后(名片发出 updateConcers)数目与列表随之更新；没有粉丝时提示去爆照 */
@RunWith(RobolectricTestRunner.class)
public class PlayMatesActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void followsAreListedAndFollowingChangesThem() throws Exception {
		Activity mates = open("100001");
		assertEquals("(0)", text(mates, R.id.friend_num_textView));
		assertEquals("(1)", text(mates, R.id.concers_num_textView));
		assertEquals("(1)", text(mates, R.id.fans_num_textView));
		mates.findViewById(R.id.concer_char_layout).performClick();
		AppTests.waitForText(mates.findViewById(R.id.concers_listView), "小波");
		assertEquals(Arrays.asList("小波"), AppTests.texts(mates.findViewById(R.id.concers_listView), R.id.nickName_textView));

		// 在阿杰(粉丝)的名片上关注他，再取消关注小波
		final int[] answers = new int[1];
		PersonNet card = new PersonNet(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers[0]++;
			}
		});
		card.atten("100005", PersonType.ATTEN);
		for (int i = 0; i < 100 && answers[0] < 1; i++) {
			AppTests.settle(50);
		}
		mates.sendBroadcast(new Intent("updateConcers"));
		for (int i = 0; i < 100 && !("(2)".equals(text(mates, R.id.concers_num_textView)) && AppTests.texts(mates.findViewById(R.id.concers_listView), R.id.nickName_textView).size() == 2); i++) {
			AppTests.settle(50);
		}
		assertEquals("(1)", text(mates, R.id.friend_num_textView));
		assertEquals("(2)", text(mates, R.id.concers_num_textView));
		assertEquals(Arrays.asList("小波", "阿杰"), AppTests.texts(mates.findViewById(R.id.concers_listView), R.id.nickName_textView));
		card.atten("100002", PersonType.CANCEL_ATTEN);
		for (int i = 0; i < 100 && answers[0] < 2; i++) {
			AppTests.settle(50);
		}
		mates.sendBroadcast(new Intent("updateConcers"));
		for (int i = 0; i < 100 && !("(1)".equals(text(mates, R.id.concers_num_textView)) && AppTests.texts(mates.findViewById(R.id.concers_listView), R.id.nickName_textView).size() == 1); i++) {
			AppTests.settle(50);
		}
		assertEquals("(1)", text(mates, R.id.concers_num_textView));
		assertEquals(Arrays.asList("阿杰"), AppTests.texts(mates.findViewById(R.id.concers_listView), R.id.nickName_textView));
	}

	@Test
	public void noFansShowsTheTip() throws Exception {
		Activity mates = open("100003");
		assertEquals("(0)", text(mates, R.id.fans_num_textView));
		mates.findViewById(R.id.fans_char_layout).performClick();
		AppTests.waitForText(mates.findViewById(R.id.fans_listView), "爆照");
		View empty = ((PullToRefreshListView) mates.findViewById(R.id.fans_listView)).getRefreshableView().getEmptyView();
		assertEquals(mates.getString(R.string.empty_fans_tip), ((TextView) empty.findViewById(R.id.empty_txtview)).getText().toString());
		assertEquals("爆照", ((TextView) empty.findViewById(R.id.empty_click_textview)).getText().toString());
	}

	private static Activity open(String uid) throws Exception {
		AppTests.fresh();
		AppTests.signIn(uid);
		Activity mates = Robolectric.buildActivity(PlayMatesActivity.class).setup().get();
		AppTests.waitForText(mates.findViewById(R.id.fans_num_textView), "(");
		return mates;
	}
}
