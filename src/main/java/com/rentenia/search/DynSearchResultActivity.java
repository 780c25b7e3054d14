/*
 * Shows discussion-post search results for the "searchText" extra, fetched page by page from the
 * content endpoint with a signed request. startSearch builds the parameters and an MD5 signature
 * and hands them to HttpHelper, whose replies come back on a main-thread Handler. A success reply
 * is parsed into the shared list, then the adapter is refreshed and the empty view toggled.
 * onAttachedToWindow issues the first request, pull-down resets the page to 0 and pull-up advances
 * it, and a failure steps the page back. Tapping a row opens that post's detail page.
 */
package com.rentenia.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.discuss.DiscussListAdapter;
import com.rentenia.discuss.DiscussionListItemBean;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************
 * 描述： 动态搜索结果界面
 ******************************************************************************/
public class DynSearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private List<DiscussionListItemBean> list	= new ArrayList<DiscussionListItemBean>();
	private DiscussListAdapter adapter			= null;
	private String txt 							= null;
	private int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_result_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		txt = getIntent().getStringExtra("searchText");
	}

	@Override
	protected void initViews() {
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView roomListView = pullToRefreshListView.getRefreshableView();
		roomListView.setOnScrollListener(new IwyScrollListener());
		// The list is shared by reference, so parse fills it and notifyDataSetChanged redraws the
		// rows.
		this.adapter = new DiscussListAdapter(this.context,this.list,1);
		this.adapter.setSearchText(txt);
		roomListView.setAdapter(this.adapter);
		
		roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = list.size();
				if(len != 0){
					// Position is shifted down by one and clamped to valid indexes: with 3 posts,
					// positions 0 and 1 both open post 0 and position 9 opens post 2.
					int index = position-1;
					if(index >= len){
						index = len-1;
					}
					index = index<0?0:index;
					DiscussionListItemBean item = list.get(index);
					PageEnter.getInstance().toDiscussDetail(context, item.getId(),false);
					IwyDataStatistics.onEvent("178", "1243","90");
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("搜索结果");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				
				finish();
			}
		});
	}
	
	public void startSearch(){
		// The progress dialog is shown on every request here, including pulls on an already filled
		// list.
		handler.sendEmptyMessage(0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDiscuss");
		params.put("operation", "searchDiscuss");
		params.put("uid", PrefUtil.getUid());
		params.put("token",PrefUtil.getToken());
		params.put("wd", txt);
		params.put("page", page+"");
		// Request time in whole seconds since the epoch, also folded into the signature.
		params.put("rtime", System.currentTimeMillis()/1000+"");
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The signature covers only uid, token, wd, page and rtime, each followed by a semicolon:
		// uid "7", token "t", wd "cat", page 0 and rtime 100 give "7;t;cat;0;100;", which is then
		// MD5-hashed as UTF-8.
		StringBuilder signSb = new StringBuilder();
		signSb.append(params.get("uid")).append(";");
		signSb.append(params.get("token")).append(";");
		signSb.append(params.get("wd")).append(";");
		signSb.append(params.get("page")).append(";");
		signSb.append(params.get("rtime")).append(";");
		String sign = MD5Utils.toMD5ByEncode(signSb.toString(), "utf-8");
		params.put("sign", sign);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler);
	}
	
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://开始进行搜索
				IwyProgress.getInstance().showProgress(context, "");
				break;
			// parse posts this after a failure, so it runs only once the NET_SUCCESS branch has
			// finished its own refresh.
			case 1:
				IwyProgress.getInstance().dismissProgress();
				checkEmpty();
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				if(page > 0){
					page--;
				}
				checkEmpty();
				break;
			case HttpHelper.NET_SUCCESS://搜索好了
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				String result = String.valueOf(msg.obj);
				parse(result);
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;
			default:
				break;
			}
		};
	};
	
	private void parse(String result){
		try {
			JSONObject json = new JSONObject(result);
			// A reply counts only with result 1 and a non-null "json" array; any other reply
			// leaves both the list and the page as they are.
			if(!json.isNull("result") && 1 == json.getInt("result") && !json.isNull("json")){
				JSONArray data = json.getJSONArray("json");
				// Page 0 replaces the results and later pages append. Clearing happens only once
				// the array is in hand, so a reply without one keeps the old rows.
				if(page == 0){
					list.clear();
				}
				List<DiscussionListItemBean> templist = DiscussionListItemBean.parse(false,data);
				list.addAll(templist);
			}
		} catch (Exception e) {
			// On a parse failure, a pull-up's page is stepped back so the next pull-up asks for it
			// again.
			e.printStackTrace();
			if(page > 0){
				page--;
			}
			handler.sendEmptyMessage(1);
		}
	}
	
	
	
	private void checkEmpty(){
		// The empty view is shown or hidden on every check, depending on whether any results are
		// loaded.
		if(list.isEmpty()){
			OnlyCharEmptyView emptyView = (OnlyCharEmptyView) this.findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.search_empty_dyn);
		}else{
			this.findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	
		startSearch();
	}
	
	private void pullDown(){
		page = 0;
		startSearch();
	}
	private void pullUp(){
			// Incremented before the request so startSearch sends the next page number.
			page++;
			startSearch();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}
}
