/*
 * Binds NewGameBean items to recommendation rows. Each row shows a title, a colored label, a
 * browse/source text, and a grid of the item's images. Views are found once per inflated row and
 * kept in a ViewHolder tag. Every bind resets visibility, grid adapter, colors and texts, so
 * recycled rows carry nothing over.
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

import java.util.List;

public class GalleryViewAdapter extends BaseAdapter {

	/**
	 * The caller's list object itself; its changes appear after notifyDataSetChanged.
	 */
	private List<NewGameBean> list;
	private Context context;

	public GalleryViewAdapter(Context context, List<NewGameBean> giftlist) {
		this.context = context;
		this.list = giftlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers index the list themselves, as
		// GalleryView does in onItemClick.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A null convertView means a new row to inflate; otherwise the holder stored in its tag is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = View.inflate(context, R.layout.recommendation_item,null);
			holder.gridView = (GridView)convertView.findViewById(R.id.recom_grid);
			holder.imgLay = (RelativeLayout)convertView.findViewById(R.id.re_img_lay);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.bofang = (ImageView)convertView.findViewById(R.id.img_bofang);
			holder.titleLay = (LinearLayout)convertView.findViewById(R.id.re_rel);
			holder.title = (TextView)convertView.findViewById(R.id.title_tv);
			holder.label = (TextView)convertView.findViewById(R.id.label_tv);
			holder.labelCenter = (TextView)convertView.findViewById(R.id.label_center);
			holder.browse = (TextView)convertView.findViewById(R.id.browse_tv);
			
			
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			holder.gridView.setEnabled(false);		//禁止gride 点击item
			// The title line's weight sum is fixed at 5 for every row.
			holder.titleLay.setWeightSum(5.0f);
			holder.title.setMaxLines(1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
				
		NewGameBean bean = list.get(position);
		String title = bean.getTitle();
		String label = bean.getLabelName();
		String browse = bean.getBrowseOrFrom();
		List<String> imageList = bean.getImgList();
		// The image layout is always hidden and the grid always shown, and each bind creates a new
		// grid adapter for the bean's image list.
		holder.imgLay.setVisibility(View.GONE);	//隐藏 re_image_lay视图
		holder.gridView.setVisibility(View.VISIBLE);
		holder.gridView.setAdapter(new RecommendationGridviewAdapter(context, imageList));
		
		
		
		
		// The label color depends on which group of NewsLable names the label equals: c15, c16,
		// c17, c18 or c19. An unmatched or null label falls to c7. Each branch sets both the label
		// and the center label.
		if(NewsLable.newsLableName1_4.equals(label) || NewsLable.newsLableName4_4.equals(label)
				|| NewsLable.newsLableName1_3.equals(label) || NewsLable.newsLableName1_7.equals(label)){
			
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c15));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c15));
			
		}else if(NewsLable.newsLableName1_5.equals(label) || NewsLable.newsLableName2_0.equals(label)
				|| NewsLable.newsLableName1_0.equals(label) || NewsLable.newsLableName4_5.equals(label)){
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c16));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c16));
			
		}else if(NewsLable.newsLableName1_6.equals(label) || NewsLable.newsLableName2_1.equals(label)
				|| NewsLable.newsLableName1_8.equals(label) || NewsLable.newsLableName1_1.equals(label)
				||NewsLable.newsLableName1_9.equals(label)){
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c17));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c17));
			
		}else if(NewsLable.newsLableName2_2.equals(label) || NewsLable.newsLableName3_0.equals(label)
				|| NewsLable.newsLableName3_1.equals(label)){
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c18));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c18));
			
		}else if(NewsLable.newsLableName1_2.equals(label)){
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c19));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c19));
		}else {
			holder.label.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			holder.labelCenter.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c7));
		}
		
		
		
		// All three texts are set on every bind, replacing whatever a recycled row showed before.
		holder.title.setText(title);
		holder.label.setText(label);
		holder.browse.setText(browse);
		
		return convertView;
	}

	class ViewHolder{
		public TextView title,label,browse,labelCenter;
		public ImageView img,bofang;
		public GridView gridView;
		public RelativeLayout imgLay;
		public LinearLayout titleLay;
		
	}
}
