/*
 * Shows a searchable game picker and acts on the game the user taps. onCreate shows a progress
 * indicator and posts a message that fires 200 ms later; that message builds gameList and binds it
 * to the sticky header list. The list holds the last-selected game from preferences, then the
 * games collected into myGameList, then every game from GameHelper. Tapping a row toggles its
 * selected flag and posts to the main-thread handler. If the row is now selected,
 * completeQuestions routes by the "where" extra, saves the game id and finishes. Search mode swaps
 * the title bars and filters otherGameList into a second list on each keystroke or Enter.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class SelectGameActivity extends BaseActivity {
	private RelativeLayout firstLayout = null;
	private TextView titleCloseTextView = null;
	private TextView titleSearchTextView = null;
	private LinearLayout secondtLayout = null;
	private TextView cancelTextView = null;
	private EditText SearchEditText =null;
	private PullToRefreshStickyListView pullToRefreshStickyListView = null;
	private StickyListHeadersListView listHeadersListView = null;
	private SelectGameStickAdapter adapter = null;
	/**
	 * Rows of the sticky list in display order: latestGameList, then myGameList, then
	 * otherGameList. The last-selected game appears twice, because otherGameList holds every game.
	 */
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	
	
	private ArrayList<MatchTableBean> latestGameList = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> myGameList = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> otherGameList = new ArrayList<MatchTableBean>();
	
	
	
	//过滤游戏
	private ListView fiterGameList = null;
	/**
	 * startFilter clears and refills this same instance, because filterGameAdapter was built on
	 * it. Assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<MatchTableBean> filterGameList = new ArrayList<MatchTableBean>();
	private SelectGameAdapter filterGameAdapter = null;
	
	/**
	 * Gates the text watcher. Cancel sets this to false before clearing the text, so that clearing
	 * does not run a filter. Tapping search sets it back to true.
	 */
	private boolean needFilter = true;
	private String qTitle = "";
	/**
	 * initBasicData overwrites this from the "where" extra, which defaults to 1 there.
	 * completeQuestions picks its target from this value.
	 */
	private int qWhere = 0;  //来自那个页面
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_textview:
				needFilter = false;
				secondtLayout.setVisibility(View.GONE);
				firstLayout.setVisibility(View.VISIBLE);
				fiterGameList.setVisibility(View.GONE);
				pullToRefreshStickyListView.setVisibility(View.VISIBLE);
				// Runs while needFilter is false, so the watcher ignores this change and the
				// filter results are left as they were.
				SearchEditText.setText("");
				closeSoftkeyBorad();
				break;
			case R.id.close_textview:
				closeSoftkeyBorad();
				SelectGameActivity.this.finish();
				break;
			case R.id.search_textview:
				needFilter = true;
				firstLayout.setVisibility(View.GONE);
				secondtLayout.setVisibility(View.VISIBLE);
				SearchEditText.requestFocus();
				openSoftkeyBorad();
				break;
			default:
				break;
			}
		}
	};
	private InputMethodManager imm = null;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 and 1 both map to index 0, and positions past the end clamp to the last
			// row. For example, with 5 games, position 7 becomes 6 and then index 4.
			if (position >= 1) {
				position -= 1;
			}
			int size = gameList.size();
			int index = position >= size ? (size - 1) : position;
			MatchTableBean tableBean = gameList.get(index);
			String selected = tableBean.getSelected();
			// A missing or "0" flag becomes "1"; any other value becomes "0".
			if (CheckHelper.isNullOrEmpty(selected)||"0".equals(selected)) {
				tableBean.setSelected("1");  //0：未选择   1：已选择
			}else {
				tableBean.setSelected("0");
			}
			
			// The refresh and any navigation run later on the main looper, in handler case 0,
			// after this click returns.
			handler.obtainMessage(0, tableBean).sendToTarget();
		}
	}; 
	
	//过滤想关的点击
	AdapterView.OnItemClickListener filteGameOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning here keeps the clamp below from producing index -1 when the search found
			// nothing.
			if (filterGameList.isEmpty()) { //没有找到，请更换关键字词
				return;
			}
			int size = filterGameList.size();
			int index = position >= size ? (size - 1) : position;
			MatchTableBean tableBean = filterGameList.get(index);
			if (tableBean == null) {
				ToastHelper.makeText(context, "请选择其他游戏 ");
				return;
			}
			String selected = tableBean.getSelected();
			if (CheckHelper.isNullOrEmpty(selected)||"0".equals(selected)) {
				tableBean.setSelected("1"); // 0：未选择 1：已选择
			} else {
				tableBean.setSelected("0");
			}
			// Case 5 matches case 0 but refreshes the filter adapter instead of the sticky one.
			handler.obtainMessage(5, tableBean).sendToTarget();
		}
	};
	
	/**
	 * Message codes: 0 and 5 are taps in the main list and the filter list, 3 is the delayed
	 * initial load, and 4 means startFilter has refilled filterGameList.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				MatchTableBean tableBean = (MatchTableBean) msg.obj;
				String selected = tableBean.getSelected();
				// Navigation happens only when the tap selected the row; a tap that deselects it
				// just redraws.
				if (!CheckHelper.isNullOrEmpty(selected)&&!"0".equals(selected)) {
					completeQuestions(tableBean);
				} 
				break;
			case 3:
				initGamedata();
				IwyProgress.getInstance().dismissProgress();
				break;
			case 4: 
				// Hides the sticky list and shows the result list, including when there are no
				// matches, in which case only the toast explains it.
				pullToRefreshStickyListView.setVisibility(View.GONE);
				fiterGameList.setVisibility(View.VISIBLE);
				if (filterGameList.isEmpty()) { 
					ToastHelper.makeText(context, "未搜到游戏，请更改关键字试");
				} 
				filterGameAdapter.notifyDataSetChanged();  
				break;
			case 5:
				filterGameAdapter.notifyDataSetChanged();
				MatchTableBean tableBean2 = (MatchTableBean) msg.obj;
				String selected2 = tableBean2.getSelected();
				if (!CheckHelper.isNullOrEmpty(selected2)&&!"0".equals(selected2)) {
					completeQuestions(tableBean2);
				} 
				break;
			default:
				break;
			}
		}
	};

	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter filters the lowercased text, as the text watcher does.
			// Returning false lets the EditText still handle the key.
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
				String searchText = SelectGameActivity.this.SearchEditText.getText().toString().toLowerCase();
				startFilter(searchText);
			}
			return false;
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_game_activity_view);
		super.onCreate(savedInstanceState);
		initBasicData();
		IwyProgress.getInstance().showProgress(context, "");
		// Message 3 builds the list and dismisses the progress shown just above.
		handler.sendEmptyMessageDelayed(3, 200);
	}
	@Override
	protected void initViews() {
		pullToRefreshStickyListView = (PullToRefreshStickyListView)findViewById(R.id.sticky_list);
		listHeadersListView = pullToRefreshStickyListView.getRefreshableView();
		fiterGameList = (ListView)findViewById(R.id.filter_game_listview);
		// The adapter keeps a reference to filterGameList, so later in-place changes to that list
		// appear after notifyDataSetChanged.
		filterGameAdapter = new SelectGameAdapter(context, filterGameList);
		fiterGameList.setAdapter(filterGameAdapter);
	}

	@Override
	protected void initTitle() {
		firstLayout = (RelativeLayout)findViewById(R.id.first_layout);
		titleCloseTextView = (TextView)findViewById(R.id.close_textview);
		titleSearchTextView = (TextView)findViewById(R.id.search_textview);
		
		secondtLayout = (LinearLayout)findViewById(R.id.second_layout);
		cancelTextView = (TextView)findViewById(R.id.cancel_textview);
		SearchEditText = (EditText)findViewById(R.id.game_search_edittext);
		
		
	}

	@Override
	protected void initListener() {
		SearchEditText.setOnKeyListener(onKeyListener);
		titleCloseTextView.setOnClickListener(onClickListener);
		titleSearchTextView.setOnClickListener(onClickListener);
		cancelTextView.setOnClickListener(onClickListener);
		listHeadersListView.setOnItemClickListener(onItemClickListener);
		fiterGameList.setOnItemClickListener(filteGameOnItemClickListener);
		SearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (needFilter) {
					// Runs on every keystroke while in search mode, with the text lowercased.
					startFilter(s.toString().toLowerCase());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		fiterGameList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state hides the keyboard, so dragging the results dismisses
				// it.
				closeSoftkeyBorad();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

	}
	
	private void initBasicData() {
		Intent intent = getIntent();
		String title  = intent.getStringExtra("title");
		// When "where" is absent, qWhere becomes 1, which completeQuestions sends down its final
		// else branch.
		int where = intent.getIntExtra("where", 1);
		if (!CheckHelper.isNullOrEmpty(title)) {
			qTitle = title;
		}
		qWhere = where;
	}
	

	private void initGamedata() {
		HashMap<String ,MatchTableBean> gameMap = GameHelper.getInstance().getGameInfoHashMap();
		//设置上一次选择的游戏
		String latestSelectedGameId = PrefUtil.instance().getPref("selectedGameId", "");
		if (!CheckHelper.isNullOrEmpty(latestSelectedGameId)) {
			MatchTableBean tableBean = gameMap.get(latestSelectedGameId);
			if (tableBean != null) {
				// completeQuestions reads this tag back as selectName.
				tableBean.setSelecteName("aa");
				if (!latestGameList.contains(tableBean)) {
					latestGameList.add(tableBean);	
				}
			}
		}
		//取出所有的数据
		HashMap<String, MatchTableBean> otherMap = GameHelper.getInstance().getGameInfoHashMap();
		Collection<MatchTableBean> gameCollections = otherMap.values();
		// Every game goes in here, including the one just added to latestGameList, and startFilter
		// searches only this list.
		otherGameList.addAll(gameCollections);
		ArrayList<String> myGameIdList = new ArrayList<String>();  //遍历存储第游戏id
		int size = myGameIdList.size(); 
		if (size > 0) {
			HashMap<String, MatchTableBean> myGameMap = GameHelper.getInstance().getGameInfoHashMap();
			MatchTableBean tableBean = null;
			String gameId = "";
			for (int i = 0; i < size; i++) {
				gameId = myGameIdList.get(i);
				tableBean = myGameMap.get(gameId);
				if (tableBean != null) {
					tableBean.setSelecteName("bb");
					if (!myGameList.contains(tableBean)) {
						myGameList.add(tableBean);	
					}
				}
			}
		}
		// Clearing first keeps a second call from appending duplicate rows.
		if (!gameList.isEmpty()) { gameList.clear(); }
		gameList.addAll(latestGameList);
		gameList.addAll(myGameList);
		gameList.addAll(otherGameList);
		int latestSize = latestGameList.size();
		adapter = new SelectGameStickAdapter(context, gameList);
		// These are cumulative section ends. For example, 1 recent game and 0 of my games give 1
		// and 1, so rows from index 1 onward belong to the all-games section.
		adapter.setLatestGameLastIndex(latestSize);
		adapter.setMyGameLastIndex(myGameList.size() + latestSize);
		listHeadersListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	private void openSoftkeyBorad() {
		if (imm == null) {
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// The input manager is looked up lazily and cached in imm for later show and hide calls.
		imm.showSoftInput(SearchEditText, InputMethodManager.SHOW_FORCED);
	}
	private void closeSoftkeyBorad() {
		if (imm == null) {
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Uses the EditText's window token, so the keyboard is hidden wherever focus is.
		imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
	}
	
	/**
	 * Called only for a row that is now selected. It opens the target chosen by qWhere, clears the
	 * row's flag, saves the game id and finishes this screen.
	 */
	private void completeQuestions(MatchTableBean tableBean) {
		String gameId = tableBean.getGameId();
		String gameName = tableBean.getGameName();
		String selectName = tableBean.getSelecteName();
		// Null or empty ids and names become "", so neither the extras nor the saved preference
		// are ever null.
		if (CheckHelper.isNullOrEmpty(gameId)) {
			gameId = "";
		}
		if (CheckHelper.isNullOrEmpty(gameName)) {
			gameName = "";
		}
		if (qWhere == 0) {
			Intent intent = new Intent(context, WaitForAnswerActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			startActivity(intent);
		} else if (2 == qWhere) {
			Intent intent = new Intent();
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			// Returns result code 2 with the game to the caller; the finish() below delivers it.
			setResult(2, intent);
		} else if (3 == qWhere) {
			Intent intent = new Intent(context, GameAQActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			startActivity(intent);
		} else if (10 == qWhere) {
			PageEnter.getInstance().toRoleAuthPage(context, gameId);
		} else {
			Intent intent = new Intent(context, CompleteQuestionActivity.class);
			intent.putExtra("title", qTitle);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			startActivity(intent);
		}
		// Clears the flag on the bean, so the row does not show as selected the next time this
		// list is built.
		tableBean.setSelected("0");
		
		// Saved for initGamedata's latest-game section, and saved even when gameId was blanked to
		// "".
		PrefUtil.instance().setPref("selectedGameId", gameId);
		SelectGameActivity.this.finish();
		if ("aa".equals(selectName)) {
			//最近的
		}else if("bb".equals(selectName)){
			//我的游戏
		}
	}
	
	/**
	 * Matches lowercased input against each game's search words without lowercasing those words.
	 * Empty input matches every game whose search words are non-empty. If no games are loaded, it
	 * returns without changing the list or posting anything.
	 */
	private void startFilter(String searchText) {
		if (otherGameList.isEmpty()) { return; }
		filterGameList.clear();
		MatchTableBean tableBean = null;
		int size = otherGameList.size();
		String searchReg = "";
		boolean flag = false;
		for (int i = 0; i < size; i++) {
			tableBean = otherGameList.get(i);
			flag = false;
			searchReg = tableBean.getSearchWords();
			if (!CheckHelper.isNullOrEmpty(searchReg)&&searchReg.contains(searchText)) {flag = true;}
			if (flag) {filterGameList.add(tableBean); }
		}
		// Handler case 4 switches to the result list and refreshes it.
		handler.sendEmptyMessage(4);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard in case the screen is destroyed while the search field still has it
		// open.
		closeSoftkeyBorad();
	}
}
