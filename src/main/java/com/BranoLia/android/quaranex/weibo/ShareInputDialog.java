/*
 * Provides a bottom, full-width dialog where the user types extra text for a share. A live counter
 * shows the length against 70. Pressing the title bar's right "发送" button passes the text to the
 * SendInterface registered with setSendInterface and closes the dialog. The left button closes the
 * dialog without sending.
 */
package com.BranoLia.android.quaranex.weibo;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;

public class ShareInputDialog extends Dialog {
	private EditText mContentEd;
	private CommonTitleView commonTitleView = null;
	/**
	 * The limit is shown only in the counter label. The watcher here does not cut input that goes
	 * past it.
	 */
	private static final int MAX_INPUT_COUNT = 70;
	private SendInterface mSendInterface;
	private TextView mMaxLenTv;

	public interface SendInterface {
		public void send(String content);
	}

	public ShareInputDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		View view = View.inflate(context, R.layout.share_input_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = PrefUtil.getScreenWidth();
		mMaxLenTv = (TextView) view.findViewById(R.id.max_len_tv);
		mContentEd = (EditText) view.findViewById(R.id.content_ed);
		mContentEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is read from the field itself, so "12/70" reflects the full current
				// text and not just the change.
				int currLength = mContentEd.getText().toString().length();
				mMaxLenTv.setText(currLength + "/" + MAX_INPUT_COUNT);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		this.setContentView(view, params);
		// Runs after setContentView, because it looks up the title view inside the inflated
		// layout.
		changeTitle();
	}

	@Override
	public void show() {
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.share_style);
		super.show();
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("分享");
		commonTitleView.setRightBtnText("发送");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		commonTitleView
				.setRightBtnOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = mContentEd.getText().toString();
						// setSendInterface must have been called first. The callback runs before
						// dismiss().
						mSendInterface.send(content);
						ShareInputDialog.this.dismiss();
					}
				});
	}

	public void setSendInterface(SendInterface mSendInterface) {
		this.mSendInterface = mSendInterface;
	}

}
