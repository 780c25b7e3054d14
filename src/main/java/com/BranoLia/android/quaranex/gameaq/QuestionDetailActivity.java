/*
 * Shows one question from the Q&A section with its best answer and a paged, sortable list of
 * answers, and lets the user follow, report, answer, share or add a reward to it. onCreate reads
 * the question id and the asker from the Intent, builds a list whose header view holds the
 * question, and calls getDetailAq. Every network call goes through IWUHttp with the shared
 * handler, and the message code picks the parser: 0 detail, 1 report, 2 follow, 3 reward, 5
 * unfollow, 14 network failure. Parsed data lands in questionList, answerList and bestAnswerList,
 * which the init*Views methods then render. Whether the viewer owns the question, found by
 * comparing qUid with the stored uid, decides which menu items and bottom buttons appear.
 */
package com.BranoLia.android.quaranex.gameaq;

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
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog.ItemSelectorLister;
import com.BranoLia.android.quaranex.gameaq.AddRewardPointDialog.SelectorLister;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.BranoLia.android.quaranex.person.IWUDraf;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.Constant;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.SingleBtnDialog;
import com.BranoLia.android.quaranex.view.SingleBtnDialog.SureOnClickListener;
import com.BranoLia.android.quaranex.weibo.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.gameaq.IWUAnswer;

/**
 * Also acts as the pull-to-refresh listener: pulling down reloads page 0 and pulling up asks for
 * the next page.
 */
public class QuestionDetailActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	
	private Context context = null;		
	private CommonTitleView commonTitleView = null;
	private LinearLayout tagLayout = null;
	private TextView tagTextView = null;
	private TextView titleTextView = null;
	private TextView rewardTextView = null;
	private TextView reviewCountdTextView = null;
	private TextView leftTimeTextView = null;
	private TextView answerCountTextView = null;	
	private MutliTextview questionContentTextView = null;
	private LinearLayout explainLayout = null;
	private MutliTextview explainTextView = null;	
	private TextView gameNameTextView = null;
	private RelativeLayout detailLayout = null;
	private TextView detailTextView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	/**
	 * Regular answers shown by the adapter. Each page is appended, and the list is cleared only
	 * when a page-0 response is parsed.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();
	/**
	 * Answers from the response whose uid matches the logged-in user's uid.
	 */
	private ArrayList<IWUAnswer> myAnswerList = new ArrayList<IWUAnswer>();
	/**
	 * Holds at most one answer, the first one flagged best. While it is non-empty, adding a reward
	 * or an explanation is refused, and the more button is hidden for the owner.
	 */
	private ArrayList<IWUAnswer> bestAnswerList = new ArrayList<IWUAnswer>();
	private QuestionDetailAdapter adapter = null;
	/**
	 * Questions from the last detail response; only index 0 is ever read.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	private RelativeLayout bestAnswerLayout = null;
	private ImageView headImageView = null;
	private TextView nickNameTextView = null;
	private TextView timeTextView = null;
	private TextView contentTextView = null;
	/**
	 * Loader and options used for the best answerer's avatar, with the default head image as
	 * placeholder.
	 */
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
	/**
	 * Supplies showFace, which renders the question title.
	 */
	private KeyboardManager kManager = null;
	private ShareDialog shareDialog = null;
	/**
	 * Created lazily by showNetExceptionView and reused afterwards.
	 */
	private ImageCharEmptyView netExceptionView = null;
	
	/**
	 * Page to request next. It is reset to 0 whenever the sort changes or the list is pulled down.
	 */
	private int pageNum = 0;
	/**
	 * Sort order sent as selectType: "1" for most praised and "0" for latest, set by the two tab
	 * clicks.
	 */
	private String selectedType = "1";
	/**
	 * Question id. initBasicData replaces it with the Intent's qid extra when that extra is
	 * non-empty.
	 */
	private String qId = "280";
	private String qNickName = null;
	/**
	 * Asker uid. initBasicData falls back to "0" so that the owner comparisons have a non-null
	 * receiver, and the detail response may overwrite it.
	 */
	private String qUid = null;
	private String qTitle = "";
	private String qGameName = "";
	/**
	 * True while the question content is expanded; each detail click flips it.
	 */
	private boolean isDetailQuestions = false;
	/**
	 * Both values are copied from the loaded question so they can be forwarded to the answer
	 * screen and the reward dialog.
	 */
	private String qIsResolved = "0";
	private String qRewardPoints = "0";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_aq_detail_activity_view);
		context = this;
		kManager = new KeyboardManager(context);
		// Intent values must be read first, because initViews and initTitle display qGameName and
		// qNickName, and initBottomViews compares qUid.
		initBasicData();
		initViews();
		// Uses answerBottomLayout, which initViews finds, so it must run after initViews.
		initBottomViews();
		initListeners();
		// Loads page 0 behind the progress dialog; the result comes back through handler message
		// 0.
		getDetailAq(true);
	}

	private void initViews() {
		initTitle();
		
		imageLoader = ImageLoader.getInstance();	
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);		
		
		// The question header is inflated without a parent and added as the list's header view, so
		// it scrolls with the answers. Most of the views found below live inside it rather than in
		// the activity layout.
		View questionHeaderView = LayoutInflater.from(context).inflate(R.layout.aq_question_head_view, null);
		tagLayout = (LinearLayout)questionHeaderView.findViewById(R.id.tag_layout);
		tagTextView = (TextView)questionHeaderView.findViewById(R.id.tag_textview);
		
		titleTextView = (TextView)questionHeaderView.findViewById(R.id.title_textviw);
		rewardTextView = (TextView)questionHeaderView.findViewById(R.id.reward_textviw);
		reviewCountdTextView = (TextView)questionHeaderView.findViewById(R.id.review_count_textviw);
		leftTimeTextView = (TextView)questionHeaderView.findViewById(R.id.left_time_textviw);
		answerCountTextView = (TextView)questionHeaderView.findViewById(R.id.answer_count_textviw);
		questionContentTextView = (MutliTextview)questionHeaderView.findViewById(R.id.question_content_textviw);
		explainLayout = (LinearLayout)questionHeaderView.findViewById(R.id.aq_explain_layout);
		explainTextView = (MutliTextview)questionHeaderView.findViewById(R.id.aq_explain_textviw);
		detailLayout = (RelativeLayout)questionHeaderView.findViewById(R.id.detail_layout);
		detailTextView = (TextView)questionHeaderView.findViewById(R.id.detail_textviw);
		gameNameTextView = (TextView) questionHeaderView.findViewById(R.id.game_name_textviw);
		gameNameTextView.setText(qGameName);
		
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.answer_listview);
		
		listView = pullToRefreshListView.getRefreshableView();
		// On older platform releases, ListView only accepts header views added before the adapter
		// is set, so this call stays ahead of setAdapter.
		listView.addHeaderView(questionHeaderView);
		// The adapter holds this same answerList instance, so parsing changes it in place and
		// notifyDataSetChanged is enough to redraw.
		adapter = new QuestionDetailAdapter(context, answerList);
		pullToRefreshListView.setAdapter(adapter);
		
		bestAnswerLayout = (RelativeLayout)questionHeaderView.findViewById(R.id.best_answer_layout);
		headImageView = (ImageView)questionHeaderView.findViewById(R.id.head_imageview);
		nickNameTextView = (TextView)questionHeaderView.findViewById(R.id.nick_name_textivew);
		timeTextView = (TextView)questionHeaderView.findViewById(R.id.time_textivew);
		contentTextView = (TextView)questionHeaderView.findViewById(R.id.content_textivew);
		
		answerLayout = (LinearLayout)questionHeaderView.findViewById(R.id.answer_layout);
		
		emptyTextView = (TextView)questionHeaderView.findViewById(R.id.empty_textview);
		mostPraiseTextView = (TextView)questionHeaderView.findViewById(R.id.praise_most_textview);
		latestTextView = (TextView)questionHeaderView.findViewById(R.id.latest_textview);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		aqLikeTextView = (TextView) findViewById(R.id.aq_like_textview);
		answerBottomLayout = (LinearLayout) findViewById(R.id.aq_answer_layout);
		aqAnswerTextView = (TextView) findViewById(R.id.aq_answer_textview);

		aqShareTextView = (TextView) findViewById(R.id.aq_share_textview);
	}
	
	private void initListeners() {
		// The detail, tab and bottom buttons share onClickListener, which switches on the view id.
		detailLayout.setOnClickListener(onClickListener);
		detailTextView.setOnClickListener(onClickListener);
		aqLikeTextView.setOnClickListener(onClickListener);
		answerBottomLayout.setOnClickListener(onClickListener);
		aqAnswerTextView.setOnClickListener(onClickListener);
		aqShareTextView.setOnClickListener(onClickListener);
		mostPraiseTextView.setOnClickListener(onClickListener);
		latestTextView.setOnClickListener(onClickListener);
		listView.setOnItemClickListener(onItemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);		
	}
	
	private void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnBackgroundResource(R.drawable.iwu_more_selector);
		
		// Shows the Intent nickname or its fallback; initQuestionViews replaces it once the server
		// nickname arrives.
		commonTitleView.setCenterTitle(qNickName + "的提问");
		
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		
		// More menu. The first and fourth items change meaning with ownership: explanation and
		// extra reward for the owner, profile and report for everyone else.
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalkingData.onEvent(context, "2_问答详情页内容点击", "右侧顶部点击更多", null);
				onEnvent("1012");
				final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
				dialog.show();
				
				// Evaluated each time the menu opens, so a qUid updated by the detail response is
				// already taken into account.
				boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
				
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
						dialog.dismiss();							
					}

					@Override
					public void onFourthItemClicked() {
						// Owner path: adding a reward is refused with a toast once a best answer
						// exists.
						if (isMyQuestions) {						
							boolean isNoBestAnswer = bestAnswerList.isEmpty();
							if (!isNoBestAnswer) {
								IWUToast.makeText(context, "该问题已有最佳答案，不能再追加悬赏");
								return;
							}
							TalkingData.onEvent(context, "2_问答详情右侧顶部内容点击", "最佳悬赏", null);
							addRewardPoint();
							onEnvent("1194");
						} else {
							TalkingData.onEvent(context, "2_问答详情右侧顶部内容点击", "举报", null);
							reportQuestions();							
						}
						dialog.dismiss();							
					}

					@Override
					public void onFirstItemClicked() {
						// Owner path: the explanation screen opens only when no best answer exists
						// and the question has no additional text yet. Each refusal dismisses the
						// menu.
						if (isMyQuestions) {
							boolean isNoBestAnswer = bestAnswerList.isEmpty();
							if (!isNoBestAnswer) {
								IWUToast.makeText(context, "该问题已有最佳答案，不能再补充说明");
								dialog.dismiss();
								return;
							}
							// questionList is still empty if the detail request has not returned;
							// in that case the addition check is skipped.
							IWUQuestion iwuQuestion = questionList.isEmpty() ? null : questionList.get(0);
							if (iwuQuestion != null) {
								String addition = iwuQuestion.getAdditional();
								if (!IWUCheck.isNullOrEmpty(addition)) {
									IWUToast.makeText(context, "已经补充说明过了！");
									dialog.dismiss();
									return;
								}								
							}
							TalkingData.onEvent(context, "2_问答详情右侧顶部内容点击", "补充说明", null);
							
				            Intent intent = new Intent(context, QuestionAddExplainActivity.class);
				            intent.putExtra("qid", qId);
							startActivity(intent);
							onEnvent("1195", "70");
						} else {
							onEnvent("1127", "36");
							TalkingData.onEvent(context, "2_问答详情右侧顶部内容点击", "查看Ta的资料", null);
							IWYEntrance.enterPersonalInfo(context, qUid);							
						}
						dialog.dismiss();							
					}
				});
			}
		});	
	}
	
	/**
	 * Called after each detail load. It hides the more button when the viewer owns the question
	 * and a best answer exists, because both owner menu items would then be refused. Nothing here
	 * makes the button visible again.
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
	 * Copies each non-empty Intent extra over its field default. The nickname falls back to a
	 * placeholder and the uid to "0". A missing gameName is only logged, which leaves qGameName
	 * empty until the server's game id resolves to a name.
	 */
	private void initBasicData() {
		Intent intent = getIntent();
		String qid = intent.getStringExtra("qid");
		String nickName = intent.getStringExtra("nickName");
		String uid = intent.getStringExtra("uid");
		String gameName = intent.getStringExtra("gameName");
		
		if (!IWUCheck.isNullOrEmpty(qid)) {
			qId = qid;
		}
		
		if (!IWUCheck.isNullOrEmpty(nickName)) {
			qNickName = nickName;
		}
		
		if (!IWUCheck.isNullOrEmpty(uid)) {
			qUid = uid;
		}
		
		if (!IWUCheck.isNullOrEmpty(gameName)) {
			qGameName = gameName;
		} else {
			Log.e("tip", "gameName not passed");
		}
		
		if (IWUCheck.isNullOrEmpty(qNickName)) {
			qNickName = "某某";
		}		
		
		if (IWUCheck.isNullOrEmpty(qUid)) {
			qUid = "0";
		}
		
	}
	
	/**
	 * Sets the network tip view as the list's empty view and hides the bottom bar. The tip view is
	 * created once and then reused.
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
	
	/**
	 * Runs for every successful detail message and undoes showNetExceptionView.
	 */
	private void closeNetExceptionView() {
		if (netExceptionView != null) {
        	netExceptionView.setVisibility(View.GONE);
		}
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Renders questionList[0] into the header and refreshes the asker fields from it. It does
	 * nothing while the list is empty.
	 */
	private void initQuestionViews() {
		if (!questionList.isEmpty()) {
			IWUQuestion iwuQuestion = questionList.get(0);
			
			String uid = iwuQuestion.getUid();
			if (!IWUCheck.isNullOrEmpty(uid)) {
				qUid = uid;
			}
			
			String nickName = iwuQuestion.getNickname();
			if (nickName == null) {
				nickName = "某某";
			}
			commonTitleView.setCenterTitle(nickName + "的提问");
			
			// The response's own question id, used below for the local follow check.
			final String qid = iwuQuestion.getId();
			String gameId = iwuQuestion.getGameId();
			if(!IWUCheck.isNullOrEmpty(gameId)){
				// The game id is mapped to a name locally. The label keeps the Intent value when
				// the lookup yields nothing.
				String gameName = MatchTableBean.getGameName(gameId);
				if (!IWUCheck.isNullOrEmpty(gameName)){
				  qGameName = gameName;
				  gameNameTextView.setText(qGameName);
				}
			}
			
			String title = iwuQuestion.getTitle();			
            String isResolved = iwuQuestion.getResolved();
            

			qTitle = title;
			String questionUid = iwuQuestion.getUid();
			
			if (!IWUCheck.isNullOrEmpty(questionUid)) {
				qUid = questionUid;
			}
			
			qIsResolved = isResolved;
			qRewardPoints = iwuQuestion.getRewardPoints();
			
			String rewardPoint = iwuQuestion.getRewardPoints();
			final String viewCount = iwuQuestion.getBrowseCount();
			String leftTime = iwuQuestion.getCtime();
			leftTime = DateUtil.strToDateFormat(leftTime);
			// The count leaves out the placeholder answer and includes the best answer. For
			// example, a placeholder-only list plus one best answer shows 1.
			int answerSize = getAnswerCount();
			String answerCount = "全部回答   " + getAnswerCount();
			
			if (title == null) {
				title = "";
			} else {
				title = CommonUtil.ToDBC(title);
			}
			
			titleTextView.setText(kManager.showFace(title, 64));
			rewardTextView.setText(rewardPoint);
			reviewCountdTextView.setText(viewCount);
			
			// A date that formats to empty or "0" hides the time label instead of showing it
			// blank.
			if (IWUCheck.isNullOrEmpty(leftTime) || "0".equals(leftTime)) {
				leftTimeTextView.setVisibility(View.GONE);
			} else {
				leftTimeTextView.setVisibility(View.VISIBLE);
				leftTimeTextView.setText(leftTime);
			}
			answerCountTextView.setText(answerCount);
			
			// With no answers the sort tabs are hidden. The empty hint appears only when the
			// network is available; otherwise the network-error path on message 14 handles the
			// display.
			if (answerSize == 0) {
				answerLayout.setVisibility(View.GONE);
				if (IWUCheck.checkNetWorkStatus(context)) {
					emptyTextView.setVisibility(View.VISIBLE);
				}
			} else {
				answerLayout.setVisibility(View.VISIBLE);
				emptyTextView.setVisibility(View.GONE);
			}
			
			String tag = iwuQuestion.getTag();
			// Server tags are comma-separated, and each comma becomes two spaces, so "a,b"
			// displays as "a  b".
			if (tag != null && tag.contains(",")) {
				tag = tag.replace(",", "  ");
			}
			if (IWUCheck.isNullOrEmpty(tag)) {			
			  tagLayout.setVisibility(View.GONE);				
			} else {
			  tagLayout.setVisibility(View.VISIBLE);	
			  tagTextView.setText(tag);
			}
			
			
			String content = iwuQuestion.getContent();
			String addition = iwuQuestion.getAdditional();
			
			// The expand toggle is offered only when there is content or an addition to expand.
			if (IWUCheck.isNullOrEmpty(content) && IWUCheck.isNullOrEmpty(addition)) {
				detailLayout.setVisibility(View.GONE);
				detailTextView.setVisibility(View.GONE);
			} else {
				detailLayout.setVisibility(View.VISIBLE);
				detailTextView.setVisibility(View.VISIBLE);
			}
						
			// Uses qUid as just refreshed from the response.
			boolean isMyQuestions = qUid.equals(PrefUtil.getUid());

			// For other users, the follow button reflects the locally stored followed ids. This
			// code only switches the button to the followed state, never back.
			if (!isMyQuestions) {
				ArrayList<String> gZhuGidList = QidGZhuHepler
						.queryGZhuQid();
				if (gZhuGidList.contains(qid)) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.aq_guanzhu_already);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					aqLikeTextView.setCompoundDrawables(drawable, null, null,
							null);
					aqLikeTextView.setText("取消关注");
				}

				ArrayList<String> answeredQidList = AnsweredDBHepler
						.queryAnsweredQids();

				if (answeredQidList.contains(qid)) {
				}
			}	
		}
	}
	
	/**
	 * Toggles the expanded question. Collapsing hides the content and explanation and turns the
	 * arrow down. Expanding shows the content and, only when an addition exists, the explanation.
	 * Each direction sends its own statistics event.
	 */
	private void initQuestionDetailViews() {
		if (!questionList.isEmpty()) {			
			if (isDetailQuestions) {
				questionContentTextView.setVisibility(View.GONE);
				explainLayout.setVisibility(View.GONE);
				isDetailQuestions = false;
				Drawable drawable = getResources().getDrawable(R.drawable.aq_down_bg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				detailTextView.setCompoundDrawables(null, null, drawable, null);
				onEnvent("1015");
			} else {	
				onEnvent("1013");
				isDetailQuestions = true;
				questionContentTextView.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.aq_up_bg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				detailTextView.setCompoundDrawables(null, null, drawable, null);
				IWUQuestion iwuQuestion = questionList.get(0);
				String content = iwuQuestion.getContent();
				String addition = iwuQuestion.getAdditional();
				
				questionContentTextView.setText(content);
					
				if (!IWUCheck.isNullOrEmpty(addition)) {
					explainLayout.setVisibility(View.VISIBLE);
					explainTextView.setText(addition);
				}
				
    
			}				
		}
	}
	
	/**
	 * Puts IWUAnswer's default entry into an empty list so the adapter has a row to show;
	 * getAnswerCount subtracts it again.
	 */
	private void addEmptyAnswer() {
		if (answerList.isEmpty()) {
			answerList.add(IWUAnswer.getDefaultAnswer());
		}
	}
	
	/**
	 * Real answer count: the list size, minus one if the default entry is present (tested with
	 * IWUAnswer's equality), plus the best answer. For example, three regular answers and one best
	 * answer give 4.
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
	 * Fills the best-answer block from bestAnswerList[0]. The block is made visible only here.
	 */
	private void initBestAnswerViews() {
		if (!bestAnswerList.isEmpty()) {
			
			bestAnswerLayout.setVisibility(View.VISIBLE);
			
			final IWUAnswer iwuAnswer = bestAnswerList.get(0);
			final String uid = iwuAnswer.getUid();
			String image = iwuAnswer.getImage();
			String nickName = iwuAnswer.getNickname();
			if (IWUCheck.isNullOrEmpty(nickName)) {
				nickName = "呢称不详";
			}
			String time = iwuAnswer.getCtime();
			time = DateUtil.strToDateFormat(time);
			String content = iwuAnswer.getContent();
			
			imageLoader.displayImage(image, headImageView, imageOptions);
			nickNameTextView.setText(nickName);
			timeTextView.setText(time);
			if (content == null) {
				content = "";
			} else {
				content = CommonUtil.ToDBC(content);
			}
			
			IWUTextView.setNoImageText(contentTextView, content);
			
			// The avatar opens the answerer's profile. The rest of the block opens the answer
			// detail with only the aid, whereas list rows pass the full question context.
			headImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IWYEntrance.enterPersonalInfo(context, uid);
					onEnvent("1127", "36");
				}
			});
			
			bestAnswerLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String aid = iwuAnswer.getId();
	                Intent intent = new Intent(context, AnswerDetailActivity.class);
	                intent.putExtra("aid", aid);
	                startActivity(intent);
	                TalkingData.onEvent(context, "2_问答详情页内容点击", "点击最佳答案", null);
	                onEnvent("1196", "71");
				}
			});
		}

	}
	
	/**
	 * Owners see neither the follow button nor the answer button nor their separators. Other users
	 * see a draft marker when a saved answer draft exists for qId. This also runs from onRestart,
	 * so the marker tracks the draft state when the user returns.
	 */
	private void initBottomViews() {
		boolean isMyQuestions = qUid.equals(PrefUtil.getUid());
		if (isMyQuestions) {			
			RelativeLayout likeLayout = (RelativeLayout)findViewById(R.id.aq_like_layout);
			likeLayout.setVisibility(View.GONE);
			TextView oneLineTextView = (TextView)findViewById(R.id.aq_one_line_textview);
			oneLineTextView.setVisibility(View.GONE);
			answerBottomLayout.setVisibility(View.GONE);
			TextView secondLineTextView = (TextView)findViewById(R.id.aq_second_line_textview);
			secondLineTextView.setVisibility(View.GONE);
			
		} else {
			IWUDraf draf = 	IWUDraf.getAnswerDraf(qId);
			View view = findViewById(R.id.draf_textview);
			if (draf != null) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_layout:
			case R.id.detail_textviw:
				TalkingData.onEvent(context, "2_问答详情页内容点击", "展开问题详情", null);
				initQuestionDetailViews();
				break;
			case R.id.aq_share_textview:
				TalkingData.onEvent(context, "2_问答详情页内容点击", "分享", null);
				IWUDataStatistics.onEvent(pageId, "1066");
				if (shareDialog == null) {
					shareDialog = new ShareDialog(context, "7", pageId);
				}
				shareDialog.setGameAqShareContent(qGameName, qId, qTitle);
				shareDialog.show();
				break;
			// Switching tabs restyles both tabs, resets to page 0 and reloads, which replaces
			// answerList in pareseJson.
			case R.id.praise_most_textview:
				mostPraiseTextView.setBackgroundResource(R.drawable.aq_left_praise_p);
				mostPraiseTextView.setTextColor(getResources().getColor(R.color.white));
				latestTextView.setBackgroundResource(R.drawable.aq_latest_selector);
				latestTextView.setTextColor(getResources().getColor(R.color.black));
				selectedType = "1";
				pageNum = 0;
				getDetailAq(true);
				TalkingData.onEvent(context, "2_问答详情页内容点击", "最多赞分栏", null);
				onEnvent("1191");
				break;
			case R.id.latest_textview:
				latestTextView.setBackgroundResource(R.drawable.ap_latest_p);
				latestTextView.setTextColor(getResources().getColor(R.color.white));
				mostPraiseTextView.setBackgroundResource(R.drawable.aq_most_praise_selector);
				mostPraiseTextView.setTextColor(getResources().getColor(R.color.black));
				selectedType = "0";
				pageNum = 0;
				getDetailAq(true);
				TalkingData.onEvent(context, "2_问答详情页内容点击", "最新分栏", null);
				onEnvent("1190");
				break;
				
			// Follow toggle: the local followed-id list, not the button text, decides whether to
			// follow or to cancel.
			case R.id.aq_like_textview:
                TalkingData.onEvent(context, "2_问答详情页内容点击", "关注", null);

				ArrayList<String> gZhuGidList = QidGZhuHepler.queryGZhuQid();
				if (gZhuGidList.contains(qId)) {										
					cancelGuanZhuQuestions();
					onEnvent("1192");
				} else {
					guanZhuQuestions();
					onEnvent("1193");
				}
				break;
			case R.id.aq_answer_layout:
			case R.id.aq_answer_textview:
				// Answering is refused before the question has loaded and when qId is already in
				// the local answered-id list.
				if (questionList.isEmpty()) {
					IWUToast.makeText(context, "没有要回答的问题");
					return;
				}
				
				ArrayList<String> answeredQidList = AnsweredDBHepler.queryAnsweredQids();
				if (answeredQidList.contains(qId)) {
					IWUToast.makeText(context, "你已经回答过该问题了");
					return;
				}
				IWUQuestion iwuQuestion = questionList.get(0);
				
				String title = iwuQuestion.getTitle();
				final Intent intent1 = new Intent(context, AnswerActivity.class);			
				intent1.putExtra("qid", qId);
				intent1.putExtra("title", title);
				startActivity(intent1);	
				TalkingData.onEvent(context, "2_问答详情页内容点击", "立即回答", null);
				onEnvent("1199", "72");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * List positions 0 and 1 are skipped as header rows, and the rest shift by 2 into answerList;
	 * for example, position 5 opens answerList[3]. Positions past the end of the list open
	 * nothing.
	 */
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (answerList.isEmpty()) {
				return;
			}
			if (position == 0 || 1 == position) {
				return;
			}
			
			if (position >= 2) {
				position -= 2;
			}
			int size = answerList.size();
			if (position >= size) {
				return;
			}
			final IWUAnswer answer = answerList.get(position);
			String uid = answer.getUid();
			
			// An answer carrying this fixed uid opens nothing.
			if (uid != null && uid.equals("0123456")) {
				return;
			}
			
			String aid = answer.getId();
			
			String praiseCount = answer.getPraiseCount();
			
			// Forwards the question id, owner, title, resolved flag, game name and reward along
			// with the answer's own ids and praise count.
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
			TalkingData.onEvent(context, "2_问答详情页内容点击", "点击普通答案", null);
			onEnvent("1188", "71");
		}
	};

	/**
	 * Bound to the main looper, so the parsers can touch views. The progress dialog is dismissed
	 * on every message, including the refresh-complete one.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			IWYProgress.getInstance().dismissProgress();
			super.handleMessage(msg);
			switch (msg.what) {
			// The order matters. The response is parsed first, then the question and best answer
			// are rendered, then the placeholder is added only if no regular answer arrived, and
			// only then is the adapter notified.
			case 0:
				closeNetExceptionView();
				String result = String.valueOf(msg.obj);
				pareseJson(result);
				initQuestionViews();
				initBestAnswerViews();
				addEmptyAnswer();
			    adapter.notifyDataSetChanged();
			    updateTitle();
				break;

			case 1:
				final String reportJson = String.valueOf(msg.obj);
				parseReport(reportJson);
				break;
			case 2:
				final String gzJson = String.valueOf(msg.obj);
				parseGZJson(gzJson);
				break;
			case 3:
				final String addRewardPointJson =  String.valueOf(msg.obj);
				parseAddRewardJson(addRewardPointJson);
				break;
			case 4:
				// Posted 300 ms after a pull. It ends the refresh animation whether or not the
				// request has returned.
				pullToRefreshListView.onRefreshComplete();
				break;
			case 5:
				final String json = String.valueOf(msg.obj);
				parseCancelGzQuestions(json);
				break;
				
         // Network failure. The full-screen error view appears only when nothing has loaded;
         // otherwise the loaded content stays and a toast is shown.
         case 14:
					
					IWYProgress.getInstance().dismissProgress();
					if (answerList.isEmpty() && questionList.isEmpty()) {
						showNetExceptionView();
					} else {
						IWUToast.makeText(context, "请检查网络连接 ");
					}		
					break;
			default:
				break;
			}
		}
	};	
	
	/**
	 * Requests the detail page for qId with the current sort and page. The sign is the MD5 of mac,
	 * selectType, qid and page, each followed by a semicolon; for example, mac m, sort 1, question
	 * 12 and page 0 give "m;1;12;0;". The reply arrives as message 0.
	 */
	private void getDetailAq(boolean isShowProgress) {		
		if (isShowProgress) {
			IWYProgress.getInstance().showProgress(context, "加载中,请稍候...");
		}
		HashMap<String, String> params = new HashMap<String, String>();		
	    final String action = "questions";
	    final String operation = "getQuestionsDetail";
	    final String mac = PrefUtil.getMacAddr();
	    final String selectType = selectedType;
	    final String qid = qId;
	    
	    
		params.put("action", action);
		params.put("operation", operation);
		params.put("macAddress", mac);
		params.put("selectType", selectType);
		params.put("qid", qid);
		params.put("page", String.valueOf(pageNum));
		params.put("sign", MD5Utils.toMD5(mac + ";" + selectType + ";" + 
		qid + ";" + pageNum + ";"));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	/**
	 * A null or "0" reply is treated as a question that no longer exists and closes the screen.
	 * Otherwise, with result 1, the question list is replaced, answers are appended (after
	 * clearing when the page is 0), and each answer goes to bestAnswerList or answerList. A parse
	 * exception is printed, and the lists keep whatever was added before it.
	 */
	private void pareseJson(String jsonResult) {	
		if (jsonResult == null || "0".equals(jsonResult)) {
			IWUToast.makeText(context, "问题已不存在");
			QuestionDetailActivity.this.finish();
			return;
		}
		if (IWUCheck.isJsonFormat(jsonResult)) {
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
										
					// Clearing only for page 0 is what makes later pages append.
					if (!answerList.isEmpty() && pageNum == 0) {
						answerList.clear();
					}
					
					if (!jsonObject.isNull("answer")) {
						JSONArray aArray = jsonObject.getJSONArray("answer");
						int size = aArray.length();
						
						for (int i = 0; i < size; i++) {
							JSONObject answerObject = aArray.getJSONObject(i);
							IWUAnswer iwuAnswer = IWUAnswer.fromJSONObject(answerObject);
							if (PrefUtil.getUid().equals(iwuAnswer.getUid())) {
								myAnswerList.add(iwuAnswer);
							}
							String isBest = iwuAnswer.getIsBest();
							// The best-flagged answer is kept only while bestAnswerList is empty.
							// Later best-flagged answers are not added to either list.
							if (!IWUCheck.isNullOrEmpty(isBest) && "1".equals(isBest)) {
								if (bestAnswerList.isEmpty()) {
									bestAnswerList.add(iwuAnswer);
								}
							} else {
								answerList.add(iwuAnswer);
							}
						}											
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Sends a report with the given type. The sign covers uid, token, qid and type in the same
	 * semicolon form, and the reply is handled as message 1.
	 */
	private void report(String reportType) {
		HashMap<String, String> params = new HashMap<String, String>();		
	    final String action = "questions";
	    final String operation = "reportQuestions";
	    final String uid = PrefUtil.getUid();
	    final String token = PrefUtil.getToken();
	    final String qid = qId;
	    final String type = reportType;
	    
		params.put("action", action);
		params.put("operation", operation);
        params.put("uid", uid);
        params.put("token", token);
        params.put("qid", qid);
        params.put("type", type);
        params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + 
        qid + ";" + type + ";"));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 1);
	}
	
	/**
	 * Result 1 shows a one-button confirmation dialog. -30 means the question was already
	 * reported, -20 and 0 mean failure, and other codes are ignored. Non-JSON replies are ignored
	 * as well.
	 */
	private void parseReport(String reportJson) {	
		if (IWUCheck.isJsonFormat(reportJson)) {
			try {
				JSONObject jsonObject = new JSONObject(reportJson);
				if (!jsonObject.isNull("result")) {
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
						IWUToast.makeText(context, "举报失败");
						break;
					case -30:
						IWUToast.makeText(context, "已举报过该问题，请不要重复举报");
						break;
					case 0:
						IWUToast.makeText(context, "举报失败");
						break;
					default:
						break;
					}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Follow request. The sign covers uid, token and qid, and the reply arrives as message 2.
	 */
	private void guanZhuQuestions() {
		HashMap<String, String> params = new HashMap<String, String>();	
		
	    final String action = "questions";
	    final String operation = "follow";
		
	    final String uid = PrefUtil.getUid();
	    final String token = PrefUtil.getToken();
	    final String qid = qId;
	    
	    
		params.put("action", action);
		params.put("operation", operation);
        params.put("uid", uid);
        params.put("token", token);
        params.put("qid", qid);
        params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + 
        		qid + ";" ));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 2);
	}	
	
	/**
	 * Results 1 and -30 both switch the button to the followed state and record the returned qid
	 * locally; that local list drives the next toggle click. A non-JSON reply or a missing result
	 * is shown as a failure.
	 */
	private void parseGZJson(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			IWUToast.makeText(context, "关注失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {
					IWUToast.makeText(context, "关注失败");
				} else {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
					case -30:
						Drawable drawable = getResources().getDrawable(R.drawable.aq_guanzhu_already);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						aqLikeTextView.setCompoundDrawables(drawable, null, null, null);
						aqLikeTextView.setText("取消关注");
						IWUToast.makeText(context, "关注成功");
						if (!jsonObject.isNull("qid")) {
							String qid = jsonObject.getString("qid");
							QidGZhuHepler.updateQids(qid);
						}
						break;
					case -40:
					case -15:
					case -12:
					case -10:
					case 0:
						IWUToast.makeText(context, "关注失败");
						break;
					case -20:
						IWUToast.makeText(context, "你要关注的问题已不存在");
						break;
					case -25:
						IWUToast.makeText(context, "不能关注自己的问题");
						break;
					default:							
						break;
					}
				}
                
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}		
	}
	
	/**
	 * Unfollow request, signed the same way as follow, with the reply on message 5.
	 */
	private void cancelGuanZhuQuestions() {
		HashMap<String, String> params = new HashMap<String, String>();	
		
	    final String action = "questions";
	    final String operation = "cancelFollow";
		
	    final String uid = PrefUtil.getUid();
	    final String token = PrefUtil.getToken();
	    final String qid = qId;
	    
	    
		params.put("action", action);
		params.put("operation", operation);
        params.put("uid", uid);
        params.put("token", token);
        params.put("qid", qid);
        params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + 
        		qid + ";" ));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 5);
	}	
	
	/**
	 * Only result 1 resets the button. The qid is removed from the local list, and the toast
	 * shown, only when the reply echoes the qid. Non-JSON replies produce no toast.
	 */
	private void parseCancelGzQuestions(String json) {
		if (IWUCheck.isJsonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {
					IWUToast.makeText(context, "取消关注失败");
				} else {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:						
						Drawable drawable = getResources().getDrawable(R.drawable.aq_guan_zhu_selector);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						aqLikeTextView.setCompoundDrawables(drawable, null, null, null);
						aqLikeTextView.setText("关注");							
						if (!jsonObject.isNull("qid")) {
							String qid = jsonObject.getString("qid");
							QidGZhuHepler.clearQids(qid);
							IWUToast.makeText(context, "已取消关注该问题");
						}
						break;
					default:
						IWUToast.makeText(context, "取消关注失败");
						break;
					}
				}
                
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}	
	}
	
	/**
	 * Opens the reward picker preset with the current reward. A chosen value is sent by the
	 * overload below.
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
	
	/**
	 * A picked value of "0" sends nothing. Otherwise the sign covers uid, token, qid and points,
	 * and the reply arrives as message 3.
	 */
	private void addRewardPoint(String rewardPoint) {
		
		if ("0".equals(rewardPoint)) {
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();	
		
	    final String action = "questions";
	    final String operation = "addReward";
		
	    final String uid = PrefUtil.getUid();
	    final String token = PrefUtil.getToken();
	    final String qid = qId;	    
	    
		params.put("action", action);
		params.put("operation", operation);
        params.put("uid", uid);
        params.put("token", token);
        params.put("qid", qid);
        params.put("points", rewardPoint);
        params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + 
        		qid + ";" + rewardPoint + ";"));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 3);
	}
	
	/**
	 * On success the detail reloads from page 0 without a progress dialog, so the new reward is
	 * shown. Every other result code maps to a toast.
	 */
	private void parseAddRewardJson(String json) {
		if (IWUCheck.isJsonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						IWUToast.makeText(context, "追加悬赏成功");
						pullDown(false);
						break;
					case 0:
					case -10:
					case -12:
					case -15:
						    IWUToast.makeText(context, "追加悬赏失败");
							break;
					case -20:
						IWUToast.makeText(context, "追加悬赏的问题已不存在");
						break;
					case -30:
						IWUToast.makeText(context, "只能对自己的问题追加悬赏");
						break;
					case -40:
						IWUToast.makeText(context, "追加的悬赏已超过最大限制");
						break;
					case -50:
						IWUToast.makeText(context, "不是合法用户");
						break;
					case -60:
						IWUToast.makeText(context, "追加失败，你的积分不足");
						break;

					default:
						IWUToast.makeText(context, "追加悬赏失败");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resets to the first page and reloads, and pareseJson then clears the answers.
	 */
	private void pullDown(boolean isShowProgress) {
		pageNum =0;
		getDetailAq(isShowProgress);
	}
	
	/**
	 * With nothing loaded, a pull-up reloads page 0 instead of asking for the next page.
	 */
	private void pullUp() {
		if (answerList.isEmpty()) {
			pullDown(true);
		} else {
			pageNum++;
			getDetailAq(true);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Schedules the refresh-complete message before the request starts.
		handler.sendEmptyMessageDelayed(4, 300);
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(4, 300);
		pullUp();
	}	

	/**
	 * Results are passed on to the share dialog once one has been created.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * When a "refreshNewAnswer" broadcast arrives, reloads the detail with the progress dialog,
	 * keeping the current page and sort.
	 */
	class QuestionBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!IWUCheck.isNullOrEmpty(action) && action.equals("refreshNewAnswer") ) {				
				getDetailAq(true);
			}
		}		
	}

	private QuestionBroadcast broadcast = null;
	
	/**
	 * Registered when the window attaches and removed when it detaches, so refresh broadcasts are
	 * handled only while the window is attached.
	 */
	private void registeQuestionReceiver() {
		if (broadcast == null) {
			broadcast = new QuestionBroadcast();			
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshNewAnswer");
		registerReceiver(broadcast, filter);
	}
	
	private void unRegisteQuestionReceiver() {
		if (broadcast != null) {
			unregisterReceiver(broadcast);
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

	/**
	 * On returning to this screen, page 0 reloads without a progress dialog and the bottom bar is
	 * evaluated again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();	
		pullDown(false);
		initBottomViews();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics page record that onResume opened, so each visible period counts as
		// one page record.
		TCAgent.onPageEnd(context, "7_问答详情页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问答详情页");
	}

	@Override
	protected String getPageId() {
		return "69";
	}	
}
