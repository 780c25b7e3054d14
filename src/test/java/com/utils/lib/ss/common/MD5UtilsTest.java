package com.utils.lib.ss.common;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

public class MD5UtilsTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.toMD5("abc"));
		assertEquals(MD5Utils.toMD5("玩家"), MD5Utils.toMD5ByEncode("玩家", "utf-8"));
	}

	@Test
	public void signCoversTheParamsPutSoFarInKeyOrder() {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", "1700000000");
		params.put("action", "gift");
		assertEquals(MD5Utils.toMD5("gift;1700000000;"), MD5Utils.getSign(params));
		params.put("uid", "5");
		assertEquals(MD5Utils.toMD5("gift;1700000000;5;"), MD5Utils.getSign(params));
	}
}
