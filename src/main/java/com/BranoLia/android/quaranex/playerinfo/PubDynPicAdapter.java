/*
 * Binds a list of PicDto to image tiles for an adapter view. Each tile's image URL and pressed
 * background are chosen from the item's file names. Images load through the inherited imageLoader
 * and options, and each image view is tagged with its PicDto.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.PicDto;

import java.io.File;
import java.util.List;

public class PubDynPicAdapter extends DynBaseAdapter {

	private List<PicDto> mDataList;
	private Activity mActivity;
	public PubDynPicAdapter(Activity activity, List<PicDto> dataList){
		mDataList = dataList;
		this.mActivity = activity;
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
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
	public View getView(int postion, View view, ViewGroup arg2) {
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.share_photo_adapter, null);
		}
		ImageView share_pohto_img = (ImageView) view.findViewById(R.id.share_pohto_img);
		View press = view.findViewById(R.id.press);	
		PicDto item = mDataList.get(postion); 
		String url = item.localfileName;
		if (item == null || url == null || "".equals(url)) {
			press.setBackgroundResource(R.drawable.item_press_bg);
			url = item.serverFileName;
		}else if(!url.startsWith("drawable")){
			url = "file:" + File.separator + File.separator + item.localfileName;
			press.setBackgroundResource(R.drawable.item_press_bg);
		}else{
			press.setBackgroundResource(R.drawable.add_pic_selector);
		}
		imageLoader.displayImage(url, share_pohto_img, options);
		share_pohto_img.setTag(item);
		return view;
	}



}
