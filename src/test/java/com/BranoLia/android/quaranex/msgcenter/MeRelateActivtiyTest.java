package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.rentenia.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 与我有关：一条评论（推来时如此记下）打开它的足迹，长按确认后删掉 */
@RunWith(RobolectricTestRunner.class)
public class MeRelateActivtiyTest {

	@Test
	public void aCommentOpensItsFootprintAndIsDeleted() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		MeRelate comment = new MeRelate("100002", "100001", "", "小波", "评论了你：好攻略", "1400000800", "0", "1");
		comment.setOperateid("7");
		MeRelateDBHelper.saveMsg(comment);

		MeRelateActivtiy relate = Robolectric.buildActivity(MeRelateActivtiy.class).setup().get();
		assertEquals("[小波]", AppTests.texts(relate.getWindow().getDecorView(), R.id.rece_name).toString());

		ListView list = relate.listView;
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(relate).getNextStartedActivity();
		assertEquals("7", ((DynBaseDto) detail.getSerializableExtra(DynUIHelper.DYN_DTO)).getId());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertTrue(MeRelateDBHelper.query().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}
}
