/*
 * Binds hot discussion posts to list rows: setData supplies the items and the RankNav, and getView
 * inflates or reuses a row for showItemView to fill from a DiscussHotRankBean. The rank is colored
 * and set italic by setRankTextColor. Tapping a row opens that post's detail page and logs a
 * statistics event. Each non-null item must be a DiscussHotRankBean, since showItemView casts it.
 */
package com.rentenia.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.ViewHolder;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;

import java.util.List;

public class DiscussHotRankAdapter extends BaseAdapter {

	List<Object> list;
	RankNav rankNav;

	private Context context = null;

	int screenW;
	
	public DiscussHotRankAdapter(Context cxt) {
		this.context = cxt;
	}
	
	
	public void setData(List<Object> data, RankNav rankNav) {
		this.list = data;
		this.rankNav = rankNav;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setData has supplied a list, so the list view can have this
		// adapter before any data arrives.
		return (list == null || list.size() < 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.discuss_hot_rank_view_item, null);
		}
		showItemView(view, position);
		return view;
	}
	
	private void showItemView (View view, final int position) {
		TextView rank = ViewHolder.getView(view, R.id.item_rank);
		TextView title = ViewHolder.getView(view, R.id.item_title);
		TextView name = ViewHolder.getView(view, R.id.item_name);
		TextView comment = ViewHolder.getView(view, R.id.item_comment);
		TextView praise = ViewHolder.getView(view, R.id.item_praise);
		final DiscussHotRankBean bean = (DiscussHotRankBean) list.get(position);
		if (bean != null) {
			name.setText(bean.getNickname());
			comment.setText(bean.getCommentCount());
			praise.setText(bean.getPraiseCount());
			// A post without text shows the placeholder "[图片]" as its title.
			if (!TextUtils.isEmpty(bean.getContent()))
				title.setText(bean.getContent());
			else 
				title.setText("[图片]");
			// An empty ranking clears the rank view, so a recycled row does not keep the rank of
			// the row it last showed.
			if (!TextUtils.isEmpty(bean.getRanking()))
				setRankTextColor(bean.getRanking(), rank);
			else
				rank.setText("");
		}
		// The listener is replaced on every bind and captures this position's bean, so a recycled
		// row opens the post it currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toDiscussDetail(context, bean.getId(), false);
				IwyDataStatistics.onEvent("137", "1241", "89");
			}
		});
	}
	
	private void setRankTextColor(String ranking, TextView tv) {
		// Ranks are compared as strings: "1", "2" and "3" get c1, c6 and c5; any other value, such
		// as "12" or "01", gets c8.
		if (ranking.equals("1"))
			tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
		else if (ranking.equals("2"))
			tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c6));
		else if (ranking.equals("3"))
			tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c5));
		else 
			tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c8));
		
		// One italic span covers the whole rank text, from index 0 to its length.
		Spannable sentence = new SpannableStringBuilder(ranking);
		StyleSpan italic = new StyleSpan(Typeface.ITALIC);
		sentence.setSpan(italic, 0, ranking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sentence);
	}
}
