/*
 * Renders PlateNews rows over the list it shares with PlateNewsActivity, so getCount always
 * follows that list's current size. getView reuses row views through a Holder kept as the view's
 * tag and loads the extdata image only when one is present. It labels each row by msgtype and
 * shows the full-width divider only under the last row.
 */
package com.rentenia.msgcenter;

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
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PlateNewsAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<PlateNews> list = null;

	public PlateNewsAdapter(Context context, ArrayList<PlateNews> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call and used only within that call.
	 */
	Holder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates its layout and caches its child views in a Holder set as the tag, and
		// a recycled row reads that Holder back instead of looking the views up again.
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, which is the case the InflateParams suppression on this
			// class covers.
			convertView = LayoutInflater.from(context).inflate(R.layout.plate_news_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PlateNews plateNews = list.get(position);

		// The picture URL comes from extdata; an empty value hides the image view so a recycled
		// row does not keep a previous row's picture.
		String image = plateNews.getExtdata();
		if (CheckHelper.isNullOrEmpty(image)) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			String imageUrl = CommonUtil.comfirmHttpUrl(image);
			UniversalImageLoadTool.disPlay(imageUrl, holder.imageView, R.drawable.default_icon);
		}

		holder.titleTextView.setText(plateNews.getContent());
		holder.typeTextView.setText(getTypeName(plateNews.getMsgtype(),plateNews.getNickname()));

		// Both divider visibilities are set on every call because rows are recycled; for example
		// with 5 items only position 4 gets the full line.
		boolean isLast = position >= list.size() - 1;
		holder.fullLineImageView.setVisibility(isLast ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(!isLast ? View.VISIBLE : View.GONE);

		return convertView;
	}

	private String getTypeName(String msgType,String nickName) {
		// Codes "1" to "5" each get a label; "4" and any unrecognised value share the same label.
		String name = "";
		if ("1".equals(msgType)) {
			name = "游戏新闻";
		} else if ("2".equals(msgType)) {
			name = "视频";
		} else if ("3".equals(msgType)) {
			name = "图库";
		}else if("4".equals(msgType)){
			name = "平台新闻";
		}else if("5".equals(msgType)){
			name = "游戏攻略";
		}else{
			name = "平台新闻";
		}
		return name;
	}

	class Holder {
		public TextView titleTextView = null;
		public TextView typeTextView = null;
		public ImageView imageView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
