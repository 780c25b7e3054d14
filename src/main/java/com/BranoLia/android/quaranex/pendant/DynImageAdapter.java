/*
 * Supplies image cells for a list of image URLs, each loaded through FImageLoader with options
 * built once in the constructor. Clicking a cell passes the whole list and the clicked position to
 * a PhotoListener. That listener must be set through setPhotoListener before any click.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentenia.pendent.PhotoListener;

import java.util.ArrayList;

public class DynImageAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Kept by reference and must be non-null, because getCount reads its size directly.
	 */
	private ArrayList<String> imageList = null;
	private DisplayImageOptions imageOptions = null;
	
	private PhotoListener photoListener = null;
	
	public DynImageAdapter(Context context,ArrayList<String> imageList){
		this.context = context;
		this.imageList = imageList;
		
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon);
		
	}
	
	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder;
		if(convertView == null){
			imageHolder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.f_dyn_image_adapter_view, null);
			imageHolder.imageView = (ImageView)convertView.findViewById(R.id.dy_imageview);
			convertView.setTag(imageHolder);
		}else{
			imageHolder = (ImageHolder)convertView.getTag();
		}
		String image = imageList.get(position);
		FImageLoader.displayImage(image, imageHolder.imageView, imageOptions);
		// A new click listener is set on every bind, so a recycled cell reports the position it
		// shows now, not the one it showed before.
		imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				photoListener.onPhotoClickListener(imageList, position);
			}
		});
		return convertView;
	}
	
	class ImageHolder{
		public ImageView imageView = null;
	}
	
	public void setPhotoListener(PhotoListener photoListener) {
		this.photoListener = photoListener;
	}
	
}
