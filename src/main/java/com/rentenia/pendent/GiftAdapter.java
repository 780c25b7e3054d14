/*
 * Binds a list of Gift objects to rows for GiftView's gift list. Each row shows title, content,
 * remaining count and two status labels whose text follows the gift's status code. Only one of the
 * left or right layouts is visible, chosen by FUtil.isPositionLeft. Both labels carry the Gift as
 * their tag and share one click listener from setReceiveGiftListener, which reads the tag back to
 * act on that gift. The adapter keeps the caller's list by reference, so the owner changes it in
 * place and calls notifyDataSetChanged.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GiftAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * The same list instance the caller passes in; changes the owner makes show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Gift> giftList = null;
	/**
	 * Null until setReceiveGiftListener is called; rows bound before then get a null click
	 * listener.
	 */
	private View.OnClickListener receiveGiftListener = null;
	
	public GiftAdapter(Context context, ArrayList<Gift> giftList) {
		this.context = context;
		this.giftList = giftList;
	}
	
	@Override
	public int getCount() {
		return giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder = null;
		// Only new rows are inflated and looked up; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.f_gift_adapter_view, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			holder.tokenTextView = (TextView) convertView.findViewById(R.id.token_textview);
			holder.leftNumTextView = (TextView) convertView.findViewById(R.id.left_num_textview);
			holder.leftStatusTextView = (TextView) convertView.findViewById(R.id.left_status_textview);
			holder.rightStatusTextView = (TextView) convertView.findViewById(R.id.right_status_textview);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
			
			convertView.setTag(holder);
		}else {
			holder = (GiftHolder) convertView.getTag();
		}
		
		// When FUtil reports the left side, the right layout is shown and the left one hidden, and
		// the other way round.
		boolean isLeft = FUtil.isPositionLeft();
		if (isLeft) {
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}else {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
		}
		
		Gift gift = giftList.get(position);
		String title = gift.getTitle();
		String content = gift.getContent();
		String status = gift.getStatus();
		String unReceivedNum = gift.getUnreceive();
		// Records the row index on the gift each time the row is bound.
		gift.setPosition(position);
		
		holder.titleTextView.setText(title);
		holder.contentTextView.setText(content);
		holder.leftNumTextView.setText("剩：" + unReceivedNum + "个");
		
		// Tagging both labels with the gift lets the shared listener recover the tapped gift
		// through getTag.
		holder.leftStatusTextView.setTag(gift);
		holder.rightStatusTextView.setTag(gift);
		holder.leftStatusTextView.setOnClickListener(receiveGiftListener);
		holder.rightStatusTextView.setOnClickListener(receiveGiftListener);
		
		// Statuses "1" and "2" show an action label and hide the token; "3" shows the use label,
		// plus the activation code only when the gift has a non-empty token.
		if ("1".equals(status)) {
			holder.leftStatusTextView.setText(initStatus("领取"));
			holder.rightStatusTextView.setText(initStatus("领取"));
			holder.tokenTextView.setVisibility(View.INVISIBLE);
		}else if ("2".equals(status)) {
			holder.leftStatusTextView.setText(initStatus("分享后领取"));
			holder.rightStatusTextView.setText(initStatus("分享后领取"));
			holder.tokenTextView.setVisibility(View.INVISIBLE);
		}else if ("3".equals(status)) {
			holder.leftStatusTextView.setText(initStatus("使用"));
			holder.rightStatusTextView.setText(initStatus("使用"));
			String token = gift.getToken();
			if (!CheckHelper.isNullOrEmpty(token)) {
				token = "激活码  : " + token;
				holder.tokenTextView.setVisibility(View.VISIBLE);
				holder.tokenTextView.setText(token);
			}else {
				holder.tokenTextView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Puts each character on its own line so the label reads vertically, for example "abc" becomes
	 * "a\nb\nc"; null or empty input gives an empty string.
	 */
	private String initStatus(String str) {
		StringBuilder sb = new StringBuilder();
		if (!CheckHelper.isNullOrEmpty(str)) {
			int len = str.length();
			for(int i = 0; i < len; ++i) {
				String temp = str.substring(i, i + 1);
				sb.append(temp);
				if (i < len - 1) {
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class GiftHolder {
		public TextView titleTextView = null;
		public TextView contentTextView = null;
		public TextView tokenTextView = null;
		public TextView leftNumTextView = null;
		public TextView leftStatusTextView = null;
		public TextView rightStatusTextView = null;
		
		public RelativeLayout leftLayout = null;
		public RelativeLayout rightLayout = null;
	}
	
	/**
	 * Call before rows are bound; each getView call sets the current listener again, so rebinding
	 * picks up a later change.
	 */
	public void setReceiveGiftListener(View.OnClickListener receiveGiftListener) {
		this.receiveGiftListener = receiveGiftListener;
	}
}
