package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 认证游戏角色：选服务器、填角色名、上传截图，之后在“我的认证角色”里看到它 */
@RunWith(RobolectricTestRunner.class)
public class RoleAuthActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
		// 相册里的一张截图
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "role.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		AppTests.photos(picture.getAbsolutePath());
	}

	@Test
	public void authenticateARoleWithItsPicture() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleAuthActivity.class).putExtra("gameId", "10001");
		Activity activity = Robolectric.buildActivity(RoleAuthActivity.class, intent).setup().get();
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "认证角色送 50 积分");
		assertTrue(shown, shown.contains("认证角色送 50 积分"));

		// 服务器列表里选第二个
		activity.findViewById(R.id.server_layout).performClick();
		Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity servers = Robolectric.buildActivity(SelectServerListActivity.class, select).setup().get();
		((ListView) servers.findViewById(R.id.server_listview)).performItemClick(null, 1, 1);
		shadowOf(activity).receiveResult(select, 0, shadowOf(servers).getResultIntent());
		assertEquals("二区 北斗", ((TextView) activity.findViewById(R.id.server_textview)).getText().toString());

		((EditText) activity.findViewById(R.id.role_edittext)).setText("北斗安妮");
		assertTrue(activity.findViewById(R.id.submit_textview).isEnabled());
		activity.findViewById(R.id.add_imageview).performClick();
		Dialog photos = ShadowDialog.getLatestDialog();
		((ListView) photos.findViewById(R.id.photo_folder_listview)).performItemClick(null, 0, 0);
		((GridView) photos.findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
		photos.findViewById(R.id.commom_right_textview).performClick();

		activity.findViewById(R.id.submit_textview).performClick();
		assertEquals("信息已提交我们将会在一个工作日内处理", AppTests.waitForToast("信息已提交"));
		assertTrue(activity.isFinishing());

		Activity mine = Robolectric.buildActivity(MyAuthGameRoleActivity.class).setup().get();
		shown = AppTests.waitForText(mine.getWindow().getDecorView(), "北斗安妮");
		assertTrue(shown, shown.contains("星海远征") && shown.contains("星际安妮") && shown.contains("北斗安妮"));
	}

	/** 服务器拒绝（此处：登录已失效）时提示其原因，页面留下 */
	@Test
	public void aRefusedRoleShowsTheServersReason() throws Exception {
		PrefUtil.instance().setPref("token", "expired");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleAuthActivity.class).putExtra("gameId", "10001");
		Activity activity = Robolectric.buildActivity(RoleAuthActivity.class, intent).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "认证角色送 50 积分");
		((TextView) activity.findViewById(R.id.server_textview)).setText("一区 银河");
		((EditText) activity.findViewById(R.id.role_edittext)).setText("星际安妮");
		activity.findViewById(R.id.submit_textview).performClick();
		assertEquals("角色认证失败: 请先登录", AppTests.waitForToast("角色认证失败"));
		assertFalse(activity.isFinishing());
	}
}
