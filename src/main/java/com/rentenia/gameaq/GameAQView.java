package com.rentenia.gameaq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某个游戏的问题列表，可按全部("0")、已解决("1")、未解决("2")筛选，下拉刷新、上拉加载下一页。
 * 点击游戏名可换一个游戏，选中的游戏经 Activity 的 onActivityResult 传回。
 */
public class GameAQView extends RelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context = null;

	private TextView gameNameTextView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private GameAqAdapter adapter = null;
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();

	private String qGameId = "0";
	private String qGameName = "";
	/** 筛选类型 */
	private String qType = "0";
	/** 页码，0 为第一页，第一页替换列表，以后的页追加 */
	private int pageNum = 0;

	/**
	 * 0 为问题列表的回复；14(问答各页的失败码)与 HttpHelper.NET_ERROR 为网络失败。
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				parse(String.valueOf(msg.obj));
				pullToRefreshListView.onRefreshComplete();
				break;
			case 14:
			case HttpHelper.NET_ERROR:
				if (pageNum > 0) {
					pageNum--;
				}
				pullToRefreshListView.onRefreshComplete();
				ToastHelper.makeText(context, "网络连接异常");
				break;
			default:
				break;
			}
		}
	};

	public GameAQView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public GameAQView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.game_aq_view, this);
		gameNameTextView = (TextView) findViewById(R.id.game_name_textview);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.aq_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setEmptyView(findViewById(R.id.empty_textview));
		adapter = new GameAqAdapter(context, questionList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		findViewById(R.id.switch_game_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// where 2：选中的游戏以结果码 2 返回
				Intent intent = new Intent(context, SelectGameActivity.class);
				intent.putExtra("where", 2);
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 从启动的 Intent 读取游戏("gameId"、"gameName")并加载第一页。
	 */
	public void init(Intent intent) {
		String gameId = intent.getStringExtra("gameId");
		String gameName = intent.getStringExtra("gameName");
		if (!CheckHelper.isNullOrEmpty(gameId)) {
			qGameId = gameId;
		}
		if (!CheckHelper.isNullOrEmpty(gameName)) {
			qGameName = gameName;
		}
		gameNameTextView.setText(qGameName);
		refresh();
	}

	/** 切换筛选类型并重新加载第一页 */
	public void onSelected(String type) {
		qType = type;
		refresh();
	}

	/** 选游戏返回后换成选中的游戏 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String gameId = data.getStringExtra("gameId");
		if (CheckHelper.isNullOrEmpty(gameId)) {
			return;
		}
		qGameId = gameId;
		qGameName = data.getStringExtra("gameName");
		gameNameTextView.setText(qGameName);
		refresh();
	}

	/** 回到页面时重新加载第一页 */
	public void onRestart() {
		refresh();
	}

	private void refresh() {
		pageNum = 0;
		getQuestions();
	}

	private void getQuestions() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "getList");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String page = String.valueOf(pageNum);
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", qGameId);
		params.put("type", qType);
		params.put("page", page);
		// 签名：md5(uid;token;gameId;type;page;)
		params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + qGameId + ";" + qType + ";" + page + ";"));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * result 为 1 时第一页替换列表、以后的页追加；其余结果与解析错误不改列表。
	 */
	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (1 == jsonObject.getInt("result")) {
				if (pageNum == 0) {
					questionList.clear();
				}
				if (!jsonObject.isNull("json")) {
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					for (int i = 0; i < jsonArray.length(); i++) {
						IWUQuestion question = IWUQuestion.fromJSONObject(jsonArray.getJSONObject(i));
						question.setGameName(qGameName);
						questionList.add(question);
					}
				}
				adapter.notifyDataSetChanged();
			} else if (pageNum > 0) {
				pageNum--;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (pageNum > 0) {
				pageNum--;
			}
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 下拉刷新的头部占第 0 行
			position--;
			if (position < 0 || position >= questionList.size()) {
				return;
			}
			IWUQuestion question = questionList.get(position);
			Intent detailIntent = new Intent(context, QuestionDetailActivity.class);
			detailIntent.putExtra("qid", question.getId());
			detailIntent.putExtra("nickName", question.getNickname());
			detailIntent.putExtra("uid", question.getUid());
			detailIntent.putExtra("gameName", qGameName);
			context.startActivity(detailIntent);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum++;
		getQuestions();
	}
}
