package com.rentenia.pendent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 礼包使用说明弹窗的内容：说明文字和关闭按钮（f_gift_use_pop_view 中的子控件）
 */
public class GiftUseView extends LinearLayout {

	private TextView textView = null;

	public GiftUseView(Context context) {
		super(context);
	}

	public GiftUseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.gift_use_textview);
		findViewById(R.id.gift_use_close_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FGiftUsePopView.closePopView();
			}
		});
	}

	public void setGiftUseText(String text) {
		textView.setText(text);
	}
}
