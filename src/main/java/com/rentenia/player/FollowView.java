/*
 * Shows the users the signed-in user follows in a pull-to-refresh list, paged from the app content
 * endpoint with the operation getUserFollowList. The constructor inflates follow_view, sets a
 * FollowAdapter over playerList and requests page 0. A pull-down resets to page 0, and a pull-up
 * advances pageNum before calling getFans. The main-looper handler receives each reply, parses the
 * page into the shared list and refreshes the empty view. pageNum is stepped back whenever a page
 * fails to load, so that page is asked for again.
 */
package com.rentenia.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowView extends BaseRelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared with FollowAdapter; parse is its only writer.
	 */
	private ArrayList<Player> playerList = new ArrayList<Player>();

	private FollowAdapter adapter = null;

	/**
	 * The page last requested. It is advanced before a request and restored or stepped back
	 * afterwards.
	 */
	private int pageNum = 0;

	/**
	 * Uses the main looper so that view updates in handleMessage run on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

	    @Override
	    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// response of the follow list request
		case 0:
			// The follow_view layout also uses the fans_listview id, so the same lookup finds this
			// list.
			IwyProgress.getInstance().dismissProgress();
			((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
			// A null obj becomes "null", which is not a JSON object; parse's catch absorbs the
			// failure and leaves the list unchanged.
			String result = String.valueOf(msg.obj);
			parse(result);
			chekEmptyView();
			break;
		// Dismisses the progress, ends a pull, takes a pulled-up page back and refreshes the empty
		// view; the list is kept.
		case HttpHelper.NET_ERROR:
			IwyProgress.getInstance().dismissProgress();
			((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
			if (pageNum > 0) {
				pageNum--;
			}
			chekEmptyView();
			break;
		// show the loading progress
		case 1:
			IwyProgress.getInstance().showProgress(context, "");
			break;
		default:
			break;
		}
	    }

	};
	
	public FollowView(Context context){
		super(context);
		init();
	}
	
	private void init(){
		initViews();
		getFans();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.follow_view, this);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();
		adapter = new FollowAdapter(context, playerList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				int size = playerList.size();
				if(0 == size){
				    return;
				}
				// position-1 is clamped into 0..size-1. With 3 players, position 2 opens the
				// second, position 9 the third and position 0 the first; with no players the tap
				// does nothing.
				int index = position - 1;
				if(index >= size){
					index = size - 1;
				}
				if (index < 0) {
				    index = 0;
				}
				Player player = playerList.get(index);
				// Opens a private chat with the tapped player, passing that player's uid, nickname
				// and avatar.
				PageEnter.getInstance().toPersonalChatPage(context, player.getUid(),
						player.getNickName(), player.getImage());
				IwyDataStatistics.onEvent("30", "1048", "9");
		    }

		});
	}
	
	private void getFans(){
		// The overlay appears only while the list is empty, and a populated list refreshes without
		// it. Posting through the handler keeps the call on the main thread.
		if(playerList.isEmpty()){
			handler.sendEmptyMessage(1);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "getUserFollowList");
		String uid = PrefUtil.getUid();
		// Set to the signed-in uid, so the follow list requested is the user's own.
		String viewUid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();

		// The MD5 input is uid;token;viewUid;page;rtime; with a trailing semicolon, built from the
		// same values put into params. Example: uid "7", token "t", page 0 and rtime "100" give
		// "7;t;7;0;100;".
		String sign = new StringBuilder(String.valueOf(uid)).append(";")
				.append(token).append(";").append(viewUid).append(";")
				.append(pageNum).append(";").append(rtime).append(";")
				.toString();

		params.put("uid", uid);
		params.put("viewUid", viewUid);
		params.put("token", token);
		params.put("page", new StringBuilder(String.valueOf(pageNum)).toString());
		params.put("rtime", rtime);
		params.put("sign", MD5Utils.toMD5(sign));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The handler and the code 0 handed to sendRequest are what the case 0 branch in
		// handleMessage answers to.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
		    handler, 0);
	}
	
	private void parse(String json){
		// The page counter goes back one step unless this page loads.
		int requested = pageNum;
		if (pageNum > 0) {
			pageNum--;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			// If any of these checks fails, parse returns with pageNum already stepped back and
			// the list unchanged.
			if (jsonObject.isNull("result")) {
				return;
			}
			int result = jsonObject.getInt("result");
			if(1 != result){
				return;
			}
			
			if(jsonObject.isNull("json")){
				return;
			}
			JSONArray array = jsonObject.getJSONArray("json");
			
			// Page 0 replaces the whole list, and any later page appends to it. Example: a pull-up
			// to page 3 that returns result 0 leaves pageNum at 2, so the next pull-up requests
			// page 3 again.
			if(0 == requested){
				playerList.clear();
			}
			playerList.addAll(Player.fromJsonArray(array));
			pageNum = requested;
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void chekEmptyView(){
	    // Called after every reply and network error. An empty list shows the empty view, its text
	    // and a button to the add-friends page; otherwise the view is hidden.
	    if(playerList.isEmpty()){
	    	ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView)findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_follow_player);
			emptyView.setBtnText("去关注");
			emptyView.setBtnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddFriendsPage(context);
				}
			});
	    }else{
	    	findViewById(R.id.empty_view).setVisibility(View.GONE);
	    }
	}
	
	private void onPullDown() {
		// Starts again from the first page. The existing rows stay on screen until parse clears
		// them when page 0 arrives.
		pageNum = 0;
		getFans();
	}

	private void onPullUp() {
		// Incremented first so that the request and its sign use the new page; stepped back if the
		// load fails.
		pageNum++;
		getFans();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullUp();
	}

}
