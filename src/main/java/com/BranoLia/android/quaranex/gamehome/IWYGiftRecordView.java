/*
 * Shows one gift record as a player name and a bracketed gift name, each clickable. Every
 * constructor inflates the layout immediately, so the setters can be called right after
 * construction. setGiftRecord stores the same record as the tag of both text views, and the click
 * listener reads it back. A gift name click opens the gift detail for the record's game and gift
 * ids. A player name click opens that player's profile when the stored uid is set. setGiftRecord
 * must therefore be called before either view can be clicked.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PrefUtil;

public class IWYGiftRecordView extends RelativeLayout {
    private Context context = null;

    private View view = null;
    private LinearLayout flipLayout = null;
    private TextView playerNameTextView = null;
    private TextView giftNameTextView = null;

    public IWYGiftRecordView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IWYGiftRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public IWYGiftRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root adds the layout as its children, so the lookups below
        // search inside this view.
        view = LayoutInflater.from(context).inflate(R.layout.iwy_gift_record_view, this);

        flipLayout = (LinearLayout)view.findViewById(R.id.flip_layout);
        playerNameTextView = (TextView)view.findViewById(R.id.player_name_textview);
        giftNameTextView = (TextView)view.findViewById(R.id.gift_name_textview);
        
        giftNameTextView.setOnClickListener(onClickListener);
        playerNameTextView.setOnClickListener(onClickListener);
    }
    
    /**
     * One listener serves both text views and tells them apart by view id; any other id falls
     * through with no action.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	switch(v.getId()) {
        	case R.id.gift_name_textview:
                IWYGiftRecord giftRecord = (IWYGiftRecord)v.getTag();
                GiftDto giftDto = new GiftDto();
        	 	giftDto.gameId = giftRecord.getGameId();
        	 	giftDto.giftId = giftRecord.getGiftId();
        	 	GiftCenterHelper.gotoGiftDetail(context, giftDto);
        		break;
        	case R.id.player_name_textview:
                // A uid of "0" or an empty uid goes to the login check instead of opening the profile.
                if ("0".equals(PrefUtil.getUid()) || "".equals(PrefUtil.getUid().trim())) {
                    CommonUtil.checkLogin(context, 1);
                } else {
                    IWYGiftRecord records = (IWYGiftRecord)v.getTag();
                    String uid = records.getUid();
                    IWYEntrance.enterPersonalInfo(context, uid);
                }        		
        		break;
        	}
        }
    };

    public void setPlayerName(String playerName) {
        playerNameTextView.setText(playerName);
    }

    public void setGiftName(String giftName) {
        // Example: gift name Sword is shown as [Sword].
        giftNameTextView.setText("[" + giftName + "]");
    }
    
    /**
     * The tag set here is what both click branches cast back to IWYGiftRecord.
     */
    public void setGiftRecord(IWYGiftRecord giftRecord) {
    	giftNameTextView.setTag(giftRecord);
        playerNameTextView.setTag(giftRecord);
    }

}
