package com.rentenia.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeMenuListViewTest {

	@Test
	public void swipingPastHalfOpensTheRowAndItsMenuReportsTheRow() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView listView = new SwipeMenuListView(activity);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(activity);
				item.setBackground(new ColorDrawable(Color.RED));
				item.setWidth(100);
				item.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(item);
			}
		});
		final int[] clicked = { -1, -1 };
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				clicked[1] = index;
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(listView);
		shadowOf(Looper.getMainLooper()).idle();

		View row = listView.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// 短距离拖动不展开
		AppTests.drag(listView, 300, 260, y);
		assertEquals(0, row.getScrollX());
		AppTests.drag(listView, 300, 150, y);
		assertEquals(100, row.getScrollX());

		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		assertEquals(1, clicked[0]);
		assertEquals(0, clicked[1]);
		assertEquals(0, row.getScrollX());
	}
}
