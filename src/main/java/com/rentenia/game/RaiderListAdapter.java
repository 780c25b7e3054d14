/*
 * Renders each RaidersListInfo as a row with a title, a source label and an optional image,
 * reading the list that RaiderListActivity fills. Rows are recycled, so every bind first hides the
 * optional views and then shows the image area only when the entry has an image.
 */
package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;

import java.util.ArrayList;

public class RaiderListAdapter extends BaseAdapter {

	private Context context = null ;
	/**
	 * The same list instance the activity changes in place; getCount reads its current size.
	 */
	private ArrayList<RaidersListInfo> list = null ;

	public RaiderListAdapter(Context context, ArrayList<RaidersListInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every bind; it holds only the last bound row's views.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.raider_list_adapter_view, null);
			holder.titleLay = (LinearLayout) convertView
					.findViewById(R.id.re_rel);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.label = (TextView) convertView.findViewById(R.id.label_tv);
			holder.labelCenter = (TextView) convertView
					.findViewById(R.id.label_center);
			holder.browse = (TextView) convertView.findViewById(R.id.browse_tv);
			holder.imgLay = (RelativeLayout) convertView
					.findViewById(R.id.re_img_lay);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.bofang = (ImageView) convertView
					.findViewById(R.id.img_bofang);
			holder.gridView = (GridView) convertView.findViewById(R.id.recom_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RaidersListInfo newGameBean = list.get(position);

		String title = newGameBean.getTitle();
		String browse = newGameBean.getBrowseOrFrom();
		String img = newGameBean.getImg();

		// A recycled view may carry state from another row, so these views are reset to GONE on
		// every bind; none of them is shown again here.
		holder.gridView.setVisibility(View.GONE);
		holder.bofang.setVisibility(View.GONE);
		holder.labelCenter.setVisibility(View.GONE);
		holder.browse.setVisibility(View.GONE);

		// 判断图片是否存在,不存在则隐藏
		if (img == null) {
			// getImg turns an empty string into null, so both null and empty images hide the area.
			// The title layout's weight sum is then 5 instead of the 4 used when an image is
			// shown.
			holder.imgLay.setVisibility(View.GONE);
			holder.titleLay.setWeightSum(5);
		} else {
			holder.imgLay.setVisibility(View.VISIBLE);
			holder.titleLay.setWeightSum(4);
			// 加载图片
			UniversalImageLoadTool.disPlay(
					CommonUtil.comfirmHttpUrl(img), holder.img,
					R.drawable.default_loading_square_image);
		}

		holder.title.setText(title);
		// 显示来源
		holder.label.setText(browse);
		holder.label.setTextColor(context.getResources().getColor(
				com.prinevo.sdk.util.R.color.c8));

		return convertView;
	}

	class ViewHolder {

		public LinearLayout titleLay;
		public RelativeLayout imgLay;
		public ImageView img;
		public TextView title;
		public TextView labelCenter;
		public TextView label;
		public TextView browse;

		public ImageView bofang;

		public GridView gridView ;
	}

}
