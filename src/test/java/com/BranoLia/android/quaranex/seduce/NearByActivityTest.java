package com.BranoLia.android.quaranex.seduce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 附近的人：初次进入先是提示，“马上查看”后按设备的位置(替身定位：北京)列出同城的与更远的玩家(近的在前)；
 * 筛选回来只剩女生
 */
@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void playersNearTheDeviceAreListedAndFiltered() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		NearByActivity nearby = Robolectric.buildActivity(NearByActivity.class).setup().get();
		for (int i = 0; i < 100 && nearby.findViewById(R.id.near_now_lay).getVisibility() != View.VISIBLE; i++) {
			AppTests.settle(50);
		}
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.near_now_lay).getVisibility());

		nearby.findViewById(R.id.nearby_now).performClick();
		ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.all_playmates_list_view)).getRefreshableView();
		listed(nearby, list, 2, 4);
		assertEquals(Arrays.asList("朵拉", "加里"), names((ListView) nearby.findViewById(R.id.same_city_lv), R.id.near_nickName_textView));
		assertEquals(Arrays.asList("伊凡", "阿杰", "菲奥娜", "小波"), names(list, R.id.nick_name_tv));

		nearby.findViewById(R.id.nearby_title_menu).performClick();
		Intent filter = shadowOf(nearby).getNextStartedActivityForResult().intent;
		assertEquals(NearByFilterActivity.class.getName(), filter.getComponent().getClassName());
		shadowOf(nearby).receiveResult(filter, 1, new Intent().putExtra("sex", "F").putExtra("game_id", "0"));
		listed(nearby, list, 1, 1);
		assertEquals(Arrays.asList("朵拉"), names((ListView) nearby.findViewById(R.id.same_city_lv), R.id.near_nickName_textView));
		assertEquals(Arrays.asList("菲奥娜"), names(list, R.id.nick_name_tv));
	}

	/** 等到同城与全部玩伴的列表各有这么多行 */
	private static void listed(NearByActivity nearby, ListView list, int sameCity, int all) throws Exception {
		for (int i = 0; i < 100 && (names((ListView) nearby.findViewById(R.id.same_city_lv), R.id.near_nickName_textView).size() != sameCity
				|| names(list, R.id.nick_name_tv).size() != all); i++) {
			AppTests.settle(50);
		}
	}

	/** 列表各行(不含列表头)里这个 id 的文字：行多于一屏，从适配器取 */
	private static List<String> names(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row != null && row.findViewById(id) != null) {
				names.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return names;
	}
}
