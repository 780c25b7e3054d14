/*
 * Lists the current user's notices of types 15 and 16 from the local messagecenter table, newest
 * first. The list reloads in onResume and when a broadcast arrives with one of three systype
 * values. mMessageCenterInfos is the one list object handed to the adapter, so getLocalInfo clears
 * and refills it in place and then calls notifyDataSetChanged. A long press deletes one row by its
 * id after confirmation. A tap opens the referenced dynamic, or, when the notice has status "3",
 * deletes every notice for that operateid and reloads. A non-empty load also sends a broadcast and
 * marks unread rows as read through upDateDb.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.gamehome.NoInfoTipsView;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.BranoLia.android.quaranex.msgcenter.ShareTipsMsgAdapter;
import com.rentenia.util.PrefUtil;
import com.rentenia.base.SingleBtnDialog;

import java.util.ArrayList;

public class PlayerShareNoticeActivity extends Activity{
	
	private static final String TAG = "PlayerShareNoticeActivity";
	/**
	 * Fetched once in onCreate and shared by the listeners, getLocalInfo and upDateDb.
	 */
	private SQLiteDatabase db = null;
	private ListView mListView;//空间动态TA对我的评论
	private NoInfoTipsView mEmptyView;
	private ShareTipsMsgAdapter mAdapter = null;
	/**
	 * Never reassigned after onCreate, because the adapter keeps this same instance.
	 */
	private ArrayList<IWYMsg> mMessageCenterInfos = null;
	private ShareBroadCastReceiver mChatBroadCastReceiver;
	private CommonTitleView commonTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		mMessageCenterInfos = new ArrayList<IWYMsg>();
		setContentView(R.layout.share_notice_layout);
		mEmptyView = new NoInfoTipsView(this);
		registerChatBroadCastReceiver();
		mAdapter = new ShareTipsMsgAdapter(this);
		mAdapter.setData(mMessageCenterInfos);
		mListView = (ListView) findViewById(R.id.msg_list_view);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(onItemLongClickListener);
		mListView.setDivider(null);
		
		// The empty view is added to the list's parent so that setEmptyView can show it in the
		// list's place when the adapter has no rows.
		ViewGroup view = (ViewGroup) mListView.getParent();
		view.addView(mEmptyView);
		mListView.setEmptyView(mEmptyView);
		changeTitle();
		super.onCreate(savedInstanceState);
	}
	
	private void changeTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("提到我的");
		commonTitleView.setRightBtnText("");		
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// The position indexes mMessageCenterInfos directly, which holds because the adapter
			// was given this same list.
			final IWYMsg selItem = mMessageCenterInfos.get(position);
			final CommonDialog commonDialog = new CommonDialog(PlayerShareNoticeActivity.this, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确认删除该提示信息？");
			commonDialog.setLeftBtnText("确定");
			commonDialog.setRightBtnText("取消");
			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The item is captured when the long press happens. The row is deleted by
					// its own id, so other notices about the same item stay.
					db.delete("messagecenter", "id=?",new String[]{selItem.getId()});
					// The loop runs backwards so that each remove does not shift entries it has
					// yet to visit. Every entry carrying the deleted id is dropped.
					for (int i = mMessageCenterInfos.size() - 1; i >= 0; i--) {
						if (selItem.getId().equals(mMessageCenterInfos.get(i).getId())) {
							mMessageCenterInfos.remove(i);
						}
					}
					mAdapter.notifyDataSetChanged();
					commonDialog.dismiss();
				}
			});
			commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			});
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final IWYMsg selItem = mMessageCenterInfos.get(position);
			// Status "3" marks a notice whose dynamic is gone. The user is told, and no detail
			// screen is opened.
			if ("3".equals(selItem.getStatus())) {
				final SingleBtnDialog singleBtnDialog = new SingleBtnDialog(PlayerShareNoticeActivity.this);
				singleBtnDialog.setMessageTip("该条百态已被删除!").show();
				singleBtnDialog.setSureOnClickListener(new SingleBtnDialog.SureOnClickListener() {
					
					@Override
					public void onSure() {
						singleBtnDialog.dismiss();
						// Unlike the long-press delete, this removes every type 15 or 16 notice of
						// the user that points to the same operateid, and then reloads the list.
						deleteMessageInfo(selItem.getOperateid());
						getLocalInfo();
					}
				});
			} else {
				// Only the id and create time are filled in before the detail screen is opened.
				DynBaseDto dynDto = new DynBaseDto();
				dynDto.setId(selItem.getOperateid());
				dynDto.setCreateTime(selItem.getTime());
				DynUIHelper.gotoDynDetail(PlayerShareNoticeActivity.this, dynDto, PrefUtil.getUid(), "1",null);
			}
		}
	};
		
	private void getLocalInfo(){
		// The list is cleared first, so each load replaces the contents rather than appending to
		// them.
		mMessageCenterInfos.clear();
		Cursor cur = null;
		try {
			// The three bind values are the uid and the two notice types, and rows are ordered
			// newest first by time.
			cur = db.query("messagecenter", null, "uid=? and type in(?,?)",
					new String[] {PrefUtil.getUid(), "15", "16"}, 
					null, null, "time desc");
			while (cur != null && cur.moveToNext()){
				IWYMsg messageCenterInfo = new IWYMsg();
				messageCenterInfo.setId(cur.getString(cur.getColumnIndex("id")));
				messageCenterInfo.setCount(cur.getString(cur.getColumnIndex("count")));
				messageCenterInfo.setFid(cur.getString(cur.getColumnIndex("fid")));
				messageCenterInfo.setNickname(cur.getString(cur.getColumnIndex("nickname")));
				messageCenterInfo.setStatus(cur.getString(cur.getColumnIndex("status")));
				messageCenterInfo.setType(cur.getString(cur.getColumnIndex("type")));
				Log.i(TAG,"handleTrendsComment"+cur.getString(cur.getColumnIndex("image")));
				// A null or empty image column falls back to a fixed drawable URI, so every entry
				// carries an image string.
				if (cur.getString(cur.getColumnIndex("image")) != null && !"".equals(cur.getString(cur.getColumnIndex("image")))) {
					messageCenterInfo.setImages(cur.getString(cur.getColumnIndex("image")));
				}else{
					messageCenterInfo.setImages("drawable://2130837740");
				}
				messageCenterInfo.setContent(cur.getString(cur.getColumnIndex("content")));
				messageCenterInfo.setTime(cur.getString(cur.getColumnIndex("time")));
				messageCenterInfo.setUid(cur.getString(cur.getColumnIndex("uid")));
				messageCenterInfo.setOperateid(cur.getString(cur.getColumnIndex("operateid")));
				mMessageCenterInfos.add(messageCenterInfo);
			}
			cur.close();
			// Only a non-empty result sends the broadcast and marks the rows read. An empty result
			// just sets the empty-view text.
			if(mMessageCenterInfos.size() > 0){
				BroadcastConstan.sendRightDynamicBroadCast(getApplicationContext());
				upDateDb();
			}else{
				mEmptyView.setEmptyString("好桑心，还没有人留言给你>_<");
			}
		} catch (Exception e) {
			mEmptyView.setEmptyString("好桑心，还没有人留言给你>_<");
			// When any step of the load fails, the adapter is detached so that the list shows its
			// empty view with this text.
			mListView.setAdapter(null);
		}
		// Covers the case where an exception skipped the close inside the try.
		if(cur != null){
			cur.close();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the list after a return from the detail screen.
		getLocalInfo();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is released here.
		if(mChatBroadCastReceiver != null){
			unregisterReceiver(mChatBroadCastReceiver);
		}
		super.onDestroy();
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Turns status "0" into "1" for this user's type 15 and 16 rows. It is called only after a
	 * load found at least one row.
	 */
	public void upDateDb() {
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		db.update("messagecenter", cv, "uid=? and type in(?,?) and status=?",
				new String[] { PrefUtil.getUid(), "15", "16", "0" });
	}
	
	private void registerChatBroadCastReceiver(){
		mChatBroadCastReceiver = new ShareBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		registerReceiver(mChatBroadCastReceiver, filter);
	}
	
	public class ShareBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG,"ChatBroadCastReceiver"); 
			String sysMsgType = intent.getStringExtra("systype");
			// Any other systype value is ignored.
			if("dynamicComment".equals(sysMsgType) || "dynamicCommentReply".equals(sysMsgType) 
					|| "isapponforeground_PersonDyn".equals(sysMsgType)){
				getLocalInfo();
			}
		} 
	}
	
	private void deleteMessageInfo(String dynId){
		// This local db shadows the field and is fetched again from IWYDBUtil.
		SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
		int ret = db.delete("messagecenter", "uid=? and type in(?,?) and operateid=?",new String[]{PrefUtil.getUid(),
				"15","16", dynId});
		if (ret>0) {
			Log.e("updateMessageInfo", "updateMessageInfo:"+ret);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Sets the slide-right animation for the exit started by finish.
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
}
