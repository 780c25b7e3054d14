package com.rentenia.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.ArrayList;

/**
 * 为游戏讨论组选择关联的游戏：先列我的游戏，再列其他游戏。从 DiscussTypeDialog 进入时选中后打开 DiscussInfoActivity（type "2"）
 * 继续创建，否则把 gameId、gameName 作为结果返回。
 */
public class AddDiscussGameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<MatchTableBean> mGameList = new ArrayList<MatchTableBean>();
	/** The first mMyGameCount games are the user's own. */
	private int mMyGameCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_discuss_game_layout);
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setCenterTitleText(R.string.discuss_choose_game);
		title.setLeftBtnText(R.string.cancel);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});

		ArrayList<MatchTableBean> myGames = MyGameDbHelper.getMyGameBeanList();
		mGameList.addAll(myGames);
		mMyGameCount = myGames.size();
		for (MatchTableBean game : GameHelper.getInstance().getGameInfoList()) {
			if (!MyGameDbHelper.isMyGameId(game.getGameId())) {
				mGameList.add(game);
			}
		}
		StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.game_list);
		listView.setAdapter(new GameAdapter());
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MatchTableBean game = mGameList.get(position);
		Intent intent = new Intent();
		intent.putExtra("gameId", game.getGameId());
		intent.putExtra("gameName", game.getGameName());
		if (DiscussTypeDialog.class.getSimpleName().equals(getIntent().getStringExtra("from"))) {
			intent.setClass(this, DiscussInfoActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		} else {
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	class GameAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		@Override
		public int getCount() {
			return mGameList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddDiscussGameActivity.this, R.layout.add_discuss_game_item, null);
			}
			MatchTableBean game = mGameList.get(position);
			ImageView icon = ViewHolder.getView(convertView, R.id.game_icon_imageview);
			TextView name = ViewHolder.getView(convertView, R.id.game_name_textview);
			UniversalImageLoadTool.disPlay(game.getGameIcon(), icon, R.drawable.default_icon, 12);
			name.setText(game.getGameName());
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddDiscussGameActivity.this, R.layout.add_discuss_game_item_sticky_head, null);
			}
			((TextView) convertView.findViewById(R.id.head_textview))
					.setText(getHeaderId(position) == 0 ? R.string.discuss_my_game : R.string.discuss_other_game);
			return convertView;
		}

		/** 0 for the user's games, 1 for the others. */
		@Override
		public long getHeaderId(int position) {
			return position < mMyGameCount ? 0 : 1;
		}
	}
}
