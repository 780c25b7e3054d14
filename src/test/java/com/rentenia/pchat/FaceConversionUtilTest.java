package com.rentenia.pchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.BranoLia.android.quaranex.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceConversionUtilTest {

	@Test
	public void knownTagsBecomeImagesAndOthersStayText() {
		Context context = RuntimeEnvironment.getApplication();
		FaceConversionUtil util = FaceConversionUtil.getInstace();
		util.getFileText(context);

		SpannableString text = util.getExpressionString(context, "hi[[微笑]x[没有]y[哈哈]");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(3, text.getSpanStart(spans[0]));
		assertEquals(7, text.getSpanEnd(spans[0]));
		assertEquals("[哈哈]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
		assertEquals("hi[[微笑]x[没有]y[哈哈]", text.toString());
	}

	@Test
	public void emojisArePagedTwentyAPage() {
		Context context = RuntimeEnvironment.getApplication();
		FaceConversionUtil util = FaceConversionUtil.getInstace();
		util.getFileText(context);

		List<List<ChatEmoji>> pages = util.getEmojiPages();
		assertEquals(3, pages.size());
		assertEquals(FaceConversionUtil.PAGE_SIZE, pages.get(0).size());
		assertEquals(6, pages.get(2).size());
		ChatEmoji first = pages.get(0).get(0);
		assertEquals(R.drawable.emoji_1, first.getId());
		assertEquals("[哈哈]", first.getCharacter());
		assertTrue(util.addFace(context, first.getId(), first.getCharacter()).getSpans(0, 4, ImageSpan.class).length == 1);
	}
}
