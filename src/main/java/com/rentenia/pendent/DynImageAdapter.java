/*
 * Binds a list of image URL strings to image cells, loading each one through FImageLoader with a
 * default_icon placeholder. Tapping a cell hands the whole list and the tapped position to the
 * PhotoListener set through setPhotoListener.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DynImageAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<String> imageList = null;
	private DisplayImageOptions imageOptions = null;
	private PhotoListener photoListener = null;

	public DynImageAdapter(Context context, ArrayList<String> imageList) {
		this.context = context;
		this.imageList = imageList;
		
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon);
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the URL. Callers that need the URL read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder = null;
		if (convertView == null) {
			imageHolder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.f_dyn_image_adapter_view, null);
			imageHolder.imageView = (ImageView) convertView.findViewById(R.id.dy_imageview);
			convertView.setTag(imageHolder);
		} else {
			imageHolder = (ImageHolder) convertView.getTag();
		}
		
		String image = imageList.get(position);
		FImageLoader.displayImage(image, imageHolder.imageView, imageOptions);
		imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				photoListener.onPhotoClickListener(imageList, position);
			}
		});
		return convertView;
	}
	
	/**
	 * The field is read at click time inside the cell listener, so a listener set after binding
	 * still takes effect.
	 */
	public void setPhotoListener(PhotoListener photoListener) {
		this.photoListener = photoListener;
	}

	class ImageHolder {
		public ImageView imageView = null;
	}
}
