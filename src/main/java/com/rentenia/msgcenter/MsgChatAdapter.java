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
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

/**
 * 私聊适配器
 * 
 */

public class MsgChatAdapter extends BaseAdapter {
	/** 上线文对象 */
	private Context context = null;
	/** 私聊列表 */
	private ArrayList<MsgChat> msgChatList = null;
	/** 缓存 */
	Holder holder = null;

	/** 构造函数 */
	public MsgChatAdapter(Context context, ArrayList<MsgChat> msgChatList) {
		this.context = context;
		this.msgChatList = msgChatList;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount() */
	@Override
	public int getCount() {
		return msgChatList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int) */
	@Override
	public Object getItem(int position) {
		// Returns the position, not the MsgChat.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int) */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the tag. Reused rows take the
		// cached Holder, so every field below must be set for every position, or a recycled row
		// keeps the previous item's values.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_chat_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
			holder.numTextView = (TextView) convertView.findViewById(R.id.num_textview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		/** （0别人1自己） */
		final MsgChat msgChat = msgChatList.get(position);
		String status = msgChat.getStatus();
		// "0" means the other user sent the latest message, so the peer is the sender (f fields);
		// otherwise the peer is the receiver (t fields). The image, the nickname and the card
		// click all follow the same choice.
		boolean isComing = "0".equals(msgChat.getIsComing());
		String image = isComing ? msgChat.getfImage() : msgChat.gettImage();
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(image), holder.imageView, R.drawable.default_loading_circle_image, 360);
		String nickName = isComing ? msgChat.getfNickName() : msgChat.gettNickName();
		holder.nickNameTextView.setText(nickName);
		String content = msgChat.getContent();
		// Previews longer than 12 characters show the first 12 plus "...". For example, a
		// 15-character message shows 12 characters and "...".
		holder.contentTextView.setText(content.length() > 12 ? content.subSequence(0, 12) + "..." : content);
		holder.timeTextView.setText(DateUtil.strToDateFormat(msgChat.getLocalTime() + ""));

		// The count badge shows only while status is "0" (unread). INVISIBLE keeps its space, so
		// the row layout does not shift.
		holder.numTextView.setVisibility("0".equals(status) ? View.VISIBLE : View.INVISIBLE);

		holder.numTextView.setText(msgChat.getCount() + "");

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/** 打开对方的用户名片 */
				PageEnter.getInstance().toUserCardPage(context, isComing ? msgChat.getFuid() : msgChat.gettUid());
				IwyDataStatistics.onEvent("138", "1102", "20");
			}
		});
		// Only the last row (position size - 1) gets the full line; all other rows get the short
		// one. Both visibilities are set every time because rows are recycled.
		boolean isShowFullLineImageView = position >= msgChatList.size() - 1 ? true : false;
		holder.fullLineImageView.setVisibility(isShowFullLineImageView ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(isShowFullLineImageView ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/** 缓存设置 */
	class Holder {
		/** 图像 */
		private ImageView imageView = null;
		/** 昵称 */
		private TextView nickNameTextView = null;
		/** 消息内容 */
		private TextView contentTextView = null;
		/** 时间 */
		private TextView timeTextView = null;
		/** 新消息与未读消息 */
		private TextView numTextView = null;

		/** 填线 */
		private ImageView fullLineImageView = null;
		/** 不填线 */
		private ImageView notFullLineImageView = null;
	}
}
