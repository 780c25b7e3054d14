package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 通知消息：有人关注了你（推来时如此记下），点开他的资料，长按确认后删掉 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

	@Test
	public void aFollowIsListedOpensThePlayerAndIsDeleted() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		HashMap<String, String> follow = new HashMap<String, String>();
		follow.put("fid", "100002");
		follow.put("tid", "100001");
		follow.put("nickname", "小波");
		follow.put("image", "");
		follow.put("content", "关注了你");
		follow.put("time", "1400000700");
		IWYDBUtil.getInstance().saveNoticeTipsCenter(follow, "3");

		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		View root = notice.getWindow().getDecorView();
		assertEquals("[小波]", AppTests.texts(root, R.id.rece_name).toString());

		ListView list = ((PullToRefreshListView) notice.findViewById(R.id.msgcenter_notice_listView)).getRefreshableView();
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, first);
		Intent player = shadowOf(notice).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("100002", player.getStringExtra("uid"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(IWYMsgCenterNoticeDBHelper.query().isEmpty());
	}
}
