package com.rentenia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComfirmInfoActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 体验：服务器为本机建帐号，完善资料（昵称、性别、游戏角色头像）后进入主界面 */
	@Test
	public void tryingTheAppMakesAnAccountAndTheProfileIsSaved() throws Exception {
		final StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		start.findViewById(R.id.app_experience_imageview).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				next[0] = next[0] != null ? next[0] : shadowOf(start).getNextStartedActivity();
				return next[0] != null && !PrefUtil.isUidEmpty();
			}
		}));
		assertEquals(ComfirmInfoActivity.class.getName(), next[0].getComponent().getClassName());
		final String uid = PrefUtil.getUid();
		assertEquals(PrefUtil.getMac(), StubServer.shared().store().user(uid).get("mac").getAsString());

		final ComfirmInfoActivity info = Robolectric.buildActivity(ComfirmInfoActivity.class, next[0]).setup().get();
		((EditText) info.findViewById(R.id.edittext_nickname)).setText("小明");
		info.findViewById(R.id.n_female_imageview).performClick();
		info.findViewById(R.id.add_icon_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item_textview).performClick();
		final Dialog selector = ShadowDialog.getLatestDialog();
		assertTrue(selector instanceof GameIconSelectorDialog);
		final ListView games = (ListView) selector.findViewById(R.id.game_icon_listview);
		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				games.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				games.layout(0, 0, 480, 800);
				return games.getChildCount() > 0;
			}
		}));
		// 第一个游戏的第二个头像
		ViewGroup icons = (ViewGroup) games.getChildAt(0).findViewById(R.id.game_icon_gridview);
		icons.getChildAt(1).findViewById(R.id.icon_imageview).performClick();
		info.findViewById(R.id.n_finish_textview).performClick();

		assertTrue(Idle.until(new Idle.Condition() {
			public boolean holds() {
				Intent main = shadowOf(info).getNextStartedActivity();
				return main != null && MainActivity.class.getName().equals(main.getComponent().getClassName());
			}
		}));
		assertEquals("小明", StubServer.shared().store().user(uid).get("nickname").getAsString());
		assertEquals("1", StubServer.shared().store().user(uid).get("sex").getAsString());
		assertTrue(StubServer.shared().store().user(uid).get("image").getAsString().endsWith("/files/img/role_102.png"));
	}

	/** 自拍作头像：相机还没打开时按快门，拍照页不崩溃，仍开着 */
	@Test
	public void theShutterBeforeTheCameraOpensDoesNothing() throws Exception {
		AppTests.signIn("100003");
		ComfirmInfoActivity info = Robolectric.buildActivity(ComfirmInfoActivity.class).setup().get();
		info.findViewById(R.id.add_icon_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(CameraUtilActivity.class.getName(), camera.getComponent().getClassName());
		CameraUtilActivity page = Robolectric.buildActivity(CameraUtilActivity.class, camera).setup().get();
		page.findViewById(R.id.photo_take_btn).performClick();
		assertTrue(!page.isFinishing());
	}
}
