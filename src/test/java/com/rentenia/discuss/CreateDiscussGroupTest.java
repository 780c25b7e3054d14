package com.rentenia.discuss;

import static com.rentenia.AppTests.waitForText;
import static com.rentenia.AppTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.data.ITag;
import com.rentenia.data.TagsData;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** 创建讨论组：类型、名称与介绍、图标、标签，完成后进入新的讨论组；等级不够的用户被拒绝 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class CreateDiscussGroupTest {
	static {
		StubServer.shared();
	}

	@Test
	public void createAPublicGroup() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		TagsData.getInstance().initTags();
		for (int i = 0; i < 60 && ITag.getSortedTagInfo().isEmpty(); i++) {
			AppTests.settle(50);
		}
		Activity add = Robolectric.buildActivity(AddDiscussGroupActivity.class).setup().get();
		waitForText(add.getWindow().getDecorView(), "每人最多创建3个话题组");
		add.findViewById(R.id.create_btn).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.public_layout).performClick();
		Activity info = AppTests.next(add, DiscussInfoActivity.class);
		((EditText) info.findViewById(R.id.edit_name)).setText("剧情党");
		((EditText) info.findViewById(R.id.edit_desc)).setText("聊聊各游戏的剧情");

		info.findViewById(R.id.img_icon).performClick();
		Activity icons = AppTests.next(info, DiscussIconActivity.class);
		waitForText(icons.getWindow().getDecorView(), "选择图标");
		GridView grid = (GridView) icons.findViewById(R.id.gridView1);
		for (int i = 0; i < 60 && grid.getAdapter() == null; i++) {
			AppTests.settle(50);
		}
		grid.performItemClick(null, 2, 2);
		returnResult(info, icons);

		info.findViewById(R.id.layout_relation).performClick();
		Activity labels = AppTests.next(info, AddDiscussLabelActivity.class);
		GridView all = (GridView) labels.findViewById(R.id.add_filter_grid);
		all.performItemClick(null, 4, 4);
		all.performItemClick(null, 5, 5);
		labels.findViewById(R.id.commom_right_textview).performClick();
		returnResult(info, labels);
		assertTrue(waitForText(info.getWindow().getDecorView(), "攻略、吐槽").contains("攻略、吐槽"));

		info.findViewById(R.id.btn_complete).performClick();
		AppTests.settle(800);
		Activity done = AppTests.next(info, DiscussSuccessActivity.class);
		waitForText(done.getWindow().getDecorView(), "剧情党");
		done.findViewById(R.id.discuss_success_btn).performClick();
		Intent list = shadowOf(done).getNextStartedActivity();
		assertEquals("5", list.getStringExtra("groupId"));
		Activity group = Robolectric.buildActivity(DiscussGroupPropertyActivity.class, list).setup().get();
		String shown = waitForText(group.getWindow().getDecorView(), "吐槽");
		assertTrue(shown, shown.contains("剧情党\n聊聊各游戏的剧情\n"));
		assertTrue(shown, shown.contains("组长\n安妮\n"));
	}

	/** 等级不到 2 级：条件显示未满足，提交时服务器拒绝 */
	@Test
	public void lowLevelIsRefused() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100105");
		Activity info = Robolectric.buildActivity(DiscussInfoActivity.class, new Intent().putExtra("type", "1")).setup().get();
		((EditText) info.findViewById(R.id.edit_name)).setText("新手村");
		((EditText) info.findViewById(R.id.edit_desc)).setText("一起升级");
		info.findViewById(R.id.btn_complete).performClick();
		assertEquals("没有权限创建话题组！", waitForToast("没有权限"));
		assertTrue(shadowOf(info).getNextStartedActivity() == null);
	}

	/** 为结果而打开的页面结束：结果交回 opener */
	static void returnResult(Activity opener, Activity done) {
		ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
		while (!request.intent.getComponent().getClassName().equals(done.getClass().getName())) {
			request = shadowOf(opener).getNextStartedActivityForResult();
		}
		shadowOf(opener).callOnActivityResult(request.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}
}
