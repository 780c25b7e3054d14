package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonLikeMeActivityTest {

	/** "喜欢我的人"：标题栏的返回键关掉这一页 */
	@Test
	public void backButtonOfTheTitleCloses() {
		PersonLikeMeActivity activity = Robolectric.buildActivity(PersonLikeMeActivity.class).setup().get();
		assertEquals("喜欢我的人", AppTests.text(activity, R.id.center_title_textview));
		activity.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(activity.isFinishing());
	}
}
