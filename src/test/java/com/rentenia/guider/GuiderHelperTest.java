package com.rentenia.guider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.BranoLia.android.quaranex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuiderHelperTest {

	/** 个人页的引导只在第一次出现，点一下就关闭 */
	@Test
	public void userInfoGuideShowsOnceAndClosesOnTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GuiderHelper.showGuider(activity, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GuiderUserInfoDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.guider_layout).performClick();
		assertFalse(dialog.isShowing());

		ShadowDialog.reset();
		GuiderHelper.showGuider(activity, 0);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
