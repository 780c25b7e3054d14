/*
 * Runs the question search screen. The user types a title and presses Enter, and search() posts a
 * signed request. The reply comes back on handler, where parseSearchResultJson fills questionList,
 * which backs the list adapter. Pulling down reloads page 0 and pulling up asks for the next page;
 * pageNum is the page being requested and lastPageNum the last one that loaded, so a failed or
 * unusable reply rolls pageNum back. The Intent can fix a game, which decides where the ask button
 * leads, and tapping a result opens its detail page.
 */
package com.rentenia.gameaq;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: IWantAskActivity
 * @Description: 想问
 * 
 */
public class IWantAskActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private String qhint = null;
	private EditText searchEditText = null;
	private TextView cancelTextView = null;
	private LinearLayout searchResultLayout = null;
	private RelativeLayout askQuestionLayout = null;
	private TextView askQuestionTextView = null;
	private LinearLayout labelLayout = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listview = null;
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	private AQSearchAdapter adapter = null;
	/**
	 * Page being requested; search() sends it, and both network errors and unusable replies reset
	 * it to lastPageNum.
	 */
	private int pageNum = 0;
	/**
	 * Last page whose reply parsed with result 1 (with a json array) or result 0; it is the
	 * rollback target for pageNum.
	 */
	private int lastPageNum = 0;
	/**
	 * Keeps "0" when the Intent brings no gameId, and initViews then calls setNeedShow(true) on
	 * the adapter.
	 */
	private String qGameId = "0";
	/**
	 * Stays empty when the Intent has no game name; the ask button uses that to choose between
	 * SelectGameActivity and CompleteQuestionActivity.
	 */
	private String qGameName = "";
	/**
	 * Set by every edit of the search text and cleared by search(), so a search with new text
	 * starts again from page 0 instead of the current page.
	 */
	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.i_want_ask_activity_view);
		super.onCreate(savedInstanceState);
		initBasicData();
		// Message 2 opens the soft keyboard on the search field once the screen has had 400 ms to
		// show.
		handler.sendEmptyMessageDelayed(2, 400);
	}

	@Override
	protected void initViews() {
		searchEditText = (EditText) findViewById(R.id.aq_search_edittext);
		searchEditText.setHint(qhint);
		cancelTextView = (TextView) findViewById(R.id.aq_cancel_search_textview);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		askQuestionLayout = (RelativeLayout) findViewById(R.id.ask_question_layout);
		askQuestionTextView = (TextView) findViewById(R.id.ask_question_textview);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		listview = pullToRefreshListView.getRefreshableView();
		adapter = new AQSearchAdapter(context, questionList);
		if (qGameId.equals("0")) {
			adapter.setNeedShow(true);
		}
		listview.setAdapter(adapter);

	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initListener() {
		cancelTextView.setOnClickListener(onClickListener);
		askQuestionLayout.setOnClickListener(onClickListener);
		askQuestionTextView.setOnClickListener(onClickListener);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEditText.setOnKeyListener(onKeyListener);
		listview.setOnItemClickListener(onItemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		// Any scroll state change, including the start of a drag, hides the keyboard so it does
		// not cover the results.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				hiadKeybroad();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Reads hint, gameId and gameName from the Intent; a null or empty extra leaves that field at
	 * its default, and a missing hint falls back to a fixed prompt.
	 */
	private void initBasicData() {
		Intent intent = getIntent();
		String hint = intent.getStringExtra("hint");
		String gameId = intent.getStringExtra("gameId");
		String gameName = intent.getStringExtra("gameName");

		if (!CheckHelper.isNullOrEmpty(hint)) {
			qhint = hint;
		}
		if (!CheckHelper.isNullOrEmpty(gameId)) {
			qGameId = gameId;
		}
		if (CheckHelper.isNullOrEmpty(qhint)) {
			qhint = "想问什么呐?";
		}
		if (!CheckHelper.isNullOrEmpty(gameName)) {
			qGameName = gameName;
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aq_cancel_search_textview:
				searchEditText.setText("");
				hiadKeybroad();
				finish();
				break;
			case R.id.ask_question_textview:
			case R.id.ask_question_layout:
				// Whatever is typed, including nothing, is passed on as the draft question title.
				String searchTxt = searchEditText.getText().toString();
				if (CheckHelper.isNullOrEmpty(qGameName)) {
					Intent intent = new Intent(context,
							SelectGameActivity.class);
					intent.putExtra("title", searchTxt);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							CompleteQuestionActivity.class);
					intent.putExtra("title", searchTxt);
					intent.putExtra("gameName", qGameName);
					intent.putExtra("gameId", qGameId);
					startActivity(intent);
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
			// Only the key release is handled, so one Enter press runs one search rather than two;
			// returning false still lets the edit text process the key.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					search();
					// Swaps the label area for the result list once a search has been sent.
					labelLayout.setVisibility(View.GONE);
					searchResultLayout.setVisibility(View.VISIBLE);
				}
			}
			return false;
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (questionList.isEmpty()) {
				return;
			}
			// skip the pull-to-refresh header row
			if (position >= 1) {
				position -= 1;
			}

			// Position 0 stays 0, so the header row also opens the first question, and a position
			// past the end is clamped to the last one; with 3 questions, position 4 becomes 3 and
			// then 2.
			int size = questionList.size();
			if (position >= size) {
				position = size - 1;
			}

			IWUQuestion iwuQuestion = questionList.get(position);
			if (iwuQuestion != null) {
				String qid = iwuQuestion.getId();
				String nickName = iwuQuestion.getNickname();
				String qUid = iwuQuestion.getUid();

				Intent intent = new Intent(context,
						QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("nickName", nickName);
				intent.putExtra("uid", qUid);
				intent.putExtra("gameName", qGameName);
				startActivity(intent);
			}

		}
	};

	/**
	 * Bound to the main looper, so its cases can update views when network replies arrive.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On a network failure, pageNum is restored so the next pull asks for the same page
			// again instead of skipping one.
			case 14:
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				pageNum = lastPageNum;
				ToastHelper.makeText(context, "请检查网络连接");
				break;
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// msg.obj carries the reply body; a null obj becomes the text "null", which the
				// JSON parse rejects and the catch absorbs.
				String searchJson = String.valueOf(msg.obj);
				parseSearchResultJson(searchJson);
				break;
			// Posted 300 ms after a pull gesture, this ends the refresh animation on a timer,
			// whether or not the reply has arrived.
			case 1:
				pullToRefreshListView.onRefreshComplete();
				hiadKeybroad();
				break;
			case 2:
				openSoftkeyBorad();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetched on first use by either keyboard method and reused afterwards.
	 */
	InputMethodManager inputmanger = null;

	private void hiadKeybroad() {
		if (inputmanger == null) {
			inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		inputmanger.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	private void openSoftkeyBorad() {
		if (inputmanger == null) {
			inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		inputmanger.showSoftInput(searchEditText,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Sends the current text, game and page, resetting to page 0 first when the text changed since
	 * the last search.
	 */
	private void search() {
		IwyProgress.getInstance().showProgress(context, "");
		if (isChanged) {
			pageNum = 0;
		}
		isChanged = false;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "search");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String title = searchEditText.getText().toString();
		String gameId = qGameId;
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("title", title);
		params.put("page", pageNum + "");
		// The sign is the MD5 of uid, token, gameId, title and page, each followed by ';'; for
		// page 2 the string ends with the title then ";2;". Every signed value must match the one
		// put in params.
		StringBuilder sb = new StringBuilder();
		sb.append(uid).append(";").append(token).append(";").append(gameId)
				.append(";").append(title).append(";").append(pageNum)
				.append(";");
		String newSign = MD5Utils.toMD5(sb.toString());
		params.put("sign", newSign);
		// handler case 0 is where a search reply is parsed.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}

	private void parseSearchResultJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				if (1 == result) {
					if (!jsonObject.isNull("json")) {
						// On page 0 the new rows replace the old list; on later pages they are
						// appended.
						if (!questionList.isEmpty() && pageNum == 0) {
							questionList.clear();
						}
						JSONArray jsonArray = jsonObject.getJSONArray("json");
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject qJsonObject = jsonArray.getJSONObject(i);
							IWUQuestion iwuQuestion = IWUQuestion
									.fromJSONObject(qJsonObject);
							String gameId = iwuQuestion.getGameId();
							
							// Each question gets its game name looked up from its game id before
							// it is added.
							String gameName = GameHelper.getInstance().getGameName(gameId);
							iwuQuestion.setGameName(gameName);
							
							questionList.add(iwuQuestion);
						}
						adapter.notifyDataSetChanged();
						// Only a reply with result 1 and a json array, or one with result 0, moves
						// lastPageNum forward.
						lastPageNum = pageNum;
					}
				} else if (0 == result) {
					// Result 0 carries no rows: on page 0 the list is emptied, on later pages it
					// is kept.
					if (!questionList.isEmpty() && pageNum == 0) {
						questionList.clear();
					}
					adapter.notifyDataSetChanged();
					lastPageNum = pageNum;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other outcome, such as missing fields, other result codes or a parse error, leaves
		// lastPageNum unchanged; a failed pull from page 1 to 2 therefore sets pageNum back to 1.
		pageNum = lastPageNum;
	}

	private void pullDown() {
		pageNum = 0;
		search();
	}

	private void pullUp() {
		// With nothing listed yet, pulling up behaves like a fresh search from page 0.
		if (questionList.isEmpty()) {
			pullDown();
		} else {
			pageNum++;
			search();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 300);
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 300);
		pullUp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one in onResume, so TCAgent times each visit from resume to
		// pause.
		TCAgent.onPageEnd(context, "7_问答搜索页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问答搜索页");
	}
}
