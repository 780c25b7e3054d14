package com.rentenia.util;

import static org.junit.Assert.assertEquals;

import com.rentenia.discuss.CommentReplyBean;
import com.stub.server.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilTest {

	static {
		// Constant reads the server's address when it is loaded, once per sandbox: start the stand-in first
		StubServer.shared();
	}

	@Test
	public void completesRelativeImagePathsOnTheFileServer() throws Exception {
		List<CommentReplyBean> list = CommentReplyBean.parse(new JSONArray("["
				+ "{\"image\":\"/head/1.jpg\",\"ctime\":\"1\"},"
				+ "{\"image\":\"http://img.example/2.jpg\",\"ctime\":\"2\"},"
				+ "{\"image\":\"\",\"ctime\":\"3\"}]"));
		assertEquals(Constant.FILE_URL + "head/1.jpg", list.get(0).getImage());
		assertEquals("http://img.example/2.jpg", list.get(1).getImage());
		assertEquals("", list.get(2).getImage());
		assertEquals(Constant.FILE_URL + "head/1.jpg", CommonUtil.comfirmHttpUrl(list.get(0).getImage()));
	}
}
