/*
 * Binds a list of FGame records to list rows, each showing an icon loaded through the shared
 * ImageLoader, the game name and a status toggle. The constructor keeps a reference to the
 * caller's list rather than a copy, so the owning screen changes that list and then calls
 * notifyDataSetChanged to refresh the rows. Taps on a row's status view are not handled here; they
 * are passed on by position to whatever StatusOnClicklistener has been registered.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.pendant.FGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GamesAdatper extends BaseAdapter {
	private Context context = null;
	private ArrayList<FGame> gameList = null;
	ImageLoader imageLoader;
	private DisplayImageOptions imageOptions = null;
	
	public GamesAdatper(Context context, ArrayList<FGame> gameList) {
		this.context = context;
		this.gameList = gameList;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
	    .cacheInMemory(true).cacheOnDisk(true)
	    .showImageForEmptyUri(R.drawable.default_icon)
	    .showImageOnFail(R.drawable.default_icon)
	    .showImageOnLoading(R.drawable.default_icon)
	    .displayer(new RoundedBitmapDisplayer(10))
	    .build();
		
		// imageOptions ends up holding this result, so it is the options object displayImage uses
		// for every row, with default_icon shown while loading, on failure and for an empty URL.
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 6);
	}
	
	@Override
	public int getCount() {
		// The row count comes straight from the shared list, so gameList must not be null; an
		// empty list gives zero rows.
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position index itself, not the FGame, so callers needing the record
		// must index gameList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		GamesHolder holder = null;
		// A view is inflated only when none is passed in for reuse; the holder is stored as the
		// view's tag so recycled rows skip the findViewById lookups.
		if(v == null) {
			holder = new GamesHolder();
			
			v = LayoutInflater.from(context).inflate(R.layout.games_adapter_gaujian_view, null);
			
			holder.imageView = (ImageView) v.findViewById(R.id.game_icon_guajian_imageview);
			holder.gameNameTextView = (TextView) v.findViewById(R.id.game_name_textview);
			holder.statusTextView = (TextView) v.findViewById(R.id.status_textview);
			
			v.setTag(holder);
		} else {
			holder = (GamesHolder) v.getTag();
		}
		
		// Every field is rebound on each call, because a recycled view still carries the previous
		// row's icon, text and status.
		final FGame game = gameList.get(position);
		String iconUrl = game.getGameIcon();
		String gameName = game.getGameName();
		String status = game.getStatus();
		String hide = game.getHide();
		imageLoader.displayImage(iconUrl, holder.imageView, imageOptions);
		holder.gameNameTextView.setText(gameName);
		
		// A hide value of "0" makes the toggle INVISIBLE, which keeps its space so the row layout
		// does not shift; any other value, null included, shows it.
		if("0".equals(hide)) {
			holder.statusTextView.setVisibility(View.INVISIBLE);
		} else {
			holder.statusTextView.setVisibility(View.VISIBLE);
			// When the status passes ChatHelper.isNotNull, "0" shows switch_on and any other value
			// shows switch_off; otherwise switch_on is shown, the same as "0".
			if(ChatHelper.isNotNull(status)) {
				if("0".equals(status)) {
					holder.statusTextView.setBackgroundResource(R.drawable.switch_on);
				} else {
					holder.statusTextView.setBackgroundResource(R.drawable.switch_off);
				}
			} else {
				holder.statusTextView.setBackgroundResource(R.drawable.switch_on);
			}
			
			// A new listener is attached on each bind so it captures this call's position; the
			// registered callback is read at click time, so it can be set after the rows exist.
			holder.statusTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(statusOnClicklistener != null) {
						statusOnClicklistener.onClicked(position);
					}
				}
			});
		}
		
		
		return v;
	}
	
	/**
	 * Stays null until setStatusOnClicklistener is called; taps made while it is null are dropped.
	 */
	public StatusOnClicklistener statusOnClicklistener = null;
	public void setStatusOnClicklistener(StatusOnClicklistener statusOnClicklistener) {
		this.statusOnClicklistener = statusOnClicklistener;
	}
	
	interface StatusOnClicklistener {
		public void onClicked(int position);
	}
	
	class GamesHolder {
		public ImageView imageView = null;
		public TextView gameNameTextView = null;
		public TextView statusTextView = null;
	}
}
