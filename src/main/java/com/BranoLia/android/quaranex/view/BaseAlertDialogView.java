/*
 * Builds a two-button alert layout by inflating alert_dialog_base into this RelativeLayout and
 * keeping its title, content and two button text views. The text setters change text only for
 * non-null input, and both button clicks go to one OnClicklistener, which CommonDialog passes in.
 */
package com.BranoLia.android.quaranex.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.infer.OnClicklistener;

/**
 * 自定义控件，alert dialog view.
 */
final class BaseAlertDialogView extends RelativeLayout {
	/**
	 * Both click handlers call this directly, so it needs to be set through setOnClicklistener
	 * before either button is tapped.
	 */
	private OnClicklistener mOnClicklistener;
	private TextView mDialogTitle;	// 弹窗主标题
	private TextView mDialogContent;	// 弹窗内容
	private TextView mDialogLeftBtn;	// 弹窗按钮1
	private TextView mDialogRightBtn;	// 弹窗按钮2

	public BaseAlertDialogView(Context context) {
		super(context);

		// Inflating with this as the root attaches the layout's children here, which is why the
		// findViewById calls below can find them.
		View.inflate(context, R.layout.alert_dialog_base, this);

		mDialogTitle = (TextView) findViewById(R.id.dialog_title);
		mDialogContent  = (TextView) findViewById(R.id.dialog_content);
		mDialogLeftBtn = (TextView) findViewById(R.id.dialog_left_btn);
		mDialogRightBtn = (TextView) findViewById(R.id.dialog_right_btn);
      
		mDialogLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClicklistener.leftBtnOnClick(v);
			}
		});
		
		mDialogRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClicklistener.rightBtnOnClick(v);
			}
		});
	}

	/*
	 * 对外接口 设置主标题、内容提示、2个button按钮
	 */
	public void setTitle(String title) {
		// Null leaves the text the view already shows, so a caller can pass null to keep the
		// layout's default.
		if(title != null) {
			mDialogTitle.setText(title);
		}
	};
	public void setTip(String tip) {
		if(tip != null) {
			mDialogContent.setText(tip);
		}
	};
	public void setLeftBtnText(String leftText) {
		if(leftText != null) {
			mDialogLeftBtn.setText(leftText);
		}
	};
	public void setRightBtnText(String rightText) {
		if(rightText != null) {
			mDialogRightBtn.setText(rightText);
		}
			
	}
	public void setOnClicklistener(OnClicklistener onClicklistener) {
		this.mOnClicklistener = onClicklistener;
	}

}
