package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.ArrayList;

/**
 * 相册网格
 */
@SuppressLint("InflateParams")
public class AlbumAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Album> albumList = null;

	public AlbumAdapter(Context context, ArrayList<Album> albumList) {
		super();
		this.context = context;
		this.albumList = albumList;
	}

	@Override
	public int getCount() {
		return albumList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_image_adapter_view, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		// 添加按钮的url是 drawable:// 形式，同样交给图片加载器显示
		UniversalImageLoadTool.disPlay(albumList.get(position).getUrl(), imageView,
				R.drawable.default_loading_square_image);
		return convertView;
	}
}
