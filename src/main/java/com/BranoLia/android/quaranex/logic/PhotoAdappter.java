/*
 * Feeds a photo-picking grid from one of two sources: the given PhotoItem list when it is
 * non-null, otherwise the album's photo list. Each cell loads a MediaStore micro thumbnail by
 * photo id. Tapping a picture opens a one-picture viewer for its path, and tapping the select mark
 * reports the position to an optional listener.
 */
package com.BranoLia.android.quaranex.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.rentenia.discuss.PicDto;

/**
 * 相册选择的图片
 * 
 */
public class PhotoAdappter extends BaseAdapter {

	private Context context;

	private PhotoAibum aibum;// 相片总集合

	ImageLoader imageLoader;

	private ArrayList<PhotoItem> gl_arr;

	public PhotoAdappter(Context context, PhotoAibum album,
			ArrayList<PhotoItem> gl_arr, ImageLoader loader

			) {
		this.context = context;
		aibum = album;
		this.gl_arr =gl_arr;
		if (loader == null) {
			imageLoader = ImageLoader.getInstance();
		} else {
			imageLoader = loader;
		}

	}
	
	public int getCount() {
		// gl_arr takes precedence, and the album is read only when gl_arr is null, so the album
		// must be non-null in that case.
		return gl_arr== null ? aibum.getBitList().size() :gl_arr.size();
	}

	public PhotoItem getItem(int position) {
		return gl_arr== null ? aibum.getBitList().get(position) :gl_arr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {

		PhotoGridItem item = null;

		if (convertView == null) {
			item = new PhotoGridItem(this.context);
			// -1 for both dimensions is MATCH_PARENT, so a new cell fills the space the grid gives
			// it.
			item.setLayoutParams(new AbsListView.LayoutParams(-1, -1));

		} else {
			item = (PhotoGridItem) convertView;

		}

		// Only the album source carries a selection flag to mirror in the cell's checked state.
		if (gl_arr == null) {
			// The thumbnail is fetched on the calling thread each time a cell is bound, looked up
			// by the photo's MediaStore id.
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), aibum.getBitList()
							.get(position).getPhotoID(),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);

			item.SetBitmap(bitmap);
			boolean flag = aibum.getBitList().get(position).isSelect();

			item.setChecked(flag);
		}else {
			
			Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), gl_arr
					.get(position).getPhotoID(),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);

			item.SetBitmap(bitmap);
		}

		item.findViewById(R.id.photo_img_view) .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The viewer receives a one-item list holding only the local path, at position 0,
				// with uid "-1" and the tag "local_pic".
				PicDto pic = new PicDto();
				pic.localfileName=getItem(position).getPath();
				List<PicDto> picList= new ArrayList<PicDto>();
				picList.add(pic);
				DynUIHelper.gotoAlbumShow
				   ((Activity)context, 0, picList, "-1", "local_pic");
			}
		});
		
		item.findViewById(R.id.photo_select).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Without a listener, a tap on the select mark does nothing.
						if (onSelectedListener != null) {
							onSelectedListener.onSelected(position);
						}
					}
				});

		return item;
	}

	interface OnSelectedStateListener {
		void onSelected(int position);
	}

	private OnSelectedStateListener onSelectedListener;

	public void setOnSelectedStateListener(OnSelectedStateListener l) {
		onSelectedListener = l;
	}
}
