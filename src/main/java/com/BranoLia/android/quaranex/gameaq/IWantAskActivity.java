/*
 * Question search screen. It reads a hint, a gameId and a gameName from the launching intent and
 * opens the keyboard shortly after creation. Pressing Enter sends a signed search request through
 * IWUHttp; the handler treats message 0 as the reply, which it parses into questionList before
 * refreshing the adapter, and message 14 as a network failure. Pulling down reloads page 0, and
 * pulling up requests the next page. pageNum is the page being requested and lastPageNum is the
 * last page that parsed, so a failed request rolls pageNum back. The ask button opens game
 * selection or question completion, and tapping a result opens its detail screen.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IWantAskActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private Context context = null;
	private String qhint = null;
	private EditText searchEditText = null;
	private TextView cancelTextView = null;
	private LinearLayout searchResultLayout = null;
	private RelativeLayout askQuestionLayout = null;
	private TextView askQuestionTextView = null;
	private LinearLayout labelLayout = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listview = null;
	
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	private AQSearchAdapter adapter = null;
	/**
	 * The page sent in the next request. search and the pull handlers change it before each
	 * request.
	 */
	private int pageNum = 0;
	/**
	 * The last page whose reply was accepted. It is used to restore pageNum after a failure.
	 */
	private int lastPageNum = 0;
	
	/**
	 * "0" means no particular game was given. In that case the adapter is told to show game names.
	 */
	private String qGameId = "0";
	private String qGameName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_want_ask_activity_view);
		this.context = this;
		// initBasicData must run before initViews, because initViews reads qhint and qGameId.
		initBasicData();
		initViews();
		initListeners();
		
		// Message 2 opens the soft keyboard 400 ms after creation.
		handler.sendEmptyMessageDelayed(2, 400);
	}
	
	private void initViews()
	{
		searchEditText = (EditText) findViewById(R.id.aq_search_edittext);
		searchEditText.setHint(qhint);
		cancelTextView = (TextView) findViewById(R.id.aq_cancel_search_textview);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		askQuestionLayout = (RelativeLayout) findViewById(R.id.ask_question_layout);
		askQuestionTextView = (TextView) findViewById(R.id.ask_question_textview);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		listview = pullToRefreshListView.getRefreshableView();
		adapter = new AQSearchAdapter(context, questionList);
		
		// 如果不确定游戏，就可以显示游戏名称
		if ( qGameId.equals("0") ) {
			adapter.setNeedShow(true);
		}
		
		listview.setAdapter(adapter);
	}
	
	private void initListeners()
	{
		cancelTextView.setOnClickListener(onClickListener);
		askQuestionLayout.setOnClickListener(onClickListener);
		askQuestionTextView.setOnClickListener(onClickListener);
		
		searchEditText.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				
				// Marks that the query was edited, so the next search starts again from page 0
				// instead of continuing the old paging.
				isChanged = true;
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		searchEditText.setOnKeyListener(onKeyListener);
		listview.setOnItemClickListener(onItemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Any change in scroll state hides the keyboard.
				hiadKeybroad();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				
				
			}
		});
	}
	
	private void initBasicData()
	{
		Intent intent = getIntent();
		String hint = intent.getStringExtra("hint");
		String gameId = intent.getStringExtra("gameId");
		String gameName = intent.getStringExtra("gameName");
		if(!IWUCheck.isNullOrEmpty(hint))
		{
			qhint = hint;
		}
		if(!IWUCheck.isNullOrEmpty(gameId))
		{
			qGameId = gameId;
		}
		
		// Applies when the intent gave no hint or an empty one.
		if(IWUCheck.isNullOrEmpty(qhint))
		{
			qhint = "想问什么呐?";
		}
		
		if(!IWUCheck.isNullOrEmpty(gameName))
		{
			qGameName = gameName;
		}
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.ask_question_layout:
			case R.id.ask_question_textview:
				{
					String searchTxt = searchEditText.getText().toString();
					// Without a game name the user has to choose a game first. The typed text is
					// passed on as the question title in both branches.
					if(IWUCheck.isNullOrEmpty(qGameName))
					{
						Intent intent = new Intent(context, SelectGameActivity.class);
						intent.putExtra("title", searchTxt);
						startActivity(intent);
						
					}
					else
					{
						Intent intent = new Intent(context, CompleteQuestionActivity.class);
						intent.putExtra("title", searchTxt);
						intent.putExtra("gameName", qGameName);
						intent.putExtra("gameId", qGameId);
						startActivity(intent);
						
					}
					
					 // 搜索后点击提问按钮
					TalkingData.onEvent(context, "2_游戏问答搜索后提问", null, null);
					onEnvent("1178", "65");

				}
				break;
			case R.id.aq_cancel_search_textview:
				searchEditText.setText("");
				hiadKeybroad();
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	View.OnKeyListener onKeyListener = new View.OnKeyListener()
	{
		
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event)
		{
			 // Only the key-up of Enter starts a search. Returning false lets the EditText still
			 // handle the key itself.
			 if (event.getAction() == KeyEvent.ACTION_UP)
			 {
	            switch (keyCode)
	            {
	                case KeyEvent.KEYCODE_ENTER:
	                    search();
	                    labelLayout.setVisibility(View.GONE);
	                    searchResultLayout.setVisibility(View.VISIBLE);
	                    break;
	            }
	         }
			return false;
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			if(!questionList.isEmpty())
			{
				// Positions of 1 and above are shifted down by one, and the result is clamped to
				// the last index. For example, with 3 questions, position 1 maps to index 0, and
				// position 5 becomes 4 and then index 2.
				if(position >= 1)
				{
					position--;
				}
				int size = questionList.size();
				int index = position >= size ? (size -1) : position;
				IWUQuestion aq = questionList.get(index);
				if(aq != null)
				{
					String qid = aq.getId();
					String nickName = aq.getNickname();
					String qUid = aq.getUid();
					
					Intent intent = new Intent(context, QuestionDetailActivity.class);
					intent.putExtra("qid", qid);
					intent.putExtra("nickName", nickName);
					intent.putExtra("uid", qUid);
					intent.putExtra("gameName", qGameName);
					startActivity(intent);
				}
			}
			
		}
	};
	
	private boolean isChanged = false;
	/**
	 * Resets to page 0 if the text changed since the last search, then posts the request with
	 * handler message 0 as the reply code. The sign is the MD5 of uid, token, gameId, title and
	 * page, each followed by ";". For example, uid "7", token "t", gameId "0", title "x" and page
	 * 0 sign the string "7;t;0;x;0;".
	 */
	private void search()
	{
		IWYProgress.getInstance().showProgress(context, "");
		if(isChanged)
		{
			pageNum = 0;
		}
		isChanged = false;
		String servPath = Constant.PATH_APP_CONTENT_URL;
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "search");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String title = searchEditText.getText().toString();
		String gameId = qGameId;
		
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("title", title);
		params.put("page", pageNum+"");
		
		StringBuilder sbSign = new StringBuilder();
		sbSign.append(uid).append(";");
		sbSign.append(token).append(";");
		sbSign.append(gameId).append(";");
		sbSign.append(title).append(";");
		sbSign.append(pageNum).append(";");
		String sign = MD5Utils.toMD5(sbSign.toString());
		params.put("sign", sign);
		
		IWUHttp.sendRequest(servPath, params, handler, 0);
	}	
	
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				{
					IWYProgress.getInstance().dismissProgress();
					String json = String.valueOf(msg.obj);
					parseSearchResultJson(json);
				}
				break;
			case 1:
				{
					// Message 1 is posted 300 ms after a pull to end the refresh indicator,
					// whether or not the request has finished.
					pullToRefreshListView.onRefreshComplete();
					// 刷新完成后隐藏键盘
					hiadKeybroad();
				}
				break;
			case 2:
				{
					// 显示键盘
					openSoftkeyBorad();
				}
				break;
			case 14:
				{
					IWYProgress.getInstance().dismissProgress();

					// Restores the last accepted page, so the next pull-up asks for the same page
					// again.
					pageNum = lastPageNum;
					IWUToast.makeText(context, "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void parseSearchResultJson(String json)
	{
		if(IWUCheck.isJsonFormat(json))
		{
			try
			{
				JSONObject root = new JSONObject(json);
				if(!root.isNull("result"))
				{
					int resultCode = root.getInt("result");
					if(1 == resultCode)
					{
						if(!root.isNull("json"))
						{
							// A reply for page 0 replaces the list; replies for later pages are
							// appended.
							if(!questionList.isEmpty() && pageNum == 0)
							{
								questionList.clear();
							}
							
							JSONArray jsonArray = root.getJSONArray("json");
							int size = jsonArray.length();
							for(int i = 0; i < size; i++)
							{
								JSONObject objQuestion = jsonArray.getJSONObject(i);
								IWUQuestion question = IWUQuestion.fromJSONObject(objQuestion);
								String gameId = question.getGameId();
								// gameName is not set by fromJSONObject, so it is looked up here
								// from the question's gameId.
								String gameName = MatchTableBean.getGameName(gameId);
								question.setGameName(gameName);
								
								questionList.add(question);
							}
							adapter.notifyDataSetChanged();
							lastPageNum = pageNum;
						}
					}
					else if(0 == resultCode)
					{
						if(!questionList.isEmpty() && pageNum == 0)
						{
							questionList.clear();
						}
						adapter.notifyDataSetChanged();
						lastPageNum = pageNum;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// This runs on every path. After an accepted reply the value is unchanged. After a parse
		// failure or another result code it undoes the page advance; for example, a failed request
		// for page 2 returns pageNum to 1.
		pageNum = lastPageNum;
	}
	
	private void pullDown() 
	{
        pageNum = 0;
        search();
    }

    private void pullUp() 
    {
    	// With nothing loaded, a pull-up acts as a full reload from page 0.
    	if ( questionList.isEmpty() ) {
    		pullDown();
    	} else {
    		pageNum += 1;
    		search();
    	}
    }
	
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    	handler.sendEmptyMessageDelayed(1, 300);
    	pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    	handler.sendEmptyMessageDelayed(1, 300);
    	pullUp();
    }
	
    InputMethodManager inputmanger = null;

    private void hiadKeybroad()
    {

        // The manager is fetched once and reused by both the hide and show methods.
        if (inputmanger == null)
        {
            inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputmanger.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); // 隐藏键盘
    }
    
    private void openSoftkeyBorad()
    {
		if (inputmanger == null)
		{
			inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputmanger.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);   
    }
    
	@Override
	protected String getPageId() {
		return "64";
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The page end here is paired with the page start in onResume, using the same page name.
		TCAgent.onPageEnd(context, "7_问答搜索页");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(context, "7_问答搜索页");
	}
	
}
