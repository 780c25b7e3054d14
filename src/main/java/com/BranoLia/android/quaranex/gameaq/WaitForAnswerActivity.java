/*
 * Shows a paged, pull-to-refresh list of questions for one game, filtered by one of three top
 * tabs. The game comes from the launching intent and can be replaced by the result of
 * SelectGameActivity. Every load goes through getWaitQuestions, which sends a signed request whose
 * reply reaches the main-thread handler. That handler passes successful text to parseJson, which
 * replaces the list on page 0 and appends on later pages. pageNum is shared by all these paths:
 * tabs, game changes and pull-down reset it to 0, pull-up increments it, and failures or rejected
 * pages step it back.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 等你答
 */
public class WaitForAnswerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private LinearLayout topLayout=null;
	private LinearLayout allLayout = null;
	private LinearLayout hightPointsLayout = null;
	private LinearLayout noAnswerLayout = null;
	private TextView allTextView = null;
	private TextView allBelowTextView = null;
	private TextView hightPointsTextView = null;
	private TextView hightPointsBelowTextView = null;
	private TextView noAnswerTextView = null;
	private TextView noAnswerBelowTextView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private WaitForAnswerAdapter adapter = null;
	private ArrayList<IWUQuestion> qaList = new ArrayList<IWUQuestion>();
	private View emptyView = null;
	private TextView emptyTipTextView = null;
	private ImageCharEmptyView netExceptionView = null;
	
	/**
	 * Filter code sent as selectType: "0" for the all tab, "1" for high reward, "2" for no
	 * replies.
	 */
	private String selectedType = "0";
	/**
	 * Zero-based page requested by the next load.
	 */
	private int pageNum = 0;
	private String gameid = "0";
	private String qGameName = "";
	/**
	 * Game id of the last successful reply, compared with gameid when a reply is rejected.
	 */
	private String lastGameId = "";

	/**
	 * Filled on each tab change: c7 colours the chosen tab's text, c8 the others.
	 */
	int c7Color = 0;
	int c8Color = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_for_answer_acivity_view);
		context = this;
		// initBasicData must run before initViews, because initTitle reads qGameName; listeners
		// need the views, and the first load comes last.
		initBasicData();
		initViews();
		initListeners();
		getWaitQuestions(true);
	}

	
	
	private void initViews() {
		initTitle();
		
		this.topLayout = (LinearLayout) findViewById(R.id.top_layout);
		this.allLayout = (LinearLayout) findViewById(R.id.all_layout);
		this.hightPointsLayout = (LinearLayout) findViewById(R.id.hight_points_layout);
		this.noAnswerLayout = (LinearLayout) findViewById(R.id.no_answer_layout);
		this.allTextView = (TextView) findViewById(R.id.all_textview);
		this.allBelowTextView = (TextView) findViewById(R.id.all_below_textview);
		this.hightPointsTextView = (TextView) findViewById(R.id.hight_points_textview);
		this.hightPointsBelowTextView = (TextView) findViewById(R.id.hight_points_below_textview);
		this.noAnswerTextView = (TextView) findViewById(R.id.no_answer_textview);
		this.noAnswerBelowTextView = (TextView) findViewById(R.id.no_answer_below_textview);
		this.emptyView = findViewById(R.id.empty_view_layout);
		this.emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_txtview);
		emptyTipTextView.setText("木有找到符合要求的问题～\n 切换别的游戏看看？～");
		this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wait_listview);
		this.listView = this.pullToRefreshListView.getRefreshableView();
		adapter = new WaitForAnswerAdapter(context, qaList);
		listView.setAdapter(adapter);
	}



	private void initTitle() {
		this.commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnText("切换游戏  ");
		String title = "";
		// Names longer than 7 characters are cut to their first 6 plus "..."; a 7-character name
		// is shown whole, an 8-character one becomes 6 characters and "...".
		if(qGameName.length()>7){
			title = new StringBuilder(qGameName.substring(0, 6)).append("...").toString();
		}else{
			title = qGameName;
		}
		commonTitleView.setCenterTitle(title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WaitForAnswerActivity.this.finish();
			}
		});
		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectGameActivity.class);
				// onActivityResult acts on result code 2 and ignores the request code 0 given
				// here.
				intent.putExtra("where", 2);
				startActivityForResult(intent, 0);
				TalkingData.onEvent(context, "2_游戏问答等你答", "切换游戏", null);
				onEnvent("1200","73");
			}
		});
	}



	private void initListeners() {
		allLayout.setOnClickListener(onClickListener);
		hightPointsLayout.setOnClickListener(onClickListener);
		noAnswerLayout.setOnClickListener(onClickListener);
		
		listView.setOnItemClickListener(onItemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		this.emptyView.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tab highlight is updated before the switch; ids that match no tab change neither
			// the colours nor the data.
			onItemClickColorChg(v.getId());
			switch (v.getId()) {
			case R.id.all_layout:
				selectedType = "0";
				// Resetting the page makes parseJson replace the list rather than append to it.
				pageNum=0;
				getWaitQuestions(true);
				TalkingData.onEvent(context, "2_等你答顶部tab栏点击", "全部", null);
				onEnvent("1205");
				break;
			case R.id.hight_points_layout:
				selectedType = "1";
				pageNum=0;
				getWaitQuestions(true);
				TalkingData.onEvent(context, "2_等你答顶部tab栏点击", "高悬赏", null);
				onEnvent("1207");
				break;
			case R.id.no_answer_layout:
				selectedType = "2";
				pageNum=0;
				getWaitQuestions(true);
				TalkingData.onEvent(context, "2_等你答顶部tab栏点击", "0回复", null);
				onEnvent("1206");
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// On an empty list a tap does nothing.
			if(!qaList.isEmpty()){
				// skip the pull-to-refresh header row
				if(position>=1)
					position--;
				int size = qaList.size();
				if(position>=size)
					position=size-1;
				IWUQuestion iwuQuestion = qaList.get(position);
				String qid = iwuQuestion.getId();
				String nickName = iwuQuestion.getNickname();
				String uid = iwuQuestion.getUid();
				Intent intent = new Intent(context, QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("nickName", nickName);
				intent.putExtra("uid", uid);
				intent.putExtra("gameName", qGameName);
				startActivity(intent);
				TalkingData.onEvent(context, "2_游戏问答等你答", "点击问题列表内容", null);
				onEnvent("1188","69");
			}
		}
	};

	private void initBasicData() {
		Intent intent = getIntent();
		String gameId = intent.getStringExtra("gameId");
		String gameName = intent.getStringExtra("gameName");
		// Absent or empty extras leave the defaults, game id "0" and an empty title.
		if(!IWUCheck.isNullOrEmpty(gameId)){
			gameid = gameId;
		}
		if(!IWUCheck.isNullOrEmpty(gameName)){
			qGameName = gameName;
		}
	}
	private void onItemClickColorChg(int id){
		c7Color = context.getResources().getColor(R.color.c7);
		c8Color = context.getResources().getColor(R.color.c8);
		switch (id) {
		case R.id.all_layout:
			allTextView.setTextColor(c7Color);
			allBelowTextView.setVisibility(View.VISIBLE);
			hightPointsTextView.setTextColor(c8Color);
			hightPointsBelowTextView.setVisibility(View.INVISIBLE);
			noAnswerTextView.setTextColor(c8Color);
			noAnswerBelowTextView.setVisibility(View.INVISIBLE);
			break;
		case R.id.hight_points_layout:
			hightPointsTextView.setTextColor(c7Color);
			hightPointsBelowTextView.setVisibility(View.VISIBLE);
			allTextView.setTextColor(c8Color);
			allBelowTextView.setVisibility(View.INVISIBLE);
			noAnswerTextView.setTextColor(c8Color);
			noAnswerBelowTextView.setVisibility(View.INVISIBLE);
			break;
		case R.id.no_answer_layout:
			noAnswerTextView.setTextColor(c7Color);
			noAnswerBelowTextView.setVisibility(View.VISIBLE);
			hightPointsTextView.setTextColor(c8Color);
			hightPointsBelowTextView.setVisibility(View.INVISIBLE);
			allTextView.setTextColor(c8Color);
			allBelowTextView.setVisibility(View.INVISIBLE);
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Repeats the truncation from initTitle, then returns to the all tab at page 0 for the new
		// game.
		switch(resultCode){
		case 2:
			if(null!=data){
				String gameId = data.getStringExtra("gameId");
				String gameName = data.getStringExtra("gameName");
				if(!IWUCheck.isNullOrEmpty(gameId)){
					gameid = gameId;
				}
				if(!IWUCheck.isNullOrEmpty(gameName)){
					qGameName = gameName;
				}
				commonTitleView.setCenterTitle(qGameName.length()>7 ? new StringBuilder(qGameName.substring(0, 6)).append("...").toString() : qGameName);
				initSearch();
			}
			break;
		}
	}
	
	private void initSearch(){
		onItemClickColorChg(R.id.all_layout);
		selectedType = "0";
		pageNum=0;
		getWaitQuestions(true);
		
	}
	
	/**
	 * Creates the network error view lazily and makes it the list's empty view, hiding the tab
	 * bar; the handler calls this only when no questions are shown.
	 */
	private void showNetExceptionView() {
		if(null==netExceptionView){
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listView.setEmptyView(netExceptionView);
		this.topLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Called at the start of every successful reply so the tab bar returns after an earlier
	 * failure.
	 */
	private void closeNetExceptionView(){
		if(null!=netExceptionView)
			netExceptionView.setVisibility(View.GONE);
		this.topLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取等你答问题
	 * @param loading 是否需要载入动画
	 */
	private void getWaitQuestions(boolean loading){
		if(loading){
			IWYProgress.getInstance().showProgress(context, "数据加载中...");
		}
		String action = "questions";
		String operation = "getWaitYouAnswer";
		String macAddr = PrefUtil.getMacAddr();
		String sType = selectedType;
		String tagName = "";
		String gId = gameid;
		String page = new StringBuilder(String.valueOf(pageNum)).toString();
		// The sign is the MD5 of the MAC address, game id, filter and page joined by semicolons
		// with a trailing one, for example "<mac>;12;1;0;"; tagName is sent but not signed.
		String sign = macAddr + ";" + gId + ";" + sType + ";" + pageNum+";";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("operation", operation);
		params.put("macAddress", macAddr);
		params.put("selectType", sType);
		params.put("tagName", tagName);
		params.put("gameId", gId);
		params.put("page", page);
		params.put("sign", MD5Utils.toMD5(sign));
		// The reply comes back on handler, which treats what 0 as the response text and what 14 as
		// a network failure.
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	/**
	 * Bound to the main looper so each case can update views directly.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				closeNetExceptionView();
				IWYProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				parseJson(result);
				// Both branches refresh the adapter; only the empty view's visibility differs.
				if(qaList.isEmpty()){
					emptyView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					emptyView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// Posted 300 ms after a pull starts, this ends the pull indicator whether or not
				// the request has finished.
				pullToRefreshListView.onRefreshComplete();
				break;
			case 14:
				IWYProgress.getInstance().dismissProgress();
				// Undoes the increment from pullUp so the next pull asks for the same page again;
				// a full-screen error appears only when nothing is listed, otherwise a toast.
				if(pageNum>0)
					pageNum--;
				if(qaList.isEmpty()){
					showNetExceptionView();
				}else{
					IWUToast.makeText(context, "请检查网络连接");
				}
				break;
			}
		}
	};
	
	private void parseJson(String result){
		// Text that is not JSON is ignored, leaving the list and pageNum unchanged.
		if(IWUCheck.isJsonFormat(result)){
			try {
				
				JSONObject jsonObject = new JSONObject(result);
				int result_ = jsonObject.getInt("result");
				// A result of 1 with a null "json" field also leaves the list unchanged.
				if(1==result_){
					if(!jsonObject.isNull("json")){
						lastGameId = gameid;
						// Only page 0 clears, so later pages append to what is already shown.
						if(!qaList.isEmpty()&&pageNum==0)
							qaList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("json");
						int size=jsonArray.length();
						
						for(int i=0;i<size;i++){
							JSONObject aqJsonObject = jsonArray.getJSONObject(i);
							IWUQuestion iwuAq = IWUQuestion.fromJSONObject(aqJsonObject);
							String quid = iwuAq.getUid();
							// the user's own questions are not listed
							if(!quid.equals(PrefUtil.getUid()))
								qaList.add(iwuAq);
						}
					}
				}else{
					// A rejected reply clears the list when on page 0, or when questions from
					// another game are still listed; otherwise it steps back the page, so a
					// rejected page 3 of the same game leaves pageNum at 2.
					if((!qaList.isEmpty()&&!lastGameId.equals(gameid))||pageNum == 0){
						qaList.clear();
						emptyView.setVisibility(View.VISIBLE);
					}else{
						pageNum--;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void pullDown(boolean showLoading){
		pageNum=0;
		getWaitQuestions(showLoading);
	}
	
	private void pullUp(){
		// With nothing listed, pull-up reloads page 0 instead of asking for page 1.
		if(qaList.isEmpty()){
			pullDown(true);
		}else{
			pageNum++;
			getWaitQuestions(true);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 300);
		pullDown(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 300);
		pullUp();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example from a question's detail, reloads page 0 without
		// the progress dialog.
		adapter.notifyDataSetChanged();
		pullDown(false);
	}

	@Override
	protected String getPageId() {
		return "75";
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page timing begun in onResume; the two calls must stay paired.
		TCAgent.onPageEnd(context, "7_等你答页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_等你答页");
	}
	
}
