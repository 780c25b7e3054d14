package com.rentenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.system.UserProtocolActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

	public static class HookActivity extends BaseActivity {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected String getPageId() {
			return "42";
		}

		@Override
		protected void getIntentData() {
			calls.add("getIntentData " + pageId);
		}

		@Override
		protected void initViews() {
			calls.add("initViews");
		}

		@Override
		protected void initTitle() {
			calls.add("initTitle");
		}

		@Override
		protected void initListener() {
			calls.add("initListener " + (context == this));
		}
	}

	@Test
	public void onCreateRunsTheHooksInOrder() {
		HookActivity activity = Robolectric.buildActivity(HookActivity.class).create().get();
		assertEquals(Arrays.asList("getIntentData 42", "initViews", "initTitle", "initListener true"), activity.calls);
	}

	@Test
	public void titleBarOfAPageIsSetUpAndItsBackButtonClosesIt() {
		UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
		assertEquals("用户协议", ((TextView) activity.findViewById(R.id.center_title_textview)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.commom_right_textview).getVisibility());
		activity.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void titleButtonsReachTheListener() {
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		CommonTitleView titleView = new CommonTitleView(activity);
		final List<String> clicks = new ArrayList<String>();
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				clicks.add("left");
			}

			@Override
			public void onRightBtnClick() {
				clicks.add("right");
			}
		});
		titleView.findViewById(R.id.commom_right_textview).performClick();
		titleView.findViewById(R.id.commom_left_textview).performClick();
		assertEquals(Arrays.asList("right", "left"), clicks);
	}
}
