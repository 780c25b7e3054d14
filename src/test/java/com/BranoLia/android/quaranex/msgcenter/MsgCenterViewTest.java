package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.BroadcastUtil;
import com.stub.server.StubServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 旧版消息中心：收到的私聊列在最前，点开与他的聊天 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterViewTest {
	static {
		StubServer.shared();
	}

	@Test
	public void aReceivedChatIsListedAndOpensTheChat() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MsgCenterView center = new MsgCenterView(host);
		host.setContentView(center);

		// 推来的私聊如此记下（MSGHelper.pChat）
		HashMap<String, String> chat = new HashMap<String, String>();
		chat.put("fid", "100002");
		chat.put("tid", "100001");
		chat.put("nickname", "小波");
		chat.put("image", "");
		chat.put("msgtype", "1");
		chat.put("content", "在吗？");
		chat.put("time", "1797430000");
		IWYDBUtil.getInstance().saveChatMsgToDB(chat);
		BroadcastUtil.sendBoradcast(host, "com.aiwangyou.com", "personalChat");
		String shown = AppTests.waitForText(center, "在吗？");
		assertTrue(shown, shown.contains("小波\n\n在吗？\n1"));

		ListView list = ((PullToRefreshListView) center.findViewById(R.id.msgcenter_info_listView)).getRefreshableView();
		// 列表与消息表同序（另有一条欢迎消息）
		int chatRow = list.getHeaderViewsCount();
		while (!"100002".equals(IWYMsgDBHelper.queryMsg().get(chatRow - list.getHeaderViewsCount()).getFid())) {
			chatRow++;
		}
		list.performItemClick(null, chatRow, chatRow);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(IWYChatActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("100002", opened.getStringExtra("uid"));
	}

	@Test
	public void deletingOneChatKeepsTheOtherChats() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MsgCenterView center = new MsgCenterView(host);
		host.setContentView(center);
		for (String fid : new String[] {"100002", "100003"}) {
			HashMap<String, String> chat = new HashMap<String, String>();
			chat.put("fid", fid);
			chat.put("tid", "100001");
			chat.put("nickname", "小" + fid);
			chat.put("image", "");
			chat.put("msgtype", "1");
			chat.put("content", "你好" + fid);
			chat.put("time", "1797430000");
			IWYDBUtil.getInstance().saveChatMsgToDB(chat);
		}
		BroadcastUtil.sendBoradcast(host, "com.aiwangyou.com", "personalChat");
		AppTests.waitForText(center, "你好100003");

		// 长按与 100002 的聊天，确定删除
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.msgcenter_info_listView)).getRefreshableView();
		int chatRow = list.getHeaderViewsCount();
		while (!"100002".equals(IWYMsgDBHelper.queryMsg().get(chatRow - list.getHeaderViewsCount()).getFid())) {
			chatRow++;
		}
		list.getOnItemLongClickListener().onItemLongClick(list, null, chatRow, chatRow);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		String fids = "";
		for (IWYMsg msg : IWYMsgDBHelper.queryMsg()) {
			fids += msg.getFid() + ";";
		}
		assertTrue(fids, fids.contains("100003;") && !fids.contains("100002;"));
	}
}
