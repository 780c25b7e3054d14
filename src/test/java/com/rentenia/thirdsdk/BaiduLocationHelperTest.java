package com.rentenia.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rentenia.util.Prefkey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaiduLocationHelperTest {

	@After
	public void tearDown() {
		BaiduLocationHelper.getInstance().onDestory();
		System.clearProperty("quaranex.location.lat");
		System.clearProperty("quaranex.location.lng");
		System.clearProperty("quaranex.location.province");
		System.clearProperty("quaranex.location.city");
	}

	@Test
	public void storesThePositionFromTheSettings() {
		System.setProperty("quaranex.location.lat", "22.5431");
		System.setProperty("quaranex.location.lng", "114.0579");
		System.setProperty("quaranex.location.province", "广东省");
		System.setProperty("quaranex.location.city", "深圳市");
		Context context = RuntimeEnvironment.getApplication();
		BaiduLocationHelper.getInstance().initLocation(context);
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences pref = context.getSharedPreferences("iwyshare", Context.MODE_PRIVATE);
		assertEquals("22.5431", pref.getString(Prefkey.LATITUDE, null));
		assertEquals("114.0579", pref.getString(Prefkey.LONGITUDE, null));
		assertEquals("广东", pref.getString(Prefkey.PROVINCE, null));
		assertEquals("深圳", pref.getString(Prefkey.CITY, null));
	}
}
