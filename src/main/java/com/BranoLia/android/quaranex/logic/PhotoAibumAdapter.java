package com.BranoLia.android.quaranex.logic;

import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.List;

/**
 * 相册列表：封面缩略图、相册名和图片数
 */
public class PhotoAibumAdapter extends BaseAdapter {
	private List<PhotoAibum> aibumList;
	private Context context;

	public PhotoAibumAdapter(List<PhotoAibum> aibumList, Context context) {
		this.aibumList = aibumList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public Object getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.photo_folder_adapter_view, null);
		}
		PhotoAibum aibum = aibumList.get(position);
		((ImageView) convertView.findViewById(R.id.pic_img)).setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(), aibum.getBitmap(), MediaStore.Images.Thumbnails.MICRO_KIND, null));
		((TextView) convertView.findViewById(R.id.photo_textview)).setText(aibum.getName());
		((TextView) convertView.findViewById(R.id.photo_count_textview)).setText(aibum.getBitList().size() + "");
		return convertView;
	}
}
