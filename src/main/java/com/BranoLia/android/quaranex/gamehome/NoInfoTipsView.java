/*
 * Shows one tip line inflated from no_netstatus_item, set to either a network-problem text or an
 * empty-content text, or to a string the caller supplies.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class NoInfoTipsView extends RelativeLayout {

	private Context mContext;
	private TextView mTips;
	private boolean mNoNetStatus = true;
	
	public NoInfoTipsView(Context context) {
		super(context);
		mContext = context;
		
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.no_netstatus_item, this);
		mTips = (TextView)findViewById(R.id.text_tips);
	}
	
	/**
	 * True selects the network text and false the empty-content text. The text stays unset until
	 * this method or setEmptyString runs.
	 */
	public void setNetStatus(boolean netstatus) {
		mNoNetStatus = netstatus;
		if(mNoNetStatus) {
			mTips.setText("网络好像出状况咯，试试看刷新？");
		}else {
			mTips.setText("编辑很懒，\n什么都没有录入");
		}
	}
	public void setEmptyString(String str) {
		mTips.setText(str);
	}
	
}
