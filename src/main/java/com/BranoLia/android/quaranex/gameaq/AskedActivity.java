/*
 * Lists the current user's own questions in a pull-to-refresh list, loaded page by page from the
 * content server, with title filtering and long-press removal. init wires the views and posts
 * message 2 after 200 ms, and the handler turns that into a request. The request is sent with the
 * handler and code 0, and the handler's case 0 parses that reply into two shared lists:
 * allIwuQuestionList keeps everything loaded, and questionList is what the adapter shows. pageNum
 * decides whether a reply replaces or extends both lists. Pull-down and onRestart reset it,
 * pull-up advances it, and search rebuilds questionList from allIwuQuestionList.
 */
package com.BranoLia.android.quaranex.gameaq;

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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameDbHelper;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.IWYWhats;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.gameaq.IWUQuestion;
import com.rentenia.gameaq.IWantAskActivity;
import com.rentenia.gameaq.QuestionDetailActivity;
import com.rentenia.pendent.FUtil;

/**
 * 我提的问题
 * 
 * @ClassName: AskedActivity.java
 */
public class AskedActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private EditText searchEditText = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	/**
	 * The same instance is handed to AskedAdapter in initView, so every change here appears once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	private AskedAdapter adapter = null;
	/**
	 * Every question loaded across pages. search filters from it, while long-press removal changes
	 * only questionList.
	 */
	private ArrayList<IWUQuestion> allIwuQuestionList = new ArrayList<IWUQuestion>();
	private ImageCharEmptyView netExceptionView = null;
	private ImageCharAndBtnEmptyView emptyView = null;
	/**
	 * Page sent with each request. At 0, parseAskedJson clears both lists before adding the reply;
	 * any other value appends.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asked_activity_view);

		// Keeps the soft keyboard closed when the screen opens, even though a search box is
		// present.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		
		init();
	}

	/**
	 * 输入框按键事件
	 */
	OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(final View v, final int keyCode,
				final KeyEvent event) {
			// Reacts only to key release, so one Enter press runs search once. Returning false
			// lets the EditText still handle the key.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					search();
				}
			}
			return false;
		}
	};
	
	/**
	 * 项目点击事件
	 */
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			onEnvent("1188", "69");
			if (!questionList.isEmpty()) {
				// A position above 0 is lowered by one before indexing. For example, position 1
				// maps to questionList index 0 and position 3 to index 2, while 0 stays 0.
				int tempPostion = position;
				if (tempPostion > 0) {
					tempPostion --;
				}
				int size = questionList.size();
				// Skips rows whose mapped index falls past the end of the shown list.
				if (tempPostion < size) {
					IWUQuestion iwuQuestion = questionList.get(tempPostion);
					String qid = iwuQuestion.getId();
					String nickName = iwuQuestion.getNickname();
					String uid = iwuQuestion.getUid();
					// Falls back to the logged-in user's nickname and uid when the question does
					// not carry them, since these are the user's own questions.
					if (CheckHelper.isNullOrEmpty(nickName)) {
						nickName = PrefUtil.getNickName();
					}
					if (CheckHelper.isNullOrEmpty(uid)) {
						uid = PrefUtil.getUid();
					}
					Intent intent = new Intent(context, QuestionDetailActivity.class);
					intent.putExtra("qid", qid);
					intent.putExtra("nickName", nickName);
					intent.putExtra("uid", uid);
					intent.putExtra("gameName", GameDbHelper.getGameName(iwuQuestion.getGameId()));
					startActivity(intent);
				}
			}
		}
	};
	
	/**
	 * 项目长点击事件
	 */
	OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			// Shows the dialog first and then sets its text. The left button confirms removal and
			// the right button only closes the dialog.
			final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			commonDialog.setLeftBtnOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// Uses the same position-to-index mapping as a click. The dialog is dismissed
					// only when the index is in range.
					if (!questionList.isEmpty()) {
						int tempPostion = position;
						if (tempPostion > 0) {
						tempPostion --;
						}
						int size = questionList.size();
						if (tempPostion < size) {
						questionList.remove(tempPostion);
						adapter.notifyDataSetChanged();
						commonDialog.dismiss();
						}
					}
				}
			});
			commonDialog.setRightBtnOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					commonDialog.dismiss();
				}
			});
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	};
	
	/**
	 * 消息接收器
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 数据加载完成
				closeNetExceptionView();
				IWYProgress.getInstance().dismissProgress();
				// String.valueOf yields "null" instead of throwing when obj is null.
				String askJosn = String.valueOf(msg.obj);
				parseAskedJson(askJosn);
				if (questionList.isEmpty()) {
					showEmptyView();
				} else {
					closeEmptyView();
					adapter.notifyDataSetChanged();
				}
				break;
			case HttpHelper.NETWORK_EXCEPTION: // 网络异常
				IWYProgress.getInstance().dismissProgress();
				// When items are already on screen, a toast is shown instead of swapping in the
				// error view.
				if (questionList.isEmpty()) {
					showNetExceptionView();
				} else {
					ToastHelper.makeText(context, "网络连接异常");
				}
				break;
			// Posted 200 ms after each pull gesture, whether or not the request has finished.
			case IWYWhats.CLOSE_PULL_FRESH: // 结束刷新
				pullToRefreshListView.onRefreshComplete();
				break;
			case 2: // 加载数据
				getAskedQuestion(true);
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		initTitleView();
		initView();
		initLisenters();
		// The first load is posted 200 ms later through handler case 2, which shows the progress
		// dialog.
		handler.sendEmptyMessageDelayed(2, 200);
	}
	
	private void initView() {
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.asked_listview);
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new AskedAdapter(context, questionList);
		listView.setAdapter(adapter);
	}
	
	private void initLisenters() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		searchEditText.setOnKeyListener(onKeyListener);
		// Filtering runs on every text change as well as on Enter.
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
					final int count) {
				search();
			}
			
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
					final int after) {

			}
			
			@Override
			public void afterTextChanged(final Editable s) {

			}
		});
	}

	private void initTitleView() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的提问");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}
	
	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		
		netExceptionView.setVisibility(View.VISIBLE);
		// setEmptyView makes the ListView show this view only while the adapter is empty.
		listView.setEmptyView(netExceptionView);
	}
	
	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}
	
	private void showEmptyView() {
		if (emptyView == null) {
			emptyView = new ImageCharAndBtnEmptyView(context);
		}
		// The button listener is set again on each call. It opens the ask screen with a hint text.
		emptyView.setText("你还木有提过任何问题…");
		emptyView.setBtnText("去提问");
		emptyView.setBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(context, IWantAskActivity.class);
				intent.putExtra("hint", "想问什么呐？");
				startActivity(intent);
			}
		});
		
		
		emptyView.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
	}
	
	private void closeEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void search() {
		String searchText = searchEditText.getText().toString();
		// Empty text restores the full loaded list. Otherwise, if nothing has been loaded,
		// questionList is left as it is. Matching is a case-sensitive substring test: "boss"
		// matches "Final boss tips" but not "Boss".
		if (CheckHelper.isNullOrEmpty(searchText)) {
			questionList.clear();
			questionList.addAll(allIwuQuestionList);
			adapter.notifyDataSetChanged();
		} else {
			int size = allIwuQuestionList.size();
			if (size == 0) {
				return;
			}
			questionList.clear();
			for (int i = 0; i < size; i++) {
				IWUQuestion iwuQuestion = allIwuQuestionList.get(i);
				String title = iwuQuestion.getTitle();
				if (title.contains(searchText)) {
					questionList.add(iwuQuestion);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getAskedQuestion(final boolean showLoading) {
		if (showLoading) {
			IWYProgress.getInstance().showProgress(context, "加载中，请稍候...");
		}
		
		// uid and viewUid are both the logged-in user, so the request asks for that user's own
		// questions.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "userQuestion");
		String uid = PrefUtil.getUid();
		String viewUid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		params.put("uid", uid); // 当前用户ID
		params.put("viewUid", viewUid); // 查看用户ID
		params.put("token", token); // token
		params.put("page", pageNum + ""); // 页码
		
		
		// The signed string is uid;token;viewUid;page; with a trailing semicolon, so page 2 ends
		// in ";2;". Any change to these parameters must be mirrored here in the same order.
		StringBuilder md5 = new StringBuilder();
		// 当前用户ID;token;查看用户ID;页码;
		md5.append(uid).append(";").append(token).append(";").append(viewUid).append(";").append(pageNum).append(";");
		String md5String = MD5Utils.toMD5(md5.toString());
		params.put("sign", md5String); // 签名

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	private void parseAskedJson(final String json) {
		// Lists change only when the text is JSON, result is 1 and "json" is present; in every
		// other case both lists stay untouched. If an exception occurs partway through the array,
		// the items added before it remain.
		if (FUtil.isJSonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					if (1 == result) {
						if (!jsonObject.isNull("json")) {
							if (!questionList.isEmpty()) {
								if (pageNum == 0) {
									questionList.clear();
								}
							}
							if (pageNum == 0) {
								allIwuQuestionList.clear();
							}
							JSONArray jsonArray = jsonObject.getJSONArray("json");
							int length = jsonArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								IWUQuestion iwuQuestion = IWUQuestion.fromJSONObject(jsonObj);
								questionList.add(iwuQuestion);
								allIwuQuestionList.add(iwuQuestion);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void pullDown(final boolean showLoading) {
		// Resetting to 0 makes the next reply replace both lists.
		pageNum = 0;
		getAskedQuestion(showLoading);
	}
	
	private void pullUp() {
		// If nothing is shown yet, the first page is reloaded instead of requesting page 1.
		// Otherwise the page is advanced before the request.
		if (questionList.isEmpty()) {
			pullDown(true);
		} else {
			pageNum ++;
			getAskedQuestion(true);
		}
	}
	

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Closes the refresh indicator after 200 ms.
		handler.sendEmptyMessageDelayed(IWYWhats.CLOSE_PULL_FRESH, 200);
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(IWYWhats.CLOSE_PULL_FRESH, 200);
		pullUp();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 0 without a progress dialog whenever the user comes back to this screen.
		pullDown(false);
	}

	@Override
	protected String getPageId() {
		return "26";
	}

}
