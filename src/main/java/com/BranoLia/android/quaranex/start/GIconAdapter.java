/*
 * Binds one game's icons into grid cells, marking the icon whose position matches the game's
 * selected index and reporting taps upward. GameIconAdapter builds one instance per row and passes
 * that row's position as lstPosition. A tap therefore reports the game, the row and the icon
 * position to the registered OnImageClickListener.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.rentenia.start.GameIcon;

public class GIconAdapter extends BaseAdapter {

	private Context context = null;
	private IWUGame iwuGame = null;
	private ArrayList<GameIcon> iconList = null;
	/**
	 * Row of this game in the outer list; it is passed back unchanged with each tap.
	 */
	private int lstPosition = 0;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	private OnImageClickListener onImageClickListener = null;

	public GIconAdapter(Context context, IWUGame iwuGame, int lstPosition) {
		this.context = context;
		this.iwuGame = iwuGame;
		this.iconList = iwuGame.getGameIconList();
		this.lstPosition = lstPosition;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions
				.initImageOptions(R.drawable.default_head_img, 360);
	}

	@Override
	public int getCount() {
		return iconList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the GameIcon; callers that need the icon go through the game's
		// list.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.g_icon_adapter_view, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.icon_imageview);
			holder.defaultIconSeclectedImgview = (ImageView) convertView
					.findViewById(R.id.default_icon_selected_imgview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Views are recycled, so the selection mark is set on every path; otherwise a reused cell
		// could keep another icon's mark.
		String imgIndex = iwuGame.getImgSelectedIndex();
		final String iconUrl = iconList.get(position).getUrl();
		if (null == imgIndex) {
			holder.defaultIconSeclectedImgview.setVisibility(View.GONE);
		} else {
			// The index is stored as a decimal string: "2" marks only the icon at position 2, and
			// non-numeric text makes Integer.valueOf throw.
			int index = Integer.valueOf(imgIndex);
			if (index == position) {
				holder.defaultIconSeclectedImgview.setVisibility(View.VISIBLE);
			} else {
				holder.defaultIconSeclectedImgview.setVisibility(View.GONE);
			}
		}
		imageLoader.displayImage(iconUrl, holder.imageView, imageOptions);
		// A new listener is set on each bind so the tap reports the current position, not the one
		// from the view's earlier use; the listener must be set before any tap.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClickListener.onImageClicked(iwuGame, lstPosition,
						position);
			}
		});
		return convertView;
	}

	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	class Holder {
		public ImageView imageView = null;
		public ImageView defaultIconSeclectedImgview = null;
	}

	public interface OnImageClickListener {
		public void onImageClicked(IWUGame iwuGame, int lstPosition,
				int imgIndex);
	}

}
