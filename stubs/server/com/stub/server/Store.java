/*
 * Stand-in for the app's backend storage: the data of the stand-in server (StubServer), held in memory.
 * Each JSON file under the data folder (stubs/server/data, or the property quaranex.data) is one
 * object here, named by its file name without ".json". A string in the data that starts with "/files/"
 * names a file that the server serves and is turned into a full URL of this server when loaded.
 * Uploaded files are kept here too. The server answers one request at a time (it locks the store).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Store {

	private final String baseUrl;
	private final File dataDir;
	private final Map<String, JsonObject> data = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	/** 数据加载的时间(秒)，作为数据版本 */
	private long loadTime;

	public Store(String baseUrl, File dataDir) {
		this.baseUrl = baseUrl;
		this.dataDir = dataDir;
	}

	/** 重新加载种子数据，清空上传的文件 */
	public synchronized void reset() {
		data.clear();
		uploads.clear();
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new IllegalStateException("no data folder: " + dataDir.getAbsolutePath());
		}
		try {
			for (File f : files) {
				String name = f.getName();
				if (name.endsWith(".json")) {
					Reader reader = new InputStreamReader(new FileInputStream(f), "UTF-8");
					try {
						data.put(name.substring(0, name.length() - 5), (JsonObject) expand(JsonParser.parseReader(reader)));
					} finally {
						reader.close();
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad data in " + dataDir, e);
		}
		for (JsonElement u : list("users", "users")) {
			JsonObject user = u.getAsJsonObject();
			if (!user.has("token")) {
				user.addProperty("token", newToken());
			}
		}
		loadTime = System.currentTimeMillis() / 1000;
	}

	private JsonElement expand(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				entry.setValue(expand(entry.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray array = e.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				array.set(i, expand(array.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
			return new JsonPrimitive(url(e.getAsString()));
		}
		return e;
	}

	public String url(String path) {
		return baseUrl + path;
	}

	/** 本服务器的文件地址去掉 /files/ 前缀：app 在它前面加上自己的文件地址 */
	public String relative(String url) {
		return url.startsWith(url("/files/")) ? url.substring(url("/files/").length()) : url;
	}

	public long loadTime() {
		return loadTime;
	}

	/** 一个数据文件的根对象 */
	public JsonObject data(String name) {
		JsonObject o = data.get(name);
		if (o == null) {
			o = new JsonObject();
			data.put(name, o);
		}
		return o;
	}

	/** 数据文件中的一个列表，没有则新建 */
	public JsonArray list(String name, String key) {
		return array(data(name), key);
	}

	/** 对象中的一个列表，没有则新建 */
	public static JsonArray array(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	public static JsonObject find(JsonArray array, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** 列表中 field 的最大数值加一 */
	public static String nextId(JsonArray array, String field, int first) {
		long max = first - 1;
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field)) {
				max = Math.max(max, Long.parseLong(o.get(field).getAsString()));
			}
		}
		return String.valueOf(max + 1);
	}

	public static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	public String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	public int random(int bound) {
		return random.nextInt(bound);
	}

	public String randomText(int length) {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	// ---------------- 用户 ----------------

	public JsonObject user(String uid) {
		return find(list("users", "users"), "uid", uid);
	}

	/** 用户名(明文)对应的用户 */
	public JsonObject userByName(String name) {
		return find(list("users", "users"), "username", name);
	}

	/**
	 * 请求中 uid 与 token 对应的用户；没有该用户时为 null，token 不符时抛出 IllegalAccessException，
	 * 由调用者转为结果码。
	 */
	public JsonObject signedIn(Request req) throws IllegalAccessException {
		JsonObject user = user(req.get("uid"));
		if (user != null && !str(user, "token").equals(req.get("token"))) {
			throw new IllegalAccessException("token");
		}
		return user;
	}

	// ---------------- 用户名与密码的传输形式 ----------------
	// The app sends user names and passwords through its own DES helper (com.utils.lib.ss.common.DES);
	// the server shares that key, so it uses that class (when it is on the class path) to read and
	// write them. Without it the values travel as they are.

	public static String plain(String wire) {
		return cipher("decryptDES", wire);
	}

	public static String wire(String plain) {
		return cipher("encryptDES", plain);
	}

	private static String cipher(String method, String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		Class<?> des;
		try {
			des = Class.forName("com.utils.lib.ss.common.DES");
		} catch (ClassNotFoundException e) {
			return text;
		}
		try {
			Method m = des.getMethod(method, String.class);
			return (String) m.invoke(null, text);
		} catch (Exception e) {
			return text;
		}
	}

	// ---------------- 文件 ----------------

	/** 保存上传的文件，返回其 URL */
	public String saveUpload(String fileName, byte[] bytes) {
		String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/files/upload/" + (uploads.size() + 1) + "_" + safe;
		uploads.put(path, bytes);
		return url(path);
	}

	/** 上传的文件或数据目录 files/ 下的文件；都没有时为 null */
	public byte[] file(String path) throws Exception {
		byte[] b = uploads.get(path);
		if (b != null) {
			return b;
		}
		File f = new File(dataDir, path.substring(1));
		if (!f.isFile() || !f.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
			return null;
		}
		return java.nio.file.Files.readAllBytes(f.toPath());
	}
}
