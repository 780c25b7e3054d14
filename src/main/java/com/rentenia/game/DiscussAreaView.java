/*
 * Shows a game's discussion groups in a pull-to-refresh sticky-header list and forwards other game
 * details to a listener. freshData stores the game id and posts a signed request; the response
 * reaches the main-thread handler as message 0 and goes to parse. parse passes fans, certified
 * count and header image to discussAreaListener when present. It then joins the recommended and
 * hot group arrays into one list for a new DiscussAreaAdapter. Message 1 reveals the create-group
 * entry, whose click opens the add-group page.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams") 
public class DiscussAreaView extends BaseRelativeLayout {

	private RelativeLayout createDiscussGroupLayout = null;
	private String gameId = null;
	private int page = 0;
	
	/**
	 * Bound to the main looper so that parsing and view updates run on the UI thread; what 0
	 * matches the id passed to HttpHelper.sendRequest.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://讨论组区
				String result = String.valueOf(msg.obj);
				parse(result);
				break;
			case 1://可以创建讨论组
				createDiscussGroupLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	private PullToRefreshStickyListView pullToRefreshStickyListView = null;
	private StickyListHeadersListView strickyListView = null;
	
	public DiscussAreaView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.discuss_area_view, this);
		createDiscussGroupLayout = (RelativeLayout)findViewById(R.id.create_discuss_group_layout);
		createDiscussGroupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toAddDiscussGroupPage(context);
			}
		});
	}
	
	/**
	 * The listener only has to be set before the response is parsed, since parse reads it at that
	 * point.
	 */
	public void freshData(String gameId) {
		this.gameId = gameId;
		getData();
	}
	
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDiscuss");
		params.put("operation", "getGameDisscus");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Request time in whole seconds, which is also part of the signature.
		String rTime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("page", String.valueOf(page));
		params.put("rtime", rTime);
		// The signature is the MD5 of uid, token, gameId, page and rtime, each followed by a
		// semicolon; e.g. uid 7, token t, gameId 5, page 0, rtime 100 hash "7;t;5;0;100;". A null
		// uid or token appears as "null".
		params.put("sign", MD5Utils.toMD5(new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(gameId).append(";").append(page).append(";").append(rTime).append(";").toString()));
		params.put("channelId", PrefUtil.getChannelId()); 
	    params.put("version", PrefUtil.getVersionName());
	    params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only result 1 is handled; a missing or different result leaves the views untouched.
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				if (1 == result) {//返回成功
					if (!jsonObject.isNull("fansCount")) {
						String fansCount = jsonObject.getString("fansCount");
						if (null != discussAreaListener) {
							discussAreaListener.onFansCount(fansCount);
						}
					}
					if (!jsonObject.isNull("userJson")) {
						if (null != discussAreaListener) {
							JSONArray userJsonArray = jsonObject.getJSONArray("userJson");
							discussAreaListener.onFans(GameFans.fromJsonArray(userJsonArray));
						}
					}
					if (!jsonObject.isNull("certified")) {
						String certified = jsonObject.getString("certified");
						if (null != discussAreaListener) {
							discussAreaListener.onCertifiedCount(certified);
						}
					}
					//游戏详情页
					if (!jsonObject.isNull("headImage")) {
						String headImage = jsonObject.getString("headImage");
						if (null != discussAreaListener) {
							discussAreaListener.onGameBgImage(headImage);
						}
					}
					// Both arrays are required: if either is absent, getJSONArray throws, the
					// catch below logs it and the list is not refreshed, although the listener
					// callbacks above have already run.
					JSONArray recommendJsonArray = jsonObject.getJSONArray("recommendJson");
					JSONArray hotJsonArray = jsonObject.getJSONArray("hotJson");
					refreshDiscussViews(DiscussGroup.fromJsonArray(DiscussGroup.DisussGroupType.RECOMMEND, recommendJsonArray), DiscussGroup.fromJsonArray(DiscussGroup.DisussGroupType.HOT, hotJsonArray));
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshDiscussViews(ArrayList<DiscussGroup> recommendDiscussGroups, ArrayList<DiscussGroup> hotDiscussGroups) {
		// The list view is looked up and the footer added only on the first refresh, so repeated
		// refreshes do not stack footers.
		if (null == pullToRefreshStickyListView) {
			pullToRefreshStickyListView = (PullToRefreshStickyListView)findViewById(R.id.sticky_list);
		}
		if (null == strickyListView) {
			strickyListView = pullToRefreshStickyListView.getRefreshableView();
			strickyListView.setOnScrollListener(new IwyScrollListener());
			View footerView = LayoutInflater.from(context).inflate(R.layout.empty_footer_view, null);
			footerView.setOnClickListener(null);
			strickyListView.addFooterView(footerView);
		}
		ArrayList<DiscussGroup> groupList = new ArrayList<DiscussGroup>();
		// Recommended groups come before hot ones, so each type forms the single contiguous run
		// that the adapter's sections rely on.
		groupList.addAll(recommendDiscussGroups);
		groupList.addAll(hotDiscussGroups);
		DiscussAreaAdapter adapter = new DiscussAreaAdapter(context, groupList);
		strickyListView.setAdapter(adapter);
		strickyListView.setOnItemClickListener(new ItemClickListener(groupList));
		checkEmpty(groupList);
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		private ArrayList<DiscussGroup> groupList = null;

		public ItemClickListener(ArrayList<DiscussGroup> groupList) {
			this.groupList = groupList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shifts the clicked position back by one and clamps it into the list: with three
			// groups, position 1 opens group 0 and position 5 opens group 2.
			int tempPosition = position - 1;
			int size = groupList.size();
			if (tempPosition >= size) {
				tempPosition = size - 1;
			}
			if (tempPosition < 0) {
				tempPosition = 0;
			}
			DiscussGroup discussGroup = groupList.get(tempPosition);
			PageEnter.getInstance().toDiscussListPage(context, discussGroup.getId(), discussGroup.getLevelLimit());
		}
	}
	
	private void checkEmpty(ArrayList<DiscussGroup> groupList) {
		// The empty view and its prompt appear only when both arrays were empty.
		boolean isEmpty = groupList.isEmpty();
		//全部为空时显示空视图
		OnlyCharEmptyView emptyView = (OnlyCharEmptyView)findViewById(R.id.emptyview);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		if (isEmpty) {
			emptyView.setText("没有话题，我来创建");
		}
	}
	
	public DiscussAreaListener discussAreaListener = null;
	
	public void setDiscussAreaListener(DiscussAreaListener discussAreaListener) {
		this.discussAreaListener = discussAreaListener;
	}
	
	/**
	 * Abstract with empty method bodies, so a subclass overrides only the callbacks it needs.
	 */
	abstract static class DiscussAreaListener {
		public void onFansCount(String fansCount) {
			
		}
		
		public void onCertifiedCount(String certifiedCount) {
			
		}
		
		public void onFans(ArrayList<GameFans> list) {
			
		}
		
		public void onGameBgImage(String bgImage) {
			
		}
	}
}
