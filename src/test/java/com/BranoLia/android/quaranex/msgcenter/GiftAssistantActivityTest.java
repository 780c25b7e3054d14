package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 礼包助手：收到的礼包消息列出来，点开礼包详情，长按确认后删掉 */
@RunWith(RobolectricTestRunner.class)
public class GiftAssistantActivityTest {

	@Test
	public void aReceivedGiftIsListedOpenedAndDeleted() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		// 推来的礼包消息如此记下（MSGHelper 的 gameGiftPack）
		GiftAssistantDBHelper.insert(new GiftAssistantMsg("/files/img/game_10001.png", "星海远征新手礼包", "1400000600", "0", "30", "1", "10001", "1"));

		GiftAssistantActivity activity = Robolectric.buildActivity(GiftAssistantActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		assertEquals("[星海远征新手礼包]", AppTests.texts(root, R.id.gift_name_textview).toString());
		assertEquals("[30]", AppTests.texts(root, R.id.originalprice_textview).toString());

		ListView list = (ListView) activity.findViewById(R.id.gift_listview);
		list.performItemClick(null, 0, 0);
		GiftDto gift = (GiftDto) shadowOf(activity).getNextStartedActivity().getSerializableExtra(GiftCenterHelper.GIFT_DETAIL_FLAG);
		assertEquals("1", gift.giftId);
		assertEquals("10001", gift.gameId);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertTrue(GiftAssistantDBHelper.query().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}
}
