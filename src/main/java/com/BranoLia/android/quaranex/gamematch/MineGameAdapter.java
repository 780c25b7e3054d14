package com.BranoLia.android.quaranex.gamematch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.rentenia.gameaq.IWUQuestion;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的游戏(或他人的游戏)列表：每个游戏的图标、名称、玩家数、它的话题组与最新的问题；
 * 点游戏进游戏详情，点分享交给 ShareDialogInterface；自己的列表长按可取消关注，列表空了告诉 childHandler(what 0)
 */
public class MineGameAdapter extends BaseAdapter {

	/** 分享一个游戏 */
	public interface ShareDialogInterface {
		void onShareDialog(String gameId, String gameName);
	}

	private Context mContext;
	private Handler childHandler;
	private boolean isMe;
	private ShareDialogInterface shareDialogInterface;
	/** 打开这个列表的页面 id */
	private String pageId = null;
	private ArrayList<MineGameEntity> games = new ArrayList<MineGameEntity>();
	private DisplayImageOptions imageOptions;

	public MineGameAdapter(Context context, Handler childHandler, boolean isMe, ShareDialogInterface shareDialogInterface) {
		this.mContext = context;
		this.childHandler = childHandler;
		this.isMe = isMe;
		this.shareDialogInterface = shareDialogInterface;
		this.imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void addDataList(ArrayList<MineGameEntity> list) {
		if (list != null) {
			games.addAll(list);
		}
	}

	public void clearAllData() {
		games.clear();
	}

	/** 这个游戏的一行重画 */
	public void updateItemByGameId(String gameId) {
		for (MineGameEntity game : games) {
			if (game.getGameId().equals(gameId)) {
				notifyDataSetChanged();
				return;
			}
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gm_mine_game_item, null);
		}
		final MineGameEntity game = games.get(position);
		MatchTableBean bean = MatchTableBean.getSimpleGameInfo(game.getGameId());
		final String gameName = bean == null ? "" : bean.getGameName();
		ImageLoader.getInstance().displayImage(bean == null ? null : bean.getGameIcon(),
				(ImageView) convertView.findViewById(R.id.mine_game_icon), imageOptions);
		((TextView) convertView.findViewById(R.id.mine_game_name)).setText(gameName);
		((TextView) convertView.findViewById(R.id.mine_game_count)).setText(game.getGameCount() + "人在玩");
		TextView groupView = (TextView) convertView.findViewById(R.id.mine_game_group);
		groupView.setText(game.getGroupName() == null ? "" : game.getGroupName());
		groupView.setVisibility(game.getGroupName() == null ? View.GONE : View.VISIBLE);
		TextView questionView = (TextView) convertView.findViewById(R.id.mine_game_question);
		ArrayList<IWUQuestion> questions = game.getList();
		questionView.setVisibility(questions == null || questions.isEmpty() ? View.GONE : View.VISIBLE);
		questionView.setText(questions == null || questions.isEmpty() ? "" : questions.get(0).getTitle());
		convertView.findViewById(R.id.mine_game_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialogInterface.onShareDialog(game.getGameId(), gameName);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailGameActivity.class);
				intent.putExtra("game_id", game.getGameId());
				mContext.startActivity(intent);
			}
		});
		convertView.setOnLongClickListener(!isMe ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				confirmDelete(game, gameName);
				return true;
			}
		});
		return convertView;
	}

	/** 取消关注：服务器与本地都去掉，列表空了告诉 childHandler */
	private void confirmDelete(final MineGameEntity game, String gameName) {
		new AlertDialog.Builder(mContext).setMessage("不再关注" + gameName + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AddFavGamesNet(childHandler).submitDeleteGame(game.getGameId());
						MyGameDB.deleteGameToDB(PrefUtil.getUid(), game.getGameId());
						games.remove(game);
						notifyDataSetChanged();
						if (games.isEmpty()) {
							childHandler.sendEmptyMessage(0);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
