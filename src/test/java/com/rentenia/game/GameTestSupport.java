package com.rentenia.game;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.GameMatch;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.user.UserInfoDbHelper;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.net.HttpHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowToast;

/**
 * 游戏部分的测试共用：登录、游戏库与等待屏幕上的文字。测试结束后关闭应用一直持有的数据库，
 * 之后的测试从空的游戏库开始。
 */
public class GameTestSupport {

	@After
	public void closeDatabases() throws Exception {
		for (String name : new String[] { "sqLiteDatabase", "gameSqLiteDatabase", "timeSqLiteDatabase" }) {
			Field field = IwySqliteDataBase.class.getDeclaredField(name);
			field.setAccessible(true);
			SQLiteDatabase db = (SQLiteDatabase) field.get(null);
			if (db != null) {
				db.close();
				field.set(null, null);
			}
		}
	}

	/** 以种子账号登录：应答如 LoginHelper 那样存入 uid 与 token */
	public static void signIn(String name, String password) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "userLogin");
		params.put("username", DES.encryptDES(name));
		params.put("password", DES.encryptDES(password));
		UserInfoDbHelper.updateUserInfo(new JSONObject(HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, params)));
	}

	/** 启动时的游戏匹配：本地游戏库从服务器的列表取得完整信息 */
	public static void loadGames() throws Exception {
		StubServer.shared().reset();
		GameMatch.startMatch();
		for (int i = 0; i < 200; i++) {
			MatchTableBean game = GameHelper.getInstance().getGameInfo("10003");
			if (game != null && game.getAppDownloadLink() != null && game.getAppDownloadLink().length() > 0) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("game library not loaded");
	}

	/** 运行主线程与工作线程，直到 view 下出现 text（或超时），返回 view 下的全部文字 */
	public static String waitForText(View view, String text) throws Exception {
		String all = "";
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			all = texts(view.getRootView());
			if (all.contains(text)) {
				break;
			}
			Thread.sleep(30);
		}
		return all;
	}

	/** 等待以 text 开头的提示（Toast），返回最后的提示 */
	public static String waitForToast(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && toast.startsWith(text)) {
				break;
			}
			Thread.sleep(30);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
