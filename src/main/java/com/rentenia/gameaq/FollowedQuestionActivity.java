/*
 * Shows the signed-in user's followed questions in a pull-to-refresh list, with a local title
 * filter on top. getFlowedAq posts a signed request, and the handler gets the response as message
 * 0. It parses the JSON into allQuestionList, then search() rebuilds the displayed questionList
 * from it. The fId and qType fields carry paging state between pullDown, pullUp and the parser,
 * which clears both lists only on a reload. Item clicks open the question detail, and a long press
 * offers to remove the row from the displayed list.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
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
 * Lists the questions the user follows. Pulling down reloads from the start, pulling up appends
 * the page after the last loaded item, and the search box filters locally.
 */
public class FollowedQuestionActivity extends BaseActivity implements  OnRefreshListener2<ListView>  {
	
	// 标题栏
	private EditText searchEditText = null;
	
	// 问题列表
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView =null;
	/**
	 * questionList is what the adapter shows; allQuestionList keeps every fetched question, and
	 * search() rebuilds questionList from it, so the filter can be widened again without a new
	 * request.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	private GameAqAdapter adapter = null;
	private ArrayList<IWUQuestion>allQuestionList = new ArrayList<IWUQuestion>();

	
	// 空  view
	private View emptyView = null;
	private TextView emptyTipTextView = null; 
	private TextView emptyClickTextView = null;
	
	//网络异常错误提示view
	private ImageCharEmptyView netExceptionView = null;
	
	// 下拉可用的参数
	private String qType = "1";
	/**
	 * fId and qType are sent as fid and type. A reload uses "0" and "1"; a page request uses the
	 * last question's fid and "2". The parser also reads qType to decide whether to clear the
	 * lists first.
	 */
	private String fId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.flowed_question_activity_view);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The first load is posted as message 2 after 200 ms; the handler runs it on the main
		// looper and calls getFlowedAq(true), which shows the progress dialog.
		handler.sendEmptyMessageDelayed(2, 200);
	}

	@Override
	protected void initViews() {
		searchEditText = (EditText) this.findViewById(R.id.search_edittext);
		
		///空View
		emptyView = this.findViewById(R.id.empty_view_layout);
		emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_tip_textview);
		emptyTipTextView.setText("你怎么可以酱紫，木有关注任何问题…");
		emptyClickTextView = (TextView) emptyView.findViewById(R.id.empty_click_textview);
		emptyClickTextView.setText("去问答区看看");
		
		// 拉动问题列表
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.asked_listview);
		listView = pullToRefreshListView.getRefreshableView();
		// The adapter is bound to questionList itself, so every change to that list must be
		// followed by notifyDataSetChanged.
		adapter = new GameAqAdapter(this.context,questionList);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) this.findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("我关注的问答");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				FollowedQuestionActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		searchEditText.setOnKeyListener(onKeyListener);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The list is refiltered on every keystroke; the Enter-key listener runs the same
				// search again.
				FollowedQuestionActivity.this.search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Both views share this listener, but its switch reacts only to empty_click_textview, so a
		// click on the rest of the empty view does nothing.
		emptyView.setOnClickListener(onClickListener);
		emptyClickTextView.setOnClickListener(onClickListener);
		
	}

	private void showNetExceptionView(){
		if(netExceptionView == null){
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		// The list shows this view while it has no rows; closeNetExceptionView hides it and
		// detaches it again.
		listView.setEmptyView(netExceptionView);
	}
	private void closeNetExceptionView(){
		if(netExceptionView != null){
			netExceptionView.setVisibility(View.GONE);
			listView.setEmptyView(null);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.empty_click_textview:
				Intent selectIntent = new Intent(context, SelectGameActivity.class);
				selectIntent.putExtra("where", 0);
				startActivity( selectIntent);
				break;

			default:
				break;
			}
		}
		
	};
	
	private void search(){
		// 标题内搜索
		String searchText =  searchEditText.getText().toString();
		// Empty text restores the full list. A non-empty filter over no fetched data returns early
		// and leaves questionList as it is.
		if(CheckHelper.isNullOrEmpty(searchText)){
			//注意 重新添加
			questionList.clear();
			questionList.addAll(allQuestionList);
			adapter.notifyDataSetChanged();
			return;
		}else if(allQuestionList.size() ==0){
			return ;
		}else {
			int size =  allQuestionList.size();
			questionList.clear();
			for(int i=0;i<size;i++){
				 IWUQuestion question = allQuestionList.get(i);
				 String title =  question.getTitle();
				 // This is a case-sensitive substring match, so the query "boss" does not match
				 // the title "Boss guide".
				 if(title.contains(searchText)){
					 questionList.add(question);
				 }
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	View.OnKeyListener onKeyListener =new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 如果是回车键
			if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
				
				search();	
			}
			// Returning false leaves the Enter key event to the EditText's own handling.
			return false;
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(questionList.isEmpty()){
				return;
			}
			
			// The row index is shifted down by one for a leading row. Positions 0 and 1 both map
			// to the first question, and position 3 maps to index 2.
			if(position>=1 ){
				position--;
			}
		
			int aqSize = questionList.size();
			if(position < aqSize){
				IWUQuestion question = questionList.get(position);
				String qid = question.getId();
				String nickName = question.getNickname();
				String uid = question.getUid();
				Intent detailIntent = new Intent(context, QuestionDetailActivity.class);
				detailIntent.putExtra("qid", qid);
				detailIntent.putExtra("nickName", nickName);
				detailIntent.putExtra("uid", uid);
				// The game name is looked up through GameHelper from the question's game id.
				detailIntent.putExtra("gameName", GameHelper.getInstance().getGameName(question.getGameId()));
				context.startActivity(detailIntent);
			}

		}
		
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {

			final CommonDialog commonDialog = new CommonDialog(context,R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//从列表中删除单条问题

					if(questionList.isEmpty()){
						return;
					}
					// This uses the same offset as item clicks, so the long-pressed row maps to
					// the same question.
					int tempPostion = position;
					if(tempPostion >0){
						tempPostion--;
					}
					int size = questionList.size();
					if(tempPostion < size){
						// The removal touches questionList only; allQuestionList still holds the
						// item, so clearing the search box or reloading shows it again.
						questionList.remove(tempPostion);
						adapter.notifyDataSetChanged();
						commonDialog.dismiss();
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

	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			// Message 0 is the HTTP response, because getFlowedAq passes 0 as the result code to
			// HttpHelper.sendRequest.
			case 0:
				closeNetExceptionView();
				IwyProgress.getInstance().dismissProgress();
				String followedJson = String.valueOf(msg.obj);
				prarseFollowedJson(followedJson);
				// Reapplying the current filter keeps the shown rows in step with the search box.
				// The empty view then depends on the filtered result, not on the raw count.
				search();
				if(questionList.isEmpty()){
					emptyView.setVisibility(View.VISIBLE);
				}else{
					emptyView.setVisibility(View.GONE);
				}
				break;

			case 1: 
				// Message 1 is posted 200 ms after each pull and stops the refresh indicator,
				// whether or not the request has finished.
				pullToRefreshListView.onRefreshComplete();
				break;

			case 2: 
				getFlowedAq(true);
				break;

			// Codes 14 and NET_ERROR are handled the same way: a full-list error view when nothing
			// is shown, otherwise just a toast over the existing rows.
			case 14:
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				if(questionList.isEmpty()){
					showNetExceptionView();
				}else{
					ToastHelper.makeText(context, "网络连接异常");
				}
				break;

			default:
				break;
			}
			
		}
	};

	
	/**
	 * The flag only controls whether the progress dialog is shown; the request is the same either
	 * way.
	 */
	private void getFlowedAq(boolean flag){
		if(flag)
			IwyProgress.getInstance().showProgress(context, "加载中，请稍候...");
		
		HashMap<String, String> hss = new HashMap<String, String>();  
			
		hss.put("action", "questions");
		hss.put("operation", "userFollow");

		String uid = PrefUtil.getUid();
		hss.put("uid",uid);
		
		String token = PrefUtil.getToken();
		hss.put("token",token);
		
		// viewUid is read from the same preference as uid, so both parameters carry the same
		// value.
		String viewUid = PrefUtil.getUid();
		hss.put("viewUid",viewUid);

		String fid = fId;
		hss.put("fid",fid);
		
		String type = qType;
		hss.put("type",type);
		
		StringBuilder sb = new StringBuilder();
		// The fields are joined with a trailing semicolon before hashing. With uid "5", token "t",
		// fid "0" and type "1", the hashed string is "5;t;5;0;1;".
		sb.append(uid).append(";").append(token).append(";").append(viewUid).append(";").append(fid).append(";").append(type).append(";");
		String sign = MD5Utils.toMD5(sb.toString());
		hss.put("sign",sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, hss, handler, 0);

			
	}
	
	// 解析关注的json
	private void prarseFollowedJson(String jsonResult){
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			int result = jsonObject.getInt("result");
			// On result 1, a reload (qType "1") empties both lists before appending. A page
			// request appends to what is already loaded.
			if (1 == result) {
				//注意问题 我上次的位置
				if(!questionList.isEmpty() && qType.equals("1")){
					questionList.clear();
				}
				if(qType.equals("1")){
					allQuestionList.clear();
				}
				// A missing or null "json" field leaves the lists as they are after the clearing
				// step, which for a reload means empty.
				if(!jsonObject.isNull("json")){
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for(int i=0;i<size;i++){
						JSONObject subJsonObject = jsonArray.getJSONObject(i);
						IWUQuestion question = IWUQuestion.fromJSONObject(subJsonObject);
						questionList.add(question);
						allQuestionList.add(question);
					}
				}
				adapter.notifyDataSetChanged();
			} 
			else if(result == 0) {
				if(!questionList.isEmpty() && qType.equals("1")){
					questionList.clear();
				}
				if(qType.equals("1")){
					allQuestionList.clear();
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Parse failures are only printed. The lists keep whatever state they had reached, and
			// the handler still runs search() afterwards.
			e.printStackTrace();
		}
	
	}
	private void pullDown(boolean flag){
		// The paging state is reset so that the next request starts from the beginning and the
		// parser clears both lists.
		fId = "0";
		qType = "1";
		getFlowedAq(flag);
	}
	
	/**
	 * An empty list falls back to a full reload. Otherwise paging continues from the fid of the
	 * last fetched question, whether or not a filter is on.
	 */
	private void pullUp(){
		if(allQuestionList.isEmpty()){
			pullDown(true);
		}else{
			int size = allQuestionList.size();
			// The next page is keyed on the last entry of allQuestionList, not of the filtered
			// list, so paging never depends on the search text.
			IWUQuestion  question = allQuestionList.get(size -1);
			fId = question.getFid();
			qType = "2";
			 getFlowedAq(true);
		}
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The stop message is queued before the request, so the indicator closes after about 200
		// ms regardless of the response.
		handler.sendEmptyMessageDelayed(1, 200);
		pullDown(true);		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 200);
		pullUp();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen reloads from the start without the progress dialog, so changes
		// made elsewhere appear.
		pullDown(false);
	}

}
