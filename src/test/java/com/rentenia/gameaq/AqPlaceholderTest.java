package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AqPlaceholderTest {

	@Test
	public void commentListDropsItsPlaceholderWhenARealCommentArrives() throws Exception {
		// "6L+Z5qC35Y+v5Lul" is Base64 for "这样可以"
		IWUComment comment = IWUComment.fromJSONObject(new JSONObject(
				"{\"id\":\"31\",\"uid\":\"7\",\"nickname\":\"小明\",\"image\":null,\"ctime\":\"1400000000\",\"content\":\"6L+Z5qC35Y+v5Lul\"}"));
		assertEquals("这样可以", comment.getContent());
		assertNull(comment.getImage());
		assertFalse(comment.isDefault());

		// As AnswerDetailActivity does: a placeholder for an empty list, removed by equality later
		ArrayList<IWUComment> comments = new ArrayList<IWUComment>();
		comments.add(IWUComment.getDefaultComment());
		assertTrue(comments.get(0).isDefault());
		comments.remove(IWUComment.getDefaultComment());
		comments.add(0, comment);
		assertEquals(1, comments.size());
		assertFalse(comments.contains(IWUComment.getDefaultComment()));
	}

	@Test
	public void answerPlaceholderIsTheRowTheDetailListHides() throws Exception {
		ArrayList<IWUAnswer> answers = new ArrayList<IWUAnswer>();
		answers.add(IWUAnswer.getDefaultAnswer());
		// QuestionDetailAdapter hides the row with this id; getAnswerCount finds it with contains
		assertEquals("0123456", answers.get(0).getId());
		assertTrue(answers.contains(IWUAnswer.getDefaultAnswer()));
		IWUAnswer answer = IWUAnswer.fromJSONObject(new JSONObject("{\"id\":\"9\",\"uid\":\"3\",\"isBest\":\"1\"}"));
		assertFalse(answers.contains(answer));
		assertEquals("0", answer.getPraiseCount());
		assertEquals("1", answer.getIsBest());
	}
}
