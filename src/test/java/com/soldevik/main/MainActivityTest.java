package com.soldevik.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.sdk.account.BPAccountHelper;
import com.utils.lib.ss.common.DES;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 帐号SDK演示：点“Save Account”存两个帐号，再点“Query Account”打印帐号个数 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void saveThenQuery() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			list.performItemClick(null, 0, 0);
			list.performItemClick(null, 3, 3);
		} finally {
			System.setErr(err);
		}
		assertEquals("2", printed.toString("UTF-8").trim());
		assertEquals(DES.encryptDES("BBBBB"), BPAccountHelper.getAccounts(activity).get(0).getUserName());
	}
}
