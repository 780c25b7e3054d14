/*
 * Shows the fans of the user whose uid arrives as the "viewUid" extra, loading them page by page
 * from the content server through HttpHelper and a main-looper Handler. Pull-down resets pageNum
 * to 0 and pull-up advances it. The reply on what 0 is parsed into playerList, which FansAdapter
 * renders, and failures roll pageNum back. With an empty list, the empty view either opens the
 * add-discuss-group page (own fans) or follows the viewed user, and a successful follow reloads
 * page 0.
 */
package com.rentenia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.player.FansAdapter;
import com.rentenia.player.Player;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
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

public class FansActivtiy extends BaseActivity implements OnRefreshListener2<ListView>{

	private FansAdapter adapter = null;
	private ArrayList<Player> playerList = new ArrayList<Player>();
	/**
	 * Zero-based page index sent as "page"; at 0 the reply replaces the list instead of appending.
	 */
	private int pageNum = 0;		//偏移
	private String viewUid = null;
	/**
	 * Derived in getIntentData; false when the extra is missing, since viewUid is then normalised
	 * to "".
	 */
	private boolean isMySelf = false;	//是否是在看自己的粉丝
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData runs before super.onCreate, so viewUid and isMySelf are already set when
		// the base class's onCreate runs.
		setContentView(R.layout.fans_activity_view);
		getIntentData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		viewUid = getIntent().getStringExtra("viewUid");
		viewUid = viewUid == null ? "" : viewUid;
		isMySelf = !CheckHelper.isNullOrEmpty(viewUid) && viewUid.equals(PrefUtil.getUid());
	}

	@Override
	protected void initViews() {
		PullToRefreshListView fansListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		fansListView.setOnRefreshListener(this);
		ListView listView = fansListView.getRefreshableView();
		adapter = new FansAdapter(context, playerList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = playerList.size();
				if(size==0){
					return;
				}
				// List positions run one ahead of playerList indices. The index is clamped into
				// 0..size-1, so position 0 maps to index 0 and an out-of-range position maps to
				// the last player.
				position = position - 1;
				if(position >= size){
					position = size-1;
				}
				if(position < 0){
					position = 0;
				}
				Player player = playerList.get(position);
				PageEnter.getInstance().toUserCardPage(context ,player.getUid());
				
				IwyDataStatistics.onEvent(pageId, "1048", "20");
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText(isMySelf ? "我的粉丝" : "Ta的粉丝");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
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
	 * isProgress only decides whether message 1 shows the progress dialog; the reply arrives on
	 * what 0, or on NET_ERROR when the network fails.
	 */
	private void getFans(boolean isProgress){
		if (isProgress) {
			handler.sendEmptyMessage(1);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userRelation");
		map.put("operation", "getUserFansList");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = System.currentTimeMillis() / 1000 + "";
		// The sign is the MD5 of uid, token, viewUid, page and rtime, each followed by ";", e.g.
		// "u;t;v;2;R;" for page 2. The same values are also sent as separate parameters.
		String str = uid + ";" + token + ";" + viewUid + ";" + pageNum + ";" + rtime + ";";

		map.put("uid", uid);
		map.put("viewUid", viewUid);
		map.put("token", token);
		map.put("page", pageNum + "");
		map.put("rtime", rtime);
		map.put("sign", MD5Utils.toMD5(str));
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, handler, 0);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 0 is the fans reply, 1 shows progress, 2 hides it after a parse error, 3 is
			// the follow reply requested from the empty view, and NET_ERROR ends the refresh and
			// takes the page back.
			switch (msg.what) {
			case 0:
				String resultGetFans = String.valueOf(msg.obj);
				parse(resultGetFans);
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				// The empty view is rechecked after every fans reply, whether or not parse changed
				// the list.
				checkEmptyView();
				break;
			case 1:
				IwyProgress.getInstance().showProgress(FansActivtiy.this.context, "");
				break;
			case 2:
				IwyProgress.getInstance().dismissProgress();
				break;
			case 3:
				parseAttention(String.valueOf(msg.obj));
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				rollBackPage();
				break;
			}
		}
	};

	/**
	 * The list only changes when result is 1 and json is present. Page 0 replaces the list and
	 * later pages append to it. A failed answer takes the page back; parse errors also hide the
	 * progress.
	 */
	private void parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("result")
					&& 1 == (object.getInt("result"))) {
				if (!object.isNull("json")) {
					JSONArray jsonArray = object.getJSONArray("json");
					if (0 == pageNum) {
						playerList.clear();
					}
					playerList.addAll(Player.fromJsonArray(jsonArray));
					adapter.notifyDataSetChanged();
				}
			} else {
				rollBackPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			rollBackPage();
			handler.sendEmptyMessage(2);
		}
	}
	
	private void checkEmptyView(){
		boolean isEmpty = playerList.isEmpty();
		ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.empty_view);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		if(isEmpty){
			emptyView.setText(isMySelf ? R.string.empty_my_fans : R.string.empty_u_fans);
			emptyView.setBtnText(isMySelf ? "我要创建" : "关注他");
			emptyView.setBtnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(isMySelf){
						PageEnter.getInstance().toAddDiscussGroupPage(context);	
					}else{
						// The follow reply returns to this handler as what 3 and is read by
						// parseAttention.
						UserRelationHelper.attentionUser(context, viewUid, handler, 3);
					}
				}});
		}
	}
	
	private void parseAttention(String json){
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("result")
					&& 1 == (object.getInt("result"))) {
				ToastHelper.makeText(context, "关注成功");
				// A successful follow reloads from page 0 without the progress dialog, so the new
				// fan list replaces the empty view.
				onPullDown();
			}else{
				ToastHelper.makeText(context, "关注失败，请稍候再试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "关注失败，请稍候再试");
		}
	}
	
	private void onPullDown(){
		pageNum = 0;
		getFans(false);
	}
	
	private void onPullUp(){
		// The next page is requested; rollBackPage undoes this increment if the request or its
		// answer fails.
		pageNum ++;
		getFans(false);
	}

	/** 加载更多失败：页码退回，下次上拉仍请求这一页 */
	private void rollBackPage(){
		// pageNum never drops below 0, so a failed page-0 refresh keeps it at 0.
		if (pageNum > 0) {
			pageNum--;
		}
	}

	@Override
	protected String getPageId() {
		return "31";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullUp();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first load starts when the window attaches and, unlike pull refreshes, shows the
		// progress dialog.
		getFans(true);
	}
}
