/*
 * Turns the task list into rows showing the name, experience and points rewards, a finished or
 * unfinished icon, and a divider. It reads the list object TaskActivity owns, so changes made
 * there appear after notifyDataSetChanged. Inflated rows are reused through a holder stored as the
 * view tag, so each call must set every view's text or visibility again.
 */
package com.rentenia.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 任务适配
 * 
 */
@SuppressLint("InflateParams")
public class TaskAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<IwyTask> taskList = new ArrayList<IwyTask>();

	public TaskAdapter(Context context, ArrayList<IwyTask> taskList) {
		this.context = context;
		// Keeps the caller's list object, replacing the empty list the field started with.
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the task.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskHolder holder = null;
		// Only a fresh row is inflated and looked up; a reused row gets its holder back from the
		// tag.
		if (convertView == null) {
			holder = new TaskHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_adapter_view, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.task_name_textview);
			holder.expTextView = (TextView) convertView
					.findViewById(R.id.exp_textview);
			holder.integralTextView = (TextView) convertView
					.findViewById(R.id.integral_textview);
			holder.statusImageView = (ImageView) convertView
					.findViewById(R.id.status_imageview);
			holder.fullLineImageView = (ImageView) convertView
					.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView
					.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (TaskHolder) convertView.getTag();
		}

		IwyTask task = taskList.get(position);
		holder.nameTextView.setText(task.getTaskName());

		String exp = task.getExpReward();
		// Because getExpReward turns a missing value into "0", a task without an experience reward
		// has this label hidden rather than showing "null".
		if ("0".equals(exp)) {
			holder.expTextView.setVisibility(View.GONE);
		} else {
			// Visibility is set again in both branches because a reused row may have hidden it for
			// another task.
			holder.expTextView.setVisibility(View.VISIBLE);
			holder.expTextView.setText(new StringBuilder(String.valueOf(exp))
					.append("经验/次").toString());
		}

		String integral = task.getIntegralReward();
		if ("0".equals(integral)) {
			holder.integralTextView.setVisibility(View.GONE);
		} else {
			holder.integralTextView.setText(new StringBuilder(String
					.valueOf(integral)).append("积分/次").toString());
			holder.integralTextView.setVisibility(View.VISIBLE);
		}

		// 0未完成, 其他为已完成
		if ("0".equals(task.getStatus())) {
			holder.statusImageView.setImageResource(R.drawable.unfinished);
		} else {
			holder.statusImageView.setImageResource(R.drawable.finished);
		}

		// Only the last row gets the full-width line; with 3 tasks, position 2 shows it and
		// positions 0 and 1 show the shorter one.
		boolean isFullLine = position >= (taskList.size() - 1) ? true : false;
		holder.fullLineImageView.setVisibility(isFullLine ? View.VISIBLE
				: View.GONE);
		holder.notFullLineImageView
				.setVisibility(isFullLine ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Caches one row's child views so scrolling avoids repeated findViewById calls.
	 */
	class TaskHolder {
		public TextView nameTextView = null; // 任务名称
		public TextView expTextView = null; // 经验
		public TextView integralTextView = null; // 积分
		public ImageView statusImageView = null; // 状态（已完成，未完成）
		public ImageView fullLineImageView = null; // 全长线标志
		public ImageView notFullLineImageView = null; // 非全长线标志
	}
}
