/*
 * Drives a comment input bar that has a soft keyboard and a two-page emoticon panel. The View
 * constructor finds the bar's widgets, hides the bar, wires the click and editor listeners, then
 * builds the emoticon grids inside the scroll layout. Clicking an emoticon cell inserts its
 * bracketed text, drawn as an image, at the cursor, and the delete cell removes a whole bracketed
 * token before the cursor. showFace(String...) turns bracketed tokens in any string into image
 * spans, which is all the Context-only constructor sets up. The static OPEN_FACE flag and face_lay
 * visibility together track whether the panel is open.
 */
package com.rentenia.logic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.view.IWYPageControlView;
import com.rentenia.view.IWYScrollLayout;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyboardManager {

	/*************************** 变量定义 *********/
	private IWYPageControlView pageControl; // 页面页码
	/**
	 * Updated by DataLoading when the scroll layout changes screen, and read by the grid click
	 * listener to find the delete cell.
	 */
	private int facePage = 0; // 显示的表情的页码，从0开始
	/**
	 * When no size is passed to showFace, the intrinsic image size is divided by this, so a 120 px
	 * wide image shows 30 px wide.
	 */
	private int face_size = 4; // 显示表情的原图size的时候的裁剪系数
	/**
	 * Upper bound, in pixels, applied after a passed dp size is converted.
	 */
	private static int MAX_SIZE = 50; // 表情图片的最大尺寸
	// 是否需要显示表情页
	public static boolean OPEN_FACE = false;

	private KeyboardInterface keyboardListener;
	private Context context;
	private FindFaceByName findFaceByName;
	private InputMethodManager inputMethodManager;
	private DataLoading dataLoad;

	private IWYScrollLayout mScrollLayout; // 滑动视图
	private ImageView face_img;
	private TextView send_tv;
	private EditText comment_ed;
	private LinearLayout tl_keyboard_lay;
	private RelativeLayout face_lay;
	/**
	 * When non-empty, a click on the face button records statistics event "1006" under this id.
	 */
	private String fromPageId ;
	

	public KeyboardManager(Context context) {
		this.context = context;
		findFaceByName = new FindFaceByName();
	}

	public KeyboardManager(Context context, View view) {
		this.context = context;
		inputMethodManager = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		tl_keyboard_lay = (LinearLayout) view
				.findViewById(R.id.keyboard_lay);
		tl_keyboard_lay.setVisibility(View.GONE);
		face_img = (ImageView) view.findViewById(R.id.face_img);
		send_tv = (TextView) view.findViewById(R.id.send_tv);
		comment_ed = (EditText) view.findViewById(R.id.comment_ed);
		face_lay = (RelativeLayout) view.findViewById(R.id.face_lay);

		clickCommentEd();
		clickSend();
		clickFace();
		cilckFinish();
		findFaceByName = new FindFaceByName();
		dataLoad = new DataLoading();
		mScrollLayout = (IWYScrollLayout) view
				.findViewById(R.id.face_scroll);
		// Must run last: it needs findFaceByName, dataLoad and mScrollLayout, which are all
		// assigned above.
		initFace(view);  
	}
	
	public void setFromPageId(String fromPageId){
		this.fromPageId=fromPageId;
	}

	/**
	 * 键盘中显示文字的输入框被点击
	 */
	private void clickCommentEd() {
		comment_ed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the panel is open, a tap on the text box only closes the panel, and a
				// second tap brings up the soft keyboard.
				if (OPEN_FACE && face_lay.getVisibility() == View.VISIBLE) {
					hideFace();
				} else {
					showSoftKeyBoard();
				}

			}
		});
	}

	public void hideFace(){
		
		OPEN_FACE = false;
		face_lay.setVisibility(View.GONE);
		
	}
	
	public void showFace(){
		OPEN_FACE = true;
		face_lay.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 发送按钮点击
	 */
	private void clickSend() {
		send_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires setKeboardListener to have been called before the user taps send.
				keyboardListener.send();
			}
		});
	}

	/**
	 * 表情按钮被点击
	 */
	private void clickFace() {
		face_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the panel is not already showing; the soft input is closed first
				// so the keyboard and the panel are not both on screen.
				if (!OPEN_FACE || face_lay.getVisibility() != View.VISIBLE) {
					if(!TextUtils.isEmpty(fromPageId)){
						IwyDataStatistics.onEvent(fromPageId, "1006");
					}
					hideSoftInput();
					showFace();
				}

			}
		});
	}

	/**
	 * 完成点击
	 */
	private void cilckFinish() {
		comment_ed
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v,
							int actionId, KeyEvent event) {

						// Both the done and the send IME actions go to clickSoftFinish rather than
						// send(). Returning false lets the default editor-action handling still
						// run.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							keyboardListener.clickSoftFinish();
						} else if (actionId == EditorInfo.IME_ACTION_SEND) {
							keyboardListener.clickSoftFinish();
						}

						return false;
					}
				});
	}

	/**
	 * 清空内容和hint
	 */
	public void clearContext() {
		comment_ed.setText("");
		comment_ed.setHint("");
		comment_ed.setTag(null);
	}
	
	/**
	 * 只清空内容
	 */
	public void clearOnlyContent() {
		comment_ed.setText("");
	}

	private OnSoftListener onSoftListener;

	/**
	 * status is a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void handleKeyBoard(int status) {
		tl_keyboard_lay.setVisibility(status);
	}

	/**
	 * 显示键盘
	 */
	public void showSoftKeyBoard() {
		// Closes the emoticon panel first. Focus is requested before showSoftInput because the
		// input method opens for the focused view.
		hideFace();
		tl_keyboard_lay.setVisibility(View.VISIBLE);
		comment_ed.requestFocus();
		inputMethodManager.showSoftInput(
				comment_ed, 0);
		if (onSoftListener != null) {
			onSoftListener.onSoftShowing();
		}
	}

	/**
	 * 设置键盘监听
	 * @param onSoftListener
	 */
	public void setOnSoftListener(OnSoftListener onSoftListener) {
		this.onSoftListener = onSoftListener;
	}

	/**
	 * 隐藏输入法, 表情页；清空上下文；设置键盘隐藏
	 */
	public void hideAll() {
		tl_keyboard_lay.setVisibility(View.GONE);
		hideSoftInput();
		hideFace();
		// Also wipes the hint and the tag, so any reply target stored in the tag is lost.
		this.clearContext();
		if (onSoftListener != null) {
			onSoftListener.onSoftDismiss();
		}
	}
	
	/**
	 * 判断键盘是否显示中
	 * @return 若显示，返回true
	 */
	public boolean isKeyboardShow(){
		
		// An INVISIBLE bar still counts as shown; only GONE counts as hidden.
		return tl_keyboard_lay.getVisibility() != View.GONE  ;
		
	}

	
	/**
	 * 隐藏输入法
	 */
	public void hideSoftInput() {
		inputMethodManager.hideSoftInputFromWindow(
				this.comment_ed.getWindowToken(), 0);
	}
	
	/**
	 * 设置键盘监听
	 * @param keyboardListener
	 */
	public void setKeboardListener(KeyboardInterface keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	
	/**
	 * 设置EditeText的tag参数
	 * 
	 * @param tag
	 */
	public void setCommentEdTag(Object tag) {
		comment_ed.setTag(tag);
	}

	/**
	 * 得到EditText的tag参数
	 */
	public Object getCommentEdTag() {
		return comment_ed.getTag();
	}

	/**
	 * 得到评论框字符串
	 * 
	 * @return
	 */
	public String getCommentEdText() {

		return comment_ed.getText().toString()
				.trim();
	}

	
	/**
	 * 设置sendTv的tag参数
	 * @param tag
	 */
	public void setSendTvTag(Object tag) {
		send_tv.setTag(tag);
	}
	
	/**
	 * 得到sendTv的tag参数
	 */
	public Object getSendTvTag() {
		return this.send_tv.getTag();
	}
	
	/**
	 * 设置commentEd的hint信息
	 * @param hint 显示的hint
	 */
	public void setCommentEdHint(String hint) {
		comment_ed.setHint(hint);
	}
	
	/**
	 * 替换表情时候，对Edittext的文字进行显示
	 * @param target 要显示的文字
	 */
	public void setCommentText(String target) {
		comment_ed.setText(target);
		// Puts the cursor at the end of the new text.
		comment_ed
		.setSelection(target.length());
	}
	
	/**
	 * 替换表情时候，对Edittext的光标定位
	 * @param content 要定位的文字，用于算长度，没别的意思
	 */
	public void setSelection(String content){
		// A null content leaves the cursor where it is.
		if(content!=null){
			comment_ed
			.setSelection(content.length());
		}
		
	}

	/**
	 * 页码表情界面
	 */
	private class DataLoading {

		/** 记录当前的页码 */
		public void bindScrollViewGroup(IWYScrollLayout scrollViewGroup) {
			// Only one screen-change listener is set here; pageControl binds to the same layout
			// separately in initFace.
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new IWYScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
							// Keeps facePage in step with the visible page, which the item click
							// listener depends on.
							facePage = currentIndex;
						}
					});
		}

	}

	/**
	 * 切换表情界面，删除按钮和内容处理
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Treated as the delete key: position 27 on page 0 is the 28th cell (fourth row of 7
			// columns), position 20 on page 1 the 21st (third row). facePage must follow the scrolled
			// page for this to pick the right cell.
			if ((facePage == 0 && position == 27)
					|| (facePage == 1 && position == 20)) {
				deleteFace();
			} else {
				addFace(parent, view, position);
			}

		}
	};

	/**
	 * 删除表情
	 */
	private void deleteFace() {

		// 判断光标原先的位置。
		int cursorPosition = comment_ed
				.getSelectionStart();
		// With the cursor at 0 there is nothing before it, so nothing is deleted.
		if (cursorPosition != 0) {
			Editable editable = comment_ed.getText();
			// 截取光标前的文字。
			String subStr = editable.toString().substring(0,
					cursorPosition);
			int end = subStr.length();

			// 判断删除动作时删除的是否是图片。
			if (subStr.endsWith("]")) {
				int i = subStr.lastIndexOf("[");
				if (i != -1) {
					editable.delete(i, end);
				} else {
					editable.delete(cursorPosition - 1,
							cursorPosition);
				}
			} else {
				editable.delete(cursorPosition - 1, cursorPosition);
			}
		}
	}

	/**
	 * 在光标处插入点击的表情
	 */
	private void addFace(AdapterView<?> parent, View view, int position) {

		// The tag text comes from FaceAdapter.getView. The adapter's item id is the drawable
		// resource id for the same cell.
		SpannableString ss = new SpannableString(view.getTag().toString());
		Drawable d = context.getResources().getDrawable(
				(int) ((Adapter) parent.getAdapter()).getItemId(position));
		// Inserted images are a fixed 22 dp square, independent of the sizes used in showFace.
		d.setBounds(0, 0, DeviceInfo.dip2px(context, 22),
				DeviceInfo.dip2px(context, 22));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, view.getTag().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserted at the selection start, so an existing selection is not replaced.
		comment_ed.getText().insert(comment_ed.getSelectionStart(),
				ss);

	}

	/**
	 * 初始化表情页
	 */
	private void initFace(View view) {
		// Clears earlier grids so that building again does not add duplicate pages.
		if (mScrollLayout.getChildCount() > 0) {
			mScrollLayout.removeAllViews();
		}
		// Grid 0 uses face page 1 and grid 1 uses face page 2. Their adapters get the page number
		// that picks the text offset.
		for (int i = 0; i < 2; i++) {
			GridView appPage = new GridView(context);
			appPage.setSelector(R.drawable.all_commom_selecter);

			if (i == 0) {
				appPage.setAdapter(new FaceAdapter(context,
						findFaceByName.getFaceByPage(1),
						findFaceByName.getBiaoQingWenZi(), 1));
			} else {
				appPage.setAdapter(new FaceAdapter(context,
						findFaceByName.getFaceByPage(2),
						findFaceByName.getBiaoQingWenZi(), 2));
			}

			// Seven columns give the row layout that puts the delete cell at positions 27 and 20.
			appPage.setNumColumns(7);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		pageControl = (IWYPageControlView) view
				.findViewById(R.id.pageControl);
		pageControl.bindScrollViewGroup(mScrollLayout);
		dataLoad.bindScrollViewGroup(mScrollLayout);
	}
	

	
	

	/**
	 * 将str中带有的表情文字替换为表情图片来显示 使用原图size显示
	 * 
	 * @param str 要替换的文字
	 * @return
	 */
	public SpannableString showFace(String str) {

		// Zero sizes select the intrinsic-size path in the three-argument overload.
		return showFace(str, 0, 0);
	}

	/**
	 * 将str中带有的表情文字替换为表情图片来显示
	 * 
	 * @param str 要替换的文字
	 * @param text_size 文字大小
	 * @return
	 */
	public SpannableString showFace(String str, int text_size) {

		// Uses the same dp value for width and height.
		return showFace(str, text_size, text_size);
	}

	/**
	 * 将str中带有的表情文字替换为表情图片来显示
	 * 
	 * @param str 要替换的文字
	 * @param text_w_size 文字大小width
	 * @param text_h_size 文字大小height
	 * @return
	 */
	private SpannableString showFace(String str, int text_w_size,
			int text_h_size) {

		SpannableString sp = new SpannableString(str);
		// The text and image arrays are parallel: text i is drawn with image i.
		for (int i = 0; i < findFaceByName.getBiaoQingWenZi().length; i++) {
			String face = findFaceByName.getBiaoQingWenZi()[i];
			int with;
			int height;
			if (str.contains(face)) {
				// Rebuilds the token with escaped brackets around its inner text, so it matches
				// the literal bracketed token. The find loop then covers every occurrence, not
				// just the first.
				Pattern mSmPattern = Pattern.compile("\\[" + face.substring(1, face.length() - 1) + "\\]");
				Matcher smMatcher = mSmPattern.matcher(sp);
				while (smMatcher.find()) {

					Drawable drawable = context.getResources().getDrawable(findFaceByName.getBiaoQingTu()[i]);
					// 如果没有传入图片大小，使用原图片大小，传入了图片大小，显示
					if (text_w_size == 0) {
						with = drawable.getIntrinsicWidth()
								/ face_size;
					} else {
						// For example, if 20 dp converts to 60 px, the width is capped at 50.
						with = DeviceInfo.dip2px(context, text_w_size);
						if(with > MAX_SIZE){
							with = MAX_SIZE;
						}
					}
					// 如果没有传入图片大小，使用原图片大小，传入了图片大小，显示
					if (text_h_size == 0) {
						height = drawable.getIntrinsicHeight()
								/ face_size;
					} else {
						height = DeviceInfo.dip2px(context,
								text_h_size);
						if(height > MAX_SIZE){
							height = MAX_SIZE;
						}
					}

					drawable.setBounds(0, 0, with, height);
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BOTTOM);
					// The matcher runs over sp, whose characters equal str, so the match offsets
					// are valid span bounds.
					sp.setSpan(span, smMatcher.start(),
							smMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}else{
				// Used when this standard text is absent from str: the parallel alternate text and
				// image arrays are searched the same way.
				for (int j = 0; j < findFaceByName.getIosWenZi().length; j++) {
					String iosFace = findFaceByName.getIosWenZi()[j];
					if (str.contains(iosFace)) {
						Pattern mSmPattern = Pattern.compile("\\[" + iosFace.substring(1, iosFace.length() - 1) + "\\]");
						Matcher smMatcher = mSmPattern.matcher(sp);
						while (smMatcher.find()) {

							Drawable drawable = context.getResources().getDrawable(findFaceByName.getIosTu()[j]);
							// 如果没有传入图片大小，使用原图片大小，传入了图片大小，显示
							if (text_w_size == 0) {
								with = drawable.getIntrinsicWidth()
										/ face_size;
							} else {
								with = DeviceInfo.dip2px(context, text_w_size);
								if(with > MAX_SIZE){
									with = MAX_SIZE;
								}
							}
							// 如果没有传入图片大小，使用原图片大小，传入了图片大小，显示
							if (text_h_size == 0) {
								height = drawable.getIntrinsicHeight()
										/ face_size;
							} else {
								height = DeviceInfo.dip2px(context, text_h_size);
								if(height > MAX_SIZE){
									height = MAX_SIZE;
								}
							}

							drawable.setBounds(0, 0, with, height);
							ImageSpan span = new ImageSpan(drawable,
									ImageSpan.ALIGN_BOTTOM);
							sp.setSpan(span, smMatcher.start(),
									smMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

		}
		// The string is returned unchanged when it contains no known token.
		return sp;
	}

	/**
	 * 键盘弹出后的监听，显示后显示键盘，隐藏后隐藏键盘
	 * 
	 */
	public interface OnSoftListener {
		/**
		 * 当软键盘显示时候的监听
		 */
		void onSoftShowing();

		/**
		 * 当软键盘消失时候的监听
		 */
		void onSoftDismiss();

	}

}
