/*
 * Shows one answer to a question together with its comments, and lets the user comment on, praise,
 * share, report or accept that answer. onCreate reads the answer id from the intent, builds the
 * views and listeners, then getAnswerDetail sends a signed request whose reply comes back through
 * the main-thread handler. Case 0 of the handler fills questionList, answerList and commentList,
 * and initAnswerViews copies the first question and answer into the q* fields that every later
 * request reuses. Each action request passes its own message code to IWUHttp.sendRequest, and the
 * handler sends that reply to the matching parse method. The bottom bar switches between the
 * praise/share row and the send row as the edit text gains focus, is clicked, the list scrolls or
 * keys are released.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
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
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog.ItemSelectorLister;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.BranoLia.android.quaranex.util.Constant;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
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
import com.rentenia.gameaq.IWUComment;

/**
 * 问答详细内容页面
 * 
 */
public class AnswerDetailActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private RelativeLayout detailTitleLayout = null;
	private ImageView detailImageView = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;

	private ImageView headImageView = null;
	private TextView nickNameTextView = null;
	private TextView timeTextView = null;
	private TextView acceptTextView = null;
	private MutliTextview contentTextView = null;
	private LinearLayout titleDetailLayout = null;
	private TextView titleDetailTextView = null;
	/**
	 * Only element 0 is read by initAnswerViews, and parseJson clears the list before each add, so
	 * it holds at most one question: the last one in the reply.
	 */
	private ArrayList<IWUQuestion> questionList = new ArrayList<IWUQuestion>();
	/**
	 * Replaced in full by every detail reply that carries an "answer" array; element 0 drives the
	 * header view and the q* answer fields.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();

	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;

	/**
	 * Shared with the adapter and changed in place, followed by notifyDataSetChanged. When the
	 * server returns no comments it holds the single placeholder from
	 * IWUComment.getDefaultComment() instead.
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
	 * Question id, set only from the loaded question; passed to the share dialog.
	 */
	private String qId = null;
	/**
	 * Answer id sent with every request. It starts from the intent extra, falls back to "1" in
	 * initBasicData, and is overwritten by the loaded answer's id when that is non-empty.
	 */
	private String qAid = null;
	/**
	 * Question owner's uid, compared with the current user's uid to decide whether the accept
	 * button is shown.
	 */
	private String qUid = null;
	private String aUid = null;
	private String qDetailTitle = null;
	/**
	 * Kept as strings because they are copied straight from the JSON models; qPraiseCount is
	 * parsed to int only when it is displayed.
	 */
	private String qPraiseCount = "0";
	private String qIsResolved = "0";
	private String qRewardPoints = "0";
	private String qGameName = "";

	/**
	 * True while the expandable question-title panel in the header is open; toggled by the
	 * detail_title_layout click.
	 */
	private boolean detailShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_detail_activity_view);
		context = this;
		// initBasicData must run before getAnswerDetail because the request reads qAid, and
		// initViews must run before initListeners because the listeners attach to the views it
		// looks up.
		initBasicData();
		initViews();
		initListeners();
		getAnswerDetail(true);
	}

	private void initViews() {
		initTitle();

		imageLoader = ImageLoader.getInstance();
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);

		detailTitleLayout = (RelativeLayout) findViewById(R.id.detail_title_layout);
		detailImageView = (ImageView) findViewById(R.id.detail_imageview);

		// Inflated with no parent and added as a list header so the answer scrolls together with
		// its comments; addHeaderView is called before setAdapter, which older Android versions
		// require.
		View answerView = LayoutInflater.from(context).inflate(R.layout.aq_answer_head_view, null);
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

	private void initListeners() {
		detailTitleLayout.setOnClickListener(onClickListener);
		acceptTextView.setOnClickListener(onClickListener);
		// This listener is replaced by the one set a few lines below, which forwards to
		// onClickListener so the aq_edittext case still runs.
		editText.setOnClickListener(onClickListener);
		aqPraiseTextView.setOnClickListener(onClickListener);
		aqShareTextView.setOnClickListener(onClickListener);
		sendTextView.setOnClickListener(onClickListener);
		titleDetailLayout.setOnClickListener(onClickListener);

		pullToRefreshListView.setOnRefreshListener(this);

		// Focus decides which bottom row is visible: the send row while typing, the praise/share
		// row otherwise.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					aqMoreLayout.setVisibility(View.GONE);
					sendLayout.setVisibility(View.VISIBLE);
				} else {
					sendLayout.setVisibility(View.GONE);
					aqMoreLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IWUDataStatistics.onEvent(pageId, "1026");
				onClickListener.onClick(v);

				aqMoreLayout.setVisibility(View.GONE);
				sendLayout.setVisibility(View.VISIBLE);
			}
		});

		// Any change in scroll state hides the keyboard, and updateBottom then brings back the
		// praise/share row if nothing has been typed.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				closeKeyBroad();
				updateBottom();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnBackgroundResource(R.drawable.iwu_more_selector);

		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyBroad();
				finish();
			}
		});

		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "more" button opens a selector whose first item leads to the report-category
				// dialog in reportAnswer(); the last item only closes it.
				TalkingData.onEvent(context, "2_答案详情内容点击", "点击右侧顶部更多", null);
				onEnvent("1012");

				final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
				dialog.show();
				dialog.setFirstItemText("举报");
				dialog.setItemSelectorListener(new ItemSelectorLister() {

					@Override
					public void onLastItemClicked() {
						dialog.dismiss();
					}

					@Override
					public void onFirstItemClicked() {
						reportAnswer();
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Uses the "aid" extra when it is non-empty; otherwise qAid becomes "1" so that the first
	 * request always has an id to send.
	 */
	private void initBasicData() {
		String aid = getIntent().getStringExtra("aid");
		if (!IWUCheck.isNullOrEmpty(aid)) {
			qAid = aid;
		}

		if (IWUCheck.isNullOrEmpty(qAid)) {
			qAid = "1";
		}
	}

	/**
	 * Set as the list's empty view and hides the bottom bar, so no action can be sent while
	 * nothing has loaded; closeNetExceptionView shows the bar again.
	 */
	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new ImageCharEmptyView(context);
		}

		netExceptionView.setText(R.string.pull_not_net_tip);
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

	@SuppressWarnings("deprecation")
	private void showEmptyView() {
		if (emptyView == null) {
			emptyView = new OnlyCharEmptyView(context);
		}

		emptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, PrefUtil.getScreenHeight() / 3));
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setClickable(false);
		emptyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		emptyView.setText("暂时木有评论，骚年来占沙发！");
		// Added as a footer rather than as the list's empty view, because the placeholder comment
		// keeps the adapter non-empty.
		listView.addFooterView(emptyView);

	}

	private void closeEmptyView() {
		if (emptyView != null) {
			listView.removeFooterView(emptyView);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies values from the first question and answer into the q* fields. Only non-empty values
	 * overwrite, so a missing field keeps its earlier or default value.
	 */
	private void initAnswerViews() {
		if (!questionList.isEmpty()) {
			IWUQuestion iwuQuestion = questionList.get(0);
			String qid = iwuQuestion.getId();
			String quid = iwuQuestion.getUid();
			String title = iwuQuestion.getTitle();
			String gameName = iwuQuestion.getGameName();

			String isResolved = iwuQuestion.getResolved();
			String rewards = iwuQuestion.getRewardPoints();
			if (!IWUCheck.isNullOrEmpty(qid)) {
				qId = qid;
			}
			
			if (!IWUCheck.isNullOrEmpty(gameName)) {
				qGameName = gameName;
			}

			if (!IWUCheck.isNullOrEmpty(quid)) {
				qUid = quid;
			}

			if (!IWUCheck.isNullOrEmpty(title)) {
				qDetailTitle = title;
			}

			if (!IWUCheck.isNullOrEmpty(isResolved)) {
				qIsResolved = isResolved;
			}

			if (!IWUCheck.isNullOrEmpty(rewards)) {
				qRewardPoints = rewards;
			}

			// The title is shown both in the title bar and in the expandable header panel.
			commonTitleView.setCenterTitle(qDetailTitle);
			titleDetailTextView.setText(qDetailTitle);
		}

		if (!answerList.isEmpty()) {
			IWUAnswer iwuAnswer = answerList.get(0);
			String aid = iwuAnswer.getId();
			String auid = iwuAnswer.getUid();
			String image = iwuAnswer.getImage();
			String nickName = iwuAnswer.getNickname();
			String praiseCount = iwuAnswer.getPraiseCount();
			if (IWUCheck.isNullOrEmpty(nickName)) {
				nickName = "呢称不详";
			}

			if (!IWUCheck.isNullOrEmpty(aid)) {
				qAid = aid;
			}

			if (!IWUCheck.isNullOrEmpty(praiseCount)) {
				qPraiseCount = praiseCount;
			}

			if (!IWUCheck.isNullOrEmpty(auid)) {
				aUid = auid;
			}

			// The accept button appears only when the logged-in user owns the question and
			// qIsResolved is still "0".
			if (qUid.equals(PrefUtil.getUid()) && "0".equals(qIsResolved)) {
				acceptTextView.setVisibility(View.VISIBLE);
			} else {
				acceptTextView.setVisibility(View.GONE);
			}

			String time = iwuAnswer.getCtime();
			// DateUtil turns the server's ctime into the display format before it is shown.
			time = DateUtil.strToDateFormat(time);

			String content = iwuAnswer.getContent();
			String isBest = iwuAnswer.getIsBest();

			imageLoader.displayImage(image, headImageView, imageOptions);
			nickNameTextView.setText(nickName);
			timeTextView.setText(time);
			// The best-answer flag is only made visible here and never hidden again, so it stays
			// shown across refreshes once set.
			if ("1".equals(isBest)) {
				findViewById(R.id.best_answer_flag_imageview).setVisibility(View.VISIBLE);
			}
			contentTextView.setText(content);
			// Called only when an answer is present, so the praise state always matches the loaded
			// answer's id.
			initBottomViews(aid);

			headImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IWYEntrance.enterPersonalInfo(context, aUid);
				}
			});
		}
	}

	/**
	 * If the answer id is in the locally stored praised list, the button is disabled and the shown
	 * count is at least 1: a server count of "0" displays 1, while "5" stays 5. The count view is
	 * made visible only when the count is above zero.
	 */
	private void initBottomViews(String aid) {
		int praiseCount = Integer.valueOf(qPraiseCount);
		ArrayList<String> aidPraisedList = AidPraiseHepler.queryPraisedAid();
		if (aidPraisedList.contains(aid)) {
			aqPraiseTextView.setBackgroundResource(R.drawable.btn_bottom_praised);
			aqPraiseTextView.setEnabled(false);
			if (praiseCount < 1) {
				praiseCount++;
			}
		}

		if (praiseCount > 0) {
			try {
				aqPraiseCountTextView.setVisibility(View.VISIBLE);
				aqPraiseCountTextView.setText(praiseCount + "");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * One listener for the header and bottom-bar views, dispatched by view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_title_layout:
				TalkingData.onEvent(context, "2_答案详情内容点击", "展开问题", null);
				// Opens or closes the question panel, flips the arrow drawable and logs a
				// different event for each direction.
				if (detailShow) {
					titleDetailLayout.setVisibility(View.GONE);
					detailImageView.setBackgroundResource(R.drawable.title_detail_down_selector);
					detailShow = false;
					onEnvent("1015");
				} else {
					onEnvent("1013");
					titleDetailLayout.setVisibility(View.VISIBLE);
					detailImageView.setBackgroundResource(R.drawable.title_detail_up_selector);
					detailShow = true;
				}
				break;
			case R.id.aq_edittext:
				TalkingData.onEvent(context, "2_答案详情内容点击", "点击评论", null);
				break;
			case R.id.aq_send_textview:
				sendComment();
				break;
			case R.id.aq_praise_textview:
				TalkingData.onEvent(context, "2_答案详情内容点击", "点赞", null);
				praiseAnswer();
				break;
			case R.id.aq_share_textview:
				IWUDataStatistics.onEvent(pageId, "1066");
				TalkingData.onEvent(context, "2_答案详情内容点击", "分享", null);
				// The share dialog is created once and reused, but its content is reset from the
				// current qGameName, qId and qDetailTitle on every tap, so a refresh is reflected.
				if(shareDialog == null){
					shareDialog = new ShareDialog(context, "7", pageId);
				}
				shareDialog.setGameAqShareContent(qGameName, qId, qDetailTitle);
				shareDialog.show();
				break;
			// Tapping the expanded question text closes the panel and then finishes this screen.
			case R.id.title_detail_layout:
				titleDetailLayout.setVisibility(View.GONE);
				detailTitleLayout.setVisibility(View.VISIBLE);
				TalkingData.onEvent(context, "2_答案详情内容点击", "点击展开的问题", null);
				onEnvent("1188", "69");
				finish();
				break;
			case R.id.accept_answer_textivew:
				acceptAnswer();
				TalkingData.onEvent(context, "2_答案详情内容点击", "采纳答案", null);
				onEnvent("1198");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hides the soft keyboard through the edit text's window token; this works whichever view
	 * currently has focus in the window.
	 */
	private void closeKeyBroad() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Loads the question, the answer and its comments; the reply is handled in case 0. cid and
	 * type are fixed, and the sign is the MD5 of mac, aid, cid and type, each followed by ";", so
	 * the same order must be kept if a field is added.
	 */
	private void getAnswerDetail(boolean showLoading) {
		if (showLoading) {
			IWYProgress.getInstance().showProgress(context, "加载中，请稍候...");
		}

		String actionValue = "questions";
		String operationValue = "getAnswerDetail";
		HashMap<String, String> paramMap = new HashMap<String, String>();

		String mac = PrefUtil.getMacAddr();
		String aid = qAid;
		String cid = "0";
		String type = "1";

		paramMap.put("action", actionValue);
		paramMap.put("operation", operationValue);
		paramMap.put("macAddress", mac);
		paramMap.put("cid", cid);
		paramMap.put("aid", aid);
		paramMap.put("type", type);
		String sign = MD5Utils.toMD5(mac + ";" + aid + ";" + cid + ";" + type + ";");
		paramMap.put("sign", sign);

		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, paramMap, handler, 0);
	}

	/**
	 * Bound to the main looper so that each case may touch views. The progress dialog is dismissed
	 * for every message, including the delayed refresh-complete message 5.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			IWYProgress.getInstance().dismissProgress();
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				closeNetExceptionView();
				String result = String.valueOf(msg.obj);
				parseJson(result);
				initAnswerViews();
				// With zero comments a placeholder is inserted and the footer is shown. With one
				// comment, the placeholder keeps default mode and a real comment clears it. With
				// more, any element equal to a fresh placeholder is removed, because parseJson
				// appends to a list that may still hold it.
				int size = commentList.size();
				if (size == 0) {
					commentList.add(IWUComment.getDefaultComment());
					adapter.setDefault(true);
					showEmptyView();
				} else if (1 == size) {
					boolean isDefault = commentList.get(0).isDefault();
					if (isDefault) {
						adapter.setDefault(true);
					} else {
						closeEmptyView();
						adapter.setDefault(false);
					}
				} else {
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

			// Sent 300 ms after each pull gesture to end the refresh animation, whether or not the
			// reply has arrived.
			case 5:
				pullToRefreshListView.onRefreshComplete();
				break;

			// Network failure: if no answer has ever loaded, the full-screen exception view
			// replaces the content; otherwise only a toast is shown and the loaded data stays.
			case 14:
				if (answerList.isEmpty()) {
					showNetExceptionView();
				} else {
					IWUToast.makeText(context, "网络连接异常");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only a reply with result 1 changes state. Questions keep the last entry, answers are
	 * replaced, and comments are appended only when not already present, so a refresh does not
	 * duplicate them. Any exception is printed and swallowed, which can leave the lists partly
	 * updated.
	 */
	private void parseJson(String jsonResult) {
		if (!IWUCheck.isJsonFormat(jsonResult)) {
			return;
		} else {
			try {
				final JSONObject jsonObject = new JSONObject(jsonResult);
				final int result = jsonObject.getInt("result");

				if (1 == result) {
					if (!jsonObject.isNull("questions")) {
						JSONArray jsonArray = jsonObject.getJSONArray("questions");
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject questionObject = jsonArray.getJSONObject(i);
							IWUQuestion iwuQuestion = IWUQuestion.fromJSONObject(questionObject);

							if (!questionList.isEmpty()) {
								questionList.clear();
							}

							questionList.add(iwuQuestion);
						}
					}

					if (!jsonObject.isNull("answer")) {
						JSONArray jsonArray = jsonObject.getJSONArray("answer");
						answerList.clear();
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject answerObject = jsonArray.getJSONObject(i);
							IWUAnswer iwuAnswer = IWUAnswer.fromJSONObject(answerObject);
							answerList.add(iwuAnswer);
						}
					}

					if (!jsonObject.isNull("comment")) {
						JSONArray jsonArray = jsonObject.getJSONArray("comment");
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject commentObject = jsonArray.getJSONObject(i);
							IWUComment iwuComment = IWUComment.fromJSONObject(commentObject);

							if (!commentList.contains(iwuComment)) {
								commentList.add(iwuComment);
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
	 * Empty text only shows a toast. Otherwise it posts the comment with a sign over uid, token,
	 * aid and content, in that order, and the reply goes to case 1.
	 */
	private void sendComment() {
		String content = editText.getText().toString();
		if (IWUCheck.isNullOrEmpty(content)) {
			IWUToast.makeText(context, "请输入要评论的内容");
		} else {
			String actionValue = "questions";
			String operationValue = "comment";

			HashMap<String, String> paramMap = new HashMap<String, String>();

			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			String aid = qAid;

			paramMap.put("action", actionValue);
			paramMap.put("operation", operationValue);
			paramMap.put("uid", uid);
			paramMap.put("token", token);
			paramMap.put("aid", aid);
			paramMap.put("content", content);

			String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";" + content + ";");
			paramMap.put("sign", sign);

			IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, paramMap, handler, 1);
		}
	}

	/**
	 * On success the new comment is built locally instead of reloaded. Its text is read from the
	 * edit text, which still holds what was sent because it is cleared only afterwards. commentId
	 * defaults to "0" when the reply has none.
	 */
	private void parseCommentJson(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			IWUToast.makeText(context, "评论失败");
		} else {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {
					IWUToast.makeText(context, "评论失败");
				} else {
					int result = jsonObject.getInt("result");
					if (1 != result) {
						IWUToast.makeText(context, "评论失败");
					} else {
						String commentId = "0";
						if ((!jsonObject.isNull("commentId"))) {
							commentId = jsonObject.getString("commentId");
						}

						String content = editText.getText().toString();
						String uid = PrefUtil.getUid();
						String nickName = PrefUtil.getNickName();
						String image = IWYUserInfo.getUserInfo().getImage();
						// Seconds since the epoch as a string: 123456789 ms becomes "123456".
						String cTime = System.currentTimeMillis() / 1000 + "";
						IWUComment iwuComment = new IWUComment(commentId, uid, nickName, image, cTime, content);
						commentList.remove(IWUComment.getDefaultComment());
						// Inserted at index 0 so the user's new comment appears first, after any
						// placeholder has been removed.
						commentList.add(0, iwuComment);
						adapter.setDefault(false);
						adapter.notifyDataSetChanged();
						editText.setText("");
						closeKeyBroad();
						closeEmptyView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Praises the loaded answer; version is sent but is not part of the sign, which covers uid,
	 * token and aid. The reply goes to case 2.
	 */
	private void praiseAnswer() {
		String actionValue = "questions";
		String operationValue = "praise";

		HashMap<String, String> paramMap = new HashMap<String, String>();

		String version = PrefUtil.getVersionName();
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;

		paramMap.put("action", actionValue);
		paramMap.put("operation", operationValue);
		paramMap.put("version", version);
		paramMap.put("uid", uid);
		paramMap.put("token", token);
		paramMap.put("aid", aid);

		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";");
		paramMap.put("sign", sign);

		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, paramMap, handler, 2);
	}

	private void parseAnswerPraiseJson(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			return;
		} else {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {

				} else {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
					// Both 1 and -40 mark the answer as praised and record its aid locally, so
					// initBottomViews keeps the button disabled after a reload; only 1 bumps the
					// shown count.
					case -40:
						aqPraiseTextView.setBackgroundResource(R.drawable.btn_bottom_praised);
						aqPraiseTextView.setEnabled(false);
						if (!jsonObject.isNull("aid")) {
							String aid = jsonObject.getString("aid");
							AidPraiseHepler.updateQids(aid);
							if (1 == result) {
								freshPraiseCount();
							}
						}
						break;
					// Any other code, listed or not, ends in the same failure toast.
					case -20:
						IWUToast.makeText(context, "答案已不存在");
						break;
					case -15:
					case -12:
					case -10:
					case -30:
					case 0:
					default:
						IWUToast.makeText(context, "赞当前问答操作失败");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The shown count is the loaded qPraiseCount plus one, for example "4" gives 5; qPraiseCount
	 * itself is not changed. A value that is not a number throws and is swallowed, leaving the
	 * view unchanged.
	 */
	private void freshPraiseCount() {
		try {
			int praiseCount = Integer.valueOf(qPraiseCount);
			praiseCount++;
			aqPraiseCountTextView.setVisibility(View.VISIBLE);
			aqPraiseCountTextView.setText(String.valueOf(praiseCount));
		} catch (Exception e) {

		}
	}

	/**
	 * The four categories map in order to types "0" to "3", and the last item only closes the
	 * dialog.
	 */
	private void reportAnswer() {
		final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
		dialog.show();

		dialog.setFirstItemText("色情暴力");
		dialog.setSecondItemText("虚假广告");
		dialog.setThirdItemText("散播谣言");
		dialog.setFouthItemText("反动势力");
		dialog.setLastItemText("取消");

		dialog.setItemSelectorListener(new ItemSelectorLister() {

			@Override
			public void onSecondItemClicked() {
				dialog.dismiss();
				reportAnswer("1");

			}

			@Override
			public void onLastItemClicked() {
				dialog.dismiss();

			}

			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				reportAnswer("3");
			}

			@Override
			public void onFirstItemClicked() {
				dialog.dismiss();
				reportAnswer("0");
			}

			@Override
			public void onThirdItemClicked() {
				dialog.dismiss();
				reportAnswer("2");
			}
		});
	}

	/**
	 * Same signing pattern as the other actions, with type added last; the reply goes to case 3.
	 */
	private void reportAnswer(String type) {
		String actionValue = "questions";
		String operationValue = "reportAnswer";

		HashMap<String, String> paramMap = new HashMap<String, String>();

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;

		paramMap.put("action", actionValue);
		paramMap.put("operation", operationValue);

		paramMap.put("uid", uid);
		paramMap.put("token", token);
		paramMap.put("aid", aid);
		paramMap.put("type", type);

		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";" + type + ";");
		paramMap.put("sign", sign);

		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, paramMap, handler, 3);
	}

	/**
	 * Maps report result codes to toasts; every code not listed falls back to the generic failure
	 * message.
	 */
	private void parseAnswerReportJson(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			return;
		} else {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {

				} else {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						IWUToast.makeText(context, "举报成功");
						break;
					case -30:
						IWUToast.makeText(context, "你已经举报过该问题，请不要重复举报");
						break;
					case -20:
						IWUToast.makeText(context, "你举报的答案已不存在");
						break;
					case -15:
					case -12:
					case -10:
					case 0:
						IWUToast.makeText(context, "举报失败");
						break;
					default:
						IWUToast.makeText(context, "举报失败");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for confirmation before accepting. The reward line is shown only when qRewardPoints is
	 * not "0", and only the right button goes on to adoptAnswer.
	 */
	private void acceptAnswer() {
		final AcceptDialog dialog = new AcceptDialog(context);
		dialog.show();
		dialog.setTitleText("确定采纳Ta的答案吗？");
		if (!"0".equals(qRewardPoints)) {
			dialog.setContent("您已设置悬赏积分:" + qRewardPoints);
		}

		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("确认");
		dialog.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setRightBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				adoptAnswer();
			}
		});
	}

	/**
	 * Sends the accept request, signed over uid, token and aid; the reply goes to case 4.
	 */
	private void adoptAnswer() {
		String actionValue = "questions";
		String operationValue = "adoptTheAnswer";

		HashMap<String, String> paramMap = new HashMap<String, String>();

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String aid = qAid;

		paramMap.put("action", actionValue);
		paramMap.put("operation", operationValue);

		paramMap.put("uid", uid);
		paramMap.put("token", token);
		paramMap.put("aid", aid);

		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + aid + ";");
		paramMap.put("sign", sign);

		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, paramMap, handler, 4);
	}

	private void parseAdoptAnswerJson(String json) {
		if (!IWUCheck.isJsonFormat(json)) {
			return;
		} else {
			try {
				final JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {

				} else {
					int result = jsonObject.getInt("result");
					switch (result) {
					// 1 and -25 are both treated as accepted: the button text changes and it is
					// disabled so it cannot be sent twice.
					case 1:
					case -25:
						IWUToast.makeText(context, "你已成功采纳该答案");
						acceptTextView.setText("已采纳");
						acceptTextView.setEnabled(false);
						break;

					case -22:
						IWUToast.makeText(context, "不能采纳自己的答案");
						break;
					case -20:
						IWUToast.makeText(context, "你要采纳的答案已不存在");
						break;
					case -30:
						IWUToast.makeText(context, "问题已不存在");
						break;

					case -32:
					case -15:
					case -12:
					case -10:
					case 0:
						IWUToast.makeText(context, "采纳答案失败");
						break;
					default:
						IWUToast.makeText(context, "采纳答案失败");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the praise/share row only when it is hidden and the edit text is empty, so typed
	 * but unsent text keeps the send row visible.
	 */
	private void updateBottom() {
		int visible = aqMoreLayout.getVisibility();

		String content = editText.getText().toString();
		if (View.GONE == visible && ((content == null) || "".equals(content))) {
			sendLayout.setVisibility(View.GONE);
			aqMoreLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs the same check as updateBottom on every key release except delete, then always passes
	 * the event on. After deleting the last character the row comes back only at the next
	 * non-delete key release, or on scroll.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() != KeyEvent.KEYCODE_DEL) {
				int visible = aqMoreLayout.getVisibility();
				String content = editText.getText().toString();
				if (View.GONE == visible && ((content == null) || "".equals(content))) {
					sendLayout.setVisibility(View.GONE);
					aqMoreLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Both pull directions reload the whole detail rather than loading more comments; pullUp
	 * always shows the loading dialog.
	 */
	private void pullDown(boolean showLoading) {
		getAnswerDetail(showLoading);
	}

	private void pullUp() {
		pullDown(true);
	}

	/**
	 * Passes results on to the share dialog, if one was created, so that it can finish a share
	 * flow begun from it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(shareDialog != null){
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Queues message 5 before reloading so the refresh indicator closes after 300 ms even if the
	 * reply is slow or fails.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(5, 300);
		pullDown(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(5, 300);
		pullUp();
	}

	/**
	 * Reloads without the progress dialog whenever the screen comes back from being stopped, so
	 * the data shown is current.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pullDown(false);
	}

	/**
	 * Paired with onPageStart in onResume, so TCAgent times each visible period of this page.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(context, "7_答案详情页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_答案详情页");
	}

	/**
	 * Supplies this screen's fixed page identifier to BaseActivity.
	 */
	@Override
	protected String getPageId() {
		return "71";
	}
}
