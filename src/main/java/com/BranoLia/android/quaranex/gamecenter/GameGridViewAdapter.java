/*
 * Shows MatchTableBean games in a grid, each cell with an icon loaded through the shared
 * ImageLoader plus the game name and type name. getView inflates a cell only when no recycled view
 * is given and keeps the cell's child views in a Holder stored as its tag. getItem and getItemId
 * both return the position rather than the game.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 游戏列表的适配器
 */
public class GameGridViewAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<MatchTableBean> gameIdList = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;

	public GameGridViewAdapter(Context context, ArrayList<MatchTableBean> gameList) {
		this.context = context;
		this.gameIdList = gameList;
		this.imageLoader = ImageLoader.getInstance();
		// Display options are built once from ImageOptions with default_icon and reused for every
		// cell.
		this.imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}

	@Override
	public int getCount() {
		return gameIdList.size();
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

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_grid_view_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
			holder.gameNameTextView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.gameTypeTextView = (TextView) convertView.findViewById(R.id.game_type_textview);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// A null game, as praiseAdGame can produce, is allowed and shows an empty icon URL and
		// empty texts; the texts are set on every call so a recycled cell never keeps the previous
		// game's names.
		MatchTableBean gameBean = gameIdList.get(position);
		String gameIcon = "", gameName = "", typeName = "";
		if (null != gameBean) {
			gameIcon = gameBean.getGameIcon();
			gameName = gameBean.getGameName();
			typeName = gameBean.getTypeName();
		}
		
		this.imageLoader.displayImage(gameIcon, holder.imageView, this.imageOptions);

		holder.gameNameTextView.setText(gameName);
		holder.gameTypeTextView.setText(typeName);
		
		return convertView;
	}

	/**
	 * Non-static inner class, so each Holder keeps a reference to its adapter.
	 */
	class Holder {
		public ImageView imageView = null;
		public TextView gameNameTextView = null;
		public TextView gameTypeTextView = null;
	}

}
