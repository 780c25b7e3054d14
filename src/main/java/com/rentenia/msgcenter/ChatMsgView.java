/*
 * Shows the current user's chat conversations from MsgChatDbHelper in a swipe list. Each row has a
 * delete swipe item, tapping a row opens a private chat, and a panel with a button appears when
 * the list is empty. msgChatList is the one list shared by the adapter, both click listeners and
 * the reload path, and every change to it is followed by notifyDataSetChanged. While the view is
 * attached to a window, a receiver reloads the list through onResume on the "receiveChatMsg"
 * broadcast. The constructors never call checkEmptyView, so the host must call onResume for the
 * empty panel to be set.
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
import com.rentenia.emptyview.CharBtnEmptyView;
import com.rentenia.pchat.PChatActivity;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.swipe.SwipeMenu;
import com.rentenia.swipe.SwipeMenuCreator;
import com.rentenia.swipe.SwipeMenuItem;
import com.rentenia.swipe.SwipeMenuListView;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class ChatMsgView extends BaseRelativeLayout {

	/**
	 * The adapter holds this same instance, so it is only changed in place (clear, addAll,
	 * remove); assigning a new list would leave the adapter drawing the old one.
	 */
	private ArrayList<MsgChat> msgChatList = new ArrayList<MsgChat>();
	private MsgChatAdapter adapter = null;

	/**
	 * Page id sent with the statistics event fired when a row is tapped.
	 */
	private static final String PGAE_ID = "138";

	public ChatMsgView(Context context) {
		super(context);
		init();
	}

	public ChatMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatMsgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		// Inflates into this layout itself, which is why the findViewById calls in this class
		// search the inflated children.
		LayoutInflater.from(context).inflate(R.layout.chat_msg_view, this);
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);
		// Initial load; the empty panel is not updated here, only in onResume and after a delete.
		msgChatList.addAll(MsgChatDbHelper.getAllChatMsg());
		adapter = new MsgChatAdapter(context, msgChatList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnMenuItemClickListener(new MenuItemOnclickListener());
	}

	/**
	 * Reloads every chat from the database and refreshes the empty panel; the broadcast receiver
	 * reuses this method for live updates.
	 */
	public void onResume() {
		msgChatList.clear();
		msgChatList.addAll(MsgChatDbHelper.getAllChatMsg());
		adapter.notifyDataSetChanged();
		checkEmptyView();
	}

	/**
	 * A new click listener is set on each empty pass, replacing the previous one, so repeated
	 * calls do not stack listeners.
	 */
	private void checkEmptyView() {
		if (msgChatList.isEmpty()) {
			CharBtnEmptyView emptyView = (CharBtnEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_chat_msg);
			emptyView.setBtnText("找人聊天");
			emptyView.setBtnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toPlayerPage(context, 1);
				}
			});
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Every row gets exactly one swipe item, so menu index 0 is always the delete action handled
	 * in MenuItemOnclickListener.
	 */
	SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem twoItem = new SwipeMenuItem(context);
			twoItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			// A width of 90 dip converted to pixels for the device density.
			twoItem.setWidth(DeviceInfo.dip2px(context, 90));
			twoItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(twoItem);
		}
	};

	class MenuItemOnclickListener implements SwipeMenuListView.OnMenuItemClickListener {
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				// The row is read before removal so the same object can be passed to the database
				// delete; the list and the screen change first, then the database row is removed.
				MsgChat chat = msgChatList.get(position);
				msgChatList.remove(position);
				adapter.notifyDataSetChanged();
				MsgChatDbHelper.deletSingleMsg(chat);
				checkEmptyView();
				break;
			}
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int size = msgChatList.size();
			if (size != 0) {
				// A position at or past the end maps to the last row, e.g. size 3 and position 5
				// give index 2.
				int i = position < size ? position : (size - 1);
				i = i < 0 ? 1 : i;
				MsgChat chat = msgChatList.get(i);
				String isComingMsg = chat.getIsComing();
				// An isComing of "0" picks the f-side fields as the chat partner; any other value,
				// null included, picks the t-side fields.
				boolean fComing = "0".equals(isComingMsg);

				Intent intent = new Intent(context, PChatActivity.class);
				intent.putExtra("tuid", fComing ? chat.getFuid() : chat.gettUid());
				intent.putExtra("tnickname", fComing ? chat.getfNickName() : chat.gettNickName());
				intent.putExtra("timage", fComing ? chat.getfImage() : chat.gettImage());
				context.startActivity(intent);

				// Marks the chat read in the database and sets status "1" on the in-memory object,
				// so the row redraws without a reload.
				MsgChatDbHelper.markMsgReaded(chat);
				chat.setStatus("1");
				adapter.notifyDataSetChanged();

				IwyDataStatistics.onEvent(PGAE_ID, "1090", "9");
			}
		}
	}

	public class ChatBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action reloads, matching the single action in the filter built by
			// registerReceiver.
			if ("receiveChatMsg".equals(action)) {
				onResume();
			}
		}
	}

	private ChatBroadCastReceiver castReceiver = null;

	private void registerReceiver() {
		// The null check stops a second attach from registering twice; unRegisterReceiver clears
		// the field so the next attach registers again.
		if (castReceiver == null) {
			castReceiver = new ChatBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("receiveChatMsg");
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
