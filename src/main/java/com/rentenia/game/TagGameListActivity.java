/*
 * Shows the games that carry one tag, with the tag id and tag name read from the launching intent.
 * onCreate calls getData, which posts a signed request; the reply arrives on the main-thread
 * handler as message 0. The handler dismisses the progress dialog and hands the reply text to
 * parse. parse keeps only games already in GameHelper's map, attaches each one's dynamic, and
 * passes the result to refreshViews, which builds the adapter and the click listener over that
 * same list. A failed request, a non-ok status or an empty list leaves the screen without an
 * adapter.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * recommend tag game list
 */
public class TagGameListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs, and getData is called last.
		setContentView(R.layout.tag_game_list_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}
	
	@Override
	protected void initViews() {
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		//设置左侧按钮的文字
		commonTitleView.setLeftBtnText("返回");
		//设置中间标题
		String tagName = getIntent().getStringExtra("tagName");
		// The center title comes from the intent's tagName extra.
		commonTitleView.setCenterTitleText(tagName);
		//隐藏右侧按钮
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);
		//初始化标题的点击监听
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
	}
	
	/**
	 * get recommend game list
	 */
	private void getData(){
		String tagId = getIntent().getStringExtra("tagId");
		if(!CheckHelper.isNullOrEmpty(tagId)){
			// Message 1 shows the progress dialog, and message 0 or HttpHelper.NET_ERROR dismisses it. With no
			// tagId, nothing is requested and the list stays empty.
			handler.sendEmptyMessage(1);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "gameTag");
			params.put("operation", "getGamesByTag");
			params.put("uid", PrefUtil.getUid());
			params.put("token", PrefUtil.getToken());
			params.put("mac", PrefUtil.getMac());
			params.put("channel_id", PrefUtil.getChannelId());
			params.put("driverOS", "2");
			params.put("tag_id", tagId);
			params.put("version", PrefUtil.getVersionName());
			// The time is in whole seconds. The sign is computed last so that it covers every
			// parameter put above it.
			params.put("time", System.currentTimeMillis() / 1000 + "");
			params.put("sign", MD5Utils.getSign(params));
			// The reply goes to handler, and the trailing 0 matches the handler case that parses
			// it.
			HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
		}
	}
	
	/**
	 * parse json data
	 * @param str
	 */
	private void parse(String str){
		try{
			// Any malformed reply, including one missing the list, is caught below and leaves the
			// screen unchanged.
			JSONObject jsonObject = new JSONObject(str);
			if(!jsonObject.isNull("status")){
				String status = jsonObject.getString("status");
				if("ok".equals(status)){
					JSONArray gameArray = jsonObject.getJSONArray("list");
					int len = gameArray.length();
					if(0 != len){
						ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
						HashMap<String, MatchTableBean> map = GameHelper.getInstance().getGameInfoHashMap();
						// Rows keep the server's order, and a game id absent from the local map is
						// skipped, so three entries with one unknown id give two rows.
						for(int i = 0; i < len; i++){
							JSONObject gameObj = gameArray.getJSONObject(i);
							String gameId = gameObj.getString("game_id");
							if(map.containsKey(gameId)){
								// The bean comes from the shared GameHelper map, so setting its
								// dynamic here changes that shared object too.
								MatchTableBean bean = map.get(gameId);
								try {
									JSONObject dynamicObj = gameObj.getJSONObject("userDynamic");
									Dynamic dynamic = Dynamic.fromJsonObject(dynamicObj);
									bean.setDynamic(dynamic);
								} catch (Exception e) {
									e.printStackTrace();
								}
								list.add(bean);
							}
						}
						refreshViews(list);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * refresh views
	 * 
	 * @param list
	 */
	private void refreshViews(ArrayList<MatchTableBean> list){
		ListView listView = (ListView)findViewById(R.id.listview);
		listView.setOnScrollListener(new IwyScrollListener());
		// A new adapter and listener are built on each call over the same list, so click positions
		// line up with the rows.
		RecommendGameAdapter adapter = new RecommendGameAdapter(context, list);
		listView.setAdapter(adapter);
		adapter.setPageId(pageId);
		listView.setOnItemClickListener(new ItemClickListener(list));
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		
		private ArrayList<MatchTableBean> list = null;

		public ItemClickListener(ArrayList<MatchTableBean> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			
			//点击位置大于最后一个的时候，设置为最后一个
			int len = list.size();
			// Clamps pos into the list's range before the lookup.
			if(pos >= len){
				pos = len - 1;
			}
			
			//当点击位置小于0的时候，设置为第一个
			pos = pos < 0 ? 0 : pos;
			
			//取得游戏信息对象
			MatchTableBean bean = list.get(pos);
			
			PageEnter.getInstance().toGameIntroducePage(context, bean.getGameId());
			
			// Reports the click under this screen's page id.
			IwyDataStatistics.onEvent(pageId, "1149", "51");
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// String.valueOf turns a null obj into the text "null", which fails JSON parsing
				// and is caught inside parse.
				String result = String.valueOf(msg.obj);
				parse(result);
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected String getPageId() {
		// The page id this screen reports.
		return "149";
	}
}
