/*
 * Static gift-center helpers. gotoGiftDetail starts GiftDetailActivity with the given GiftDto
 * stored under the "data" extra key. sendRreshBroadcase sends an Intent with REFRESH_ACTION as its
 * action to any receiver registered for it.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.content.Intent;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;

public class GiftCenterHelper {
	public static final String GIFT_DETAIL_FLAG = "data";
	public static final String EXP_OK="1";
	public static final String EXP_NO="2";
	public static String REFRESH_ACTION = "COMMON_REFRESH_ACTION";
	public static String SHOW_MORE_GIFT = "SHOW_MORE_GIFT";

	public static void gotoGiftDetail(Context context, GiftDto giftDto) {
		Intent intent = new Intent();
		intent.setClass(context, GiftDetailActivity.class);
		intent.putExtra(GiftCenterHelper.GIFT_DETAIL_FLAG, giftDto);
		context.startActivity(intent);
	}
	public static void sendRreshBroadcase(Context context){
		Intent intent = new Intent(REFRESH_ACTION);
		context.sendBroadcast(intent);
	}
}
