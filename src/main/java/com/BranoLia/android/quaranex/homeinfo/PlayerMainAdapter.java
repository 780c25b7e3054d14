/*
 * Binds PlayerMainDto rows to the player_adapter layout. Each row shows a rounded avatar,
 * nickname, age, a sex icon, distance and last game. Views are recycled through a CacheView tag,
 * so each field is set again on every bind.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PlayerMainAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mRoundOptions;
	private List<PlayerMainDto> mDataList;

	public PlayerMainAdapter(Context context) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disc, get a default head image when the URI is empty
		// or loading fails, and are drawn rounded with a radius of 90.
		mRoundOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.displayer(new RoundedBitmapDisplayer(90)).build();
	}

	@Override
	public int getCount() {
		// Until setDataList is called the list is null, and the count is 0.
		return mDataList == null ? 0 : mDataList.size();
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
	public View getView(int location, View view, ViewGroup parent) {
		CacheView cacheView;
		// A new row is inflated and its children are looked up once, then stored as the view's
		// tag. A recycled row reuses the stored CacheView.
		if (view == null) {
			cacheView = new CacheView();
			view = View.inflate(mContext, R.layout.player_adapter, null);
			cacheView.head_img = (ImageView) view.findViewById(R.id.head_img);
			cacheView.nickname_tv = (TextView) view
					.findViewById(R.id.nickname_tv);
			cacheView.sex_img = (ImageView) view.findViewById(R.id.sex_img);
			cacheView.distance_tv = (TextView) view
					.findViewById(R.id.distance_tv);
			cacheView.age_tv = (TextView) view.findViewById(R.id.age_tv);
			cacheView.last_game_tv = (TextView) view.findViewById(R.id.last_game_tv);
			view.setTag(cacheView);
		} else {
			cacheView = (CacheView) view.getTag();
		}
		PlayerMainDto item = mDataList.get(location);
		mImageLoader.displayImage(item.getImage(), cacheView.head_img,	mRoundOptions);
		cacheView.nickname_tv.setText(item.getNickname());
		cacheView.last_game_tv.setText(item.getLastPlayed());
		// currentAge returns a string that is parsed to an int and shown with an age suffix.
		String age = DateUtil.currentAge(item.getBirthday());
		int a = Integer.parseInt(age);
		cacheView.age_tv.setText(a+"岁");
		// Only a sex of "0" gets the male icon; every other value gets the female icon.
		if("0".equals(item.getSex()))
		{
			cacheView.sex_img.setBackgroundResource(R.drawable.male);
		}else
		{
			cacheView.sex_img.setBackgroundResource(R.drawable.female);
		}
		// Empty lastPlayed text is replaced with a "no game played" message from resources.
		if(Utils.strIsEmpty(item.getLastPlayed()))
		{
			cacheView.last_game_tv.setText(mContext.getResources().getString(R.string.no_game_played_tip_msg));
		}else
		{
			cacheView.last_game_tv.setText(item.getLastPlayed());
		}
		
		if(Utils.strIsEmpty(item.getDistance()))
		{
			cacheView.distance_tv.setText("距离不详");
		}else
		{
			cacheView.distance_tv.setText(item.getDistance());
		}
		return view;
	}

	public List<PlayerMainDto> getmDataList() {
		return mDataList;
	}

	/**
	 * Stores the caller's list reference as given, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	public void setDataList(List<PlayerMainDto> mDataList) {
		this.mDataList = mDataList;
	}

	static class CacheView {
		ImageView head_img;
		ImageView sex_img;
		TextView nickname_tv;
		TextView distance_tv;
		TextView age_tv;
		TextView last_game_tv;
	}

}
