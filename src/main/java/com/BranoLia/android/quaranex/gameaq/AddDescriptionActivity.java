/*
 * Lets the user edit a question description that mixes text and pictures, and returns it as text
 * in which each picture is an img tag. A draft arrives in the des extra, and handleDraf splits it
 * at img tags and rebuilds it in the EditText, showing pictures as ImageSpans laid over their tag
 * text. Picking a picture goes out through IWYChatUtil.choosePicture and comes back in
 * onActivityResult, which saves the bitmap and inserts it the same way through addPic. The Done
 * button returns the edited text under desc with result code 1.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.util.IWUBmpHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import com.rentenia.gameaq.IWUHtml;

/**
 * 添加描述。
 * 
 * 
 */
public class AddDescriptionActivity extends BaseActivity {

	private Context context = null;

	private CommonTitleView commonTitleView = null;

	private EditText editText = null;

	private TextView addPicTextView = null;

	/**
	 * Matches a whole img tag with any attributes, such as <img src="a.png" />, and is used to cut
	 * drafts into text and picture parts.
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";

	private String description = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.add_description_activity_view);

		context = this;

		initViews();
		initListeners();
		initBasicData();

		handleDraf();
	}

	private void initViews() {
		initTitle();
		editText = (EditText) findViewById(R.id.aq_description_edittext);
		addPicTextView = (TextView) findViewById(R.id.aq_add_pic_textview);
	}

	private void initListeners() {
		addPicTextView.setOnClickListener(onClickListener);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("添加描述");
		commonTitleView.setRightBtnText("完成");

		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String description = editText.getText().toString();

				// Empty text finishes without setting a result, so the caller gets no desc.
				if (IWUCheck.isNullOrEmpty(description)) {
					finish();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("desc", description);
				setResult(1, intent);
				finish();
			}
		});
	}

	private void initBasicData() {
		// 初始化描述
		Intent intent = getIntent();
		String des = intent.getStringExtra("des");
		if (!IWUCheck.isNullOrEmpty(des)) {
			description = des;
		}
	}

	android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.aq_add_pic_textview:
				String description = editText.getText().toString();

				ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(description);
				// The limit is counted from the img tags already in the text, so at 8 pictures the
				// picker is not opened.
				if (imageUrlList.size() >= 8) {
					IWUToast.makeText(context, "最多只能添加8张图片");
					return;
				}

				IWYChatUtil.choosePicture(AddDescriptionActivity.this);
				onEnvent("1014");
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
		case 17:
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = IWUBmpHelper.getSuitableBmp(context, uri);
				if (bitmap != null) {
					File file = IWUBmpHelper.saveBmpToFile(bitmap);

					if (file != null) {
						String fileName = file.getName();
						// Only the tag text, not the picture, ends up in the string returned by
						// Done, so the saved file name is kept as an img tag.
						fileName = reName(fileName);

						Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());

						addPic(context, editText, drawable, fileName);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void addPic(Context context, EditText editText, Drawable drawable, String bmpName) {

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Small pictures are enlarged to at least 120 by 100, so 80 by 60 becomes 120 by 100;
		// larger sizes are kept.
		if (width < 120) {
			width = 120;
		}
		if (height < 100) {
			height = 100;
		}

		int index = editText.getSelectionStart();

		// A newline is inserted before the picture unless the cursor is at the start or already
		// follows a newline, so each picture begins its own line.
		boolean endWithN = editText.getEditableText().toString().substring(0, index).endsWith("\n");

		if (!endWithN && index > 0) {
			editText.getEditableText().insert(index, "\n");
		}

		drawable.setBounds(0, 0, width, height);

		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

		SpannableString spannableString = new SpannableString(bmpName);

		// The span covers the whole tag text, so the field shows the picture while getText still
		// yields the img tag.
		spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		Editable editable = editText.getText();
		int st = editText.getSelectionStart();
		int en = editText.getSelectionEnd();

		editable.replace(st, en, spannableString);

		int lastIndex = editText.getSelectionStart();

		editText.getEditableText().insert(lastIndex, "\n");
	}

	/**
	 * 处理草稿箱吧content里面的文字和图片进行分拆，并且分别进行显示
	 * 
	 */
	private void handleDraf() {
		if (IWUCheck.isNullOrEmpty(description)) {
			return;
		}

		ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(description);
		if (imageUrlList.isEmpty()) {
			editText.setText(description);
		} else {
			// Each tag becomes a placeholder framed by @##@, and br tags and newlines are dropped,
			// so a split gives the text and #图片# parts in order: abc<img src="x">def becomes abc,
			// #图片#, def.
			description = description.replaceAll(rexg, "@##@#图片#@##@").replaceAll("<br>", "").replace("\n", "");
			String[] result = description.split("@##@");

			handleDraf(result, imageUrlList);
		}
	}

	private void handleDraf(String[] result, ArrayList<String> imageUrlList) {
		int index = 0;
		for (String str : result) {
			if (IWUCheck.isNullOrEmpty(str)) {
				continue;
			}

			if (str.equals("#图片#")) {
				// index counts the placeholders seen so far, pairing the nth placeholder with the
				// nth entry of imageUrlList.
				String imageUrl = imageUrlList.get(index);

				Drawable drawable = Drawable.createFromPath(imageUrl);

				String bmpName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

				bmpName = reName(bmpName);

				// If the file cannot be loaded as a drawable, only the tag text is appended, so
				// the picture stays in the result but is not shown.
				if (drawable == null) {
					editText.append(bmpName);
				} else {
					addPic(context, editText, drawable, bmpName);
				}
				index++;
			} else {
				editText.append(str);
			}
		}
	}

	private String reName(String fileName) {
		String newName = "<img src=\"" + fileName + "\" />";
		return newName;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(context, "7_问题添加描述页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问题添加描述页");
	}

	@Override
	protected String getPageId() {
		return "66";
	}
}
