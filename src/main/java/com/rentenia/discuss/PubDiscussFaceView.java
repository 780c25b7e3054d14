/*
 * Emoji picker panel bound to an EditText. It builds two seven-column GridView pages of faces
 * inside a paging scroll layout, with a page indicator. Tapping a face inserts its tag text at the
 * cursor, drawn as an image span. Tapping the delete cell removes the face or character before the
 * cursor. The scroll layout's screen-change listener keeps cont equal to the visible page, and
 * onItemClick uses cont to tell which cell is the delete key.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.FaceAdapter;
import com.rentenia.logic.FindFaceByName;
import com.rentenia.view.IWYPageControlView;
import com.rentenia.view.IWYScrollLayout;
import com.utils.lib.ss.info.DeviceInfo;

public class PubDiscussFaceView extends RelativeLayout {

	private FindFaceByName findFaceByName;
	private Context mContext;
	private IWYScrollLayout mScrollLayout;
	/**
	 * Index of the visible page, 0 or 1. It starts at 0 and is updated only by the DataLoading
	 * listener.
	 */
	private int cont = 0;
	private EditText editText;
	private DataLoading dataLoad;
	private IWYPageControlView pageControl;

	public PubDiscussFaceView(Context context,EditText editext) {
		super(context);
		this.mContext=context;
		this.editText=editext;
		initView();
	}

	private void initView() {
		View.inflate(mContext, R.layout.pub_discuss_face_layout, this);
		findFaceByName = new FindFaceByName();
		mScrollLayout = (IWYScrollLayout) findViewById(R.id.face_scroll);
		dataLoad = new DataLoading();
		initFace();
	}

	private void initFace() {
		// Existing pages are removed first so that a rebuild does not append a second set.
		if (mScrollLayout.getChildCount() > 0)
			mScrollLayout.removeAllViews();
		for (int i = 0; i < 2; i++) {
			GridView appPage = new GridView(mContext);
			appPage.setSelector(R.drawable.all_commom_selecter);
			if (i == 0) {
				appPage.setAdapter(new FaceAdapter(mContext, findFaceByName
						.getFaceByPage(1), findFaceByName.getBiaoQingWenZi(),1));
			} else {
				appPage.setAdapter(new FaceAdapter(mContext, findFaceByName
						.getFaceByPage(2), findFaceByName.getBiaoQingWenZi(),2));
			}
			// With seven columns, position 27 is the 28th cell, the end of the fourth row.
			// Position 20 is the end of the third row.
			appPage.setNumColumns(7);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		pageControl = (IWYPageControlView) this.findViewById(R.id.pageControl);
		pageControl.bindScrollViewGroup(mScrollLayout);
		dataLoad.bindScrollViewGroup(mScrollLayout);
	}

	/**
	 * Only registers the screen-change listener that writes cont. It loads no data itself.
	 */
	private class DataLoading {
		public void bindScrollViewGroup(IWYScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new IWYScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
							cont = currentIndex;
						}
					});
		}
	}

	//设置表情的大小
	private int faceSize = 16;
	
	/**
	 * 删除最后一个表情或删除光标前最后一个表情
	 */
	private void deleteFace() {
		// 得到光标的位置
		int cursorPosition = editText.getSelectionStart();
		// A cursor at 0 has nothing before it to delete.
		if (cursorPosition != 0) {// 文本框不等于空
			Editable editable = editText.getText();
			// 得到到光标前的字符串的长度
			String subString = editable.toString().substring(0, cursorPosition);
			int endIndex = subString.length();
			// Example: text "hi[smile]" with the cursor at 9 ends with "]". lastIndexOf("[") is 2,
			// so characters 2..9 are deleted, leaving "hi". A "]" with no "[" before it removes
			// just one character.
			boolean faceFlag = subString.endsWith("]");// 判断是否是表情
			if (faceFlag) {// 如果是表情就删除
				int lastIndex = subString.lastIndexOf("[");
				if (lastIndex != -1) {
					editable.delete(lastIndex, endIndex);
				} else {
					editable.delete(cursorPosition - 1, cursorPosition);
				}
			} else {
				editable.delete(cursorPosition - 1, cursorPosition);
			}
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// First page position = 27
			if((cont==0&&position==27) || (cont==1&&position==20)){
				deleteFace();
			}else{
				addFace(parent, view, position);
			}
		}
	};

	/**
	 * 设置表情的大小
	 * @param faceSize
	 */
	public void setFaceSize(int faceSize) {
		// Only faces inserted after this call use the new size. Existing spans keep their bounds.
		this.faceSize = faceSize;
	}
	
	private void addFace(AdapterView<?> parent, View view, int position) {
		// The item view's tag holds the face text. The span covers that whole string, so the image
		// replaces it on screen while the text underneath stays in bracket form. deleteFace relies
		// on that bracket form.
		SpannableString ss = new SpannableString(view.getTag().toString());
		@SuppressWarnings("deprecation")
		Drawable d = mContext.getResources().getDrawable(
				(int) ((Adapter) parent.getAdapter()).getItemId(position));
		// faceSize is in dp. It is converted to pixels and used as both the width and the height
		// of the square bounds.
		int width = DeviceInfo.dip2px(mContext, faceSize);
		d.setBounds(0, 0, width, width);
		//添加图片然后插入到inputedittext
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, view.getTag().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.getText().insert(editText.getSelectionStart(), ss);

	}
	
}
