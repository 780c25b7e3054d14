package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;

import java.util.List;

/** 动态里的图片（网络地址） */
public class ShowDynPicAdapter extends DynBaseAdapter {

	private Activity mActivity;
	private List<String> mImageList;

	public ShowDynPicAdapter(Activity activity, List<String> imageList) {
		mActivity = activity;
		mImageList = imageList;
	}

	@Override
	public int getCount() {
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(R.layout.share_photo_adapter, null);
		}
		ImageView img = (ImageView) view.findViewById(R.id.share_pohto_img);
		imageLoader.displayImage(mImageList.get(position), img, options);
		return view;
	}
}
