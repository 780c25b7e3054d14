/*
 * Shows the signed-in user's authenticated game roles, grouped under the games they belong to.
 * getData posts a signed request, and the main-thread handler receives the reply as message 0 and
 * passes it to parse. parse groups the roles by game id and hands the resulting game list to
 * refreshViews, which builds the ListView. The request runs again in onRestart, so the list is
 * reloaded each time the screen comes back to the foreground.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAuthGameRoleActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_auth_game_role_activity_view);
		super.onCreate(savedInstanceState);
		getData();
	}
	
	@Override
	protected void initViews() {
		
	}
	
	@SuppressLint("InflateParams")
	private void refreshViews(ArrayList<MatchTableBean> gameList){
		ListView listView = (ListView)findViewById(R.id.game_role_listview);
		// The footer is added once, the first time at least one game is shown. An empty result
		// adds no footer.
		if(!gameList.isEmpty() && listView.getFooterViewsCount() == 0){
			View view = LayoutInflater.from(context).inflate(R.layout.empty_footer_view,null);
			view.setOnClickListener(null);
			listView.addFooterView(view);
		}
		// A new adapter is built on every refresh, so the list shows only the latest response.
		MyAuthGameRoleAdapter adapter = new MyAuthGameRoleAdapter(context, gameList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("我的认证角色");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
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
	
	/**
	 * Receives the HTTP reply on the main thread; what 0 is the code getData passes to
	 * sendRequest, so any other code is ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				parse(result);
				IwyLog.e(result);
				break;

			default:
				break;
			}
		}
	};
	
	private void getData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action","gameRole");
		params.put("operation","getUserAuthentication");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("target_uid", PrefUtil.getUid());
		params.put("mac", PrefUtil.getMac());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("game_id", "0");
		params.put("version", PrefUtil.getVersionName());
		// Time is in whole seconds. The sign is computed last, over every other parameter, so a
		// parameter added after this line would not be covered by it.
		params.put("time", System.currentTimeMillis()/1000+"");
		params.put("sign", MD5Utils.getSign(params));
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);		
	}
	
	private void parse(String joson){
		try {
			JSONObject jsonObject = new JSONObject(joson);
			if (!jsonObject.isNull("status")) {
				if ("ok".equals(jsonObject.getString("status"))
						&& !jsonObject.isNull("list")) {
					ArrayList<GameRole> gameRoleList = new ArrayList<GameRole>();
					ArrayList<String> gameIdList = new ArrayList<String>();
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					int length = jsonArray.length();
					HashMap<String, MatchTableBean> gameMap = null;
					// The game table is fetched only when there are entries. With an empty list,
					// gameIdList stays empty, so the loop that reads gameMap never runs.
					if(length > 0){
						gameMap = GameHelper.getInstance().getSimpleHashMap();
					}
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						String id = object.getString("id");
						String gameId = object.getString("game_id");
						String serverName = object.getString("server_name");
						String roleName = object.getString("role_name");
						String isVip = object.getString("is_vip");
						String status = object.getString("status");
						GameRole gameRole = new GameRole(id, gameId, serverName, roleName, isVip, status);
						gameRoleList.add(gameRole);
						// gameIdList keeps each distinct game_id once, in first-seen order; for
						// example, entries with game ids 7, 3, 7 give [7, 3].
						if(!gameIdList.contains(gameId)){
							gameIdList.add(gameId);
						}
					}
					ArrayList<MatchTableBean> tempGameList = new ArrayList<MatchTableBean>();  
					for(int i=0;i<gameIdList.size();i++){
						String gameId = gameIdList.get(i);
						// Games not found in the game table are dropped together with their roles.
						// Continuing the example, if only 7 is known, the result holds one game-7
						// bean carrying its two roles.
						if(gameMap.containsKey(gameId)){
							MatchTableBean gaBean = gameMap.get(gameId);
							ArrayList<GameRole> roleList = new ArrayList<GameRole>();
							for(int j=0;j<gameRoleList.size();j++){
								GameRole gameRole = gameRoleList.get(j);
								if(gameId.equals(gameRole.getGameId())){
									roleList.add(gameRole);
								}
							}
							// The role list is set on the bean taken from the map itself, not on a
							// copy made here.
							gaBean.setRoleList(roleList);
							tempGameList.add(gaBean);
						}
					}
					refreshViews(tempGameList);
				}
			}
		} catch (Exception e) {
			// A missing field or malformed JSON aborts the whole parse and leaves the list as it
			// was. A non-ok status or a null list also leaves it unchanged.
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the roles after returning to this screen, for example from the role
		// authentication page the adapter opens.
		getData();
	}
	
	@Override
	protected String getPageId() {
		return "146";
	}
}
