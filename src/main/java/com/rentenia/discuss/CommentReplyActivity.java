/*
 * Shows a compose screen that either posts a new comment on a discussion (flag "0") or replies to
 * an existing comment (flag "1"), with the mode taken from the launching intent. Typed text goes
 * through the text watcher into mDto and detailCommentBean, or into commentBean. Picked photos go
 * from MultiPicLogic into mDto through updateDto. The publish button sends a DiscussNet request on
 * the shared handler; the handler parses the JSON answer on the main thread and, on a result of
 * "1", returns the filled bean to the caller as the "data" extra and finishes. The emoji, photo
 * and camera buttons share mWithoutLayout and currTab to decide whether the emoji panel or the
 * keyboard is shown.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.start.TextChangedListener;
import com.rentenia.user.UserInfo;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.GridViewExtend;
import com.rentenia.view.IwyProgress;
import com.prinevo.sdk.util.R;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复的activity
 *
 */
public class CommentReplyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Length budget for the text; the counter shows MAX_CONTENT minus the current length, so 200
	 * typed characters reads 0.
	 */
	private static final int MAX_CONTENT = 200;

	/**
	 * Mode read from the intent in onCreate; every branch that uses it compares it with "0" or
	 * "1", so any other value leaves both modes' setup and publish logic inactive.
	 */
	private String flag = "0";
	/**
	 * Holds the id of the emoji button while its panel was opened by that button, or 0 otherwise;
	 * onClick uses it so a second press switches between the panel and the keyboard.
	 */
	private int currTab = 0;
	private TextView mTipsText;
	private EditText mEditText;
	private GridViewExtend mGridView;
	private MultiPicLogic multiPicLogic;
	private PubDiscussFaceView faceView;
	private LinearLayout faceLay, picLay, cameraLay, mWithoutLayout;
	
	/**
	 * Reply-mode state from the intent; the text watcher updates its content, and its replyId is
	 * filled from the server answer before it is returned.
	 */
	CommentReplyBean commentBean;
	/**
	 * Comment-mode request payload: discussId comes from the intent, content from the text watcher
	 * and picList from updateDto.
	 */
	PubDiscussDto mDto;// 详情评论
	/**
	 * Comment-mode bean from the intent; it is filled with the current user's details on publish
	 * and returned to the caller on success.
	 */
	DiasucssDetailCommentBean detailCommentBean;
	private PubDiscussPicAdapter pubDiscussPicAdapter;


	/**
	 * Bound to the main looper so server callbacks and the delayed focus message can touch views;
	 * because dispatchMessage is overridden, every message, including what 2, first dismisses the
	 * progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			// Refreshes mDto's picture list from the picker's data.
			case 0:
				updateDto();
				break;
			// Posted from onCreate with a 500 ms delay, so focus and the keyboard are requested
			// only after the layout is up.
			case 2:
				mEditText.requestFocus();
				openSoftInput();
				break;
			// The reply answer is a JSON object whose "result" string selects the toast; an empty,
			// unparsable or result-less body leaves result null, so no branch matches and only the
			// progress dialog closes.
			case DiscussNet.RESULT_DICUSS_REPLY:
				String data = (String) msg.obj;
				// 评论回复成功后
				String result = null;
				try {
					if(!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						if(!object.isNull("result")) {
							result = object.getString("result");
						}
						if(!object.isNull("replyId")) {
							commentBean.setReplyId(object.getString("replyId"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				// On "1" the bean, now carrying the server's replyId, goes back to the caller
				// under result code 12.
				if("1".equals(result)) {
					ToastHelper.makeText(CommentReplyActivity.this, "回复成功");
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", commentBean);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					CommentReplyActivity.this.setResult(12, intent);
					finish();
				}else if("0".equals(result)){
					ToastHelper.makeText(CommentReplyActivity.this, "回复失败！");
				}else if("-25".equals(result)) {
					ToastHelper.makeText(CommentReplyActivity.this, "该动态不存在！");
				}else if("-20".equals(result)) {
					ToastHelper.makeText(CommentReplyActivity.this, "该评论不存在！");
				}
				break;
			// The comment answer is parsed the same way, but its codes differ: "-20" means picture
			// upload failed and "-30" means the discussion does not exist.
			case DiscussNet.RESULT_DISCUSS_COMMENT:
				String commentData = (String) msg.obj;
				String  commentResult = null;
				// 发布评论成功后
				try {
					if(!TextUtils.isEmpty(commentData)) {
						JSONObject object = new JSONObject(commentData);
						if(!object.isNull("result")) {
							commentResult = object.getString("result");
						}
						if(!object.isNull("commentId")) {
							detailCommentBean.setCommentId(object.getString("commentId"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// On "1" the comment bean with its new commentId goes back under result code 15.
				if("1".equals(commentResult)) {
					ToastHelper.makeText(CommentReplyActivity.this, "评论成功");
					Bundle bundlePubComment = new Bundle();
					bundlePubComment.putSerializable("data", detailCommentBean);
					
					Intent intentComm = new Intent();
					intentComm.putExtras(bundlePubComment);
					CommentReplyActivity.this.setResult(15, intentComm);
					finish();
				}else if("0".equals(commentResult)){
					ToastHelper.makeText(CommentReplyActivity.this, "评论失败！");
				}else if("-20".equals(commentResult)) {
					ToastHelper.makeText(CommentReplyActivity.this, "图片上传失败！");
				}else if("-30".equals(commentResult)) {
					ToastHelper.makeText(CommentReplyActivity.this, "该动态不存在！");
				}
				
				break;
	 
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.BranoLia.android.quaranex.R.layout.comment_reply);
		flag = getIntent().getStringExtra("flag");// 0评论,1回复评论
		// Queued before initView runs, but the message runs only after onCreate returns, so
		// mEditText is set by then.
		handler.sendEmptyMessageDelayed(2, 500);
		initView();
		initCommonTitleView();
		initListeners();
	}

	private void initView() {
		mGridView = (GridViewExtend) findViewById(com.BranoLia.android.quaranex.R.id.share_pic_gd);

		mEditText = (EditText) findViewById(com.BranoLia.android.quaranex.R.id.tl_title_ed);
		mTipsText = (TextView) findViewById(com.BranoLia.android.quaranex.R.id.count_tv);
		mWithoutLayout = (LinearLayout) findViewById(com.BranoLia.android.quaranex.R.id.without_layer);
		faceLay = (LinearLayout) findViewById(com.BranoLia.android.quaranex.R.id.pubdyn_face_llay);
		picLay = (LinearLayout) findViewById(com.BranoLia.android.quaranex.R.id.pubdyn_pic_llay);
		cameraLay = (LinearLayout) findViewById(com.BranoLia.android.quaranex.R.id.pubdyn_camera_llay);

		// The picker logic and the adapter share mDataList, so changes made by MultiPicLogic
		// appear in the grid after notifyDataSetChanged.
		multiPicLogic = new MultiPicLogic(this, handler);
		pubDiscussPicAdapter = new PubDiscussPicAdapter(this,
				multiPicLogic.mDataList);

		multiPicLogic.setBaseAdapter(pubDiscussPicAdapter);
		mGridView.setAdapter(pubDiscussPicAdapter);
	}

	private void initCommonTitleView() {
		CommonTitleView titleView = (CommonTitleView) findViewById(com.BranoLia.android.quaranex.R.id.commonTitleView);
		titleView.setLeftBtnText(com.BranoLia.android.quaranex.R.string.cancel);

		// Comment mode shows the photo and camera buttons; reply mode hides them and sends text
		// only.
		if ("0".equals(flag)) {
			// 评论
			mEditText.setHint(com.BranoLia.android.quaranex.R.string.hint_comment);
			mDto = new PubDiscussDto();
			mDto.setDiscussId(getIntent().getStringExtra("discussId"));
			detailCommentBean = (DiasucssDetailCommentBean)getIntent().getSerializableExtra("data");
			titleView.setCenterTitleText("评论");
			picLay.setVisibility(View.VISIBLE);
			cameraLay.setVisibility(View.VISIBLE);
		} else if ("1".equals(flag)) {
			// 回复评论
			commentBean = (CommentReplyBean)getIntent().getSerializableExtra("data");//"data" 被回复评论相关信息
			// The hint names the person being replied to when the bean has a nickname, as in "回复
			// name:"; otherwise the stock reply hint is used.
			if(!TextUtils.isEmpty(commentBean.getReceiveReplyNickname())) {
				mEditText.setHint("回复 " + commentBean.getReceiveReplyNickname() + ":");
			}else {
				mEditText.setHint(com.BranoLia.android.quaranex.R.string.hint_reply);
			}

			titleView.setCenterTitleText("回复");
			picLay.setVisibility(View.GONE);
			cameraLay.setVisibility(View.GONE);
		}

		titleView.setRightBtnText(com.BranoLia.android.quaranex.R.string.pub_discuss_publish);

		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				// A comment needs at least one picture or non-empty content; both are read from
				// mDto, which updateDto and the text watcher keep current.
				if ("0".equals(flag)) {
					// 评论
					if (CheckHelper.listIsEmpty(mDto.getPicList())
							&& TextUtils.isEmpty(mDto.getContent())) {
						ToastHelper
								.makeText(context,
										com.BranoLia.android.quaranex.R.string.discuss_pub_content_tips);
					} else {
						IwyProgress.getInstance().showProgress(context,
								com.BranoLia.android.quaranex.R.string.send_on);
						
						// Each picked picture becomes a DynCustomDto with its local file name and
						// data type "1", so the bean returned to the caller carries the images.
						if(!CheckHelper.listIsEmpty(mDto.getPicList())){
							List<DynCustomDto> dynCustomDtos = new ArrayList<DynCustomDto>();
							for (PicDto dto : mDto.getPicList()) {
								DynCustomDto customDto = new DynCustomDto();
								customDto.setImage(dto.localfileName);
								customDto.setDataType("1");
								dynCustomDtos.add(customDto);
							}
							detailCommentBean.setDynCustomDtos(dynCustomDtos);
						}
						// The bean is filled locally with the current user, a praise count of "0"
						// and a time built from the current seconds; only mDto is passed to
						// requestComment.
						detailCommentBean.setUid(PrefUtil.getUid());
						detailCommentBean.setNickname(PrefUtil.instance().getPref("nickName"));
						detailCommentBean.setImage(UserInfo.getSimpleUserInfo().getImage());
						detailCommentBean.setPraiseCount("0");
						detailCommentBean.setCtime(DateUtil.strToDateLongMonth(String.valueOf(System.currentTimeMillis() / 1000)));
						DiscussNet.requestComment(context, handler, mDto);
					}

				} else if ("1".equals(flag)) {
					// 回复评论
					if (commentBean ==null || TextUtils.isEmpty(commentBean.getContent())) {
						ToastHelper
								.makeText(context,
										com.BranoLia.android.quaranex.R.string.discuss_pub_content_tips);
					} else {
						IwyProgress.getInstance().showProgress(context,
								com.BranoLia.android.quaranex.R.string.send_on);
						DiscussNet.reportDiscussReply(context, handler, commentBean.getReceiveReplyUid(), commentBean.getCommentId(), commentBean.getContent());
					}
				}
			}

			@Override
			public void onLeftBtnClick() {
				closeSoftInput();
				finish();
			}
		});
	}

	private void initListeners() {
		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(textChangedListener);
		mGridView.setOnItemClickListener(picItemClickListener);

		faceLay.setOnClickListener(this);
		picLay.setOnClickListener(this);
		cameraLay.setOnClickListener(this);
	}

	AdapterView.OnItemClickListener picItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			multiPicLogic.clickPic(position);
		}
	};

	TextChangedListener textChangedListener = new TextChangedListener() {
		@Override
		public void afterTextChanged(Editable s) {
			// Example: 150 characters leave 50, and the counter turns c8; exactly 200 leave 0 and
			// the counter turns c2; an empty field leaves 200 and only the edit text colour
			// changes; past 200 the count is negative and takes the middle branch.
			int numbers = MAX_CONTENT - s.length();
			mTipsText.setText(String.valueOf(numbers));
			if (numbers == 0) {
				mEditText
						.setTextColor(getResources().getColor(R.color.c7));
				mTipsText.setTextColor(getResources().getColor(
						R.color.c2));
			} else if (numbers < MAX_CONTENT) {
				mTipsText.setTextColor(getResources().getColor(
						R.color.c8));
				mEditText.setTextColor(getResources()
						.getColor(R.color.c7));
			} else if (numbers == MAX_CONTENT) {
				mEditText
						.setTextColor(getResources().getColor(R.color.c8));
			}

			// Non-blank text is stored. Blank text clears the content in the bean and dto.
			if(!TextUtils.isEmpty(s.toString().trim())) {
				if("0".equals(flag)) {
					// The bean gets the text after SensitiveWord filtering, while mDto, which
					// requestComment sends, gets the trimmed text as typed.
					detailCommentBean.setContent(SensitiveWord.filterSensitiveWords(s.toString().trim()));
					mDto.setContent(s.toString().trim());
				}else if("1".equals(flag)){
					commentBean.setContent(SensitiveWord.filterSensitiveWords(s.toString().trim()));
				}
			} else if("0".equals(flag)) {
				detailCommentBean.setContent("");
				mDto.setContent("");
			} else if("1".equals(flag)) {
				commentBean.setContent("");
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.BranoLia.android.quaranex.R.id.tl_title_ed:
			closeWithOutLayer();
			break;

		case com.BranoLia.android.quaranex.R.id.pubdyn_face_llay:
			// 当前如果是表情按钮
			if (currTab == com.BranoLia.android.quaranex.R.id.pubdyn_face_llay) {
				if (mWithoutLayout.isShown()) {
					openSoftInput();
					closeWithOutLayer();
				} else {
					closeSoftInput();
					addFaceView();
				}
				currTab = 0;
			} else {
				if (mWithoutLayout.isShown()) {
					mWithoutLayout.removeAllViews();
				}
				closeSoftInput();
				addFaceView();
				currTab = com.BranoLia.android.quaranex.R.id.pubdyn_face_llay;
			}
			break;

		case com.BranoLia.android.quaranex.R.id.pubdyn_pic_llay:
			closeWithOutLayer();
			closeSoftInput();
			if (!mGridView.isShown()) {
				mGridView.setVisibility(View.VISIBLE);
			}

			// The album opens only while MultiPicLogic reports free picture slots; otherwise a tip
			// is shown.
			int availableLoc = multiPicLogic.getAvailablePhotoCount();
			if (availableLoc > 0) {
				multiPicLogic.gotoAlbum();
			} else {
				ToastHelper.makeText(context,
						com.BranoLia.android.quaranex.R.string.pub_discuss_update_photo_tips);
			}
			break;

		case com.BranoLia.android.quaranex.R.id.pubdyn_camera_llay:
			closeSoftInput();
			closeWithOutLayer();
			if (!mGridView.isShown()) {
				mGridView.setVisibility(View.VISIBLE);
			}

			// Same free-slot check as the album button, but it opens the camera.
			int count = multiPicLogic.getAvailablePhotoCount();
			if (count > 0) {
				multiPicLogic.takePhoto();
			} else {
				ToastHelper.makeText(context,
						com.BranoLia.android.quaranex.R.string.pub_discuss_update_photo_tips);
			}
			break;
		}
	}

	/**
	 * Copies the picker list before removeLast, so that call acts on the copy and not on the
	 * mDataList the grid shows; with an empty adapter, mDto's picList keeps its old value.
	 */
	private void updateDto() {
		if (pubDiscussPicAdapter.getCount() > 0) {
			List<PicDto> tempDataList = new ArrayList<PicDto>();
			tempDataList.addAll(multiPicLogic.mDataList);

			multiPicLogic.removeLast(tempDataList);
			mDto.setPicList(tempDataList);
		}
	}

	private void addFaceView() {
		if (faceView == null) {
			// The face view is built once and reused; clearing the layer before addView means the
			// reused view has no parent when it is added again.
			faceView = new PubDiscussFaceView(context, mEditText);
		}
		mWithoutLayout.removeAllViews();
		mWithoutLayout.addView(faceView);
		mWithoutLayout.invalidate();
		mWithoutLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is handed to photoResult with its request code; an
		// OutOfMemoryError while loading a photo shows a retry toast instead of crashing.
		try {
			multiPicLogic.photoResult(requestCode);
			pubDiscussPicAdapter.notifyDataSetChanged();
			updateDto();
		} catch (OutOfMemoryError e) {
			ToastHelper.makeText(context, "请稍后再试");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭输入法
	 */
	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is serving mEditText.
		if (imm.isActive(mEditText)) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	private void openSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // toggleSoftInput flips the current state rather than forcing it shown, so calling it
		 // while the keyboard is up hides it.
		 imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void closeWithOutLayer() {
		// Clears and hides the emoji layer only when it is on screen.
		if (mWithoutLayout != null && mWithoutLayout.isShown()) {
			mWithoutLayout.removeAllViews();
			mWithoutLayout.setVisibility(View.GONE);
		}
	}
}
