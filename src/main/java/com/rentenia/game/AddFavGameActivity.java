/*
 * A screen where the user searches the game catalogue, or filters it by tag, and follows or
 * unfollows games through AddFavAdapter. A background thread loads the followed games and the
 * whole catalogue into userGames and matchTable. It then posts MSG_GET_LOCAL_TABLE to mHandler on
 * the main looper, which seeds the adapter's followed set. Typing runs a substring search over
 * matchTable, and a tag filter result from AddGameFilterActivity arrives through onActivityResult;
 * both list followed games first. Follow and unfollow replies reach the same handler, which
 * updates userGames and the adapter and rebinds the rows. Destroying the screen sends a broadcast.
 */
package com.rentenia.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.start.TextChangedListener;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavGameActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnScrollListener {

	private AddFavAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private MyListView mListView;
	private EditText mSearchEdit;
	private ImageView mClearImg;
	private TextView mCancelTv;
	private LinearLayout emptyLayout;
	private InputMethodManager imm;
	private LinearLayout emptyTipsLayout;
	private LinearLayout emptyFilterLayer;
	/**
	 * Tag ids last returned by the filter screen, or null until one returns. They are sent back to
	 * that screen as the "ids" extra.
	 */
	private int[] ids;
	private static final int MSG_GET_LOCAL_TABLE = 99;
	private ArrayList<MatchTableBean> searchGames = new ArrayList<MatchTableBean>();
	private ArrayList<MatchTableBean> userGames = new ArrayList<MatchTableBean>();
	/**
	 * The catalogue that is searched and filtered. The loading thread replaces this reference
	 * rather than changing the list, so the adapter's own copy is not affected until setData is
	 * called again.
	 */
	private ArrayList<MatchTableBean> matchTable = new ArrayList<MatchTableBean>();
	/**
	 * Bound to the main looper, so messages posted from the loading thread or by network requests
	 * are handled on the thread that may change views.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog that getUserGames opened.
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			case MSG_GET_LOCAL_TABLE:
				// Runs after the loading thread has assigned userGames and matchTable. It only
				// adds ids to the adapter's followed set, and it ends the pull-to-refresh
				// animation.
				mAdapter.addCheckGame(userGames);
				mPullRefreshListView.onRefreshComplete();
				break;
			case AddGameNet.ADD_GAME: {
				String info = AddGameNet.getResult(msg);
				// msg.obj is the game id that AddFavAdapter set before sending the request.
				String gameId = msg.obj.toString();
				JSONObject jo;
				try {
					jo = new JSONObject(info);
					String status = jo.getString("status");
					// Only a status of "ok" counts as success. The id is looked up in matchTable
					// by a linear scan; if it is absent, only the toast and the rebind happen.
					if ("ok".equals(status)) {
						ToastHelper.makeText(context, "关注成功");
						MatchTableBean bean = null;
						for (MatchTableBean b : matchTable) {
							if (gameId.equals(b.getGameId())) {
								bean = b;
								break;
							}
						}
						if (bean != null) {
							userGames.add(bean);
							mAdapter.addGame(bean);
						}
					} else {
						ToastHelper.makeText(context, "关注失败");
					}
					// Rebinding rereads the adapter's followed set, so after a failure the button
					// that flipped on click goes back to its earlier state.
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case AddGameNet.DELETE_GAME: {
				String info = AddGameNet.getResult(msg);
				JSONObject jo;
				String gameId = msg.obj.toString();
				try {
					jo = new JSONObject(info);
					String status = jo.getString("status");
					// Mirror of ADD_GAME: on "ok" the bean leaves userGames and the adapter's
					// followed set, and any status other than "ok" only shows the failure toast
					// before the rebind.
					if ("ok".equals(status)) {
						ToastHelper.makeText(context, "取消关注成功");
						MatchTableBean bean = null;
						for (MatchTableBean b : matchTable) {
							if (gameId.equals(b.getGameId())) {
								bean = b;
								break;
							}
						}
						if (bean != null) {
							userGames.remove(bean);
							mAdapter.removeGame(bean);
						}
					} else {
						ToastHelper.makeText(context, "取消关注失败");
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.add_game_layout);
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		getUserGames();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mSearchEdit = (EditText) findViewById(R.id.search_edittext);
		mClearImg = (ImageView) findViewById(R.id.search_clear_img);
		mCancelTv = (TextView) findViewById(R.id.cancel_textview);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyTipsLayout = (LinearLayout) findViewById(R.id.empty_tips_layer);
		emptyFilterLayer = (LinearLayout) findViewById(R.id.empty_filter_layer);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.match_game_listView);
		mListView = (MyListView) mPullRefreshListView.getRefreshableView();
		mAdapter = new AddFavAdapter(this, mHandler);
		// matchTable is still empty here, so the list stays empty until a search or a filter
		// supplies rows.
		mAdapter.setData(matchTable);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		OnlyCharEmptyView charEmptyView = new OnlyCharEmptyView(context);
		charEmptyView.setText(R.string.discuss_search_empty_tips);
		emptyTipsLayout.addView(charEmptyView);
		// With no search text, the empty area shows the filter entry instead of the no-result tip.
		// afterTextChanged and onActivityResult swap the two.
		emptyTipsLayout.setVisibility(View.GONE);
		emptyFilterLayer.setVisibility(View.VISIBLE);
		mListView.setEmptyView(emptyLayout);
	}

	@Override
	protected void initListener() {
		super.initListener();
		mPullRefreshListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
		mCancelTv.setOnClickListener(cancelListener);
		mClearImg.setOnClickListener(clearListener);
		mSearchEdit.addTextChangedListener(textChangedListener);
		mSearchEdit.setOnKeyListener(keyListener);
		mSearchEdit.clearFocus();
		findViewById(R.id.empty_filter_layer).setOnClickListener(
				filterListener);
	}

	private void getUserGames() {
		IwyProgress.getInstance().showProgress(context, R.string.hold_on);
		getMatchTable();
	}

	private void getMatchTable() {
		new Thread() {
			@Override
			public void run() {
				// Both lists are read off the main thread and assigned from it. If the remote game
				// info list is empty, the local file copy is used instead.
				userGames = MyGameDbHelper.getMyGameBeanList();
				matchTable = GameHelper.getInstance().getGameInfoList();
				if (CheckHelper.listIsEmpty(matchTable)) {
					matchTable = GameHelper.getInstance()
							.getLocalFileGameInfos();
				}
				mHandler.sendEmptyMessage(MSG_GET_LOCAL_TABLE);
			};
		}.start();

	}

	OnClickListener filterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, AddGameFilterActivity.class);
			intent.putExtra("ids", ids);
			AddFavGameActivity.this.startActivityForResult(intent, 0);
		}
	};

	OnClickListener cancelListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			hideSolfKeyBoard();
			AddFavGameActivity.this.finish();

		}
	};
	OnClickListener clearListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mSearchEdit.setText("");
		}
	};
	TextChangedListener textChangedListener = new TextChangedListener() {

		@Override
		public void afterTextChanged(Editable s) {
			String e = s.toString();
			// Empty text clears the rows instead of listing the whole catalogue, and brings back
			// the filter entry.
			if (TextUtils.isEmpty(e)) {
				mAdapter.clearMatchGames();
				mClearImg.setVisibility(View.GONE);
				emptyTipsLayout.setVisibility(View.GONE);
				emptyFilterLayer.setVisibility(View.VISIBLE);
			} else {
				searchGames = getSearched(s.toString());
				mAdapter.setData(searchGames);
				mClearImg.setVisibility(View.VISIBLE);
				emptyTipsLayout.setVisibility(View.VISIBLE);
				emptyFilterLayer.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();

		}
	};
	OnKeyListener keyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				hideSolfKeyBoard();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideSolfKeyBoard();
			}
			// The event is not consumed, so it still goes on to normal handling after the keyboard
			// is hidden.
			return false;
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads both lists from the start. Pulling up does nothing.
		getUserGames();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private ArrayList<MatchTableBean> getSearched(String src) {
		ArrayList<MatchTableBean> searchedGames = new ArrayList<MatchTableBean>();
		int size = matchTable.size();
		MatchTableBean t;
		for (int j = 0; j < size; j++) {
			t = matchTable.get(j);
			String searchWords = t.getSearchWords();
			// A case-sensitive substring test: any game whose search words contain src anywhere is
			// a match.
			if (searchWords.contains(src)) {
				searchedGames.add(t);
			}
		}
		// Followed games (in userGames) come first; the sort keeps the order within each part.
		Collections.sort(searchedGames, new Comparator<MatchTableBean>() {

			@Override
			public int compare(MatchTableBean lhs, MatchTableBean rhs) {
				// l and r become -1 when that side is followed, so l - r puts followed games
				// before unfollowed ones. A followed lhs against an unfollowed rhs gives -1 - 0 =
				// -1, and two of the same kind give 0. Each comparison scans all of userGames.
				int l = 0, r = 0;
				for (MatchTableBean m : userGames) {
					if (lhs.getGameId().equals(m.getGameId())) {
						l = -1;
					}
					if (rhs.getGameId().equals(m.getGameId())) {
						r = -1;
					}
				}
				return l - r;
			}
		});
		return searchedGames;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling or flinging the list hides the keyboard. Idle scroll states leave it
		// alone.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			hideSolfKeyBoard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			ids = data.getIntArrayExtra("ids");
			// The tag ids become strings so that retainAll, which compares with equals, can match
			// them against the string ids in getTagIdList.
			ArrayList<String> idStrs = new ArrayList<String>();
			for (int i = 0; i < ids.length; i++) {
				idStrs.add(String.valueOf(ids[i]));
			}
			if (ids != null && ids.length > 0) {
				ArrayList<MatchTableBean> filteredGames = new ArrayList<MatchTableBean>();
				for (int i = 0; i < matchTable.size(); i++) {
					// Cloned so that retainAll trims a copy and not the bean's own tag list. For
					// example, ids {3, 7} and tags ["3", "5", "7"] keep ["3", "7"]; the size is 2
					// >= 2, so the game is kept.
					ArrayList<String> tagIds = (ArrayList<String>) matchTable
							.get(i).getTagIdList().clone();
					// keep only the games carrying every selected tag
					tagIds.retainAll(idStrs);
					if (tagIds.size() >= ids.length) {
						filteredGames.add(matchTable.get(i));
					}
				}
				// The same followed-first ordering as in getSearched.
				Collections.sort(filteredGames, new Comparator<MatchTableBean>() {

					@Override
					public int compare(MatchTableBean lhs, MatchTableBean rhs) {
						int l = 0, r = 0;
						for (MatchTableBean m : userGames) {
							if (lhs.getGameId().equals(m.getGameId())) {
								l = -1;
							}
							if (rhs.getGameId().equals(m.getGameId())) {
								r = -1;
							}
						}
						return l - r;
					}
				});
				// Filter results swap the filter entry for the no-result tip, which shows if
				// nothing matched. An empty ids array leaves the current rows unchanged.
				emptyTipsLayout.setVisibility(View.VISIBLE);
				emptyFilterLayer.setVisibility(View.GONE);
				mAdapter.setData(filteredGames);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void hideSolfKeyBoard() {
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		// Sent on every destroy, including after the cancel button, for any receiver registered
		// for this action.
		intent.setAction("mygame_refresh");
		sendBroadcast(intent);
	}
}
