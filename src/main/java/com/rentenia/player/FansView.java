/*
 * Shows the signed-in user's fans in a pull-to-refresh list, loading them page by page from the
 * app content endpoint. The constructor inflates the layout, puts a FansAdapter over playerList
 * and asks for page 0. Pulling down resets to page 0; pulling up advances pageNum before the
 * request. Replies reach the main-looper handler, which dismisses the progress, ends the pull,
 * parses the page into the shared list and updates the empty view. pageNum moves ahead before each
 * request and steps back when a page fails, so the next pull-up asks for the same page again.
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

public class FansView extends BaseRelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared with FansAdapter. Only parse clears it or adds to it.
	 */
	private ArrayList<Player> playerList = new ArrayList<Player>();

	private FansAdapter adapter = null;

	/**
	 * The page most recently requested. It changes before a request and is then restored or
	 * stepped back by the response handling.
	 */
	private int pageNum = 0;

	/**
	 * Bound to the main looper, so handleMessage may touch views whichever thread sends the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

	    @Override
	    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// response of the fans list request
		case 0:
			IwyProgress.getInstance()
				.dismissProgress();
			((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
			// String.valueOf turns a null obj into "null". That is not a JSON object, so the parse
			// fails inside parse's catch and the list stays as it was.
			String result = String.valueOf(msg.obj);
			parse(result);
			checkEmptyView();
			break;
		// Dismisses the progress, ends a pull, takes a pulled-up page back and refreshes the empty
		// view; the list is kept.
		case HttpHelper.NET_ERROR:
			IwyProgress.getInstance()
				.dismissProgress();
			((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
			if (pageNum > 0) {
				pageNum--;
			}
			checkEmptyView();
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
	
	public FansView(Context context){
		super(context);
		init();
	}
	
	private void init(){
		initViews();
		getFans();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.fans_view, this);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();
		adapter = new FansAdapter(context, playerList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				// Clamps position-1 into the range 0..size-1. With 3 players, position 1 opens the
				// first, position 5 the last and position 0 the first; an empty list opens
				// nothing.
				int size = playerList.size();
				if(0 == size){
				    return;
				}
				int index = position - 1;
				if(index >= size){
					index = size - 1;
				}
				if (index < 0) {
				    index = 0;
				}
				Player player = playerList.get(index);
				PageEnter.getInstance().toUserCardPage(context, player.getUid());
				IwyDataStatistics.onEvent("31", "1048", "20");
		    }

		});
	}
	
	private void getFans(){
		// The progress overlay is shown only when the list is empty, so a refresh of a populated
		// list shows none. It is posted through the handler so that it appears on the main thread.
		if(playerList.isEmpty()){
			handler.sendEmptyMessage(1);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "getUserFansList");
		String uid = PrefUtil.getUid();
		// viewUid is the signed-in uid as well, so the request asks for the user's own fans.
		String viewUid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();

		// The sign is the MD5 of uid;token;viewUid;page;rtime; with a trailing semicolon, so page
		// and rtime must match the params sent. Example: uid "7", token "t", page 2 and rtime
		// "100" sign "7;t;7;2;100;".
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
		// Passes the handler and the code 0, which handleMessage treats as the fans-list response.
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
			
			// A missing result, a result other than 1 or a missing json array each returns early,
			// with pageNum already stepped back and the list untouched.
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
			
			// Page 0 replaces the list, as on a first load or a pull-down, while later pages
			// append to it. Example: after a pull-up to page 2, a result of 0 leaves pageNum at 1,
			// so the next pull-up asks for page 2 again.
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

	private void checkEmptyView(){
	    // Runs after every response and every network error. It shows the empty view, with its
	    // text and a button to the add-discussion-group page, when no players are loaded;
	    // otherwise it hides the view.
	    boolean isEmpty = playerList.isEmpty();
	    ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView)findViewById(R.id.empty_view);
	    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	    if(isEmpty){
			emptyView.setText(R.string.empty_my_fans);
			emptyView.setBtnText("我要创建");
			emptyView.setBtnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddDiscussGroupPage(context);
				}
			});
	    }
	}
	
	private void onPullDown() {
		// Reloads from the first page. parse clears the list only once page 0 arrives, so the old
		// rows stay visible until then.
		pageNum = 0;
		getFans();
	}

	private void onPullUp() {
		// Advanced before the request so that the sign and the page param carry the new number;
		// stepped back if the page does not load.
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
