package com.rentenia.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The level-limit picker of DiscussInfoActivity: the rows show the choices, and a tap reports the
 * choice and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterDialogTest {

	@Test
	public void tappingARowReportsItsChoice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> chosen = new ArrayList<String>();
		FilterDialog dialog = new FilterDialog(activity, Arrays.asList("无", "1", "2"));
		dialog.show();
		dialog.setChoosedListener(new FilterDialog.ChoosedListener() {
			@Override
			public void onChoosed(String value) {
				chosen.add(value);
			}

			@Override
			public void onChoosed(int position) {
				chosen.add("#" + position);
			}
		});
		ListView list = (ListView) dialog.findViewById(R.id.dialog_lv);
		TextView row = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.filter_dialog_item_tv);
		assertEquals("2", row.getText().toString());

		list.performItemClick(null, 2, 2);

		assertEquals(Arrays.asList("2", "#2"), chosen);
		assertFalse(dialog.isShowing());
	}
}
