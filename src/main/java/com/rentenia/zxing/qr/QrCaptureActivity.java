package com.rentenia.zxing.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PageEnter;
import com.stub.camera.StandInCamera;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 扫一扫：每秒从相机取一帧，解出二维码后按内容跳转。
 * 本应用的二维码是 "地址?" 加 DES 加密的 "&&类型&&id"：类型 1 为玩家名片，2 为讨论组；
 * 其他内容只显示出来。扫描结果也以 "result" 返回给打开本页的界面。
 */
public class QrCaptureActivity extends BaseActivity {

	private static final int MSG_SCAN = 0;
	private static final int MSG_RESULT = 1;
	/** 取帧间隔 */
	private static final long SCAN_SPAN = 1000;

	private ImageView mPreviewImg;
	private TextView mTipsTv;
	private boolean scanning = false;

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCAN:
				scan();
				break;
			case MSG_RESULT:
				if (!scanning) {
					break;
				}
				if (msg.obj != null) {
					onDecoded((String) msg.obj);
				} else if (scanning) {
					sendEmptyMessageDelayed(MSG_SCAN, SCAN_SPAN);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qr_capture_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		mPreviewImg = (ImageView) findViewById(R.id.qr_preview_img);
		mTipsTv = (TextView) findViewById(R.id.qr_tips_tv);
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
		titleView.setCenterTitleText(R.string.qr_capture_title);
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanning = true;
		mHandler.sendEmptyMessage(MSG_SCAN);
	}

	@Override
	protected void onPause() {
		scanning = false;
		mHandler.removeMessages(MSG_SCAN);
		super.onPause();
	}

	/** 取一帧，在线程池里解码，结果(没有时为 null)送回 MSG_RESULT */
	private void scan() {
		final Bitmap frame = StandInCamera.takePicture();
		if (frame != null) {
			mPreviewImg.setImageBitmap(frame);
		}
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_RESULT, decode(frame)).sendToTarget();
			}
		});
	}

	/** 解出图中的二维码文字，图中没有二维码时为 null */
	public static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	private void onDecoded(String text) {
		scanning = false;
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(Activity.RESULT_OK, data);
		String[] target = parse(text);
		if (target == null) {
			mTipsTv.setText(getString(R.string.qr_capture_result) + text);
			return;
		}
		if ("1".equals(target[0])) {
			PageEnter.getInstance().toUserCardPage(this, target[1]);
		} else {
			PageEnter.getInstance().toDiscussListPage(this, target[1], null);
		}
		finish();
	}

	/** 本应用的二维码：返回 {类型, id}，类型为 "1" 玩家或 "2" 讨论组；其他内容为 null */
	public static String[] parse(String text) {
		if (TextUtils.isEmpty(text) || text.indexOf('?') < 0) {
			return null;
		}
		String plain;
		try {
			plain = DES.decryptDES(text.substring(text.indexOf('?') + 1));
		} catch (Exception e) {
			return null;
		}
		if (plain == null || !plain.startsWith("&&")) {
			return null;
		}
		String[] parts = plain.substring(2).split("&&");
		if (parts.length != 2 || TextUtils.isEmpty(parts[1]) || !("1".equals(parts[0]) || "2".equals(parts[0]))) {
			return null;
		}
		return parts;
	}
}
