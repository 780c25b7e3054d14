/*
 * Shows the per-type notification summaries from NotiMsgDbHelper as a swipeable list in which each
 * row reveals a single delete button. The rows live in list, which the adapter shares, so every
 * reload and removal edits that list in place and then notifies the adapter. Tapping a row marks
 * its type read and opens the matching detail screen; the delete button removes the row from both
 * the list and the database. onResume and a broadcast receiver reload the rows, and the receiver
 * is only registered while the view is attached to a window. An empty-state view replaces the list
 * whenever it has no rows.
 */
package com.rentenia.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.swipe.SwipeMenu;
import com.rentenia.swipe.SwipeMenuCreator;
import com.rentenia.swipe.SwipeMenuItem;
import com.rentenia.swipe.SwipeMenuListView;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class NotiMsgView extends BaseRelativeLayout {

	/**
	 * The adapter holds this same object, so it must be cleared and refilled rather than replaced,
	 * or the adapter would keep showing the old rows.
	 */
	private ArrayList<NotiMsg> list = new ArrayList<NotiMsg>();
	private NotiMsgAdapter adapter = null;

	public NotiMsgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NotiMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NotiMsgView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initViews();
	}

	/**
	 * 菜单创建器，在Item要创建菜单的时候调用。
	 */
	SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// Exactly one item is added per row, so its index is 0, which is the case
			// MenuItemOnclickListener treats as delete.
			SwipeMenuItem openItem = new SwipeMenuItem(context);
			openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			// set item width
			openItem.setWidth(DeviceInfo.dip2px(context, 90));

			// set a icon
			openItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(openItem);

		}
	};

	private void initViews() {
		// Inflated into this layout itself; listview and empty_view are found in it, so
		// checkEmptyView only works after this line.
		LayoutInflater.from(context).inflate(R.layout.noti_msg_view, this);
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);

		list.addAll(NotiMsgDbHelper.getNotiMsgs());
		adapter = new NotiMsgAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnMenuItemClickListener(new MenuItemOnclickListener());

		checkEmptyView();
	}

	private static final String PGAE_ID = "139";

	/**
	 * Each known type opens its own detail activity and records a statistics event; any other
	 * type, DRAFT included, does nothing.
	 */
	private void onNotiItemClicked(int type) {
		switch (type) {
		case NotiType.SYSTEM_NOTI:
			context.startActivity(new Intent(context, SystemNotiActivity.class));
			IwyDataStatistics.onEvent(PGAE_ID, "1095", "11");
			break;
		case NotiType.DYNAMIC:
			context.startActivity(new Intent(context, com.rentenia.msgcenter.DynMsgActivity.class));
			IwyDataStatistics.onEvent(PGAE_ID, "1094", "10");
			break;
		case NotiType.SOCIAL_ASSISTANT:
			context.startActivity(new Intent(context, SocialAssistantActivtiy.class));
			IwyDataStatistics.onEvent(PGAE_ID, "1461", "142");
			break;
		case NotiType.GAME_INFO:
			context.startActivity(new Intent(context, GameMsgActivtiy.class));
			IwyDataStatistics.onEvent(PGAE_ID, "1479", "141");
			break;
		case NotiType.PLATE_NEWS:
			context.startActivity(new Intent(context, PlateNewsActivity.class));
			IwyDataStatistics.onEvent(PGAE_ID, "1456", "140");
			break;
		}
	}

	public void onResume() {
		// 清空列表重新赋值
		list.clear();
		// Reloads from the database to pick up changes made elsewhere, such as counters raised or
		// cleared while a detail screen was open; the owning screen and CastReceiver both call
		// this.
		list.addAll(NotiMsgDbHelper.getNotiMsgs());
		adapter.notifyDataSetChanged();
		checkEmptyView();
	}

	/**
	 * 判断显示空布局
	 */
	private void checkEmptyView() {
		// Re-checked after every load and every delete so the empty view tracks the list's
		// contents.
		if (list.isEmpty()) {
			OnlyCharEmptyView onlyCharEmptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
			onlyCharEmptyView.setVisibility(View.VISIBLE);
			onlyCharEmptyView.setText(R.string.empty_noti_msg);
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps are ignored when the list is empty; a position past the end is pulled back to
			// the last row, for example size 3 and position 5 gives 2.
			int size = list.size();
			if (size != 0) {
				if (position >= size) {
					position = size - 1;
				}
				if (position < 0) {
					position = 1;
				}

				NotiMsg m = list.get(position);
				// The local copy is marked read first so the row redraws at once, before the
				// database update and the activity switch.
				m.setStatus("1");
				adapter.notifyDataSetChanged();
				NotiMsgDbHelper.markMsgReaded(m.getType());
				onNotiItemClicked(m.getType());
			}
		}

	}

	class MenuItemOnclickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				// The row is fetched before removal because deleteMsg needs its type, and the list
				// is updated before the database so the screen changes immediately.
				NotiMsg m1 = list.get(position);
				list.remove(position);
				adapter.notifyDataSetChanged();
				NotiMsgDbHelper.deleteMsg(m1);
				checkEmptyView();
				break;
			}
		}
	}

	private CastReceiver castReceiver = null;

	public class CastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any of the five message actions triggers the same full reload through onResume.
			if ("socialMsg".equals(action) || "systemNotiMsg".equals(action) || "receiveDynMsg".equals(action)
					|| "receiveGameMsg".equals(action) || "receivePlateNews".equals(action)) {
				onResume();
			}
		}
	}

	private void registerReceiver() {
		// The null check prevents a second registration if the view is attached again without a
		// detach in between.
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("socialMsg");
			filter.addAction("systemNotiMsg");
			filter.addAction("receiveDynMsg");
			filter.addAction("receiveGameMsg");
			filter.addAction("receivePlateNews");
			context.registerReceiver(castReceiver, filter);
		}
	}

	private void unRegisterReceiver() {
		if (castReceiver != null) {
			context.unregisterReceiver(castReceiver);
			// Cleared so the next attach can register a fresh receiver.
			castReceiver = null;
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

}
