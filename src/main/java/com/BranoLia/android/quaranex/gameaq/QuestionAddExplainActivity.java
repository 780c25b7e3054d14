/*
 * Screen where the user writes a supplementary explanation for one question, identified by the
 * "qid" intent extra, optionally with inline pictures. A picked picture is saved to a file, and
 * its name is inserted into the EditText as an HTML img tag covered by an ImageSpan. The user sees
 * the image while the underlying text holds the markup. The right title button collects the text,
 * extracts the image paths, signs the request and uploads text and files together. handler
 * receives the reply on the main thread, and praseResult maps its result code to a toast, closing
 * the screen on success.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.common.CommonTitleView;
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

public class QuestionAddExplainActivity extends BaseActivity{
	
	private Context context = null;
	
	private CommonTitleView commonTitleView = null;
	
	private EditText editText = null;
	private TextView addPicTextView = null;
	/**
	 * Stays "" when the intent carries no qid, and is then sent as an empty qid in both the
	 * request and the sign string.
	 */
	private String qId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_description_activity_view);
		context = this;
		initBasicData();
		initViews();
		initListeners();
	}
	

	@Override
	protected String getPageId() {
		return "70";
	}

	
	private void initViews(){
		initTitle();
		
		editText = (EditText) findViewById(R.id.aq_description_edittext);
		addPicTextView = (TextView) findViewById(R.id.aq_add_pic_textview);
	}
	
	private void initListeners(){
		addPicTextView.setOnClickListener(onClickListener);
	}
	
	private void initBasicData(){
		String qid = getIntent().getStringExtra("qid");
		if(!IWUCheck.isNullOrEmpty(qid)){
			qId = qid;
		}
	}
	
	private void initTitle(){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("补充说明");
		commonTitleView.setRightBtnText("完成");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		} );
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addQuestionExplain();
			}
		});
	}
	
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.aq_add_pic_textview:
				IWYChatUtil.choosePicture(QuestionAddExplainActivity.this);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 17 is the one this screen handles for a picked picture; any other code is
		// ignored.
		case 17:
			if(data != null){
				Uri uri = data.getData();
				// The picture is only inserted if the bitmap loads and can be written to a file; a
				// failure at either step silently does nothing.
				Bitmap bmp = IWUBmpHelper.getSuitableBmp(context,uri);
				if(bmp != null){
					File bmpFile = IWUBmpHelper.saveBmpToFile(bmp);
					if(bmpFile != null){
						String picName = bmpFile.getName();
						// Only the file name goes into the tag, e.g. "a.jpg" becomes "<br><img
						// src=\"a.jpg\" /><br>".
						picName = reName(picName);
						addPic(context, editText, bmp, picName);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Replaces the current selection with the tag text; with no selection start equals end, so the
	 * tag is inserted at the cursor.
	 */
	private void addPic(Context context,EditText edit,Bitmap bmp,String picName) {
		ImageSpan iSpan = new ImageSpan(context, bmp);
		SpannableString sString = new SpannableString(picName);
		// The span covers the entire tag string, so the EditText draws the bitmap in place of the
		// markup while getText() still returns the tag.
		sString.setSpan(iSpan, 0, sString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable editable = edit.getText();
		int start = edit.getSelectionStart();
		int end = edit.getSelectionEnd();
		editable.replace(start, end, sString);
	}
	private String reName(String picName) {
		String reName = "<br><img src=\"" + picName + "\" /><br>";
		return reName;
	}
	private void addQuestionExplain() {
		String additional = editText.getText().toString();
		if(IWUCheck.isNullOrEmpty(additional)){
			IWUToast.makeText(context, "请输入要补充说明的内容");
		}else{
			// The image paths are read back out of the img tags that addPic inserted, and their
			// count goes into both imagesNum and the sign.
			ArrayList<String> pathList = IWUHtml.parseImgSrc(additional);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "questions");
			map.put("operation", "addExplain");
			
			String uid = PrefUtil.getUid();
			String token = PrefUtil.getToken();
			String qid = qId;
			String count = pathList.size() + "";
			
			map.put("uid", uid);
			map.put("token", token);
			map.put("qid", qid);
			map.put("additional", additional);
			map.put("imagesNum", count);
			
			// Fields are joined in a fixed order, each followed by ";". For uid "u", token "t",
			// qid "q", text "x" and no images this gives "u;t;q;x;0;" before hashing.
			String signStr = uid + ";" + token + ";" + qid + ";" + additional + ";" + count + ";";
			
			map.put("sign", MD5Utils.toMD5(signStr));
			
			IWYUpLoad.uploadFiles(Constant.PATH_APP_CONTENT_URL,map,pathList, handler, 0);
		}
	}
	/**
	 * Bound to the main looper so the toasts and finish() in praseResult run on the UI thread
	 * whichever thread posts the upload result.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// For what 0, msg.obj holds the reply body, converted with String.valueOf, so a
				// null obj becomes "null" and fails the JSON check.
				String result = String.valueOf(msg.obj);
				praseResult(result);
				break;
			case 14:
				IWUToast.makeText(context, "请检查网络连接");
				break;
			default:
				break;
			}
		}
	};
	
	private void praseResult(String result) {
		boolean isJson = IWUCheck.isJsonFormat(result);
		if(!isJson){
			IWUToast.makeText(context, "补充说明失败");
			return;
		}
		try{
			JSONObject object = new JSONObject(result);
			// A reply without a "result" key, or with an unlisted code, shows no message and
			// leaves the screen open.
			if(!object.isNull("result")){
				int ret = object.getInt("result");
				switch (ret) {
				case 1:
					IWUToast.makeText(context, "补充说明成功");
					finish();
					break;
				case 0:
				case -10:
				case -12:
				case -15:
					IWUToast.makeText(context, "补充说明失败");
					break;
				case -20:
					IWUToast.makeText(context, "该问题已不存在,不能进行补充说明");
					break;
				case -40:
					IWUToast.makeText(context, "此问题已补充说明，请不重复补充");
					break;
				default:
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// onPause and onResume pair a TCAgent page end and start under the same page name.
		TCAgent.onPageEnd(context, "7_补充说明页");
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_补充说明页");
	}
}
