package com.rentenia.discuss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rentenia.game.GameTestSupport;
import com.rentenia.msgcenter.SignedIn;

import org.robolectric.Robolectric;

/**
 * 话题组测试共用：重新开始并以种子账号登录(如登录时那样保存完整资料)，打开页面所启动的页面，按下与抬起手指。
 */
class DiscussTests {

	static void signIn(String uid, String name, String password) throws Exception {
		new GameTestSupport().closeDatabases();
		SignedIn.as(uid);
		GameTestSupport.signIn(name, password);
	}

	/** from 启动的下一个页面，须是 cls */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 手指按下，过 ms 毫秒(主线程与工作线程同时运行)后抬起 */
	static void touch(View v, long ms) throws Exception {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		com.rentenia.news.NewsTests.settle(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
