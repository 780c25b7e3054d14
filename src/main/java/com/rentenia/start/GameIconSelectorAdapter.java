/*
 * Builds the outer list of the avatar picker, with one row per game showing the game's name and a
 * nested grid driven by its own GameIconAdapter. Names are looked up by game id in a map taken
 * from GameHelper when the adapter is constructed. Ids missing from the map, and the id "10000",
 * get the fixed fallback label. Icon taps from every nested grid are forwarded unchanged to this
 * adapter's listener, which the dialog installs.
 */
package com.rentenia.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class GameIconSelectorAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<IwyGame> gameList = null;
	private OnImageClickListener onImageClickListener = null;
	private HashMap<String, MatchTableBean> allGameInfo = null;
	
	public GameIconSelectorAdapter(Context context ,ArrayList<IwyGame> gameList) {
		this.context = context;
		this.gameList = gameList;
		// The map reference is obtained once here, and every later bind looks names up in it.
		allGameInfo = GameHelper.getInstance().getSimpleHashMap();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_icon_selector_adapter_view, null);
			holder.gameNameTextView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.iconGridView = (GridView) convertView.findViewById(R.id.game_icon_gridview);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		IwyGame newIwuGame = gameList.get(position);
		String gameId = newIwuGame.getGameId();
		
		MatchTableBean matchTableBean = allGameInfo.get(gameId);
		String gameName = null;
		if (matchTableBean != null) {
			gameName = matchTableBean.getGameName();
		}
		// This check runs after the map lookup, so this id always gets the fixed label, even if
		// the map holds a name for it.
		if ("10000".equals(gameId)) {
			gameName = "经典";
		}
		holder.gameNameTextView.setText(gameName == null ? "经典" : gameName);
		
		// A new inner adapter is made on every bind, with the row position as its outer position,
		// so a recycled row is fully rebound to the game now at that position. The forwarding
		// listener reads this adapter's field only when a tap happens, so a listener set after the
		// rows were bound still receives taps.
		GameIconAdapter adapter = new GameIconAdapter(context, newIwuGame, position);
		adapter.setOnImageClickListener(new GameIconAdapter.OnImageClickListener() {
			@Override
			public void onImageClicked(IwyGame iwuGame, int lstPosition,int position) {
				onImageClickListener.onImageClicked(iwuGame,lstPosition,position);
			}
		});
		holder.iconGridView.setAdapter(adapter);
		return convertView;
	}
	
	/**
	 * Caches the row's views in its tag so recycled rows skip findViewById.
	 */
	private class Holder{
		public TextView gameNameTextView = null;
		public GridView iconGridView = null;
	}
	
	public interface OnImageClickListener{
		/**
		 * 图片点击回调
		 * @param iwuGame
		 * @param lstPosition
		 * @param position
		 */
		void onImageClicked(IwyGame iwuGame,int lstPosition,int position);
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}
}
