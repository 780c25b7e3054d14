package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonSelectorDialog.ItemSelectorLister;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.data.SensitiveWord;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.share.ShareDialog;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PrefUtil;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both pull directions of the refresh list, and each of them reloads the whole answer
 * detail.
 */
@SuppressLint("InflateParams")
public class AnswerDetailActivity extends BaseActivity implements OnRefreshListener2<ListView>{

	private CommonTitleView commonTitleView = null;
	
	private RelativeLayout detailTitleLayout = null;
	private ImageView detailImageView = null;
	
	private ImageView headImageView = null;
	private TextView nickNameTextView = null;
	private TextView timeTextView = null;
	private TextView acceptTextView = null;
	private MutliTextview contentTextView = null;
	private LinearLayout titleDetailLayout = null;
	private TextView titleDetailTextView = null;
	
	/**
	 * Holds at most one question after a parse, because parseJson clears it before each add.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	/**
	 * Answers from the last detail reply that carried any; only the first one is shown.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	/**
	 * Backs the adapter. When the server returns no comments it holds a single placeholder from
	 * IWUComment.getDefaultComment(), and the adapter is told through setDefault which state it is
	 * in.
	 */
	private ArrayList<IWUComment> commentList = new ArrayList<IWUComment>(); 
	private AnswerDetailAdapter adapter = null;
	
	private LinearLayout bottomLayout = null;
	private EditText editText = null;
	private LinearLayout aqMoreLayout = null;
	private TextView aqPraiseTextView = null;
	private TextView aqPraiseCountTextView = null;
	private TextView aqShareTextView = null;
	private RelativeLayout sendLayout = null;
	private TextView sendTextView = null;
	
	private ShareDialog shareDialog = null;
	
	private ImageCharEmptyView netExceptionView = null;
	private OnlyCharEmptyView emptyView = null;
	
	/**
	 * These are overwritten only with non-empty server values, so they keep the last known value
	 * (or the string defaults below) when a reply omits a field.
	 */
	private String qId = null;
	private String qAid = null;
	private String qUid = null;
	private String aUid = null;
	private String qDetailTitle = null;
	/**
	 * Kept as a string and parsed with Integer.valueOf where a number is needed.
	 */
	private String qPraiseCount = "0";
	private String qIsResolved = "0";
	private String qRewardPoints = "0";
	private String qGameName = "";
	/**
	 * Text of the last comment sent, read back by parseCommentJson once the server accepts it.
	 */
	private String sentContent = null;
	
	/**
	 * Whether the expandable question-title panel is open; it is toggled by taps on
	 * detailTitleLayout.
	 */
	private boolean detailShow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set and qAid is resolved before super.onCreate runs, and the first detail
		// request (code 0) is sent only after it.
		setContentView(R.layout.answer_detail_activity_view);
		initBasicData();
		super.onCreate(savedInstanceState);
		
		getAnswerDetail(true);
	}

	@Override
	protected void initViews() 
	{
		detailTitleLayout = (RelativeLayout) findViewById(R.id.detail_title_layout);
		detailImageView = (ImageView) findViewById(R.id.detail_imageview);
		
		// Inflated without a parent and added as the list header, so the answer scrolls together
		// with its comments.
		View answerView = LayoutInflater.from(context).inflate(R.layout.aq_answer_head_view,null);
		headImageView = (ImageView) answerView.findViewById(R.id.head_imageview);
		nickNameTextView = (TextView) answerView.findViewById(R.id.nick_name_textivew);
		timeTextView = (TextView) answerView.findViewById(R.id.time_textivew);
		acceptTextView = (TextView) answerView.findViewById(R.id.accept_answer_textivew);
		contentTextView = (MutliTextview) answerView.findViewById(R.id.content_textivew);
		titleDetailLayout = (LinearLayout) answerView.findViewById(R.id.title_detail_layout);
		titleDetailTextView = (TextView) answerView.findViewById(R.id.title_detail_textview);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_listview);
		listView = pullToRefreshListView.getRefreshableView();
		
		listView.addHeaderView(answerView);
		// The adapter is built on commentList itself, and the handler and parseCommentJson edit
		// that list and then call notifyDataSetChanged.
		adapter = new AnswerDetailAdapter(context, commentList);
		listView.setAdapter(adapter);
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		editText = (EditText) findViewById(R.id.aq_edittext);
		aqMoreLayout = (LinearLayout) findViewById(R.id.aq_more_layout);
		aqPraiseCountTextView = (TextView) findViewById(R.id.aq_praise_count_textview);
		aqPraiseTextView = (TextView) findViewById(R.id.aq_praise_textview);
		aqShareTextView = (TextView) findViewById(R.id.aq_share_textview);
		sendLayout = (RelativeLayout) findViewById(R.id.send_layout);
		sendTextView = (TextView) findViewById(R.id.aq_send_textview);
	}

	@Override
	protected void initTitle() 
	{
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnBackgroud(R.drawable.iwu_more_selector);
		
		// The right button opens a selector whose first item leads to the report-type dialog; the
		// last item only dismisses it.
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onRightBtnClick() 
			{
				final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
				dialog.show();
				dialog.setFirstItemText("举报");
				dialog.setItemSelectorListener(new ItemSelectorLister() {
					@Override
					public void onLastItemClicked() 
					{
						dialog.dismiss();
					}
					
					@Override
					public void onFirstItemClicked() 
					{
						reportAnswer();
						dialog.dismiss();
					}
				});
			}
			
			@Override
			public void onLeftBtnClick() 
			{
				// The keyboard is hidden before finishing, so it is not left open when the screen
				// closes.
				closeKeyBroad();
				finish();
			}
		});
	}

	@Override
	protected void initListener() 
	{
		detailTitleLayout.setOnClickListener(onClickListener);
		acceptTextView.setOnClickListener(onClickListener);
		editText.setOnClickListener(onClickListener);
		aqPraiseTextView.setOnClickListener(onClickListener);
		aqShareTextView.setOnClickListener(onClickListener);
		sendTextView.setOnClickListener(onClickListener);
		titleDetailLayout.setOnClickListener(onClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		
		// While the input has focus the bottom bar shows the send layout; losing focus brings back
		// the praise/share toolbar.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(hasFocus)
				{
					aqMoreLayout.setVisibility(View.GONE);
					sendLayout.setVisibility(View.VISIBLE);
				}
				else 
				{
					sendLayout.setVisibility(View.GONE);
					aqMoreLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// A view keeps only one click listener, so this replaces the shared onClickListener set on
		// editText above. A tap shows the send layout even when the field already has focus and no
		// focus change fires.
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				aqMoreLayout.setVisibility(View.GONE);
				sendLayout.setVisibility(View.VISIBLE);
			}
		});
		
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Any scroll state change hides the keyboard and, if the input is empty, switches
				// the bottom bar back to the toolbar through updateBottom.
				closeKeyBroad();
				updateBottom();
			}
		});
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Reloads the detail when the user comes back to this screen, so the counts and comments
		// are fetched again; parseJson merges the comments into the existing list.
		pullDown(false);
	}
	
	private void initBasicData()
	{
		// Answer id from the launching intent. When it is missing or empty, qAid falls back to
		// "1", so getAnswerDetail always has a non-empty id to send.
		String aid = getIntent().getStringExtra("aid");
		if(!CheckHelper.isNullOrEmpty(aid))
		{
			qAid = aid;
		}
		
		if(CheckHelper.isNullOrEmpty(qAid))
		{
			qAid = "1";
		}
	}
	
	private void showNetExceptionView()
	{
		if(netExceptionView == null)
		{
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_not_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		// Used as the list's empty view. The bottom input bar stays hidden until
		// closeNetExceptionView brings it back on the next detail reply.
		listView.setEmptyView(netExceptionView);
		bottomLayout.setVisibility(View.GONE);
	}
	
	private void closeNetExceptionView()
	{
		if(netExceptionView != null)
		{
			netExceptionView.setVisibility(View.GONE);
		}
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void showEmptyView()
	{
		if(emptyView == null)
		{
			emptyView = new OnlyCharEmptyView(context);
		}
		// The footer is a third of the screen height, e.g. 1920 px gives 640 px.
		emptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,PrefUtil.getScreenHeight()/3));
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setClickable(false);
		// setOnClickListener makes the view clickable again, so this empty listener takes taps on
		// the footer and they do nothing.
		emptyView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
			}
		});
		emptyView.setText("暂时木有评论，骚年来占沙发！");
		// The handler calls this only when the comment list was empty, right after it has added
		// the placeholder comment.
		listView.addFooterView(emptyView);
	}
	
	private void closeEmptyView()
	{
		if(emptyView != null)
		{
			// removeFooterView returns false when the footer isn't attached, so calling this
			// repeatedly does no harm.
			listView.removeFooterView(emptyView);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void initAnswerViews()
	{
		// Only the first question is used. Each value is copied only when it is non-empty, so an
		// empty field in the reply keeps the earlier value.
		if(!questionList.isEmpty())
		{
			IWUQuestion iwuQuestion = questionList.get(0);
			
			String qid = iwuQuestion.getId();
			String quid = iwuQuestion.getUid();
			String title = iwuQuestion.getTitle();
			String gameName = iwuQuestion.getGameName();
			String isResolved = iwuQuestion.getResolved();
			String rewards = iwuQuestion.getRewardPoints();
			
			if(!CheckHelper.isNullOrEmpty(qid))
			{
				qId = qid;
			}
			
			if(!CheckHelper.isNullOrEmpty(gameName))
			{
				qGameName = gameName;
			}
			
			if(!CheckHelper.isNullOrEmpty(quid))
			{
				qUid = quid;
			}
			
			if(!CheckHelper.isNullOrEmpty(title))
			{
				qDetailTitle = title;
			}
			
			if(!CheckHelper.isNullOrEmpty(isResolved))
			{
				qIsResolved = isResolved;
			}
			
			if(!CheckHelper.isNullOrEmpty(rewards))
			{
				qRewardPoints = rewards;
			}
			
			// The title goes both to the title bar and to the expandable detail panel.
			commonTitleView.setCenterTitleText(qDetailTitle);
			titleDetailTextView.setText(qDetailTitle);
		}
		
		if(!answerList.isEmpty())
		{
			IWUAnswer iwuAnswer = answerList.get(0);
			
			String aid = iwuAnswer.getId();
			String auid = iwuAnswer.getUid();
			String image = iwuAnswer.getImage();
			String nickName =  iwuAnswer.getNickname();
			String praiseCount = iwuAnswer.getPraiseCount();
			
			if(CheckHelper.isNullOrEmpty(nickName))
			{
				// Fallback nickname, shown when the reply has none.
				nickName = "呢称不详";
			}
			
			if(!CheckHelper.isNullOrEmpty(aid))
			{
				qAid = aid;
			}
			
			if(!CheckHelper.isNullOrEmpty(praiseCount))
			{
				qPraiseCount = praiseCount;
			}
			
			if(!CheckHelper.isNullOrEmpty(auid))
			{
				aUid = auid;
			}
			
			// The accept button is shown only to the asker while the question is unresolved. For
			// example, qUid "12" with logged-in uid "12" and resolved "0" shows it, while resolved
			// "1" hides it.
			if(qUid.equals(PrefUtil.getUid()) && "0".equals(qIsResolved))
			{
				acceptTextView.setVisibility(View.VISIBLE);
			}
			else 
			{
				acceptTextView.setVisibility(View.GONE);
			}
			
			String time = iwuAnswer.getCtime();
			// The raw server time is turned into display text by DateUtil.
			time = DateUtil.strToDateFormat(time);
			
			String content = iwuAnswer.getContent();
			String isBest = iwuAnswer.getIsBest();
			
			UniversalImageLoadTool.disPlay(image,headImageView,R.drawable.default_loading_circle_image,360);
			nickNameTextView.setText(nickName);
			timeTextView.setText(time);
			// The best-answer flag is only made visible here; later refreshes never hide it again.
			if("1".equals(isBest))
			{
				findViewById(R.id.best_answer_flag_imageview).setVisibility(View.VISIBLE);
			}
			contentTextView.setText(content);
			// Passes this reply's answer id, which can be empty even when qAid kept an earlier
			// value.
			initBottomViews(aid);
			
			headImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
				}
			});
		}
	}
	
	private void initBottomViews(String aid)
	{
		// Parsed from the string field as last set by initAnswerViews.
		int praiseCount = Integer.valueOf(qPraiseCount);
		ArrayList<String> aidPraisedList = AidPraiseHepler.queryPraisedAid();
		// AidPraiseHepler keeps the ids already praised. A praised answer gets the pressed
		// background and a disabled button.
		if(aidPraisedList.contains(aid))
		{
			aqPraiseTextView.setBackgroundResource(R.drawable.btn_bottom_praised);
			aqPraiseTextView.setEnabled(false);
			
			if(praiseCount < 1)
			{
				praiseCount ++ ;//若已点赞则数量不能为0，至少得为1
			}
		}
		
		// When the count is 0, the count view's visibility is left as it was. For example, "0" and
		// not praised shows nothing new, while "0" and praised shows 1.
		if(praiseCount > 0)
		{
			try
			{
				aqPraiseCountTextView.setVisibility(View.VISIBLE);
				aqPraiseCountTextView.setText("" + praiseCount);
			}
			catch (Exception e){}
		}
	}
	
	/**关闭系统键盘*/
	private void closeKeyBroad()
	{
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	private void getAnswerDetail(boolean showLoading)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "getAnswerDetail");
		
		// The detail request is keyed by the device MAC, not the user, and cid "0" and type "1"
		// are fixed.
		String mac = PrefUtil.getMac();
		String aid = qAid;
		String cid = "0";
		String type = "1";
		
		params.put("macAddress",mac);
		params.put("cid",cid);
		params.put("aid",aid);
		params.put("type",type);
		
		// The sign is the MD5 of the four values, each followed by ';', in this order. For
		// example, mac "m" and aid "7" hash "m;7;0;1;", so changing the order or the separator
		// changes the hash.
		String sign = MD5Utils.toMD5(mac + ";" + aid + ";" + cid + ";" + type + ";");
		params.put("sign", sign);
		// The reply comes back to handler with what 0.
		HttpHelper.sendRequest(context,Constant.PATH_APP_CONTENT_URL,params, handler, 0);
	}
	
	private void parseJson(String jsonResult)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonResult);
			int result = jsonObject.getInt("result");
			// The lists are touched only when result is 1; any other result keeps all earlier
			// data.
			if(1 == result)
			{
				if(!jsonObject.isNull("questions"))
				{
					JSONArray jsonArray = jsonObject.getJSONArray("questions");
					int size = jsonArray.length();
					for(int i= 0 ; i < size ; i ++)
					{
						JSONObject questionObject = jsonArray.getJSONObject(i);
						IWUQuestion iwuQuestion = IWUQuestion.fromJSONObject(questionObject);
						
						// The list is cleared before every add, so after the loop it holds only
						// the last question in the array.
						if(!questionList.isEmpty())
						{
							questionList.clear();
						}
						questionList.add(iwuQuestion);
					}
				}
				
				if(!jsonObject.isNull("answer"))
				{
					JSONArray jsonArray = jsonObject.getJSONArray("answer");
					// Answers are replaced on every reply that carries them.
					answerList.clear();
					int size = jsonArray.length();
					for(int i= 0 ; i < size ; i ++)
					{
						JSONObject answerObject = jsonArray.getJSONObject(i);
						IWUAnswer iwuAnswer = IWUAnswer.fromJSONObject(answerObject);
						answerList.add(iwuAnswer);
					}
				}
				
				if(!jsonObject.isNull("comment"))
				{
					JSONArray jsonArray = jsonObject.getJSONArray("comment");
					int size = jsonArray.length();
					for(int i= 0 ; i < size ; i ++)
					{
						JSONObject commentObject = jsonArray.getJSONObject(i);
						IWUComment iwuComment = IWUComment.fromJSONObject(commentObject);
						
						// Comments are appended without clearing, and contains relies on
						// IWUComment.equals. A refresh therefore only adds comments not already
						// present, and comments the server stops returning stay in the list.
						if(!commentList.contains(iwuComment))
						{
							commentList.add(iwuComment);
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// A parse error stops partway, so the lists may be partly updated, and the handler
			// still goes on to initAnswerViews.
			e.printStackTrace();
		}
	}
	
	private void sendComment()
	{
		String content = editText.getText().toString();
		if(CheckHelper.isNullOrEmpty(content))
		{
			ToastHelper.makeText(context, "请输入要评论的内容");
		}
		else 
		{
			
			// Checked locally, before any request is made.
			boolean hasSentive = SensitiveWord.getInstance().hasSensitiveWords(content);
			if(hasSentive)
			{
				ToastHelper.makeText(context, "评论不能有包含敏感词哦~");
			}
			else 
			{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "questions");
				params.put("operation", "comment");
				
				String uid = PrefUtil.getUid();
				String token = PrefUtil.getToken();
				String aid = qAid;
				
				params.put("uid",uid);
				params.put("token",token);
				params.put("aid",aid);
				params.put("content",content);
				sentContent = content;
				
				// Signed as uid;token;aid;content; using the raw comment text.
				String sign = MD5Utils.toMD5(uid+";"+token+";"+aid+";"+content+";");
				params.put("sign", sign);
				// The reply comes back with what 1.
				HttpHelper.sendRequest(context,Constant.PATH_APP_CONTENT_URL, params, handler, 1);
			}
		}
	}
	
	private void parseCommentJson(String json)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A reply without result is treated as a failure.
			if(jsonObject.isNull("result"))
			{
				ToastHelper.makeText(context, "评论失败");
			}
			else 
			{
				int result = jsonObject.getInt("result");
				if(1 == result)
				{
					// Falls back to "0" when the server sends no id.
					String commentId = "0";
					if(!jsonObject.isNull("commentId"))
					{
						commentId = jsonObject.getString("commentId");
					}
					
					// The new comment is rebuilt from the text that was sent. The edit text is
					// cleared only after the comment is inserted.
					String content = sentContent;

					String uid = PrefUtil.getUid();

					String nickName = UserInfo.getUserInfo().getNickname();

					String image = UserInfo.getUserInfo().getImage();

					// Local time in whole seconds, e.g. 123456789 ms becomes "123456".
					String cTime = System.currentTimeMillis()/1000+"";
					
					IWUComment iwuComment  = new IWUComment(commentId,uid,nickName,image,cTime,content);
					
					// The placeholder is dropped first, so a first comment replaces the
					// no-comments row. The new comment goes to the top of the list.
					commentList.remove(IWUComment.getDefaultComment());
					commentList.add(0,iwuComment);
					adapter.setDefault(false);
					adapter.notifyDataSetChanged();
					
					editText.setText("");
					closeKeyBroad();
					
					// The empty footer is removed as well, since the list now holds a real
					// comment.
					closeEmptyView();
				}
				else 
				{
					ToastHelper.makeText(context, "评论失败");
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	private void praiseAnswer()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "praise");
		
		// version is sent, but the sign covers only uid;token;aid;.
		params.put("version",PrefUtil.getVersionName());
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;
		
		params.put("uid",uid);
		params.put("token",token);
		params.put("aid",aid);
		
		String sign = MD5Utils.toMD5(uid+";"+token+";"+aid+";");
		params.put("sign", sign);
		// The reply comes back with what 2.
		HttpHelper.sendRequest(context,Constant.PATH_APP_CONTENT_URL, params, handler, 2);
	}
	
	private void parseAnswerPraiseJson(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("result"))
			{
				int result = jsonObject.getInt("result");
				switch (result)
				{
					// Both -40 and 1 leave the button praised and store the id, but only 1 raises
					// the shown count.
					case -40:
					case 1:
						aqPraiseTextView.setBackgroundResource(R.drawable.btn_bottom_praised);
						aqPraiseTextView.setEnabled(false);
						
						// Without aid in the reply, the id isn't stored and the count isn't
						// raised, although the button is already disabled.
						if(!jsonObject.isNull("aid"))
						{
							String aid = jsonObject.getString("aid");
							AidPraiseHepler.updateQids(aid);
							if(1 == result)
							{
								freshPraiseCount();
							}
						}
						break;
						
					case -30:
					case -15:
					case -12:
					case -10:
					case 0:
						ToastHelper.makeText(context, "赞当前问答操作失败");
						break;
					case -20:
						ToastHelper.makeText(context, "答案已不存在");
						break;
					default:
						ToastHelper.makeText(context, "赞当前问答操作失败");
						break;
				}
			}			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void freshPraiseCount()
	{
		try 
		{
			// Shows qPraiseCount plus one without storing it, e.g. "4" shows 5. A later refresh
			// shows the server's count again, and a non-numeric count leaves the view unchanged.
			int praiseCount = Integer.valueOf(qPraiseCount) + 1;
			aqPraiseCountTextView.setVisibility(View.VISIBLE);
			aqPraiseCountTextView.setText("" + praiseCount);
		} 
		catch (Exception e) 
		{
		
		}
	}
	
	/**
	 * 对答案进行举报
	 * <p>启动自定义对话框选择举报类型</p>
	 * */
	private void reportAnswer()
	{
		// The four report reasons map to type "0" to "3" in item order, and the last item cancels.
		final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
		dialog.show();
		dialog.setFirstItemText("色情暴力");
		dialog.setSecondItemText("虚假广告");
		dialog.setThirdItemText("散播谣言");
		dialog.setFouthItemText("反动势力");
		dialog.setLastItemText("取消");
		dialog.setItemSelectorListener(new ItemSelectorLister() {
			@Override
			public void onLastItemClicked() 
			{
				dialog.dismiss();
			}
			
			@Override
			public void onFourthItemClicked()
			{
				dialog.dismiss();
				//反动势力
				reportAnswer("3");
			}
			
			@Override
			public void onThirdItemClicked()
			{
				dialog.dismiss();
				//散播谣言
				reportAnswer("2");
			}
			
			@Override
			public void onSecondItemClicked()
			{
				dialog.dismiss();
				//虚假广告
				reportAnswer("1");
			}
			
			@Override
			public void onFirstItemClicked() 
			{
				dialog.dismiss();
				//色情暴力
				reportAnswer("0");
			}
		});
	}
	
	/**
	 * 根据举报类型{@code type}上传至服务端
	 * */
	private void reportAnswer(String type)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "reportAnswer");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;

		params.put("uid", uid);
		params.put("token", token);
		params.put("aid", aid);
		params.put("type", type);

		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";" + type + ";");
		params.put("sign", sign);
		// The reply comes back with what 3.
		HttpHelper.sendRequest(context,Constant.PATH_APP_CONTENT_URL, params, handler, 3);
	}
	
	private void parseAnswerReportJson(String json)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("result"))
			{
				int result = jsonObject.getInt("result");
				// Only 1 is a success. -30 and -20 get their own messages, and every other code
				// gets the generic failure toast.
				switch (result)
				{
					case 1:
						ToastHelper.makeText(context, "举报成功");
						break;
					case -30:
						ToastHelper.makeText(context, "你已经举报过该问题，请不要重复举报");
						break;
					case -20:
						ToastHelper.makeText(context, "你举报的答案已不存在");
						break;
					case -15: 
					case -12: 
					case -10: 
					case 0:
						ToastHelper.makeText(context, "举报失败");
						break;
					default:
						ToastHelper.makeText(context, "举报失败");
						break;
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 采纳指定的答案
	 * <p>需要对采纳问答操作进行确认
	 *  */
	private void acceptAnswer()
	{
		final AcceptDialog dialog = new AcceptDialog(context);
		dialog.show();
		dialog.setTitleText("确定采纳Ta的答案吗？");
		// The reward line is added only when qRewardPoints isn't "0", which is also its default
		// when a reply has no reward.
		if(!"0".equals(qRewardPoints))
		{
			//有悬赏的话显示悬赏的积分数
			dialog.setContent("您已设置悬赏积分:" + qRewardPoints);
		}
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("确认");
		
		dialog.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		dialog.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Confirming dismisses the dialog first and then sends the adopt request.
				dialog.dismiss();
				adoptAnswer();
			}
		});
	}
	
	private void adoptAnswer()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "adoptTheAnswer");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;

		params.put("uid", uid);
		params.put("token", token);
		params.put("aid", aid);

		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";");
		params.put("sign", sign);
		// The reply comes back with what 4.
		HttpHelper.sendRequest(context,Constant.PATH_APP_CONTENT_URL, params, handler, 4);
	}
	
	private void parseAdoptAnswerJson(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("result"))
			{
				int result = jsonObject.getInt("result");
				switch (result)
				{
					// Both 1 and -25 count as adopted. The button stays visible but is relabelled
					// and disabled; qIsResolved isn't changed here, so the next refresh decides
					// visibility from the server's value.
					case 1:
					case -25:
						ToastHelper.makeText(context, "你已成功采纳该答案");
						acceptTextView.setText("已采纳");
						acceptTextView.setEnabled(false);
						break;
					case -32:
						ToastHelper.makeText(context, "采纳答案失败");
						break;
					case -30:
						ToastHelper.makeText(context, "问题已不存在");
						break;
					case -20:
						ToastHelper.makeText(context, "你要采纳的答案已不存在");
						break;
					case -22:
						ToastHelper.makeText(context, "不能采纳自己的答案");
						break;
					case -15:
					case -12:
					case -10:
					case 0:
						ToastHelper.makeText(context, "采纳答案失败");
						break;
					default:
						ToastHelper.makeText(context, "采纳答案失败");
						break;
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**列表滚动时更新底部栏信息*/
	private void updateBottom()
	{
		// aqMoreLayout being GONE means the send layout is showing.
		int visible = aqMoreLayout.getVisibility();
		String content = editText.getText().toString();
		//若底部栏正在显示{发送}栏但输入的内容项为空则切换回img?@等工具栏
		if(View.GONE == visible)
		{
			if(content == null || "".equals(content))
			{
				sendLayout.setVisibility(View.GONE);
				aqMoreLayout.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Runs on every key release except delete. Clearing the field with delete therefore leaves
		// the send layout until another key, a scroll or a focus change.
		if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() != KeyEvent.KEYCODE_DEL)
		{
			int visible = aqMoreLayout.getVisibility();
			String content = editText.getText().toString();
			//若底部栏正在显示{发送}栏但输入的内容项为空则切换回img?@等工具栏
			if(View.GONE == visible)
			{
				if(content == null || "".equals(content))
				{
					sendLayout.setVisibility(View.GONE);
					aqMoreLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// The event is always passed on, so this check never consumes a key.
		return super.dispatchKeyEvent(event);
	}
	
	private void pullDown(boolean showLoading)
	{
		getAnswerDetail(showLoading);
	}
	
	private void pullUp()
	{
		// Pull-up sends the same detail request; nothing is paged, and any new comments are merged
		// by parseJson.
		pullDown(true);
	}
	
	OnClickListener onClickListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
			case R.id.detail_title_layout:
				// Toggles the title panel and swaps the arrow drawable; detailShow mirrors the
				// panel's visibility.
				if(detailShow)
				{
					titleDetailLayout.setVisibility(View.GONE);
					detailImageView.setBackgroundResource(R.drawable.title_detail_down_selector);
					detailShow = false;
				}
				else 
				{
					titleDetailLayout.setVisibility(View.VISIBLE);
					detailImageView.setBackgroundResource(R.drawable.title_detail_up_selector);
					detailShow = true;
				}
				break;
				
			case R.id.aq_send_textview:
				sendComment();
				break;
				
			case R.id.aq_praise_textview:
				praiseAnswer();
				break;
				
			case R.id.title_detail_layout:
				// Tapping the opened panel hides it and finishes the activity.
				titleDetailLayout.setVisibility(View.GONE);
				detailTitleLayout.setVisibility(View.VISIBLE);
				finish();
				break;
				
			case R.id.accept_answer_textivew:
				acceptAnswer();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Bound to the main looper, so replies can update views whichever thread sends them.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				//刷新答案详情
				case 0:
					// A detail reply first restores the bottom bar, then parses and redraws the
					// header, and only then fixes up the placeholder state.
					closeNetExceptionView();
					String result = String.valueOf(msg.obj);
					parseJson(result);
					initAnswerViews();
					int size =  commentList.size();
					// With no comments, the placeholder is added and the footer shown. On the next
					// refresh the list has size 1 with the placeholder, so the footer isn't added
					// twice.
					if(size == 0)
					{
						commentList.add(IWUComment.getDefaultComment());
						adapter.setDefault(true);
						showEmptyView();
					}
					else if(1 == size)
					{
						//根据默认的问题评论字段进行判断是否添加或移除
						boolean isDefault =  commentList.get(0).isDefault();
						if(isDefault)
						{
							adapter.setDefault(true);
						}
						else
						{
							closeEmptyView();
							adapter.setDefault(false);	
						}
					}
					else 
					{
						// With two or more entries any placeholder is removed, e.g. the
						// placeholder plus one new comment leaves just the new comment.
						IWUComment defaultComment = IWUComment.getDefaultComment();
						commentList.remove(defaultComment);
						closeEmptyView();
						adapter.setDefault(false);
					}
					adapter.notifyDataSetChanged();
					break;
					
				case 1:
					String commentJson = String.valueOf(msg.obj);
					parseCommentJson(commentJson);
					break;
					
				case 2:
					String answerPraiseJson = String.valueOf(msg.obj);
					parseAnswerPraiseJson(answerPraiseJson);
					break;
				
				case 3:
					String answerReportJson = String.valueOf(msg.obj);
					parseAnswerReportJson(answerReportJson);
					break;
					
				case 4:
					String adoptAnswerJson = String.valueOf(msg.obj);
					parseAdoptAnswerJson(adoptAnswerJson);
					break;
					
				case 5:
					// Ends the pull animation. It is sent 300 ms after a pull, whether or not the
					// reply has arrived.
					pullToRefreshListView.onRefreshComplete();
					break;
					
				case 14:
					// On a network failure, the full error view is used only when no answer has
					// been loaded; otherwise a toast appears and the current content stays.
					if(answerList.isEmpty())
					{
						showNetExceptionView();
					}
					else
					{
						ToastHelper.makeText(context, "网络连接异常");
					}
					break;
					
				default:
					break;
				}
			
		}
		
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		handler.sendEmptyMessageDelayed(5, 300);
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		handler.sendEmptyMessageDelayed(5, 300);
		pullUp();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(shareDialog != null)
		{
			// Forwards the result to the share dialog when one exists.
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so each visible period is
		// tracked as one page view.
		TCAgent.onPageEnd(context, "7_答案详情页");
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		TCAgent.onPageStart(context, "7_答案详情页");
	}

}
