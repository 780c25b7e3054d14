/*
 * Binds a list of SearchItem objects to rows of search_item_adapter_view, each showing the
 * category label followed by " :" and the item's addText. getView reuses recycled row views
 * through a Holder kept as the view's tag. It shows the full_line image only on the last row and
 * not_full_line on every other row.
 */
package com.rentenia.search;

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
 * 
 * @ClassName: SearchItemAdapter 
 * @Description: 搜索类型Adapter
 *
 */
@SuppressLint("InflateParams")
public class SearchItemAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<SearchItem> list = null;

	/**
	 * One shared field that each getView call overwrites; it only ever holds the holder of the row
	 * being bound at that moment.
	 */
	private Holder holder = null;

	public SearchItemAdapter(Context context, ArrayList<SearchItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the caller's list on each call, so changes to it show after notifyDataSetChanged;
		// a null list would throw here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SearchItem; a caller wanting the item must index
		// its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView) {
			holder = new Holder();
			// Inflated with a null parent, so the root's layout parameters are not applied; the
			// class-level SuppressLint silences that lint warning.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item_adapter_view, null);
			holder.typeNameTextView = (TextView) convertView.findViewById(R.id.type_name_textview);
			holder.addText = (TextView) convertView.findViewById(R.id.add_text_textview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);

			// The tag lets a recycled convertView skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SearchItem item = list.get(position);
		holder.typeNameTextView.setText(item.getText() + " :");
		holder.addText.setText(item.getAddText());
		// True only for the final index, e.g. position 5 of six items; both dividers are set on
		// every call because a recycled view may come from the last row.
		boolean isLastPosition = position >= list.size()-1 ? true : false;
		holder.fullLineImageView.setVisibility(isLastPosition ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(isLastPosition ? View.GONE : View.VISIBLE);

		return convertView;
	}

	private class Holder {
		private TextView typeNameTextView = null;

		private TextView addText = null;

		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
