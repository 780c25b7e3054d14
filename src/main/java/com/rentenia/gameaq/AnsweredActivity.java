/*
 * Shows the user's answered questions in a pull-to-refresh list, with an "all" and "adopted" tab
 * pair, a local title search and a long-press delete. Every request goes out through
 * getAnsweredQuestions, and the handler gets the reply as message 0. That reply goes to
 * parseAnswered, which fills allQqList, and then search() rebuilds the displayed aqList from it.
 * aqList is the same list object the adapter draws, so each change to it is followed by
 * notifyDataSetChanged. Tab clicks, pulls and failed requests update the shared pageNum,
 * qSelectedType and needClear before the next request.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both pull directions arrive here through OnRefreshListener2.
 */
public class AnsweredActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private TextView allTextView = null; //全部
	private TextView adoptTextView = null; // 已采纳
	private EditText searchEditText = null; // 搜索编辑框
	private PullToRefreshListView pullToRefreshListView = null; // 拉动刷新列表View
	private ListView listView = null; // 回答的列表View
	/**
	 * The adapter holds this same list object. search() rebuilds it as a filtered subset of
	 * allQqList, so both lists share the same IWUAq objects.
	 */
	private ArrayList<IWUAq> aqList = new ArrayList<IWUAq>(); // 回答的列表数据
	private AnsweredAdapter adapter = null; // 回答的适配器
	/**
	 * Every entry loaded so far across pages, unfiltered; parseAnswered writes here and search()
	 * reads from here.
	 */
	private ArrayList<IWUAq> allQqList = new ArrayList<IWUAq>(); // 全部
	private View emptyView = null; // 空页面
	private TextView emptyTipTextView = null; // 空页面提示文字
	private TextView emptyClickTextView = null; // 去解答按钮
	private ImageCharEmptyView netExceptionView = null; // 网络异常空视图
	/**
	 * Zero-based page index sent as the "page" parameter; pullUp increments it and a failed
	 * request steps it back.
	 */
	private int pageNum = 0; // 页码
	/**
	 * "0" for all answers and "1" for adopted ones; it is sent as selectType and also picks the
	 * empty-page text.
	 */
	private String qSelectedType = "0"; // 问题选择类型
	/**
	 * Set by a tab switch and reset by either pull. While it is true, parseAnswered replaces the
	 * lists on any page and clears them when the server reports result 0.
	 */
	private boolean needClear = false; // 需要清空列表
	
	/**
	 * Each tab swaps the highlighted backgrounds and text colors, stores its type, restarts at
	 * page 0 and sets needClear, so the reply replaces whatever the other tab showed.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_textview:
				allTextView.setBackgroundResource(R.drawable.top_left_p);
				allTextView.setTextColor(getResources().getColor(
						com.prinevo.sdk.util.R.color.white));
				adoptTextView.setBackgroundResource(R.drawable.top_right_selector);
				adoptTextView.setTextColor(getResources().getColor(
						com.prinevo.sdk.util.R.color.black));
				qSelectedType = "0";
				pageNum = 0;
				needClear = true;
				getAnsweredQuestions(true);
				break;
			case R.id.adopt_textview:
				adoptTextView.setBackgroundResource(R.drawable.top_right_p);
				adoptTextView.setTextColor(getResources().getColor(
						com.prinevo.sdk.util.R.color.white));
				allTextView.setBackgroundResource(R.drawable.top_left_selector);
				allTextView.setTextColor(getResources().getColor(
						com.prinevo.sdk.util.R.color.black));
				qSelectedType = "1";
				pageNum = 0;
				needClear = true;
				getAnsweredQuestions(true);
				break;
			// Opens game selection with "where" set to 0.
			case R.id.empty_click_textview:
				Intent intent = new Intent(context, SelectGameActivity.class);
				intent.putExtra("where", 0);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 搜索时回车事件监听器
	 */
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Runs the title filter when the Enter key is released; returning false lets the key
			// event go on to other handlers.
			if (event.getAction() == KeyEvent.ACTION_UP
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				search();
			}
			return false;
		}
	};
	
	/**
	 * 列表的单击事件监听器
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one from any nonzero position to skip the ListView's first row, so
			// position 3 opens aqList index 2 while position 0 stays 0. A row opens only when both
			// its answer and its question are present.
			if(!aqList.isEmpty()){
				position = (position>0)? position -1 : position;
				int size = aqList.size();
				if(position < size){
					IWUAq iwuAq = aqList.get(position);
					IWUAnswer iwuAnswer = iwuAq.getAnswer();
					if(iwuAnswer !=null){
						IWUQuestion iwuQuestion = iwuAq.getQuestion();
						if(iwuQuestion !=null){
							String qUid = iwuQuestion.getUid();
							String title = iwuQuestion.getTitle();
							String isResolved = iwuQuestion.getResolved();
							String reward = iwuQuestion.getRewardPoints();
							String aid = iwuAnswer.getId();
							String aUid = iwuAnswer.getUid();
							String praiseCount = iwuAnswer.getPraiseCount();
							String qId = iwuQuestion.getId();
							Intent intent = new Intent(context,AnswerDetailActivity.class);
							intent.putExtra("qid", qId);
							intent.putExtra("aid", aid);
							intent.putExtra("aUid", aUid);
							intent.putExtra("title", title);
							intent.putExtra("qUid", qUid);
							intent.putExtra("praiseCount", praiseCount);
							intent.putExtra("isResolved", isResolved);
							intent.putExtra("reward", reward);
							startActivity(intent);
						}
					}
				}
			}
		}
	};
	
	/**
	 * 列表的长按监听器
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The left button deletes the row; the right button only dismisses the dialog.
			final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!aqList.isEmpty()){
						// Uses the same position shift as the click listener. The entry is removed
						// only from aqList, not from allQqList, so the next search() call, which
						// rebuilds aqList from allQqList, lists it again. If the index is out of
						// range, the dialog stays open.
						int tempPostion = (position>0)? position -1 : position;
						int size = aqList.size();
						if(tempPostion < size){
							aqList.remove(tempPostion);
							adapter.notifyDataSetChanged();
							commonDialog.dismiss();
						}
					}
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
	
	/**
	 * Runs on the main thread. Message 0 carries the response text for the code passed to
	 * HttpHelper.sendRequest, 1 ends the pull-to-refresh animation and 2 starts the first load.
	 * Both 14 and HttpHelper.NET_ERROR are handled as a failed request.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				closeNetExceptionView();
				IwyProgress.getInstance().dismissProgress();
				String answeredJson = String.valueOf(msg.obj);
				 parseAnswered(answeredJson);
				 // Reapplies the current search text to the freshly parsed allQqList before
				 // checking for an empty list, so an active filter that matches nothing also shows
				 // the empty page.
				 search();
				 if(aqList.isEmpty()){
					 adapter.notifyDataSetChanged();
					 if("0".equals(qSelectedType)){
						 emptyTipTextView.setText("好好学习，天天答题！说好的助人为乐呢？");
					 } else{
						 emptyTipTextView.setText("你还木有被采纳过的回答…这只是暂时的，加油！");
					 }
					 emptyView.setVisibility(View.VISIBLE);
				 } else{
					emptyView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				 }
				break;
			case 1:
				pullToRefreshListView.onRefreshComplete();
				break;
			case 2:
				getAnsweredQuestions(true);
				break;
			case 14: // 请求失败
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				// Steps back the page that pullUp advanced, so the next pull up asks for the same
				// page again. For example, a failed page 3 request leaves pageNum at 2, and page 0
				// is never lowered below zero.
				if(pageNum > 0){
					pageNum--;
				}
				// The error view is used only when the list is empty; when rows are shown, a toast
				// appears instead and the rows stay.
				if(aqList.isEmpty()){
					showNetExceptionView();
				} else {
					ToastHelper.makeText(context, "网络连接异常");
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.answered_activity_view);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Starts the first load 200 ms later through message 2 rather than calling it directly.
		handler.sendEmptyMessageDelayed(2, 200);
	}

	@Override
	protected void initViews() {
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		emptyView = findViewById(R.id.empty_view_layout);
		emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_tip_textview);
		emptyClickTextView = (TextView) emptyView.findViewById(R.id.empty_click_textview);
		emptyClickTextView.setText("去答疑解惑");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.asked_listview);
		listView = pullToRefreshListView.getRefreshableView();
		// The adapter keeps a reference to aqList itself, not a copy, so later changes to aqList
		// show after notifyDataSetChanged.
		adapter = new AnsweredAdapter(context, aqList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("今天任务");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		allTextView = (TextView) findViewById(R.id.all_textview);
		adoptTextView = (TextView) findViewById(R.id.adopt_textview);
	}

	@Override
	protected void initListener() {
		allTextView.setOnClickListener(onClickListener);
		adoptTextView.setOnClickListener(onClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		searchEditText.setOnKeyListener(onKeyListener);
		// Filters on every text change, so typing narrows the list without pressing Enter.
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	
	/**
	 * 显示网络异常页面
	 */
	private void showNetExceptionView(){
		// Created once on the first failure and reused afterwards, and registered as the
		// ListView's empty view.
		if(netExceptionView ==null){
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listView.setEmptyView(netExceptionView);
	}
	
	/**
	 * 关闭网络异常页面
	 */
	private void closeNetExceptionView(){
		// Does nothing until showNetExceptionView has created the view.
		if(netExceptionView !=null){
			netExceptionView.setVisibility(View.GONE);
			listView.setEmptyView(null);
		}
	}
	
	/**
	 * 搜索
	 */
	private void search(){
		// An empty search text copies every entry. Otherwise only entries whose question title
		// contains the text, case-sensitively, are kept, so "boss" matches "Final boss tips" but
		// not "Boss fight". Entries without a question are skipped.
		String searchText = searchEditText.getText().toString();
		if(CheckHelper.isNullOrEmpty(searchText)){
			aqList.clear();
			aqList.addAll(allQqList);
			adapter.notifyDataSetChanged();
		} else {
			int size = allQqList.size();
			// With nothing loaded yet, the filter leaves aqList as it is.
			if(size == 0){
				return;
			}
			aqList.clear();
			for(int i = 0 ; i <size ; i++){
				IWUAq iwuAq = allQqList.get(i);
				IWUQuestion iwuQuestion = iwuAq.getQuestion();
				if(iwuQuestion == null){
					continue;
				}
				String title = iwuQuestion.getTitle();
				if(title.contains(searchText)){
					aqList.add(iwuAq);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sends one page request for the current qSelectedType and pageNum, and the reply comes back
	 * to the handler as message 0. Callers set pageNum and needClear before calling.
	 */
	private void getAnsweredQuestions(boolean showLoading){
		if(showLoading){
			IwyProgress.getInstance().showProgress(context, "加载中，请稍候...");
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "userAnswer"); 
		String uid = PrefUtil.getUid();
		// viewUid holds the same stored uid as uid.
		String viewUid = PrefUtil.getUid();
		String selectType = qSelectedType;
		String token = PrefUtil.getToken();
		params.put("uid",uid);
		params.put("token", token);
		params.put("viewUid", viewUid);
		params.put("selectType", selectType);
		params.put("page", new StringBuilder().append(pageNum).toString());
		// The sign is the MD5 of uid, token, viewUid, selectType and page in that order, each
		// followed by a semicolon. With uid "7", token "t", type "0" and page 2, the hashed text
		// is "7;t;7;0;2;". The string must list the same values that are sent above, in this
		// order.
		String sigin = MD5Utils.toMD5(new StringBuilder().append(uid).append(";").append(token).append(";")
			.append(viewUid).append(";").append(selectType).append(";").append(pageNum).append(";"
				).toString());
		params.put("sign",sigin);
		HttpHelper.sendRequest(context,
				Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}
	
	/**
	 * 解析已回答
	 * @param json
	 */
	private void parseAnswered(String json){
		// Result 1 with a "json" array turns each element into an IWUAq, with null for a missing
		// question or answer, and adds it to both lists. Result 0 clears the lists only when
		// needClear is set. Any parse exception is printed and swallowed, so elements added before
		// the failure remain.
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.getInt("result");
			switch (result) {
			case 1: // 请求成功
				if(!jsonObject.isNull("json")){
					// Page 0 replaces the lists, and needClear replaces them on any page.
					// Otherwise new entries are appended to both lists.
					if(pageNum == 0 || needClear){ //如果是第一页或者需要清空，则相当于刷新
						aqList.clear();
						allQqList.clear();
					}
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for(int i = 0 ; i< size ; i++){
						IWUQuestion iwuQuestion = null;
						IWUAnswer iwuAnswer = null;
						JSONObject jObject = jsonArray.getJSONObject(i);
						if(!jObject.isNull("question")){
							JSONObject qJObject = jObject.getJSONObject("question");
							iwuQuestion = IWUQuestion.fromJSONObject(qJObject);
						}
						if(!jObject.isNull("answer")){
							JSONObject aJObject = jObject.getJSONObject("answer");
							iwuAnswer = IWUAnswer.fromJSONObject(aJObject);
						}
						IWUAq iwuAq = new IWUAq(iwuQuestion, iwuAnswer);
						aqList.add(iwuAq);
						allQqList.add(iwuAq);
					}
				}
				break;
			case 0: // 选择为空
				// Without needClear, an empty result keeps the rows already loaded.
				if(needClear){
					aqList.clear();
					allQqList.clear();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下拉刷新
	 */
	private void pullDown(boolean showLoading){
		// The reply replaces both lists, because parseAnswered clears them for page 0.
		pageNum = 0;
		getAnsweredQuestions(showLoading);
	}
	
	/**
	 * 上拉刷新
	 */
	private void pullUp(){
		// When no rows are shown, including when the search filter hides them all, pull up reloads
		// page 0 instead of asking for the next page.
		if(aqList.isEmpty()){
			pullDown(true);
		} else {
			pageNum++;
			getAnsweredQuestions(true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Message 1 ends the refresh animation 200 ms later, however long the reply takes.
		// needClear is cleared so that later pages append again.
		handler.sendEmptyMessageDelayed(1, 200);
		needClear = false;
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 200);
		needClear = false;
		pullUp();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pullDown(false);
	}
	
}
