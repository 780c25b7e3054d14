/*
 * Binds each IWUAq in the list it was given to a row. A row shows the question title, a resolved
 * flag, the answerer's avatar, nickname, time and praise count, a best-answer badge and a
 * plain-text preview of the answer. The list is held by reference, so the owner changes it and
 * then calls notifyDataSetChanged. Rows are recycled through a Holder stored as the view tag.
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
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * Suppresses the lint warning about inflating a row with a null parent, as getView does.
 */
@SuppressLint("InflateParams")
public class AnsweredAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<IWUAq> aqList = null; // 回答的列表数据
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Matches an HTML img tag with at least one attribute, such as <img src="a.png">, so the row
	 * preview can replace it.
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";

	public AnsweredAdapter(Context context, ArrayList<IWUAq> aqList) {
		this.context = context;
		this.aqList = aqList;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_loading_circle_image, 360);
	}

	@Override
	public int getCount() {
		return aqList.size();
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
		Holder holder;
		// Only a new row is inflated and has its views looked up; a recycled convertView reuses
		// the Holder from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.answered_adapter_view,
					null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_txtview);
			holder.flagImageView = (ImageView) convertView.findViewById(R.id.resolved_imageview);
			holder.userIconImageView = (ImageView) convertView.findViewById(R.id.user_imageview);
			holder.bestAnswerImageView = (ImageView) convertView.findViewById(R.id.best_answer_iamgeview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_txtview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_txtview);
			holder.praiseCountTextView = (TextView) convertView.findViewById(R.id.praise_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_txtview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IWUAq iwuAq = aqList.get(position);
		IWUQuestion iwuQuestion = iwuAq.getQuestion();
		IWUAnswer iwuAnswer = iwuAq.getAnswer();
		// Each entry must carry both a question and an answer, since their getters are called
		// directly.
		String  title = iwuQuestion.getTitle();
		String resolved = iwuQuestion.getResolved();
		String userIcon = iwuAnswer.getImage();
		String nickName = iwuAnswer.getNickname();
		String cTime = iwuAnswer.getCtime();
		String praiseCount = iwuAnswer.getPraiseCount();
		String content = iwuAnswer.getContent();
		String isBest = iwuAnswer.getIsBest();
		nickName = (CheckHelper.isNullOrEmpty(nickName))? "呢称不详" : nickName;
		// Turns the answer HTML into a short preview, so "hi<img src=a.png>there<br>" shows as
		// "hi[图片]there". Matching is case-sensitive, so "<BR>" and "<br/>" stay as they are.
		if(!CheckHelper.isNullOrEmpty(content)){
			content = content.replaceAll(rexg, "[图片]").replaceAll("<br>", "");
		}
		holder.titleTextView.setText(title);
		// Hidden for an empty or "0" value and shown for anything else. Both branches set
		// visibility, because a recycled row keeps the previous row's state.
		if (CheckHelper.isNullOrEmpty(resolved) || "0".equals(resolved)) {
			holder.flagImageView.setVisibility(View.GONE);
		} else {
			holder.flagImageView.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(userIcon, holder.userIconImageView, imageOptions);
		holder.nickNameTextView.setText(nickName);
		holder.timeTextView.setText(DateUtil.strToDateFormat(cTime));
		holder.praiseCountTextView.setText(praiseCount);
		holder.contentTextView.setText(content);
		// The badge shows only for exactly "1".
		if("1".equals(isBest)){
			holder.bestAnswerImageView.setVisibility(View.VISIBLE);
		} else {
			holder.bestAnswerImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Holder {
		public TextView titleTextView= null;
		public ImageView flagImageView = null;
		public ImageView userIconImageView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public ImageView bestAnswerImageView = null;
		public TextView praiseCountTextView = null;
		public TextView contentTextView = null;
	}

}
