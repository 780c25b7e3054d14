package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IWUHtmlTest {

	private static final String TEXT = "看<br><img src=\"a.jpg\" /><br>这里< img alt=\"x\">和<img src='b.png'>还有<img src=c.gif>完";

	@Test
	public void htmlSrcKeepsOneEntryPerTagInOrder() {
		// MutliTextview walks this list in step with the tags it replaces
		assertEquals(Arrays.asList("a.jpg", "", "b.png", "c.gif"), IWUHtml.parseHtmlImgSrc(TEXT));
	}

	@Test
	public void imgSrcListsOnlyTheImagesToUpload() {
		assertEquals(Arrays.asList("a.jpg", "b.png", "c.gif"), IWUHtml.parseImgSrc(TEXT));
		assertTrue(IWUHtml.parseImgSrc("没有图片").isEmpty());
		assertTrue(IWUHtml.parseImgSrc(null).isEmpty());
	}
}
