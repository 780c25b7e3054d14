package com.rentenia.zxing.qr;

import android.app.Activity;
import android.os.Bundle;

import com.utils.lib.ss.common.ToastHelper;

/**
 * 扫描二维码页面（替身）：扫描要用摄像头取景，这里没有取景，提示后以 RESULT_CANCELED 返回。
 */
public class QrCaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastHelper.makeText(this, "无法使用摄像头扫描");
		setResult(RESULT_CANCELED);
		finish();
	}
}
