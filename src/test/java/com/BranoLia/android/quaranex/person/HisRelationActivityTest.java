package com.BranoLia.android.quaranex.person;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.playerinfo.PersonType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 他的关注与粉丝：阿杰关注了安妮；他还没有粉丝时是提示与“立即关注”，关注后安妮就在他的粉丝里 */
@RunWith(RobolectricTestRunner.class)
public class HisRelationActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void hisFollowsAndFansAreListed() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity follows = open("2", "安妮");
		assertEquals(Arrays.asList("安妮"), AppTests.texts(follows.findViewById(R.id.his_relation_lv), R.id.nick_name_tv));

		Activity fans = open("3", "Ta好孤单啊");
		assertEquals(new ArrayList<String>(), AppTests.texts(fans.findViewById(R.id.his_relation_lv), R.id.nick_name_tv));
		View empty = ((PullToRefreshListView) fans.findViewById(R.id.his_relation_lv)).getRefreshableView().getEmptyView();
		assertEquals("Ta好孤单啊，都木有粉丝…关注Ta吧～", ((TextView) empty.findViewById(R.id.empty_txtview)).getText().toString());
		empty.findViewById(R.id.empty_click_textview).performClick();
		AppTests.waitForText(fans.findViewById(R.id.his_relation_lv), "安妮");
		assertEquals(Arrays.asList("安妮"), AppTests.texts(fans.findViewById(R.id.his_relation_lv), R.id.nick_name_tv));
	}

	/** 下拉刷新换掉整张列表：安妮取消关注后，阿杰的粉丝里不再有她 */
	@Test
	public void aRefreshReplacesTheList() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		new PersonNet(new Handler(Looper.getMainLooper())).atten("100005", PersonType.ATTEN);
		AppTests.settle(1000);
		HisRelationActivity fans = (HisRelationActivity) open("3", "安妮");
		new PersonNet(new Handler(Looper.getMainLooper())).atten("100005", PersonType.CANCEL_ATTEN);
		AppTests.settle(1000);
		fans.onPullDownToRefresh(null);
		AppTests.settle(1000);
		assertEquals(new ArrayList<String>(), AppTests.texts(fans.findViewById(R.id.his_relation_lv), R.id.nick_name_tv));
	}

	/** 打开阿杰的关注(2)或粉丝(3)，等到页面显示 shown */
	private static Activity open(String type, String shown) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HisRelationActivity.class)
				.putExtra("uid", "100005").putExtra("TYPE", type);
		Activity a = Robolectric.buildActivity(HisRelationActivity.class, intent).setup().get();
		AppTests.waitForText(a.findViewById(R.id.his_relation_lv), shown);
		return a;
	}
}
