package com.BranoLia.android.quaranex.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.rentenia.discuss.PicDto;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonAlbumShowActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100002");
	}

	/** 看别人相册的大图(服务器上的图片)：翻页计数，下载一张到手机 */
	@Test
	public void anotherUsersAlbumIsPagedAndAPictureDownloaded() throws Exception {
		ArrayList<PicDto> pics = new ArrayList<PicDto>();
		synchronized (StubServer.shared().store()) { // the server changes its lists on its own thread
			for (JsonElement e : StubServer.shared().store().user("100001").getAsJsonArray("albums")) {
				PicDto pic = new PicDto();
				pic.id = e.getAsJsonObject().get("id").getAsString();
				pic.serverFileName = e.getAsJsonObject().get("image").getAsString();
				pics.add(pic);
			}
		}
		Intent intent = new Intent(DynUIHelper.NET_PIC);
		intent.putExtra(DynUIHelper.CURR, 0);
		intent.putParcelableArrayListExtra(DynUIHelper.TOTAL, pics);
		intent.putExtra("UID", "100001");
		PersonAlbumShowActivity show = Robolectric.buildActivity(PersonAlbumShowActivity.class, intent).setup().get();
		TextView page = (TextView) show.findViewById(R.id.page_tv);
		assertEquals("1/2", page.getText().toString());
		((ViewPager) show.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/2", page.getText().toString());

		View download = show.findViewById(R.id.download_btn);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		assertEquals("已下载到您的相册!", AppTests.waitForToast("已下载"));
		assertTrue(new File(Constant.TRENDS_FILE_PATH + "album_2.png").length() > 0);
	}
}
