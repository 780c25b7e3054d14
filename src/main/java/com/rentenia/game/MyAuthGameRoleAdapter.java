/*
 * Renders one row per game: its icon, its name, a nested list of the user's authenticated roles
 * for that game, and an entry for adding a new role authentication. Each row reuses its inflated
 * views through a Holder stored as the view's tag. The icon opens the game introduction page and
 * the add entry opens the role authentication page, and each also logs a statistics event.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gameaq.ItemExpandListview;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MyAuthGameRoleAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<MatchTableBean> gameList = null;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; it carries no state
	 * between rows.
	 */
	private Holder holder = null;
	
	public MyAuthGameRoleAdapter(Context context,ArrayList<MatchTableBean> gameList){
		this.context = context;
		this.gameList = gameList;
	}
	
	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the game bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_auth_game_role_adapter_view, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.game_icon_imageview);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.game_name_textview);
			holder.gameRoleLayout = (LinearLayout)convertView.findViewById(R.id.game_role_layout);
			holder.roleListView = (ItemExpandListview)convertView.findViewById(R.id.game_role_listview);
			holder.addGameRoleAuthLayout = (RelativeLayout)convertView.findViewById(R.id.add_game_role_auth_layout);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		final MatchTableBean gameBean = gameList.get(position);
		UniversalImageLoadTool.disPlay(gameBean.getGameIcon(), holder.imageView, R.drawable.default_icon, 12);
		holder.nameTextView.setText(gameBean.getGameName());
		// A game with no roles hides the whole role section; otherwise a fresh AuthGameRoleAdapter
		// is attached to the nested list for this game's roles.
		boolean isGameRoleEmpty = gameBean.getRoleList().isEmpty();
		holder.gameRoleLayout.setVisibility(isGameRoleEmpty?View.GONE:View.VISIBLE);
		if(!isGameRoleEmpty){
			AuthGameRoleAdapter adapter = new AuthGameRoleAdapter(context, gameBean.getRoleList());
			holder.roleListView.setAdapter(adapter);
		}
		holder.roleListView.setOnScrollListener(new IwyScrollListener());
		// Listeners are recreated on each bind, so a recycled row always acts on the game now at
		// this position, not the one it first showed.
		holder.addGameRoleAuthLayout.setOnClickListener(new Listener(gameBean));
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toGameIntroducePage(context, gameBean.getGameId());
				IwyDataStatistics.onEvent("146", "1148", "51");
			}
		});
		return convertView;
	}
	
	class Holder{
		private ImageView imageView = null;
		private TextView nameTextView = null;
		private LinearLayout gameRoleLayout = null;
		private ItemExpandListview roleListView = null;
		private RelativeLayout addGameRoleAuthLayout = null;
	}
	
	/**
	 * Holds the game bean it was created for, so the role authentication page opens for that row's
	 * game id.
	 */
	class Listener implements View.OnClickListener{

		private MatchTableBean gameBean = null;
		
		public Listener(MatchTableBean gameBean){
			this.gameBean = gameBean;
		}
		
		@Override
		public void onClick(View v) {
			PageEnter.getInstance().toRoleAuthPage(context, gameBean.getGameId());
			IwyDataStatistics.onEvent("146", "1459", "153");
		}
		
	}
}
