/*
 * Lets the user edit a question description that mixes text and pictures, and returns it to the
 * caller. A draft passed in under the extra "des" is split at its img tags and rebuilt in the
 * EditText. Each tag is shown as an ImageSpan laid over the tag's own text. Picked images are
 * scaled, saved to a file and inserted in the same way. Because the span covers the literal <img
 * src="name" /> text, the string returned under "desc" still carries the tags. The picker is
 * refused once the text already holds 8 tags.
 */
package com.rentenia.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.rentenia.util.BmpUtil;
import com.rentenia.util.IWYWhats;
import com.rentenia.util.SystemFunctionUtil;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 添加描述 
 */
public class AddDescriptionActivity extends BaseActivity {

	/**
	 * 输入问题的描述的VIEW
	 */
	private EditText editText = null;
	/**
	 * 添加图片的VIEW
	 */
	private TextView addPicTextView = null;
	/**
	 * 匹配图片标签的正则表达式
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	
	/**
	 * 输入的描述数据
	 */
	private String description = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBasicData must run before handleDraf, because handleDraf reads the description field
		// that initBasicData fills. handleDraf also writes into editText, so it comes after
		// super.onCreate.
		setContentView(R.layout.add_description_activity_view);
		initBasicData();
		super.onCreate(savedInstanceState);
		handleDraf();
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
		commonTitleView.setCenterTitleText("添加描述");
		commonTitleView.setRightBtnText("完成");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
					String description = editText.getText().toString();
					// An empty text just closes the screen with no result set. Otherwise the raw
					// text, img tags included, goes back under the key "desc" with result code 1.
					if(CheckHelper.isNullOrEmpty(description)){
						finish();
					}else{
						Intent intent = new Intent();
						intent.putExtra("desc", description);
						setResult(1, intent);
						finish();
					}
			}
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		addPicTextView.setOnClickListener(onClickListener);
	}
	
	private void initBasicData(){
		// Only a non-empty draft replaces the default empty description, so handleDraf does
		// nothing when no draft is passed.
		String des = getIntent().getStringExtra("des");
		if (!CheckHelper.isNullOrEmpty(des)) {
			description = des;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IWYWhats.CHOOSE_PICTURE:
				// Each step (URI, scaled bitmap, saved file) can yield null. Any null ends the
				// handling silently and leaves the text untouched.
				if(data != null){
					Uri uri = data.getData();
					Bitmap bitmap = BmpUtil.getSuitableBmp(context, uri);
					if(bitmap != null){
						File file = BmpUtil.saveBmpToFile(bitmap);
						if(file != null){
							String fileName = file.getName();
							// The span's text is the img tag for the saved file's name, so the
							// returned description refers to the picture by that name.
							fileName = reName(fileName);
							Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
							addPic(context,editText,drawable,fileName);
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 添加图片
	 * @param context
	 * @param editText
	 * @param drawable
	 * @param bmpName
	 */
	private void addPic(Context context, EditText editText, Drawable drawable, String bmpName) {
		// Width and height come from the drawable but are raised to a floor. An 80x60 image is
		// drawn at 120x100, while a 300x200 image keeps its size.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		if (width < 120) {
			width = 120;
		}
		if (height < 100) {
			height = 100;
		}
		
		// The picture goes on its own line. If there is text before the cursor that does not
		// already end in a newline, a newline is inserted first.
		int index = editText.getSelectionStart();
		boolean endWithN = editText.getEditableText().toString().substring(0, index)
				.endsWith("\n");
		if (!endWithN && index > 0) {
			editText.getEditableText().insert(index, "\n");
		}

		// The bounds set the drawn size. The selection is then read again after the newline
		// insert, and the selected range (or just the cursor position) is replaced by the tag text
		// carrying the span. The tag therefore displays as the picture but stays in the Editable's
		// string.
		drawable.setBounds(0, 0, width, height);
		// 创建一个ImageSpan对象，所用的是要插入的图片
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// 创建一个SpannableString，是用来编辑选中的字符串的
		SpannableString spannableString = new SpannableString(bmpName);
		// 将spannableString与imageSpan联系
		spannableString.setSpan(imageSpan, 0, spannableString.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// 先拿到EditText中的编辑类
		Editable editable = editText.getText();
		// 选择起点
		int st = editText.getSelectionStart();
		// 选择终点
		int en = editText.getSelectionEnd();

		// 用新的spannableString替换选中的字符串
		editable.replace(st, en, spannableString);
		
		// A newline after the picture keeps any following text on the next line.
		int lastIndex = editText.getSelectionStart();
		editText.getEditableText().insert(lastIndex, "\n");
	}
	/**
	 * 处理草稿（图片）
	 */
	private void handleDraf(){
		if(!CheckHelper.isNullOrEmpty(description)){
			ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(description);
			// If no image source is found, the draft is set as plain text unchanged.
			if (imageUrlList.isEmpty()) {
				editText.setText(description);
			}else{
				// A draft like abc<img src="p/a.jpg">def becomes abc@##@#图片#@##@def, which splits
				// on @##@ into abc, #图片# and def. <br> and newlines are removed first, because
				// addPic adds its own line breaks around each picture.
				description = description.replaceAll(rexg, "@##@#图片#@##@")
						.replaceAll("<br>", "").replace("\n", "");
				String[] result = description.split("@##@");
				handleDraf(result,imageUrlList);
			}
		}
	}

	/**
	 * 处理草稿（图片）
	 * @param result
	 * @param imageUrlList
	 */
	private void handleDraf(String[] result,ArrayList<String> imageUrlList) {
		// index walks imageUrlList in step with the #图片# markers, so the n-th marker takes the
		// n-th parsed URL. Empty pieces left between adjacent separators are skipped.
		int index = 0;
		int length = result.length;
		for (int i = 0; i < length; i++) {
			String text = result[i];
			if(!CheckHelper.isNullOrEmpty(text)){
				if(text.equals("#图片#")){
					String imageUrl = imageUrlList.get(index);
					// 标签里是图片目录中的文件名
					Drawable drawable = Drawable.createFromPath(FileHelper.getImageFile(imageUrl.substring(imageUrl.lastIndexOf("/") + 1)).getPath());
					String bmpName = imageUrl.substring(imageUrl.lastIndexOf("/")+1, imageUrl.length());
					bmpName = reName(bmpName);
					// When the file cannot be decoded, createFromPath gives null and the tag is
					// appended as plain text, so the reference is kept.
					if (drawable == null) {
						editText.append(bmpName);
					} else {
						addPic(context, editText, drawable, bmpName);
					}
					index++;
				}else{
					editText.append(text);
				}
			}
		}
	}
	/**
	 * 重命名
	 * @param fileName
	 * @return
	 */
	private String reName(String fileName){
		// Wraps a bare name as <img src="name" />. The result becomes the span's text and ends up
		// in the returned description.
		return "<img src=\""+fileName+"\" />";
	}
	
	/**
	 * 监听事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aq_add_pic_textview:
				// Counts the pictures already present by running IWUHtml.parseImgSrc on the
				// current text. At 8 or more, the picker is not opened.
				String description = editText.getText().toString();
				ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(description);
				if(imageUrlList.size() >= 8){
					ToastHelper.makeText(context, "最多只能添加8张图片");
					return;
				}
				// onActivityResult handles this request under the IWYWhats.CHOOSE_PICTURE case.
				SystemFunctionUtil.choosePicture(AddDescriptionActivity.this);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page start and end are reported with the same page name in onResume and onPause, so
		// TCAgent can pair them.
		TCAgent.onPageEnd(context, "7_问题添加描述页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问题添加描述页");
	}
}
