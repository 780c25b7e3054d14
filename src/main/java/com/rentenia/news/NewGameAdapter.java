/*
 * Binds NewGameBean news items to recommendation_item rows that show a title, a label, browse or
 * source text, an optional first image and a play icon for type "2" items. The constructor
 * resolves the six label colors once, and getView picks one by matching the item's label name
 * against groups of NewsLable names, painting label and labelCenter alike. Rows are recycled
 * through a ViewHolder kept in the row's tag, so each bind sets every visibility, weight sum and
 * color explicitly to clear what the previous item left.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.prinevo.sdk.util.R;

import java.util.List;

public class NewGameAdapter extends BaseAdapter {
	private List<NewGameBean> list;
	private Context mContext;
	private int labelColor15=0;
	private int labelColor16=0;
	private int labelColor17=0;
	private int labelColor18=0;
	private int labelColor19=0;
	private int labelColor7=0;
	public NewGameAdapter(Context mContext, List<NewGameBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		// The color values are cached here so getView does no resource lookups; they come from
		// com.prinevo.sdk.util.R, while layouts and ids use the app's own R.
		labelColor15=mContext.getResources().getColor(R.color.c15);
		labelColor16=mContext.getResources().getColor(R.color.c16);
		labelColor17=mContext.getResources().getColor(R.color.c17);
		labelColor18=mContext.getResources().getColor(R.color.c18);
		labelColor19=mContext.getResources().getColor(R.color.c19);
		labelColor7=mContext.getResources().getColor(R.color.c7);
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
	@SuppressLint("ClickableViewAccessibility") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder caches the nine
		// child views so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, com.BranoLia.android.quaranex.R.layout.recommendation_item,null);
			holder.titleLay = (LinearLayout) convertView.findViewById(com.BranoLia.android.quaranex.R.id.re_rel);
			holder.title = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.title_tv);
			holder.label = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.label_tv);
			holder.labelCenter=(TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.label_center);
			holder.browse = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.browse_tv);
			holder.imgLay=(RelativeLayout) convertView.findViewById(com.BranoLia.android.quaranex.R.id.re_img_lay);
			holder.img=(ImageView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.img);
			holder.bofang=(ImageView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.img_bofang);
			holder.gridView = (GridView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.recom_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewGameBean newGameBean = list.get(position);
		String title = newGameBean.getTitle();
		String labelName = newGameBean.getLabelName();
		String browse = newGameBean.getBrowseOrFrom();
		final String video = newGameBean.getLinkTo();
		String type = newGameBean.getType();
		List<String> imgList = newGameBean.getImgList();
		// The grid is hidden on every bind and is never filled here.
		holder.gridView.setVisibility(View.GONE);
		if("2".equals(type)){
			holder.bofang.setVisibility(View.VISIBLE);
			// Set on each bind for type "2". For other types the icon is GONE, so a recycled
			// listener cannot be reached. The link opens only on a completed tap.
			holder.bofang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Opens the link as a browsable ACTION_VIEW intent, using the video value
						// captured from this bind's item.
						Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.addCategory(Intent.CATEGORY_BROWSABLE);
				        Uri content_url = Uri.parse(video);
				        intent.setData(content_url);
				        mContext.startActivity(intent);
				}
			});
			
		}else{
			holder.bofang.setVisibility(View.GONE);
		}
		// The weight sum is set on both branches, 5 without an image and 4 with one, so a recycled
		// row never keeps the other case's value.
		if (imgList.size() == 0) {// 没图显示
			holder.imgLay.setVisibility(View.GONE);
			holder.titleLay.setWeightSum(5);
		} else {
			
            // Only the first URL is shown, even when imgList holds several.
            String img=imgList.get(0);
            holder.imgLay.setVisibility(View.VISIBLE);
			holder.titleLay.setWeightSum(4);
            
            UniversalImageLoadTool.disPlay(img,holder.img,
                            com.BranoLia.android.quaranex.R.drawable.news_default_114x114);
		}


		holder.title.setText(title);
		holder.label.setText(labelName);
		holder.browse.setText(browse);
		
		
		// The branches are checked in order, so a name listed in two groups takes the first
		// group's color; labelCenter always gets the same color as label.
		if (NewsLable.newsLableName1_4.equals(labelName)||NewsLable.newsLableName4_4.equals(labelName)
				||NewsLable.newsLableName1_3.equals(labelName)||NewsLable.newsLableName1_7.equals(labelName)) {
			holder.label.setTextColor(labelColor15);
			holder.labelCenter.setTextColor(labelColor15);
		} else if (NewsLable.newsLableName1_5.equals(labelName)||NewsLable.newsLableName2_0.equals(labelName)
				||NewsLable.newsLableName1_0.equals(labelName)||"新游".equals(labelName)||NewsLable.newsLableName4_5.equals(labelName)) {
			holder.label.setTextColor(labelColor16);
			holder.labelCenter.setTextColor(labelColor16);
		}else if (NewsLable.newsLableName1_6.equals(labelName)||NewsLable.newsLableName2_1.equals(labelName)
				||NewsLable.newsLableName1_8.equals(labelName)||NewsLable.newsLableName1_1.equals(labelName)
				||NewsLable.newsLableName1_9.equals(labelName)) {
			holder.label.setTextColor(labelColor17);
			holder.labelCenter.setTextColor(labelColor17);
		} else if (NewsLable.newsLableName2_2.equals(labelName)||NewsLable.newsLableName3_0.equals(labelName)
				||NewsLable.newsLableName3_1.equals(labelName)) {
			holder.label.setTextColor(labelColor18);
			holder.labelCenter.setTextColor(labelColor18);
		} 
		else if (NewsLable.newsLableName1_2.equals(labelName)) {
			holder.label.setTextColor(labelColor19);
			holder.labelCenter.setTextColor(labelColor19);
		} 
		
		else {// 其他
			// Any name that matches none of the groups falls back to labelColor7.
			holder.label.setTextColor(labelColor7);
			holder.labelCenter.setTextColor(labelColor7);
		}

		
		return convertView;
	}
	class ViewHolder {
		public TextView title; // 标题
		public TextView label;// 标签
		/**
		 * Colored together with label but never given text here.
		 */
		public TextView labelCenter;
		public TextView browse; // 来源或浏览次数
		public ImageView img;//图片
		public ImageView bofang; //视频标签
		/**
		 * Hidden when the item has no image.
		 */
		public RelativeLayout imgLay;
		/**
		 * Its weight sum switches between 5 and 4 depending on whether the image block is shown.
		 */
		public LinearLayout titleLay;
		/**
		 * Always hidden by getView.
		 */
		public GridView gridView;
	}
}
