/*
 * Binds a list of SocialMsg entries to ListView rows, one row per message in list order. getView
 * reuses recycled row views through a Holder kept in each view's tag, fills in avatar, nickname,
 * content and formatted receive time, and switches between two divider images so only the final
 * row shows full_line. The list is held by reference, so the owning screen can change it in place
 * and call notifyDataSetChanged without building a new adapter.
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
 * 社交助手适配器
 * 
 */
@SuppressLint("InflateParams")
public class SocailAssistantAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<SocialMsg> list = null;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; it carries no state
	 * from one row to the next.
	 */
	Holder holder = null;

	public SocailAssistantAdapter(Context context, ArrayList<SocialMsg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SocialMsg; callers read the message from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the root's layout params are not applied; the lint
			// warning for this is suppressed on the class.
			convertView = LayoutInflater.from(context).inflate(R.layout.social_assistant_adapter_view, null);
			// 图片
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			// 标题
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			// 内容
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			// 时间
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
			// 分割线
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			// The tag lets later calls on a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SocialMsg socialMsg = list.get(position);
		//头像
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(socialMsg.getImage()), holder.imageView, R.drawable.default_loading_circle_image, 360);
		// 标题
		holder.titleTextView.setText(socialMsg.getNickname());
		// 内容
		holder.contentTextView.setText(socialMsg.getContent());
		// 时间
		holder.timeTextView.setText(DateUtil.strToDateFormat(socialMsg.getLocalTime() + ""));
		// 是否是最后一条消息
		boolean isLast = position >= list.size() - 1;
		// With 3 messages, position 2 gives isLast true and shows full_line, while positions 0 and
		// 1 show not_full_line; both visibilities are set each time because a recycled view may
		// carry the other state.
		holder.fullLineImageView.setVisibility(isLast ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class Holder {
		private ImageView imageView = null;
		private TextView titleTextView = null;
		private TextView contentTextView = null;
		private TextView timeTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
