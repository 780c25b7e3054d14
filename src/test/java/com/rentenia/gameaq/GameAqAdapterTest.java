package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAqAdapterTest {

	private static IWUQuestion question(String id, String nickname, String resolved) throws Exception {
		// "5oCO5LmI5omT" is Base64 for "怎么打"
		return IWUQuestion.fromJSONObject(new JSONObject("{\"id\":\"" + id + "\",\"uid\":\"7\",\"nickname\":\"" + nickname
				+ "\",\"title\":\"5oCO5LmI5omT\",\"browseCount\":\"3\",\"answerCount\":\"\",\"rewardPoints\":\"20\",\"imgFlag\":\"0\","
				+ "\"ctime\":\"1400000000\",\"resolved\":\"" + resolved + "\"}"));
	}

	@Test
	public void rowsShowTheQuestionAndMarkOnlyResolvedOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<IWUQuestion> list = new ArrayList<IWUQuestion>();
		list.add(question("1", "", "1"));
		list.add(question("2", "小明", "0"));
		GameAqAdapter adapter = new GameAqAdapter(app, list);
		FrameLayout parent = new FrameLayout(app);

		View first = adapter.getView(0, null, parent);
		assertEquals("怎么打", ((TextView) first.findViewById(R.id.title_txtview)).getText().toString());
		assertEquals("呢称不详", ((TextView) first.findViewById(R.id.nick_name_txtview)).getText().toString());
		assertEquals("0", ((TextView) first.findViewById(R.id.count_textview)).getText().toString());
		assertEquals("20", ((TextView) first.findViewById(R.id.reward_textview)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.resolved_imageview).getVisibility());

		// A recycled row takes the next question's state
		View second = adapter.getView(1, first, parent);
		assertEquals("小明", ((TextView) second.findViewById(R.id.nick_name_txtview)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.resolved_imageview).getVisibility());
	}
}
