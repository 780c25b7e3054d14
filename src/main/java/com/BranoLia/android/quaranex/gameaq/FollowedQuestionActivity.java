/*
 * Shows the signed-in user's followed questions in a pull-to-refresh list loaded from the content
 * server, with a local title filter. Startup posts message 2 after 200 ms, and that message
 * triggers the first getFlowedAq call. Replies come back on the main-thread handler, where case 0
 * parses them into allQuestionList and questionList, and case 14 reports a network failure.
 * search() then rebuilds questionList from allQuestionList using the current query. Pull-down
 * resets the cursor so the lists are replaced, while pull-up sends the last row's fid with type
 * "2" so new rows are appended.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonDialog;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.gameaq.GameAqAdapter;

/**
 * 我关注的问题
 */
public class FollowedQuestionActivity extends BaseActivity implements
		OnRefreshListener2<ListView>
{

	private Context context = null;

	private CommonTitleView commonTitleView = null;

	private EditText searchEditText = null;

	private PullToRefreshListView pullToRefreshListView = null;

	private ListView listView = null;

	/**
	 * The adapter is built on this list, so code changes it in place and then calls
	 * notifyDataSetChanged instead of replacing it.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	// questionList是拉刷新的，但是搜索不能从questionList里去搜索，所以还需其他数组保存

	private GameAqAdapter adapter = null;

	/**
	 * Holds every row fetched across pages, unfiltered; it is the source for search() and for the
	 * pull-up cursor.
	 */
	private ArrayList<IWUQuestion> allQuestionList = new ArrayList<IWUQuestion>();

	private View emptyView = null;

	private TextView emptyTipTextView = null;

	private TextView emptyClickTextView = null;

	private ImageCharEmptyView netExceptionView = null;

	/**
	 * "1" requests the first page and makes prarseFollowedJson clear both lists; "2" requests a
	 * later page and its rows are appended.
	 */
	private String qType = "1";

	/**
	 * After a pull-up this holds the fid of the last row in allQuestionList.
	 */
	private String fId = "0"; // 第一次进入的值为0

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowed_question_activity_view);
		// Keeps the keyboard closed on entry even though the search field can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.context = this;
		init();
	}


	private void init()
	{
		initViews();
		initListeners();
		// The first load goes through handler case 2 rather than being called directly, so it runs
		// 200 ms after the views are set up.
		handler.sendEmptyMessageDelayed(2, 200);
	}

	private void initViews()
	{
		initTitle();
		this.searchEditText = (EditText) findViewById(R.id.search_edittext);
		this.emptyView = findViewById(R.id.empty_view_layout);
		this.emptyTipTextView = (TextView) emptyView
				.findViewById(R.id.empty_tip_textview);
		this.emptyTipTextView.setText("你怎么可以酱紫，木有关注任何问题…");
		this.emptyClickTextView = (TextView) emptyView
				.findViewById(R.id.empty_click_textview);
		this.emptyClickTextView.setText("去问答区看看");

		this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.asked_listview);
		this.listView = pullToRefreshListView.getRefreshableView();
		this.adapter = new GameAqAdapter(context, questionList);
		this.listView.setAdapter(adapter);
	}

	private void initListeners()
	{
		this.pullToRefreshListView.setOnRefreshListener(this);

		this.listView.setOnItemClickListener(onItemClickListener);

		this.searchEditText.setOnKeyListener(onKeyListener);

		// The filter reruns on every text change, so clearing the field brings back the full list
		// at once.
		this.searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		this.emptyView.setOnClickListener(onClickListener);
		this.emptyClickTextView.setOnClickListener(onClickListener);

	}

	private void initTitle()
	{
		this.commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		this.commonTitleView.setLeftBtnText("返回");
		this.commonTitleView.setCenterTitle("我关注的问答");
		this.commonTitleView.setLeftBtnOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * The view is created only once and set as the list's empty view, so it appears only while the
	 * adapter has no rows.
	 */
	private void showNetExceptionView()
	{
		if (null == this.netExceptionView)
		{
			this.netExceptionView = new ImageCharEmptyView(context);
		}
		this.netExceptionView.setText(R.string.pull_net_tip);
		this.netExceptionView.setVisibility(View.VISIBLE);
		this.listView.setEmptyView(netExceptionView);
	}

	private void closeNetExceptionView()
	{
		if (null != this.netExceptionView)
		{
			this.netExceptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the "go look" text opens game selection; a click on the rest of the empty layout
	 * reaches the default branch and does nothing.
	 */
	OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.empty_click_textview:
				{
					Intent intent = new Intent(context, SelectGameActivity.class);
					intent.putExtra("where", 0);
					startActivity(intent);
					break;
				}

				default:
					break;
			}
		}
	};

	OnKeyListener onKeyListener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{

			// Acting only on ACTION_UP runs the search once per Enter press instead of once each
			// for down and up; returning false lets the EditText still handle the key.
			if (event.getAction() == KeyEvent.ACTION_UP &&
					keyCode == KeyEvent.KEYCODE_ENTER)
			{
				search();
			}
			return false;
		}
	};

	/**
	 * Matching uses String.contains, so it is case-sensitive and substring-based: with titles
	 * "abc" and "xbz" and query "b", both are kept, and with query "z" only "xbz" is kept.
	 */
	private void search()
	{
		String searchText = this.searchEditText.getText().toString();

		if (IWUCheck.isNullOrEmpty(searchText))
		{
			this.questionList.clear();
			this.questionList.addAll(this.allQuestionList);
			this.adapter.notifyDataSetChanged();
		}
		else
		{
			int size = this.allQuestionList.size();
			// With nothing fetched yet and a non-empty query, questionList is left as it is.
			if (size == 0) return;

			this.questionList.clear();

			for (int i = 0; i < size; i++)
			{
				IWUQuestion iwuQuestion = this.allQuestionList.get(i);
				String title = iwuQuestion.getTitle();
				if (title.contains(searchText))
				{
					this.questionList.add(iwuQuestion);
				}
			}

			this.adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds the userFollow request from stored credentials and the current fId and qType cursor.
	 * The final 0 is the message code that handler case 0 uses to parse the reply.
	 */
	private void getFlowedAq(boolean showDialog)
	{
		if (showDialog) IWYProgress.getInstance().showProgress(context, "加载中，请稍候...");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "userFollow");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String viewUid = PrefUtil.getUid(); // 与uid一样
		String fid = this.fId;
		String type = this.qType;

		params.put("uid", uid);
		params.put("token", token);
		params.put("viewUid", viewUid);
		params.put("fid", fid);
		params.put("type", type);

		// Each value is followed by ';', the last one included; on the first page the hashed text
		// is "<uid>;<token>;<uid>;0;1;".
		StringBuilder builder = new StringBuilder();
		builder.append(uid).append(";");
		builder.append(token).append(";");
		builder.append(viewUid).append(";");
		builder.append(fid).append(";");
		builder.append(type).append(";");

		params.put("sign", MD5Utils.toMD5(builder.toString()));

		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// onEnvent runs before any checks, so it fires even for clicks that open nothing.
			onEnvent("1188", "69");

			if (questionList.isEmpty()) return;
			// Position 3 opens questionList[2], but position 0 is not decremented, so it and
			// position 1 both open row 0.
			if (position >= 1) position -= 1; // 减1, 因为有headview
			int aqSize = questionList.size();
			if (position < aqSize)
			{
				IWUQuestion iwuQuestion = questionList.get(position);
				String qid = iwuQuestion.getId();
				String nickName = iwuQuestion.getNickname();
				String uid = iwuQuestion.getUid();
				Intent intent = new Intent(context, QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("nickName", nickName);
				intent.putExtra("uid", uid);
				// The game name is looked up from the question's game id and passed to the detail
				// screen.
				intent.putExtra("gameName", MatchTableBean.getGameName(iwuQuestion.getGameId()));
				context.startActivity(intent);
			}
		}
	};

	OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id)
		{
			// Confirming removes the row only from questionList, so it comes back on the next
			// search() or refresh, since allQuestionList still holds it.
			final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			commonDialog.setLeftBtnOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (questionList.isEmpty()) return;
					int tempPostion = position;
					// The index is mapped the same way as for a click: position 0 and position 1
					// both map to row 0.
					if (tempPostion > 0) tempPostion -= 1; // 减1, 因为有headview
					int size = questionList.size();
					if (tempPostion < size)
					{
						questionList.remove(tempPostion);
						adapter.notifyDataSetChanged();
						commonDialog.dismiss();
					}
				}
			});

			commonDialog.setRightBtnOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					commonDialog.dismiss();
				}
			});
			return true;
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// 延时一下，不要让他那么快就消失
		handler.sendEmptyMessageDelayed(1, 200);

		// Passing true shows the loading dialog on top of the pull indicator.
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// 延时一下，不要让他那么快就消失
		handler.sendEmptyMessageDelayed(1, 200);

		pullUp();
	}

	/**
	 * Resetting fId to "0" and qType to "1" makes the reply replace both lists instead of
	 * extending them.
	 */
	private void pullDown(boolean showDialog)
	{
		this.fId = "0";
		this.qType = "1";
		getFlowedAq(showDialog);
	}

	private void pullUp()
	{
		// With nothing loaded there is no cursor to page from, so a pull-up falls back to a fresh
		// first-page load.
		if (allQuestionList.isEmpty())
		{
			pullDown(true);
		}
		else
		{
			int size = allQuestionList.size();
			IWUQuestion iwuQuestion = allQuestionList.get(size - 1);
			// The cursor is the fid of the last row fetched, whether or not a filter is active.
			this.fId = iwuQuestion.getFid();
			// Type "2" makes prarseFollowedJson append instead of clearing.
			this.qType = "2";
			getFlowedAq(true);
		}
	}

	/**
	 * Bound to the main looper so the list and views are changed only on the UI thread, whichever
	 * thread posts the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{

				case 0:
					closeNetExceptionView();
					IWYProgress.getInstance().dismissProgress();
					String followedJson = String.valueOf(msg.obj);
					prarseFollowedJson(followedJson);
					// New rows were added to questionList unfiltered, so search() is rerun to
					// apply the current query again.
					search();

					// Visibility follows the filtered list, so a query that matches nothing also
					// shows the "no followed questions" tip.
					if (questionList.isEmpty())
					{
						emptyView.setVisibility(View.VISIBLE);
					}
					else
					{
						emptyView.setVisibility(View.GONE);
					}
					break;

				case 1:
					// Posted 200 ms after a pull, this ends the refresh animation whether or not
					// the request has finished.
					pullToRefreshListView.onRefreshComplete();
					break;

				case 2:
					getFlowedAq(true);
					break;

				case 14: // 网络连接异常
					IWYProgress.getInstance().dismissProgress();

					// A full-screen placeholder is used only when nothing is shown; otherwise a
					// toast keeps the existing rows visible.
					if (questionList.isEmpty())
					{
						showNetExceptionView();
					}
					else
					{
						IWUToast.makeText(context, "网络连接异常");
					}
					break;

			}
		}
	};

	/**
	 * Text that is not JSON is ignored, and parse errors are printed and swallowed, so the lists
	 * keep their previous contents. A result of 1 adds the rows from "json", a result of 0 only
	 * clears on a first-page load, and any other result changes nothing.
	 */
	private void prarseFollowedJson(String jsonResult)
	{
		if (!IWUCheck.isJsonFormat(jsonResult)) return;
		try
		{
			JSONObject jsonObject = new JSONObject(jsonResult);
			int result = jsonObject.getInt("result");
			if (1 == result)
			{
				if (!questionList.isEmpty() && this.qType.equals("1"))
				{
					questionList.clear();
				}
				if (this.qType.equals("1"))
				{
					allQuestionList.clear();
				}
				// On a first-page load with "json" missing or null, both lists stay cleared, which
				// leads case 0 to show the empty view.
				if (!jsonObject.isNull("json"))
				{
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++)
					{
						JSONObject object = jsonArray.getJSONObject(i);
						IWUQuestion iwuAq = IWUQuestion.fromJSONObject(object);
						this.questionList.add(iwuAq);
						this.allQuestionList.add(iwuAq);
					}
				}
				adapter.notifyDataSetChanged();
			}
			else if (0 == result)
			{
				if (!questionList.isEmpty() && this.qType.equals("1"))
				{
					questionList.clear();
				}
				if (this.qType.equals("1"))
				{
					allQuestionList.clear();
				}
				adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Reloads the first page on return from another screen, without the dialog, so the list
		// reflects follows changed elsewhere.
		this.pullDown(false);
	}

	@Override
	protected String getPageId()
	{
		return "27";
	}

}
