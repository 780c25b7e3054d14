/*
 * Binds a news ranking list, whose items are NewsRankBean objects held as List<Object>, and opens
 * an item when it is tapped. setData must run before rows are bound: it stores the items and the
 * RankNav and derives the statistics event id from the nav type. Type "6" rows show a play icon
 * and open the video player, while other types open a web detail page. Ranks are drawn in italics,
 * with their own colors for the top three.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.ViewHolder;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.util.List;

public class NewsRankAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null until setData is called; getCount then reports 0.
	 */
	List<Object> list;
	RankNav rankNav;
	int screenW;// 屏幕宽度
	/**
	 * Stays null until initPageId maps a type. Types other than 4, 6 and 7 keep the previous
	 * value.
	 */
	private String eventId = null;

	public NewsRankAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Object> list, RankNav rankNav) {
		this.list = list;
		this.rankNav = rankNav;
		initPageId();
	}

	// 根据类型定制页面统计id
	private void initPageId() {
		// Integer.valueOf throws for a non-numeric type, so the nav type must be an integer
		// string.
		switch (Integer.valueOf(rankNav.getType())) {
		case 4:
			eventId = "1209";
			break;
		case 6:
			eventId = "1418";
			break;
		case 7:
			eventId = "1449";
			break;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows.
		return list != null && list.size() >= 0 ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.nes_rank_item, null);
		showItemView(convertView, position);
		return convertView;
	}

	private void showItemView(View convertView, int position) {
		TextView rank = ViewHolder.getView(convertView, R.id.item_rank);
		TextView title = ViewHolder.getView(convertView, R.id.title_tv);
		RelativeLayout imgLay = (RelativeLayout) convertView
				.findViewById(R.id.re_img_lay);
		ImageView img = ViewHolder.getView(convertView, R.id.img);
		ImageView bofang = ViewHolder.getView(convertView, R.id.img_bofang);
		LinearLayout titleLay = (LinearLayout) convertView
				.findViewById(R.id.re_rel);
		TextView comment = ViewHolder.getView(convertView, R.id.comment);
		TextView browse = ViewHolder.getView(convertView, R.id.browse);

		// Each item must be a NewsRankBean, or the cast throws.
		final NewsRankBean bean = (NewsRankBean) list.get(position);
		if (bean != null) {
			if ("6".equals(rankNav.getType())) {
				bofang.setVisibility(View.VISIBLE);
			} else {
				bofang.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getImage())) {
				// With an image, the title row gets weight sum 4 and the image area is shown.
				// Without one, the sum is 5 and the image area is gone.
				titleLay.setWeightSum(4);
				imgLay.setVisibility(View.VISIBLE);
				UniversalImageLoadTool
						.disPlay(bean.getImage(), img, R.drawable.default_loading_square_image);
			} else {
				titleLay.setWeightSum(5);
				imgLay.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getTitle())) {
				title.setText(bean.getTitle());
			} else {
				title.setText("");
			}
			// An empty ranking clears the rank view.
			if (!TextUtils.isEmpty(bean.getRanking())) {
				setRankTextColor(bean.getRanking(), rank);
			} else {
				rank.setText("");
			}
			if (!TextUtils.isEmpty(bean.getBrowseCount())) {
				browse.setText(bean.getBrowseCount());
			} else {
				browse.setText("");
			}
			if (!TextUtils.isEmpty(bean.getReplyCount())) {
				comment.setText(bean.getReplyCount());
			} else {
				comment.setText("");
			}
		}
		// A new listener is set on every bind and captures this position's bean, so a recycled row
		// opens the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("6".equals(rankNav.getType())) {
					PageEnter.getInstance().toVideoPlayerPage(context, bean.getUrl(),
							bean.getTitle(), 0, bean.getId());
					// Video clicks log event 137 with the page event id. Web clicks also pass "77"
					// as a third argument.
					IwyDataStatistics.onEvent("137", eventId);
				} else {
					PageEnter.getInstance().gotoWebDetail(context, bean.getId(), bean.getUrl(), bean.getJumpType());
					IwyDataStatistics.onEvent("137", eventId,
							"77");
				}
			}
		});
	}

	/**
	 * Uses c1, c6 and c5 for "1" to "3", and c8 otherwise. The text is not parsed, so any
	 * non-empty string is shown in italics as given.
	 */
	private void setRankTextColor(String ranking, TextView tv) {
		if (ranking.equals("1")) {
			tv.setTextColor(context.getResources().getColor(
					com.prinevo.sdk.util.R.color.c1));
		} else if (ranking.equals("2")) {
			tv.setTextColor(context.getResources().getColor(
					com.prinevo.sdk.util.R.color.c6));
		} else if (ranking.equals("3")) {
			tv.setTextColor(context.getResources().getColor(
					com.prinevo.sdk.util.R.color.c5));
		} else {
			tv.setTextColor(context.getResources().getColor(
					com.prinevo.sdk.util.R.color.c8));
		}
		Spannable spannable = new SpannableStringBuilder(ranking);
		spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0,
				ranking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannable);
	}
}
