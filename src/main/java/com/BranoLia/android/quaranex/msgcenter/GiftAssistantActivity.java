/*
 * Lists gift messages stored in the local database, opens the gift detail page on a tap and
 * deletes an entry after a confirm dialog on a long press. initView loads the list, and it is
 * re-read from the database after each delete and whenever a receiveGiftBg broadcast arrives. The
 * receiver is registered only while the window is attached. A broadcast-driven refresh also marks
 * the unread type "5" rows in messagecenter as read and then broadcasts freshMsgCenter. Deletes
 * and refreshes both run through the handler on the main looper.
 */
package com.BranoLia.android.quaranex.msgcenter;

import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.IWYWhats;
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
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;

import java.util.ArrayList;

/**
 * 消息中心-礼包助手
 */
public class GiftAssistantActivity extends BaseActivity {

	private Context context = null;
	/**
	 * The adapter is given this same list instance, so it is cleared and refilled in place;
	 * assigning a new list would leave the adapter on the old one.
	 */
	private ArrayList<GiftAssistantMsg> giftMsgList = new ArrayList<GiftAssistantMsg>();
	private GiftAssistantAdapter giftAssistantAdapter = null;
	
	private ListView listView = null;
	private CommonTitleView commonTitleView = null;
	
	/** 标题栏按钮点击事件 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commom_left_textview:
				onBackPressed();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes giftMsgList directly, because the adapter was built on this
			// list.
			GiftAssistantMsg giftAssistantMsg = giftMsgList.get(position);
			
			GiftDto giftDto = new GiftDto();
			giftDto.gameId = giftAssistantMsg.getGameId();
			giftDto.giftId = giftAssistantMsg.getGiftId();
			giftDto.isShowMore = false;
			
			GiftCenterHelper.gotoGiftDetail(context, giftDto);
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Posts the position as msg.obj with what 0; returning true consumes the long press so
			// no item click follows it.
			handler.obtainMessage(0, position).sendToTarget();
			return true;
		}
	}; 
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(!giftMsgList.isEmpty()){
					// The boxed position is converted through its string form, for example Integer
					// 3 becomes "3" and then 3.
					final int position = Integer.parseInt(String.valueOf(msg.obj));
					final GiftAssistantMsg giftAssistantMsg = giftMsgList.get(position);
					
					final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
					commonDialog.show();
					commonDialog.setContent("确定删除该条礼包信息?");
					commonDialog.setLeftBtnText("确定");
					commonDialog.setRightBtnText("取消");
					commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//删除，刷新界面
							GiftAssistantDBHelper.delete(giftAssistantMsg.getGiftId());

							// After the delete, the whole list is re-read from the database rather
							// than one item being removed, so the screen matches what is stored.
							giftMsgList.clear();
							giftMsgList.addAll(GiftAssistantDBHelper.query());
							giftAssistantAdapter.notifyDataSetChanged();
							commonDialog.dismiss();
						}
					});
					commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
					});
				}
				break;

				
			case IWYWhats.FRESH_ADAPTER:
				// 重新查询礼包消息,并将未读状态更新为已读
				giftMsgList.clear();
				giftMsgList.addAll(GiftAssistantDBHelper.query());
				giftAssistantAdapter.notifyDataSetChanged();

				// Runs after the reload, so the read marking and the freshMsgCenter broadcast
				// follow the refreshed list.
				updataMsgcenter("5");
				BroadcastUtil.sendBroadcast(context, "freshMsgCenter");
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwy_gift_assistant_act_view);
		
		context = this;

		changeTitle();
		initView();
		initListeners();
	}
	
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("礼包助手");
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
	
	private void initView() {
		giftMsgList.addAll(GiftAssistantDBHelper.query());
		giftAssistantAdapter = new GiftAssistantAdapter(context,giftMsgList);
		
		listView = (ListView) findViewById(R.id.gift_listview);
		listView.setAdapter(giftAssistantAdapter);
		
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
	}

	private void initListeners() {
	}
	
	/**修改消息为已读**/
	private void updataMsgcenter(String type) {
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		cv.put("count", "0");
		// The status=0 condition leaves rows that are already read untouched; matching rows get
		// status 1 and count 0.
		IWYSqliteDatebase.getSqliteDatabase().update(
				"messagecenter", cv,
				"type=? and status=0", new String[] { type });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	GiftBroadcast broadcast = null;
	/**
	 * Each call creates and registers a new receiver; it is called once per window attach and
	 * undone on detach.
	 */
	private void registerBroadcast() {
		broadcast = new GiftBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiveGiftBg");
		context.registerReceiver(broadcast, filter);
	}
	
	private void unRegisterBroadcast() {
		// The null check makes the call do nothing when no receiver is registered, and resetting
		// the field to null stops a second unregister on the same receiver.
		if (broadcast != null) {
			context.unregisterReceiver(broadcast);
			broadcast = null;
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerBroadcast();
		TalkingData.onPageStart(context, "4_礼包助手页");
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterBroadcast();
		TalkingData.onPageEnd(context, "4_礼包助手页");
	}
	
	class GiftBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts FRESH_ADAPTER rather than reloading here, so the list and adapter change on
			// the handler's main looper.
			if (intent.getAction().equals("receiveGiftBg")) {
				handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected String getPageId() {
		return "12";
	}
}
