/*
 * Adapts a list of IWYGame entries for an AdapterView, showing each entry only as its icon, which
 * is loaded asynchronously through the shared Universal Image Loader instance. The constructor
 * builds one set of display options that every row reuses, and getView recycles row views through
 * MatesHolder, so each bind only starts a new image load.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.playmates.IWYGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class NearByPlayerGameAdapter extends BaseAdapter
{

	private List<IWYGame> games;
	private Context mContext;
	
	/**
	 * Image load 
	 */
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	
	
	public NearByPlayerGameAdapter(Context context,List<IWYGame> games)
	{
		this.games = games;
		this.mContext = context;
		this.imageLoader = ImageLoader.getInstance();
		// Options are built once: images are cached in memory and on disk, the default icon stands
		// in while loading, on failure and for an empty URI, and corners are rounded with a radius
		// of 10 pixels.
		headOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true) 
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatesHolder holder = null;
		if(convertView == null ) {
			holder = new MatesHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_list_game_item, null);
			// The holder keeps the ImageView so recycled rows skip findViewById.
			holder.imageView = (ImageView)convertView.findViewById(R.id.nearby_list_game_item);
			convertView.setTag(holder);
		} else {
			holder = (MatesHolder)convertView.getTag();
		}

		imageLoader.displayImage(games.get(position).getIcon(), holder.imageView, headOptions);
		return convertView;
	}

	public class MatesHolder{
		private ImageView imageView = null;
	}
	
}
