/*
 * Builds the outer list of games, one row each, with a title and a nested grid of that game's
 * icons. Names come from the MatchTableBean map, which is loaded once at construction and keyed by
 * game id. Each bind makes a fresh GIconAdapter for the row and relays its taps unchanged to this
 * adapter's OnImageClickListener.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GameIconAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<IWUGame> gameList = null;
	private OnImageClickListener onImageClickListener = null;
	/**
	 * Loaded once in the constructor, so later changes to the local table are not seen until a new
	 * adapter is made.
	 */
	private HashMap<String, MatchTableBean> allGameInfo = null;

	public GameIconAdapter(Context context, ArrayList<IWUGame> gameList) {
		this.context = context;
		this.gameList = gameList;
		allGameInfo = MatchTableBean.loadFromLocal();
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

		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.game_icon_adapter_view, null);
			holder.gameNameTextView = (TextView) convertView
					.findViewById(R.id.game_name_textview);
			holder.iconGridView = (GridView) convertView
					.findViewById(R.id.game_icon_gridview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		IWUGame iwuGame = gameList.get(position);
		String gameId = iwuGame.getGameId();
		MatchTableBean gameBean = allGameInfo.get(gameId);

		String gameName = null;
		if (null != gameBean) {
			gameName = gameBean.getGameName();
		}
		// Id "10000" is always titled 经典, and so is any game with no entry or a null name.
		if ("10000".equals(gameId)) {
			gameName = "经典";
		}
		holder.gameNameTextView.setText(gameName == null ? "经典" : gameName);
		// A new inner adapter is made per bind, with this row's position as lstPosition, so a
		// recycled row gets the right game's icons and tap coordinates.
		GIconAdapter adapter = new GIconAdapter(context, iwuGame, position);
		adapter.setOnImageClickListener(new GIconAdapter.OnImageClickListener() {
			@Override
			public void onImageClicked(IWUGame iwuGame, int lstPosition,
					int position) {
				// Passes the game, row position and icon position straight through.
				onImageClickListener.onImageClicked(iwuGame, lstPosition,
						position);
			}
		});
		holder.iconGridView.setAdapter(adapter);
		return convertView;
	}

	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	private class Holder {
		public TextView gameNameTextView = null;
		public GridView iconGridView = null;
	}

	public interface OnImageClickListener {
		public void onImageClicked(IWUGame iwuGame, int lstPosition,
				int imgIndex);
	}

}
