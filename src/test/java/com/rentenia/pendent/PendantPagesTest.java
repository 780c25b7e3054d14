package com.rentenia.pendent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pendant's guide and dynamic pages, over the seed game, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PendantPagesTest {

	PendantHost host;
	FloatView floatView;

	@Before
	public void setUp() throws Exception {
		host = new PendantHost();
		AppTests.signIn("100001");
		FGameInfo.insertGameId("10001");
		FloatService.startService(host.app);
		host.serveServices();
		floatView = host.floatView();
		floatView.findViewById(R.id.main_imageview).performClick();
	}

	@After
	public void tearDown() {
		host.stopAll();
	}

	@Test
	public void praisedGuideStaysPraisedAndDynamicPraiseShowsWhenPagedBack() throws Exception {
		floatView.findViewById(R.id.raiders_imageview).performClick();
		final ListView raiders = (ListView) floatView.findViewById(R.id.f_raiders_listview);
		host.waitFor("the guides", new Callable<Boolean>() {
			public Boolean call() {
				return raiders.getAdapter().getCount() == 2;
			}
		});
		View row = raiders.getAdapter().getView(0, null, raiders);
		assertEquals("第三章舰队搭配", ((TextView) row.findViewById(R.id.title_textview)).getText().toString());
		row.performClick();
		final View like = floatView.findViewById(5).findViewById(R.id.like_textview);
		assertTrue(like.isEnabled());
		like.performClick();
		host.waitFor("the praise", new Callable<Boolean>() {
			public Boolean call() {
				return !like.isEnabled();
			}
		});
		View detail = floatView.findViewById(5);
		detail.findViewById(R.id.next_page_textview).performClick();
		assertTrue(like.isEnabled());
		detail.findViewById(R.id.uppage_textview).performClick();
		assertFalse(like.isEnabled());

		floatView.findViewById(R.id.dynamic_imageview).performClick();
		final View dynamics = floatView.findViewById(4);
		final TextView index = (TextView) dynamics.findViewById(R.id.index_textview);
		host.waitFor("the dynamics", new Callable<Boolean>() {
			public Boolean call() {
				return "1/2".equals(index.getText().toString());
			}
		});
		dynamics.findViewById(R.id.next_page_textview).performClick();
		assertEquals("2/2", index.getText().toString());
		ListView list = (ListView) dynamics.findViewById(R.id.f_dynamic_listview);
		View dynamic = list.getAdapter().getView(0, null, list);
		assertEquals("第三章终于打过去了，舰队全靠护卫舰扛伤害",
				((TextView) dynamic.findViewById(R.id.content_textview)).getText().toString());
		GridView photos = (GridView) dynamic.findViewById(R.id.dynamic_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.dy_imageview).performClick();
		assertNotNull(host.find(R.id.f_image_preview));

		final View dynLike = dynamics.findViewById(R.id.like_textview);
		dynLike.performClick();
		host.waitFor("the dynamic praise", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(dynLike.getBackground()).getCreatedFromResId() == R.drawable.f_dynamic_like_p;
			}
		});
		dynamics.findViewById(R.id.uppage_textview).performClick();
		assertTrue(dynLike.isEnabled());
		dynamics.findViewById(R.id.next_page_textview).performClick();
		assertFalse(dynLike.isEnabled());
	}
}
