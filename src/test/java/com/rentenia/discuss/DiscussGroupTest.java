package com.rentenia.discuss;

import static com.rentenia.AppTests.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.BmpUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 一个讨论组：讨论列表、加入与退出、资料与成员、扫它的二维码进入 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class DiscussGroupTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 在列表页关注，到资料页退出：回到列表时标题栏又是"关注"，服务器的成员也少了她 */
	@Test
	public void joinAndLeave() throws Exception {
		Activity list = Robolectric.buildActivity(DiscussListActivity.class, new Intent().putExtra("groupId", "3")).setup().get();
		String shown = waitForText(list.getWindow().getDecorView(), "这周六晚上八点开黑，有人吗？");
		assertTrue(shown, shown.contains("上周开黑的截图"));
		list.findViewById(R.id.commom_right_textview).performClick();
		waitForText(list.getWindow().getDecorView(), "已关注");

		list.findViewById(R.id.discussiontitle_gone).performClick();
		Activity info = AppTests.next(list, DiscussGroupPropertyActivity.class);
		shown = waitForText(info.getWindow().getDecorView(), "取消关注");
		assertEquals(2, ((GridView) info.findViewById(R.id.discuss_gv)).getAdapter().getCount());
		info.findViewById(R.id.atten_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
		waitForText(info.getWindow().getDecorView(), "讨论组成员");
		info.onBackPressed();
		CreateDiscussGroupTest.returnResult(list, info);
		assertTrue(waitForText(list.getWindow().getDecorView(), "关注").contains("关注\n"));

		Activity again = Robolectric.buildActivity(DiscussGroupPropertyActivity.class, new Intent().putExtra("groupId", "3")).setup().get();
		waitForText(again.getWindow().getDecorView(), "周末开黑俱乐部");
		assertEquals(1, ((GridView) again.findViewById(R.id.discuss_gv)).getAdapter().getCount());
	}

	/** 成员多于一行时"更多"进成员页：组长在前，然后是其他成员 */
	@Test
	public void membersPage() throws Exception {
		Activity info = Robolectric.buildActivity(DiscussGroupPropertyActivity.class, new Intent().putExtra("groupId", "1")).setup().get();
		waitForText(info.getWindow().getDecorView(), "星海远征开荒团");
		info.findViewById(R.id.discuss_more_img).performClick();
		Activity members = AppTests.next(info, DiscussGroupMemberActivity.class);
		String shown = waitForText(members.getWindow().getDecorView(), "花");
		assertTrue(shown, shown.contains("组长\n安妮\n"));
		assertTrue(shown, shown.contains("其他成员\n小波\n"));
	}

	/** 讨论列表下拉刷新：应答到了刷新就结束，可以再拉 */
	@Test
	public void pullDownEndsItsRefresh() throws Exception {
		Activity list = Robolectric.buildActivity(DiscussListActivity.class, new Intent().putExtra("groupId", "3")).setup().get();
		waitForText(list.getWindow().getDecorView(), "这周六晚上八点开黑，有人吗？");
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.re_listView);
		AppTests.pullDown(pull);
		assertTrue(pull.isRefreshing());
		AppTests.settle(1000);
		assertFalse(pull.isRefreshing());
	}

	/** 扫一扫：相机里是讨论组的二维码(应用自己的格式)，解出后进入该讨论组 */
	@Test
	public void scanAGroupsQrCode() throws Exception {
		Bitmap qr = BmpUtil.createQRImage("http://www.app.example/topic/mtopicview/2?" + DES.encryptDES("&&2&&2"), 300, 300);
		File file = File.createTempFile("group_qr", ".png");
		FileOutputStream out = new FileOutputStream(file);
		qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("quaranex.camera.picture", file.getPath());
		try {
			Activity scan = Robolectric.buildActivity(com.rentenia.zxing.qr.QrCaptureActivity.class).setup().get();
			for (int i = 0; i < 40 && !scan.isFinishing(); i++) {
				AppTests.settle(100);
			}
			Intent intent = shadowOf(scan).getNextStartedActivity();
			assertEquals(DiscussListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("2", intent.getStringExtra("groupId"));
		} finally {
			System.clearProperty("quaranex.camera.picture");
		}
	}
}
