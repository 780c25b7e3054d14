/*
 * Renders ranked players. Each row shows its position as a rank number, with the first three
 * styled differently, a rounded avatar, and a description with the player's number highlighted.
 * Each row's TopPlayerDto is stored on its top_player_llay tag for TopPlayerActivity's click
 * handler. setData only stores the list, and the caller then calls notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏达人列表适配器
 */
public class TopPlayerAdapter extends BaseAdapter {

	private List<TopPlayerDto> mData;
	private Context mContext;
    private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	
	public TopPlayerAdapter(Context context) {
		// 头像设置
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc. The default head image is used while loading,
		// for an empty URI and on failure. RoundedBitmapDisplayer(90) rounds the corners with
		// radius 90.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showStubImage(R.drawable.default_head_img)
		.showImageForEmptyUri(R.drawable.default_head_img)
		.showImageOnFail(R.drawable.default_head_img)
		.displayer(new RoundedBitmapDisplayer(90)).build();
	}



	@Override
	public int getCount() {
		// A null list, including one from a failed parse, gives zero rows.
		return mData == null ? 0 : mData.size();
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
	public View getView(int location, View convertView, ViewGroup parent) {
		
		CacheView mCacheView = null;
		
		// A new row is inflated once and its children cached in a CacheView tag; recycled rows
		// reuse the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.top_player_adapter, null);
			mCacheView = new CacheView();
			mCacheView.top_player_llay = (LinearLayout) convertView.findViewById(R.id.top_player_llay);
			mCacheView.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
			mCacheView.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			mCacheView.head_img = (ImageView) convertView.findViewById(R.id.head_img);
			mCacheView.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
			convertView.setTag(mCacheView);	
		} else {
			mCacheView = (CacheView) convertView.getTag();
		}

		TopPlayerDto mTopPlayerDto = mData.get(location);
		// The tag is reset on every bind because recycled rows would otherwise carry another
		// player's DTO into the click handler.
		mCacheView.top_player_llay.setTag(mTopPlayerDto);
		
		// Positions 0, 1 and 2 get the first background and color; position 3 onward gets the
		// second.
		if (location < 3) {
			mCacheView.num_tv.setBackgroundResource(R.drawable.data_bg_01);
			mCacheView.num_tv.setTextColor(mContext.getResources().getColor(
					R.color.rank_color1));
		} else {
			mCacheView.num_tv.setBackgroundResource(R.drawable.data_bg_02);
			mCacheView.num_tv.setTextColor(mContext.getResources().getColor(
					R.color.rank_color2));
		}
		// The rank is one-based: location 0 shows "1". Concatenating with "" makes a String, so
		// setText does not treat the int as a resource id.
		mCacheView.num_tv.setText("" + (location + 1));
		mImageLoader.displayImage(mTopPlayerDto.getImage(), mCacheView.head_img, options);
		
		mCacheView.nickname_tv.setText(mTopPlayerDto.getNickName());
		// The shown text is the number followed by the description. For example, number "12" and
		// description "x" give "12x", with the "12" colored.
		setHightLight(mCacheView.describe_tv, new  StringBuilder(String.valueOf(mTopPlayerDto.getNumber())).
				append(mTopPlayerDto.getDescribe()).toString(), mTopPlayerDto.getNumber());

		return convertView;
	}
	
	/**
	 * The pattern is quoted so hightStr is matched literally. Every occurrence is colored, so with
	 * number "3", the text "3 wins in 3 days" colors both "3"s.
	 */
	private void setHightLight(TextView tv,String allStr,String hightStr){
		SpannableString  s=new SpannableString(allStr); 
		
		 Pattern p = 
			      Pattern.compile(Pattern.quote(hightStr)); 
			     Matcher m = p.matcher(s); 
			     while (m.find()) { 
			      int start = m.start(); 
			      int end = m.end(); 
			    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncolored.
			    s.setSpan(new ForegroundColorSpan(Color.parseColor("#D77E00")), // 设置指定位置textview的颜色  
			      start, 
			      end, 
			      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			     } 
		
		tv.setText(s);
	}

	static class CacheView {
		LinearLayout top_player_llay;
		TextView num_tv;
		ImageView head_img;
		TextView nickname_tv;
		TextView describe_tv;
	}
	
	/**
	 * Stores the caller's reference; a null argument gives an empty list.
	 */
	public void setData(List<TopPlayerDto> mData){
		this.mData = mData;
	}

}
