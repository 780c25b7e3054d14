/*
 * Shows on/off switches for sound, vibration and several push-notification kinds, each backed by
 * an integer preference where 1 means on and 0 means off. initViews attaches one shared click
 * listener to all eleven switch images and then calls initStatus to paint each one from its stored
 * value. A click flips the preference and the image, and for the eight push switches it also calls
 * the matching mgr method with the new value. Every mgr method except mgrDynRecommend passes that
 * value to PushMgr as an open or a close. The first three switches change only the preference and
 * the image.
 */
package com.rentenia.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

public class SoundSetActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is installed before the base class setup runs, so views from
		// sound_set_activity_view can be found by id from that point on.
		setContentView(R.layout.sound_set_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		// Every id here must exist in the layout, since a null from findViewById would throw on
		// setOnClickListener.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.auto_play_sound_btn);
		idList.add(R.id.sound_btn);
		idList.add(R.id.viberate_btn);
		idList.add(R.id.chat_imageview);
		idList.add(R.id.visitor_imageview);
		idList.add(R.id.fans_imageview);
		idList.add(R.id.follower_dyn_imageview);
		idList.add(R.id.dyn_imageview);
		idList.add(R.id.dyn_recommend_imageview);
		idList.add(R.id.reply_imageview);
		idList.add(R.id.praise_imageview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
		// Runs once the listeners are attached, so the switches show the stored state before any
		// click changes it.
		initStatus();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("声音消息设置");
		// Only the left button is handled, and it behaves like the system back key.
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	/**
	 * A single listener serves all switches, and the clicked view's id decides which preference is
	 * flipped.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//声音和震动设置
			case R.id.auto_play_sound_btn:
				{
					// autoPlaySound defaults to 0 (off) while sound and viberate default to 1
					// (on), the same defaults initStatus uses, so an unset preference is shown and
					// toggled the same way.
					int autoPlaySound = PrefUtil.instance().getIntPref("autoPlaySound", 0);
					// Any stored value other than 0 counts as on here and is flipped to 0.
					if(autoPlaySound == 0)
					{
						PrefUtil.instance().setIntPref("autoPlaySound", 1);
						((ImageView)findViewById(R.id.auto_play_sound_btn)).setImageResource(R.drawable.switch_on);
					}
					else
					{
						PrefUtil.instance().setIntPref("autoPlaySound", 0);
						((ImageView)findViewById(R.id.auto_play_sound_btn)).setImageResource(R.drawable.switch_off);
					}
				}
				
				break;
			case R.id.sound_btn:
				{
					int sound = PrefUtil.instance().getIntPref("sound", 1);
					// Same toggle with default 1, so the first click on an unset preference turns
					// sound off.
					if(sound == 0)
					{
						PrefUtil.instance().setIntPref("sound", 1);
						((ImageView)findViewById(R.id.sound_btn)).setImageResource(R.drawable.switch_on);
					}
					else
					{
						PrefUtil.instance().setIntPref("sound", 0);
						((ImageView)findViewById(R.id.sound_btn)).setImageResource(R.drawable.switch_off);
					}
				}
				break;
			case R.id.viberate_btn:
				{
					int viberate = PrefUtil.instance().getIntPref("viberate", 1);
					if(viberate == 0)
					{
						PrefUtil.instance().setIntPref("viberate", 1);
						((ImageView)findViewById(R.id.viberate_btn)).setImageResource(R.drawable.switch_on);
					}
					else
					{
						PrefUtil.instance().setIntPref("viberate", 0);
						((ImageView)findViewById(R.id.viberate_btn)).setImageResource(R.drawable.switch_off);
					}
				}
				break;
				
			//推送设置
			case R.id.chat_imageview:
				{
					// Each push switch reads its current value k (default 1), draws the image for
					// the flipped state, stores the flipped value and passes it to its mgr method.
					// For example, an unset chatTip reads 1, so the image becomes switch_off, 0 is
					// stored, and mgrChat(0) calls PushMgr close.
					int k = PrefUtil.instance().getIntPref("chatTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("chatTip", k==0?1:0);
					SoundSetActivity.this.mgrChat(k==0?1:0);
				}
				
				break;
			case R.id.visitor_imageview:
				{
					int k = PrefUtil.instance().getIntPref("visitorTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("visitorTip", k==0?1:0);
					SoundSetActivity.this.mgrVisitor(k==0?1:0);
				}
				break;
			case R.id.fans_imageview:
				{
					int k = PrefUtil.instance().getIntPref("newFansTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("newFansTip", k==0?1:0);
					SoundSetActivity.this.mgrNewFans(k==0?1:0);
				}
				break;
			case R.id.follower_dyn_imageview:
				{
					int k = PrefUtil.instance().getIntPref("followerDynTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("followerDynTip", k==0?1:0);
					SoundSetActivity.this.mgrFollowerDyn(k==0?1:0);
				}
				break;
			case R.id.dyn_imageview:
				{
					int k = PrefUtil.instance().getIntPref("dynTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("dynTip", k==0?1:0);
					SoundSetActivity.this.mgrDyn(k==0?1:0);
				}
				break;
			case R.id.dyn_recommend_imageview:
				{
					int k = PrefUtil.instance().getIntPref("dynRecommendTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("dynRecommendTip", k==0?1:0);
					SoundSetActivity.this.mgrDynRecommend(k==0?1:0);
				}
				break;
			case R.id.reply_imageview:
				{
					int k = PrefUtil.instance().getIntPref("replyTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("replyTip", k==0?1:0);
					SoundSetActivity.this.mgrReply(k==0?1:0);
				}
				break;
			case R.id.praise_imageview:
				{
					int k = PrefUtil.instance().getIntPref("praiserTip", 1);
					((ImageView)v).setImageResource(k==0?R.drawable.switch_on:R.drawable.switch_off);
					PrefUtil.instance().setIntPref("praiserTip", k==0?1:0);
					SoundSetActivity.this.mgrPraiser(k==0?1:0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void initStatus(){
		// Only a stored value of exactly 1 draws switch_on, and the defaults mirror the listener,
		// so unset preferences appear off for autoPlaySound and on for every other switch.
		int autoPlaySound = PrefUtil.instance().getIntPref("autoPlaySound", 0);
		((ImageView)findViewById(R.id.auto_play_sound_btn)).setImageResource(1==autoPlaySound?R.drawable.switch_on:R.drawable.switch_off);
		
		int sound = PrefUtil.instance().getIntPref("sound", 1);
		((ImageView)findViewById(R.id.sound_btn)).setImageResource(1==sound?R.drawable.switch_on:R.drawable.switch_off);
		
		int viberate = PrefUtil.instance().getIntPref("viberate", 1);
		((ImageView)findViewById(R.id.viberate_btn)).setImageResource(1==viberate?R.drawable.switch_on:R.drawable.switch_off);
	
		int chat = PrefUtil.instance().getIntPref("chatTip", 1);
		((ImageView)findViewById(R.id.chat_imageview)).setImageResource(1==chat?R.drawable.switch_on:R.drawable.switch_off);
		int visitor = PrefUtil.instance().getIntPref("visitorTip", 1);
		((ImageView)findViewById(R.id.visitor_imageview)).setImageResource(1==visitor?R.drawable.switch_on:R.drawable.switch_off);
		int fans =  PrefUtil.instance().getIntPref("newFansTip", 1);
		((ImageView)findViewById(R.id.fans_imageview)).setImageResource(1==fans?R.drawable.switch_on:R.drawable.switch_off);
		int followerDyn =  PrefUtil.instance().getIntPref("followerDynTip", 1);
		((ImageView)findViewById(R.id.follower_dyn_imageview)).setImageResource(1==followerDyn?R.drawable.switch_on:R.drawable.switch_off);
		int dyn = PrefUtil.instance().getIntPref("dynTip", 1);
		((ImageView)findViewById(R.id.dyn_imageview)).setImageResource(1==dyn?R.drawable.switch_on:R.drawable.switch_off);
		int dynRemmend =  PrefUtil.instance().getIntPref("dynRecommendTip", 1);
		((ImageView)findViewById(R.id.dyn_recommend_imageview)).setImageResource(1==dynRemmend?R.drawable.switch_on:R.drawable.switch_off);
		
		int replyTip =  PrefUtil.instance().getIntPref("replyTip", 1);
		((ImageView)findViewById(R.id.reply_imageview)).setImageResource(1==replyTip?R.drawable.switch_on:R.drawable.switch_off);
		int praieser = PrefUtil.instance().getIntPref("praiserTip", 1);
		((ImageView)findViewById(R.id.praise_imageview)).setImageResource(1==praieser?R.drawable.switch_on:R.drawable.switch_off);
	}

	/**
	 * k is the newly stored value, so 0 closes the chatTip key together with the extra name chat,
	 * and any other value reopens chatTip by its key alone.
	 */
	private void mgrChat(int k){
		if (k == 0) {
			PushMgr.getInstance().close("chatTip", "chat");
		}else {
			PushMgr.getInstance().open("chatTip");
		}
	}
	
	private void mgrVisitor(int k){
		if (k == 0) {
			// Follows mgrChat, closing visitorTip along with checkUserInfo when off and reopening
			// visitorTip when on.
			PushMgr.getInstance().close("visitorTip", "checkUserInfo");
		}else {
			PushMgr.getInstance().open("visitorTip");
		}
	}
	
	private void mgrNewFans(int k){
		if (k == 0) {
			PushMgr.getInstance().close("newFansTip", "attentionUser");
		}else {
			PushMgr.getInstance().open("newFansTip");
		}
	}
	
	private void mgrFollowerDyn(int k){
		if (k == 0) {
			// Turning this switch off passes four extra names to close, while open takes only the
			// key.
			PushMgr.getInstance().close("followerDynTip", "createDiscussGroup",
					"createNewDiscuss","attentionGame","attentionDiscussGroup");
		}else {
			PushMgr.getInstance().open("followerDynTip");
		}
	}
	
	private void mgrDyn(int k){
		if (k == 0) {
			// Closing dynTip passes the two extra names shown, and reopening uses the key alone.
			PushMgr.getInstance().close("dynTip", "myDGNewDiscuss",
					"newDGDiscuss");
		}else {
			PushMgr.getInstance().open("dynTip");
		}
	}
	
	private void mgrDynRecommend(int k){
	}
	
	private void mgrReply(int k){
		if (k == 0) {
			// Same pattern as mgrChat, with two extra names passed to close.
			PushMgr.getInstance().close("replyTip", "myDiscussCommented",
					"myCommentReplied");
		}else {
			PushMgr.getInstance().open("replyTip");
		}
	}
	
	private void mgrPraiser(int k){
		if (k == 0) {
			// Closing praiserTip passes two extra names, and reopening passes just the key.
			PushMgr.getInstance().close("praiserTip", "myDiscussPraised",
					"myCommentPraised");
		}else {
			PushMgr.getInstance().open("praiserTip");
		}
	}
}
