package com.rentenia.gift;

import android.os.Bundle;

import com.rentenia.base.BaseActivity;

/**
 * 我的礼包：页面内容为 MyGiftView(领取的礼包与我的礼包两页)。
 */
public class MyGiftActivty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyGiftView myGiftView = new MyGiftView(this);
		setContentView(myGiftView);
		super.onCreate(savedInstanceState);
		myGiftView.setTitleText("我的礼包");
	}
}
