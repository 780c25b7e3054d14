/*
 * Compound view for one gift-record line, showing a player name in quotation marks and a gift
 * name, both of which can be clicked. setGiftRecord must be called before any click, because both
 * click branches cast the clicked view's tag to TopRecords. setPageID supplies the page id passed
 * to IWUDataStatistics; until it is set, null is sent. A click on the player name sends the user
 * to login when the stored uid is "0" or blank, and otherwise logs the click and opens that
 * player's personal info. A click on the gift name logs the click and opens the gift detail built
 * from the record's game and gift ids.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.PrefUtil;

public class GetRecords extends RelativeLayout{
	
	private Context mContext;
	private View mView = null;
	private TextView mPlayerName = null;
	private TextView mGiftName = null;
	private String pageID = null;
	
	public GetRecords(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	public GetRecords(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	private void initView(){
		// Passing this as the root attaches the inflated layout to this RelativeLayout, so mView
		// and the text views belong to this view.
		mView = LayoutInflater.from(mContext).inflate(R.layout.gb_gift_record_view,this);
		mPlayerName = (TextView) mView.findViewById(R.id.gb_player_name_textview);
		mGiftName = (TextView) mView.findViewById(R.id.gb_gift_name_textview);
		mGiftName.setOnClickListener(onClickListener);
		mPlayerName.setOnClickListener(onClickListener);
	}
	
	public void setPlayerName(String playerName){
		// Wraps the name in full-width quotation marks.
		mPlayerName.setText("＂" + playerName + "＂");
	}
	
	public void setGiftName(String giftName){
		mGiftName.setText(giftName);
	}
	
	/**
	 * The same record goes on both text views so either click branch can read it from its own tag.
	 */
	public void setGiftRecord(TopRecords giftRecord){
		mPlayerName.setTag(giftRecord);
		mGiftName.setTag(giftRecord);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gb_player_name_textview:{
				// A uid of "0" or an empty uid counts as not logged in, so the user is sent to login
				// instead of to a profile.
				if ("0".equals(PrefUtil.getUid()) || "".equals(PrefUtil.getUid().trim())) {
					CommonUtil.checkLogin(mContext, 1);
					break;
				}
				TalkingData.onEvent(mContext, "3_礼包大全里礼包滚动条点击", "点击玩家名称", "玩家进入礼包大全里礼包滚动条玩家的点击率");
				// pageID is whatever setPageID last stored, or null if it was never called.
				IWUDataStatistics.onEvent(pageID, "1049", "0");
				TopRecords topRecords = (TopRecords) v.getTag();
				String uid = topRecords.getUid();
				IWYEntrance.enterPersonalInfo(mContext, uid);
				break;
			}
			case R.id.gb_gift_name_textview:{
				TalkingData.onEvent(mContext, "3_礼包大全里礼包滚动条点击", "点击礼包名称", "玩家进入礼包大全里礼包滚动条礼包的点击率");
				IWUDataStatistics.onEvent(pageID, "1167", "61");
				TopRecords topRecords = (TopRecords) v.getTag();
				// Only gameId, giftId and isShowMore are filled before the DTO is handed to
				// GiftCenterHelper.gotoGiftDetail.
				GiftDto cDto = new GiftDto();
				cDto.gameId = topRecords.getGame_id();
				cDto.giftId = topRecords.getGift_id();
				cDto.isShowMore = true;
				GiftCenterHelper.gotoGiftDetail(mContext, cDto);
				break;
			}
			default:
				break;
			}
			
		}
	};
	
	public void setPageID(String pageID){
		this.pageID = pageID;
	}
}
