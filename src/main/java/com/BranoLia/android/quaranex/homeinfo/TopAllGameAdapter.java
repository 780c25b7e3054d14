/*
 * Turns a list of TopGameDto into ranked list rows. Each row has a rank badge, a rounded icon, a
 * name, a description with the player count coloured, and a five-star strip. The owner sets the
 * list through setData and then calls notifyDataSetChanged. getCount stays 0 until setData is
 * called. Each row's outer layout is tagged with its dto. getView takes its star images from
 * getStartResIds and its coloured text from setHightLight.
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

public class TopAllGameAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private List<TopGameDto> mData;

	public TopAllGameAdapter(Context context) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Icons are cached in memory and on disc. Empty or failed URIs fall back to the default
		// picture, and corners are rounded with radius 10.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem gives nothing back, so callers keep their own list to find the dto for a row.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		CacheView cache;
		View view;
		// A recycled row keeps its child views in the CacheView tag, so lookups happen only when a
		// row is first inflated.
		if (convertView == null) {
			cache = new CacheView();
			view = View.inflate(mContext, R.layout.top_game_adapter,
					null);

			cache.top_game_llay = (LinearLayout) view
					.findViewById(R.id.top_game_llay);
			cache.num_tv = (TextView) view.findViewById(R.id.num_tv);
			cache.head_img = (ImageView) view.findViewById(R.id.head_img);
			cache.describe_tv = (TextView) view
					.findViewById(R.id.describe_tv);
			cache.start_llay = (LinearLayout) view.findViewById(R.id.start_llay);
			cache.name_tv = (TextView) view.findViewById(R.id.name_tv);
			view.setTag(cache);
		} else {
			view = convertView;
			cache = (CacheView) view.getTag();
		}

		TopGameDto dto = mData.get(location);

		// 所点击的游戏
		cache.top_game_llay.setTag(dto);
		// 排名
		if (location < 3) {
			cache.num_tv.setBackgroundResource(R.drawable.data_bg_01);
			cache.num_tv.setTextColor(mContext.getResources().getColor(R.color.rank_color1));
		} else {
			cache.num_tv.setBackgroundResource(R.drawable.data_bg_02);
			cache.num_tv.setTextColor(mContext.getResources().getColor(R.color.rank_color2));
		}
		// The rank is position plus one, so position 0 shows "1". Joining with "" makes the
		// argument a String. A bare int would go to setText(int), which treats it as a resource
		// id.
		cache.num_tv.setText("" + (location + 1));

		// 游戏头像
		mImageLoader.displayImage(dto.getGameIcon(), cache.head_img, options);

		// 游戏名字
		cache.name_tv.setText(dto.getGameName());

		// 高亮人数
		// 在玩人数（万人在玩）
		String allStr = dto.getNumber() + dto.getDescription();
		// For example, number "8" and description " playing" produce "8 playing" with "8"
		// coloured.
		String hightStr = dto.getNumber();
		setHightLight(cache.describe_tv, allStr, hightStr);

		//星级
		int[] resIds = getStartResIds(dto.getStar());
		// When there is no star value, the row shows five empty stars.
		if (resIds == null) {
			resIds = getStartResIds("0");
		}
		// Child i of start_llay takes resIds[i], so the star layout must hold at most five
		// ImageViews.
		if(resIds != null && resIds.length == 5){
			for(int i=0; i<cache.start_llay.getChildCount(); i++){
				ImageView img = (ImageView) cache.start_llay.getChildAt(i);
				img.setBackgroundResource(resIds[i]);
			}
		}
		return view;
	}
	static class CacheView {
		LinearLayout top_game_llay;
		TextView num_tv;
		ImageView head_img;
		TextView describe_tv;
		LinearLayout start_llay;
		TextView name_tv;
	}
	public void setData(List<TopGameDto> mData) {
		this.mData = mData;
	}
	/**
	 * 特殊标记
	 * @param tv
	 * @param allStr
	 * @param hightStr
	 */
	private void setHightLight(TextView tv , String allStr, String hightStr){
		// hightStr is matched literally, not as a regular expression. Every match
		// in allStr is coloured.
		SpannableString s = new SpannableString(allStr);
		// 设置前景色高亮
		Pattern p = Pattern.compile(Pattern.quote(hightStr)); 
		// find() walks left to right over non-overlapping matches. SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// text inserted at either edge of a match uncoloured.
		Matcher m = p.matcher(s); 
		while(m.find()){ 
			int start = m.start(); 
			int end = m.end(); 
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#D77E00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		} 
		tv.setText(s);  
	}
	/**
	 * Rounds to a count of full stars and marks the rest empty. When the float's text form ends in
	 * ".5", the star at index count - 1 becomes a half star. "2.5" rounds to 3, giving two full
	 * stars, one half star and two empty ones. "3" prints as "3.0", so it gives three full stars
	 * and no half star. A value of 5 or more gives five full stars. Non-numeric text throws
	 * NumberFormatException.
	 */
	private int[] getStartResIds(String level){
		if(level == null || "".equals(level)){
			return null;
		}
		float currlevel = Float.parseFloat(level);
		int[] resIds = new int[5];
		int bigLevle = Math.round(currlevel);
		for(int i=0; i<5; i++){
			if(i < bigLevle){
				resIds[i] = R.drawable.star_01;
			}else{
				resIds[i] = R.drawable.star_03;
			}
		}
		if(String.valueOf(currlevel).endsWith(".5")){
			resIds[bigLevle-1] = R.drawable.star_02;
		}
		return resIds;
	}
}
