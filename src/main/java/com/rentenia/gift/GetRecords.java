/*
 * A row view inflated from gb_gift_record_view that shows one top record as a player name and a
 * gift name. setGiftRecord stores the same TopRecords object as the tag of both text views, and
 * the shared click listener reads it back, so it must be called before either view is tapped. A
 * tap on the player name opens that user's card page by uid.
 */
package com.rentenia.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PageEnter;

/**
 * 获取记录
 */
public class GetRecords extends RelativeLayout {

	private View mView = null;
	private TextView mPlayerName = null;
	private TextView mGiftName = null;
	private Context mContext;

	/**
	 * One listener serves both text views and branches on the id of the view that was tapped.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gb_player_name_textview:
				// getTag returns null until setGiftRecord is called, which makes getUid throw.
				TopRecords giftRecord = (TopRecords) v.getTag();
				String uid = giftRecord.getUid();
				PageEnter.getInstance().toUserCardPage(mContext, uid);
				break;
			case R.id.gb_gift_name_textview:
				TopRecords gifts = (TopRecords) v.getTag();
				GiftDto giftDto = new GiftDto();
				giftDto.gameId = gifts.getGame_id();
				giftDto.giftId = gifts.getGift_id();
				giftDto.isShowMore = true;
				break;
			}
		}
	};

	public GetRecords(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public GetRecords(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Inflating with this as the root attaches the layout to this RelativeLayout, so mView is
		// this view itself.
		mView = LayoutInflater.from(mContext).inflate(R.layout.gb_gift_record_view, this);
		mPlayerName = (TextView) mView.findViewById(R.id.gb_player_name_textview);
		mGiftName = (TextView) mView.findViewById(R.id.gb_gift_name_textview);
		mGiftName.setOnClickListener(onClickListener);
		mPlayerName.setOnClickListener(onClickListener);
	}

	public void setPlayerName(String playerName) {
		// The name is wrapped between two copies of the same quote character.
		mPlayerName.setText("\uff02" + playerName + "\uff02");
	}

	public void setGiftName(String giftName) {
		mGiftName.setText(giftName);
	}

	/**
	 * Only tags the views; the displayed text comes from setPlayerName and setGiftName.
	 */
	public void setGiftRecord(TopRecords giftRecord) {
		mPlayerName.setTag(giftRecord);
		mGiftName.setTag(giftRecord);
	}
}
