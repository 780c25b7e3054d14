/*
 * Backs a sticky-header list of medal groups. Each row is one MedalItem, shown as a grid of its
 * medals, and rows are grouped under headers by the first character of the item's type. The
 * constructor computes the section start positions once from the list order, then the section
 * letters from those positions. The SectionIndexer methods answer from those two arrays, so later
 * changes to the list don't reach them. Tapping a medal in a row's grid opens a MedalPreViewDialog
 * for that medal, passing the row's received-medal ids.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.game.ItemExpandGridView;
import com.rentenia.thirdsdk.IwyScrollListener;

import java.util.ArrayList;

/**
 * 勋章分组列表Adapter
 * 
 * @ClassName: MedalItemAdapter
 */
@SuppressLint("InflateParams")
public class MedalItemAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private Context context = null;
	private ArrayList<MedalItem> list = null;
	/**
	 * Every getView call reuses this field, so it only ever points at the holder of the row being
	 * bound.
	 */
	Holder holder = null;
	HeaderHolder headerHolder = null;
	private int[] sectionIndices;
	private Character[] sectionsLetters;

	public MedalItemAdapter(Context context, ArrayList<MedalItem> list) {
		super();
		this.context = context;
		this.list = list;
		// Order matters here: the letters are read from the list at the indices computed first.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}

	/**
	 * Scans the list once and records 0 plus each index where the type's first character differs
	 * from the previous item's. Example: types "a1","a2","b1","a3" give [0, 2, 3]. Every type must
	 * be non-empty, because charAt(0) is read from each one. An empty list yields an empty array.
	 */
	private int[] getSectionIndices() {

		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			String giftType = list.get(0).getType();
			char lastFirstChar = giftType.charAt(0);

			tempSections.add(0);

			// 类型首字母变化处开始新的分组
			for (int i = 1; i < list.size(); i++) {
				String bGiftType = list.get(i).getType();
				char currentChar = bGiftType.charAt(0);
				if (currentChar != lastFirstChar) {

					lastFirstChar = currentChar;
					tempSections.add(i);

				}
			}
			int[] tempIndi = new int[tempSections.size()];

			// 给分组位置下标赋值
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}

			tempIndince = tempIndi;
			return tempIndince;
		}
		return tempIndince;
	}

	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			// There is one letter per section, so the example above gives [a, b, a]. Letters
			// repeat when groups with the same first character aren't next to each other.
			letters[i] = (list.get(sectionIndices[i]).getType().charAt(0));
		}
		return letters;
	}

	@Override
	public int getCount() {
		return list.size();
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
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.medal_item_adapter_view, null);
			holder.gridView = (ItemExpandGridView) convertView
					.findViewById(R.id.gridview);
			holder.gridView.setOnScrollListener(new IwyScrollListener());
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MedalItem item = list.get(position);
		ArrayList<Medal> medalList = item.getMedalList();
		ArrayList<String> receivedList = item.getReceivedMedalIdList();
		// A fresh grid adapter and click listener are set on every bind. This way a recycled row
		// view never keeps the medals or received ids of the row it showed before.
		holder.gridView.setAdapter(new MedalAdapter(context, medalList,
				receivedList));
		holder.gridView
				.setOnItemClickListener(new GridViewItemOnClickListener(
						medalList, receivedList));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			headerHolder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discuss_area_adapter_header_view, null);
			headerHolder.headerTextView = (TextView) convertView
					.findViewById(R.id.type_name_textview);
			headerHolder.headerTextView.setClickable(false);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (HeaderHolder) convertView.getTag();
		}
		// The header text comes from the item at this position. The sticky list decides which
		// positions share a header through getHeaderId.
		MedalItem item = list.get(position);

		headerHolder.headerTextView.setText(item.getTypeName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start greater than position. With starts [0, 2, 3],
		// position 2 stops at i = 2 and returns 1. Any position at or past the last start returns
		// the last section.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the type's first character as a number, so consecutive items with the same
		// first character share one header, matching the sections above.
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}

	class HeaderHolder {
		private TextView headerTextView = null;
	}

	class Holder {
		private ItemExpandGridView gridView = null;
	}

	/**
	 * GridView点击事件
	 * 
	 * @ClassName: MedalItemAdapter.GridViewItemOnClickListener
	 */
	class GridViewItemOnClickListener implements AdapterView.OnItemClickListener {

		private ArrayList<Medal> medalList = null;
		private ArrayList<String> receivedList = null;

		public GridViewItemOnClickListener(ArrayList<Medal> medalList,
				ArrayList<String> receivedList) {
			super();
			this.medalList = medalList;
			this.receivedList = receivedList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes the medal list captured for this row's grid, not the outer list
			// of groups.
			Medal medal = medalList.get(position);
			MedalPreViewDialog dialog = new MedalPreViewDialog(context);
			dialog.showMedal(medal, receivedList);
		}

	}

}
