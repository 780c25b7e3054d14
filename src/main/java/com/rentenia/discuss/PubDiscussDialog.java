/*
 * Full-screen dialog that shows a discussion group's title and description and offers four ways to
 * start a post. Picking one starts PubDiscussActivity for a result, passing the group id and a
 * type code, then closes the dialog. The constructor sets the content view before initParams and
 * initView, because initView looks up its views in that layout.
 */
package com.rentenia.discuss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class PubDiscussDialog extends Dialog implements
		View.OnClickListener {

	private DiscussGroupEntity mEntity;
	private Activity activity;

	public PubDiscussDialog(Activity context,
			DiscussGroupEntity entity) {
		super(context, R.style.mydialog);
		setContentView(R.layout.pub_dyn_guide_layout);
		this.activity = context;
		mEntity = entity;
		initParams();
		initView();
	}

	/**
	 * 初始化参数(大小比例等)
	 */
	private void initParams() {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The window is the screen height minus the status bar. For example, 1920 - 75 gives 1845
		// px. If statusH fails it returns 0, and the dialog takes the full screen height.
		params.height = dm.heightPixels - statusH();
		params.width = dm.widthPixels;
		getWindow().setAttributes(params);
	}
	
	private int statusH() {
		Class<?> c = null;
		Object obj = null;
		int x;
		int sbar = 0;
		try {
			// The status bar dimension id is read by reflection from the internal R$dimen class.
			// Any exception is printed and leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			x = Integer.parseInt(c.getField("status_bar_height").get(obj)
					.toString());
			sbar = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	/**
	 * 初始化各个控件
	 */
	private void initView(){
		TextView nameTv = (TextView)findViewById(R.id.tv_name);
		TextView descriTv= (TextView)findViewById(R.id.tv_description);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.tv_writer).setOnClickListener(this);
		findViewById(R.id.tv_photo).setOnClickListener(this);
		findViewById(R.id.tv_camer).setOnClickListener(this);
		findViewById(R.id.tv_voice).setOnClickListener(this);
		
		if(mEntity != null){
			nameTv.setText(mEntity.getTitle());
			descriTv.setText(mEntity.getDescription());
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Type codes are camera 0, photo 1, writer 2 and voice 3. The request code passed to
		// startActivityForResult is always 0; the chosen mode travels only in the "type" extra.
		int requestCode = 0;
		
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			return;
		case R.id.tv_writer:
			requestCode = 2;
			break;
		case R.id.tv_voice:
			requestCode = 3;
			break;
		case R.id.tv_camer:
			requestCode = 0;
			break;
		case R.id.tv_photo:
			requestCode = 1;
			break;

		default:
			break;
		}

		Intent intent = new Intent();
		intent.setClass(activity, PubDiscussActivity.class);
		intent.putExtra("groupId", mEntity.getId());
		intent.putExtra("type", requestCode);
		activity.startActivityForResult(intent, 0);
		this.dismiss();
	}

}
