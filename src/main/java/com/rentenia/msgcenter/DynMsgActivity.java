/*
 * Lists the signed-in user's stored dynamic messages, newest first, and on a tap opens either a
 * discussion list or a discussion detail, chosen by the message's systype. The list field is
 * shared by the adapter, the click listener and refreshViews, which refills it in place. While the
 * window is attached, a receiver for "receiveDynMsg" reloads the list and marks type-2
 * notifications read.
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
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

public class DynMsgActivity extends BaseActivity {

	private DynMsgAdapter adapter = null;
	private ArrayList<DynMsg> list = new ArrayList<DynMsg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dyn_msg_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPageId() {
		return "10"; // 话题动态列表页,动态系统消息
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		// Loads rows for the current uid, ordered by localTime descending.
		list.addAll(DynMsgDbHelper.getDynMsgs());
		adapter = new DynMsgAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(list));
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("话题动态");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		private ArrayList<DynMsg> list = null;

		/**
		 * The listener keeps the activity's own list instance, so the in-place refill done by
		 * refreshViews is visible here as well.
		 */
		public ItemClickListener(ArrayList<DynMsg> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int size = list.size();
			if (size != 0) {// 样式跳转
				// A position at or past the end maps to the last index, e.g. size 4 and position 6
				// give 3; negative results are then raised to 0.
				int i = position < size ? position : (size -= 1);
				i = i < 0 ? 0 : i;
				DynMsg msg = list.get(i);
				jump(msg);
			}
		}
	}

	private void refreshViews() {
		list.clear();
		list.addAll(DynMsgDbHelper.getDynMsgs());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Four group types open the discussion list for dgid, six discussion types open the detail for
	 * operate_id, and any other systype, null included, does nothing.
	 */
	private void jump(DynMsg msg) {
		String systemType = msg.getSystype();
		if ("createDiscussGroup".equals(systemType) || "attentionDiscussGroup".equals(systemType)
				|| "newDGDiscuss".equals(systemType) || "recommendDiscussGroup".equals(systemType)) {
			PageEnter.getInstance().toDiscussListPage(context, msg.getDgid(), null);
		} else if ("createNewDiscuss".equals(systemType) || "myDGNewDiscuss".equals(systemType)
				|| "myDiscussCommented".equals(systemType) || "myDiscussPraised".equals(systemType)
				|| "myCommentReplied".equals(systemType) || "myCommentPraised".equals(systemType)) {
			PageEnter.getInstance().toDiscussDetail(context, msg.getOperate_id(), true);
		}
	}

	public class CastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Besides refreshing, clears notification type 2, the same type that
			// DynMsgDbHelper.saveDynMsg records for each saved message.
			if ("receiveDynMsg".equals(action)) {
				refreshViews();
				// 标记已读
				NotiMsgDbHelper.markMsgReaded(2);
			}
		}
	}

	private CastReceiver castReceiver = null;

	private void registerReceiver() {
		// Guards against registering twice; unRegisterReceiver resets the field so a later attach
		// registers again.
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("receiveDynMsg");
			context.registerReceiver(castReceiver, filter);
		}
	}

	private void unRegisterReceiver() {
		if (castReceiver != null) {
			context.unregisterReceiver(castReceiver);
			castReceiver = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}
}
