/*
 * Adapts a list of users to avatar cells, padding short lists so that at least ten cells are
 * drawn. setmList has to be called before the adapter draws, because getView reads mList directly.
 * Placeholder entries marked with the image "empty" get a default head picture, and real entries
 * load through the given ImageLoader with the rounded options.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.seduce.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SeducePlayerListAdapter extends BaseAdapter {

	private List<UserInfo>	mList;
	private Context			mContext;
	private ImageLoader				mImageLoader;
	private DisplayImageOptions		mRoundOptions;
	
	public List<UserInfo> getmList() {
		return mList;
	}
	
	/**
	 * Pads the passed list in place with placeholders. For example, 3 users gain 7 entries, making
	 * 10, while 10 or more are left as they are.
	 */
	public void setmList(List<UserInfo> mList) {
		List<UserInfo> pls = null;
		if (mList.size() < 10) {
			pls = new ArrayList<UserInfo>();
			for (int i = 0; i < 10 - mList.size(); i++) {
				UserInfo info = new UserInfo();
				info.setImage("empty");
				pls.add(info);
			}
			mList.addAll(pls);
		}
		this.mList = mList;
	}

	public SeducePlayerListAdapter(Context context,
			ImageLoader imageLoader, DisplayImageOptions roundOptions) {
		this.mContext = context;
		this.mImageLoader = imageLoader;
		this.mRoundOptions = roundOptions;
	}

	@Override
	public int getCount() {
		return mList == null? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work only with positions.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.seduce_person_adapter, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.home_player_img);
		if (mList.get(position).getImage().equals("empty")) {
			// Cancels any load still pending on a recycled cell, so an older image cannot replace
			// the placeholder.
			mImageLoader.cancelDisplayTask(img);
			// Placeholders alternate default heads by position: even positions get the m picture,
			// odd positions the w picture.
			if ( position % 2 == 0) {
				img.setImageResource(R.drawable.seduce_head_m_default);
			} else {
				img.setImageResource(R.drawable.seduce_head_w_default);
			}
		} else {
			UserInfo pi = mList.get(position);
			mImageLoader.displayImage(pi.getImage(), img,
					mRoundOptions);
		}

		return convertView;
	}

}
