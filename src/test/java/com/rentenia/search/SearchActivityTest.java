package com.rentenia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 搜索：空词不给搜；一个词在玩家、话题和礼包里找到含有它的 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void aWordFindsPlayersGroupsAndGifts() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText word = (EditText) search.findViewById(R.id.search_edittext);
		ListView kinds = (ListView) search.findViewById(R.id.search_listview);
		word.setText("");
		assertEquals(View.GONE, kinds.getVisibility());

		word.setText("小");
		assertEquals(View.VISIBLE, kinds.getVisibility());
		assertEquals(Arrays.asList("小波"), found(search, kinds, 3, R.id.nickname_textivew)); // 玩家
		word.setText("星海");
		assertTrue(found(search, kinds, 1, R.id.item_title).contains("星海远征开荒团")); // 话题
		List<String> gifts = found(search, kinds, 4, R.id.gb_title_textview); // 礼包
		assertTrue(gifts.contains("星海远征新手礼包"));
		assertFalse(gifts.contains("疾风赛道车手礼包"));
	}

	/** 点第 index 种搜索，打开的结果页里这个 id 的文字 */
	private static List<String> found(Activity search, ListView kinds, int index, int id) throws Exception {
		kinds.performItemClick(null, index, index);
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity result = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		AppTests.settle(1000);
		return AppTests.texts(result.getWindow().getDecorView(), id);
	}
}
