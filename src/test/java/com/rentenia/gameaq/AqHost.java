package com.rentenia.gameaq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.GameMatch;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;
import com.stub.server.Store;
import com.stub.server.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 问答测试共用：服务器复原、本地数据清空、登录种子账号、游戏库、等待与读出屏幕上的文字。 */
public class AqHost {

	public final Application app = RuntimeEnvironment.getApplication();

	public AqHost() throws Exception {
		StubServer.shared().reset();
		clear();
		if (GameHelper.getInstance().getGameName("10001") == null) {
			GameMatch.startMatch();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return GameHelper.getInstance().getGameName("10001") != null;
				}
			});
		}
	}

	/**
	 * 应用的数据库与设置句柄是静态的，跨测试保留：如新装一样清空(测试之后也清，不把登录留给别的测试)
	 */
	public static void clear() {
		SQLiteDatabase db = IwySqliteDataBase.getSqLiteDatabase();
		Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%'"
				+ " and name != 'android_metadata'", null);
		while (c.moveToNext()) {
			db.delete(c.getString(0), null, null);
		}
		c.close();
		PrefUtil.instance().editor.clear().commit();
	}

	/** 如登录页：经 LoginHelper 以种子账号登录 */
	public void signIn(final String name, String password) throws Exception {
		LoginHelper.getInstance().nomalLogin(name, password, new LoginHelper.LoginListener() {
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(PrefUtil.instance().getPref("userName", ""));
			}
		});
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle(600);
		return activity;
	}

	/** 应用启动的下一个界面，再把它建起来 */
	public Activity next() throws Exception {
		settle(300);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	public void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			settle(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** 等到界面上出现 text，返回界面上的文字 */
	public String waitForText(final Activity activity, final String text) throws Exception {
		for (int i = 0; i < 100 && !texts(activity).contains(text); i++) {
			settle(50);
		}
		return texts(activity);
	}

	public String toast() throws Exception {
		settle(300);
		return ShadowToast.getTextOfLatestToast();
	}

	public JsonObject user(String uid) {
		return StubServer.shared().store().user(uid);
	}

	public int points(String uid) {
		return Integer.parseInt(Store.str(user(uid), "integral"));
	}

	public JsonObject question(String qid) {
		return Store.find(StubServer.shared().store().list("questions", "questions"), "id", qid);
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.isShown() && v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v.isShown() && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
