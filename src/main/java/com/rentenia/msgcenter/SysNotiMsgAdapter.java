/*
 * Binds SysNotiMsg entries to list rows that show an image, the message content and its formatted
 * receive time under a fixed title. getView follows the same recycle-and-Holder pattern as the
 * social adapter: new rows are inflated and their views cached in the tag, reused rows take the
 * cached Holder, and the divider choice depends on whether the row is the last in the list.
 */
package com.rentenia.msgcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;

import java.util.ArrayList;

/**
 * 通知消息适配器
 * 
 */
public class SysNotiMsgAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<SysNotiMsg> notiMsgList = null;
	/**
	 * Points at the holder of whichever row is being bound; it is reassigned on each getView call.
	 */
	Holder holder = null;

	public SysNotiMsgAdapter(Context context, ArrayList<SysNotiMsg> notiMsgList) {
		this.context = context;
		this.notiMsgList = notiMsgList;
	}

	@Override
	public int getCount() {
		return notiMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the SysNotiMsg at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通知消息排版
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so root layout params are ignored; the lint warning is
			// suppressed on this method.
			convertView = LayoutInflater.from(context).inflate(R.layout.sysnoti_msg_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SysNotiMsg notiMsg = notiMsgList.get(position);
		// Every row gets the same title text; no field of the message is used for it.
		holder.nickNameTextView.setText("通知");
		// Same image call as the social adapter, but with 12 as its last argument instead of 360.
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(notiMsg.getImage()), holder.imageView, R.drawable.default_loading_circle_image, 12);
		holder.contentTextView.setText(notiMsg.getContent());
		holder.timeTextView.setText(DateUtil.strToDateFormat(notiMsg.getLocalTime() + ""));
		// Example: with 1 message, position 0 is last, so only full_line shows; both views are set
		// each time since recycled rows may carry the other state.
		boolean isLast = position >= notiMsgList.size() - 1;
		holder.fullLineImageView.setVisibility(isLast ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class Holder {
		private ImageView imageView = null;
		private TextView nickNameTextView = null;
		private TextView contentTextView = null;
		private TextView timeTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
