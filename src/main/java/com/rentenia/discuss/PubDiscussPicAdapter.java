/*
 * Grid adapter that shows picture thumbnails in square cells sized to about a third of the screen
 * width. Each PicDto shows its local file, a drawable entry styled as the add-picture button, or,
 * when there is no local name, its server image. All three load through UniversalImageLoadTool
 * with a default placeholder.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.util.List;

@SuppressLint("InflateParams") public class PubDiscussPicAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<PicDto> mDataList;

	public PubDiscussPicAdapter(Activity activity, List<PicDto> dataList) {
		mDataList = dataList;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0, so callers must read entries from the list
		// they passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int postion, View view, ViewGroup arg2) {

		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.share_photo_adapter, null);
		}
		ImageView share_pohto_img = (ImageView) view
				.findViewById(R.id.share_pohto_img);

		View press = view.findViewById(R.id.press);
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		// 屏幕宽度(像素)
		int screenW = dm.widthPixels;
		// Example: if screenW is 1080 and dip2px gives 105 for 35 and 30 for 10, then (1080 - 105)
		// / 3 = 325, and 325 - 30 = 295 px per side.
		int w = (screenW - DeviceInfo.dip2px(mActivity, 35)) / 3
				- DeviceInfo.dip2px(mActivity, 10);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w);
		view.setLayoutParams(params);

		PicDto item = mDataList.get(postion);

		String url = item.localfileName;
		if (item != null && url != null && !"".equals(url)) {

			if (!url.startsWith("drawable")) {
				url = "file:" + File.separator + File.separator
						+ item.localfileName;
				press.setBackgroundResource(R.drawable.item_press_bg);

			} else {

				press.setBackgroundResource(R.drawable.add_pic_selector);
			}
		} else {
			press.setBackgroundResource(R.drawable.item_press_bg);
			url = item.serverFileName;
		}
		UniversalImageLoadTool.disPlay(url, share_pohto_img,
				R.drawable.pic_default);

		return view;
	}

}
