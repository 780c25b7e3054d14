/*
 * Shows one avatar image per player row. It uses an ImageLoader and display options handed in by
 * the caller, or, when none was given, UniversalImageLoadTool with a default_loading_circle_image
 * placeholder.
 */
package com.rentenia.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayerAdapter extends BaseAdapter {

	private Context mContext;
	private List<BaseInfoDto> mPlayerList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mRoundOptions;

	public PlayerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 头像经调用者的 ImageLoader 与显示选项显示
	 */
	public PlayerAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions roundOptions) {
		mContext = context;
		mImageLoader = imageLoader;
		mRoundOptions = roundOptions;
	}

	@Override
	public int getCount() {
		// Zero rows until setPlayerList supplies a non-null list.
		return mPlayerList==null?0:mPlayerList.size();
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
		if (view == null) {
			view = View.inflate(mContext, R.layout.home_person_adapter, null);
		}
		ImageView img = (ImageView) view.findViewById(R.id.home_player_img);

		// Every element must be a PlayerDto; any other BaseInfoDto type fails this cast.
		PlayerDto player = (PlayerDto)mPlayerList.get(location);

		// With a caller-supplied loader the raw image URL is used; otherwise the URL first goes
		// through CommonUtil.comfirmHttpUrl.
		if (mImageLoader != null) {
			mImageLoader.displayImage(player.getmImage(), img, mRoundOptions);
		} else {
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(player.getmImage()), img,
					R.drawable.default_loading_circle_image,360);
		}

		return view;
	}

	public List<BaseInfoDto> getmPlayerList() {
		return mPlayerList;
	}

	/**
	 * Replaces the list without notifying, so callers call notifyDataSetChanged to redraw.
	 */
	public void setPlayerList(List<BaseInfoDto> mPlayerList) {
		this.mPlayerList = mPlayerList;
	}
}
