package com.rentenia.msgcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;

/**
 * 消息中心：通知（NotiMsgView）与聊天（ChatMsgView）两页，回到本页时两页都从数据库重新加载
 */
public class MsgCenterActivity extends BaseActivity {

	private NotiMsgView notiMsgView = null;
	private ChatMsgView chatMsgView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg_center_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		notiMsgView = (NotiMsgView) findViewById(R.id.noti_msg_view);
		chatMsgView = (ChatMsgView) findViewById(R.id.chat_msg_view);
		findViewById(R.id.noti_tab_textview).setOnClickListener(tabListener);
		findViewById(R.id.chat_tab_textview).setOnClickListener(tabListener);
		showTab(R.id.noti_tab_textview);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("消息中心");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		notiMsgView.onResume();
		chatMsgView.onResume();
	}

	OnClickListener tabListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showTab(v.getId());
		}
	};

	private void showTab(int id) {
		boolean noti = id == R.id.noti_tab_textview;
		notiMsgView.setVisibility(noti ? View.VISIBLE : View.GONE);
		chatMsgView.setVisibility(noti ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.noti_tab_textview)).setTextColor(noti ? Color.rgb(0xF9, 0x3F, 0x25) : Color.rgb(0x33, 0x33, 0x33));
		((TextView) findViewById(R.id.chat_tab_textview)).setTextColor(noti ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xF9, 0x3F, 0x25));
	}
}
