package com.rentenia.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.net.HttpHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** Test helper: a seeded user signed in on the stand-in server, kept as the app keeps it (uid, token). */
public class SignedIn {

	/**
	 * Signs in (the server is reloaded first) and returns the profile that the server answered; a
	 * screen that reads the stored profile needs UserInfo.updateUserInfo(profile) too, as the sign-in does.
	 */
	public static JSONObject as(String username, String password) throws Exception {
		StubServer.shared().reset();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "userLogin");
		params.put("username", DES.encryptDES(username));
		params.put("password", DES.encryptDES(password));
		JSONObject user = new JSONObject(HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, params));
		PrefUtil.instance().setPref("uid", user.getString("uid"));
		PrefUtil.instance().setPref("token", user.getString("token"));
		return user;
	}

	/** The texts of the shown TextViews with this id under root, in order (e.g. a list's rows). */
	public static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		if (root.isShown() && root.getId() == id && root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		}
		return texts;
	}

	/** Lets the main looper and the app's request threads run for ms milliseconds. */
	public static void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
