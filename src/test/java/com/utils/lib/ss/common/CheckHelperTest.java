package com.utils.lib.ss.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckHelperTest {

	@Test
	public void phoneEmailAndUrl() {
		assertTrue(CheckHelper.isRightFomatPhone("13812345678"));
		assertFalse(CheckHelper.isRightFomatPhone("1381234567"));
		assertFalse(CheckHelper.isRightFomatPhone("23812345678"));
		assertTrue(CheckHelper.verifyEmail("ann.lee@mail.example.com"));
		assertFalse(CheckHelper.verifyEmail("ann@"));
		assertFalse(CheckHelper.verifyEmail("13812345678"));
		assertTrue(CheckHelper.isValidUrl("http://127.0.0.1:8089/files/a.mp4"));
		assertFalse(CheckHelper.isValidUrl("a.mp4"));
		assertFalse(CheckHelper.isValidUrl(null));
	}
}
