package com.rentenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.system.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

	@Test
	public void titleBarOfAPageIsSetUpAndItsBackButtonClosesIt() {
		UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
		assertEquals("用户协议", ((TextView) activity.findViewById(R.id.center_title_textview)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.commom_right_textview).getVisibility());
		activity.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(activity.isFinishing());
	}
}
