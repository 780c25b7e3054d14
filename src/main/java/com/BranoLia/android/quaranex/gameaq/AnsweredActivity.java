/*
 * Lists the current user's answered questions, each paired with its answer, in a pull-to-refresh
 * list with two tabs, a local title search and an empty or network-error view. Every load goes
 * through getAnsweredQuestions, which sends a signed request through IWUHttp with the handler and
 * what code 0. Handler case 0 then runs parseAnswered and refreshes the adapter and the empty
 * view. aqList holds what is shown, while allQqList caches every loaded item for search to filter;
 * parseAnswered fills both. pageNum, qSelectedType and needClear are set by tabs and pull gestures
 * before a request and read by parseAnswered when the reply arrives.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonDialog;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.gameaq.IWUAnswer;

public class AnsweredActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context = null;

	private CommonTitleView commonTitleView = null;
	private TextView allTextView = null;
	private TextView adoptTextView = null;

	private EditText searchEditText = null;

	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	/**
	 * Rows shown by the adapter; the code only changes this object in place (clear, addAll, add),
	 * so the adapter built with it in initViews sees the current contents.
	 */
	private ArrayList<IWUAq> aqList = new ArrayList<IWUAq>();
	private AnsweredAdapter adapter = null;

	// 搜素的缓存数据列表
	private ArrayList<IWUAq> allQqList = new ArrayList<IWUAq>();

	private View emptyView = null;
	private TextView emptyTipTextView = null;
	private TextView emptyClickTextView = null;
	private ImageCharEmptyView netExceptionView = null;

	/**
	 * Zero-based page sent as the page parameter; pull up increments it, pull down, a tab switch
	 * or a restart resets it to 0, and handler case 14 steps it back.
	 */
	private int pageNum = 0;

	/**
	 * "0" while the all tab is selected and "1" for the adopt tab; it is sent as selectType and
	 * picks the empty-view message.
	 */
	private String qSelectedType = "0";
	
	/**
	 * Set true by a tab switch so the reply replaces the old tab's rows even when it carries no
	 * data (result 0); both pull gestures set it false.
	 */
	private boolean needClear = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answered_activity_view);
		// Keeps the keyboard closed for the search box when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.context = this;

		init();

	}

	private void init() {
		initViews();
		initListeners();
		// The first load is posted as message 2 after 200 ms rather than called directly; handler
		// case 2 runs getAnsweredQuestions(true).
		handler.sendEmptyMessageDelayed(2, 200);
	}

	private void initViews() {
		initTitle();
		searchEditText = (EditText) findViewById(R.id.search_edittext);

		emptyView = (View) findViewById(R.id.empty_view_layout);
		emptyTipTextView = (TextView) emptyView
				.findViewById(R.id.empty_tip_textview);
		emptyClickTextView = (TextView) emptyView
				.findViewById(R.id.empty_click_textview);
		emptyClickTextView.setText("去答疑解惑");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.asked_listview);

		listView = pullToRefreshListView.getRefreshableView();
		adapter = new AnsweredAdapter(context, aqList);

		listView.setAdapter(adapter);

	}

	private void initListeners() {
		allTextView.setOnClickListener(onClickListener);
		adoptTextView.setOnClickListener(onClickListener);

		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		searchEditText.setOnKeyListener(onKeyListener);
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs on every text change, so emptying the box restores the full
				// cached list at once.
				search();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		emptyView.setOnClickListener(onClickListener);
		emptyClickTextView.setOnClickListener(onClickListener);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");

		commonTitleView
				.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		allTextView = (TextView) findViewById(R.id.all_textview);
		adoptTextView = (TextView) findViewById(R.id.adopt_textview);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Switching tabs repaints both buttons, then reloads page 0 of the new type with
			// needClear set so the old tab's rows are dropped.
			case R.id.all_textview:

				allTextView.setBackgroundResource(R.drawable.top_left_p);
				allTextView.setTextColor(getResources()
						.getColor(R.color.white));

				adoptTextView
						.setBackgroundResource(R.drawable.top_right_selector);
				adoptTextView.setTextColor(getResources().getColor(
						R.color.black));
				qSelectedType = "0";
				pageNum = 0;
				needClear = true;
				getAnsweredQuestions(true);
				onEnvent("1114");
				break;
			case R.id.adopt_textview:
				adoptTextView.setBackgroundResource(R.drawable.top_right_p);
				adoptTextView
						.setTextColor(getResources().getColor(R.color.white));

				allTextView
						.setBackgroundResource(R.drawable.top_left_selector);
				allTextView
						.setTextColor(getResources().getColor(R.color.black));
				qSelectedType = "1";
				pageNum = 0;
				needClear = true;
				getAnsweredQuestions(true);
				onEnvent("1115");
				break;
			case R.id.empty_click_textview:
				Intent intent = new Intent(context, SelectGameActivity.class);
				intent.putExtra("where", 0);
				startActivity(intent);
				break;
			}
		}
	};

	// 监听回车键---键盘搜索的时候才显示搜索按钮
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 如果是回车键且键盘动作为弹起的时候搜索
			if (event.getAction() == KeyEvent.ACTION_UP
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				search();
			}
			// Returning false leaves the key event to the EditText's normal handling.
			return false;
		}
	};

	private void showNetExceptionView() {
		// The error view is created once and reused, and it is made the list's empty view.
		if (netExceptionView == null) {
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);

		listView.setEmptyView(netExceptionView);
	}

	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}
	
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (aqList.isEmpty()) {
				return;
			}
			// Maps the list position to an aqList index by subtracting one from any position above
			// 0; position 3 opens aqList.get(2), while out-of-range taps and items missing a
			// question or an answer are ignored.
			if (position >= 1) {
				position--;
			}
			int size = aqList.size();
			if (position >= size) {
				return;
			}
			IWUAq iwuAq = aqList.get(position);
			IWUAnswer iwuAnswer = iwuAq.getAnswer();
			if (iwuAnswer == null) {
				return;
			}
			IWUQuestion iwuQuestion = iwuAq.getQuestion();
			if (iwuQuestion == null) {
				return;
			}
			
			final String qUid = iwuQuestion.getUid();
			final String title = iwuQuestion.getTitle();
			final String isResolved = iwuQuestion.getResolved();
			final String reward = iwuQuestion.getRewardPoints();
			final String aid = iwuAnswer.getId();
			final String aUid = iwuAnswer.getUid();
			final String praiseCount = iwuAnswer.getPraiseCount();
			final String qId = iwuQuestion.getId();

			// The detail screen receives only these string extras, not the IWUAq object.
			Intent intent = new Intent(context, AnswerDetailActivity.class);
			intent.putExtra("qid", qId);
			intent.putExtra("aid", aid);
			intent.putExtra("aUid", aUid);
			intent.putExtra("title", title);
			intent.putExtra("qUid", qUid);
			intent.putExtra("praiseCount", praiseCount);
			intent.putExtra("isResolved", isResolved);
			intent.putExtra("reward", reward);
			
			startActivity(intent);
			
			onEnvent("1197", "71");
		}
	};
	
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			
			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (aqList.isEmpty()) {
						return;
					}
					int tempPostion = position;
					if (tempPostion > 0) {
						tempPostion--;
					}
					
					int size = aqList.size();
					if (tempPostion >= size) {
						return;
					}
					
					aqList.remove(tempPostion);
					adapter.notifyDataSetChanged();
					
					commonDialog.dismiss();
				}
			});
			
			commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			});
			
			return true;
		}
	};

	// 搜索
	private void search() {
		String searchText = searchEditText.getText().toString();
		// 如果搜索内容是空的话, 显示全部
		if (IWUCheck.isNullOrEmpty(searchText)) {
			aqList.clear();
			aqList.addAll(allQqList);
			adapter.notifyDataSetChanged();
		} else {
			// With search text but nothing cached there is nothing to filter, so the shown list is
			// left unchanged.
			int size = allQqList.size();
			if (size == 0) {
				return;
			}
			aqList.clear();

			// Matching is a case-sensitive substring test on the question title over allQqList, so
			// results include only pages already loaded.
			for (int i = 0; i < size; i++) {
				IWUAq iwuAq = allQqList.get(i);
				IWUQuestion iwuQuestion = iwuAq.getQuestion();
				if (iwuQuestion == null) {
					continue;
				}
				String title = iwuQuestion.getTitle();
				// 搜索中文
				if (title.contains(searchText)) {
					aqList.add(iwuAq);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 获得已回答问题
	private void getAnsweredQuestions(boolean showLoading) {
		if (showLoading) {
			IWYProgress.getInstance().showProgress(context, "加载中，请稍候...");
		}
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("action", "questions");
		params.put("operation", "userAnswer");

		// uid and viewUid are both set to the stored user id.
		String uid = PrefUtil.getUid();
		String viewUid = PrefUtil.getUid();

		String selectType = qSelectedType;
		String token = PrefUtil.getToken();
		params.put("uid", uid);
		params.put("token", token);

		params.put("viewUid", viewUid);
		params.put("selectType", selectType);
		params.put("page", pageNum + "");

		// The sign is the MD5 of the parameter values joined by semicolons in a fixed order, with
		// a trailing semicolon; uid u1, token t, selectType 0 and page 2 give u1;t;u1;0;2;.
		StringBuilder sb = new StringBuilder();
		sb.append(uid).append(";").append(token).append(";").append(viewUid)
				.append(";").append(selectType).append(";").append(pageNum)
				.append(";");
		String sign = MD5Utils.toMD5(sb.toString());
		params.put("sign", sign);
		// The reply is handled later as handler message 0.
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * Updates aqList and allQqList only; the handler calls notifyDataSetChanged after this
	 * returns.
	 */
	private void parseAnswered(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			return;
		}
		try {

			JSONObject jObject = new JSONObject(json);

			// Result 1 with a json array loads rows, result 0 clears rows only after a tab switch,
			// and any other value leaves both lists as they were.
			int result = jObject.getInt("result");

			switch (result) {
			case 1:
				// 有数据
				if (!jObject.isNull("json")) {

					// 如果是清除数据的情况----1.第一页，2. 清空数据
					if (pageNum == 0 || needClear ) {
						aqList.clear();
						allQqList.clear();
					}

					JSONArray jsonArray = jObject.getJSONArray("json");
					int size = jsonArray.length();

					// Each element becomes one IWUAq even when its question or answer is missing,
					// so both lists stay in step; clicks and search skip entries lacking the parts
					// they need.
					for (int i = 0; i < size; i++) {

						IWUQuestion iwuQuestion = null;
						IWUAnswer iwuAnswer = null;

						JSONObject jO = jsonArray.getJSONObject(i);

						// 问题
						if (!jO.isNull("question")) {
							JSONObject qJObject = jO.getJSONObject("question");
							iwuQuestion = IWUQuestion.fromJSONObject(qJObject);
						}

						// 回答
						if (!jO.isNull("answer")) {
							JSONObject aJObject = jO.getJSONObject("answer");
							iwuAnswer = IWUAnswer.fromJSONObject(aJObject);
						}

						IWUAq iwuAq = new IWUAq(iwuQuestion, iwuAnswer);

						aqList.add(iwuAq);
						allQqList.add(iwuAq);

					}
				}

				break;
			case 0:
				if (needClear) {
					aqList.clear();
					allQqList.clear();
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// An error partway through leaves the rows already appended in both lists.
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	private void pullDown(boolean showLoading) {
		pageNum = 0;

		// 获取数据
		getAnsweredQuestions(showLoading);
	}

	/**
	 * 上拉加载
	 */
	private void pullUp() {
		// With nothing loaded, a pull up fetches page 0 instead of advancing to page 1.
		if (aqList.isEmpty()) {
			pullDown(true);
		} else {
			pageNum++;

			// 获取数据
			getAnsweredQuestions(true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The refresh indicator is stopped by message 1 after 200 ms, whether or not the request
		// has returned.
		handler.sendEmptyMessageDelayed(1, 200);
		needClear = false;
		
		pullDown(true); //下啦刷新要清空当前列表

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 200);
		needClear = false;
		pullUp();
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 网络请求返回

				// Any reply first removes the network-error view; the empty-view text then depends
				// on the selected tab.
				closeNetExceptionView();
				IWYProgress.getInstance().dismissProgress();
				String answeredJson = String.valueOf(msg.obj);

				parseAnswered(answeredJson);

				if (aqList.isEmpty()) {
					adapter.notifyDataSetChanged();
					if ("0".equals(qSelectedType)) {
						emptyTipTextView.setText("好好学习，天天答题！说好的助人为乐呢？");
					} else {
						emptyTipTextView.setText("你还木有被采纳过的回答…这只是暂时的，加油！");
					}
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					// notifyDataSetChanged runs on both branches, so an emptied list is also
					// refreshed.
					adapter.notifyDataSetChanged();
				}

				break;
			case 1: // 下拉和上拉的控制标志
				pullToRefreshListView.onRefreshComplete();
				break;
			case 14:
				IWYProgress.getInstance().dismissProgress();
				// Undoes the increment from pullUp so the next pull up asks for the same page
				// again; when rows are already shown, the error is only a toast.
				if (pageNum > 0) {
					pageNum--;
				}

				if (aqList.isEmpty()) {
					showNetExceptionView();
				} else {
					IWUToast.makeText(context, "网络连接异常");
				}
				break;
			case 2:
				getAnsweredQuestions(true);
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads page 0 without showing the progress dialog.
		pullDown(false);
	}
	
	@Override
	protected String getPageId() {
		return "28";
	}
}
