/*
 * Bottom-anchored comment input dialog with a text field, an emoji panel and send and back
 * buttons. onCreate inflates input_dialog_view, wires one shared click listener to four views,
 * then posts a delayed message that builds the PubDiscussFaceView into the panel at 1x1 size; show
 * posts another message that toggles the soft keyboard. Tapping the face button enlarges the panel
 * and hides the keyboard, and tapping the text field hides the panel again. Send dismisses the
 * dialog and then hands the sensitive-word-filtered text to the InputDialogListener.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.data.SensitiveWord;
import com.rentenia.discuss.PubDiscussFaceView;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class InputDialog extends Dialog {
	
	private Context context = null;
	private EditText editText = null;
	private LinearLayout faceLayout = null;
	
	/**
	 * Shared by back, send, face and comment_edittext, and dispatches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				dismiss();
				break;
			case R.id.face:
				showFaceLayout();
				break;
			case R.id.send:
				String text = editText.getText().toString();
				if(CheckHelper.isNullOrEmpty(text)){
					return;
				}
				// Catches whitespace-only text such as "   ", which passes the empty check above
				// but trims to length 0.
				if(text.trim().length() < 1){
					return;
				}
				// Dismiss runs first, so the listener gets onDismiss before onSend for the same
				// tap.
				dismiss();
				if(inputDialogListener != null){
					inputDialogListener.onSend(SensitiveWord.filterSensitiveWords(text));
				}
				break;
			case R.id.comment_edittext:
				hideFaceLayout();
				break;
			}
			
		}
	};
	
	/**
	 * Bound to the main looper so the delayed work posted by show and onCreate runs on the UI
	 * thread. What 0 shows the keyboard, 1 hides it and 2 builds the face panel.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showKeyBroad();
				break;
			case 1:
				hideKeyBroad();
				break;
			case 2:
				initFace();
				break;
			}
			
		}
		
	};
	
	PubDiscussFaceView faceView = null;

	public InputDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	    // The width is forced to the full screen width in pixels, overriding MATCH_PARENT.
	    params.width = context.getResources().getDisplayMetrics().widthPixels;
	    View view = LayoutInflater.from(context).inflate(R.layout.input_dialog_view, null);
	    setContentView(view ,params);
	    setCanceledOnTouchOutside(true);
	    initViews();
	    initListeners();
	    // initFace checks faceView, so a repeated message builds the panel only once.
	    handler.sendEmptyMessageDelayed(2, 300);
	}

	private void initViews() {
		editText = (EditText) findViewById(R.id.comment_edittext);
		faceLayout = (LinearLayout) findViewById(R.id.face_layout);
	}
	
	private void initListeners(){
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.back);
		idList.add(R.id.send);
		idList.add(R.id.face);
		idList.add(R.id.comment_edittext);
		for(Integer viewId : idList){
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	/**
	 * Needs editText from initViews, so call it only after the dialog has been created; the cursor
	 * then moves to the end of the new text.
	 */
	public void setText(String text){
		editText.setText(text);
		Spannable temtext = editText.getText();
		Selection.setSelection(temtext, temtext.length());
	}

	private void showFaceLayout() {
        ViewGroup.LayoutParams params = faceLayout.getLayoutParams();
        params.height = DeviceInfo.dip2px(context, 200.0F);
        params.width = DeviceInfo.getScreenWith(context);
        faceLayout.setLayoutParams(params);
        faceLayout.setVisibility(View.VISIBLE);
        hideKeyBroad();
    }
	
	private void initFace(){
		// The panel stays attached and VISIBLE at 1x1 until showFaceLayout gives it a 200dp height
		// and the screen width.
		if(faceView == null){
			faceView = new PubDiscussFaceView(context, editText);
			faceLayout.removeAllViews();
			faceLayout.addView(faceView);
			faceLayout.invalidate();
			ViewGroup.LayoutParams params = faceLayout.getLayoutParams();
			params.height = 1;
			params.width = 1;
			faceLayout.setLayoutParams(params);
	        faceLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideFaceLayout() {
		faceLayout.setVisibility(View.GONE);
	}
	
	InputDialogListener inputDialogListener = null;

	public void setInputDialogListener(InputDialogListener inputDialogListener) {
		this.inputDialogListener = inputDialogListener;
	}
	
	private InputMethodManager inputmanger = null;

	private void hideKeyBroad() {
		try {
			if (inputmanger == null) {
				inputmanger = ((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
			}
			inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showKeyBroad() {
		try {
			if (inputmanger == null) {
				inputmanger = ((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
			}
			// Toggles rather than forces, with flag 0 for showing and HIDE_IMPLICIT_ONLY (1) for
			// hiding, so a keyboard that is already up may be hidden instead.
			inputmanger.toggleSoftInput(0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		handler.sendEmptyMessageDelayed(0, 200);
	}
	
	@Override
	public void dismiss() {
		hideFaceLayout();
		if(inputDialogListener != null){
			inputDialogListener.onDismiss();
		}
		hideKeyBroad();
		try {
			// Pauses the calling thread for 250 ms after the hide request and before the window is
			// removed.
			Thread.sleep(250);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.dismiss();
	}
	
	/**
	 * Both callbacks are empty by default, so a subclass overrides only the ones it needs.
	 */
	static class InputDialogListener{
		public void onDismiss(){};
		public void onSend(String msg){};
	}
}
