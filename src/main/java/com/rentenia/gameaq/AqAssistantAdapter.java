/*
 * Shows a list of AqAssistant records as rows in a list widget, one row per element of the list
 * passed to the constructor. getView reuses recycled row views and reads their child views back
 * from a Holder stored as the view tag. It then fills the time, title, content and tip texts and
 * loads the row image through the shared ImageLoader. A count badge appears only when the record's
 * status is "0".
 */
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
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AqAssistantAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<AqAssistant> list = null;
	private ImageLoader imageLoader = null;
	/**
	 * Display options are built once in the constructor and reused for every row's image load.
	 */
	private DisplayImageOptions imageOptions = null;

	public AqAssistantAdapter(Context context, ArrayList<AqAssistant> list) {
		this.context = context;
		// Keeps the caller's list object itself, so changes made to it show up after
		// notifyDataSetChanged.
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(
				R.drawable.aq_assistant_new_answer, 12);
	}

	@Override
	public int getCount() {
		// Row count follows the list size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, which is why the class suppresses the InflateParams
			// lint warning.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.aq_assistant_adapter_view, null);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.time_textview);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.aq_assistant_imageview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);
			holder.tipTextView = (TextView) convertView
					.findViewById(R.id.tip_textview);
			holder.countTextView = (TextView) convertView
					.findViewById(R.id.count_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// position must lie inside the list, or get throws IndexOutOfBoundsException.
		AqAssistant aqAssistant = list.get(position);
		final String time = aqAssistant.getTime();
		aqAssistant.getType();
		final String content = aqAssistant.getContent();
		final String status = aqAssistant.getStatus();
		final String count = aqAssistant.getCount();
		String imagePath = "";
		String title = "";
		String tip = "";
		
		
		imageLoader.displayImage(imagePath, holder.imageView,imageOptions);
		holder.timeTextView.setText(DateUtil.strToDateLongHour(time));
		holder.titleTextView.setText(title);
		holder.contentTextView.setText(content);
		holder.tipTextView.setText(tip);
		// "0".equals also copes with a null status. For example, status "0" with count "3" shows
		// "3", while any other status, including null, hides the badge. Both branches set
		// visibility because a recycled row may still carry the previous row's state.
		if("0".equals(status)){
			holder.countTextView.setVisibility(View.VISIBLE);
			holder.countTextView.setText(count);
		}else{
			holder.countTextView.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row needs no lookups.
	 */
	private class Holder {
		private TextView timeTextView = null;
		private ImageView imageView = null;
		private TextView titleTextView = null;
		private TextView contentTextView = null;
		private TextView tipTextView = null;
		private TextView countTextView = null;
	}
}
