/*
 * Shows a list of recommended games as rows with icon, name, type, player count, size, an optional
 * dynamic-content strip and a download control. One DownLoader per game is kept in loaderMap,
 * keyed by the integer game id. freshData builds these loaders from the gameList reference it was
 * given and marks games found in the local id map with status 3. getView hands the matching loader
 * and the adapter's handler to each row's DownView. When a message 0 brings back an updated
 * loader, the handler replaces the map entry and redraws the list only while no scroll is in
 * progress.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.download.DownLoader;
import com.rentenia.download.DownView;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class RecommendGameAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<MatchTableBean> gameList = null;
	// Keys are Integer.valueOf(gameId), so every game id must be a decimal integer string; a
	// non-numeric id throws NumberFormatException here in initLoader, getView and the handler.
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	private MHandler handler = null;
	private boolean onScroll = false;
	private String pageId = null;

	public RecommendGameAdapter(Context context, ArrayList<MatchTableBean> gameList) {
		this.context = context;
		this.gameList = gameList;
		handler = new MHandler();
		freshData();
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MatchTableBean, so callers read the game
		// from the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Held as a field and not a local, so it only ever refers to the row currently being bound.
	Holder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommend_game_adapter_view, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.icon_imageview);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.name_textview);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.type_textview);
			holder.playerNumTextView = (TextView) convertView
					.findViewById(R.id.player_num_textview);
			holder.sizetView = (TextView) convertView
					.findViewById(R.id.game_size_textview);
			holder.dynLayout = (LinearLayout) convertView
					.findViewById(R.id.dyn_layout);
			holder.dynConetnTextView = (TextView) convertView
					.findViewById(R.id.dyn_content_textview);
			holder.fullLineImageView = (ImageView) convertView
					.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView
					.findViewById(R.id.not_full_line);
			holder.loadBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.load_btn_layout);

			holder.downView = (DownView) convertView
					.findViewById(R.id.downview);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MatchTableBean game = gameList.get(position);
		final String gameId = game.getGameId();
		String name = game.getGameName();
		String type = game.getTypeName();
		String icon = game.getGameIcon();
		String playerNum = game.getFansCount();
		String size = game.getAppSize();
		Dynamic dynamic = game.getDynamic();
		String dynContent = "";
		// An absent dynamic gives empty content, which hides the dynamic strip further down.
		if (dynamic == null) {
			dynContent = "";
		} else {
			dynContent = dynamic.getContent();
		}

		UniversalImageLoadTool.disPlay(icon, holder.imageView,
				R.drawable.default_icon);

		holder.nameTextView.setText(name);
		holder.typeTextView.setText(type);
		holder.playerNumTextView.setText(StringUtils
				.formatNumString(playerNum) + "人在玩");
		holder.typeTextView.setText(type);
		// The size is parsed as a byte count; a null or non-numeric value throws
		// NumberFormatException and the row fails to bind.
		String gameSize = Formatter.formatFileSize(context,
				Long.parseLong(size));
		holder.sizetView.setText(gameSize);
		holder.dynLayout.setVisibility(CheckHelper.isNullOrEmpty(dynContent) ? View.GONE
				: View.VISIBLE);
		holder.dynConetnTextView.setText(dynContent);
		// A new listener is set on every bind so that a recycled row captures its current gameId
		// instead of the one it was first inflated for.
		holder.dynLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toGameAreaPage(context, gameId);
				IwyDataStatistics.onEvent(pageId, "1147", "50");
			}
		});
		// SparseArray.get returns null for an id with no loader, for example a game added to the
		// list after the last freshData; that null is passed to init as it is.
		DownLoader loader = loaderMap.get(Integer.valueOf(gameId));

		holder.downView.init(loader, handler);
		holder.downView.setPageId(pageId);
		// Only the final row shows the full divider. With 5 games, position 4 shows
		// fullLineImageView and positions 0 to 3 show notFullLineImageView.
		boolean last = position == gameList.size() - 1;
		holder.fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView
				.setVisibility(last ? View.GONE : View.VISIBLE);

		return convertView;
	}

	class Holder {
		public ImageView imageView = null;
		public TextView nameTextView = null;
		public TextView typeTextView = null;
		public TextView playerNumTextView = null;
		public TextView sizetView = null;
		public TextView dynConetnTextView = null;
		public ImageView fullLineImageView = null;
		public ImageView notFullLineImageView = null;
		public LinearLayout dynLayout = null;
		public LinearLayout loadBtnLayout = null;
		public DownView downView = null;
	}

	// Call after the backing list grows so the new games get loaders; entries are only added or
	// overwritten, never removed.
	public void freshData() {
		initLoader();
	}

	private void initLoader() {
		if (!gameList.isEmpty()) {
			HashMap<String, String> localGameIdMap = LocalAppInfo
					.getLocalGameIds();
			for (int i = 0; i < gameList.size(); i++) {
				MatchTableBean bean = gameList.get(i);
				String gameId = bean.getGameId();
				DownLoader downLoader = DownLoader.getLoader(bean);
				if (localGameIdMap.containsKey(gameId)) {
					// game is already installed locally
					downLoader.setStatus(3);
				}
				loaderMap.put(Integer.valueOf(gameId), downLoader);
			}
		}
	}

	public boolean isOnScroll() {
		return onScroll;
	}

	// While true, the handler stores incoming loaders but skips notifyDataSetChanged, so rows are
	// not rebound during a scroll.
	public void setOnScroll(boolean onScroll) {
		this.onScroll = onScroll;
	}

	// Created with no Looper argument, so it runs on the looper of the thread that built the
	// adapter.
	class MHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				DownLoader loader = (DownLoader) msg.obj;
				String gameId = loader.getGameId();
				// The loader is stored even while scrolling, so the next getView for that game
				// picks up its latest state.
				loaderMap.put(Integer.valueOf(gameId), loader);
				if (isOnScroll()) {
					IwyLog.e("---------onScroll---------");
				} else {
					notifyDataSetChanged();
					IwyLog.e("---------stop---------");
				}
				break;
			}
		}
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
