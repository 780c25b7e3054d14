/*
 * Binds a list of BaseInfoDto, each cast to TopDto, into ranking rows. A row shows a separator
 * line, a rounded avatar, a title, a count label and value, a description with a hint chosen by
 * type, and up to three game icons. The caller supplies the ImageLoader and two option sets: the
 * round options are used for avatars and the plain ones for icons. The caller fills the list with
 * setTopList and then calls notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.rentenia.gift.BaseInfoDto;

public class TopAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseInfoDto> mTopList;
	private DisplayImageOptions mRoundOptions, mOptions;
	private ImageLoader mImageLoader;

	public TopAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions roundOptions, DisplayImageOptions options) {
		mContext = context;
		mImageLoader = imageLoader;
		mRoundOptions = roundOptions;
		mOptions = options;
	}

	@Override
	public int getCount() {
		return mTopList == null ? 0 : mTopList.size();
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int itemId) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		CacheView cache;
		View view;
		if (convertView == null) {
			cache = new CacheView();
			view = View.inflate(mContext, R.layout.home_top_adapter,
					null);
			cache.top_dotted_line = (ImageView) view
					.findViewById(R.id.top_dotted_line);
			cache.top_full_line = view.findViewById(R.id.top_full_line);
			cache.top_head_img = (ImageView) view
					.findViewById(R.id.top_head_img);
			cache.game_icon_llay = (LinearLayout) view
					.findViewById(R.id.game_icon_llay);

			cache.top_title_tv = (TextView) view
					.findViewById(R.id.top_title_tv);
			cache.count_name_tv = (TextView) view
					.findViewById(R.id.count_name_tv);
			cache.count_tv = (TextView) view.findViewById(R.id.count_tv);
			cache.top_describe_tv = (TextView) view
					.findViewById(R.id.top_describe_tv);

			view.setTag(cache);
		} else {
			view = convertView;
			cache = (CacheView) view.getTag();
		}

		// 第一行显示实线，其余显示虚线
		if (location == 0) {
			cache.top_full_line.setVisibility(View.VISIBLE);
			cache.top_dotted_line.setVisibility(View.GONE);
		} else {
			cache.top_full_line.setVisibility(View.GONE);
			cache.top_dotted_line.setVisibility(View.VISIBLE);
		}

		// Every element must really be a TopDto, or this cast throws ClassCastException.
		TopDto dto = (TopDto) mTopList.get(location);
		// 头像
		mImageLoader.displayImage(dto.getHeadImg(), cache.top_head_img,
				mRoundOptions);
		// 名次名
		cache.top_title_tv.setText(dto.getName());
		// 数值名字
		cache.count_name_tv.setText(dto.getCountName());
		// 数值
		cache.count_tv.setText(dto.getCount());
		// 说说或者群名
		cache.top_describe_tv.setText(dto.getDescribe());
		
		//空信息提示
		if("11".equals(dto.getType())){
			cache.top_describe_tv.setHint(R.string.home_empty_signature);
		}else{
			cache.top_describe_tv.setHint(R.string.home_empty_group);
		}

		// 游戏图标
		List<String> gameIcon = dto.getGameIcon();
		// Icons are placed from the right: icon i goes to child 2 - i. With two icons, child 2
		// gets icon 0, child 1 gets icon 1, and child 0 is made INVISIBLE, which keeps its space
		// so the shown icons stay right-aligned. game_icon_llay must have at least three children.
		// Icons past the third are ignored.
		if (gameIcon != null && gameIcon.size() > 0) {
			ImageView iconImg;
			cache.game_icon_llay.setVisibility(View.VISIBLE);
			for (int i = 0; i < 3; i++) {
				iconImg = (ImageView) cache.game_icon_llay.getChildAt(2 - i);
				if (gameIcon.size() > i) {
					iconImg.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(gameIcon.get(i), iconImg, mOptions);
				} else {
					iconImg.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			// When the icon list is null or empty, the whole icon block is removed from the
			// layout.
			cache.game_icon_llay.setVisibility(View.GONE);
		}
		return view;
	}

	static class CacheView {
		ImageView top_dotted_line;
		View top_full_line;
		ImageView top_head_img;
		LinearLayout game_icon_llay;
		TextView top_title_tv;
		TextView count_name_tv;
		TextView count_tv;
		TextView top_describe_tv;
	}

	public List<BaseInfoDto> getTopList() {
		return mTopList;
	}

	public void setTopList(List<BaseInfoDto> topList) {
		this.mTopList = topList;
	}
}
