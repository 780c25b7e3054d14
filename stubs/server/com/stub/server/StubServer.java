/*
 * Stand-in for the app's backend server, which can't be had: one small HTTP server on 127.0.0.1.
 * It answers the form posts that the app sends to base + /app/content and /app/login, dispatching on
 * their `action` and `operation` parameters (Actions registered per action in ACTIONS, asked in turn), and the posts to its
 * other paths (/app/sensitive, /app/offline, /app/stats, ...: ACTIONS keyed by the path, or by its first part, as /shop). Its data is in the Store,
 * seeded from stubs/server/data; every answer is computed from the data and the request. Under
 * base + /files/ it serves uploaded files, the files of data/files, and for any other image name a
 * small PNG of one solid colour that it draws itself.
 * StubServer.shared() starts one per JVM on a free port and sets the system property quaranex.server
 * (read by the app's com.rentenia.util.Constant) to its base URL; main() starts it alone on the port
 * given by quaranex.port (8089).
 */
package com.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	/** The parts for each action (or path, for the paths other than /app/content and /app/login); asked in turn. */
	static final Map<String, List<Action>> ACTIONS = new HashMap<String, List<Action>>();

	static void register(String key, Action action) {
		if (!ACTIONS.containsKey(key)) {
			ACTIONS.put(key, new ArrayList<Action>());
		}
		ACTIONS.get(key).add(action);
	}

	static {
		// the older version's blacklist (type 4 of getUserRelationList): before the other lists
		register("userRelation", new BlacklistAction());
		// 旧版的游戏 (action "game")：myGames 的回答含旧版玩家筛选所读的各项(game_id、game_name、game_icon)，在 MatesAction 之前
		register("game", new GameMatchAction());
		// the older version's players (person, playmates, seduce): before the others of these actions
		for (String action : new String[] { "userRelation", "userMedal", "user", "userEncounter", "game" }) {
			register(action, new MatesAction());
		}
		// 绑定手机的操作只带 uid，先于 UserAction(它核对 token)
		register("user", new PhoneBindAction());
		register("user", new OldAccountAction());
		register("user", new RecommendUserAction());
		register("user", new UserAction());
		register("homeAd", new HomeAdAction());
		for (String action : new String[] { "news", "gameShare", "image", "video", "activity" }) {
			register(action, new NewsAction());
		}
		register("ranking", new RankAction());
		register("userDiscuss", new RankAction());
		register("system", new SystemAction());
		register("system", new ErrorLogAction());
		register("tag", new TagAction());
		register("games", new GamesAction());
		register("userMedal", new UserMedalAction());
		register("share", new ShareAction());
		register("giftPack", new GiftPackAction());
		register("gameRaiders", new GameRaidersAction());
		register("userDynamic", new UserDynamicAction());
		register("userDynamic", new FootPrintAction());
		register("userRelation", new UserRelationAction());
		register("games", new GameCenterAction());
		register("newGame", new NewGameAction());
		register("gameTag", new GameTagAction());
		register("gameRaiders", new GameGuideAction());
		register("gameRole", new GameRoleAction());
		register("gameShare", new GameShareAction());
		register("gameCollect", new GameCollectAction());
		register("userDiscuss", new GameDiscussAction());
		register("userDiscuss", new DiscussAction());
		register("userChat", new UserChatAction());
		register("user", new UserCardAction());
		register("userRelation", new UserFansAction());
		register("userAlbums", new UserAlbumsAction());
		register("userEncounter", new UserEncounterAction());
		register("gameAd", new GameAdAction());
		register("gameRaiders", new SearchAction());
		register("userDiscuss", new SearchAction());
		register("gift", new SearchAction());
		register("questions", new QuestionsAction());
		register("/app/sensitive", new SensitiveAction());
		register("/app/offline", new OfflineAction());
		register("games", new AppVersionAction());
		// 旧版的游戏页发 action "game"：同名的操作答得与 "games" 一样
		register("game", new GamesAction());
		register("game", new GameCenterAction());
		register("newGame", new GameThemesAction());
		register("gameThemes", new GameThemesAction());
		register("gameParticular", new GameThemesAction());
		register("gameShare", new GameTrendsAction());
		register("/app/stats", new StatsAction());
		register("/app/pchat", new PChatAction());
		register("gift", new GiftAction());
		register("gift", new GiftBagAction());
		register("giftPack", new GiftBagAction());
		register("userTask", new UserTaskAction());
		register("/shop", new ShopAction());
		register("/index.php", new OldChatAction());
		register("msgCenter", new MsgCenterAction());
		register("device", new DeviceAction());
		register("/coins", new CoinsAction());
		register("/points", new PointsAction());
		register("home", new HomeAction());
	}

	private static StubServer shared = null;

	private final HttpServer server;
	private final String baseUrl;
	private final Store store;
	private final Broker broker;
	private boolean log = false;

	public StubServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		store = new Store(baseUrl, new File(System.getProperty("quaranex.data", "stubs/server/data")));
		store.reset();
		broker = new Broker();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					serve(ex);
				} catch (Throwable t) {
					t.printStackTrace();
					try {
						send(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
					} catch (Exception ignored) {
					}
				} finally {
					ex.close();
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		}));
		server.start();
	}

	/** The server of this JVM, started on a free port at the first call. */
	public static synchronized StubServer shared() {
		if (shared == null) {
			try {
				shared = new StubServer(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("quaranex.server", shared.baseUrl);
		}
		return shared;
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** The server's data, for tests to read what the app sent. */
	public Store store() {
		return store;
	}

	/** The answer of a sign-in of this seed user (its profile, as userLogin answers), as the app stores it. */
	public String signIn(String uid) {
		synchronized (store) {
			JsonObject u = store.user(uid);
			return (u == null ? Action.result(0) : UserAction.profile(u)).toString();
		}
	}

	/** The MQTT broker that carries the server's push messages. */
	public Broker broker() {
		return broker;
	}

	/** Reloads the seed data and forgets the uploaded files. */
	public void reset() {
		store.reset();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer(Integer.parseInt(System.getProperty("quaranex.port", "8089")));
		s.log = true;
		System.out.println("stub server at " + s.baseUrl + ", MQTT broker at " + s.broker.url());
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		// 地图服务的静态图片(/map/staticimage，位置消息)也是画出的图片
		if (path.startsWith("/files/") || path.startsWith("/map/")) {
			byte[] b;
			synchronized (store) {
				b = store.file(path);
			}
			if (b == null && (path.matches(".*\\.(png|jpg|jpeg|gif)$") || path.startsWith("/map/"))) {
				b = png(path);
			}
			if (log) {
				System.out.println("GET " + path + (b == null ? " 404" : ""));
			}
			send(ex, b == null ? 404 : 200, path.endsWith(".txt") ? "text/plain; charset=UTF-8"
					: path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".mp4") ? "video/mp4" : "image/png", b == null ? new byte[0] : b);
			return;
		}
		Object answer = null;
		String key = null;
		String operation = null;
		synchronized (store) {
			Request req = new Request(ex, store);
			broker.seen(req);
			operation = req.get("operation");
			key = "/app/content".equals(path) || "/app/login".equals(path) ? req.get("action")
					: ACTIONS.containsKey(path) ? path : path.replaceFirst("^(/[^/]*).*$", "$1");
			List<Action> parts = key == null ? null : ACTIONS.get(key);
			for (int i = 0; parts != null && answer == null && i < parts.size(); i++) {
				answer = parts.get(i).answer(operation, req, store);
			}
		}
		if (answer == null) {
			System.err.println("stub server: no answer for " + path + " action=" + key + " operation=" + operation);
			send(ex, 404, "application/json; charset=UTF-8", "{\"result\":0}".getBytes("UTF-8"));
			return;
		}
		String body = answer.toString();
		if (log) {
			System.out.println(path + " " + key + "/" + operation + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
		}
		send(ex, 200, body.startsWith("<") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8", body.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** A 96x96 PNG of one colour, chosen by the file name (the same name gives the same colour). */
	static byte[] png(String name) throws Exception {
		int size = 96;
		int[] colours = { 0x5b9bd5, 0xed7d31, 0x70ad47, 0xffc000, 0x4472c4, 0x9e480e, 0x7f6084, 0x43a5a0 };
		int rgb = colours[(name.hashCode() & 0x7fffffff) % colours.length];
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < size; y++) {
			z.write(0);
			for (int x = 0; x < size; x++) {
				z.write(rgb >> 16);
				z.write(rgb >> 8);
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes("ISO-8859-1");
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
