/*
 * Screen listing the current user's social messages from SocialDbHelper and opening the page a
 * message points to when it is tapped. The activity and its adapter share one list instance, which
 * refreshViews reloads from the database in place before notifying the adapter. While the window
 * is attached, a receiver for the "socialMsg" broadcast refreshes the list and marks the category
 * read; it is unregistered on detach.
 */
package com.rentenia.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

/**
 * 社交助手
 * 
 */
public class SocialAssistantActivtiy extends BaseActivity {

	private SocailAssistantAdapter adapter = null;
	private ArrayList<SocialMsg> list = new ArrayList<SocialMsg>();
	private CastReceiver castReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is already in place when the base class's
		// creation runs; initViews and initTitle look up views from it.
		setContentView(R.layout.social_assistant_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		// Filled before the adapter is built, so the first layout already shows the stored
		// messages.
		list.addAll(SocialDbHelper.getSocialMsg());
		adapter = new SocailAssistantAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = list.size();
				if (size != 0) {
					// Clamps the tapped position into the list, e.g. with size 2 a position of 5
					// becomes 1 and -1 becomes 0; an empty list does nothing.
					position = position >= size ? size - 1 : position;
					position = position < 0 ? 0 : position;
					SocialMsg socialMsg = SocialAssistantActivtiy.this.list.get(position);
					jump(socialMsg);
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("社交助手");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
	}

	private void refreshViews() {
		// Clears and refills the same list object instead of replacing it, because the adapter
		// keeps a reference to this instance.
		list.clear();
		list.addAll(SocialDbHelper.getSocialMsg());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击每一条消息跳转到对应的地方
	 * 
	 * @param socialMsg
	 */
	private void jump(SocialMsg socialMsg) {
		// Only the four systype values checked below lead anywhere; any other value, including
		// null, leaves the tap with no effect.
		String systype = socialMsg.getSystype();
		// 个人数据被查看|互关|交战
		if ("checkUserInfo".equals(systype) || "attentionUser".equals(systype) || "encounter".equals(systype)) {
			PageEnter.getInstance().toUserCardPage(context, socialMsg.getFid());// 跳转到对方的名片页
		} else if ("giveGift".equals(systype)) {
			PageEnter.getInstance().toIntegralShopPage(context, 2);// 跳转到积分商城
		}
	}

	/**
	 * 注册广播相关(有新消息推送过来)
	 */
	private void registerReceiver() {
		// The null check keeps repeated attaches from registering a second receiver.
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("socialMsg");
			context.registerReceiver(castReceiver, filter);
		}
	}

	/**
	 * 解绑接收器
	 */
	private void unRegisterReceiver() {
		if (castReceiver != null) {
			context.unregisterReceiver(castReceiver);
			// Cleared so a later attach registers a fresh receiver.
			castReceiver = null;
		}
	}

	/**
	 * 统一的广播
	 */
	public class CastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The reload runs on the main thread when the broadcast arrives, and the category code
			// 3 is the same one SocialDbHelper.saveMsg passes when storing.
			if ("socialMsg".equals(action)) {
				refreshViews();
				// 标记社交消息已读
				NotiMsgDbHelper.markMsgReaded(3);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attach and detach rather than the onResume and onPause pair.
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	@Override
	protected String getPageId() {
		return "142";
	}

}
