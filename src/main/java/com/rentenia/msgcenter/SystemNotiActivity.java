/*
 * Shows the current user's stored system notifications in a list and opens a related page when one
 * is tapped. initViews fills one ArrayList from SystemNotiDbHelper, and that same list object
 * backs both the adapter and the click listener. So refreshViews only has to clear and refill it
 * and call notifyDataSetChanged. A broadcast receiver is registered while the window is attached
 * and unregistered on detach; it reloads the list when a "systemNotiMsg" broadcast arrives and
 * marks the message-center entry read. itemClicked maps each systype string to a destination page.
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
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class SystemNotiActivity extends BaseActivity {

	private SysNotiMsgAdapter adapter = null;
	/**
	 * One list instance is shared with the adapter and ItemClickListener; it is only changed in
	 * place and never reassigned, so all three always see the same data.
	 */
	private ArrayList<SysNotiMsg> list = new ArrayList<SysNotiMsg>();
	private CastReceiver castReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.system_noti_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		ListView listView = (ListView)findViewById(R.id.listview);
		list.addAll(SystemNotiDbHelper.getSysNotiMsgs());
		adapter = new SysNotiMsgAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(list));
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{

		private ArrayList<SysNotiMsg> list = null;

		public ItemClickListener(ArrayList<SysNotiMsg> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clamps the tapped position into the list's range before reading it, e.g. with 3
			// messages a position of 5 becomes 2 and -1 becomes 0; an empty list ignores the tap.
			int size = list.size();
			if (0 != size) {
				if (position >= size) {
					position = size - 1;
				}
				if (position < 0) {
					position = 0;
				}
				SysNotiMsg sysNotiMsg = list.get(position);
				itemClicked(sysNotiMsg);
			}
		}
		
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("系统通知");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
			
		});
	}
	
	private void refreshViews() {
		list.clear();
		list.addAll(SystemNotiDbHelper.getSysNotiMsgs());
		adapter.notifyDataSetChanged();
	}
	
	private void itemClicked(SysNotiMsg sysNotiMsg){
		// A type matched by none of the branches, like "sysMsg", leaves the user on this page.
		String systemType = sysNotiMsg.getSystype();
			if ("encounterDenied".equals(systemType) || "delUserImage".equals(systemType) || 
				"delUserAlbum".equals(systemType) || "delNewsComment".equals(systemType) || 
				"delRaidersComment".equals(systemType) || "delBackgroundPicture".equals(systemType) || 
				"roleCertificationDenied".equals(systemType) || "roleCertificationDeleted".equals(systemType) || 
				"myDiscussGroupDeleted".equals(systemType) || "myDiscussDeleted".equals(systemType) || 
				"myDGCommentDeleted".equals(systemType) || "applyDGAuthorityDenied".equals(systemType) || 
				"applyDGAuthorityDenied".equals(systemType) || "discussGroupDeleted".equals(systemType)) {
			// 跳转到社区规则
			PageEnter.getInstance().toCommunityRulesPage(context);
		}else if ("roleCertificationPassed".equals(systemType)){
			// 角色认证审核通过-推送已认证游戏分组  roleCertificationPassed
			PageEnter.getInstance().toMyAuthedGameRolePage(context);
		}else if ("myDGToTop".equals(systemType) || "myDGToEssence".equals(systemType)) {
			// 帖子加精或者置顶提醒  myDGToTop  myDGToEssence
			PageEnter.getInstance().toDiscussListPage(context, sysNotiMsg.getDgid(), null);
		}else if ("applyDGAuthorityPassed".equals(systemType)) {
			// 申请权限通过 applyDGAuthorityPassed, 跳到人物圈子列表
			PageEnter.getInstance().toPersonDiscussGroupPage(context, PrefUtil.getUid(), null, 0);
		}else if ("sysMsg".equals(systemType)) {
			// 系统消息 sysMsg, 不做跳转
		}
	}
	
	private void registerReceiver() {
		// The null check stops a second attach from registering another receiver;
		// unRegisterReceiver resets the field, so a later attach registers again.
		if (null == castReceiver) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("systemNotiMsg");
			context.registerReceiver(castReceiver, filter);
		}
	}
	
	private void unRegisterReceiver(){
		if (null != castReceiver) {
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
	
	@Override
	protected String getPageId() {
		return "11";
	}
	
	public class CastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Messages are re-read from the database rather than taken from the intent, so the
			// list matches whatever SystemNotiDbHelper has stored.
			if ("systemNotiMsg".equals(action)) {
				refreshViews();
				//清除对应的消息中心小红点
				NotiMsgDbHelper.markMsgReaded(1);
			}
		}
		
	}

}
