/*
 * Shows a pull-to-refresh list of game news for one game and one category, both read from the
 * launching intent. getData builds a signed request for the current page and passes it to
 * HttpHelper together with handler. On the main thread, handler parses the answer into list, which
 * the adapter shares, and then ends the refresh gesture. Pull-down resets page to 0 so that parse
 * replaces the list, and pull-up advances page so that parse appends to it. Tapping a row opens
 * the detail page for that item and records a click event.
 */
package com.rentenia.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonNewsActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	/**
	 * The same object is handed to CommonNewsAdapter, so changes made here appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<CommonNews> list = new ArrayList<CommonNews>();//列表数据源
	private CommonNewsAdapter adapter = null;
	
	private String gameId = null;//游戏id
	private String sType = null;//新闻分类：0游戏新闻 ；1游戏活动 ；2游戏公告
	
	/**
	 * Zero-based page to request; the value 0 also tells parse to replace the list rather than
	 * append to it.
	 */
	private int page = 0;//页码
	
	//数据回调
	Handler handler = new Handler(Looper.getMainLooper()){

		// Runs on the main looper, so parse and the adapter refresh happen on the UI thread. The
		// refresh indicator is closed after every message, whatever its code. For example, a
		// failed request for page 2 drops page to 1, so the next pull-up asks for page 2 again.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HttpHelper.NET_SUCCESS://成功
					String result = String.valueOf(msg.obj);
					parse(result);
					adapter.notifyDataSetChanged();
					break;
				case HttpHelper.NET_ERROR://失败
					if (page > 0) {
						page--;
					}
					break;
				default:
					break;
			}
			((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so that any view lookup made during the base
		// class's creation finds this layout's views.
		setContentView(R.layout.common_news_activity_view);
		super.onCreate(savedInstanceState);
		
		// The first request uses page 0, so its answer fills the still-empty list.
		getData();//获取列表数据
		
	}

	@Override
	protected void initViews() {
		
		//列表
		PullToRefreshListView pullToRefresh = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullToRefresh.setOnRefreshListener(this);//设置上拉下拉刷新监听
		ListView listView = pullToRefresh.getRefreshableView();
		adapter = new CommonNewsAdapter(context, list);
		listView.setAdapter(adapter);
		
		//列表条目点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Maps the list position to a data index by subtracting one and clamping the
				// result into 0..size-1. With 5 items, position 3 opens item 2, position 0 opens
				// item 0 and position 9 opens item 4; an empty list opens nothing.
				int index = list.size();
				if(index != 0){
					index = position - 1;
					if(index >= list.size()){
						index = list.size() - 1;
					}
					if(index < 0){
						index = 0;
					}
					
					CommonNews news = list.get(index);
					PageEnter.getInstance().gotoWebDetail(context, news.getId(), news.getUrl(), news.getJumpType());//进入公用资讯的浏览详情页面
					
					// 点击统计
                    IwyDataStatistics.onEvent(pageId, "1209", "77");
				}
			}
		});
		
	}

	@Override
	protected void getIntentData() {
		gameId = getIntent().getStringExtra("gameId");
		sType = getIntent().getStringExtra("sType");
	}

	@Override
	protected void initTitle() {
		
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setRightBtnVisibility(View.GONE);
		// Categories "0", "1" and "2" each get their own title; any other value, or a missing one,
		// falls back to the news title.
		titleView.setCenterTitleText("0".equals(sType) ? "游戏新闻" : "1".equals(sType) ? "游戏活动" : "2".equals(sType) ? "游戏公告" : "游戏新闻");
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {//左边返回按钮的监听
				onBackPressed();
			}
		});
		
	}

	@Override
	protected void initListener() {
	}
	
	/**获取列表数据*/
	private void getData(){
		
		// The fixed action and operation select the news list; only the login values, gameId,
		// sType, page and rtime vary between calls.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("action", "gameShare");//请求的Action
		param.put("operation", "getList");//请求的Operation
		
		String uid = PrefUtil.getUid();//用户id
		String token = PrefUtil.getToken();//用户token
		String rtime = (System.currentTimeMillis() / 1000) + "";//当前时间(秒)
		
		param.put("uid", uid);
		param.put("token", token);
		
		param.put("stype", sType);
		param.put("page", page + "");
		param.put("rtime", rtime);
		param.put("gameId", gameId);
		
		//签名：md5(uid;token;gameId;stype;page;rtime;)
		String sign = uid + ";" + token + ";" + gameId + ";" + sType + ";" + page + ";" + rtime + ";";
		// The hashed text joins uid, token, gameId, sType, page and rtime in that fixed order,
		// each followed by ";". For example, uid 7, token ab, gameId 3, sType 0, page 1 and rtime
		// 1000 give "7;ab;3;0;1;1000;". A null value enters as the text "null".
		sign = MD5Utils.toMD5(sign);
		param.put("sign", sign);//签名
		
		// The answer comes back later through handler rather than as a return value, so list is
		// only changed inside handleMessage.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, param, handler);//发送网络请求
		
	}
	
	/**
	 * Changes list only when the answer has result 1 and a non-null data array. For page 0 the
	 * list is cleared before adding, so a refresh replaces it; later pages append. Any other
	 * answer, or a JSON exception, leaves both list and page as they are.
	 */
	private void parse(String result) {
		
		try {
			JSONObject object = new JSONObject(result);
			if(!object.isNull("result") && 1 == object.getInt("result")){
				
				if(!object.isNull("data")){
					JSONArray array = object.getJSONArray("data");
					
					if(page == 0){//第一次请求
						list.clear();//清空数据源
					}
					
					list.addAll(CommonNews.fromJsonArray(array));
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**下拉刷新*/
	private void pullDown(){
		// Resetting to 0 makes parse clear the list before it adds the fresh first page.
		page = 0;
		getData();
	}
	
	/**上拉加载更多*/
	private void pullUp(){
		// Each pull-up asks for the next page. A failed request steps the number back.
		page++;
		getData();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
		pullUp();
	}

	@Override
	protected String getPageId() {
		return "53";
	}
	
}
