/*
 * Binds a list of IWUComment objects to comment rows for a ListView, reusing each inflated row
 * through a Holder kept in the view's tag. getView reads the comment at the row's position and
 * shows its avatar through the shared ImageLoader, its nickname, its reformatted time and its
 * content passed through KeyboardManager.showFace. It also wires an avatar click that logs an
 * event and opens that user's personal info. The list given to the constructor is read on every
 * call, so changes to it appear after notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.rentenia.gameaq.IWUComment;

public class AnswerDetailAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<IWUComment> commentList = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	private KeyboardManager kManager = null;

	private boolean isDefault = false;

	public AnswerDetailAdapter(Context context, ArrayList<IWUComment> commentList) {
		this.context = context;
		this.commentList = commentList;
		kManager = new KeyboardManager(context);
		
		imageLoader = ImageLoader.getInstance();
		
		imageOptions = IWYImageOptions.initImageOptions(
				R.drawable.default_head_img, 360);
	}

	@Override
	public int getCount() {
		return commentList.size();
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
		Holder holder = null;
		// A new row is inflated once and its child views are cached in a Holder set as the tag, so
		// later calls reuse them instead of calling findViewById again.
		if (convertView == null) {
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.answer_detail_comment_adapter_view, null);
			
			holder.convertView = convertView;
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_textivew);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textivew);
			holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
			holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
			holder.commentTitlelayout = (TextView) convertView.findViewById(R.id.comment_title_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Recycled rows keep whatever visibility they had before, so both branches set each view
		// explicitly; only the first row shows the comment title.
		if (position == 0) {
			holder.commentTitlelayout.setVisibility(View.VISIBLE);
		} else {
			holder.commentTitlelayout.setVisibility(View.GONE);
		}
		
		int size = commentList.size();
		// The last row swaps line1 for line2; with 3 comments, position 2 shows line2 and
		// positions 0 and 1 show line1.
		if (position == size-1) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}

		// With isDefault set the row is still bound but its whole view is gone, so the count stays
		// the same while nothing is shown.
		if (isDefault) {
			holder.convertView.setVisibility(View.GONE);
		} else {
			holder.convertView.setVisibility(View.VISIBLE);
		}
		
		final IWUComment iwuComment = commentList.get(position);

		// uid is final because the click listener below captures it; each rebind installs a new
		// listener, so a recycled row opens the current comment's user.
		final String uid = iwuComment.getUid();
		String image = iwuComment.getImage();
		String nickName = iwuComment.getNickname();
		String time = iwuComment.getCtime();
		time = DateUtil.strToDateFormat(time);
		String content = iwuComment.getContent();
		
		imageLoader.displayImage(image, holder.headImageView,
				imageOptions);
		holder.nickNameTextView.setText(nickName);
		holder.timeTextView.setText(time);
		holder.contentTextView.setText(kManager.showFace(content, 60));
		
		holder.headImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TalkingData.onEvent(context,
						"2_答案详情内容点击", "点击头像", null);
				
				IWYEntrance.enterPersonalInfo(context, uid);
			}
		});

		return convertView;
	}

	public class Holder {

		public View convertView = null;
		public ImageView headImageView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public TextView contentTextView = null;
		public ImageView line1 = null;
		public ImageView line2 = null;
		public TextView commentTitlelayout = null;
	}
	
	/**
	 * The flag is read only in getView, so rows already on screen change only after
	 * notifyDataSetChanged.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
}
