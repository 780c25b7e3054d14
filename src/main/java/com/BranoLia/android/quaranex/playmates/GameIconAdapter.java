/*
 * Turns a comma-separated string of game IDs into at most three game icons for a grid, and
 * PlayMatesAdapter builds one for each person row. The constructor looks up each ID in the local
 * game table from MatchTableBean and wraps each match as an FGame. getView loads each icon and, on
 * a tap, records a statistics event and opens that game's page through HomeInfoHelper.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.pendant.FGame;
import com.rentenia.pendent.FImageLoader;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我附近的人列表游戏
 */
public class GameIconAdapter extends BaseAdapter {

	private Context mContext = null;

	private DisplayImageOptions headOptions = null;

	/**
	 * Filled once in the constructor and never changed afterwards, so getCount stays fixed for the
	 * adapter's life.
	 */
	private ArrayList<FGame> gamesList = new ArrayList<FGame>();

	// 游戏表
	private HashMap<String, MatchTableBean> gameMap = null;

	public GameIconAdapter(Context context, String games) {
		this.mContext = context;
		if (ChatHelper.isNotNull(games)) {
			// The table is loaded only when games passes ChatHelper.isNotNull; otherwise the list
			// stays empty and getCount returns 0.
			gameMap = MatchTableBean.loadFromLocal();
			// Without a comma the whole string is treated as one ID, so the three-item cap applies
			// only to the comma branch.
			if (games.contains(",")) {
				String[] gameNames = games.split(",");
				int len = gameNames.length;
				// 截取前3位游戏ID
				if (len > 3) {
					// The cap is on IDs read, not on icons kept: for "a,b,c,d" only a, b and c are
					// looked up, and if b is absent from gameMap two icons remain.
					len = 3;
				}
				for (int i = 0; i < len; i++) {
					String gameId = gameNames[i];
					// IDs missing from the local table are skipped rather than shown with the
					// default icon.
					MatchTableBean match = gameMap.get(gameId);
					if (match != null) {
						// 封装成朋友圈游戏Bean
						FGame fGame = new FGame(gameId, match.getGameName(),
								match.getPackageName(), null, match.getGameIcon());
						gamesList.add(fGame);
					}
				}
			} else {
				MatchTableBean match = gameMap.get(games);
				if (match != null) {
					// 封装成朋友圈游戏Bean
					FGame fGame = new FGame(games, match.getGameName(),
							match.getPackageName(), null, match.getGameIcon());
					gamesList.add(fGame);
				}
			}
		}
		headOptions = ImageOptions
				.initImageOptions(R.drawable.default_icon, 10);
	}

	@Override
	public int getCount() {
		return this.gamesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, getItem returns the FGame itself rather than the
		// position.
		return gamesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatesHolder matesHolder = null;

		if (convertView == null) {
			matesHolder = new MatesHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nearby_list_game_item, null);
			matesHolder.imageView = (ImageView) convertView
					.findViewById(R.id.nearby_list_game_item);
			convertView.setTag(matesHolder);
		} else {
			matesHolder = (MatesHolder) convertView.getTag();
		}

		final FGame game = gamesList.get(position);

		String gameIcon = game.getGameIcon();

		FImageLoader.displayImage(gameIcon, matesHolder.imageView, headOptions);

		// The listener is set on every bind, not only when the view is inflated, so a recycled
		// view opens the game at its current position instead of the one it was first built for.
		matesHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IWUDataStatistics.onEvent("52", "1148", "51");
				HomeInfoHelper.gotoGamePage(mContext, game.getGameId(),
						game.getGameName(), null, -1);
			}
		});

		return convertView;
	}

	public class MatesHolder {
		private ImageView imageView = null;
	}

}
