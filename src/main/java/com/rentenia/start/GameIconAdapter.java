/*
 * Supplies the icon cells for one game's grid: each cell loads one icon image from its URL and
 * shows an overlay on the icon whose index matches the game's stored selected index. The icon list
 * and the selection are read from the IwyGame passed in, so a change to that object appears on the
 * next refresh. Every tap reports the game, the outer row this grid belongs to, and the tapped
 * icon index to the listener set through setOnImageClickListener, which must be set before an icon
 * is tapped.
 */
package com.rentenia.start;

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

@SuppressLint("InflateParams")
public class GameIconAdapter extends BaseAdapter {
	private Context context = null;
	private IwyGame iwuGame = null;
	private ArrayList<GameIcon> iconList = null;
	/**
	 * Row of the outer game list that this grid was built for; it is passed back with every tap so
	 * the caller can find the game again.
	 */
	private int lstPosition = 0;
	private OnImageClickListener onImageClickListener = null;
	
	public GameIconAdapter(Context context, IwyGame iwuGame,int position) {
		this.context = context;
		this.iwuGame = iwuGame;
		this.iconList = iwuGame.getGameIconList();
		this.lstPosition = position;
	}
	
	@Override
	public int getCount() {
		return iconList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a GameIcon; code that needs the icon must index the
		// game's icon list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.g_icon_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon_imageview);
			holder.defaultIconSeclectedImgview = (ImageView) convertView.findViewById(R.id.default_icon_selected_imgview);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// The selection is kept as a decimal string, and null means nothing is selected, so every
		// overlay is hidden; for "2", only cell 2 shows its overlay.
		String imgIndex = iwuGame.getImgSelectedIndex();
		
		final String iconUrl = iconList.get(position).getUrl();
		
		if (imgIndex == null) {
			holder.defaultIconSeclectedImgview.setVisibility(View.GONE);
		}else {
			int index = Integer.valueOf(imgIndex);
			if (index == position) {
				holder.defaultIconSeclectedImgview.setVisibility(View.VISIBLE);
			}else {
				holder.defaultIconSeclectedImgview.setVisibility(View.GONE);
			}
		}
		
		UniversalImageLoadTool.disPlay(iconUrl, holder.imageView, R.drawable.default_loading_circle_image, 360);
		
		// The listener is set again on every bind because a recycled cell would otherwise keep a
		// listener holding an earlier position.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onImageClickListener.onImageClicked(iwuGame,lstPosition,position);
			}
		});
	
		return convertView;
	}
	
	/**
	 * Cached in the view's tag so recycled cells skip the findViewById lookups.
	 */
	class Holder{
		public ImageView imageView = null;
		public ImageView defaultIconSeclectedImgview = null;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public interface OnImageClickListener{
		void onImageClicked(IwyGame iwuGame,int lstPosition,int position);
	}
	
}
