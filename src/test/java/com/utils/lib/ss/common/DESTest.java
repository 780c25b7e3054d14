package com.utils.lib.ss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DESTest {

	@Test
	public void encryptedTextDecryptsBack() throws Exception {
		String secret = DES.encryptDES("&&1&&用户42");
		assertFalse(secret.contains("用户"));
		assertEquals("&&1&&用户42", DES.decryptDES(secret));
	}
}
