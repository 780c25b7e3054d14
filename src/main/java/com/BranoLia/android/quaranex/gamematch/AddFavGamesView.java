/*
 * Shows a searchable pull-to-refresh list of catalog games that the user can follow or unfollow.
 * Loading starts in getUserGames, which reads the followed games from MyGameDB and then starts a
 * background thread. That thread takes the catalog from MatchTableBean.getLocalGames, or, when
 * that is null or empty, parses a bundled raw JSON resource, and posts MSG_GET_LOCAL_TABLE. The
 * handler then builds the adapter from getAddTable, which puts unfollowed games first. Follow and
 * unfollow results from AddFavGamesNet come back to the same handler and update userGames, so
 * every later rebuild of the list or search result sees the change.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * The HandlerLeak lint is suppressed because AddFavHandler is an inner Handler class that refers
 * to this view.
 */
@SuppressLint("HandlerLeak")
public class AddFavGamesView extends LinearLayout implements OnScrollListener {

	private PullToRefreshListView mPullRefreshListView;// 下拉刷新列表布局
	private MyListView mListView;// 列表
	private LinearLayout mMatchLay;// 布局

	private AddFavAdapter mAdapter;// 适配器
	private CommonTitleView mTitle;// 标题
	private EditText mSearchEdit;// 搜索编辑框
	private TextView mSearchCancle;// 搜索取消
	/**
	 * Followed games. Replaced on each load and then edited in place by the handler's add and
	 * delete results; used both to mark adapter rows and to order the list.
	 */
	private ArrayList<MatchTableBean> userGames = new ArrayList<MatchTableBean>();
	/**
	 * Full catalog, reassigned by the loader thread before it posts MSG_GET_LOCAL_TABLE; the
	 * add-result lookup searches it by game id.
	 */
	private ArrayList<MatchTableBean> matchTable = new ArrayList<MatchTableBean>();
	private AddFavHandler mHandler;
	private AddFavGamesNet mAddFavGamesNet;

	private Context mContext;
	private DialogUtil mDialogUtil;
	private InputMethodManager imm;
	/**
	 * Passed unchanged to every adapter this view builds.
	 */
	private boolean nullForNetwork = false;
	/**
	 * Shares the handler switch with the AddFavGamesNet message codes, so its value must differ
	 * from theirs.
	 */
	private static final int MSG_GET_LOCAL_TABLE = 99;// 获取本地游戏列表

	/**
	 * The context must be an Activity, because initView and the back button cast it to one.
	 */
	public AddFavGamesView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Order matters: the handler must exist before AddFavGamesNet is given it, and initList must
	 * set mListView before getUserGames starts the load that ends in initAdapter on that list.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.match_game_view, this);
		mTitle = (CommonTitleView) findViewById(R.id.match_game_title);
		mMatchLay = (LinearLayout) findViewById(R.id.match_game_lay);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchCancle = (TextView) findViewById(R.id.search_cancle);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		((Activity) mContext).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mHandler = new AddFavHandler();
		mAddFavGamesNet = new AddFavGamesNet(mHandler);
		mDialogUtil = new DialogUtil();
		changeTitle();
		initList();
		getUserGames();
	}

	private void initList() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.match_game_listView);
		// The label is formatted once, at construction, with abbreviated date and time.
		mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(
				mContext.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));
		// Only pulling down reloads; pulling up does nothing.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getUserGames();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		mListView = (MyListView) mPullRefreshListView.getRefreshableView();
		mListView.setOnScrollListener(this);

		mSearchCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full list is rebuilt only when a query was present. Then the keyboard is
				// hidden and the title bar returns to normal height.
				if (!TextUtils.isEmpty(mSearchEdit.getText())) {
					mSearchEdit.setText("");
					initAdapter();
				}
				hideSolfKeyBoard();
				normalStaus();

			}
		});

		// Click search edittext
		mSearchEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering search mode collapses the title bar to zero height and shows the cancel
				// button, right-aligned with a 10dp margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 0);
				mTitle.setLayoutParams(params);

				RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				sp.addRule(RelativeLayout.CENTER_VERTICAL);
				sp.rightMargin = DeviceInfo.dip2px(mContext, 10);

				mSearchCancle.setLayoutParams(sp);
				mSearchCancle.setVisibility(View.VISIBLE);

				mMatchLay.setBackgroundColor(Color.argb(0, 0, 0, 0));

			}
		});

		// Search Edittext changed listener
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty query restores the full list. Otherwise a fresh adapter is built over
				// the matches, with userGames passed in so followed games stay marked.
				String e = s.toString();
				if ("".equals(e)) {
					initAdapter();
				} else {
					ArrayList<MatchTableBean> sr = getSearched(s.toString());
					mAdapter = new AddFavAdapter(mContext, nullForNetwork, sr, mHandler,
							mAddFavGamesNet);
					mAdapter.addCheckGame(userGames);
					mListView.setAdapter(mAdapter);
					mListView.setDivider(null);
				}
			}
		};
		mSearchEdit.addTextChangedListener(mTextWatcher);
		mSearchEdit.setOnKeyListener(keyListener);
		mSearchEdit.clearFocus();

	}

	/**
	 * Hide soft keyboard
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Hides the keyboard as soon as the user drags or flings the list.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			hideSolfKeyBoard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * Enter always leaves search mode; Back leaves it only when the query is empty. Returning
	 * false lets the edit box and window still handle the key.
	 */
	private OnKeyListener keyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				Log.i("111", "search on KEYCODE_ENTER");
				hideSolfKeyBoard();
				normalStaus();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideSolfKeyBoard();
				if ("".equals(mSearchEdit.getText().toString())) {
					normalStaus();
				}
			}
			return false;
		}
	};

	/**
	 * Matches by ArrayList.contains, so a game qualifies only when one of its search terms equals
	 * the whole query: "ab" does not match a term "abc". Results keep getAddTable's order, with
	 * unfollowed games first.
	 */
	private ArrayList<MatchTableBean> getSearched(String src) {
		ArrayList<MatchTableBean> sd = new ArrayList<MatchTableBean>();
		ArrayList<MatchTableBean> games = getAddTable();
		int size = games.size();
		for (int j = 0; j < size; j++) {
			MatchTableBean t = games.get(j);
			ArrayList<String> ar = t.getSearchArray();
			if (ar.contains(src)) {
				sd.add(t);
			}
		}
		return sd;
	}

	/**
	 * Restores the 48dp title bar and hides the cancel button by giving it zero width while
	 * keeping its right-aligned rules.
	 */
	private void normalStaus() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DeviceInfo.dip2px(mContext, 48));
		mTitle.setLayoutParams(params);

		// 宽度为0，隐藏取消按钮
		RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(
				0,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sp.addRule(RelativeLayout.CENTER_VERTICAL);
		sp.rightMargin = DeviceInfo.dip2px(mContext, 10);

		mSearchCancle.setLayoutParams(sp);

		mMatchLay.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	private void hideSolfKeyBoard() {
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	/**
	 * The back button finishes the hosting Activity with a push-right transition.
	 */
	private void changeTitle() {
		mTitle.setLeftBtnText(R.string.back);
		mTitle.setRightBtnVisibility(View.GONE);
		mTitle.setCenterTitle(R.string.mygame_search);
		mTitle.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			}
		});
	}

	/**
	 * Sent on detach, so any receiver registered for the "refresh_receiver" action can reload
	 * followed games after this screen closes.
	 */
	private void refreshMineGame() {
		Intent intent = new Intent();
		intent.setAction("refresh_receiver");
		mContext.sendBroadcast(intent);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		refreshMineGame();

	}

	/**
	 * Each call replaces the adapter with one over the whole catalog, not a filtered subset.
	 */
	private void initAdapter() {
		ArrayList<MatchTableBean> games = getAddTable();
		mAdapter = new AddFavAdapter(mContext, nullForNetwork, games, mHandler, mAddFavGamesNet);
		mAdapter.addCheckGame(userGames);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
	}

	/**
	 * For every catalog bean, scans userGames for the same game id, sets the bean's type name from
	 * the type map, and uses "休闲" when no type is found. Followed beans are appended; unfollowed
	 * ones are inserted at index 0, which reverses their order. Example: catalog A, B, C with only
	 * B followed gives [A], then [A, B], then [C, A, B]. The beans themselves are changed, so
	 * matchTable sees the new type names.
	 */
	private ArrayList<MatchTableBean> getAddTable() {
		ArrayList<MatchTableBean> result = new ArrayList<MatchTableBean>();
		int len = matchTable.size();
		HashMap<String, String> allType = MatchTableBean.getAllGameType();
		for (int i = 0; i < len; i++) {
			int size = userGames.size();
			// Each catalog entry's game id must be non-null, because equals is called on it.
			String sid = matchTable.get(i).getGameid();
			boolean isFollow = false;
			for (int j = 0; j < size; j++) {
				String uid = userGames.get(j).getGameid();
				if (sid.equals(uid)) {
					isFollow = true;
					break;
				}
			}
			MatchTableBean bean = matchTable.get(i);
			String gameType = allType.get(bean.getTypeId());
			if (TextUtils.isEmpty(gameType)) {
				gameType = "休闲";
			}
			bean.setTypeName(gameType);
			if (isFollow) {
				result.add(bean);// 已关注的游戏放到尾部
			} else {
				result.add(0, bean);// 没有关注的游戏放到头部
			}
		}
		return result;
	}

	/**
	 * The loading dialog shown here is hidden by the handler when the message arrives.
	 */
	private void getUserGames() {
		mDialogUtil.showLoading(mContext, "");
		userGames = MyGameDB.getMyGameBeanList();
		getMatchTable();
	}

	/**
	 * The catalog is loaded off the UI thread. The result reaches the UI only through the handler
	 * message, which runs on the thread that created the view.
	 */
	private void getMatchTable() {
		new Thread() {
			public void run() {
				matchTable = MatchTableBean.getLocalGames();
				if (matchTable == null || matchTable.size() == 0) {
					String tableStr = getMatchTableFromSource();
					matchTable = parseMatchTables(tableStr);
				}
				mHandler.sendEmptyMessage(MSG_GET_LOCAL_TABLE);
			};
		}.start();
	}

	/**
	 * Lines are joined without separators. If an error occurs, whatever was read so far is
	 * returned, possibly an empty string.
	 */
	private String getMatchTableFromSource() {
		StringBuilder builder = new StringBuilder();
		InputStream in = null;

		try {
			in = mContext.getResources().openRawResource(R.raw.game_match_android);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.i("111", "game_match_table=" + builder.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return builder.toString();
	}

	private ArrayList<MatchTableBean> parseMatchTables(String result) {
		return MatchTableBean.updateGameInfoFromJSON(result, true);
	}

	class AddFavHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Every message first hides the loading dialog, whether it came from the loader or
			// from a network result.
			mDialogUtil.hideLoading();
			MatchTableBean bean = null;
			String info;
			String gameId;
			switch (msg.what) {
			// msg.obj carries the game id. The matching catalog bean is added to userGames before
			// the response is parsed; the visible list is not rebuilt here.
			case AddFavGamesNet.MSG_GET_ADD_GAME:// 添加关注游戏结果
				info = HttpRequest.getResult(msg);
				gameId = (String) msg.obj;
				for (MatchTableBean b : matchTable) {
					if (gameId.equals(b.getGameid())) {
						bean = b;
						break;
					}

				}
				if (bean != null) {
					userGames.add(bean);
				}

				mAddFavGamesNet.parseAddGame(info, mContext.getApplicationContext());

				break;
			// Removes the followed game with this id from userGames. If none matches, only the
			// response is parsed.
			case AddFavGamesNet.MSG_GET_DELETE_GAME:// 取消关注游戏结果
				info = HttpRequest.getResult(msg);
				gameId = (String) msg.obj;
				for (MatchTableBean b : userGames) {
					if (gameId.equals(b.getGameid())) {
						bean = b;
						break;
					}
				}
				if (bean != null) {
					userGames.remove(bean);
				}
				mAddFavGamesNet.parseDeleteGame(info, mContext.getApplicationContext());
				break;
			// Catalog loaded: build the list and end the pull-to-refresh indicator.
			case MSG_GET_LOCAL_TABLE:
				initAdapter();
				mPullRefreshListView.onRefreshComplete();
				break;
			}
		}
	}
}
