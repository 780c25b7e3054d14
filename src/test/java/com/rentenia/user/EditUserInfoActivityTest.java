package com.rentenia.user;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.DateUtil;
import com.rentenia.wheelview.WheelView;
import com.stub.server.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 编辑资料：改昵称，在滚轮上选生日和所在地，返回时保存，名片上是新的资料 */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void editedInfoIsSavedOnBack() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		AppTests.settle(1000);
		assertEquals("安妮", ((EditText) edit.findViewById(R.id.nickname_textview)).getText().toString());

		((EditText) edit.findViewById(R.id.nickname_textview)).setText("安妮妮");
		edit.findViewById(R.id.age_star_textview).performClick();
		View date = popup();
		WheelView years = (WheelView) date.findViewById(R.id.year_wheelview);
		years.setCurrentItem(years.getCurrentItem() + 5); // 1995 -> 2000
		date.findViewById(R.id.btn_datetime_sure).performClick();
		edit.findViewById(R.id.postion_textview).performClick();
		View position = popup();
		String[] provinces = edit.getResources().getStringArray(R.array.province);
		((WheelView) position.findViewById(R.id.province)).setCurrentItem(Arrays.asList(provinces).indexOf("广东"));
		position.findViewById(R.id.btn_datetime_sure).performClick();
		AppTests.settle(200);
		assertEquals(DateUtil.currentAge("2000-3-8") + "岁/双鱼座", text(edit, R.id.age_star_textview));
		assertTrue(text(edit, R.id.postion_textview).startsWith("广东 "));

		edit.onBackPressed();
		AppTests.settle(1000);
		assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
		Activity card = Robolectric.buildActivity(UserCardActivity.class,
				new Intent().putExtra("viewUid", "100001")).setup().get();
		AppTests.settle(1000);
		assertEquals("安妮妮", text(card, R.id.nickname_textview));
		assertTrue(text(card, R.id.info_textview), text(card, R.id.info_textview).startsWith("女  广东 "));
	}

	/** 改了昵称，去别的页面（如相册）再回来：改动还在 */
	@Test
	public void editsKeptOnResume() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
		AppTests.settle(1000);
		EditText nickname = (EditText) controller.get().findViewById(R.id.nickname_textview);
		nickname.setText("安妮妮");
		controller.pause().stop().restart().start().resume();
		AppTests.settle(1000);
		assertEquals("安妮妮", nickname.getText().toString());
	}

	/** 保存失败（已在别处登录）：留在本页，改动还在；再按返回就离开 */
	@Test
	public void failedSaveStaysWithEdits() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		AppTests.settle(1000);
		((EditText) edit.findViewById(R.id.nickname_textview)).setText("安妮妮");
		StubServer.shared().store().user("100001").addProperty("token", "elsewhere");
		edit.onBackPressed();
		assertEquals("完善资料失败", AppTests.waitForToast("完善资料失败"));
		assertFalse(edit.isFinishing());
		assertEquals("安妮妮", text(edit, R.id.nickname_textview));
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
	}

	/** 生日选闰年的二月二十九日 */
	@Test
	public void leapDayBirthdayCanBePicked() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		AppTests.settle(1000);
		edit.findViewById(R.id.age_star_textview).performClick();
		View date = popup();
		WheelView years = (WheelView) date.findViewById(R.id.year_wheelview);
		years.setCurrentItem(years.getCurrentItem() + 1); // 1995 -> 1996
		((WheelView) date.findViewById(R.id.month_wheelview)).setCurrentItem(1);
		((WheelView) date.findViewById(R.id.date_wheelview)).setCurrentItem(28);
		assertEquals("1996年2月29日", ((TextView) date.findViewById(R.id.result_textview)).getText().toString());
	}

	/** 存的生日带前导零（1998-06-01）：滚轮停在这一天，直接确定不改生日 */
	@Test
	public void paddedBirthdayKeptOnSure() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100101");
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		AppTests.settle(1000);
		edit.findViewById(R.id.age_star_textview).performClick();
		popup().findViewById(R.id.btn_datetime_sure).performClick();
		AppTests.settle(200);
		assertEquals(DateUtil.currentAge("1998-6-1") + "岁/双子座", text(edit, R.id.age_star_textview));
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

}
