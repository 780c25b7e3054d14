/*
 * Fills rows from two parallel lists: img holds background drawable ids and imgName holds the
 * string ids of the labels. map marks which labels show a second image. The row count comes from
 * img, so imgName needs at least as many entries.
 */
package com.BranoLia.android.quaranex.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.List;
import java.util.Map;

/**
 * @包名: com.BranoLia.android.quaranex.find
 * @文件名称: FindAdapter.java
 * @类说明：  发现页面的图片适配器
 */
public class FindAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Keyed by label string id; true shows the second image, while false or a missing entry hides
	 * it.
	 */
	private Map<Integer, Boolean> map;
	List<Integer> img = null;
	List<Integer> imgName = null;

	public FindAdapter(Context context, Map<Integer, Boolean> map,
			List<Integer> imgName, List<Integer> img) {
		mContext = context;
		this.map = map;
		this.imgName = imgName;
		this.img = img;
	}

	public int getCount() {
		return img.size();
	}

	public Object getItem(int position) {
		return img.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's default visibility.
		View view = View.inflate(mContext, R.layout.find_item, null);
		ImageView imageView1 = (ImageView) view
				.findViewById(R.id.find_imageView1);
		ImageView imageView2 = (ImageView) view
				.findViewById(R.id.find_imageView2);
		TextView text = (TextView) view.findViewById(R.id.find_textView);

		imageView1.setBackgroundResource(img.get(position));
		if (map.get(imgName.get(position)) != null) {
			if (map.get(imgName.get(position))) {
				imageView2.setVisibility(View.VISIBLE);
			} else {
				imageView2.setVisibility(View.GONE);
			}
		} else {
			imageView2.setVisibility(View.GONE);
		}
		text.setText(mContext.getResources().getString(imgName.get(position)));
		TextView tv = (TextView) view.findViewById(R.id.em_tv);
		// Rows 0, 1 and 2 keep em_tv as laid out; later rows hide it.
		if (position > 2) {
			tv.setVisibility(View.GONE);
		}
		return view;
	}
}
