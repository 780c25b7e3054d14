/*
 * Lets the user write a supplementary explanation for one question, identified by the "qid" intent
 * extra, with optional pictures picked from the gallery, and submits it to the server. Each picked
 * picture is saved to a file and inserted into the text as an img tag whose span shows the bitmap,
 * so the submitted text carries the tags. The title's right button checks the text, signs it with
 * MD5 and uploads it with its images. The reply comes back through a main-looper handler and
 * becomes a toast, and the page closes on success.
 */
package com.rentenia.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IWYWhats;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SystemFunctionUtil;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QuestionAddExplainActivity extends BaseActivity {

	private EditText editText = null;

	private TextView addPicTextView = null;

	/**
	 * Stays empty when the intent has no usable "qid" extra, and in that case an empty qid is sent
	 * and signed.
	 */
	private String qId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_description_activity_view);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and before any submit can read qId.
		initBasicData();
	}

	@Override
	protected void initViews() {
		editText = (EditText) findViewById(R.id.aq_description_edittext);
		addPicTextView = (TextView) findViewById(R.id.aq_add_pic_textview);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("补充说明");
		commonTitleView.setRightBtnText("完成");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				addQuestionExplain();
			}
		});
	}

	@Override
	protected void initListener() {
		addPicTextView.setOnClickListener(onClickListener);
	}

	private void initBasicData() {
		String qid = getIntent().getStringExtra("qid");
		if (!CheckHelper.isNullOrEmpty(qid)) {
			qId = qid;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Nothing is inserted when there is no returned Intent, no decodable bitmap or no saved
		// file, so the text stays as it was.
		case IWYWhats.CHOOSE_PICTURE:// 相册

			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = BmpUtil.getSuitableBmp(context, uri);
				if (bitmap != null) {
					File file = BmpUtil.saveBmpToFile(bitmap);
					if (file != null) {
						String fileName = file.getName();
						// The saved file's name becomes the tag text, e.g. "a.jpg" turns into
						// <br><img src="a.jpg" /><br>, and that tag later goes into both the
						// submitted text and its image list.
						fileName = reName(fileName);
						addPic(context, editText, bitmap, fileName);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the current selection with the tag text. The ImageSpan covers the tag's whole
	 * length, so the bitmap is drawn in place of the tag. With no selection, start equals end and
	 * the tag is inserted at the cursor.
	 */
	private void addPic(Context context, EditText editText, Bitmap bmp, String bmpName) {
		ImageSpan imageSpan = new ImageSpan(context, bmp);
		SpannableString spannableString = new SpannableString(bmpName);
		spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable editable = editText.getText();
		int st = editText.getSelectionStart();
		int en = editText.getSelectionEnd();
		editable.replace(st, en, spannableString);
	}

	private String reName(String fileName) {
		return "<br><img src=\"" + fileName + "\" /><br>";
	}

	/**
	 * 提交补充说明内容
	 */
	private void addQuestionExplain() {
		String additional = editText.getText().toString();// 文字内容
		// A text holding only an inserted picture tag is not empty, so it passes this check.
		if (CheckHelper.isNullOrEmpty(additional)) {
			ToastHelper.makeText(context, "请输入要补充说明的内容");
		} else {
			boolean hasSentive = SensitiveWord.getInstance().hasSensitiveWords(additional);
			if (hasSentive) {
				ToastHelper.makeText(context, "内容中不能包含敏感词哦~");
			} else {
				// The list returned from the submitted text is uploaded as files, and its size
				// becomes imagesNum.
				ArrayList<String> imageList = IWUHtml.parseImgSrc(additional);// 图片列表

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "questions");
				params.put("operation", "addExplain");
				String uid = PrefUtil.getUid();
				String token = PrefUtil.getToken();
				String qid = qId;
				String imagesNum = imageList.size() + "";
				params.put("uid", uid);
				params.put("token", token);
				params.put("qid", qid);
				params.put("additional", additional);
				params.put("imagesNum", imagesNum);
				// 关键字uid;token;qid;additional;imagesNum
				String skey = uid + ";" + token + ";" + qid + ";" + additional + ";" + imagesNum + ";";
				// The sign is the MD5 of the five values, each followed by ";". For example, uid
				// "5", token "t", qid "9", additional "hi" and imagesNum "0" give "5;t;9;hi;0;".
				params.put("sign", MD5Utils.toMD5(skey));
				// The handler is passed along so that messages for this upload are handled on the
				// main looper.
				UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, imageList, handler, 0);
			}

		}
	}

	/**
	 * Bound to the main looper, so the toasts and finish run on the UI thread whatever thread
	 * sends the message. For what 0, obj holds the reply text; what 14 shows a network toast; any
	 * other code is ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String resultJson = String.valueOf(msg.obj);
				praseResult(resultJson);
				break;

			case 14:// 网络
				ToastHelper.makeText(context, "请检查网络连接");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A reply with no "result", or with an unlisted code, shows nothing. Code 1 toasts success and
	 * closes the page; 0, -10, -12 and -15 share the generic failure toast; -20 and -40 show their
	 * own messages. Malformed JSON is only printed, and the page stays open.
	 */
	private void praseResult(String resultJson) {
		try {
			JSONObject jsonObject = new JSONObject(resultJson);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					ToastHelper.makeText(context, "补充说明成功");
					finish();
					break;

				case 0:
					ToastHelper.makeText(context, "补充说明失败");
					break;
				case -10:
				case -12:
				case -15:
					ToastHelper.makeText(context, "补充说明失败");
					break;
				case -20:// 该问题已不存在,不能进行补充说明
					ToastHelper.makeText(context, "该问题已不存在,不能进行补充说明");
					break;

				case -40:// 此问题已补充说明，请不重复补充
					ToastHelper.makeText(context, "此问题已补充说明，请不重复补充");
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aq_add_pic_textview:
				SystemFunctionUtil.choosePicture(QuestionAddExplainActivity.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume using the same page name, so the analytics page start
		// and end match.
		TCAgent.onPageEnd(context, "7_补充说明页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		 TCAgent.onPageStart(context, "7_补充说明页");
	}

}
