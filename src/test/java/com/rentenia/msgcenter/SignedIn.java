package com.rentenia.msgcenter;

import com.rentenia.data.BasicData;
import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.notification.NotificationHelper;
import com.rentenia.user.UserInfoDbHelper;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests: a fresh start of the app (the preference, database and notification handles of an
 * earlier test dropped) with a seed user of the stand-in server signed in, stored as the app stores a sign-in.
 */
public class SignedIn {

	public static void as(String uid) throws Exception {
		StubServer.shared().reset();
		clear(PrefUtil.class, "instance");
		clear(IwySqliteDataBase.class, "sqLiteDatabase");
		clear(IwySqliteDataBase.class, "gameSqLiteDatabase");
		clear(IwySqliteDataBase.class, "timeSqLiteDatabase");
		clear(NotificationHelper.class, "notificationHelper");
		BasicData.initBasic(RuntimeEnvironment.getApplication());
		UserInfoDbHelper.updateUserInfo(StubServer.shared().signIn(uid));
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}
