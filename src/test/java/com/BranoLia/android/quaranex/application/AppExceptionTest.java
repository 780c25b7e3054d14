package com.BranoLia.android.quaranex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonArray;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppExceptionTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 没有捕获的异常：错误对话框显示出来，错误报告交到服务器，程序退出 */
	@Test
	public void anUncaughtErrorShowsTheDialogAndIsReported() throws Exception {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("读不到存档");
			}
		});
		worker.start();
		worker.join();
		for (int i = 0; i < 120 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
			AppTests.settle(50);
		}
		synchronized (StubServer.shared().store()) { // the server adds reports on its own thread
			JsonArray logs = StubServer.shared().store().list("system", "errorLogs");
			assertEquals(1, logs.size());
			assertTrue(logs.get(0).getAsJsonObject().get("content").getAsString().contains("Exception: 读不到存档"));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ErrorDialog);
		assertTrue(dialog.isShowing());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.sure_textview)).getText().toString());
	}
}
