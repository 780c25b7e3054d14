package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;

import java.util.ArrayList;

/**
 * 一组勋章的网格：已获得的显示勋章图，未获得的显示未解锁图
 */
@SuppressLint("InflateParams")
public class MedalAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Medal> medalList = null;
	private ArrayList<String> receivedList = null;

	public MedalAdapter(Context context, ArrayList<Medal> medalList, ArrayList<String> receivedList) {
		super();
		this.context = context;
		this.medalList = medalList;
		this.receivedList = receivedList;
	}

	@Override
	public int getCount() {
		return medalList.size();
	}

	@Override
	public Object getItem(int position) {
		return medalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.medal_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Medal medal = medalList.get(position);
		if (receivedList.contains(medal.getId())) {
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(medal.getImage()), holder.imageView,
					R.drawable.default_loading_circle_image);
		} else {
			holder.imageView.setImageResource(R.drawable.medal_un_readched);
		}
		holder.nameTextView.setText(medal.getName());
		return convertView;
	}

	class Holder {
		private ImageView imageView = null;
		private TextView nameTextView = null;
	}
}
