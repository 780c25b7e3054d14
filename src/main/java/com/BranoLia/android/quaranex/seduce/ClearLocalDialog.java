package com.BranoLia.android.quaranex.seduce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PrefUtil;

/**
 * 清除位置信息：确定后删掉保存的经纬度，关闭筛选页；再进附近的人时先是初次进入时的提示页面
 */
public class ClearLocalDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	public ClearLocalDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_local_dialog);
		findViewById(R.id.clear_local_cancel).setOnClickListener(this);
		findViewById(R.id.clear_local_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.clear_local_sure) {
			PrefUtil.instance().removePref("longtitude");
			PrefUtil.instance().removePref("latitude");
			PrefUtil.instance().setBooleanPref("clearLocal", true);
			((Activity) mContext).finish();
		}
	}
}
