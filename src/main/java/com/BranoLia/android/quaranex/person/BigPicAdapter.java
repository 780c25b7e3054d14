/*
 * Pages through a list of picture records, one full-size image per page, with each image loaded by
 * the shared image loader using placeholder display options. instantiateItem inflates a page and
 * attaches it to the pager, and destroyItem removes it again; the page view itself is the key the
 * pager matches against. Because getItemPosition returns POSITION_NONE, every page is rebuilt
 * after notifyDataSetChanged. Tapping an image logs a statistics event and opens the album viewer
 * at that index, passing the whole list and the user id.
 */
package com.BranoLia.android.quaranex.person;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BigPicAdapter extends PagerAdapter {

	private List<PicDto> mPicList;
	private Context mContext;
	private String mUid;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public BigPicAdapter(List<PicDto> picList, Context context, String uid) {
		mPicList = picList;
		mContext = context;
		mUid = uid;
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageOptions.initImageOptions(R.drawable.person_album_bg);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never calls instantiateItem while the list
		// is null.
		return (mPicList == null) ? 0 : mPicList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int location) {
		PicDto picDto = mPicList.get(location);
		View view = View.inflate(mContext, R.layout.person_bigpic_adapter, null);
		((ViewPager) container).addView(view);
		ImageView pic_big_img  = (ImageView)view.findViewById(R.id.pic_big_img);
		String url = picDto.serverFileName;
		if (url != null) {
			// strip the thumbnail prefix to load the full-size picture
			url = url.replace("small_", "");
		}
		mImageLoader.displayImage(url, pic_big_img, mOptions);
		pic_big_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TalkingData.onEvent(mContext,"3_个人主页操作","看相册","");
				// The context is cast to Activity here, so the adapter must be built with an
				// Activity context or the tap throws ClassCastException.
				DynUIHelper.gotoAlbumShow((Activity) mContext,location,mPicList,mUid,"net_pic");
				
			}
		});
		return view;
	}

}
