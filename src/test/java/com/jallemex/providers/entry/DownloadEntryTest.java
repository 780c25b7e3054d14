package com.jallemex.providers.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.DownloadService;
import com.jallemex.providers.downloads.ui.DownloadList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A game download as DownView starts it: DownloadEntry queues the task, DownloadService fetches it
 * over HTTP and the registered callback hears the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadEntryTest {

	private static final byte[] APK = new byte[50000];
	static {
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 7);
		}
	}

	private HttpServer server;
	private Application app;
	/** Requests seen: "path range" for each. */
	private final List<String> requests = new ArrayList<String>();
	private boolean breakFirstTransfer = false;
	/** When set, the transfer sends half the file, counts down held and waits for release. */
	private CountDownLatch held, release;

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String range = exchange.getRequestHeaders().getFirst("Range");
				requests.add(exchange.getRequestURI().getPath() + " " + range);
				if (!exchange.getRequestURI().getPath().equals("/files/game.apk")) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
				exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
				OutputStream out = exchange.getResponseBody();
				if (breakFirstTransfer) {
					// The connection drops half way through the file.
					breakFirstTransfer = false;
					out.write(APK, 0, APK.length / 2);
					out.flush();
					exchange.close();
					return;
				}
				if (release != null) {
					out.write(APK, from, APK.length / 2);
					out.flush();
					held.countDown();
					try {
						release.await();
						Thread.sleep(700);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
					from = APK.length / 2;
				}
				out.write(APK, from, APK.length - from);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private TaskInfo task(String gameid, String path) {
		TaskInfo task = new TaskInfo();
		task.setAppid(gameid);
		task.setAppName("Game " + gameid);
		task.setAppUrl(url(path));
		return task;
	}

	/** Runs the service until all its transfers ended, then delivers their reports. */
	private void runService() throws InterruptedException {
		ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue("service did not finish", shadowOf(controller.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A column of the task's row, as the download lists read it. */
	private String listed(String gameid, String column) {
		DownloadManager manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterByAppid(gameid));
		assertTrue(cursor.moveToFirst());
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		cursor.close();
		return value;
	}

	/** The task's file (each test has its own storage, so not always under DownloadEntry.PATH). */
	private File downloaded(String gameid) {
		File file = new File(Uri.parse(listed(gameid, "local_uri")).getPath());
		assertEquals(gameid + ".apk", file.getName());
		return file;
	}

	private static byte[] read(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		int off = 0;
		while (off < data.length) {
			off += in.read(data, off, data.length - off);
		}
		in.close();
		return data;
	}

	static class RecordingCallBack extends DownLoadCallBack {
		final List<String> events = new ArrayList<String>();

		public void onLoadWaiting(String gameid) {
			events.add("waiting");
		}

		public void onLoadSucess(String gameid) {
			events.add("success " + gameid);
		}

		public void onLoadProgress(String gameid, int staus, long loadedBytes, long totalBytes) {
			events.add("progress");
		}

		public void onLoadPauseByUser(String gameid) {
			events.add("paused");
		}

		public void onLoadPauseByNet(String gameid) {
			events.add("net " + gameid);
		}

		public void onLoadFail(String gameid, int reasonCode) {
			events.add("fail " + reasonCode);
		}
	}

	@Test
	public void aBrokenTransferResumesFromWhereItStopped() throws Exception {
		breakFirstTransfer = true;
		RecordingCallBack callBack = new RecordingCallBack();
		DownloadEntry.getInstance().startDownload(app, task("102", "/files/game.apk"), callBack);
		runService();
		assertEquals("net 102", callBack.events.get(callBack.events.size() - 1));
		assertEquals("4", listed("102", "status"));

		// Starting it again continues the same task instead of queuing a new one.
		DownloadEntry.getInstance().startDownload(app, task("102", "/files/game.apk"), callBack);
		runService();

		assertEquals("/files/game.apk bytes=" + APK.length / 2 + "-", requests.get(requests.size() - 1));
		assertEquals("success 102", callBack.events.get(callBack.events.size() - 1));
		assertArrayEquals(APK, read(downloaded("102")));
	}

	/** A new task over an older apk left at its path fetches the whole file, not the tail after the old length. */
	@Test
	public void aNewTaskOverAnOldFileStartsFromZero() throws Exception {
		File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "teamtop3/108.apk");
		old.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(old);
		out.write(new byte[APK.length / 3]);
		out.close();
		DownloadEntry.getInstance().startDownload(app, task("108", "/files/game.apk"), null);
		runService();
		assertArrayEquals(APK, read(downloaded("108")));
	}

	/** Paused and started again while its thread still runs: that thread carries on to the end. */
	@Test
	public void aTaskPausedAndResumedMidTransferStillFinishes() throws Exception {
		held = new CountDownLatch(1);
		release = new CountDownLatch(1);
		RecordingCallBack callBack = new RecordingCallBack();
		DownloadEntry.getInstance().startDownload(app, task("105", "/files/game.apk"), callBack);
		ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		assertTrue(held.await(5, TimeUnit.SECONDS));

		DownloadEntry.getInstance().pauseDownload(app, "105");
		DownloadEntry.getInstance().startDownload(app, task("105", "/files/game.apk"), callBack);
		controller.startCommand(0, 2);
		release.countDown();
		long end = System.currentTimeMillis() + 10000;
		while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8", listed("105", "status"));
		assertArrayEquals(APK, read(downloaded("105")));
	}

	/** With the download list open, queuing another game installs no earlier game's file. */
	@Test
	public void queuingAGameWithTheListOpenInstallsNothing() throws Exception {
		DownloadEntry.getInstance().startDownload(app, task("106", "/files/game.apk"), null);
		runService();
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		shadowOf(app).clearNextStartedActivities();
		DownloadEntry.getInstance().startDownload(app, task("107", "/files/game.apk"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/** An https address is queued as given, with no http:// put before it. */
	@Test
	public void anHttpsAddressIsQueuedAsGiven() throws Exception {
		TaskInfo task = task("104", "/files/game.apk");
		String https = task.getAppUrl().replace("http://", "https://");
		task.setAppUrl(https);
		DownloadEntry.getInstance().startDownload(app, task, new RecordingCallBack());
		assertEquals(https, listed("104", "uri"));
	}

	@Test
	public void anHttpErrorFailsTheTask() throws Exception {
		RecordingCallBack callBack = new RecordingCallBack();
		DownloadEntry.getInstance().startDownload(app, task("103", "/files/missing.apk"), callBack);
		runService();

		assertEquals("fail 404", callBack.events.get(callBack.events.size() - 1));
		assertEquals("16", listed("103", "status"));
	}
}
