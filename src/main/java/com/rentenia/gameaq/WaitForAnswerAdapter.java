/*
 * Binds a list of IWUQuestion entries to list rows, keeping each row's child views in a Holder
 * stored as the row's tag so recycled rows skip the lookups. For each row, getView reads the
 * question's fields, fills in the texts, and shows or hides the image flag, draft marker and tag
 * area. It also sets the answer area to open AnswerActivity with the question's id, game name and
 * title and then log a statistics event. The constructor keeps a reference to the given list, so
 * counts and rows follow its current contents.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.user.IwyDraf;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class WaitForAnswerAdapter extends BaseAdapter {

	private Context context = null;

	private ArrayList<IWUQuestion> aqList = null;

	public WaitForAnswerAdapter(Context context,
			ArrayList<IWUQuestion> aqList) {
		this.context = context;
		this.aqList = aqList;
	}

	@Override
	public int getCount() {
		return aqList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question, so code that needs the data must index
		// aqList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up only when a row is first inflated; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so layout params from the root of the XML are not
			// applied; the SuppressLint on the class covers this call.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wait_for_answer_adapter_view, null);
			holder.nickNameTextview = (TextView) convertView
					.findViewById(R.id.nick_name_textview);
			holder.aqImageFlagImageView = (ImageView) convertView
					.findViewById(R.id.aq_iamge_flag);
			holder.titleTextview = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.countTextview = (TextView) convertView
					.findViewById(R.id.count_textview);
			holder.rewardTextview = (TextView) convertView
					.findViewById(R.id.reward_textview);
			holder.drafTextview = (TextView) convertView
					.findViewById(R.id.draf_textview);
			holder.labelTextview = (TextView) convertView
					.findViewById(R.id.label_textview);
			holder.tagLayout = (RelativeLayout) convertView
					.findViewById(R.id.tag_layout);
			holder.answerLayout = (LinearLayout) convertView
					.findViewById(R.id.answer_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IWUQuestion iwuAq = aqList.get(position);
		String nickName = iwuAq.getNickname();
		String imageFlag = iwuAq.getImgFlag();
		final String title = iwuAq.getTitle();
		String count = iwuAq.getAnswerCount();
		String rewardPoints = iwuAq.getRewardPoints();
		String tag = iwuAq.getTag();
		final String gameName = iwuAq.getGameName();
		final String qid = iwuAq.getId();
		// Commas become two spaces, so a tag of "a,b" is shown as "a  b".
		if(tag.contains(",")){
			tag = tag.replaceAll(",", "  ") ;
		}
		// An empty or missing nickname is replaced by a fixed placeholder text.
		if (CheckHelper.isNullOrEmpty(nickName)) {
			nickName = "呢称不详" ;
		}
		holder.nickNameTextview.setText(nickName);
		holder.titleTextview.setText(title);
		// Concatenating with "" shows a null value as the text "null" instead of throwing.
		holder.countTextview.setText(count + "");
		holder.rewardTextview.setText(rewardPoints + "");

		// Only the exact string "0" hides the image flag; null or any other value shows it.
		if ("0".equals(imageFlag)) {
			holder.aqImageFlagImageView.setVisibility(View.GONE);
		} else {
			holder.aqImageFlagImageView.setVisibility(View.VISIBLE);
		}
		// The draft marker appears only when a saved answer draft exists for this question id.
		IwyDraf draf = IwyDraf.getAnswerDraf(qid);
		if (draf != null) {
			holder.drafTextview.setVisibility(View.VISIBLE);
		} else {
			holder.drafTextview.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled row opens the question it shows
		// now; the final locals capture this row's values.
		holder.answerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnswerActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("gameName", gameName);
				intent.putExtra("title", title);
				context.startActivity(intent);
				IwyDataStatistics.onEvent("75", "1199", "72");
			}
		});
		if (CheckHelper.isNullOrEmpty(tag)) {
			holder.tagLayout.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.labelTextview.setText(tag);
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; getView stores it with setTag and reads it back
	 * with getTag.
	 */
	public class Holder {
		public TextView nickNameTextview = null;
		public ImageView aqImageFlagImageView = null;
		public TextView titleTextview = null;
		public TextView countTextview = null;
		public TextView rewardTextview = null;
		public TextView drafTextview = null;
		public TextView labelTextview = null;
		public RelativeLayout tagLayout = null;
		public LinearLayout answerLayout = null;
	}

}
