/*
 * Shows the current user's notices in a pull-to-refresh list. The list is loaded from the notice
 * database helper into one list object that the adapter also holds. Tapping a row opens a profile
 * or the filter screen, depending on the row's type. Long-pressing asks for confirmation, then
 * posts a delete message to a main-thread handler, which removes the record from both the database
 * and the list. While the window is attached, a broadcast receiver reloads the list on two kinds
 * of system message and marks this category read in the message-center table.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.seduce.FilterActivity;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.IWYWhats;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView mPullRefreshListView;
	private MyListView mListView;
	private Context context = null;
	private NoticeMsgAdapter mAdapter = null;
	/**
	 * The adapter holds this same list object, so it is only changed in place (clear, addAll,
	 * remove) and the adapter is then notified; assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	private ArrayList<IWYMsg> mMessageCenterInfos = new ArrayList<IWYMsg>();
	private CommonTitleView commonTitleView = null;
	private ChatBroadCastReceiver mChatBroadCastReceiver;
	
	//列表项点击事件
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one past the data index, so row p reads element p-1. Types 2, 3
			// and 6 open the profile of the row's fid, and type 5 opens the filter screen.
			String type = mMessageCenterInfos.get(position-1).getType();
			if ("2".equals(type)||"3".equals(type)|| "6".equals(type)) {
				onEnvent("1129", "36");
				IWYEntrance.enterPersonalInfo(NoticeActivity.this, mMessageCenterInfos.get(position-1).getFid());		
			}else if ("5".equals(type)) {
				Intent intent = new Intent(context,FilterActivity.class);
				startActivity(intent);
			}else if ("6".equals(type)) {
				ToastHelper.makeText(context, "审核未通过");		
			}
		}
	};
	
	//列表长按事件
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final CommonDialog commonDialog = new CommonDialog(NoticeActivity.this, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该聊天记录?");
			commonDialog.setLeftBtnText("确定");
			commonDialog.setRightBtnText("取消");
			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 has no data row, so confirming on it does nothing and leaves the
					// dialog open. Otherwise the data index (position-1) is posted to the handler
					// as message 13 instead of being deleted here.
					if (position > 0) {
						handler.obtainMessage(13,position-1).sendToTarget();
						commonDialog.dismiss();
					}
				}
			});
			commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					commonDialog.dismiss();
				}
			});
			return true;
		}
	};

	//13: 删除指定位置的通知；1: 结束下拉刷新
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 13:
				// uid and fid are read before the element is removed, and the database delete and
				// the list removal use the same index; for example, confirming on row 3 deletes
				// index 2 in both.
				final int position = (Integer) msg.obj;
				String uid = mMessageCenterInfos.get(position).getUid();
				String fid = mMessageCenterInfos.get(position).getFid();
				IWYMsgCenterNoticeDBHelper.delete(uid, fid);
				mMessageCenterInfos.remove(position);
				mAdapter.notifyDataSetChanged();
				break;
			case IWYWhats.CLOSE_PULL_FRESH:
				// Ends the refresh indicator, which onPullDownToRefresh schedules 300 ms after a
				// pull.
				mPullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter_notice_layout);
		context = this;
		changeTitle();
		initView();
		initListeners();
	}

	//初始化控件
	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.msgcenter_notice_listView);
		mListView = (MyListView)mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(ChatHelper.getPullLabel(context));
		// The initial load fills the shared list before the adapter is built, so the first layout
		// already has rows.
		mMessageCenterInfos.addAll(IWYMsgCenterNoticeDBHelper.query());
		mAdapter = new NoticeMsgAdapter(context,mMessageCenterInfos);
		mListView.setAdapter(mAdapter);
		BroadcastConstan.sendRightMenuBroadCast(getApplicationContext());
	}

	//初始化监听器
	private void initListeners() {
		mPullRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	//更新数据
	private void updateNotic() {
		// Reloads by clearing and refilling the shared list in place. It then sends the same
		// broadcast as on creation and clears this category's unread state.
		if (!mMessageCenterInfos.isEmpty()) {
			mMessageCenterInfos.clear();
		}
		mMessageCenterInfos.addAll(IWYMsgCenterNoticeDBHelper.query());
		mAdapter.notifyDataSetChanged();
		BroadcastConstan.sendRightMenuBroadCast(context);
		updataMsgCenter();
	}

	/**
	 * BroadcastReceiver 广播接收者
	 * 收到审核资料或关注用户的系统消息时刷新通知列表
	 */
	public class ChatBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String sysMsgType = intent.getStringExtra("systype");
			// Only these two systype values trigger a reload; any other or missing value is
			// ignored.
			if ("checkUserInfo".equals(sysMsgType) || "attentionUser".equals(sysMsgType)) {
				updateNotic();
			}
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	//清零消息中心中该类消息的未读数并标记为已读
	private void updataMsgCenter() {
		ContentValues cv = new ContentValues();
		// Sets count 0 and status 1 on the messagecenter rows for the current uid with type "2";
		// if no row matches, nothing changes.
		cv.put("count", "0");
		cv.put("status", "1");
		IWYSqliteDatebase.getSqliteDatabase().update("messagecenter", cv, "uid=? and type=?", new String[]{PrefUtil.getUid(),"2"});
	}
	
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, then applies the right-push exit animation.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);//返回时的切换动画
	}

	
	@Override
	public void onAttachedToWindow() {
		// Registration is tied to window attachment and undone in onDetachedFromWindow, so reloads
		// only happen while the window is attached. Each attach creates a new receiver.
		registerChatBroadCastReceiver();
		super.onAttachedToWindow();
		TalkingData.onPageStart(context, "4_通知消息页");
	}
	
	@Override
	public void onDetachedFromWindow() {
		if (mChatBroadCastReceiver != null) {
			unregisterReceiver(mChatBroadCastReceiver);
		}
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(context, "4_通知消息页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	private void registerChatBroadCastReceiver() {
		mChatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.aiwangyou.com");
		registerReceiver(mChatBroadCastReceiver, intentFilter);
	}
	
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("通知消息");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.commom_left_textview:
		onBackPressed();
		break;

	default:
		break;
	}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull does not reload any data; it only plays the pull sound and closes the indicator
		// after 300 ms.
		handler.sendEmptyMessageDelayed(IWYWhats.CLOSE_PULL_FRESH, 300);
		SoundPoolUtil.Instance().playSounds(SoundType.PULL_DOWN);		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	protected String getPageId() {
		return "11";
	}
	
}
