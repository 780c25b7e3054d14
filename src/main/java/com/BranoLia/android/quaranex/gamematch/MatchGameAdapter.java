/*
 * List adapter that shows games with an icon, name and player count, plus an add or cancel button
 * per row. The checks map, keyed by game id, holds the followed games and decides which button
 * each row shows. It is seeded from games whose matched list is non-empty. Adding puts a game in
 * checks and sends the Handler a message with what 1 and the game id. Cancelling, allowed only
 * when a user id is stored, asks for confirmation first, then removes the game and sends what -1.
 * Tapping a row opens the game's detail page.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchGameAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<MatchTableBean> games;
	private Context mContext;
	private Handler mHandler;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	/**
	 * getChecks returns this same map, so callers see every later add and remove made through the
	 * rows.
	 */
	private Map<String, MatchTableBean> checks = new HashMap<String, MatchTableBean>();
	
	public MatchGameAdapter(Context context,ArrayList<MatchTableBean> games,Handler handler){
		this.mContext = context;
		this.games = games;
		this.mHandler = handler;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		headOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.match_default)
		.showImageOnFail(R.drawable.match_default)
		.showStubImage(R.drawable.match_default)
		.displayer(new RoundedBitmapDisplayer(8))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		// Runs after games is assigned and before any row is bound, so games that were already
		// followed start with the cancel button shown.
		setDefaultChecks();
	}

	// 填充过滤之前 做过标记的游戏
	private void setDefaultChecks() {
		int size = games.size();
		for(int i = 0; i < size; i ++) {
			MatchTableBean game = games.get(i);
			// Only games with at least one matched entry count as followed; if two games share an
			// id, the later one in the list replaces the earlier entry.
			if(game.getMatched().size() != 0) {
				checks.put(game.getGameid(), game);
			}
		}
	}
	
	public Map<String, MatchTableBean> getChecks() {
		return checks;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up views only for new rows; recycled rows reuse the holder stored in
		// the tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.match_game_adapter, null);
			
			ViewHolder holder = new ViewHolder();
			holder.item = (RelativeLayout) convertView.findViewById(R.id.match_game_item);
			holder.gameIcon = (ImageView) convertView.findViewById(R.id.match_game_icon);
			holder.gameName = (TextView) convertView.findViewById(R.id.match_game_name);
			holder.downloadNum = (TextView) convertView.findViewById(R.id.match_game_download);
			holder.add = (RelativeLayout) convertView.findViewById(R.id.match_add);
			holder.cancle = (RelativeLayout) convertView.findViewById(R.id.match_cancle);
			
			convertView.setTag(holder);
		}
		
		MatchTableBean game = games.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Every bind resets visibility, backgrounds and listeners, because a recycled view may
		// still carry the state of another game.
		initItem(holder, game);
		
		return convertView;
	}

	private void initItem(ViewHolder holder, final MatchTableBean game) {
		final RelativeLayout item = holder.item;
		final ImageView gameIcon = holder.gameIcon;
		final TextView gameName = holder.gameName;
		TextView downloadNum = holder.downloadNum;
		TextView check = holder.check;
		final RelativeLayout add = holder.add;
		final RelativeLayout cancle = holder.cancle;
		
		if(checks.containsKey(game.getGameid())) {
			
			// The cancel background depends on whether a user id is stored: match_cancel when it
			// is empty, match_cancle_bt otherwise.
			if(PrefUtil.isUidEmpty()) {
				cancle.setBackgroundResource(R.drawable.match_cancel);
			} else {
				cancle.setBackgroundResource(R.drawable.match_cancle_bt);
			}
			
			add.setVisibility(View.INVISIBLE);
			cancle.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are replaced on each bind, so each one closes over the game currently shown in
		// this row.
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 增加关注此游戏
				if(PrefUtil.isUidEmpty()) {
					// When a user id is present, the background set during binding is left
					// unchanged.
					cancle.setBackgroundResource(R.drawable.match_cancel);
				}
				
				// Because the map is keyed by game id, adding the same game twice still leaves a
				// single entry.
				checks.put(game.getGameid(), game);

				add.setVisibility(View.INVISIBLE);
				cancle.setVisibility(View.VISIBLE);
				
				// 通知Handler添加该游戏
				Message msg = mHandler.obtainMessage();
				msg.obj = game.getGameid();
				// what 1 marks an add and what -1 marks a removal; in both cases obj carries the
				// game id.
				msg.what = 1;
				mHandler.sendMessage(msg);
				// 加入统计信息
				TalkingData.onEvent(mContext, "1_关注你的游戏操作", "选择一款游戏", "玩家在关注你的游戏页面选择一款游戏的操作");
				Toast.makeText(mContext, "关注游戏成功", Toast.LENGTH_SHORT).show();
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消关注此游戏
				
				if(!PrefUtil.isUidEmpty()) {
					final CommonDialog commonDialog = new CommonDialog(mContext, R.style.selector_dialog);
					commonDialog.show();
					
					commonDialog.setContent("确定取消关注该游戏么?");
					commonDialog.setLeftBtnText("确定");
					commonDialog.setRightBtnText("取消");
					// Removal, the Handler message and the statistics event happen only on the
					// left, confirming button; the right button just closes the dialog.
					commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							checks.remove(game.getGameid());
							add.setVisibility(View.VISIBLE);
							cancle.setVisibility(View.INVISIBLE);
							// 通知Handler删除该游戏
							Message msg = mHandler.obtainMessage();
							msg.obj = game.getGameid();
							msg.what = -1;
							mHandler.sendMessage(msg);
							TalkingData.onEvent(mContext, "1_关注你的游戏操作", "取消一款游戏", "玩家在关注你的游戏页面取消选择一款游戏的操作");
							commonDialog.dismiss();
						}
					});
					commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
					});
				
				}
			}
		});
		
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转至游戏详情页面
				HomeInfoHelper.gotoGamePage(mContext, game.getGameid(), game.getGameName(), null, -1);
			}
		});
		
		imageLoader.displayImage(game.getList_icon(), gameIcon, headOptions);
		gameName.setText(game.getGameName());
		String loadNum=game.getPlayerNum();
		// The raw player count passes through GRUtil's parseString before it is shown.
		loadNum=GRUtil.getInstance().parseString(loadNum);
		downloadNum.setText(loadNum);
	}

	class ViewHolder {
		RelativeLayout item;
		ImageView gameIcon;
		TextView gameName;
		TextView downloadNum;
		TextView check;
		RelativeLayout add;
		RelativeLayout cancle;
	}
}
