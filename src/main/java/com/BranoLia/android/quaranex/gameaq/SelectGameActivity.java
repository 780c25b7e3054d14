/*
 * Lets the user pick one game from a sticky-header list or from search results, then hands the
 * choice on and closes. onCreate shows a progress indicator and posts message 3 with a 200 ms
 * delay, and the handler then builds the combined list in initGamedata. Item clicks toggle a
 * game's selected flag and post to the main-thread handler, which refreshes the list. When the
 * flag is now set, the handler calls completeQuestions to route the result by qWhere, remember the
 * game id and finish. Typing in the search box or pressing Enter runs startFilter and switches to
 * the filter list.
 */
package com.BranoLia.android.quaranex.gameaq;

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
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.gamematch.MyGameDB;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 选择游戏界面
 */
public class SelectGameActivity extends BaseActivity {

	private Context context = null;

	private RelativeLayout firstLayout = null;
	private TextView titleCloseTextView = null;
	private TextView titleSearchTextView = null;

	private LinearLayout secondtLayout = null;
	private TextView cancelTextView = null;
	private EditText SearchEditText = null;

	private StickyListHeadersListView listHeadersListView = null;
	private SelectGameStickAdapter adapter = null;

	/**
	 * Holds, in order, the last-selected game, the user's own games and then every stored game; it
	 * backs the sticky list, and its positions are what onItemClick indexes.
	 */
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> latestGameList = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> myGameList = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> otherGameList = new ArrayList<MatchTableBean>();

	private ListView fiterGameList = null;
	/**
	 * The same list object is read by filterGameAdapter, so startFilter refills it in place rather
	 * than replacing it.
	 */
	private ArrayList<MatchTableBean> filterGameList = new ArrayList<MatchTableBean>();
	private SelectGameAdapter filterGameAdapter = null;

	/**
	 * True while search mode is open; the text watcher filters only when it is set.
	 */
	private boolean needFilter = true;

	// 从何进入该界面
	private int qWhere = 0;
	// 界面标题
	private String qTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_game_activity_view);
		context = SelectGameActivity.this;

		init();
		IWYProgress.getInstance().showProgress(context, "");
		// Data loading is deferred to the handler so the progress indicator can appear first;
		// message 3 loads the data and then dismisses it.
		handler.sendEmptyMessageDelayed(3, 200);
	}

	private void init() {
		initBasicData();
		initViews();
		initListeners();
	}

	private void initViews() {
		initTitle();

		listHeadersListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);

		fiterGameList = (ListView) findViewById(R.id.filter_game_listview);
		filterGameAdapter = new SelectGameAdapter(context, filterGameList);
		fiterGameList.setAdapter(filterGameAdapter);
	}

	@SuppressLint("DefaultLocale")
	private void initListeners() {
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
					// The text-change path lowercases the query before matching, as does the Enter key
					// path below.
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
				// Any change in the filter list's scroll state hides the keyboard.
				closeSoftkeyBorad();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initTitle() {
		firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
		titleCloseTextView = (TextView) findViewById(R.id.close_textview);
		titleSearchTextView = (TextView) findViewById(R.id.search_textview);

		secondtLayout = (LinearLayout) findViewById(R.id.second_layout);
		cancelTextView = (TextView) findViewById(R.id.cancel_textview);
		SearchEditText = (EditText) findViewById(R.id.game_search_edittext);
	}

	/**
	 * 初始化基础数据
	 */
	private void initBasicData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Without a where extra the value is 1, which sends completeQuestions to its last branch.
		int where = intent.getIntExtra("where", 1);

		if (!IWUCheck.isNullOrEmpty(title)) {
			qTitle = title;
		}
		qWhere = where;
	}

	/**
	 * 初始化游戏列表数据
	 */
	private void initGamedata() {
		HashMap<String, MatchTableBean> gameMap = MatchTableBean.loadFromLocal();
		// 上次选择的游戏列表
		String latestSelectedGameId = PrefUtil.instance().getPref("selectedGameId", "");
		if (!IWUCheck.isNullOrEmpty(latestSelectedGameId)) {
			MatchTableBean tableBean = gameMap.get(latestSelectedGameId);
			if (tableBean != null) {
				tableBean.setSelecteName("aa");
				latestGameList.add(tableBean);
			}
		}

		HashMap<String, MatchTableBean> otherMap = MatchTableBean.loadFromLocal();
		Collection<MatchTableBean> gameCollections = otherMap.values();
		// Every stored game goes into otherGameList, so a game from the latest or my sections
		// appears again here; this is also the only list startFilter searches.
		otherGameList.addAll(gameCollections);

		// 我的游戏列表
		ArrayList<String> myGameIdList = MyGameDB.getMyGameList();
		// Ids from MyGameDB with no matching stored game are skipped; each match gets selecteName
		// "bb".
		int size = myGameIdList.size();
		if (size > 0) {
			HashMap<String, MatchTableBean> myGameMap = MatchTableBean.loadFromLocal();
			for (int i = 0; i < size; i++) {
				String gameId = myGameIdList.get(i);
				MatchTableBean tableBean = myGameMap.get(gameId);
				if (tableBean != null) {
					tableBean.setSelecteName("bb");
					myGameList.add(tableBean);
				}
			}
		}

		if (!gameList.isEmpty()) {
			gameList.clear();
		}

		gameList.addAll(latestGameList);
		gameList.addAll(myGameList);
		gameList.addAll(otherGameList);

		// The adapter gets section boundaries as end indexes: with one latest game and three of
		// the user's games, latest ends at 1 and my games at 4, and everything from 4 on is the
		// full list.
		int latestSize = latestGameList.size();
		adapter = new SelectGameStickAdapter(context, gameList);
		adapter.setLatestGameLastIndex(latestSize);
		adapter.setMyGameLastIndex((myGameList.size() + latestSize));

		listHeadersListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// ***********************以下为监听事件*********************************

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.close_textview:
				closeSoftkeyBorad();
				finish();
				break;
			case R.id.search_textview:
				needFilter = true;
				firstLayout.setVisibility(View.GONE);
				secondtLayout.setVisibility(View.VISIBLE);
				SearchEditText.requestFocus();
				openSoftkeyBorad();
				onEnvent("1201");
				break;
			case R.id.cancel_textview:
				// Cleared before setText("") so the watcher skips the empty query; the sticky list
				// then replaces the filter results.
				needFilter = false;
				secondtLayout.setVisibility(View.GONE);
				firstLayout.setVisibility(View.VISIBLE);
				fiterGameList.setVisibility(View.GONE);
				listHeadersListView.setVisibility(View.VISIBLE);
				SearchEditText.setText("");
				closeSoftkeyBorad();
				break;
			}
		}
	};

	private InputMethodManager imm = null;

	/**
	 * 打开键盘
	 */
	private void openSoftkeyBorad() {
		// The manager is fetched once and reused by both keyboard helpers.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.showSoftInput(SearchEditText, InputMethodManager.SHOW_FORCED);

	}

	/**
	 * 关闭键盘
	 */
	private void closeSoftkeyBorad() {
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
	}

	// ***********************以下为所点击的游戏列表监听*********************************
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// An empty or "0" flag becomes "1" and anything else becomes "0"; the handler acts
			// only on "1", so a second click on a marked row just clears the mark.
			MatchTableBean tableBean = gameList.get(i);
			String selected = tableBean.getSelected();
			if (IWUCheck.isNullOrEmpty(selected) || "0".equals(selected)) {
				tableBean.setSelected("1");
			} else {
				tableBean.setSelected("0");
			}
			handler.obtainMessage(0, tableBean).sendToTarget();
		}
	};

	// ***********************以下为所过滤的游戏列表监听*********************************
	AdapterView.OnItemClickListener filteGameOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// An empty filter list ignores the click, a position past its end is clamped to the
			// last entry, and a null entry shows a toast instead of being selected.
			if (!filterGameList.isEmpty()) {
				int size = filterGameList.size();
				if (i >= size) {
					i = size - 1;
				}
				MatchTableBean tableBean = filterGameList.get(i);

				if (tableBean == null) {
					IWUToast.makeText(context, "请选择其他游戏 ");
				} else {
					String selected = tableBean.getSelected();
					if (IWUCheck.isNullOrEmpty(selected) || "0".equals(selected)) {
						tableBean.setSelected("1");
					} else {
						tableBean.setSelected("0");
					}
					handler.obtainMessage(5, tableBean).sendToTarget();
				}
			}
		}
	};

	/**
	 * Messages 0 and 5 carry the clicked bean in obj and differ only in which adapter they
	 * refresh; message 3 loads the data and message 4 shows the filter results.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				MatchTableBean tableBean = (MatchTableBean) msg.obj;
				String selected = tableBean.getSelected();
				if (!IWUCheck.isNullOrEmpty(selected) && !"0".equals(selected)) {
					completeQuestions(tableBean);
				}
				break;
			case 3:
				initGamedata();
				IWYProgress.getInstance().dismissProgress();
				break;
			case 4:
				listHeadersListView.setVisibility(View.GONE);
				fiterGameList.setVisibility(View.VISIBLE);
				// The filter list is shown even when it is empty, and the toast tells the user
				// nothing matched.
				if (filterGameList.isEmpty()) {
					IWUToast.makeText(context, "未搜到游戏，请更改关键字试");
				}
				filterGameAdapter.notifyDataSetChanged();
				break;
			case 5:
				filterGameAdapter.notifyDataSetChanged();

				tableBean = (MatchTableBean) msg.obj;
				selected = tableBean.getSelected();
				if (!IWUCheck.isNullOrEmpty(selected) && !"0".equals(selected)) {
					completeQuestions(tableBean);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 完成选择游戏后的动作
	 */
	private void completeQuestions(MatchTableBean tableBean) {
		String gameId = tableBean.getGameid();
		String gameName = tableBean.getGameName();
		String selectName = tableBean.getSelecteName();
		// A missing id or name is passed on as an empty string.
		if (IWUCheck.isNullOrEmpty(gameId)) {
			gameId = "";
		}
		if (IWUCheck.isNullOrEmpty(gameName)) {
			gameName = "";
		}

		// qWhere 0 opens WaitForAnswerActivity, 2 returns the game to the caller through setResult
		// with code 2, and any other value opens CompleteQuestionActivity, which also receives the
		// page title.
		if (qWhere == 0) {
			Intent intent = new Intent(context, WaitForAnswerActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			startActivity(intent);
		} else if (2 == qWhere) {
			Intent intent = new Intent();
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			setResult(2, intent);
		} else {
			Intent intent = new Intent(context, CompleteQuestionActivity.class);

			intent.putExtra("title", qTitle);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			startActivity(intent);
		}

		// The flag is reset to unmark the bean, and the id is stored so the next initGamedata can
		// build the latest section from it.
		tableBean.setSelected("0");
		PrefUtil.instance().setPref("selectedGameId", gameId);
		finish();

		// The event code follows the selecteName set in initGamedata; any other value takes the
		// third code.
		if ("aa".equals(selectName)) {
			onEnvent("1185", "68");
		} else if ("bb".equals(selectName)) {
			onEnvent("1202", "68");
		} else {
			onEnvent("1203", "68");
		}
	}

	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int i, KeyEvent keyEvent) {
			// 作用键盘上的回车键。当用户按下回车键时搜索
			if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER) {

				String searchText = SelectGameActivity.this.SearchEditText.getText().toString().toLowerCase();
				startFilter(searchText);
			}
			// Returning false lets the key event continue to the box's default handling.
			return false;
		}
	};

	/**
	 * 开始过滤
	 */
	private void startFilter(String searchText) {
		// With no games, nothing happens: the previous filter results and the visible list stay as
		// they are.
		if (!otherGameList.isEmpty()) {
			filterGameList.clear();
			int size = otherGameList.size();
			for (int i = 0; i < size; i++) {
				MatchTableBean tableBean = otherGameList.get(i);
				String searchReg = tableBean.getSearchReg();
				// A game matches when its search string contains the lowercased query, so "ab"
				// matches "xaby" but not "ba". An empty query matches every game with a non-empty
				// search string, because contains("") is true.
				boolean isFilter = ((!IWUCheck.isNullOrEmpty(searchReg)) && searchReg.contains(searchText));
				if (isFilter) {
					filterGameList.add(tableBean);
				}
			}
			// Message 4 switches to the filter list on every filter run, including the first
			// keystroke from the sticky view.
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	protected String getPageId() {
		return "73";
	}
}
