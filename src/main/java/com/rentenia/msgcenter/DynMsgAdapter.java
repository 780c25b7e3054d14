/*
 * Binds each DynMsg in the caller's list to a row with avatar, nickname, content and formatted
 * save time. Rows are reused through a Holder kept in the view's tag. Because it reads the
 * caller's list directly, an in-place change plus notifyDataSetChanged is enough to refresh. The
 * last row shows a full-width divider and every other row a short one.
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

public class DynMsgAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<DynMsg> msgList = null;

	/**
	 * Scratch reference reassigned on every getView call; each row's own holder lives in that
	 * row's tag.
	 */
	Holder holder = null;

	public DynMsgAdapter(Context context, ArrayList<DynMsg> msgList) {
		this.context = context;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the DynMsg; DynMsgActivity reads the list directly instead of
		// calling this.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate and cache their child views once; recycled rows recover the cached
		// Holder from the tag and skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dyn_msg_adapter_view, null);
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
		DynMsg msg = msgList.get(position);
		holder.nickNameTextView.setText(msg.getNickname());
		// The image URL is passed through CommonUtil.comfirmHttpUrl first, with a loading
		// placeholder shown until the image arrives.
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(msg.getImage()), holder.imageView,
				R.drawable.default_loading_circle_image, 360);
		holder.contentTextView.setText(msg.getContent());
		// The int seconds value is turned into a String for DateUtil.strToDateFormat.
		holder.timeTextView.setText(DateUtil.strToDateFormat(msg.getLocalTime() + ""));

		// True only for the final index, e.g. with 5 rows only position 4 gets the full divider.
		boolean lastLine = position >= msgList.size() - 1;
		holder.fullLineImageView.setVisibility(lastLine ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(lastLine ? View.GONE : View.VISIBLE);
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
