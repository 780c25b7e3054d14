/*
 * Binds a list of Raiders to rows showing a bracketed label, a title and a content text. Title and
 * content are stored Base64-encoded and decoded on each bind. Row clicks report the row position
 * through the ViewListener set with setViewListener.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.Base64;

import java.util.ArrayList;

public class RaidersAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The caller's list is kept as is, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Raiders> raidersList = null;
	private ViewListener viewListener = null;

	public RaidersAdapter(Context context, ArrayList<Raiders> raidersList) {
		this.context = context;
		this.raidersList = raidersList;
	}

	@Override
	public int getCount() {
		return raidersList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the holder stored in the view tag, so findViewById runs only once per
	 * inflated row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.f_raiders_adapter_view, null);
			holder.view = convertView;
			holder.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}

		Raiders raiders = raidersList.get(position);
		String label = raiders.getLabel();
		String title = raiders.getTitle();
		String content = raiders.getContent();

		holder.typeTextView.setText("【" + label + "】");
		title = Base64.decode2Str(title);
		holder.titleTextView.setText(title);
		content = Base64.decode2Str(content);
		holder.contentTextView.setText(content);

		// The listener is replaced on every bind so a recycled row reports its current position.
		// setViewListener must have been called before any row is clicked.
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewListener.onClick(position);
			}
		});
		return convertView;
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	class GiftHolder {

		public View view = null;

		public TextView typeTextView = null;
		public TextView titleTextView = null;
		public TextView contentTextView = null;
	}
}
