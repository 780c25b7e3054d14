/*
 * Shows the signed-in user's message center list from the local messagecenter table and keeps it
 * up to date through broadcasts. Construction inflates the layout, opens the shared database and
 * reads the uid once. Each attach registers ChatBroadCastReceiver, rebinds the adapter and loads
 * rows through getMessage, and each detach unregisters the receiver. Reloads, taps, long-press
 * deletes and clear-all all edit the one msgList instance and hand it back to the adapter. Taps
 * and deletes send a refreshRightMenu broadcast, which this view's own receiver answers with
 * another reload while attached.
 */
package com.BranoLia.android.quaranex.msgcenter;

import com.rentenia.util.BroadcastUtil;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.gameaq.AQAssistantActivity;
import com.rentenia.user.DrafActivity;
import com.BranoLia.android.quaranex.playerinfo.PlayerShareNoticeActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 功能：消息中心视图
 */
public class MsgCenterView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Not read anywhere in this class; the page name passed to TalkingData is a separate
	 * literal.
	 */
	private static final String PAGE_ID = "8";
	private Context mContext = null;
	private TextView mNoMessageTips = null; //没有消息
	private ImageView mMessageClearBtn = null;	//消息清除按钮
	private PullToRefreshListView mPullRefreshListView = null;	//下拉刷新控件
	private MyListView mListView = null;		//下拉刷新里面的ListView控件
	private MsgAdapter adapter = null;
	private ChatBroadCastReceiver mChatBroadCastReceiver = null;
	/**
	 * Read once in init, so clear-all always deletes rows for the uid that was current when this
	 * view was built.
	 */
	private String mUid = null;
	private SQLiteDatabase db = null;
	/**
	 * Single list instance shared with MsgAdapter; getMessage clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<IWYMsg> msgList = new ArrayList<IWYMsg>();
	public MsgCenterView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MsgCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Inflation must come first because initViews looks up child views, and initListeners uses the
	 * list and clear button that initViews finds.
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.msgcenter, this);
		db = IWYSqliteDatebase.getSqliteDatabase();
		mUid = PrefUtil.getUid();
		initViews();
		initListeners();
	}
	
	//查询数据库
	private void getMessage() {
		
		InitMsg.initWelcomeMsg();
		
		//更新数据
		msgList.clear();
		// Rows are read after InitMsg.initWelcomeMsg has run, on every reload.
		msgList.addAll(IWYMsgDBHelper.queryMsg());
		
		//更新UI
		if (msgList.size() == 0) {
			mNoMessageTips.setVisibility(View.VISIBLE);
			// INVISIBLE hides the clear button but keeps its space in the layout, unlike the GONE
			// used for the tip below.
			mMessageClearBtn.setVisibility(View.INVISIBLE);
		} else {
			mNoMessageTips.setVisibility(View.GONE);
			mMessageClearBtn.setVisibility(View.VISIBLE);
		}
		//更新适配器
		adapter.setData(msgList);
		// Sent after every reload, whether or not the list is empty.
		BroadcastUtil.sendBroadcast(mContext,"checkRightTopRedDot");
	}

	private void initViews() {
		mNoMessageTips = (TextView) findViewById(R.id.no_message_tips);
		mMessageClearBtn = (ImageView) findViewById(R.id.message_clear_btn);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.msgcenter_info_listView);
		// The adapter, selector and click listeners go on the inner list returned here, not on the
		// pull-to-refresh wrapper.
		mListView = (MyListView) mPullRefreshListView.getRefreshableView();
		// Color 0 is fully transparent, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		adapter = new MsgAdapter(mContext, msgList);
		mListView.setAdapter(adapter);
	
	}

	// 设置监听器
	private void initListeners() {
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(onItemLongClickListener);
		mMessageClearBtn.setOnClickListener(this);
	}

	//点击ListView
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			//没有消息
			if(msgList.isEmpty()){
				return;
			}
			// List positions run one ahead of msgList indexes: position 1 maps to index 0, and
			// position 0 stays 0. A position past the end is clamped to the last entry, so
			// position 5 with 3 messages opens index 2.
			if(position>=1){
				position = position -1;
			}
			int size = msgList.size();
			if(position>=size){
				position = size-1;
			}
			IWYMsg iwyMsg = msgList.get(position);
			//界面清除红点
			iwyMsg.setCount("0");
			iwyMsg.setStatus("1");
			adapter.setData(msgList);
			// The action is com.aiwangyou.com, which this view's receiver also listens for, so the
			// list is re-read from the database right after the tap.
			sendBroadCast("refreshRightMenu");
			String type = iwyMsg.getType();
			Intent intent = new Intent();
			
			// Type must be a numeric string, because parseInt throws NumberFormatException
			// otherwise. Numbers without a case fall to default and only clear the in-memory
			// badge.
			switch (Integer.parseInt(type)) {
			case 1:
				//跳转到私聊
				intent.setClass(mContext, IWYChatActivity.class);
				intent.putExtra("nickname", iwyMsg.getNickname());
				intent.putExtra("uid", iwyMsg.getFid());
				intent.putExtra("frinedImage", iwyMsg.getImages());
				intent.putExtra("nickname", iwyMsg.getNickname());
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				// For private chat, only rows for this friend's fid are marked read.
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),"1");
				IWUDataStatistics.onEvent("8", "1090", "9");
				break;
				
			case 8:
				//草稿
				intent.setClass(mContext, DrafActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				// Types 8 and 7 reset state through IWYMsgDBHelper.initStatus by type, not through
				// updataNoticeData.
				IWYMsgDBHelper.initStatus("8");
				IWUDataStatistics.onEvent("8", "1101", "15");
				break;
			case 0:
				intent.setClass(mContext, MeRelateActivtiy.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),"0");
				IWUDataStatistics.onEvent("8", "1094", "10");
				break;
			case 7:
				//跳转到问答助手
				intent.setClass(mContext, AQAssistantActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				IWYMsgDBHelper.initStatus("7");
				IWUDataStatistics.onEvent("8", "1097", "13");
				break;
			case 4:
				intent.setClass(mContext, NoticeActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),iwyMsg.getType());
				IWUDataStatistics.onEvent("8", "1095", "11");
				break;
			case 5:
				intent.setClass(mContext, GiftAssistantActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),iwyMsg.getType());
				IWUDataStatistics.onEvent("8", "1096", "12");
				break;
			case 6://有人喜欢我
				intent.setClass(mContext, PersonLikeMeActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),iwyMsg.getType());
				break;
			// Types 15 and 16 share one path. Here the database update runs before the screen
			// starts.
			case 15://玩家分享通知
			case 16:
				updataNoticeData(iwyMsg.getUid(),iwyMsg.getFid(),iwyMsg.getType());
				Intent intent1=new Intent(mContext, PlayerShareNoticeActivity.class);
				mContext.startActivity(intent1);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};
	
	//更新数据
	private void updataNoticeData(String uid,String fid,String type){
		// Marks matching unread rows as read: status becomes 1 and count becomes 0. The where
		// clause needs uid, fid and type to match and status to still be 0, so rows already read
		// are left alone.
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		cv.put("count", "0");
		db.update("messagecenter", cv, "uid=? and fid=? and type=? and status=0",new String[]{uid,fid,type});
		
	}
	
	/**
	 * Bound to the main looper, so a what of 0 refreshes the adapter on the UI thread. Other codes
	 * are ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
        };
    };

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {

			final CommonDialog commonDialog = new CommonDialog(mContext,R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该聊天记录?");
			commonDialog.setLeftBtnText("确定");
			commonDialog.setRightBtnText("取消");
			commonDialog.setLeftBtnOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 deletes nothing and leaves the dialog open. Position n removes
					// msgList index n-1, so position 3 removes index 2.
					if (position > 0) {
						IWYMsg iwyMsg = msgList.get(position - 1);
						// A private chat (type 1) is deleted by uid, type and fid; other types match
						// uid and type only, so every stored row of that type for the user goes.
						// Only one entry leaves msgList.
						if ("1".equals(iwyMsg.getType())) {
							db.delete("messagecenter",
									"uid=? and type=? and fid=?", new String[]{iwyMsg.getUid(),iwyMsg.getType(),iwyMsg.getFid()});
						} else {
							db.delete("messagecenter",
									"uid=? and type=?", new String[]{iwyMsg.getUid(),iwyMsg.getType()});
						}
						// The row is removed from the list in memory only after the database
						// delete, and the adapter then gets the shortened list.
						msgList.remove(position - 1);
						adapter.setData(msgList);
						sendBroadCast("refreshRightMenu");
						commonDialog.dismiss();
					}
				}
			});
			commonDialog.setRightBtnOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			});

			return true;
		}
	};

	/**
	 * 功能:设置监听广播接收者
	 */
	public class ChatBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the group actions triggers a full reload.
			if(intent.getAction().equals("disbandGroup") ||
					intent.getAction().equals("exitGroup") ||
					intent.getAction().equals("disbandGroup") || 
					intent.getAction().equals("beKickedOutOfGroup") ||
					intent.getAction().equals("updateGroups")){
				getMessage();
			}else if(intent.getAction().equals("com.aiwangyou.com")){
				String sysMsgType = intent.getStringExtra("systype");
				if(sysMsgType!=null){
					if(sysMsgType.equals("personalChat") 
							|| "checkUserInfo".equals(sysMsgType)
							|| "attentionUser".equals(sysMsgType)
							|| "groupinvite".equals(sysMsgType)
							|| "MainAcityRestart".equals(sysMsgType) 
							|| "isapponforeground_right_menu".equals(sysMsgType)
							|| "restartmessagecenter".equals(sysMsgType) 
							|| "isapponforeground_ReplyDyn".equals(sysMsgType)
							|| "dynamicComment".equals(sysMsgType)
							|| "dynamicCommentReply".equals(sysMsgType)){
						    getMessage();
					}else if("refreshRightMenu".equals(sysMsgType)){
						getMessage();
					}
				}
			}else if("freshMsgCenter".equals(intent.getAction())){
				getMessage();
			}
		
		}
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Each attach makes and registers a new receiver, then initViews binds a new MsgAdapter
		// over the same msgList, and only then are rows loaded.
		registerChatBroadCastReceiver();
		initViews();
		getMessage();
		super.onAttachedToWindow();
		TalkingData.onPageStart(mContext, "4_消息中心页");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The field stays null until the first attach, so a detach before any registration skips
		// the unregister call.
		if (mChatBroadCastReceiver != null) {
			mContext.unregisterReceiver(mChatBroadCastReceiver);
		}
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "4_消息中心页");
	}
	
	/**
	 * 功能:解除监听器
	 */
	public void unregisterRecevier() {
		if (mChatBroadCastReceiver != null) {
			mContext.unregisterReceiver(mChatBroadCastReceiver);
		}
	}
	
	/**
	 * 功能:设置广播发送者
	 * @param systemMsgType 发送不同类型的广播
	 */
	private void sendBroadCast(String systemMsgType) {
		// Uses the same action and systype extra that ChatBroadCastReceiver checks, so this view
		// receives its own broadcasts too.
		Intent intent = new Intent();
		intent.setAction("com.aiwangyou.com");
		intent.putExtra("systype", systemMsgType);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 功能:
	 * 	注册监听器
	 */
	private void registerChatBroadCastReceiver() {
		mChatBroadCastReceiver = new ChatBroadCastReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("disbandGroup");
		filter.addAction("exitGroup");
		filter.addAction("disbandGroup");
		filter.addAction("beKickedOutOfGroup");
		filter.addAction("updateGroups");
		filter.addAction("freshMsgCenter");
		mContext.registerReceiver(mChatBroadCastReceiver, filter);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.message_clear_btn://清除消息按钮点击
			final CommonDialog commonDialog = new CommonDialog(mContext,R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("是否清空消息中心？");
			commonDialog.setLeftBtnText("确定");
			commonDialog.setRightBtnText("取消");
			commonDialog.setLeftBtnOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingData.onEvent(mContext, "3_选择删除所有聊天", null, "玩家希望删除所有聊天纪录的点击率");
					// Removes every messagecenter and messagenoticetips row for mUid. getMessage
					// then reloads the list and shows the empty tip if nothing is returned.
					db.delete("messagecenter", "uid=?",new String[] {mUid});
					db.delete("messagenoticetips", "uid=?",new String[] {mUid});
					getMessage();
					commonDialog.dismiss();
				}
			});
			commonDialog.setRightBtnOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}
	
}
