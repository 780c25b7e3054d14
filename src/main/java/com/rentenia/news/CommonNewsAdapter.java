/*
 * Binds CommonNews items to rows of one shared layout that can show a title, a category label and
 * an optional picture. Each call reuses the row's ViewHolder through the view tag, hides the parts
 * this list never fills, and sets the title area's weight sum depending on whether the item has an
 * image. The list is the caller's own object, so the adapter sees the caller's changes once it is
 * notified.
 */
package com.rentenia.news;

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
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class CommonNewsAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Not a copy but the same ArrayList the activity fills, so getCount and getView follow its
	 * current contents.
	 */
	private ArrayList<CommonNews> list = null;
	
	
	public CommonNewsAdapter(Context context, ArrayList<CommonNews> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CommonNews; the activity reads items
		// straight from its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A single field reused by every getView call; it holds only the holder of the row being bound
	 * at that moment.
	 */
	ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once; recycled rows get those
		// views back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.recommendation_item, null);
			holder.titleLay = (LinearLayout) convertView.findViewById(R.id.re_rel);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.label = (TextView) convertView.findViewById(R.id.label_tv);
			holder.labelCenter = (TextView) convertView.findViewById(R.id.label_center);
			holder.browse = (TextView) convertView.findViewById(R.id.browse_tv);
			
			holder.imgLay = (RelativeLayout) convertView.findViewById(R.id.re_img_lay);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.bofang = (ImageView) convertView.findViewById(R.id.img_bofang);
			
			holder.gridView = (GridView) convertView.findViewById(R.id.recom_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonNews news = list.get(position);
		
		String title = news.getTitle();//标题
		String img = news.getImage();//图片地址
		String lable = news.getTypeName();//标签
		
		
		// These parts are hidden on every bind, so a recycled row cannot keep any of them visible.
		holder.gridView.setVisibility(View.GONE);
		holder.bofang.setVisibility(View.GONE);
		holder.labelCenter.setVisibility(View.GONE);
		holder.browse.setVisibility(View.GONE);
		
		
		// Without an image the picture area is hidden and the title row's weight sum becomes 5
		// instead of 4, which changes how its weighted children share the space.
		if (CheckHelper.isNullOrEmpty(img)) {//没有图片
			holder.imgLay.setVisibility(View.GONE);
			holder.titleLay.setWeightSum(5);
		} else {//有图片
			holder.imgLay.setVisibility(View.VISIBLE);
			holder.titleLay.setWeightSum(4);
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(img), holder.img, R.drawable.default_loading_square_image);
		}
		
		// The title arrives Base64-encoded and is decoded for display, while the label is shown as
		// received.
		holder.title.setText(Base64.decode2Str(title));
		holder.label.setText(lable);
		holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c15));
		
		
		return convertView;
	}


	class ViewHolder {
		public LinearLayout titleLay;
		public TextView title; // 描述标题
		public TextView label; // 标签文字
		public TextView labelCenter;//中间标签文字
		public TextView browse;
		
		public RelativeLayout imgLay;
		public ImageView img; // 图片
		public ImageView bofang; // 图片上面的播放键

		public GridView gridView;
	}
}
