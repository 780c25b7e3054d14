/*
 * Binds a list of answers to rows showing avatar, nickname, time, praise count and a text preview.
 * Row views are reused through a Holder kept in each view's tag. Inline img tags in an answer are
 * shown as a "[图片]" marker, and <br> is removed. The last row swaps its divider for a second one.
 * An answer whose id is the literal "0123456" keeps its place in the list but its row is hidden.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class QuestionDetailAdapter extends BaseAdapter {

	private Context context = null;
	private KeyboardManager kManager = null;
	/**
	 * Holds the caller's list itself, not a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();
	private DisplayImageOptions imageOptions = null;
	private ImageLoader imageLoader = null;
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";

	public QuestionDetailAdapter(Context context, ArrayList<IWUAnswer> answerList) {
		this.context = context;
		this.answerList = answerList;
		kManager = new KeyboardManager(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_loading_circle_image, 360);
	}

	@Override
	public int getCount() {
		return answerList.size();
	}

	/**
	 * Returns the position itself rather than the answer, so callers that need the IWUAnswer must
	 * index the list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows look up their child views once and store them in the tag; recycled rows read
		// them back from it.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_aq_detail_answer_adapter_view, null);
			holder.convertView = convertView;
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_textivew);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.praiseTextView = (TextView) convertView.findViewById(R.id.praise_textivew);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textivew);
			holder.lineImageView = (ImageView) convertView.findViewById(R.id.line_imageview);
			holder.line2ImageView = (ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IWUAnswer answer = answerList.get(position);
		// Hidden rows are set GONE but still count in getCount. Because views are recycled, the
		// else branch restores visibility for normal rows.
		if (answer.getId().equals("0123456")) {
			holder.praiseTextView.setVisibility(View.INVISIBLE);
			holder.lineImageView.setVisibility(View.INVISIBLE);
			holder.line2ImageView.setVisibility(View.INVISIBLE);
			holder.convertView.setVisibility(View.GONE);
		}else{
			holder.convertView.setVisibility(View.VISIBLE);
			holder.praiseTextView.setVisibility(View.VISIBLE);
			String uid = answer.getUid();
			String image = answer.getImage();
			String nickName = answer.getNickname();
			String time = answer.getCtime();
			time = DateUtil.strToDateFormat(time);
			String praiseCount = "  " + answer.getPraiseCount();// +后面两个空格为图片预留位置
			String content = answer.getContent();
			if (!CheckHelper.isNullOrEmpty(content)) {
				// For example, "a<br><img src=\"x\" /><br>b" becomes "a<br>[图片]<br>b" and then
				// "a[图片]b". Null or empty content skips this step.
				content = content.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "[图片]").replaceAll("<br>", "");
			}

			if (CheckHelper.isNullOrEmpty(nickName)) {
				nickName = "呢称不详";
			}

			imageLoader.displayImage(image, holder.headImageView, imageOptions);
			holder.nickNameTextView.setText(nickName);
			holder.timeTextView.setText(time);
			holder.praiseTextView.setText(praiseCount);// +后面两个空格为图片预留位置
			holder.contentTextView.setText(kManager.showFace(content, 64));

			// Avatar clicks only log a statistics event, and each bind replaces the previous
			// listener with a new one.
			holder.headImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IwyDataStatistics.onEvent("69", "1127", "20");
				}
			});
			// Only the final row shows line2 instead of the regular divider. Both are set on every
			// bind because a recycled row may have been the last one earlier.
			if (position == answerList.size() - 1) {
				holder.lineImageView.setVisibility(View.GONE);
				holder.line2ImageView.setVisibility(View.VISIBLE);
			} else {
				holder.lineImageView.setVisibility(View.VISIBLE);
				holder.line2ImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class Holder {
		public View convertView = null;
		public ImageView headImageView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public TextView praiseTextView = null;
		public TextView contentTextView = null;
		public ImageView lineImageView = null;
		public ImageView line2ImageView = null;
	}

}
