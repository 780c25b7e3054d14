/*
 * A list adapter that shows a user's followed games, with two fixed leading rows: position 0 is an
 * add-game entry, position 1 an empty-state page, and game rows start at position 2. When a game
 * row is bound, addStartButton first builds a start button and a fallback text view and records
 * them by game id. initItem then reads them back from those maps to choose which one is visible
 * and to wire its clicks. A GameHandler, shared with AddFavGamesNet and every start button,
 * receives their messages, including the reply to an unfollow confirmed by long press.
 * removeLoadCallBacks lets the owner release start-button callbacks.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.download.StartGameButton;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.HomeRelativeLayout;
import com.rentenia.news.WebDetailActivity;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.rentenia.game.AddFavGameActivity;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 我的游戏列表、关注的玩家游戏列表
 * 
 */
public class UserGameAdapter extends BaseAdapter {
	/**
	 * Caches a game row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout item;
		ImageView gameIcon;
		TextView gameName;
		TextView downloadNum;
		RelativeLayout gameNewsLayout;
		TextView gameNewsTitle;
		RelativeLayout gameGiftLayout;
		TextView gameGiftTitle;
		HomeRelativeLayout gameFansLayout;
		GridView gameFansGridView;
	}

	/**
	 * Caches the avatar view of one fan grid cell.
	 */
	class GridViewHolder {
		ImageView fansIcon;
	}

	/**
	 * Row types by position; TYPE is the number of types returned by getViewTypeCount.
	 */
	private static final int TYPE_ADD = 0;
	private static final int TYPE_NULL = 1;
	private static final int TYPE_ITEM = 2;
	private static final int TYPE = 3;

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<UserGameBean> mInfos;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	private DisplayImageOptions headOptions_round = null;

	/**
	 * When true and the list is empty, the empty page shows a network-error tip and hides its add
	 * button.
	 */
	private boolean nullForNetwork = false;
	/**
	 * True for the viewer's own list; enables the add entry and long-press unfollow, and is passed
	 * to each start button.
	 */
	private boolean isMe = true;

	/**
	 * Because addStartButton clears these maps before each insert, they hold only the row bound
	 * most recently.
	 */
	private HashMap<String, StartGameButton> startButons = new HashMap<String, StartGameButton>();
	private HashMap<String, TextView> startTexts = new HashMap<String, TextView>();
	private AddFavGamesNet mAddFavGamesNet;
	private GameHandler mHandler;
	public UserGameAdapter(ArrayList<UserGameBean> infos, Context context,
			boolean nullForNetwork, boolean isMe) {
		mContext = context;
		mInfos = infos;
		mInflater = LayoutInflater.from(mContext);
		
		imageLoader = ImageLoader.getInstance();
		// Game icons get corner radius 8; both option sets show their placeholder for an empty
		// URI, a failed load and while loading, and cache in memory and on disk.
		headOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.match_default).showImageOnFail(R.drawable.match_default).showStubImage(R.drawable.match_default).displayer(new RoundedBitmapDisplayer(8)).cacheInMemory(true).cacheOnDisc(true).build();
		headOptions_round = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).showStubImage(R.drawable.default_head_img).displayer(new RoundedBitmapDisplayer(360)).cacheInMemory(true).cacheOnDisc(true).build();
		
		this.nullForNetwork = nullForNetwork;
		this.isMe = isMe;
		
		// A Handler created without a looper binds to the constructing thread's looper, so replies
		// from AddFavGamesNet and start buttons are handled there.
		mHandler = new GameHandler();
		mAddFavGamesNet = new AddFavGamesNet(mHandler);
	}

	/**
	 * Replaces the list and error flag, then redraws; an empty list with nullForNetwork true shows
	 * the network-error page.
	 */
	public void setNewData(ArrayList<UserGameBean> infos,
			boolean nullForNetwork) {
		mInfos = infos;
		this.nullForNetwork = nullForNetwork;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Two fixed rows precede the games: with 3 games the count is 5 and games sit at positions
		// 2 to 4.
		return mInfos.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch beans through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_NULL;
		if (position == 0) {
			type = TYPE_ADD;
		} else if (position == 1) {
			type = TYPE_NULL;
		} else {
			type = TYPE_ITEM;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// Only game rows reuse convertView; the two fixed rows are rebuilt on every call because
		// their content depends on the list size and isMe.
		if (convertView == null || type != TYPE_ITEM) {
			switch (type) {
			case TYPE_ADD:
				Log.i("111", "isloginer=" + isMe);
				// A bare View hides the add entry when the list is empty or belongs to another
				// user.
				if (mInfos.size() == 0 || !isMe) {
					convertView = new View(mContext);
				}else{
					convertView = mInflater.inflate(R.layout.gm_add_fav_view, null);
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("111", "onClick add fav");
							TalkingData.onEvent(mContext, "3_我的游戏操作", "添加游戏", "玩家在我的游戏里添加游戏的点击率");
							Intent intent = new Intent(mContext, AddFavGameActivity.class);
							mContext.startActivity(intent);
						}
					});
				}
				break;
			case TYPE_NULL:
				// The empty-state page appears only when there are no games; otherwise this row is
				// a blank View.
				if (mInfos.size() == 0) {
					convertView = mInflater.inflate(R.layout.gm_null_game_page,
							null);
					showNullView(convertView);
				} else {
					convertView = new View(mContext);
				}
				break;
			case TYPE_ITEM:
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gm_user_game_item,
						null);
				holder.item = (RelativeLayout) convertView
						.findViewById(R.id.gm_item);
				holder.gameIcon = (ImageView) convertView
						.findViewById(R.id.gm_icon);
				holder.gameName = (TextView) convertView
						.findViewById(R.id.gm_name);
				holder.downloadNum = (TextView) convertView
						.findViewById(R.id.gm_download);
				
				holder.gameGiftLayout =(RelativeLayout)convertView.findViewById(R.id.game_gift_layout);
				holder.gameNewsLayout  = (RelativeLayout)convertView.findViewById(R.id.game_news_layout);
				holder.gameFansGridView = (GridView)convertView.findViewById(R.id.game_fans_gridview);
				holder.gameGiftTitle = (TextView)convertView.findViewById(R.id.game_gift_title);
				holder.gameNewsTitle = (TextView)convertView.findViewById(R.id.game_news_title);
				holder.gameFansLayout = (HomeRelativeLayout)convertView.findViewById(R.id.game_fans_layout);
				
				convertView.setTag(holder);
				break;
			}
		} else {
			// A recycled game row already carries its ViewHolder as its tag.
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case TYPE_ITEM:
			// Subtracting the two fixed rows gives the list index: position 2 maps to index 0.
			UserGameBean info = mInfos.get(position - 2);
			 holder = (ViewHolder) convertView.getTag();
			 // Must run before initItem, which reads this row's button and text back from the
			 // maps; without it those lookups return null.
			 addStartButton(holder.item, info);
			initItem(holder, info);
			break;
		}
		return convertView;
	}

	private void addStartButton(RelativeLayout item, UserGameBean info){
		// A recycled row with four children still holds the button and text from its last bind;
		// removing index 3 before index 2 keeps the second index valid.
		if(item.getChildCount() == 4){
			item.removeViewAt(3);
			item.removeViewAt(2);
		}
		String gameid = info.getGameid();
	
		startButons.clear();
		startTexts.clear();
		
		StartGameButton bt = new StartGameButton(mContext);
		bt.setHandler(mHandler);
		String canLoad = info.getApp_download_switch();
		// Only a switch value of exactly "1" initializes the button with the game id; null or any
		// other value skips it.
		if("1".equals(canLoad)){
			bt.init(info.getGameid(), null);
		}
		startButons.put(gameid, bt);
		
		TextView tx = new TextView(mContext);
		tx.setTextSize(16);
		tx.setTextColor(Color.argb(0xff, 0xc8, 0xc8, 0xc8));
		tx.setShadowLayer(0.1f, 0.1f, 0.1f, Color.argb(0xff, 0xc8, 0xc8, 0xc8));
        tx.setGravity(Gravity.CENTER);
        
        startTexts.put(gameid, tx);
		// Both views are 75dp wide and pinned bottom-right with 10dp margins, so they occupy the
		// same spot and initItem shows only one of them.
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(DeviceInfo.dip2px(mContext, 75), RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param1.rightMargin = DeviceInfo.dip2px(mContext, 10);
		param1.bottomMargin = DeviceInfo.dip2px(mContext, 10);
		
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(DeviceInfo.dip2px(mContext, 75), RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param2.rightMargin = DeviceInfo.dip2px(mContext, 10);
		param2.bottomMargin = DeviceInfo.dip2px(mContext, 10);
		
		bt.setLoginer(isMe);
		// The "openGameCenter" preference, true by default, decides whether the button is
		// attached; the text view is always added.
		if (PrefUtil.instance().getBooleanPref("openGameCenter", true)){
			item.addView(bt, param1);
		}
		item.addView(tx, param2);
	}

	/**
	 * Fills the empty-state page; a network failure is checked first, so it takes precedence over
	 * the own-list and other-user texts.
	 */
	private void showNullView(View convertView) {
		Log.i("111", "show null view");
		RelativeLayout addFav = (RelativeLayout) (convertView
				.findViewById(R.id.gm_null_add_fav));
		TextView tips0 = (TextView) (convertView.findViewById(R.id.gm_null_text0));
		TextView tips1 = (TextView) (convertView.findViewById(R.id.gm_null_text1));
		if (nullForNetwork) {
			addFav.setVisibility(View.INVISIBLE);
			tips0.setText("网络好像出状况了,试试看刷新?");
			tips1.setText("");
		} else if (isMe) {
			tips0.setText("来此处不玩游戏者,");
			tips1.setText("人皆鄙视之.....");
		} else {
			if(!isMe){
				addFav.setVisibility(View.INVISIBLE);
			}
			tips0.setText("Ta还没有玩过游戏哦,向Ta推荐几款吧");
			tips1.setText("");
		}

		addFav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("111", "onClick add fav");
				Intent intent = new Intent(mContext, AddFavGameActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Binds one game's data into a row's views and sets its click, long-press and visibility
	 * state.
	 */
	private void initItem(ViewHolder holder, final UserGameBean game) {
		final RelativeLayout item = holder.item;
		ImageView gameIcon = holder.gameIcon;
		TextView gameName = holder.gameName;
		TextView downloadNum = holder.downloadNum;
		
		
		String gameNewsTitle = game.getGameNews();
		String gameGiftTitle = game.getGameGiftTitle();
		// The news and gift sections are hidden when their title is null or empty, and shown
		// otherwise.
		if(TextUtils.isEmpty(gameNewsTitle)) {
			holder.gameNewsLayout.setVisibility(View.GONE);
		} else {
			holder.gameNewsLayout.setVisibility(View.VISIBLE);
			holder.gameNewsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalkingData.onEvent(mContext, "3_我的游戏操作", "查看游戏活动", "玩家在我的游戏列表查看游戏活动的点击率");
					Intent intent = new Intent();
					intent.setClass(mContext, WebDetailActivity.class);
					intent.putExtra("ID", game.getGameNewsId());
					intent.putExtra("GAMEID", game.getGameid());
					intent.putExtra("URL", game.getGameNewsLink());
					intent.putExtra("TITLE", "爱网游新闻");
					intent.putExtra("TYPE", "1");
					intent.putExtra("SHARE_TITLE", game.getGameNews());
					intent.putExtra("RIGHT_SHOW", false);
					// The cast on the next line requires mContext to be an Activity.
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			holder.gameNewsTitle.setText(gameNewsTitle);
		}
		
		if(TextUtils.isEmpty(gameGiftTitle)) {
			holder.gameGiftLayout.setVisibility(View.GONE);
		} else {
			holder.gameGiftLayout.setVisibility(View.VISIBLE);
			holder.gameGiftTitle.setText(gameGiftTitle);
			holder.gameGiftLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalkingData.onEvent(mContext, "3_我的游戏操作", "查看游戏礼包", "玩家在我的游戏列表查看游戏礼包的点击率");
					GiftDto giftDto = new GiftDto();
					giftDto.gameId  = game.getGameid();
					giftDto.giftId = game.getGameGiftId();
					giftDto.isShowMore = true;
	                GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
				}
			});
		}
		
		// A new fan adapter is set on every bind; a null fan list gives an empty grid.
		holder.gameFansGridView.setAdapter(new ImageAdpater(game.getFansInfosList()));
		holder.gameFansGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		holder.gameFansLayout.setIntercept(true);
		holder.gameFansLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalkingData.onEvent(mContext, "3_我的游戏操作", "查看游戏粉丝", "玩家在我的游戏列表查看游戏粉丝的点击率");
				IWYEntrance.enterCurrentGameMates(mContext, game.getGameid(), game.getGameName());
			}
		});

		// These entries were put in the maps by addStartButton for this same game id during this
		// getView call.
		final StartGameButton start = startButons.get(game.getGameid());
		final TextView startTemp = startTexts.get(game.getGameid());
		String canLoad = game.getApp_download_switch();
		Log.e("canLoad", "canLoad" + canLoad);
		// Switch "1" shows the start button; any other value shows the text view, whose click
		// shows a toast instead.
		if("1".equals(canLoad)){
			startTemp.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
		}else{
			startTemp.setVisibility(View.VISIBLE);
			start.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(game.getList_icon(), gameIcon, headOptions);
		gameName.setText(game.getGameName());
		String loadNum = game.getPlayerNum();
		loadNum = GRUtil.getInstance().parseString(loadNum);
		downloadNum.setText(loadNum);

		// Shared by the button, the text and the row: the text shows a toast, the row opens the
		// game detail page, and a click on the start button matches neither branch.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v == startTemp){
					Toast.makeText(mContext, "编辑很懒，没有找到游戏下载地址", Toast.LENGTH_SHORT).show();
				}else if (v == item) {
					Intent intent = new Intent(mContext,DetailGameActivity.class);
					intent.putExtra("game_id", game.getGameid());
					intent.putExtra("gamename", game.getGameName());
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		};
		start.setOnClickListener(clickListener);
		startTemp.setOnClickListener(clickListener);
		item.setOnClickListener(clickListener);

		// Long-press unfollow is offered only on the viewer's own list.
		if(isMe){
			final String gameid = game.getGameid();
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final CommonDialog commonDialog = new CommonDialog(mContext,
							R.style.selector_dialog);
					commonDialog.show();
					commonDialog.setContent("确定取消关注该游戏么?");
					commonDialog.setLeftBtnText("确定");
					commonDialog.setRightBtnText("取消");
					commonDialog.setLeftBtnOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TalkingData.onEvent(mContext, "3_我的游戏操作", "删除游戏", "玩家在我的游戏列表进行删除游戏的点击率");
							// The server reply arrives in GameHandler as MSG_GET_DELETE_GAME.
							mAddFavGamesNet.submitDeleteGame(gameid);
							commonDialog.dismiss();
						}
					});
					commonDialog.setRightBtnOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							commonDialog.dismiss();
						}
					});
					// Returning true reports the long press as consumed.
					return true;
				}
			});
		}
	}


	/**
	 * Calls removeCallBack on each button still in startButons, which holds at most the row bound
	 * last.
	 */
	public void removeLoadCallBacks(){
		Iterator<Map.Entry<String, StartGameButton>> iterator = startButons.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, StartGameButton> entry = iterator.next();
			StartGameButton value = entry.getValue();
			value.removeCallBack();
		}
	}
	
	public class ImageAdpater extends BaseAdapter {
		
		private ArrayList<UserGameFansInfo> fansInfosList = null;

		public ImageAdpater(ArrayList<UserGameFansInfo> fansInfosList) {
			this.fansInfosList = fansInfosList;
		}

		@Override
		public int getCount() {
			// A null fan list counts as zero cells, so getView is never asked for a cell.
			return fansInfosList == null ? 0 : fansInfosList.size();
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
			GridViewHolder gridViewHolder = null;
			
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.home_person_adapter, null);
				gridViewHolder = new GridViewHolder();
				gridViewHolder.fansIcon = (ImageView)convertView.findViewById(R.id.home_player_img);
				convertView.setTag(gridViewHolder);
}else{
gridViewHolder = (GridViewHolder)convertView.getTag();
}
			// Fan avatars use the rounded option set with the default head placeholder.
			imageLoader.displayImage((fansInfosList.get(position).getFansHeadIcon()), gridViewHolder.fansIcon, headOptions_round);
			return convertView;
		}
	}

	class GameHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A message whose what is -1 sends the gift-center refresh broadcast.
			case -1:
				GiftCenterHelper.sendRreshBroadcase(mContext);
				break;

			// result of the delete-game request
			case AddFavGamesNet.MSG_GET_DELETE_GAME:
				String res = (String)msg.obj;
				Log.i("111", "delete game="+res);
				// Parsing uses the application context rather than the adapter's context.
				mAddFavGamesNet.parseDeleteGame(res, mContext.getApplicationContext());
				break;
			}
		}
		
	}
}
