/*
 * Shows the WeChat binding tip by reusing the phone-contacts layout with WeChat texts, with a back
 * button that closes the screen and the bind button wired to the shared click listener.
 */
package com.rentenia.player;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;

import java.util.ArrayList;

/**
 * 添加微信好友
 * */
public class AddWebChatPlayerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_phone_player_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.textview)).setText("绑定微信可以帮助你寻找到微信的朋友也可以使用微信直接登录哦");
		((TextView)findViewById(R.id.btn_textview)).setText("绑定微信");
		
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("添加微信好友");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		// Each id in this list gets the same listener, so another button only needs its id added
		// here and a case in the switch.
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.id.btn_textview);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			findViewById(list.get(i)).setOnClickListener(listener);

		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_textview:
				break;

			default:
				break;
			}
		}
	};
}
