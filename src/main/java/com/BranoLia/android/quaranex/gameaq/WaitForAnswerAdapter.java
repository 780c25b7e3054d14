/*
 * Binds a list of IWUQuestion objects to list rows, one row per question, and reuses inflated rows
 * through a Holder stored in each row's tag. For each row getView fills the nickname, title,
 * answer count, reward points and tag text, and toggles the image-flag and draft markers. It also
 * attaches a click listener that records statistics events and opens AnswerActivity with the
 * question's id and title. The adapter keeps the caller's list reference, so later changes to that
 * list appear once the adapter is notified.
 */
package com.BranoLia.android.quaranex.gameaq;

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
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.person.IWUDraf;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.IWUCheck;

import java.util.ArrayList;

public class WaitForAnswerAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<IWUQuestion> aqList = null;

	public WaitForAnswerAdapter(Context context, ArrayList<IWUQuestion> aqList) {
		this.context = context;
		this.aqList = aqList;
	}

	@Override
	public int getCount() {
		return aqList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer rather than the IWUQuestion at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout-parameter attributes on the layout's
			// root element are not resolved against the list.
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
			// A recycled row still shows the previous question's state, which is why every field
			// and both branches of each visibility toggle are set below.
			holder = (Holder) convertView.getTag();
		}

		IWUQuestion iwuAq = aqList.get(position);
		String nickName = iwuAq.getNickname();
		String imageFlag = iwuAq.getImgFlag();
		final String title = iwuAq.getTitle();
		String count = iwuAq.getAnswerCount();
		String rewardPoints = iwuAq.getRewardPoints();
		String tag = iwuAq.getTag();
		final String qid = iwuAq.getId();

		// 将标签中的","换成两个空格
		if (tag.contains(",")) {
			// replaceAll takes a regular expression, but a comma is literal in one, so "a,b"
			// becomes "a  b".
			tag = tag.replaceAll(",", "  ");
		}

		// 设置内容
		if (IWUCheck.isNullOrEmpty(nickName)) {
			nickName = "呢称不详";
		}
		holder.nickNameTextview.setText(nickName);
		holder.titleTextview.setText(title);
		holder.countTextview.setText("" + count);
		holder.rewardTextview.setText("" + rewardPoints);
		// Only the exact string "0" hides the image icon; any other value, null included, shows
		// it.
		if ("0".equals(imageFlag)) {
			holder.aqImageFlagImageView.setVisibility(View.GONE);
		} else {
			holder.aqImageFlagImageView.setVisibility(View.VISIBLE);
		}
		// The draft lookup is keyed by question id, so the draft marker appears only for questions
		// that have a saved draft.
		IWUDraf draf = IWUDraf.getAnswerDraf(qid);
		if (draf != null) {
			holder.drafTextview.setVisibility(View.VISIBLE);
		} else {
			holder.drafTextview.setVisibility(View.GONE);
		}
		// 点击进入
		holder.answerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* talkingdata */
				TalkingData.onEvent(context, "2_游戏问答等你答",
						"问题列表里立即回答", null);
				Intent intent = new Intent(context, AnswerActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("title", title);
				context.startActivity(intent);
				/* 统计埋点 */
				IWUDataStatistics.onEvent("75", "1199", "72");
			}
		});
		// 初始化标签
		if (IWUCheck.isNullOrEmpty(tag)) {
			holder.tagLayout.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.labelTextview.setText(tag);
		}

		return convertView;
	}

	/**
	 * 控件的集合类
	 */
	public class Holder {
		public TextView nickNameTextview = null; // 提问用户名
		public ImageView aqImageFlagImageView = null; // 图片是否存在标志
		public TextView titleTextview = null; // 标题
		public TextView countTextview = null; // 回答数量
		public TextView rewardTextview = null; // 奖励积分
		public TextView drafTextview = null; // 草稿
		public TextView labelTextview = null; // 标签

		public RelativeLayout tagLayout = null; // 标签区
		public LinearLayout answerLayout = null; // 点击进入答题
	}
}
