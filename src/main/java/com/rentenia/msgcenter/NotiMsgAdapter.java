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
import com.rentenia.util.DateUtil;

import java.util.ArrayList;

/**
 * 通知适配器
 * 
 */

public class NotiMsgAdapter extends BaseAdapter {
	/** 上线文对象 */
	private Context context = null;
	/** 通知列表 */
	private ArrayList<NotiMsg> notiMsgList = null;
	/** 缓存 */
	Holder holder = null;

	/** 构造函数 */
	public NotiMsgAdapter(Context context, ArrayList<NotiMsg> notiMsgList) {
		this.context = context;
		this.notiMsgList = notiMsgList;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount() */
	@Override
	public int getCount() {
		return notiMsgList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int) */
	@Override
	public Object getItem(int position) {
		// Returns the position, not the NotiMsg.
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
		// Views are looked up once per inflated row and cached in the tag. Every field below must
		// be set for every position, or a recycled row keeps the previous item's values.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.noti_msg_adapter_view, null);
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

		final NotiMsg notiMsg = notiMsgList.get(position);

		int type = notiMsg.getType();
		// 1系统通知,2话题动态,3社交助手,4游戏精彩,5平台精彩,6草稿箱
		switch (type) {
		case 1: {
			holder.nickNameTextView.setText("系统通知");
			UniversalImageLoadTool.disPlay("drawable://2130838527", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}
		case 2: {
			holder.nickNameTextView.setText("话题动态");
			UniversalImageLoadTool.disPlay("drawable://2130838523", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}
		case 3: {
			holder.nickNameTextView.setText("社交助手");
			UniversalImageLoadTool.disPlay("drawable://2130838526", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}
		case 4: {
			holder.nickNameTextView.setText("游戏精彩");
			UniversalImageLoadTool.disPlay("drawable://2130838524", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}
		case 5: {
			holder.nickNameTextView.setText("平台精彩");
			UniversalImageLoadTool.disPlay("drawable://2130838525", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}
		case 6: {
			holder.nickNameTextView.setText("草稿箱");
			UniversalImageLoadTool.disPlay("drawable://2130838522", holder.imageView, R.drawable.default_loading_circle_image, 12);
			break;
		}

		// Unknown types leave the title and icon unchanged, so a recycled row keeps the previous
		// item's title and icon.
		default:
			break;
		}

		String status = notiMsg.getStatus();

		String content = notiMsg.getContent();
		// length() is called directly, so getContent must not return null. Previews longer than 12
		// characters show the first 12 plus "...".
		holder.contentTextView.setText(content.length() > 12 ? content.subSequence(0, 12) + "..." : content);
		holder.timeTextView.setText(DateUtil.strToDateFormat(notiMsg.getLocalTime() + ""));

		// The count badge shows only while status is "0". INVISIBLE keeps its space, so the layout
		// does not shift.
		holder.numTextView.setVisibility("0".equals(status) ? View.VISIBLE : View.INVISIBLE);
		holder.numTextView.setText(notiMsg.getCount() + "");
		// Only the last row (position size - 1) shows the full line. Both lines are set every time
		// because rows are recycled.
		boolean isShowFullLineImageView = position >= notiMsgList.size() - 1 ? true : false;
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
