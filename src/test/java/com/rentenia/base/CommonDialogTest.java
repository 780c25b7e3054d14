package com.rentenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonDialogTest {

	@Test
	public void showsContentAndRunsTheRightButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog dialog = new CommonDialog(activity);
		dialog.show();
		dialog.setContent("删除这条消息?");
		final boolean[] clicked = { false };
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		assertEquals("删除这条消息?", ((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		dialog.findViewById(R.id.right_textview).performClick();
		assertTrue(clicked[0]);
	}
}
