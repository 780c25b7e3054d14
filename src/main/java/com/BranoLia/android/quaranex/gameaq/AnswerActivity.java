/*
 * Screen where the user writes and posts an answer to a question, with up to eight inline
 * pictures. Each picture lives in the text as an <img src="…" /> tag covered by an ImageSpan. The
 * field's plain text is therefore both what is sent and what IWUHtml.parseImgSrc scans for image
 * paths. Unsent text is kept as a draft per question id: handler message 1 saves it, message 2
 * deletes it, and on start a stored draft is rebuilt into text and pictures. onCreate reads the
 * extras before building views, because the title uses them, and restores the draft last, because
 * that needs the edit field.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.person.IWUDraf;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUBmpHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYUpLoad;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.gameaq.IWUHtml;

public class AnswerActivity extends BaseActivity {

	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private EditText editText = null;
	private TextView addPicTextView = null;
	/**
	 * Matches a whole img tag, so draft content can be cut into text and picture pieces.
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	private String qTitle = "";
	private String qId = "";
	private String qContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_description_activity_view);
		context = this;

		initBasicData();
		initViews();
		initListeners();
		handleDraf();
	}

	private void initViews() {
		initTitle();
		editText = (EditText) findViewById(R.id.aq_description_edittext);
		addPicTextView = (TextView) findViewById(R.id.aq_add_pic_textview);
		editText.setHint("输入你的回答…");
	}

	private void initListeners() {
		addPicTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Runs on the main thread, so results posted here can touch views. Case 0 takes a response
	 * string from msg.obj. Case 1 saves the draft, but empty text only overwrites a draft that
	 * already exists, so clearing the field clears the stored draft without creating an empty one.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String resultJson = String.valueOf(msg.obj);
				praseResult(resultJson);
				break;
			case 1:
				String content = editText.getText().toString();
				if(IWUCheck.isNullOrEmpty(content)){
					IWUDraf iwuDraf = IWUDraf.getAnswerDraf(qId);
					if(iwuDraf != null){
						IWUDraf.updateAnswerDraf(content, qId, qTitle);
					}
				}else{
					IWUDraf.updateAnswerDraf(content, qId, qTitle);
				}
				break;
			case 2:
				IWUDraf.deleteAnswerDraf(qId);
				break;
			case 14:
				IWUToast.makeText(context, "请检查网络连接");
				break;
			default:
				break;
			}
		}
	};

	private void initBasicData() {
		// title,qid,content
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String qid = intent.getStringExtra("qid");
		String content = intent.getStringExtra("content");

		if (!IWUCheck.isNullOrEmpty(qid)) {
			qId = qid;
		}

		if (!IWUCheck.isNullOrEmpty(title)) {
			qTitle = title;
		}
		
		// The title is cut to six characters plus "..." for the title bar; a ten-character title
		// keeps its first six. This shortened form is also what the draft stores.
		int titleLength = qTitle.length();
		if(titleLength > 6){
			qTitle = qTitle.substring(0, 6) + "...";
		}
		
		if (!IWUCheck.isNullOrEmpty(content)) {
			qContent = content;
		}

		getDraf();

	}

	/**
	 * A non-empty stored draft for this question replaces the content passed in the intent.
	 */
	private void getDraf() {
		IWUDraf iwuDraf = IWUDraf.getAnswerDraf(qId);
		if (iwuDraf != null) {
			String content = iwuDraf.getContent();
			if (!IWUCheck.isNullOrEmpty(content)) {
				qContent = content;
			}
		}
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitle(qTitle);
		commonTitleView.setRightBtnText("发布");

		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		commonTitleView
				.setRightBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addQuestionExplain();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 17 is handled. The picked image is loaded through IWUBmpHelper,
		// written to a file, and inserted at the cursor as a tag named after that file.
		switch (requestCode) {
		case 17:
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = IWUBmpHelper.getSuitableBmp(context, uri);
				if (bitmap != null) {
					File file = IWUBmpHelper.saveBmpToFile(bitmap);
					if (file != null) {
						String fileName = file.getName();
						fileName = reName(fileName);
						Drawable drawable = Drawable.createFromPath(file
								.getAbsolutePath());
						addPic(context, editText, drawable, fileName);
					}
				}

			}
			break;

		}
	}

	private void addPic(Context context, EditText editText, Drawable drawable,
			String bmpName) {

		// Images smaller than 120 by 100 are stretched to at least that size, so an 80×200 image
		// shows at 120×200.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if(width < 120)
			width = 120;
		if(height < 100)
			height = 100;
		
		int index = editText.getSelectionStart();
		// Each picture starts on its own line. When the cursor is past the start and the text
		// before it has no trailing newline, a newline is added first.
		boolean endWithN = editText.getEditableText().toString().substring(0, index).endsWith("\n");
		if(!endWithN && index > 0){
			editText.getEditableText().insert(index,"\n");
		}
		
		drawable.setBounds(0, 0, width, height);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The span covers the whole tag text, so the tag stays in the field's string for
		// parseImgSrc while the user sees only the picture. A newline is then added after it.
		SpannableString spannableString = new SpannableString(bmpName);
		spannableString.setSpan(imageSpan, 0, spannableString.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		Editable editable = editText.getText();
		int st = editText.getSelectionStart();
		int en = editText.getSelectionEnd();
		editable.replace(st, en, spannableString);
		
		int lastIndex = editText.getSelectionStart();
		editText.getEditableText().insert(lastIndex, "\n");

	}

	private void handleDraf() {
		if (!IWUCheck.isNullOrEmpty(qContent)) {
			// For drafts with pictures, each tag becomes a marker and newlines are dropped. The
			// split then leaves "#图片#" wherever a picture stood. For example, "a<img
			// src=\"/p/x.jpg\" />b" gives the pieces "a", "#图片#" and "b".
			ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(qContent);
			if (imageUrlList.isEmpty()) {
				// 无图
				editText.setText(qContent);
			} else {
				// 有图
				qContent = qContent.replaceAll(rexg, "@##@#图片#@##@");
				qContent = qContent.replace("\n", "");
				String[] result = qContent.split("@##@");
				handleDraf(result, imageUrlList);
			}
		}
	}

	private void handleDraf(String[] result, ArrayList<String> imageUrlList) {
		// index moves through imageUrlList in order, one step per picture marker, so the nth
		// marker gets the nth path. Empty pieces from adjacent markers are skipped.
		int index = 0;
		for (String text : result) {
			if (!IWUCheck.isNullOrEmpty(text)) {
				if (text.equals("#图片#")) {
					String imageUrl = imageUrlList.get(index);
					// If the path cannot be loaded, the tag text is appended instead, so it still
					// counts toward the limit and stays in the content.
					Drawable drawable = Drawable.createFromPath(imageUrl);
					String bmpName = imageUrl.substring(
							imageUrl.lastIndexOf("/") + 1, imageUrl.length());
					bmpName = reName(bmpName);
					if (drawable != null) {
						addPic(context, editText, drawable, bmpName);
					} else {
						editText.append(bmpName);
					}
					index++;
				} else {
					editText.append(text);
				}
			}
		}
	}

	/**
	 * The returned tag is the text form of a picture, and parseImgSrc reads its src back when
	 * counting or posting.
	 */
	private String reName(String fileName) {
		String newName = "<img src=\"" + fileName + "\" />";
		return newName;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aq_add_pic_textview:
				String description = editText.getText().toString();
				ArrayList<String> imageUrlList = IWUHtml
						.parseImgSrc(description);
				// Pictures are counted from the tags now in the text, so deleting one frees a
				// slot. At eight, no picker opens.
				int size = imageUrlList.size();
				if (size >= 8) {
					IWUToast.makeText(context, "最多只能添加8张图片");
				} else {
					IWYChatUtil.choosePicture(AnswerActivity.this);
					onEnvent("1014");
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void closeKeyBroad(){
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager inputmanger = (InputMethodManager) getSystemService("input_method");  
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeKeyBroad();
		// The save runs later on the main looper, after this method returns, and reads the field
		// text at that time.
		handler.sendEmptyMessage(1);
		onEnvent("1186", "69");
	}

	private void addQuestionExplain() {
		String content = editText.getText().toString();
		if (IWUCheck.isNullOrEmpty(content)) {
			IWUToast.makeText(context, "请输入要回答的内容");
		} else {
			ArrayList<String> imageList = IWUHtml.parseImgSrc(content);

			// 回答问题
			// 参数：uid、token、qid（问题id）、sign（验证）、content（内容）、imagesNum（图片数量）
			handler.sendEmptyMessage(1);
			// The draft has just been saved, so the text survives a failed post.
			String url = Constant.PATH_APP_CONTENT_URL;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "questions");
			params.put("operation", "postedAnswer");
			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			String qid = qId;
			String imagesNum = new StringBuilder().append(imageList.size()).toString();
			params.put("uid", uid);
			params.put("token", token);
			params.put("qid", qid);
			params.put("content", content);
			params.put("imagesNum", imagesNum);
			// The sign is the MD5 of uid, token, qid, content and image count, each followed by
			// ";". For uid "7", token "t", qid "9", content "hi" and no images, the string is
			// "7;t;9;hi;0;".
			String sign = new StringBuilder().append(uid).append(";").append(token).append(";")
					.append(qid).append(";").append(content).append(";")
					.append(imagesNum).append(";").toString();
			params.put("sign", MD5Utils.toMD5(sign));
			// The image paths found in the tags are passed along with the fields. Case 0 of the
			// handler is where a response string gets parsed.
			IWYUpLoad.uploadFiles(url, params, imageList, handler, 0);
		}
	}

	private void praseResult(String resultJson) {
		// { "result": -15 }
		if (!IWUCheck.isJsonFormat(resultJson)) {
			IWUToast.makeText(context, "回答问题失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					// Codes -15, -10, -12 and 0 only report failure and keep the draft. Code 1
					// records the question as answered, deletes the draft and closes the screen.
					// Codes -20, -25 and -30 delete the draft. Other codes, or a missing result,
					// show nothing.
					switch (result) {
					case -15:
					case -10:
					case -12:
						IWUToast.makeText(context, "回答问题失败");
						break;
					case 0:
						IWUToast.makeText(context, "回答问题失败");
						break;
					case 1:
						IWUToast.makeText(context, "回答问题成功");
						//更新已回答的问题记录
						AnsweredDBHepler.updateAnsweredQids(qId);
						handler.sendEmptyMessage(2);
						closeKeyBroad();
						onEnvent("1187", "69");
						BroadcastUtil.sendBroadcast(context, "refreshNewAnswer");
						finish();
						
						break;
					case -20:
						IWUToast.makeText(context, "该问题已不存在,不能进行回答");
						handler.sendEmptyMessage(2);
						break;
					case -25:
						IWUToast.makeText(context, "不能回答自己的问题");
						handler.sendEmptyMessage(2);
						break;
					case -30:
						IWUToast.makeText(context, "你已回答过该问题，请不重复回答");
						handler.sendEmptyMessage(2);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page timing for analytics: onResume starts it and onPause ends it under the same page
		// name.
		TCAgent.onPageEnd(context, "7_回答发布页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_回答发布页");
	}

	@Override
	protected String getPageId() {
		return "72";
	}
}
