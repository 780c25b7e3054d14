/*
 * Shows one question with its answers in a pull-to-refresh list, and lets the user follow it,
 * report it, answer it or add reward points to it. Intent extras seed the question id, the asker
 * and the game name. getDetailAq then sends a signed request, and the main-thread handler receives
 * the reply, fills the question, answer and best-answer lists, and redraws the header, the adapter
 * and the title. Every network call uses the same handler with its own message code, so each reply
 * reaches its own parse method. Locally stored follow and answered lists decide the bottom button
 * labels and whether answering is allowed.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.rentenia.base.SingleBtnDialog;
import com.rentenia.base.SingleBtnDialog.SureOnClickListener;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.gameaq.AddRewardPointDialog.SelectorLister;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.share.ShareDialog;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.user.IwyDraf;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.NetStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The question header is inflated with a null parent because it is added to the list as a header
 * view, not attached to a layout.
 */
@SuppressLint("InflateParams")
public class QuestionDetailActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private CommonTitleView commonTitleView = null;
	
	private LinearLayout tagLayout = null;
	private TextView tagTextView = null;
	private TextView titleTextView = null;
	private TextView rewardTextView = null;
	private TextView reviewCountdTextView = null;
	private TextView leftTimeTextView = null;
	private MutliTextview questionContentTextView = null;
	private LinearLayout explainLayout = null;
	private MutliTextview explainTextView = null;
	private TextView gameNameTextView = null;
	
	private RelativeLayout detailLayout = null;
	private TextView detailTextView = null;
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	/**
	 * Backing list handed to QuestionDetailAdapter in initViews. It is cleared and refilled in
	 * place so that notifyDataSetChanged shows the new rows. It holds every non-best answer plus,
	 * when there are none, one placeholder from addEmptyAnswer.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();
	/**
	 * Filled in pareseJson with answers whose uid matches the logged-in user; nothing else in this
	 * class reads it.
	 */
	private ArrayList<IWUAnswer> myAnswerList = new ArrayList<IWUAnswer>();
	/**
	 * Gets at most one element, because pareseJson adds a best answer only while the list is
	 * empty. A non-empty list blocks further explanations and rewards and hides the title's right
	 * button for the asker.
	 */
	private ArrayList<IWUAnswer> bestAnswerList = new ArrayList<IWUAnswer>();
	private QuestionDetailAdapter adapter = null;
	/**
	 * Only the first element is read; it drives the header, the title text and the checks before
	 * answering or adding an explanation.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	
	private RelativeLayout bestAnswerLayout = null;
	private ImageView headImageView = null;
	private TextView nickNameTextView = null;
	private TextView timeTextView = null;
	private TextView contentTextView = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	private LinearLayout answerLayout = null;
	private TextView emptyTextView = null;
	private TextView mostPraiseTextView = null;
	private TextView latestTextView = null;
	
	private LinearLayout bottomLayout = null;
	private TextView aqLikeTextView = null;
	private LinearLayout answerBottomLayout = null;
	private TextView aqAnswerTextView = null;
	private TextView aqShareTextView = null;
	
	private KeyboardManager kManager = null;
	private ShareDialog shareDialog = null;
	private ImageCharEmptyView netExceptionView = null;
	
	/**
	 * Zero-based page of answers sent as "page". Sort changes, pull-down and pullDown reset it to
	 * 0; pullUp advances it.
	 */
	private int pageNum = 0;
	private String selectedType = "1"; // 1==点赞帖子，0==最新回答
	/**
	 * Replaced by the "qid" extra when one is passed; it is sent with every request and used in
	 * the local follow and answered lookups.
	 */
	private String qId = "280"; // 默认是280
	private String qNickName = null;
	/**
	 * Compared with PrefUtil.getUid() to decide whether the viewer owns the question.
	 * initBasicData falls back to "0" so these equals calls never run on null, and
	 * initQuestionViews overwrites it with the uid from the server.
	 */
	private String qUid = null;
	private String qTitle = "";
	private String qGameName = "";
	/**
	 * True while the question body is expanded; initQuestionDetailViews flips it on each tap of
	 * the detail row.
	 */
	private boolean isDetailQuestions = false;
	/**
	 * Copied from the loaded question and passed on to AnswerDetailActivity as "isResolved".
	 */
	private String qIsResolved = "0";
	/**
	 * Current reward of the question; shown as the base value in AddRewardPointDialog and passed
	 * on as "reward" when an answer is opened.
	 */
	private String qRewardPoints = "0";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBasicData must run first: initViews and initTitle (in super.onCreate), initBottomViews
		// and getDetailAq read the game name, nickname, qUid and qId.
		initBasicData();
		// The layout must be set before super.onCreate, because initViews and initTitle, which run
		// there, look up views in it with findViewById.
		setContentView(R.layout.game_aq_detail_activity_view);
		super.onCreate(savedInstanceState);
		kManager = new KeyboardManager(context);
		// kManager must exist before the first response reaches initQuestionViews.
		initBottomViews();
		// The first request always fetches page 0 of the sort type in selectedType and shows the
		// progress dialog.
		getDetailAq(true);
	}


	@Override
	protected void initViews() {
		// Avatar images for the best answer use this shared loader, with options that use the
		// circle loading drawable as the placeholder.
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_loading_circle_image, 360);
		
		View questionHeaderView = LayoutInflater.from(context).inflate(R.layout.aq_question_head_view, null);
		tagLayout = (LinearLayout)  questionHeaderView.findViewById(R.id.tag_layout);
		tagTextView = (TextView) questionHeaderView.findViewById(R.id.tag_textview);
		titleTextView = (TextView) questionHeaderView.findViewById(R.id.title_textviw);
		rewardTextView = (TextView) questionHeaderView.findViewById(R.id.reward_textviw);
		reviewCountdTextView = (TextView) questionHeaderView.findViewById(R.id.review_count_textviw);
		leftTimeTextView = (TextView) questionHeaderView.findViewById(R.id.left_time_textviw);
		questionContentTextView = (MutliTextview) questionHeaderView.findViewById(R.id.question_content_textviw);
		explainLayout = (LinearLayout) questionHeaderView.findViewById(R.id.aq_explain_layout);
		explainTextView = (MutliTextview) questionHeaderView.findViewById(R.id.aq_explain_textviw);
		detailLayout = (RelativeLayout) questionHeaderView.findViewById(R.id.detail_layout);
		detailTextView = (TextView) questionHeaderView.findViewById(R.id.detail_textviw);
		gameNameTextView = (TextView) questionHeaderView.findViewById(R.id.game_name_textviw);
		// Shows the name from the intent straight away; initQuestionViews may replace it with the
		// name GameHelper resolves from the question's game id.
		gameNameTextView.setText(qGameName);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.answer_listview);
		listView = pullToRefreshListView.getRefreshableView();
		// The header must be added before the adapter is set, which is why the header views are
		// looked up before setAdapter.
		listView.addHeaderView(questionHeaderView);
		adapter = new QuestionDetailAdapter(context, answerList);
		pullToRefreshListView.setAdapter(adapter);
	
		bestAnswerLayout = (RelativeLayout) questionHeaderView.findViewById(R.id.best_answer_layout);
		headImageView = (ImageView) questionHeaderView.findViewById(R.id.head_imageview);
		nickNameTextView = (TextView) questionHeaderView.findViewById(R.id.nick_name_textivew);
		timeTextView = (TextView) questionHeaderView.findViewById(R.id.time_textivew);
		contentTextView = (TextView) questionHeaderView.findViewById(R.id.content_textivew);
		answerLayout = (LinearLayout) questionHeaderView.findViewById(R.id.answer_layout);
		emptyTextView = (TextView) questionHeaderView.findViewById(R.id.empty_textview);
		mostPraiseTextView = (TextView) questionHeaderView.findViewById(R.id.praise_most_textview);
		latestTextView = (TextView) questionHeaderView.findViewById(R.id.latest_textview);
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		aqLikeTextView = (TextView) findViewById(R.id.aq_like_textview);
		answerBottomLayout = (LinearLayout) findViewById(R.id.aq_answer_layout);
		aqAnswerTextView = (TextView) findViewById(R.id.aq_answer_textview);
		aqShareTextView = (TextView) findViewById(R.id.aq_share_textview);
	
	}


	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		// qNickName is never null here because initBasicData, which runs first, falls back to a
		// placeholder name.
		commonTitleView.setCenterTitleText(qNickName + "的提问");
		commonTitleView.setRightBtnBackgroud(R.drawable.iwu_more_selector);
		
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
				dialog.show();
				// Computed once when the menu opens, from qUid as it stands at that moment.
				final boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
				if (isMyQuestions) {
					dialog.setFirstItemText("补充说明");
					dialog.setFouthItemText("追加悬赏");
				} else {
					dialog.setFirstItemText("查看Ta的资料");
					dialog.setFouthItemText("举报");
				}
				
				dialog.setItemSelectorListener(new ItemSelectorLister() {
					
					@Override
					public void onLastItemClicked() {
						dialog.dismiss();;
					}
					
					@Override
					public void onFourthItemClicked() {
						if (isMyQuestions) {
							// A question with a best answer can no longer get more reward; the
							// toast is shown and the method returns before addRewardPoint.
							boolean isNoBestAnswer = bestAnswerList.isEmpty();
							if (!isNoBestAnswer) {
								ToastHelper.makeText(context, "该问题已有最佳答案，不能再追加悬赏");
								return;
							}
							addRewardPoint();
						} else {
							reportQuestions();
						}
						dialog.dismiss();
					}
					
					@Override
					public void onFirstItemClicked() {
						// Only the asker gets an action here; for other users the first item just
						// closes the menu.
						if (isMyQuestions) {
							boolean isNoBestAnswer = bestAnswerList.isEmpty();
							if (!isNoBestAnswer) {
								ToastHelper.makeText(context, "该问题已有最佳答案，不能再补充说明");
								dialog.dismiss();
								return;
							}
							
							// An explanation can be added once: if the loaded question already has
							// additional text, the editor is not opened. If no question has loaded
							// yet, the editor opens without this check.
							IWUQuestion iwuQuestion = questionList.isEmpty() ? null : questionList.get(0);
							if (iwuQuestion != null) {
								String addition = iwuQuestion.getAdditional();
								if (!CheckHelper.isNullOrEmpty(addition)) {
									ToastHelper.makeText(context,"已经补充说明过了！");
									dialog.dismiss();
									return;
								}
							}
							
							Intent intent = new Intent(context, QuestionAddExplainActivity.class);
							intent.putExtra("qid", qId);
							startActivity(intent);
						}
						
						dialog.dismiss();
						
					}
				});
			}
			
			@Override
			public void onLeftBtnClick() {
 				finish();
			}
		});
	}


	@Override
	protected void initListener() {
		// The detail row and its text both toggle the body, and the answer layout and its text
		// both start answering, so each pair shares one listener and one switch case.
		detailLayout.setOnClickListener(onClickListener);
		detailTextView.setOnClickListener(onClickListener);
		aqLikeTextView.setOnClickListener(onClickListener);
		answerBottomLayout.setOnClickListener(onClickListener);
		aqAnswerTextView.setOnClickListener(onClickListener);
		aqShareTextView.setOnClickListener(onClickListener);
		mostPraiseTextView.setOnClickListener(onClickListener);
		latestTextView.setOnClickListener(onClickListener);
		listView.setOnItemClickListener(onItemClickListener);
		// The activity itself receives pull-down and pull-up events through OnRefreshListener2.
		pullToRefreshListView.setOnRefreshListener(this);
	}
	
	
	/**
	 * Only hides the right menu button, and only for the asker once a best answer exists; nothing
	 * in this class shows it again.
	 */
	private void updateTitle() {
		boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
		if (isMyQuestions) {
			boolean isNoBestAnswer = bestAnswerList.isEmpty();
			if (!isNoBestAnswer) {
				commonTitleView.setRightBtnVisibility(View.GONE);
			}
		}
		
	}
	

	/**
	 * Copies the intent extras into fields and keeps the field defaults when an extra is null or
	 * empty. Afterwards the nickname and uid are never empty: a missing nickname becomes a
	 * placeholder and a missing uid becomes "0".
	 */
	private void initBasicData() {
		Intent intent = getIntent();
		String qid = intent.getStringExtra("qid");
		String nickName = intent.getStringExtra("nickName");
		String uid = intent.getStringExtra("uid");
		String gameName = intent.getStringExtra("gameName");
		
		if (!CheckHelper.isNullOrEmpty(qid)) {
			qId = qid;
		}
		
		if (!CheckHelper.isNullOrEmpty(nickName)) {
			qNickName = nickName;
		}
		
		if (!CheckHelper.isNullOrEmpty(uid)) {
			qUid = uid;
		}
		
		if (!CheckHelper.isNullOrEmpty(gameName)) {
			qGameName = gameName;
		} else {
			Log.e("tip", "gameName not passed");
		}
		
		if (CheckHelper.isNullOrEmpty(qNickName)) {
			qNickName = "某某";
		}

		if (CheckHelper.isNullOrEmpty(qUid)) {
			qUid = "0";
		}
	}
	
	
	/**
	 * Runs on the main looper, so replies from HttpHelper can touch views. Every message first
	 * dismisses the progress dialog, then the what code picks the handler: 0 detail, 14 network
	 * failure, 1 report, 2 follow, 3 add reward, 4 end of the refresh animation, 5 cancel follow.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				closeNetExceptionView();
				
				String result = String.valueOf(msg.obj);
				// The order matters: parsing fills the lists, and initQuestionViews then counts
				// answers before addEmptyAnswer can insert the placeholder. updateTitle runs last
				// so that it sees the new best answer.
				pareseJson(result);
				initQuestionViews();
				initBestAnswerViews();
				addEmptyAnswer();
				adapter.notifyDataSetChanged();
				
				updateTitle();
				break;
		

			case 14:
				IwyProgress.getInstance().dismissProgress();
				// The full-page error view is used only when nothing has loaded yet; if data is
				// already on screen, a toast is shown and that data stays.
				if (answerList.isEmpty() && questionList.isEmpty()) {
					showNetExceptionView();
				} else {
					ToastHelper.makeText(context, "请检查网络连接 ");
				}
			
			break;
			
			case 1:
				String reportJson = String.valueOf(msg.obj);
				parseReport(reportJson);
				break;
				
			case 2:
				String gzJson = String.valueOf(msg.obj);
				parseGZJson(gzJson);
				break;
				
			case 3:
				String addRewardPointJson = String.valueOf(msg.obj);
				parseAddRewardJson(addRewardPointJson);
				break;
				
			case 4:
				pullToRefreshListView.onRefreshComplete();
				break;
				
			case 5:
				String json = String.valueOf(msg.obj);
				parseCancelGzQuestions(json);
				break;

			default:
				break;
			}
		};
	};
	
	
	/**
	 * Reuses one ImageCharEmptyView, sets it as the list's empty view and hides the bottom action
	 * bar until closeNetExceptionView runs after a successful reply.
	 */
	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new ImageCharEmptyView(context);
		} 
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		listView.setEmptyView(netExceptionView);
		
		
		bottomLayout.setVisibility(View.GONE);
	}
	
	
	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
		
		bottomLayout.setVisibility(View.VISIBLE);
	}
	

	/**
	 * Fills the header from the first loaded question, and does nothing when questionList is
	 * empty. It also updates qUid, qTitle, qIsResolved, qRewardPoints and possibly qGameName,
	 * which later intents and ownership checks read.
	 */
	private void initQuestionViews() {
		if (!questionList.isEmpty()) {
			IWUQuestion iwuQuestion = questionList.get(0);
			
			String uid = iwuQuestion.getUid();
			if (!CheckHelper.isNullOrEmpty(uid)) {
				qUid = uid;
			}
			
			String nickName = iwuQuestion.getNickname();
			if (nickName == null) {
				nickName = "某某";
			}
			commonTitleView.setCenterTitleText(nickName + "的提问");
			
			String qid = iwuQuestion.getId();
			
			String gameId = iwuQuestion.getGameId();
			if (!CheckHelper.isNullOrEmpty(gameId)) {
				String gameName = GameHelper.getInstance().getGameName(gameId);
				if (!CheckHelper.isNullOrEmpty(gameName)) {
					qGameName = gameName;
					gameNameTextView.setText(qGameName);
				}
			}
			
			String title = iwuQuestion.getTitle();
			String isResolved = iwuQuestion.getResolved();
			qTitle = title;
			String questionUid = iwuQuestion.getUid();
			if (!CheckHelper.isNullOrEmpty(questionUid)) {
				qUid = questionUid;
			}
			qIsResolved = isResolved;
			qRewardPoints = iwuQuestion.getRewardPoints();
			
			String viewCount = iwuQuestion.getBrowseCount();
			
			String leftTime = iwuQuestion.getCtime();
			leftTime = DateUtil.strToDateFormat(leftTime);
			
			// getAnswerCount runs before addEmptyAnswer in the handler, but a placeholder left
			// over from an earlier load is still subtracted there.
			int answerSize = getAnswerCount();
			
			if (title == null) {
				title = "";
			} else {
				title = StringUtils.ToDBC(title);
			}
			titleTextView.setText(kManager.showFace(title, 64));
			// This text view shows the answer count, not the reward points.
			rewardTextView.setText(answerSize + "");
			reviewCountdTextView.setText(viewCount);
			
			// A formatted time that is empty or "0" hides the time label entirely.
			if (CheckHelper.isNullOrEmpty(leftTime) || "0".equals(leftTime)) {
				leftTimeTextView.setVisibility(View.GONE);
			} else {
				leftTimeTextView.setVisibility(View.VISIBLE);
				leftTimeTextView.setText(leftTime);
			}
			
			
			// With zero answers the sort tabs are hidden. The empty hint appears only if NetStatus
			// reports a connection, so an offline load does not claim there are no answers.
			if (answerSize == 0) {
				answerLayout.setVisibility(View.GONE);
				if(NetStatus.checkNetWorkStatus(context))
				{
				emptyTextView.setVisibility(View.VISIBLE);
				}
				
			} else {
				answerLayout.setVisibility(View.VISIBLE);
				emptyTextView.setVisibility(View.GONE);
			}
			
			String tag = iwuQuestion.getTag();
			// Tags arrive comma-separated and are shown separated by two spaces, e.g. "pvp,boss"
			// becomes "pvp  boss".
			if (tag.contains(",")) {
				tag = tag.replace(",", "  ");
			}
			if (CheckHelper.isNullOrEmpty(tag)) {
				tagLayout.setVisibility(View.GONE);
			} else {
				tagLayout.setVisibility(View.VISIBLE);
				tagTextView.setText(tag);
			}
			
			String content = iwuQuestion.getContent();
			String addition = iwuQuestion.getAdditional();
			// The expand row is hidden only when both the body and the additional explanation are
			// empty.
			if (CheckHelper.isNullOrEmpty(content) && CheckHelper.isNullOrEmpty(addition)) {
				detailLayout.setVisibility(View.GONE);
				detailTextView.setVisibility(View.GONE);	
			} else {
				detailLayout.setVisibility(View.VISIBLE);
				detailTextView.setVisibility(View.VISIBLE);	
			}
		
			boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
			// For other users' questions, the follow button is switched to its "unfollow" state
			// when the question id is in the locally stored follow list.
			if (!isMyQuestions) {// 不是自己的问题
				
				//关注
				ArrayList<String> gZhuGidList = QidGZhuHepler.queryGZhuQid();
				if (gZhuGidList.contains(qid)) {
					Drawable drawable= getResources().getDrawable(R.drawable.aq_guanzhu_already);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					aqLikeTextView.setCompoundDrawables(drawable, null, null, null);
					aqLikeTextView.setText("取消关注");
				} 
				
				//是否回答过
				ArrayList<String> answeredQidList = AnsweredDBHepler.queryAnsweredQids();
				answeredQidList.contains(qid);
			} 
		}
	}
	
	
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the detail row toggles the expanded question body.
			case R.id.detail_layout:
			case R.id.detail_textviw:
				initQuestionDetailViews();
				break;
				
			// Switching sort type swaps the tab styles, resets to page 0 and reloads; pareseJson
			// clears answerList for page 0, so the old sort order is dropped.
			case R.id.praise_most_textview:
				mostPraiseTextView.setBackgroundResource(R.drawable.aq_left_praise_p);
				mostPraiseTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
				latestTextView.setBackgroundResource(R.drawable.aq_latest_selector);
				latestTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
				selectedType = "1";
				pageNum = 0;
				getDetailAq(true);
				break;
				
			case R.id.latest_textview:
				latestTextView.setBackgroundResource(R.drawable.ap_latest_p);
				latestTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
				mostPraiseTextView.setBackgroundResource(R.drawable.aq_most_praise_selector);
				mostPraiseTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
				selectedType = "0";
				pageNum = 0;
				getDetailAq(true);
				break;
				
			case R.id.aq_like_textview:
				// The locally stored follow list, not the label text, decides whether this tap
				// follows or unfollows.
				ArrayList<String> gZhuGidList = QidGZhuHepler.queryGZhuQid();
				if (gZhuGidList.contains(qId)) {
					cancelGuanZhuQuestions();
				} else {
					guanZhuQuestions();
				}
				break;
				
			case R.id.aq_answer_layout:
			case R.id.aq_answer_textview:
				if(questionList.isEmpty())
				{
					ToastHelper.makeText(context, "没有要回答的问题");
					return;
				}
				
				//判断是否已经回答过了
				ArrayList<String> answeredQidList = AnsweredDBHepler.queryAnsweredQids();
				if (answeredQidList.contains(qId)) {
					ToastHelper.makeText(context, "你已经回答过该问题了");
					return;
				}
				
				IWUQuestion iwuQuestion = questionList.get(0);
				String title = iwuQuestion.getTitle();
				Intent intent = new Intent(context, AnswerActivity.class);
				intent.putExtra("qid", qId);
				intent.putExtra("gameName", qGameName);
				intent.putExtra("title", title);
				startActivity(intent);
				break;
				
			default:
				break;
			}
		}


	};
	
	
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The first two list positions are not answer rows, so taps there, and any tap while
			// no answers are loaded, are ignored.
			if (answerList.isEmpty() || position == 0 || 1 == position) {
				return;
			}
			if (position >= 2) {
				// Shifts the list position to an answerList index, e.g. position 3 opens
				// answerList.get(1).
				position = position - 2;
			}
			
			int size = answerList.size();
			if (position < size) {
				IWUAnswer iwuAnswer = answerList.get(position);
				String uid = iwuAnswer.getUid();
				// Rows whose answer uid equals this literal do not open the detail screen.
				if (uid != null && uid.equals("0123456")) {
					return;
				}
			
				String aid = iwuAnswer.getId();
				String praiseCount = iwuAnswer.getPraiseCount();
				
				// The detail screen gets the question context along with the answer: asker uid,
				// title, resolved flag, game name and reward.
				Intent intent = new Intent(context, AnswerDetailActivity.class);
				intent.putExtra("qid", qId);
				intent.putExtra("aid", aid);
				intent.putExtra("qUid", qUid);
				intent.putExtra("aUid", uid);
				intent.putExtra("title", qTitle);
				intent.putExtra("praiseCount", praiseCount);
				intent.putExtra("isResolved", qIsResolved);
				intent.putExtra("gameName", qGameName);
				intent.putExtra("reward", qRewardPoints);
				startActivity(intent);
			}
		}
	};
	
	
	
	/**
	 * Toggles between the collapsed and expanded question body and flips the arrow drawable to
	 * match. Expanding always re-reads content and addition from the first question; collapsing
	 * hides both the body and the explanation block.
	 */
	private void initQuestionDetailViews() {
		if (!questionList.isEmpty()) {
			if (isDetailQuestions) {
				questionContentTextView.setVisibility(View.GONE);
				explainLayout.setVisibility(View.GONE);
				isDetailQuestions = false;
				Drawable drawable= getResources().getDrawable(R.drawable.aq_down_bg);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its intrinsic minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				detailTextView.setCompoundDrawables(null, null, drawable, null);
				
			} else {
				isDetailQuestions = true;
				questionContentTextView.setVisibility(View.VISIBLE);
				
				Drawable drawable= getResources().getDrawable(R.drawable.aq_up_bg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				detailTextView.setCompoundDrawables(null, null, drawable, null);
				
				
				IWUQuestion iwuQuestion = questionList.get(0);
				String content = iwuQuestion.getContent();
				String addition = iwuQuestion.getAdditional();
			
				questionContentTextView.setText(content);
				
				
				// The explanation block is shown only when additional text exists, so expanding a
				// question without one leaves it hidden.
				if (!CheckHelper.isNullOrEmpty(addition)) {
					explainLayout.setVisibility(View.VISIBLE);
					explainTextView.setText(addition);
				}
				
			}
		}
	}
	
	
	/**
	 * Inserts a single placeholder answer when the list is empty, so the adapter still has a row
	 * to draw after the header.
	 */
	private void addEmptyAnswer() {
		if (answerList.isEmpty()) {
			answerList.add(IWUAnswer.getDefaultAnswer());
		}
	}
	
	
	/**
	 * Counts real answers: the placeholder is found with contains, which uses IWUAnswer.equals,
	 * and subtracted, then the best answer is added. For example, answerList holding only the
	 * placeholder and one best answer gives 1 - 1 + 1 = 1.
	 */
	private int getAnswerCount() {
		IWUAnswer answer = IWUAnswer.getDefaultAnswer();
		int size = answerList.size();
		if (answerList.contains(answer)) {
			size--;
		}
		return size + bestAnswerList.size();
	}
	
	
	/**
	 * Fills the best-answer card from the single best answer; the card is only ever made visible
	 * here, never hidden.
	 */
	private void initBestAnswerViews() {
		if (!bestAnswerList.isEmpty()) {
			bestAnswerLayout.setVisibility(View.VISIBLE);
			final IWUAnswer iwuAnswer = bestAnswerList.get(0);
			
			iwuAnswer.getUid();
			String image = iwuAnswer.getImage();
			String nickName = iwuAnswer.getNickname();
			if (CheckHelper.isNullOrEmpty(nickName)) {
				nickName = "呢称不详";
			}
			String time = iwuAnswer.getCtime();
			// The server time string is reformatted by DateUtil before display, as is the question
			// time in initQuestionViews.
			time = DateUtil.strToDateFormat(time);
			String content = iwuAnswer.getContent();
			imageLoader.displayImage(image, headImageView, imageOptions);
			
			nickNameTextView.setText(nickName);
			timeTextView.setText(time);
			
			if (content == null) {
				content = "";
			} else {
				// ToDBC is applied to the content before display, as for the question title.
				content = StringUtils.ToDBC(content);
			}
			IWUTextView.setNoImageText(contentTextView, content);
			headImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			// Tapping the card opens the answer detail with only the answer id, unlike list rows,
			// which also pass the question context.
			bestAnswerLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String aid = iwuAnswer.getId();
 					Intent intent = new Intent(context, AnswerDetailActivity.class);
					intent.putExtra("aid", aid);
					startActivity(intent);
				}
			});
		}
		
	}
	
	
	/**
	 * Needs answerBottomLayout, which is assigned in initViews. The asker sees neither the follow
	 * nor the answer button, nor their separator lines. Any other user sees a draft marker
	 * whenever IwyDraf holds a saved answer for this question id.
	 */
	private void initBottomViews() {
		boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
		if (isMyQuestions) {
			RelativeLayout likeLayout = (RelativeLayout) findViewById(R.id.aq_like_layout);
			likeLayout.setVisibility(View.GONE);
			
			TextView oneLineTextView = (TextView) findViewById(R.id.aq_one_line_textview);
			oneLineTextView.setVisibility(View.GONE);
			answerBottomLayout.setVisibility(View.GONE);
			
			TextView secondLineTextView = (TextView) findViewById(R.id.aq_second_line_textview);
			secondLineTextView.setVisibility(View.GONE);
		} else {
			IwyDraf draf = IwyDraf.getAnswerDraf(qId);
			View view = findViewById(R.id.draf_textview);
			if (draf != null) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Maps menu items to report type codes: first "0", second "1", third "2", fourth "3"; the last
	 * item only closes the dialog.
	 */
	private void reportQuestions() {
		final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
		dialog.show();
		dialog.setFirstItemText("色情暴力");
		dialog.setSecondItemText("虚假广告");
		dialog.setThirdItemText("散播谣言");
		dialog.setFouthItemText("反动势力");
		dialog.setLastItemText("取消");
		
		dialog.setItemSelectorListener(new ItemSelectorLister() {
			
			@Override
			public void onThirdItemClicked() {
				dialog.dismiss();
				report("2");
				
			}
			
			@Override
			public void onSecondItemClicked() {
				dialog.dismiss();
				report("1");
			}
			
			@Override
			public void onLastItemClicked() {
				dialog.dismiss();
			}
			
			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				report("3");
			}
			
			@Override
			public void onFirstItemClicked() {
				dialog.dismiss();
				report("0");
			}
		});
	}

	
	private QuestionBroadcast broadcast = null;
	
	
	/**
	 * Creates the receiver once and registers it for the "refreshNewAnswer" action;
	 * onAttachedToWindow calls this and onDetachedFromWindow calls the matching unregister.
	 */
	private void registeQuestionReceiver() {
		if (broadcast == null) {
			broadcast = new QuestionBroadcast();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshNewAnswer");
		registerReceiver(broadcast, filter);
	}
	
	
	/**
	 * Calls unregisterReceiver whenever broadcast is non-null; the receiver is never set back to
	 * null.
	 */
	private void unRegisteQuestionReceiver() {
		if (broadcast != null) {
			unregisterReceiver(broadcast);
		}
	}
	
	
	class QuestionBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On each matching broadcast, the detail is reloaded with the current page number and
			// sort type.
			if (!CheckHelper.isNullOrEmpty(action) && action.equals("refreshNewAnswer")) {
				getDetailAq(true);
			}
		}
		
	}
	
	/**
	 * Builds the detail request; the reply comes back to the handler as message 0.
	 */
	private void getDetailAq(boolean showLoading) {
		if (showLoading) {
			IwyProgress.getInstance().showProgress(context, "加载中,请稍候...");
		}
		String action = "questions";
		String operation = "getQuestionsDetail";
		
		HashMap<String, String> params = new HashMap<String, String>();
		String macAddress = PrefUtil.getMac();
		String selectType = selectedType;
		
		String qid = qId;

		params.put("action", action);
		params.put("operation", operation);
		params.put("macAddress", macAddress);
		params.put("selectType", selectType);
		params.put("qid", qid);
		params.put("page", pageNum + "");
		
		// The sign is an MD5 of the same values joined and ended by ";", e.g. sort "1", qid "280"
		// and page 0 sign the string mac + ";1;280;0;". The server side presumably checks it
		// against the same parameter values.
		String sign = MD5Utils.toMD5(macAddress + ";" + selectType + ";" + qid + ";" + pageNum + ";");
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	
	/**
	 * Treats a null or "0" reply as a deleted question and closes the screen. Otherwise, only
	 * result 1 changes any state: questions are replaced, answers are cleared on page 0 and
	 * appended on later pages, and the first best answer ever seen is stored separately. Parse
	 * errors are printed, and the lists keep whatever was filled before the error.
	 */
	private void pareseJson(String jsonResult) {
		if (jsonResult == null || "0".equals(jsonResult)) {
			ToastHelper.makeText(context, "问题已不存在");
			finish();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			
			int result = jsonObject.getInt("result");
			if (1 == result) {
				if (!jsonObject.isNull("questions")) {
					JSONArray qArray = jsonObject.getJSONArray("questions");
					questionList.clear();
					int size = qArray.length();
					
					for (int i = 0; i < size; i++) {
						JSONObject questionObject = qArray.getJSONObject(i);
						IWUQuestion iQuestion = IWUQuestion.fromJSONObject(questionObject);
						questionList.add(iQuestion);
					}
				}
				
				if (!answerList.isEmpty()) {
					if (pageNum == 0) {
						answerList.clear();
					}
				}
				
				if (!jsonObject.isNull("answer")) {
					JSONArray aArray = jsonObject.getJSONArray("answer");
					int size = aArray.length();
					
					for (int i = 0; i < size; i++) {
						JSONObject answerObject = aArray.getJSONObject(i);
						IWUAnswer iwuAnswer = IWUAnswer.fromJSONObject(answerObject);
						//我回答的
						if (PrefUtil.getUid().equals(iwuAnswer.getUid())) {
							myAnswerList.add(iwuAnswer);
						}
						// 最佳答案 只加载一个
						String isBest = iwuAnswer.getIsBest();
						// Answers not marked "1" as best go to the normal list; best answers after
						// the first are dropped.
						if (CheckHelper.isNullOrEmpty(isBest) || !"1".equals(isBest)) {
							answerList.add(iwuAnswer);
						} else {
							if (bestAnswerList.isEmpty()) {
								bestAnswerList.add(iwuAnswer);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void report(String reportType) {
		String action = "questions";
		String operation = "reportQuestions";
		
		HashMap<String, String> params = new HashMap<String, String>();
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String qid = qId;
		String type = reportType;

		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("qid", qid);
		params.put("type", type);
		
		// Signed from uid, token, qid and type, each followed by ";"; the reply arrives as message
		// 1.
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + qid + ";" + type + ";");
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 1);
	}
	
	
	/**
	 * Only result 1 shows a confirmation dialog. Results -20 and 0 report failure, -30 reports a
	 * duplicate report, and other codes or a missing result show nothing.
	 */
	private void parseReport(String reportJson) {
		try {
			JSONObject jsonObject = new JSONObject(reportJson);
			if(!jsonObject.isNull("result"))
			{
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					final SingleBtnDialog dialog = new SingleBtnDialog(this);
					dialog.show();
					dialog.setMessageTip(R.string.inform_tips);
					dialog.setSureOnClickListener(new SureOnClickListener() {
						
						@Override
						public void onSure() {
							dialog.dismiss();
						}
					});
					break;
					
				case -20:
					
					ToastHelper.makeText(context, "举报失败");
					break;
					
				case -30:
					ToastHelper.makeText(context, "已举报过该问题，请不要重复举报");
					break;

				case 0:
					ToastHelper.makeText(context, "举报失败");
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	
	private void guanZhuQuestions() {
		String action = "questions";
		String operation = "follow";
		
		HashMap<String, String> params = new HashMap<String, String>();
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String qid = qId;

		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("qid", qid);
		
		// The follow request is signed from uid, token and qid; the reply arrives as message 2.
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + qid + ";");
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 2);
	}
	
	
	private void parseGZJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			if(jsonObject.isNull("result")) {
				ToastHelper.makeText(context, "关注失败");
				return;
			}
		
			int result = jsonObject.getInt("result");
			switch (result) {
			
			case -40:
			case -15:
			case -12:
			case -10:
			case 0:
				ToastHelper.makeText(context, "关注失败");
				break;
			case -20:
				ToastHelper.makeText(context, "你要关注的问题已不存在");
				break;
				
			case -25:
				ToastHelper.makeText(context, "不能关注自己的问题");
				break;
				
			// Result -30 is handled the same as success: the button switches to "unfollow", and
			// the qid from the reply is added to the local follow list that the follow toggle
			// reads.
			case 1:
			case -30:
				//更新按钮
				Drawable drawable= getResources().getDrawable(R.drawable.aq_guanzhu_already);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
				aqLikeTextView.setCompoundDrawables(drawable, null, null, null);
				aqLikeTextView.setText("取消关注");
				ToastHelper.makeText(context, "关注成功");
				if (!jsonObject.isNull("qid")) {
					String qid = jsonObject.getString("qid");
					QidGZhuHepler.updateQids(qid);
				}
				break;
				
			default:
				break;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void cancelGuanZhuQuestions() {
		String action = "questions";
		String operation = "cancelFollow";
		
		HashMap<String, String> params = new HashMap<String, String>();
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String qid = qId;

		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("qid", qid);
		
		// Same signature scheme as following; the reply arrives as message 5.
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + qid + ";");
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 5);
	}
	
	
	private void parseCancelGzQuestions(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("result")) {
				ToastHelper.makeText(context, "取消关注失败");
				return;
			}
			
			int result = jsonObject.getInt("result");
			// Any result other than 1 counts as failure and leaves the button unchanged.
			if (1 != result) {
				ToastHelper.makeText(context, "取消关注失败");
				return;
			}
			
			//更新按钮
			Drawable drawable= getResources().getDrawable(R.drawable.aq_guan_zhu_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			aqLikeTextView.setCompoundDrawables(drawable, null, null, null);
			aqLikeTextView.setText("关注");
			// The local follow list is cleared, and the toast shown, only when the reply echoes
			// the qid; the button is reset either way.
			if (!jsonObject.isNull("qid")) {
				String qid = jsonObject.getString("qid");
				QidGZhuHepler.clearQids(qid);
				ToastHelper.makeText(context, "已取消关注该问题");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Opens the point picker with the current reward; choosing a value sends the request, and
	 * cancel just closes the dialog.
	 */
	private void addRewardPoint() {
		
		final AddRewardPointDialog dialog = new AddRewardPointDialog(context);
		dialog.show();
		dialog.setQuestionReward(qRewardPoints);
		dialog.setSelectorLister(new SelectorLister() {
			
			@Override
			public void onPointSelected(String rewardPoint) {
				dialog.dismiss();
				addRewardPoint(rewardPoint);
			}
			
			@Override
			public void onCancelClicked() {
				dialog.dismiss();
			}
		});
	}
	
	
	private void addRewardPoint(String rewardPoint) {
		// A picked value of "0" adds nothing, so no request is sent.
		if ("0".equals(rewardPoint)) {
			return;
		}
		
		String action = "questions";
		String operation = "addReward";
		
		HashMap<String, String> params = new HashMap<String, String>();
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String qid = qId;

		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("qid", qid);
		params.put("points", rewardPoint);
		
		// Signed from uid, token, qid and the points; the reply arrives as message 3.
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + qid + ";" + rewardPoint + ";");
		params.put("sign", sign);
		
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 3);
	}
	

	private void parseAddRewardJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("result")) {
				return;
			}
			
			int result = jsonObject.getInt("result");
			switch (result) {
			case -60:
				ToastHelper.makeText(context, "追加失败，你的积分不足");
				break;
				
			case -50:
				ToastHelper.makeText(context, "不是合法用户");
				break;
				
			case -40:
				ToastHelper.makeText(context, "追加的悬赏已超过最大限制");
				break;
				
			case -30:
				ToastHelper.makeText(context, "只能对自己的问题追加悬赏");
				break;
				
			case -20:
				ToastHelper.makeText(context, "追加悬赏的问题已不存在");
				break;
				
			case -15:
			case -12:
			case -10:
			case 0:
				ToastHelper.makeText(context, "追加悬赏失败");
				break;
				
			case 1:
				ToastHelper.makeText(context, "追加悬赏成功");
				// After a successful add, page 0 is reloaded without the progress dialog so that
				// the header shows the new state.
				pullDown(false);
				break;
				
			default:
				ToastHelper.makeText(context, "追加悬赏失败");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 下拉刷新，重新加载第一页
	 */
	private void pullDown(boolean showLoading) {
		pageNum = 0;
		getDetailAq(showLoading);
	}

	/**
	 * 上拉加载下一页
	 */
	private void pullUp() {
		// With nothing loaded yet, pulling up reloads page 0 instead of requesting page 1.
		if(answerList.isEmpty())
		{
			pullDown(true);
		}
		else{
			pageNum++;
		    getDetailAq(true);
			}
		
		
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh animation ends 300 ms later through message 4, whether or not the request
		// has answered by then.
		handler.sendEmptyMessageDelayed(4, 300);
		pullDown(true);
	}
	
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(4, 300);
		pullUp();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (shareDialog != null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registeQuestionReceiver();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisteQuestionReceiver();
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, e.g. from the answer editor, quietly reloads page 0 and
		// recomputes the bottom bar, including the draft marker.
		pullDown(false);
		initBottomViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page-duration tracking that onResume opens, using the same page name string.
		TCAgent.onPageEnd(context, "7_问答详情页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问答详情页");
	}
}
