/*
 * Binds each MeRelate entry of a shared list to a row that shows the avatar, nickname, content,
 * formatted time and an unread-count badge. Rows are recycled with a view holder: a view is
 * inflated and its five child views are cached in a MeRelateHolder tag only when convertView is
 * null. The list is held by reference, so changes the activity makes in place appear after
 * notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.msgcenter;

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

public class MeRelateAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<MeRelate> meRelateList = null;

	private ImageLoader mImageLoader = null;
	private DisplayImageOptions imageOptions = null;

	public MeRelateAdapter(Context context, ArrayList<MeRelate> meRelateList) {
		this.context = context;
		this.meRelateList = meRelateList;
		this.mImageLoader = ImageLoader.getInstance();
		// Built once here and reused for every row's avatar, with icon_boka as the default image.
		this.imageOptions = ImageOptions.initImageOptions(R.drawable.icon_boka,360);
	}

	@Override
	public int getCount() {

		return meRelateList.size();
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

		MeRelateHolder meRelateHolder = null;

		if (null == convertView) {

			meRelateHolder = new MeRelateHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.me_relate_adapter_view,null);

			meRelateHolder.headIcon = (ImageView) convertView.findViewById(R.id.rank_hero_list_view_image);
			meRelateHolder.nickName = (TextView) convertView.findViewById(R.id.rece_name);
			meRelateHolder.content = (TextView) convertView.findViewById(R.id.new_rece);
			meRelateHolder.time = (TextView) convertView.findViewById(R.id.news_date);
			meRelateHolder.tipsNum = (TextView) convertView.findViewById(R.id.rece_num);

			convertView.setTag(meRelateHolder);

		} else {

			// A recycled row returns its cached holder, which avoids repeating the findViewById
			// lookups.
			meRelateHolder = (MeRelateHolder) convertView.getTag();
		}

		// 显示数据
		MeRelate meRelate = meRelateList.get(position);

		mImageLoader.displayImage(meRelate.getImage(),meRelateHolder.headIcon, imageOptions);
		meRelateHolder.nickName.setText(meRelate.getNickName());
		meRelateHolder.content.setText(meRelate.getContent());
		meRelateHolder.time.setText(DateUtil.strToDateFormat(meRelate.getTime()));

		String tipsNumStr = meRelate.getCount();
		// Only the exact string "0" hides the badge, while null, "" or "5" show it, e.g. "5"
		// displays 5. Both branches set visibility because a recycled row may keep the previous
		// row's state, and INVISIBLE keeps the badge's space so the layout does not shift.
		if ("0".equals(tipsNumStr)) {
			
			meRelateHolder.tipsNum.setVisibility(View.INVISIBLE);
			
		} else {
			
			meRelateHolder.tipsNum.setVisibility(View.VISIBLE);
			meRelateHolder.tipsNum.setText(tipsNumStr);
		}

		return convertView;
	}

	class MeRelateHolder {

		public ImageView headIcon = null;
		public TextView nickName = null;
		public TextView content = null;
		public TextView time = null;
		public TextView tipsNum = null;

	}
}
