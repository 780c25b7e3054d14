/*
 * Searches games locally: a pool thread scans the game list held by GameHelper for names
 * containing the "searchText" extra. It posts the matches to a main-thread Handler, which appends
 * them to the adapter's list and shows the empty view when nothing matched. The search runs when
 * the window is attached. Pull-down only ends the refresh indicator and pull-up does nothing, so
 * no further results are loaded. Tapping a row opens that game's introduction page.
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
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.game.RecommendGameAdapter;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

/*******************************************************************************
 * 描述      : 游戏搜索结果
 ******************************************************************************/
public class GameSearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private ArrayList<MatchTableBean> list	= new ArrayList<MatchTableBean>();
	private RecommendGameAdapter adapter	= null;
	private String txt = null;
	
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
		this.adapter = new RecommendGameAdapter(this.context,this.list);
		roomListView.setAdapter(this.adapter);
		// The page id given to the adapter is the same one passed as the first argument of the
		// click event below.
		adapter.setPageId("1078");
		roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = list.size();
				if(len != 0){
					// Position is shifted down by one and clamped: with 4 matches, position 0 maps
					// to match 0 and position 6 to match 3.
					int index = position-1;
					if(index >= len){
						index = len-1;
					}
					index = index<0?0:index;
					MatchTableBean item = list.get(index);
					PageEnter.getInstance().toGameIntroducePage(context,item.getGameId());
					IwyDataStatistics.onEvent("1078", "1149","51");//搜索到游戏时，进入游戏页面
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Nothing is reloaded on pull-down; the indicator is just released.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	private void startSerach(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				// The message codes are reversed compared with the other search screens: 1 shows
				// progress and 0 delivers results.
				handler.sendEmptyMessage(1);
				ArrayList<MatchTableBean> resutlList = new ArrayList<MatchTableBean>();
				ArrayList<MatchTableBean> allList = GameHelper.getInstance().getGameInfoList();
				for(MatchTableBean game : allList){
					// Matching is a case-sensitive substring test, so "Go" finds "GoKart" but not
					// "gokart".
					if(game.getGameName().contains(txt)){
						resutlList.add(game);
					}
				}
				// The matches travel in msg.obj and are added to the list only on the main thread,
				// so the pool thread never touches the adapter's list.
				handler.obtainMessage(0, resutlList).sendToTarget();
			}
		});
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://搜索结果出来了
				IwyProgress.getInstance().dismissProgress();
				ArrayList<MatchTableBean> tempList =(ArrayList<MatchTableBean>) msg.obj;
				// Results are appended to whatever the list already holds rather than replacing
				// it.
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
				checkEmpty();
				
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			default:
				break;
			}
		};
	};
	

	private void checkEmpty(){
		// The empty view is only ever shown here and never hidden again.
		if(list.isEmpty()){
			OnlyCharEmptyView emptyView = (OnlyCharEmptyView) this.findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.search_empty_game);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startSerach();
	}
	

}
