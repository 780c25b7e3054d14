/*
 * List adapter that shows one image per PlayerDto in a home item's child list, loaded through the
 * supplied ImageLoader with the given display options.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.rentenia.gift.BaseInfoDto;
import com.rentenia.gift.PlayerDto;

public class PlayerAdapter extends BaseAdapter {
	private Context mContext;
	private DisplayImageOptions mRoundOptions;
	private ImageLoader mImageLoader;
	private List<BaseInfoDto> mPlayerList;

	public PlayerAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions roundOptions) {
		this.mContext = context;
		this.mImageLoader = imageLoader;
		this.mRoundOptions = roundOptions;
	}

	@Override
	public int getCount() {
		return null == mPlayerList ? 0 : mPlayerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int location, View view, ViewGroup arg2) {
		// Recycled rows reuse the inflated layout, but the image view is looked up again on every
		// call, because no holder is kept.
		if (view == null) {
			view = View.inflate(mContext, R.layout.home_person_adapter, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.home_player_img);
		// Elements must be PlayerDto, as extraList builds for NEW_SERVER, GAME_GIFT,
		// GAME_STRATYGY, HEAVY and NEW_GAME; any other type throws ClassCastException.
		PlayerDto item = (PlayerDto) mPlayerList.get(location);
		mImageLoader.displayImage(item.getmImage(), imageView, mRoundOptions);
		return view;
	}

	public List<BaseInfoDto> getmPlayerList() {
		return mPlayerList;
	}

	public void setPlayerList(List<BaseInfoDto> mPlayerList) {
		this.mPlayerList = mPlayerList;
	}
}
