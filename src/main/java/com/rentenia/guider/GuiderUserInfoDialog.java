/*
 * Full-width dialog that dims the screen and cuts a circular spotlight into the overlay with a
 * GuiderPaintView. Tapping the guide layout or touching outside the dialog closes it.
 */
package com.rentenia.guider;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 个人信息屏幕引导
 *
 */
@SuppressLint("InflateParams")
public class GuiderUserInfoDialog extends Dialog {

	private Context context = null;
	private int width = 0;

	public GuiderUserInfoDialog(Context context) {
		super(context, R.style.guider_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width is then replaced with the screen width.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Also used by init to place the spotlight, so it has to be set before init runs.
		width = DeviceInfo.getScreenWith(context);
		params.width = width;
		final View view = LayoutInflater.from(context).inflate(
				R.layout.guider_user_info_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		init();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void init(){
		GuiderPaintView paintView = (GuiderPaintView)findViewById(R.id.guider_view);
		paintView.setOval(true);		
		// Centre of the spotlight at one quarter of the screen width, converted so it can be
		// offset in the same unit as the fixed sizes below.
		int x = (width / 4);
		x = DeviceInfo.px2dip(context, x);
		// Offsets of ±50 around x and the span 118 to 218 give a 100-by-100 box in dip2px units,
		// so the circle stays the same physical size on any density.
		int x_left = DeviceInfo.dip2px(context, x - 50);
		int y_top = DeviceInfo.dip2px(context, 118);
		int x_right = DeviceInfo.dip2px(context, x + 50);
		int y_bottom = DeviceInfo.dip2px(context, 218);
		// The four-value refresh wipes the overlay first, so only this one circle is cut.
		paintView.refresh(x_left, y_top, x_right, y_bottom);		
	}
	
	/**
	 * 初始化按钮事件
	 */
	private void initListener(){
		View view = findViewById(R.id.guider_layout);
		// Any tap on the guide layout closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();	
			}
		});
	}
}
