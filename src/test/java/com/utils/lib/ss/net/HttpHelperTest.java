package com.utils.lib.ss.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHelperTest {

	private HttpServer server;
	private String base;
	private final ArrayList<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = new Message();
			copy.copyFrom(msg);
			got.add(copy);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo 答出收到的请求体（表单则解码），/fail 答 500
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String body = read(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				answer(ex, 200, type.startsWith("multipart/") ? body : URLDecoder.decode(body, "UTF-8"));
			}
		});
		server.createContext("/fail", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				answer(ex, 500, "error");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsTheFormAndDeliversTheAnswerToTheHandler() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", "玩家 a&b");
		HttpHelper.sendRequest(RuntimeEnvironment.getApplication(), base + "/echo", params, handler, 7);
		Message msg = await();
		assertEquals(7, msg.what);
		assertEquals("nickname=玩家 a&b", msg.obj);
	}

	@Test
	public void failuresReachTheHandlerAsNetError() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int freePort = socket.getLocalPort();
		socket.close();
		HttpHelper.sendRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + freePort + "/x",
				new HashMap<String, String>(), handler);
		assertEquals(HttpHelper.NET_ERROR, await().what);
		assertNull(HttpHelper.sendRequest(base + "/fail", new HashMap<String, String>()));
	}

	@Test
	public void uploadSendsFieldsAndFilesAsMultipart() throws Exception {
		File file = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		ArrayList<String> files = new ArrayList<String>();
		files.add(file.getAbsolutePath());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "12");
		UpLoadHelper.uploadFiles(RuntimeEnvironment.getApplication(), base + "/echo", params, files, handler, 2);
		Message msg = await();
		assertEquals(2, msg.what);
		String body = (String) msg.obj;
		assertTrue(body, body.contains("name=\"uid\"\r\n\r\n12\r\n"));
		assertTrue(body, body.contains("filename=\"" + file.getName() + "\""));
		assertTrue(body, body.contains("JPEGDATA"));
	}

	private Message await() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (got.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, got.size());
		return got.get(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static void answer(HttpExchange ex, int code, String text) throws java.io.IOException {
		byte[] b = text.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
