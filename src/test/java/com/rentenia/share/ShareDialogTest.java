package com.rentenia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.data.ShareContent;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 按服务器的分享模板拼出礼包分享；QQ 没装，分享走应用自己的失败提示，对话框关闭 */
	@Test
	public void giftShareToQqEndsInTheFailureToast() throws Exception {
		ShareContent.getInstance().getShareContent();
		for (int i = 0; i < 100 && ShareContent.getInstance().getShareMap().get("7") == null; i++) {
			Thread.sleep(50);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareEntance.getInstance().share(activity, "7", "301", "新手礼包", null, null, null, null, null);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		GridView grid = (GridView) dialog.findViewById(R.id.share_gridview);
		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertEquals("301", com.rentenia.util.PrefUtil.instance().getPref("shareId"));
	}

	/** 礼包名带 $ 时照字面填进模板：分享照常走到 QQ 的失败提示，不抛出 */
	@Test
	public void aGiftNameWithADollarSignIsSharedAsWritten() throws Exception {
		ShareContent.getInstance().getShareContent();
		for (int i = 0; i < 100 && ShareContent.getInstance().getShareMap().get("7") == null; i++) {
			Thread.sleep(50);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareEntance.getInstance().share(activity, "7", "302", "US$5 充值礼包", null, null, null, null, null);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();

		((GridView) dialog.findViewById(R.id.share_gridview)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
