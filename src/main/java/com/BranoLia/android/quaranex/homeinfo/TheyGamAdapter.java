/*
 * Turns a list of TopGameDto into list rows, each with a rounded game icon, the game name, a
 * description whose player count is coloured, and a five-star rating strip. The owner passes the
 * list in through setData and then calls notifyDataSetChanged. Until setData is called, getCount
 * reports 0 and no rows are built. Each row's outer layout is tagged with its dto. getStartResIds
 * turns the star string into five drawable ids, and getView applies them to the star strip.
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

public class TheyGamAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private List<TopGameDto> mData;

	public TheyGamAdapter(Context context) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Icons are cached in memory and on disc. The default picture shows for an empty URI or a
		// failed load, and corners are rounded with radius 10.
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
		// Rows cannot be fetched back through getItem. TheyGameActivity reads its own list by
		// position instead.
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
		// A recycled row keeps its child views in the CacheView tag, so findViewById runs only
		// once per inflated row.
		if (convertView == null) {
			cache = new CacheView();
			view = View.inflate(mContext, R.layout.they_game_adapter,
					null);

			cache.top_game_llay = (LinearLayout) view
					.findViewById(R.id.top_game_llay);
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

		// mData is non-null here, because getCount returns 0 while it is unset and so no row is
		// asked for.
		TopGameDto dto = mData.get(location);

		// 所点击的游戏
		cache.top_game_llay.setTag(dto);

		// 游戏头像
		mImageLoader.displayImage(dto.getGameIcon(), cache.head_img, options);

		// 游戏名字
		cache.name_tv.setText(dto.getGameName());

		// 高亮人数
		// 在玩人数（万人在玩）
		String allStr = dto.getNumber() + dto.getDescription();
		// The count is highlighted inside the combined text. For example, number "12" and
		// description " playing" give "12 playing" with "12" coloured.
		String hightStr = dto.getNumber();
		setHightLight(cache.describe_tv, allStr, hightStr);

		//星级
		int[] resIds = getStartResIds(dto.getStar());
		// When there is no star value, the row shows five empty stars.
		if(resIds == null){
			resIds = getStartResIds("0");
		}
		// The loop runs over start_llay's children and gives child i the id resIds[i]. The layout
		// must therefore hold at most five ImageViews.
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
		// found in allStr gets the colour span.
		SpannableString s = new SpannableString(allStr);
		// 设置前景色高亮
		Pattern p = Pattern.compile(Pattern.quote(hightStr)); 
		Matcher m = p.matcher(s); 
		while(m.find()){ 
			int start = m.start(); 
			int end = m.end(); 
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#D77E00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		} 
		tv.setText(s);  
	}
	/**
	 * Rounds the level to a number of full stars and fills the rest with empty stars. If the
	 * float's text form ends in ".5", the last rounded-up star becomes a half star. "4.5" rounds
	 * to 5, and index 4 turns half, giving four full stars and one half star. "3.2" gives three
	 * full stars and two empty ones. "0" gives five empty stars. Text that is not a number throws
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
