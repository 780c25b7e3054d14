/*
 * Acts as a screen with no UI for a pushed message. onCreate reads the GlobalMsg parcelable stored
 * under "global", turns its type string into a handler code, and posts that code 100 ms later to a
 * main-looper handler. The handler opens the matching screen and finishes. A missing intent or
 * extra posts code 0, and an unknown type posts code 100; both only finish. attentionUser and
 * encounterDenied both end on the same profile screen.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.find.EventHallActivity;
import com.rentenia.gameaq.QuestionDetailActivity;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.rentenia.util.PrefUtil;

/**
 * 功能：无界面，根据消息类型跳转到对应页面
 */
public class NoDisplayActivity extends Activity {
	private Context context = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Log.e("NoDisplayActivity", "-----------------------------------");
		Log.e("NoDisplayActivity", "-----------------------------------");
		Intent intent = getIntent();
		if (intent == null) {
			//空值，退出
			handler.sendEmptyMessage(0);
		} else {
			GlobalMsg globalMsg = intent.getParcelableExtra("global");
			//空值，退出
			if (globalMsg == null) {
				handler.sendEmptyMessage(0);
			} else {
				//根据类型进行跳转
				String type = globalMsg.getType();
				//个人私聊
				if ("chat".equals(type)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = globalMsg;
					// The GlobalMsg rides in obj, and the handler casts it back to read fields for
					// navigation.
					handler.sendMessageDelayed(msg, 100);
				} 
				//个人详情
				else if ("attentionUser".equals(type)) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//礼包详情
				else if ("gameGiftPack".equals(type)) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//动态评论-->动态详情
				else if ("dynamicComment".equals(type)) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				} 
				//相遇被拒-->个人详情
				else if ("encounterDenied".equals(type)) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//相遇通过
				else if ("encounterPassed".equals(type)) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//活动中心
				else if ("platformActivity".equals(type)) {
					Message msg = new Message();
					msg.what = 7;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//问答问题详情
				else if ("7".equals(type)) {
					Message msg = new Message();
					msg.what = 8;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
				//其它
				else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = globalMsg;
					handler.sendMessageDelayed(msg, 100);
				}
			}
		}
	}
	
	/**
	 * Field initializers run before onCreate, so this handler already exists when onCreate posts
	 * to it. Its main looper keeps navigation on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
        @Override
		public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            //退出
			case 0:
				finish();
				break;
			//个人私聊
			case 1:
				GlobalMsg pChatMsg = (GlobalMsg) msg.obj;
				String fid = pChatMsg.getFid();
				String fNickName = pChatMsg.getfNickName();
				String fImage = pChatMsg.getfImage();
				// Opens a chat with the sender, using its fid, nickname and image from the
				// message.
				IWYEntrance.enterPersonalChat(context, fid, fNickName, fImage);
				finish();
				break;
			//个人信息
			case 2:
				GlobalMsg attentMsg = (GlobalMsg) msg.obj;
				fid = attentMsg.getFid();
				IWYEntrance.enterPersonalInfo(context, fid);
				finish();
				break;
			//礼包详情
			case 3:
				GlobalMsg giftMsg = (GlobalMsg) msg.obj;
				// operateid is used as the gift id, and isShowMore is set to false before opening
				// gift detail.
				String gameId = giftMsg.getGameId();
				String giftId = giftMsg.getOperateid();
				GiftDto giftDto = new GiftDto();
				giftDto.gameId = gameId;
				giftDto.giftId = giftId;
				giftDto.isShowMore = false;
				GiftCenterHelper.gotoGiftDetail(context, giftDto);
				finish();
				break;
			//个人动态详情--从评论跳转过来的
			case 4:
				GlobalMsg dynMsg = (GlobalMsg) msg.obj;
				// Builds a DynBaseDto from operateid as the id, time as the create time, and the
				// content, with authenticate set to "0".
				String id = dynMsg.getOperateid();
				String time = dynMsg.getTime();
				String content = dynMsg.getContent();
				DynBaseDto dynDto = new DynBaseDto();
				dynDto.setId(id);
				dynDto.setCreateTime(time);
				dynDto.setContent(content);
				dynDto.setAuthenticate("0");//不认证
				DynUIHelper.gotoDynDetail(context, dynDto, PrefUtil.getUid(), "1", null);
				finish();
				break;
			//个人信息--从相遇被拒跳转过来的
			case 5:
				GlobalMsg globalMsg = (GlobalMsg) msg.obj;
				fid = globalMsg.getFid();
				IWYEntrance.enterPersonalInfo(context, fid);
				finish();
				break;
            //相遇通过
			case 6:
				// Codes 6 and 7 start their screens with FLAG_ACTIVITY_NEW_TASK and pass no data
				// from the message.
				Intent intent = new Intent(context, AlterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
			//活动中心
			case 7:
				intent = new Intent(context, EventHallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
				//问答问题详情
			case 8:
				// operateid goes to QuestionDetailActivity as the "qid" extra.
				String	operateid=((GlobalMsg) msg.obj).getOperateid();
				intent = new Intent(context, QuestionDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("qid", operateid);
				startActivity(intent);
				finish();
			case 100:
				finish();
				break;
			default:
				break;
			}
        };
    };
}
