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
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 问题列表适配器：标题、提问者、时间、回答数、悬赏积分和已解决标记。
 * 保留调用者的列表引用，notifyDataSetChanged 后显示列表当前内容。
 */
@SuppressLint("InflateParams")
public class GameAqAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<IWUQuestion> questionList = null;

	public GameAqAdapter(Context context, ArrayList<IWUQuestion> list) {
		this.context = context;
		this.questionList = list;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		// 返回位置，调用者按位置取列表中的问题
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
			convertView = LayoutInflater.from(context).inflate(R.layout.game_aq_adapter_view, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_txtview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_txtview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_txtview);
			holder.countTextView = (TextView) convertView.findViewById(R.id.count_textview);
			holder.rewardTextView = (TextView) convertView.findViewById(R.id.reward_textview);
			holder.resolvedImageView = (ImageView) convertView.findViewById(R.id.resolved_imageview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		IWUQuestion question = questionList.get(position);
		String nickName = question.getNickname();
		if (CheckHelper.isNullOrEmpty(nickName)) {
			nickName = "呢称不详";
		}
		String count = question.getAnswerCount();
		if (CheckHelper.isNullOrEmpty(count)) {
			count = "0";
		}
		holder.titleTextView.setText(question.getTitle());
		holder.nickNameTextView.setText(nickName);
		holder.timeTextView.setText(DateUtil.strToDateFormat(question.getCtime()));
		holder.countTextView.setText(count);
		holder.rewardTextView.setText(question.getRewardPoints());
		// 已解决标记只在 resolved 不为空且不为 "0" 时显示，回收的行两种情况都要设置
		String resolved = question.getResolved();
		if (CheckHelper.isNullOrEmpty(resolved) || "0".equals(resolved)) {
			holder.resolvedImageView.setVisibility(View.GONE);
		} else {
			holder.resolvedImageView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		public TextView titleTextView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public TextView countTextView = null;
		public TextView rewardTextView = null;
		public ImageView resolvedImageView = null;
	}
}
