package com.rentenia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	static {
		StubServer.shared();
	}

	private Activity activity;

	@Before
	public void setUp() {
		StubServer.shared().reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 有新版本：弹出更新说明，点“立即升级”从服务器下载安装包并打开安装 */
	@Test
	public void newerVersionIsShownDownloadedAndInstalled() throws Exception {
		PrefUtil.instance().setPref("VERSION_NAME", "1.0");
		AppUpdate update = new AppUpdate(activity);
		update.checkUpdate();
		Dialog dialog = waitForDialog();
		assertNotNull(dialog);
		assertTrue(((TextView) dialog.findViewById(R.id.content_textview)).getText().toString().contains("修复了若干问题"));
		dialog.findViewById(R.id.right_textview).performClick();

		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		assertEquals("quaranex-1.1.apk", apk.getName());
		assertEquals(3600, apk.length());
	}

	/** 没有SD卡时点“立即升级”：下载进度框关掉并提示下载异常，不一直挡着应用 */
	@Test
	public void downloadWithoutStorageClosesTheProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PrefUtil.instance().setPref("VERSION_NAME", "1.0");
		new AppUpdate(activity).checkUpdate();
		waitForDialog().findViewById(R.id.right_textview).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 40 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertEquals("下载异常", ShadowToast.getTextOfLatestToast());
	}

	/** 低于最低可用版本：只能升级或退出应用 */
	@Test
	public void tooOldVersionMustUpdate() throws Exception {
		PrefUtil.instance().setPref("VERSION_NAME", "0.9");
		new AppUpdate(activity).checkUpdate();
		Dialog dialog = waitForDialog();
		assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.left_textview)).getText().toString());
		assertEquals("立即升级", ((TextView) dialog.findViewById(R.id.right_textview)).getText().toString());
	}

	/** 已是最新版本：不打扰用户 */
	@Test
	public void latestVersionShowsNoDialog() throws Exception {
		PrefUtil.instance().setPref("VERSION_NAME", "1.1");
		new AppUpdate(activity).checkUpdate();
		assertNull(waitForDialog());
	}

	private Dialog waitForDialog() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}
}
