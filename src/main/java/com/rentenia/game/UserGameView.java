/*
 * Shows the games the current user follows in a pull-to-refresh list, with an empty view and a
 * long-press dialog that cancels a follow. The constructor posts message 4 with a delay, so
 * inflating views, the first load and the listeners all run later on the main thread. getData
 * sends a signed request on a pool thread, matches the returned game ids against GameHelper's game
 * map, and posts the matched games to handler, which appends them to the shared list and refreshes
 * the adapter. Cancelling a follow goes through AddGameNet with a wrapping handler that records
 * the game id in deletedGameId and then forwards the reply to handler, whose parseCancelFollowGame
 * removes that game from the local database and the list. A broadcast receiver is registered while
 * the view is attached to a window and reloads data on the "mygame_refresh" action.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.base.CommonDialog;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户关注的游戏界面
 */
@SuppressLint("InflateParams")
public class UserGameView extends BaseRelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * The adapter is built on this same list object, so any change made here shows once
	 * notifyDataSetChanged runs. It is changed only from handler code on the main thread.
	 */
	private ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
	/**
	 * Stays null until message 4 runs init. FreshCastReceiver checks this so that a broadcast
	 * arriving earlier starts no load.
	 */
	private UserGameAdapter adapter= null;
	
	/**
	 * Every list and adapter change runs on this main-thread handler. Codes: 0 appends loaded
	 * games, 1 and 2 show and hide progress, 3 removes a row, 4 runs the delayed init, 103 is the
	 * cancel-follow reply, HttpHelper.NET_ERROR is a failed load.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// When the message was sent with sendEmptyMessage, obj is null, so only the
				// adapter refresh and the empty check run.
				ArrayList<MatchTableBean> tempList  = (ArrayList<MatchTableBean>)msg.obj;
				if(tempList != null){
					// Games are only appended, never cleared, so a reload adds just the games
					// not already in the list.
					for(MatchTableBean game : tempList){
						if(!list.contains(game)){
							list.add(game);
						}
					}
				}
				adapter.freshData();
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case 2:
				IwyProgress.getInstance().dismissProgress();
				break;
				//长按取消游戏关注后的修改本地界面操作
			case 3:
				// msg.obj is the position of the row to remove.
				int deletePosition = (Integer)msg.obj;
				list.remove(deletePosition);
				adapter.notifyDataSetChanged();
				break;
				//延时加载
			case 4:
				init();
				break;
			//解析游戏取消关注返回结果
			case AddGameNet.DELETE_GAME:
				String cancelFollow = String.valueOf(msg.obj);
				IwyLog.e(cancelFollow);
				parseCancelFollowGame(cancelFollow);
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				checkEmpty();
			default:
				break;
			}
		}
	};

	/**
	 * Holds null until the first cancel-follow reply arrives.
	 */
	private String deletedGameId = null;
	public UserGameView(Context context) {
		super(context);
		// init runs on the main looper at least 400 ms after construction. Until then no views are
		// inflated and adapter is null.
		handler.sendEmptyMessageDelayed(4, 400);
	}

	/**
	 * initViews must come first, because the handler messages that getData posts use adapter and
	 * the inflated views. initListeners needs the inflated layout for findViewById.
	 */
	private void init(){
		initViews();
		getData();
		initListeners();
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.user_game_view, this);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();
		View footerView = LayoutInflater.from(context).inflate(R.layout.empty_footer_view, null);
		listView.addFooterView(footerView);
		// The adapter gets the field list itself, not a copy, so handler edits reach it.
		adapter = new UserGameAdapter(context, list);
		listView.setAdapter(adapter);
		
		adapter.setLongClickListener(new UserGameAdapter.LongClickListener() {	
			@Override
			public void onLongPressed(int position) {
				// position indexes the field list, the same list the adapter draws.
				final MatchTableBean game = list.get(position);
				longPressed(game,position);
			}
		});
	}
	private void initListeners() {
		findViewById(R.id.downmgr_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DownloadUIActivtiy.class);
				context.startActivity(intent);
				
			}
		});
	
	}
	/**
	 * The left button confirms and sends the cancel request, and the right button only closes the
	 * dialog. The row is removed later, when an "ok" reply comes back.
	 */
	private void longPressed(final MatchTableBean game,final int position){
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("就否取消关注");
		dialog.setLeftBtnText("是");
		dialog.setRightBtnText("否");
		dialog.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// parseCancelFollowGame reads this field when the reply comes back. Each reply
				// sets it to the id its own request was sent for.
				final String gameId = game.getGameId();
				// The wrapper runs on the main looper, so deletedGameId is set on the same thread
				// that reads it in parseCancelFollowGame.
				AddGameNet.submitDeleteGame(context, new Handler(Looper.getMainLooper()){
					@Override
					public void handleMessage(Message msg) {
						if(msg.what == AddGameNet.DELETE_GAME){
							deletedGameId = gameId;
						}
						// Every code is forwarded unchanged to the view's handler, which acts only
						// on the codes it lists.
						handler.handleMessage(msg);
					}
				}, gameId);
			}
		});

		dialog.setRightBtnOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Runs on a pool thread. An "ok" status with entries sends them with message 0. A missing
	 * list, empty list, other status or bad JSON sends message 0 with no games, and any other
	 * exception sends HttpHelper.NET_ERROR.
	 */
	private void getData(){
		ThreadPool.add(new Runnable() {
			public void run() {
				try {
					// Message 1 shows the progress on the main thread before the request starts.
					// Message 0 or NET_ERROR dismisses it.
					handler.sendEmptyMessage(1);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "games");
					params.put("operation", "userGamesRelatedList");
					params.put("uid", PrefUtil.getUid());
					params.put("token", PrefUtil.getToken());
					params.put("target_uid", PrefUtil.getUid());
					params.put("mac", PrefUtil.getMac());
					params.put("channel_id", PrefUtil.getChannelId());
					params.put("driverOS", "2");
					params.put("version", PrefUtil.getVersionName());
					params.put("time", System.currentTimeMillis() + "");
					// The sign is computed over every other parameter before "sign" itself is
					// added, so it does not cover itself.
					String sign = MD5Utils.getSign(params);
					params.put("sign", sign);
					// A failure thrown here skips the inner catch and reaches the outer one, which
					// posts NET_ERROR.
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (!jsonObject.isNull("status") && "ok".equals(jsonObject.getString("status"))) {
							if(jsonObject.isNull("list")){
								handler.sendEmptyMessage(0);
							}else{
								JSONArray array = jsonObject.getJSONArray("list");
								int size = array.length();
								if(size == 0){
									handler.sendEmptyMessage(0);
								}else{
									ArrayList<MatchTableBean> tempList = new ArrayList<MatchTableBean>();
									// Only ids found in this map with a non-null value are shown.
									// For example, with three entries where one id is unknown, two
									// games are posted.
									HashMap<String, MatchTableBean> map = GameHelper.getInstance().getGameInfoHashMap();
									for(int i=0; i<size; i++){
										JSONObject object = array.getJSONObject(i);
										String gameId = object.getString("game_id");
										if(map.containsKey(gameId)){
											MatchTableBean game = map.get(gameId);
											if(game != null){
												// A missing "quantity" object or key throws
												// JSONException and ends in message 0 with no games.
												// Games updated earlier in the loop keep their new
												// counts.
												JSONObject quantityObject = object.getJSONObject("quantity");
												game.setGiftNum(quantityObject.getString("gift"));
												game.setRaidersNum(quantityObject.getString("raiders"));
												game.setDiscussNum(quantityObject.getString("discuss"));
												game.setFansCount(object.getString("fansCount"));
												// Games already shown are skipped by message 0 on
												// the main thread. They are the same objects, so
												// their counts are still updated.
												tempList.add(game);
											}
										}
									}
									// tempList travels as msg.obj, which case 0 casts back to a
									// list of games.
									handler.obtainMessage(0, tempList).sendToTarget();
								}
							}
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(HttpHelper.NET_ERROR);
				}
			};
		});
	}
	

	//空视图
	private void checkEmpty() {
		// The empty view is shown here when the list is empty and hidden otherwise.
		if(!list.isEmpty()){
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}else{
			// When the list is empty, the button sends a "jumpToGameCenterTab" broadcast.
			ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView)findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_user_game);
			emptyView.setBtnText("去看看");
			emptyView.setBtnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					BroadcastUtil.sendBroadcast("jumpToGameCenterTab");
				}
			});

		}
	}
	
	/**
	 * A null status, a status other than "ok", or any parse exception each shows the failure toast
	 * and leaves the list unchanged.
	 */
	private void parseCancelFollowGame(String cancelFollow){
		try {
			JSONObject jsonObject = new JSONObject(cancelFollow);
			if(jsonObject.isNull("status")){
				ToastHelper.makeText(context, "取消关注失败");
			}else{
				String status = jsonObject.getString("status");
				if("ok".equals(status)){
					ToastHelper.makeText(context, "取消关注成功");
					// The local row and the list row are removed only on an "ok" status.
					MyGameDbHelper.deleteGameToDB(deletedGameId);
					// Only the first row whose id matches is removed. If none matches, the list
					// and the empty view are left as they are.
					for(int i = 0; i < list.size(); i++){
						if(deletedGameId.equals(list.get(i).getGameId())){
							list.remove(i);
							adapter.notifyDataSetChanged();
							checkEmpty();
							break;
						}
					}
				}else{
					ToastHelper.makeText(context, "取消关注失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "取消关注失败");
		}
	
	}
	
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	
	/**
	 * Null whenever no receiver is registered, which keeps registerReceiver and unRegister from
	 * acting twice.
	 */
	private FreshCastReceiver freshCastReceiver = null;
	
	private void registerReceiver(){
		if(freshCastReceiver == null){
			freshCastReceiver = new FreshCastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("mygame_refresh");
			context.registerReceiver(freshCastReceiver,intentFilter);
		}
	}
	
	private void unRegister(){
		if(freshCastReceiver != null){
			context.unregisterReceiver(freshCastReceiver);
			freshCastReceiver = null;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver lives only while the view is attached and is unregistered again on detach.
		registerReceiver();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}
	
	class FreshCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null adapter means init has not run yet, and a message 0 would then fail on it.
			if(adapter != null){
				getData();
			}
		}
	}
}
