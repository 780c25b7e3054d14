/*
 * Settings screen with one global switch and a list of per-game toggles. The global state lives in
 * the "switched" preference (0 or 1); flipping it writes the opposite value, sets the hide flag on
 * every listed game both in memory and through FGamesDBHelper, and refreshes GamesAdatper, which
 * hides or shows each row's toggle from that flag. The game list loads 150 ms after onCreate
 * through handler message 2: local MyGameDB ids are used if any exist, otherwise UserGameNet
 * fetches them and posts the reply as message 1, which is stored and then filtered the same way.
 * Row toggle taps come back through statusOnClicklistener, which flips the game's status and saves
 * it.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.gamematch.MyGameDB;
import com.BranoLia.android.quaranex.gamematch.UserGameNet;
import com.BranoLia.android.quaranex.pendant.FGame;
import com.BranoLia.android.quaranex.pendant.FGamesDBHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import com.rentenia.pendent.FUtil;

public class GuajianSetActivity extends BaseActivity {

	private Context context = null;
	private CommonTitleView  commonTitleView = null;
	private TextView           switchBtn = null;
	private ListView        gameListView = null;
	
	private LinearLayout    switchLayout = null;
	
	private GamesAdatper         adatper = null;
	/**
	 * The adapter holds this same list object, so it must only be added to or mutated, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<FGame> gameList = new ArrayList<FGame>();
	private static final String SWITCH_TAG =  "switched";
	
	private PrefUtil prefUtil = null;
	
	private UserGameNet mUserGameNet = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gua_jian_set_view);
		
		this.context = this;
		this.prefUtil = PrefUtil.instance();
		
		initView();
		initListeners();
		
		// Message 2 runs initData on the main looper 150 ms later, after the views and adapter
		// above have been set up.
		handler.sendEmptyMessageDelayed(2, 150);
	}
	
	private void initView() {
		initTitleView();
		switchBtn         = (TextView) findViewById(R.id.switch_btn);
		// The preference defaults to 0, which shows switch_on; any value other than 0 or 1 leaves
		// the background unchanged.
		int isOpen = prefUtil.getIntPref(SWITCH_TAG, 0);
		switch (isOpen) {
		case 0:
			switchBtn.setBackgroundResource(R.drawable.switch_on);
			break;
		case 1:
			switchBtn.setBackgroundResource(R.drawable.switch_off);
			break;
		}
		switchLayout      = (LinearLayout) findViewById(R.id.switch_layout);
		gameListView      = (ListView) findViewById(R.id.game_listview);
		adatper           = new GamesAdatper(context, gameList);
		adatper.setStatusOnClicklistener(statusOnClicklistener);
		gameListView.setAdapter(adatper);
		
	}
	
	private void initTitleView() {
		commonTitleView =  (CommonTitleView) findViewById(R.id.common_title_view);
		
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);
		commonTitleView.setCenterTitle("神器开关");
		commonTitleView.setLeftBtnText("返回");
		
		commonTitleView.setLeftBtnOnClickListener(onClickListener);
	}
	
	private void initListeners() {
		switchLayout.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.switch_layout:
				// Reads the stored value and writes its opposite. 0 becomes 1 and sets every
				// game's hide to "0", so the row toggles go invisible; 1 becomes 0 and sets hide
				// to "1", so they show again.
				int isOpen = prefUtil.getIntPref(SWITCH_TAG, 0);
				switch (isOpen) {
				case 0:
					switchBtn.setBackgroundResource(R.drawable.switch_off);
					prefUtil.setIntPref(SWITCH_TAG, 1);
					setItemHide();
					onEnvent("1316");
					break;
				case 1:
					switchBtn.setBackgroundResource(R.drawable.switch_on);
					prefUtil.setIntPref(SWITCH_TAG, 0);
					setItemVisible();
					onEnvent("1315");
					break;
				}
				break;
			case R.id.commom_left_textview:
				onBackPressed();
				break;
			}
		}
	};
	
	private void initData() {
		// The progress dialog is dismissed either right away when local ids exist, or when message
		// 1 arrives with the network reply.
		IWYProgress.getInstance().showProgress(context, "");
		mUserGameNet = new UserGameNet(handler);
		
		ArrayList<String> myGameIdList = MyGameDB.getMyGameList();
		
		// With no locally stored ids, the games are requested from the network with the current
		// uid and "0", and the reply arrives on the handler.
		if(myGameIdList.isEmpty()) {
			mUserGameNet.getUserGamesNew(PrefUtil.getUid(), "0");
		} else {
			initMyGameData(myGameIdList);
			IWYProgress.getInstance().dismissProgress();
		}
	}
	
	private void setItemHide() {
		for(FGame game : gameList) {
			game.setHide("0");
			FGamesDBHelper.updateHide(game.getGameId(), "0");
		}
		adatper.notifyDataSetChanged();
	}
	
	private void setItemVisible() {
		for(FGame game : gameList) {
			game.setHide("1");
			FGamesDBHelper.updateHide(game.getGameId(), "1");
		}
		adatper.notifyDataSetChanged();
	}
	
	@Override
	protected String getPageId() {
		return "118";
	}
	
	/**
	 * Bound to the main looper so that messages posted by UserGameNet, which is given this
	 * handler, update the views on the UI thread. Message 1 carries the JSON reply in obj, and
	 * message 2 is the delayed startup trigger.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 1:
				// The progress dialog is dismissed before parsing, so it closes whether or not the
				// reply turns out to be valid JSON.
				IWYProgress.getInstance().dismissProgress();
				String json = String.valueOf(msg.obj);
				parseJson(json);
				break;
				
			case 2:
				initData();
				break;
			}
		}
	};
	
	private void parseJson(String json) {
		// A reply that is not JSON leaves gameList unchanged.
		if(FUtil.isJSonFormat(json)) {
			mUserGameNet.parseMsgNew(json, IWYSqliteDatebase.getSqliteDatabase(), PrefUtil.getUid());

			// The ids are read again after parseMsgNew has stored the reply, so the filter sees
			// the fetched games.
			ArrayList<String> myGameIdList = MyGameDB.getMyGameList();
			initMyGameData(myGameIdList);
		}
	}
	
	/**
	 * Appends to gameList rather than replacing it, so each call adds to whatever the list already
	 * holds.
	 */
	private void initMyGameData(ArrayList<String> myGameIdList) {
		ArrayList<FGame> queryList = FGamesDBHelper.query();
		
		// Only games whose id is in myGameIdList are kept. For example, if the query returns A, B
		// and C and the ids are [B], only B is added. Games with a null id are skipped, and an
		// empty id list adds every queried game.
		if(!myGameIdList.isEmpty()) {
			ArrayList<FGame> list = new ArrayList<FGame>();
			int querySize = queryList.size();
			for(int i=0; i<querySize; i++) {
				FGame game = queryList.get(i);
				String gameid = game.getGameId();
				if(gameid != null) {
					if(myGameIdList.contains(gameid)) {
						list.add(game);
					}
				}
			}
			
			gameList.addAll(list);
			adatper.notifyDataSetChanged();
		} else {
			gameList.addAll(queryList);
			adatper.notifyDataSetChanged();
		}
	}
	
	GamesAdatper.StatusOnClicklistener statusOnClicklistener = new GamesAdatper.StatusOnClicklistener() {
		
		@Override
		public void onClicked(int position) {
			// The position comes from GamesAdatper, which indexes this same list, so it maps
			// directly to the tapped game.
			FGame game = gameList.get(position);
			String gameId = game.getGameId();
			String status = game.getStatus();
			
			// "0" becomes "1", and any other value, null included, becomes "0". The change is
			// written to memory and to FGamesDBHelper before the rows redraw.
			if("0".equals(status)) {
				game.setStatus("1");
				FGamesDBHelper.update(gameId, "1");
			} else {
				game.setStatus("0");
				FGamesDBHelper.update(gameId, "0");
			}
			adatper.notifyDataSetChanged();
		}
	};
}
