/*
 * Turns IWUQuestion items into list rows showing title, short date, answer count and a resolved
 * badge. It reads the caller's list reference directly, so the count and rows follow the
 * activity's changes after notifyDataSetChanged. A Holder stored as the row's tag caches the child
 * views for reused rows.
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
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import com.rentenia.gameaq.IWUQuestion;

/**
 * 我的提问适配器
 * 
 * @ClassName: AskedAdapter.java
 */
public class AskedAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Not copied: the activity owns and changes this list.
	 */
	private ArrayList<IWUQuestion> questionList = null;
	

	public AskedAdapter(final Context context, final ArrayList<IWUQuestion> list) {
		this.context = context;
		questionList = list;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, not the question, so callers index the list themselves, as
		// AskedActivity does.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		Holder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.asked_adapter_view, null);
			holder.titleTextView = (TextView) view.findViewById(R.id.title_txtview);
			holder.reslovedImageview = (ImageView) view.findViewById(R.id.resolved_imageview);
			holder.timeTextView = (TextView) view.findViewById(R.id.time_txtview);
			holder.answerCountTextView = (TextView) view.findViewById(R.id.answer_count_txtview);
			
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		IWUQuestion iwuQuestion = questionList.get(position);
		String title = iwuQuestion.getTitle();
		String resolved = iwuQuestion.getResolved();
		String time = iwuQuestion.getCtime();
		// ctime is reformatted by DateUtil before display.
		time = DateUtil.strToDateshotYear(time);
		String count = iwuQuestion.getAnswerCount();
		// A missing or empty answer count is shown as "0".
		if (CheckHelper.isNullOrEmpty(count)) {
			count = "0";
		}
		
		
		holder.titleTextView.setText(title);
		holder.timeTextView.setText(time);
		holder.answerCountTextView.setText(count);
		
		// The badge is hidden for a null, empty or "0" value and shown for anything else, such as
		// "1". Both branches set visibility because a reused row keeps its previous state.
		if (CheckHelper.isNullOrEmpty(resolved) || "0".equals(resolved)) {
			holder.reslovedImageview.setVisibility(View.GONE);
		} else {
			holder.reslovedImageview.setVisibility(View.VISIBLE);
		}
		
		
		return view;
	}
	
	private class Holder {
		public TextView titleTextView = null;
		public ImageView reslovedImageview = null;
		public TextView timeTextView = null;
		public TextView answerCountTextView = null;
	}
}
