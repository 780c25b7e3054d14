/*
 * Lets the user mark favourite games in a searchable pull-to-refresh list and submit those picks
 * to the server. init wires the title, the search box and the list, then calls startMatch, whose
 * worker thread loads the game table only when the "match_down" preference is "1" and posts
 * MSG_GET_MATCH_TABLE to MatchHandler, which clears old marks and builds the adapter. Messages 1
 * and -1 mark or unmark a game by id on the shared matchResult list, and -10 restores the title
 * layout after searching. The title's right button gathers the adapter's checks into a JSON-style
 * string and sends it through GRUtil; the reply returns as MSG_SUBMIT_MATCH and, on status "ok",
 * opens MainActivity and saves the picks to the database.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.MainActivity;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.info.DeviceInfo;
import com.rentenia.util.Constant;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class MatchGameView extends LinearLayout {

	
	// Endpoint that submitMatch posts the picks to.
	private static final String URL = Constant.PATH_APP_CONTENT_URL;
	// Code that GRUtil posts back to mHandler with the submit reply in msg.obj.
	private static final int MSG_SUBMIT_MATCH = 101;
	private static final int MSG_GET_MATCH_TABLE = 102;

	// Database used after a successful submit to store checkResult as favourites.
	private SQLiteDatabase db = null;
	private Context mContext;
	private CommonTitleView mTitle;
	private LinearLayout mMatchLay;
	private DialogUtil mDialogUtil;
	// The title's right button, enabled again in the handler once the table has been loaded.
	TextView common_right_btn;

	private MatchGameAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private MyListView mListView;
	private EditText mSearchEdit;
	private InputMethodManager imm;
	private TextView mSearchCancle;
	// Enter hides the keyboard and posts -10 to restore the title. Back also hides it, but
	// restores the title only when the search text is empty. Returning false lets the EditText
	// still handle the key itself.
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				Log.i("111", "search on KEYCODE_ENTER");
				hideSolfKeyBoard();
				mHandler.sendEmptyMessage(-10);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideSolfKeyBoard();
				if("".equals(mSearchEdit.getText().toString())){
					mHandler.sendEmptyMessage(-10);
				}
			}
			return false;
		}
	};


	// Full game table that the list and the search filter both read; startMatch replaces it from a
	// worker thread.
	private ArrayList<MatchTableBean> matchResult = new ArrayList<MatchTableBean>();
	// Games sent in the last submit, written to the database by onSubmitSuccess and then cleared.
	private ArrayList<MatchTableBean> checkResult = new ArrayList<MatchTableBean>();

	private MatchHandler mHandler;

	// Only this constructor calls init; views built through the other two need init called on them
	// before use.
	public MatchGameView(Context context) {
		super(context);
		mContext = context;
		init(true);
	}

	public MatchGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MatchGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void init(boolean isStartFirstTime) {
		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		LayoutInflater.from(mContext).inflate(R.layout.match_game_view, this);
		mTitle = (CommonTitleView) findViewById(R.id.match_game_title);
		common_right_btn = mTitle.getRightBtn();
		mMatchLay = (LinearLayout) findViewById(R.id.match_game_lay);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchCancle = (TextView) findViewById(R.id.search_cancle);
		// The context is cast to Activity here and in several methods below, so this view only
		// works inside an Activity.
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 键盘出现时平移窗口
		((Activity) mContext).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mHandler = new MatchHandler();
		mDialogUtil = new DialogUtil();
		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		changeTitle();

		// Must run before startMatch, because initAdapter sets the adapter on mListView, which
		// initList assigns.
		initList();

		// Stored in a static field, so something else can call macthDown to reload the table; the
		// field keeps this view reachable until resetMatchDownBack is called.
		matchDownBack = new MatchDownBack() {
			@Override
			public void macthDown() {
				Log.i("111", "match call back: down!");
				startMatch();
			}
		};

		startMatch();

		mSearchCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") also fires the text watcher below, which rebuilds the adapter from
				// matchResult as well.
				if (!TextUtils.isEmpty(mSearchEdit.getText())) {
					mSearchEdit.setText("");
					initAdapter(matchResult);
				}
				hideSolfKeyBoard();
				mHandler.sendEmptyMessage(-10);

			}
		});
		mSearchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While searching, the title shrinks to zero height and the cancel link appears;
				// message -10 undoes both.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
				mTitle.setLayoutParams(params);
				RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				sp.addRule(RelativeLayout.CENTER_VERTICAL);
				sp.rightMargin = DeviceInfo.dip2px(mContext, 10);
				mSearchCancle.setLayoutParams(sp);
				mSearchCancle.setVisibility(View.VISIBLE);
				mMatchLay.setBackgroundColor(Color.argb(0, 0, 0, 0));

			}
		});

		// 文本变化监听
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty query restores the full table; any other text shows only the games it
				// matches.
				String e = s.toString();
				if ("".equals(e)) {
					initAdapter(matchResult);
				} else {
					ArrayList<MatchTableBean> sr = getSearched(s.toString());
					initAdapter(sr);
				}
			}
		};
		// 添加文本变化监听器
		mSearchEdit.addTextChangedListener(mTextWatcher);
		mSearchEdit.setOnKeyListener(keyListener);

	}

	// Uses ArrayList.contains, so a game matches only if one search entry equals the whole query;
	// typing "ab" does not find an entry "abc". Returns a new list, empty when nothing matches.
	private ArrayList<MatchTableBean> getSearched(String src) {
		ArrayList<MatchTableBean> sd = new ArrayList<MatchTableBean>();
		int size = matchResult.size();
		for (int j = 0; j < size; j++) {
			MatchTableBean t = matchResult.get(j);
			ArrayList<String> ar = t.getSearchArray();
			if (ar.contains(src)) {
				sd.add(t);
			}
		}
		return sd;

	}

	private void hideSolfKeyBoard() {
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	// Reads the width in pixels from the Activity's default display; getScreenHeight does the same
	// for height.
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private void initList() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.match_game_listView);
		// The last-updated label is set once, to the time the list is created.
		mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(mContext.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down only plays a sound; it does not reload the table.
				SoundPoolUtil.Instance().playSounds(SoundType.PULL_DOWN);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}

		});
		mListView = (MyListView) mPullRefreshListView.getRefreshableView();
	}

	// Shows the loading dialog on the calling thread; hideLoading runs only in the handler, which
	// gets a message only when the flag is "1".
	private void startMatch() {
		mDialogUtil.showLoading(mContext, "");
		new Thread() {
			public void run() {
				String tag = PrefUtil.instance().getPref("match_down", "-1");
				Log.i("111", "match tag=" + tag);
				if ("1".equals(tag)) {
					// Resetting the flag to "-1" means the table loads once for each time the flag
					// is set to "1".
					PrefUtil.instance().setPref("match_down", "-1");
					matchResult = MatchTableBean.getFavouriteGames();
					// The handler was created in init, so the adapter is built on that thread
					// rather than on this worker.
					mHandler.sendEmptyMessage(MSG_GET_MATCH_TABLE);
				}
			};
		}.start();
	}

	// Records the first run and the current time in seconds, opens MainActivity and finishes this
	// Activity; the database write then runs on a separate thread.
	private void onSubmitSuccess() {
		PrefUtil.instance().setPref("first_time", "1");
		PrefUtil.instance().setPref("match_last", System.currentTimeMillis() / 1000 + "");
		PrefUtil.instance().setPref("guider_match", "1");
		Intent intent = new Intent(mContext, MainActivity.class);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
		new Thread(new Runnable() {

			@Override
			public void run() {
				MatchTableBean.updateFavourite(db, checkResult);
				checkResult.clear();
			}
		}).start();

	}

	// The parameter hides the field of the same name. Each call creates a new adapter, and
	// submitChecks reads its checks from whichever adapter is current.
	private void initAdapter(ArrayList<MatchTableBean> matchResult) {
		mAdapter = new MatchGameAdapter(mContext, matchResult, mHandler);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
	}

	private class MatchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUBMIT_MATCH:
				mDialogUtil.hideLoading();
				String matchRes = (String) msg.obj;
				parseMatchInfo(matchRes);
				break;
			case MSG_GET_MATCH_TABLE:
				// Clears each game's marks so the freshly loaded list starts with nothing checked;
				// null entries are skipped.
				for (int i = 0; i < matchResult.size(); i++) {
					MatchTableBean bean = matchResult.get(i);
					if (bean != null) {
						bean.getMatched().clear();
					}
				}
				initAdapter(matchResult);
				common_right_btn.setEnabled(true);
				mDialogUtil.hideLoading();
				break;
			case 1:
				setChecked((String) msg.obj);
				break;
			case -1:
				cancleChecked((String) msg.obj);
				break;
			case -10:
				Log.i("111", "handler msg -10");
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(mContext, 48));
				mTitle.setLayoutParams(params);
				RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
				sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				sp.addRule(RelativeLayout.CENTER_VERTICAL);
				sp.rightMargin = DeviceInfo.dip2px(mContext, 10);
				mSearchCancle.setLayoutParams(sp);
				mMatchLay.setBackgroundColor(Color.argb(0, 0, 0, 0));
				break;

			default:
				break;
			}
		}

		/**
		 * Adds "0" to every game whose id matches, with no duplicate check, so two calls leave
		 * ["0","0"], which is later joined as "0,0".
		 */
		private void setChecked(String gameid) {
			int len = matchResult.size();
			for (int i = 0; i < len; i++) {
				MatchTableBean game = matchResult.get(i);
				if (game.getGameid().equals(gameid)) {
					game.getMatched().add("0");
				}
			}
		}

		private void cancleChecked(String gameid) {
			int len = matchResult.size();
			for (int i = 0; i < len; i++) {
				MatchTableBean game = matchResult.get(i);
				if (game.getGameid().equals(gameid)) {
					game.getMatched().clear();
				}
			}
		}
	}

	// A null response means the request failed. Only status "ok" proceeds. A missing status or a
	// malformed reply throws and shows the failure toast.
	private void parseMatchInfo(String res) {
		Log.i("111", "submit persion result=" + res);
		if (res == null) {
			Toast.makeText(mContext, "网络链接出错", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject resJson = new JSONObject(res);
				String status = resJson.getString("status");
				if ("ok".equals(status)) {
					onSubmitSuccess();
				} else {
					ToastHelper.makeText(mContext, "提交个人失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				ToastHelper.makeText(mContext, "提交个人失败");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// Hides the left button; the right button submits the picks.
	private void changeTitle() {
		mTitle.setLeftBtnVisibility(View.GONE);
		mTitle.setRightBtnText(R.string.mygame_enter);
		mTitle.setCenterTitle(R.string.mygame_like);
		mTitle.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TalkingData.onEvent(mContext, "1_关注你的游戏点击进入", null, "玩家在关注你的游戏页面点击右上角进入主页的点击率");
				submitChecks();
			}
		});
	}

	// Builds one entry per checked game in the form {"gameid":"marks"}. For example, game 12
	// marked ["0"] and game 15 with no marks give {"12":"0","15":""}. Nothing is sent and a hint
	// toast is shown when there are no checks.
	private void submitChecks() {

		Map<String, MatchTableBean> checks = new HashMap<String, MatchTableBean>();
		// With no adapter built yet, checks stays empty, so the hint toast is shown.
		if (mAdapter != null) {
			checks = mAdapter.getChecks();
		}
		if (checks.size() != 0) {
			mDialogUtil.showLoading(mContext, null);
			StringBuilder match = new StringBuilder();
			match.append("{");
			checkResult.clear();
			for (Map.Entry<String, MatchTableBean> entry : checks.entrySet()) {
				MatchTableBean value = entry.getValue();
				// checkResult holds only the entries of the current submit.
				checkResult.add(value);
				String gameid = value.getGameid();
				String childid = parseArrayToString(value.getMatched());
				match.append("\"" + gameid + "\":");
				match.append("\"" + childid + "\"");
				match.append(",");
			}
			// Removes the comma after the last entry.
			if (match.length() > 1) {
				match.deleteCharAt(match.length() - 1);
			}
			match.append("}");
			submitMatch(match.toString());
		} else {
			ToastHelper.makeText(mContext, "选一款你中意的游戏吧~");
		}
	}

	// Sends the picks together with the stored user id, token, MAC address and location; driverOS
	// is always "2".
	private void submitMatch(String match) {
		Log.i("111", "submitChecks=" + match);
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "commitMatchList");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("lng", PrefUtil.instance().getPref("longtitude", ""));
		map.put("lat", PrefUtil.instance().getPref("latitude", ""));
		map.put("match", match);

		GRUtil.getInfo(map, mHandler, MSG_SUBMIT_MATCH, URL);
	}

	// Joins the items with commas, so ["0","0"] becomes "0,0" and an empty list becomes "".
	private String parseArrayToString(ArrayList<String> array) {
		StringBuilder builder = new StringBuilder();
		int len = array.size();
		for (int i = 0; i < len; i++) {
			builder.append(array.get(i) + ",");
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	// Callback that reloads the table; init sets it to a callback that calls startMatch.
	public interface MatchDownBack {
		void macthDown();
	}

	public static MatchDownBack matchDownBack = null;

	public static MatchDownBack getMatchDownBack() {
		return matchDownBack;
	}

	// Drops the static callback so it no longer holds the view.
	public static void resetMatchDownBack() {
		matchDownBack = null;
	}

}
