package com.rentenia.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUserTest {

	@Test
	public void parsesUsersAndTellsRepeatsByUid() throws Exception {
		JSONArray array = new JSONArray("[{\"uid\":\"7\",\"name\":\"小明\",\"sex\":\"1\",\"image_count\":\"0\",\"ctime\":\"1400000000\",\"city\":null},"
				+ "\"not a user\",{\"uid\":\"8\"}]");
		ArrayList<CommonUser> users = CommonUser.fromJsonArray(array);
		assertEquals(2, users.size());
		CommonUser first = users.get(0);
		assertEquals("7", first.getUid());
		assertEquals("小明", first.getName());
		assertEquals("1", first.getSex());
		assertEquals("0", first.getImage_count());
		assertEquals("1400000000", first.getCtime());
		assertNull(first.getCity());
		assertNull(users.get(1).getName());

		// The received-users list skips a user it already holds, as ReceivedGiftUserActivity does
		ArrayList<CommonUser> again = CommonUser.fromJsonArray(new JSONArray("[{\"uid\":\"7\",\"name\":\"改名\"},{\"uid\":\"9\"}]"));
		assertTrue(users.contains(again.get(0)));
		assertFalse(users.contains(again.get(1)));
	}
}
