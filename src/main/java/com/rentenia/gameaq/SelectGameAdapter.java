/*
 * Renders a flat list of games, each row showing an icon loaded through the image loader and the
 * game name. A check mark appears when the game's selected flag is set and not "0", and a divider
 * is hidden on the last row. Every call reads the list passed to the constructor, so callers
 * change that list in place and then call notifyDataSetChanged.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SelectGameAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<MatchTableBean> gameList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;

	public SelectGameAdapter(Context context, ArrayList<MatchTableBean> gameList) {
		this.context = context;
		this.gameList = gameList;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}

	@Override
	public int getCount() {
		
		return gameList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a row and caches its views in a Holder tag only when no recycled view is
		// offered; a recycled row reuses its holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_game_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.selectTextView = (ImageView) convertView.findViewById(R.id.select_textview);
			holder.lineImageView = (ImageView)convertView.findViewById(R.id.line_imageview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		int size = gameList.size();
		// Hides the divider on the last row and whenever there are fewer than two rows. With 3
		// games, only position 2 hides it.
		if (size < 2 || position == (size - 1)) {
			holder.lineImageView.setVisibility(View.GONE);
		}else {
			holder.lineImageView.setVisibility(View.VISIBLE);
		}
		MatchTableBean bean = gameList.get(position);
		String icon = bean.getGameIcon();
		String name = bean.getGameName();
		String selected = bean.getSelected();
		if (CheckHelper.isNullOrEmpty(selected)||"0".equals(selected)) {
			holder.selectTextView.setVisibility(View.GONE);
		}else {
			holder.selectTextView.setVisibility(View.VISIBLE);
		}
		// Rows are recycled, so the icon is set on every bind, replacing whatever image the reused
		// view held.
		imageLoader.displayImage(icon, holder.imageView, imageOptions);
		holder.textView.setText(name);
		
		
		return convertView;
	}

	public class Holder {
		public ImageView imageView = null;
		public TextView textView = null;
		public ImageView selectTextView = null;
		public ImageView lineImageView = null;
	}
}
