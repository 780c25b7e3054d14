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
import com.rentenia.util.CommonUtil;

import java.util.ArrayList;

/**
 * 用户资料页上的一排勋章小图
 */
@SuppressLint("InflateParams")
public class MedalImageAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<String> imageList = null;

	public MedalImageAdapter(Context context, ArrayList<String> imageList) {
		super();
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.medalimage_adapter_view, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(imageList.get(position)), imageView,
				R.drawable.medal_small);
		return convertView;
	}
}
