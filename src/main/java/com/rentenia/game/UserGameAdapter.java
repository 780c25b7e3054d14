/*
 * Lists the user's games, each row showing the icon, name, player count, the discussion, guide and
 * gift counts, and a download control. Each game gets a DownLoader kept in loaderMap under its
 * numeric game id. The constructor fills the map, freshData refills it, and MHandler swaps in
 * updated loaders sent back with message 0 before redrawing. getView binds a row's DownView to the
 * loader for its game and to that handler, and attaches a Listener that opens a page for the
 * tapped area. Long presses are forwarded by position to an optional LongClickListener.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.download.DownLoader;
import com.rentenia.download.DownView;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PageEnter;
import com.prinevo.sdk.util.R;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class UserGameAdapter extends BaseAdapter{
	
	// The page id passed to every DownView and used for each statistics event.
	private static final String PAGE_ID = "21";

	private Context context = null;
	
	private ArrayList<MatchTableBean> list = null;
	
	// Keys are Integer.valueOf of the game id, so every game id must be a numeric string or the
	// puts and lookups throw.
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	
	private MHandler handler = null;
	
	private int color_c1 = 0;
	
	private int color_c7= 0;
	
	private int color_c8 = 0;
	
	private Listener listener = null;
	
	public LongClickListener longClickListener = null;
	
	public UserGameAdapter(Context context, ArrayList<MatchTableBean> list){
		this.context = context;
		this.list = list;
		// MHandler is built without an explicit looper, so it binds to the thread creating the
		// adapter, and that thread must have a looper.
		handler = new MHandler();
		initLoader();
		
		//初始化颜色数据
		this.color_c1 = context.getResources().getColor(R.color.c1);
		// Colors c1, c7 and c8 are resolved once here and reused on every bind.
		this.color_c7 = context.getResources().getColor(R.color.c7);
		this.color_c8 = context.getResources().getColor(R.color.c8);
	}
	
	/**
	 * 初始化下载器
	 */
	private void initLoader(){
		// Each game's loader comes from DownLoader.getLoader, and games found in the local id map
		// are then marked with status 3. A later game with the same id replaces the earlier entry.
		if(!list.isEmpty()){
			HashMap<String, String> localGameIdMap = LocalAppInfo.getLocalGameIds();
			for(int i = 0; i < list.size(); i++){
				MatchTableBean bean = list.get(i);
				String gameId = bean.getGameId();
				DownLoader downLoader = DownLoader.getLoader(bean);
				
				//本地已有的游戏标记为状态3
				if(localGameIdMap.containsKey(gameId)){
					downLoader.setStatus(3);
				}
				
				loaderMap.put(Integer.valueOf(gameId), downLoader);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the game.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(com.BranoLia.android.quaranex.R.layout.user_game_adapter_view, null);
			// The Holder constructor sets itself as the view's tag, which the getTag call below
			// relies on for new and recycled rows alike.
			new Holder(convertView);
		}
		
		Holder holder = (Holder)convertView.getTag();
		
		//初始化游戏数据
		MatchTableBean game = list.get(position);
		
		//设置游戏图标
		String clipImageUrl = CommonUtil.comfirmHttpUrl(game.getGameIcon());
		UniversalImageLoadTool.disPlay(clipImageUrl, holder.iconImageView, com.BranoLia.android.quaranex.R.drawable.default_loading_square_image, 12);
		
		//设置游戏名称
		holder.nameTextView.setText(game.getGameName());
		
		//取得各项数量
		String gameFansNum = game.getFansCount();
		String discussNum = game.getDiscussNum();
		String raidersNum = game.getRaidersNum();
		String giftNum = game.getGiftNum();
		
		//设置游戏玩家数量已自动做了格式判断
		holder.fansCountTextView.setText(StringUtils.formatNum2Wan(gameFansNum) + "人在玩");
		
		//设置讨论数量
		holder.discussTextView.setTextColor("0".equals(discussNum) ? color_c8 : color_c7);
		holder.discussCountTextView.setTextColor("0".equals(discussNum) ? color_c8 : color_c1);
		holder.discussCountTextView.setText(discussNum);
		
		//设置攻略数量
		holder.raidersTextView.setTextColor("0".equals(raidersNum) ? color_c8 : color_c7);
		holder.raidersCountTextView.setTextColor("0".equals(raidersNum) ? color_c8 : color_c1);
		holder.raidersCountTextView.setText(raidersNum);
		
		//设置礼包数量
		holder.giftTextView.setTextColor("0".equals(giftNum) ? color_c8 : color_c7);
		holder.giftCountTextView.setTextColor("0".equals(giftNum) ? color_c8 : color_c1);
		holder.giftCountTextView.setText(giftNum);
		
		String gameId = game.getGameId();
		
		// The loader is looked up by numeric game id on each bind, so the row reflects any loader
		// swapped in by MHandler.
		DownLoader loader = loaderMap.get(Integer.valueOf(gameId));
		holder.downView.init(loader, handler);
		
		// Each bind gets its own Listener holding this row's game; the field keeps only the latest
		// one.
		listener = new Listener(game);
		holder.wholeLayout.setOnClickListener(listener);
		holder.iconImageView.setOnClickListener(listener);
		holder.discussLayout.setOnClickListener(listener);
		holder.raidersLayout.setOnClickListener(listener);
		holder.giftLayout.setOnClickListener(listener);
		
		// A fresh listener is set on every bind, so a recycled row reports its current position.
		// Returning true reports the long press as consumed.
		holder.wholeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(longClickListener != null){
					longClickListener.onLongPressed(position);
				}
				return true;
			}
		
		});
		
		return convertView;
	}
	
	public void setLongClickListener(LongClickListener listener){
		// Replaces any previous listener. With none set, long presses are still consumed but do
		// nothing.
		this.longClickListener = listener;
	}
	
	
	class Holder{
		
		//整个条目的布局
		private LinearLayout wholeLayout = null;
		
		//游戏图标
		private ImageView iconImageView = null;
		
		//游戏名称
		private TextView nameTextView = null;
		
		//游戏粉丝数量
		private TextView fansCountTextView = null;
		
		//讨论控件
		private TextView discussTextView = null;
		
		//讨论数量
		private TextView discussCountTextView = null;
		
		private TextView raidersTextView = null;
		
		private TextView raidersCountTextView = null;
		
		private TextView giftTextView = null;
		
		private TextView giftCountTextView = null;
		
		private LinearLayout discussLayout = null;
		
		private LinearLayout raidersLayout = null;
		
		private LinearLayout giftLayout = null;
		
		private DownView downView = null;
		
		public Holder(View convertView){
			wholeLayout = (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.whole_layout);
			iconImageView = (ImageView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.game_icon_imageview);
			nameTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.game_name_textview);
			fansCountTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.game_fans_count_textview);
			discussTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.discuss_textview);
			discussCountTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.discuss_count_textview);
			raidersTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.raiders_textview);
			raidersCountTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.raiders_count_textview);
			giftTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.gift_textview);
			giftCountTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.gift_count_textview);
			discussLayout = (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.discuss_layout);
			raidersLayout = (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.raiders_layout);
			giftLayout = (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.gift_layout);
			downView = (DownView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.downview);
			// The page id is set once when the row is first built and carries over when the row is
			// recycled.
			downView.setPageId(PAGE_ID);
			convertView.setTag(this);
		}	
	}
	
	class Listener implements View.OnClickListener{
		
		private MatchTableBean game = null;

		public Listener(MatchTableBean game){
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			
			// The icon and the whole row open the game area page with the extra argument 1, while
			// the discussion area opens it without that argument. Each branch logs its own event.
			switch (v.getId()) {
				case com.BranoLia.android.quaranex.R.id.game_icon_imageview:
				case com.BranoLia.android.quaranex.R.id.whole_layout:
					PageEnter.getInstance().toGameAreaPage(context, game.getGameId(), 1);
					IwyDataStatistics.onEvent(PAGE_ID, "1149", "156");
					break;
				case com.BranoLia.android.quaranex.R.id.discuss_layout:
					//判断讨论数量是否为0.当为0的时候，不跳转
					if(!"0".equals(game.getDiscussNum())){
						PageEnter.getInstance().toGameAreaPage(context, game.getGameId());
						IwyDataStatistics.onEvent(PAGE_ID, "1147", "50");
					}
					break;
				case com.BranoLia.android.quaranex.R.id.raiders_layout:
					//判断攻略数量是否为0.当为0的时候，不跳转
					if(!"0".equals(game.getRaidersNum())){
						PageEnter.getInstance().toRaiderActivity(context, game.getGameId());
						IwyDataStatistics.onEvent(PAGE_ID, "1157", "55");
					}
					break;
				case com.BranoLia.android.quaranex.R.id.gift_layout:
					//判断礼包数量是否为0.当为0的时候，不跳转
					if(!"0".equals(game.getGiftNum())){
						PageEnter.getInstance().toGameGiftPage(context, game.getGameId());
						IwyDataStatistics.onEvent(PAGE_ID, "1167", "61");
					}
					break;
			}
			
		}
	}
	
	class MHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Message 0 carries an updated DownLoader. It replaces the entry for its game id,
				// and the list redraws so rows rebind their DownView. Other message codes are
				// ignored.
				DownLoader downLoader = (DownLoader)msg.obj;
				String gameId = downLoader.getGameId();
				loaderMap.put(Integer.valueOf(gameId), downLoader);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	// Callers override onLongPressed to receive the pressed row's position; the base method does
	// nothing.
	public static class LongClickListener{
		public void onLongPressed(int position){};
	}
	
	public void freshData(){
		// Reruns initLoader over the current list, replacing loaders and re-marking installed
		// games. It does not redraw the list, and entries for games no longer in the list stay in
		// the map.
		initLoader();
	}
}
