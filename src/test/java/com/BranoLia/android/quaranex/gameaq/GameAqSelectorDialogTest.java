package com.BranoLia.android.quaranex.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAqSelectorDialogTest {

	private static class Record implements GameAqSelectorDialog.SelectorLister {
		final List<String> calls = new ArrayList<String>();

		public void onOneItemClicked() {
			calls.add("zipai");
		}

		public void onSecondItemClicked() {
			calls.add("photo");
		}

		public void onThirdItemClicked() {
			calls.add("special");
		}

		public void onCancelClicked() {
			calls.add("cancel");
		}
	}

	/** 底部弹出的四项各自交给监听；监听在第一次显示后才设则不接上 */
	@Test
	public void eachItemReachesTheListerSetBeforeTheFirstShow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameAqSelectorDialog dialog = new GameAqSelectorDialog(activity);
		Record record = new Record();
		dialog.setSelectorLister(record);
		dialog.show();
		dialog.findViewById(R.id.zi_pai_textview).performClick();
		dialog.findViewById(R.id.select_photo_textview).performClick();
		dialog.findViewById(R.id.select_sepecial_textview).performClick();
		dialog.findViewById(R.id.cancel_textview).performClick();
		assertEquals("[zipai, photo, special, cancel]", record.calls.toString());

		GameAqSelectorDialog late = new GameAqSelectorDialog(activity);
		late.show();
		Record unwired = new Record();
		late.setSelectorLister(unwired);
		late.findViewById(R.id.zi_pai_textview).performClick();
		assertTrue(unwired.calls.isEmpty());
	}
}
