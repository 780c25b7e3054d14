package com.rentenia.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.List;

/**
 * 多图资讯条目里的图片网格，每格显示一张图。
 */
public class RecommendationGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<String> imgList;

	public RecommendationGridviewAdapter(Context context, List<String> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.recommendation_gridview_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.recom_grid_img);
		UniversalImageLoadTool.disPlay(imgList.get(position), img, R.drawable.news_default_114x114);
		return convertView;
	}
}
