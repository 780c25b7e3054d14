package com.rentenia.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PageEnter;

/**
 * 添加好友：搜索玩家、缘分邂逅、扫二维码、微信好友、新浪微博好友
 */
public class AddFriendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_friend_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("添加好友");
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
		int[] ids = { R.id.search_layout, R.id.yfen_find_layout, R.id.qr_find_layout,
				R.id.add_tel_friend_layout, R.id.add_sina_friend_layout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_layout: // 搜索玩家
				PageEnter.getInstance().toSearchPage(context, 4);
				break;
			case R.id.yfen_find_layout: // 缘分邂逅
				PageEnter.getInstance().toSeduceLikeMePage(context, 0);
				break;
			case R.id.qr_find_layout: // 扫一扫
				PageEnter.getInstance().toQrCapturePage(AddFriendActivity.this);
				break;
			case R.id.add_tel_friend_layout: // 微信好友
				startActivity(new Intent(context, AddWebChatPlayerActivity.class));
				break;
			case R.id.add_sina_friend_layout: // 新浪微博好友
				startActivity(new Intent(context, AddSinaPlayerActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected String getPageId() {
		return "158";
	}
}
