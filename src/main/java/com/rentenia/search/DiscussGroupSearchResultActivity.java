/*
 * Shows discussion-group search results for the text passed in the "searchText" extra, loading
 * them page by page through SeachNet and a main-thread Handler. onAttachedToWindow fires the first
 * request, pull-down resets the page to 0 and pull-up advances it. Each reply arrives on the
 * handler, whose what-1 branch parses the JSON into the shared list and refreshes the adapter. The
 * page counter is stepped back when a request or parse fails, so the next pull-up asks for the
 * same page again. Tapping a row opens that group's discussion list.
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
import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.emptyview.CharBtnEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.HttpHelper;

/*******************************************************************************
 * 描述： 话题组搜索结果界面
 ******************************************************************************/
public class DiscussGroupSearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private DiscussGroupSearchAdapter adapter	= null;
	private ArrayList<DiscussGroupEntity> list	= new ArrayList<DiscussGroupEntity>();
	private String txt = null;
	/**
	 * Zero-based index of the last requested page; while it is 0, the next successful parse
	 * replaces the list instead of appending to it.
	 */
	private int page = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_search_result_activity_view);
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
		this.adapter = new DiscussGroupSearchAdapter(this.context,this.list);
		// The search text must reach the adapter before rows are drawn so titles get highlighted.
		this.adapter.setSearchText(txt);
		roomListView.setAdapter(this.adapter);
		
		roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = list.size();
				if(len != 0){
					// The list position is shifted down by one and clamped to the list's bounds:
					// with 5 loaded groups, position 1 maps to group 0 and position 7 to group 4.
					int index = position-1;
					if(index >= len){
						index = len-1;
					}
					index = index<0?0:index;
					DiscussGroupEntity item = list.get(index);
					PageEnter.getInstance().toDiscussListPage(context,item.getId(),item.getLevelLimit());
					IwyDataStatistics.onEvent("178", "1241","89");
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

	@Override
	protected void initListener() {
		super.initListener();
	}

	
	private void startSearch() {
		// The progress dialog appears only while nothing is loaded, so pulls on a filled list rely
		// on the pull-to-refresh indicator instead.
		if(list.isEmpty()){
			handler.sendEmptyMessage(0);
		}
		SeachNet.resquestDiscussGroupList(context, handler, txt, page+"");
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://开始进行搜索
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case 1://已经搜索出东西
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				// msg.obj carries the response body; a null obj becomes the text "null", which
				// fails JSON parsing and steps the page back.
				String result = String.valueOf(msg.obj);
				parse(result);
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;
			case 2:
				checkEmpty();
				break;
			// Dismisses the progress dialog without parsing, takes back a failed pull-up's page, then
			// shows the empty view if nothing is loaded.
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
				if(page > 0){
					page--;
				}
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
			// Only result 1 counts as success; a missing or different result posts message 2 so
			// the empty view is rechecked without touching the list.
			if(!json.isNull("result") && 1 == json.getInt("result")){
				// A first page replaces the current results; later pages are appended after them.
				if(page == 0){
					list.clear();
				}
				JSONArray entityList =  json.getJSONArray("json");
				int len = entityList.length();
				for(int i=0;i<len;i++){
					JSONObject data = entityList.getJSONObject(i);
					DiscussGroupEntity item = parseCommonDiscussGroup(data);
					if(item != null){
						list.add(item);
					}
				}
			}else{
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing "json" array, steps a pull-up's page back; entries
			// appended before the failure stay in the list.
			if(page > 0){
				page--;
			}
		}
	}
	
	/**
	 * Copies id, image, title and levelLimit from one result object and leaves any absent or
	 * JSON-null field unset. Returns null only for null input; after a JSONException it still
	 * returns the partly filled entity.
	 */
	private static DiscussGroupEntity parseCommonDiscussGroup(JSONObject data) {
		if(data == null){
			return null;
		}
		DiscussGroupEntity item = null;
		try {
			item = new DiscussGroupEntity();
			if(!data.isNull("id")){
				item.setId(data.getString("id"));
			}
			if(!data.isNull("image")){
				String image = data.getString("image");
				if(!"".equals(image)){
					// The image path is prefixed with Constant.FILE_URL; an empty string leaves
					// the image unset.
					item.setImage(Constant.FILE_URL+data.getString("image"));
				}
			}
			
			if(!data.isNull("title")){
				item.setTitle(data.getString("title"));
			}
			
			if(!data.isNull("levelLimit")){
				item.setLevelLimit(data.getString("levelLimit"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * Hides the empty view, then shows it again only while nothing is loaded.
	 */
	private void checkEmpty(){
		this.findViewById(R.id.empty_view).setVisibility(View.GONE);
		if(list.isEmpty()){
			CharBtnEmptyView emptyView = (CharBtnEmptyView) this.findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.search_empty_discuss);
			emptyView.setBtnText("我来创建");
			emptyView.setBtnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddDiscussGroupPage(context);
				}
			});
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	
		// The first search starts once the window is attached, with page still at 0.
		startSearch();
	}
	
	@Override
	protected String getPageId() {
		return super.getPageId();
	}
	
	private void pullDown(){
		page = 0;
		startSearch();
	}
	private void pullUp(){
			// Advances to the next page; a failed request or parse steps it back, so page 2 goes
			// to 3 and returns to 2 after an error.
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
