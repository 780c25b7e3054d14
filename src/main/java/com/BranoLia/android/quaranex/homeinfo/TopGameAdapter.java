/*
 * Binds a list of BaseInfoDto to rank rows showing a badge, name, player label and count,
 * description and an icon. Rows are recycled through a TopGameView holder stored in the view's
 * tag. Each element is cast to TopGameHomeDto when bound, so the list must hold only that subtype.
 * setTopGameList only stores the list, so callers call notifyDataSetChanged afterwards.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.rentenia.gift.BaseInfoDto;

/**
 * 排行游戏界面游戏列表适配器
 */
public class TopGameAdapter extends BaseAdapter {

	/**
	 * Stays null until setTopGameList is called; getCount reports 0 while it is null, so getView
	 * is never asked for rows.
	 */
	private List<BaseInfoDto> mTopGameList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * The image loader and display options come from the caller instead of being built here.
	 */
	public TopGameAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mContext = context;
		mImageLoader = imageLoader;
		mOptions = options;
	}

	@Override
	public int getCount() {
		return mTopGameList == null ? 0 : mTopGameList.size();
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

		TopGameView mTopGameView = null;
		// The first time a row is made, it is inflated and its child views are cached in a tag.
		// Recycled rows read the tag back and skip the findViewById lookups.
		if (convertView == null) {
			mTopGameView = new TopGameView();
			convertView = View.inflate(mContext, R.layout.home_top_game_adapter, null);
			mTopGameView.top_img = (ImageView) convertView.findViewById(R.id.top_img);
			mTopGameView.top_game_title_tv = (TextView) convertView.findViewById(R.id.top_game_title_tv);
			mTopGameView.top_game_extra_tv = (TextView) convertView.findViewById(R.id.top_game_extra_tv);
			mTopGameView.top_game_extra_count_tv = (TextView) convertView.findViewById(R.id.top_game_extra_count_tv);
			mTopGameView.top_game_subtitle_tv = (TextView) convertView.findViewById(R.id.top_game_subtitle_tv);
			mTopGameView.game_icon_img = (ImageView) convertView.findViewById(R.id.game_icon_img);
			mTopGameView.top_full_line = convertView.findViewById(R.id.top_full_line);
			mTopGameView.top_dotted_line = (ImageView)convertView.findViewById(R.id.top_dotted_line);
			mTopGameView.game_item_rlay = (RelativeLayout) convertView.findViewById(R.id.game_item_rlay);
			
			convertView.setTag(mTopGameView);
		} else {
			mTopGameView = (TopGameView) convertView.getTag();

		}
		
		// Row 0 gets the full line and the first badge, and row 1 gets the second badge. Rows 2, 3
		// and onward all get the third badge with the dotted line. Both branches set visibility
		// and image on every row because recycled rows keep their earlier state.
		if(location == 0){
			mTopGameView.top_full_line.setVisibility(View.VISIBLE);
			mTopGameView.top_dotted_line.setVisibility(View.GONE);
			mTopGameView.top_img.setImageResource(R.drawable.home_game_top1);
		}else{
			mTopGameView.top_full_line.setVisibility(View.GONE);
			mTopGameView.top_dotted_line.setVisibility(View.VISIBLE);
			if(1 == location){
				mTopGameView.top_img.setImageResource(R.drawable.home_game_top2);
			}else{
				mTopGameView.top_img.setImageResource(R.drawable.home_game_top3);
			}
		}
		
		// The cast throws ClassCastException for any element that is not a TopGameHomeDto.
		TopGameHomeDto mTopGameDto = (TopGameHomeDto) mTopGameList.get(location);
		mTopGameView.top_game_title_tv.setText(mTopGameDto.getGameName());
		mTopGameView.top_game_extra_tv.setText(mTopGameDto.getPlayer());
		mTopGameView.top_game_extra_count_tv.setText(mTopGameDto.getPlayerCount());
		mTopGameView.top_game_subtitle_tv.setText(mTopGameDto.getGameDescribe());
		// The icon URL is loaded into the row's ImageView asynchronously, with the options
		// supplied at construction.
		mImageLoader.displayImage(mTopGameDto.getGameIcon(), mTopGameView.game_icon_img, mOptions);
		return convertView;
	}

	public List<BaseInfoDto> getTopGameList() {
		return mTopGameList;
	}

	/**
	 * Stores the caller's list reference; the list is not redrawn until notifyDataSetChanged is
	 * called.
	 */
	public void setTopGameList(List<BaseInfoDto> mTopGameList) {
		this.mTopGameList = mTopGameList;
	}

	/**
	 * Holder cached in each row's tag, so the child lookups run once per inflated row.
	 */
	static class TopGameView {
		ImageView top_img;
		TextView top_game_title_tv;
		TextView top_game_extra_tv;
		TextView top_game_extra_count_tv;
		TextView top_game_subtitle_tv;
		ImageView game_icon_img;
		View top_full_line;	
		ImageView top_dotted_line;
		RelativeLayout game_item_rlay;
	}

	
}
