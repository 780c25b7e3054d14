package com.rentenia.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.pendent.PendantHost;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pendant settings in the app: from the settings screen to the list of the user's games, where the
 * pendant is turned on for one game and stays on when the list is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class PendentSetActivityTest {

	@Test
	public void turnsThePendantOnForOneFollowedGame() throws Exception {
		PendantHost host = new PendantHost();
		AppTests.signIn("100001");
		PendentSetActivity set = Robolectric.buildActivity(PendentSetActivity.class).setup().get();
		set.findViewById(R.id.pendent_set_layout).performClick();
		Intent intent = shadowOf(set).getNextStartedActivity();
		assertEquals(PendentDetailSetActivity.class.getName(), intent.getComponent().getClassName());

		PendentDetailSetActivity detail = Robolectric.buildActivity(PendentDetailSetActivity.class, intent).setup().get();
		ListView games = waitForGames(host, detail);
		View row = row(games, "星海远征");
		ImageView status = (ImageView) row.findViewById(R.id.status_textview);
		assertEquals(View.INVISIBLE, status.getVisibility());
		detail.findViewById(R.id.start_btn).performClick();
		row = row(games, "星海远征");
		status = (ImageView) row.findViewById(R.id.status_textview);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(R.drawable.switch_off, shadowOf(status.getDrawable()).getCreatedFromResId());
		status.performClick();

		PendentDetailSetActivity again = Robolectric.buildActivity(PendentDetailSetActivity.class, intent).setup().get();
		games = waitForGames(host, again);
		status = (ImageView) row(games, "星海远征").findViewById(R.id.status_textview);
		assertEquals(R.drawable.switch_on, shadowOf(status.getDrawable()).getCreatedFromResId());
		status = (ImageView) row(games, "方块城市").findViewById(R.id.status_textview);
		assertEquals(R.drawable.switch_off, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	static ListView waitForGames(PendantHost host, PendentDetailSetActivity activity) throws Exception {
		final ListView games = (ListView) activity.findViewById(R.id.game_listview);
		host.waitFor("the user's games", new Callable<Boolean>() {
			public Boolean call() {
				return games.getAdapter().getCount() == 2;
			}
		});
		return games;
	}

	static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.game_name_textview)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no game " + name);
	}
}
