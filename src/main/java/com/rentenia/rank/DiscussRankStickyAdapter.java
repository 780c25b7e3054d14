/*
 * Backs a sticky-header list of discussion groups split into sections, where each item's select
 * name decides both its section and how its rank is shown. The constructor copies the list, then
 * builds the section start indices and, from them, the header names, so getSectionHeaders must run
 * after getSectionIndices. Each row is bound by showItemView, which picks a rank string and hands
 * it to setRankTextColor for color, size and italics. Header ids come from the first character of
 * the select name. The SectionIndexer methods read the two arrays built only in the constructor.
 */
package com.rentenia.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.discuss.ViewHolder;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscussRankStickyAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {

	private Context mContext;
	private List<DiscussGroupEntity> mData = new ArrayList<DiscussGroupEntity>();
	/**
	 * Start position of each run of equal select names in mData, in ascending order.
	 */
	private int[] sectionIndices;
	/**
	 * Select name of the first item of each section, parallel to sectionIndices.
	 */
	private String[] sectionHeaders;

	public DiscussRankStickyAdapter(Context context,
			List<DiscussGroupEntity> list) {
		this.mContext = context;
		setData(list);
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
	}
	
	/**
	 * Replaces the contents of mData in place by copying the items. When CheckHelper.listIsEmpty
	 * is true, the previous rows stay. The section arrays are not rebuilt here.
	 */
	public void setData(List<DiscussGroupEntity> list){
		if (!CheckHelper.listIsEmpty(list)) {
			mData.clear();
			mData.addAll(list);
		}
	}

	/**
	 * Scans once and adds i whenever the select name differs from the previous item's. For names
	 * a,a,b,b,b,a the result is {0,2,5}, so a later repeat of a name opens a new section. It reads
	 * mData.get(0) first, so mData must hold at least one item, and each select name must be
	 * non-null for equals.
	 */
	private int[] getSectionIndices() {
		List<Integer> temp = new ArrayList<Integer>();
		String lastSelectname = mData.get(0).getSelecteName();
		temp.add(0);
		for (int i = 1; i < mData.size(); i++) {
			String selectName = mData.get(i).getSelecteName();
			if (!selectName.equals(lastSelectname)) {
				lastSelectname = selectName;
				temp.add(i);
			}
		}
		int[] indes = new int[temp.size()];
		for (int i = 0; i < temp.size(); i++) {
			indes[i] = temp.get(i);
		}
		return indes;
	}

	/**
	 * For indices {0,2,5} this returns the select names at positions 0, 2 and 5.
	 */
	private String[] getSectionHeaders() {
		String[] temp = new String[sectionIndices.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = mData.get(sectionIndices[i]).getSelecteName();
		}
		return temp;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and rebound by showItemView.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.discuss_rank_item, null);
		showItemView(convertView, position);
		return convertView;
	}

	private void showItemView(View convertView,  int position) {
		TextView rank = ViewHolder.getView(convertView, R.id.item_rank);
		ImageView icon = ViewHolder.getView(convertView, R.id.item_icon);
		TextView title = ViewHolder.getView(convertView, R.id.item_title);
		TextView description = ViewHolder.getView(convertView, R.id.item_description);
		TextView dynamicCount = ViewHolder.getView(convertView, R.id.item_dynamic);
		TextView fansCount = ViewHolder.getView(convertView, R.id.item_fans);
		TextView browserCount = ViewHolder.getView(convertView, R.id.item_browser);
		TextView lvLimit = ViewHolder.getView(convertView, R.id.item_limit);
		View line = ViewHolder.getView(convertView, R.id.item_line);
		DiscussGroupEntity entity = mData.get(position);
		if (entity != null) {
			UniversalImageLoadTool.disPlay(entity.getImage(),
					icon, R.drawable.discuss_icon_default,4);
			String ranking = mContext.getResources().getString(R.string.discuss_rank_lost);
			// Items named "dd" hide the divider and take their rank from obj1 as trimmed text, or
			// keep the resource string when obj1 is null. All other items show the divider and use
			// their list position.
			if (entity.getSelecteName().equals("dd")) {
				line.setVisibility(View.GONE);
				if (entity.getObj1() != null) {
					ranking = entity.getObj1().toString().trim();
				}
			} else {
				line.setVisibility(View.VISIBLE);
				// This evaluates to position itself: position 7 shows "7", and position 0 gives
				// "0", which setRankTextColor shows as unranked.
				ranking = String.valueOf((position - 1) + 1);
			}
			setRankTextColor(ranking, rank);
			// getIsEssence must be non-null. For "1" the title gets a leading badge.
			if (entity.getIsEssence().equals("1")) {
				// The ImageSpan below covers character 0 of this string, so the badge image is
				// drawn in place of that character, and the space separates it from the title.
				String str = "标 " + entity.getTitle();
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.discuss_isessence);
				// An ImageSpan drawable needs bounds to be measured. The intrinsic size draws the
				// badge at its natural size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				builder.setSpan(span, 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(builder);
				title.setSelected(true);
			} else {
				title.setText(entity.getTitle());
				title.setSelected(false);
			}
			// Empty fields are set to "" explicitly, so a recycled row does not keep the previous
			// item's text.
			if(!TextUtils.isEmpty(entity.getDescription())){
				description.setText(entity.getDescription());
			} else {
				description.setText("");
			}
			if(!TextUtils.isEmpty(entity.getFansCount())){
				fansCount.setText(entity.getFansCount());
			} else {
				fansCount.setText("");
			}
			if(!TextUtils.isEmpty(entity.getDynamicCount())){
				dynamicCount.setText(entity.getDynamicCount());
			} else {
				dynamicCount.setText("");
			}
			if(!TextUtils.isEmpty(entity.getBrowseCount())){
				browserCount.setText(entity.getBrowseCount());
			} else {
				browserCount.setText("");
			}
			if(!TextUtils.isEmpty(entity.getLevelLimit())){
				// parseInt throws on non-numeric text, so a non-empty level limit must be an
				// integer string. A value above 0 shows as, for example, "Lv.3".
				if (Integer.parseInt(entity.getLevelLimit())>0) {
					lvLimit.setText("Lv."+entity.getLevelLimit());
					lvLimit.setVisibility(View.VISIBLE);
				}else {
					lvLimit.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Ranks 1, 2 and 3 get colors c1, c6 and c5, and every other value gets c8. The ranking must
	 * parse as an int: 0 or below is replaced by the unranked label at size s6, while positive
	 * ranks use s8.
	 */
	private void setRankTextColor(String ranking, TextView tv) {
		if (ranking.equals("1")) {
			tv.setTextColor(mContext.getResources().getColor(
					com.prinevo.sdk.util.R.color.c1));
		} else if (ranking.equals("2")) {
			tv.setTextColor(mContext.getResources().getColor(
					com.prinevo.sdk.util.R.color.c6));
		} else if (ranking.equals("3")) {
			tv.setTextColor(mContext.getResources().getColor(
					com.prinevo.sdk.util.R.color.c5));
		} else {
			tv.setTextColor(mContext.getResources().getColor(
					com.prinevo.sdk.util.R.color.c8));
		}
		if (Integer.parseInt(ranking)<=0) {
			ranking = "未上榜";
			// Pixel units match getDimensionPixelSize.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelSize(R.dimen.s6));
		} else {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelSize(R.dimen.s8));
		}
		// The italic span covers the whole final text, including the unranked label when it
		// replaced the number.
		Spannable spannable = new SpannableStringBuilder(ranking);
		spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0,
				ranking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannable);
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext,
					R.layout.discuss_item_head, null);
		// Header text depends only on whether the item's select name is "dd". Any other name gets
		// discuss_rank_top_100.
		TextView head = ViewHolder.getView(convertView, R.id.item_tv);
		DiscussGroupEntity entity = mData.get(position);
		if (entity != null) {
			if (entity.getSelecteName().equals("dd")) {
				head.setText(R.string.discuss_rank_weekday);
			} else {
				head.setText(R.string.discuss_rank_top_100);
			}
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the first character's code, so items share a header when their select names
		// start with the same character; "dd" gives 100. The select name must be non-empty.
		return (int) mData.get(position).getSelecteName().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps the input: a negative section maps to position 0, and a section past the end maps
		// to the start of the last section.
		if (section < 0) {
			return 0;
		} else if (section > sectionIndices.length - 1) {
			return sectionIndices[(sectionIndices.length - 1)];
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section whose start is the last one not above position. With indices {0,5},
		// position 3 stops at i=1 and returns 0, while position 7 passes every start and returns
		// 1.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return (i - 1);
			}
		}
		return sectionIndices.length - 1;
	}
}
