package com.BranoLia.android.quaranex.homeinfo;

import static org.junit.Assert.assertEquals;

import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 赞过的动态记在本机，各用户分开
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseDBTest {

	@Test
	public void praiseIsKeptPerUser() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		PraiseDB db = new PraiseDB(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getBtnStatus("7"));
		db.insertPraiseDB("7", 1);
		assertEquals(1, db.getBtnStatus("7"));
		db.updatePraiseDB("7", 2);
		assertEquals(2, db.getBtnStatus("7"));
		assertEquals(0, db.getBtnStatus(null));

		PrefUtil.instance().setPref("uid", "100002");
		assertEquals(0, db.getBtnStatus("7"));
	}
}
