/*
 * Binds a list of TopicDto items to rows that show a topic image, its title, and optional new and
 * hot badges. getView reuses each row's child views through a CacheView stored as the row's tag
 * and fills them from the item at that position. setTopicList swaps the backing list.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameCenterAdapter extends BaseAdapter{

	private Context mContext;
	private List<TopicDto> mTopicList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public GameCenterAdapter(Context context ,List<TopicDto> list){
		
		this.mContext=context;
		this.mTopicList=list;
		mImageLoader=ImageLoader.getInstance();
		// Rows whose image URL is empty or fails to load show the default big image; loaded images
		// are cached both in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.home_default_big_img)
		.showImageOnFail(R.drawable.home_default_big_img)
		.cacheOnDisk(true).cacheInMemory(true)
		.build();
		
	}
	
	
	@Override
	public int getCount() {
		return mTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CacheView cacheView;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and kept in the tag, so reuse skips findViewById.
		if(null==convertView){
			
			cacheView=new CacheView();
			convertView=View.inflate(mContext, R.layout.game_center_topic_adapter, null);
			cacheView.topic_title_tv=(TextView)convertView.findViewById(R.id.topic_title_tv);
			cacheView.topic_img=(ImageView)convertView.findViewById(R.id.topic_img);
			cacheView.new_img=(ImageView)convertView.findViewById(R.id.new_img);
			cacheView.hot_img=(ImageView)convertView.findViewById(R.id.hot_img);
			convertView.setTag(cacheView);
			
		}else{
			cacheView=(CacheView)convertView.getTag();
		}
		
		TopicDto topic=mTopicList.get(position);
		mImageLoader.displayImage(topic.getImage(), cacheView.topic_img, mOptions);
		cacheView.topic_title_tv.setText(topic.getTitle());
		// Both badges are set on every call, visible for the string "1" and gone otherwise,
		// because a recycled row still carries the visibility left by the topic it showed before.
		if("1".equals(topic.getIsNew())){
			cacheView.new_img.setVisibility(View.VISIBLE);
		}else{
			cacheView.new_img.setVisibility(View.GONE);
		}
		
		if("1".equals(topic.getIsHot())){
			cacheView.hot_img.setVisibility(View.VISIBLE);
		}else{
			cacheView.hot_img.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Only the reference is replaced; the list redraws after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setTopicList(List<TopicDto> topicList){
		
		this.mTopicList=topicList;
	}

	static class CacheView{
		
		ImageView topic_img;
		TextView topic_title_tv;
		ImageView new_img;
		ImageView hot_img;
	}
}
