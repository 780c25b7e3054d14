/*
 * Shows a discussion group's card with a QR code and share buttons. initContent loads the group
 * image, and on success or failure the loader callback stores innerIconBitmap and sends message 1
 * to mHandler. The handler then builds the QR code on a ThreadPool thread, frames and saves it
 * with montageBitmap, and posts message 0 to display it. The WeChat, moments and QQ buttons share
 * the group image and need innerIconBitmap. The Sina button shares the saved QR image and needs
 * both qrcodeBitmap and bmpPath, so it does nothing until generation has finished.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.share.ShareSingle;
import com.rentenia.thirdsdk.ImageLoadListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.BmpUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 讨论组分享二维码页
 */
public class DiscussQrcodeActivity extends BaseActivity implements View.OnClickListener {
	private DiscussGroupEntity mEntity;

	private ImageView mIconImg;
	private TextView mTitleTv;
	private TextView mDescriTv;
	private TextView mIdTv;
	private ImageView mQrcodeImg;
	private ImageView mWechat;
	private ImageView mQQ;
	private ImageView mSina;
	private ImageView mQuan;
	/**
	 * Prefix of the link encoded in the QR code; the group id and an encrypted query are appended
	 * to it.
	 */
	private static String QRCODE_URL = "http://www.app.example/topic/mtopicview/";
	/**
	 * Group image passed to createQRCodeWithImage and used as the share image; it is set only by
	 * the loader callback.
	 */
	private Bitmap innerIconBitmap;
	private Bitmap qrcodeBitmap;
	/**
	 * File path of the framed QR image, written by montageBitmap and read by the Sina share.
	 */
	private String bmpPath;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://显示二维码
				Object object = msg.obj;
				if (object != null) {
					mQrcodeImg.setImageBitmap((Bitmap) object);
				}
				break;
				
			case 1://生成二维码
				ThreadPool.add(new Runnable() {
					public void run() {
						// Generation is skipped while no icon is set; any exception is printed and
						// no image is shown.
						if (innerIconBitmap != null) {
							try {
								// The link is QRCODE_URL, the group id, "?", then the result of
								// DES.encryptDES on "&&2&&" followed by the id.
								qrcodeBitmap = BmpUtil.createQRCodeWithImage(innerIconBitmap, QRCODE_URL + mEntity.getId() + "?" + DES.encryptDES("&&2&&" + mEntity.getId()), 40);
								
								Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.discuss_qrcode_frame);
								//合并两张图到一张
								qrcodeBitmap = montageBitmap(frame, qrcodeBitmap);
								// The bitmap is handed back to mHandler's thread through message
								// 0, because this runnable runs on a pool thread and must not
								// touch the view.
								mHandler.obtainMessage(0, qrcodeBitmap).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				});
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.discuss_share_layout);
		
		// mEntity is read from the intent before super.onCreate, and initContent runs last because
		// it fills the views that initViews assigns.
		initData();
		super.onCreate(savedInstanceState);
		
		initContent();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (getIntent().getSerializableExtra("entity") != null) {
			mEntity = (DiscussGroupEntity) getIntent().getSerializableExtra("entity");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mIconImg = (ImageView) findViewById(R.id.img_icon);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mDescriTv = (TextView) findViewById(R.id.tv_descri);
		mIdTv = (TextView) findViewById(R.id.tv_group_id);
		mQrcodeImg= (ImageView) findViewById(R.id.img_qrcode);
		mWechat = (ImageView) findViewById(R.id.img_wechat);
		mQQ = (ImageView) findViewById(R.id.img_qq);
		mSina = (ImageView) findViewById(R.id.img_sina);
		mQuan = (ImageView) findViewById(R.id.img_quan);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
		mWechat.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mSina.setOnClickListener(this);
		mQuan.setOnClickListener(this);
	}
	
	private void initContent() {
		// Without an entity nothing is loaded, so no QR code is ever generated.
		if (mEntity != null) {
			UniversalImageLoadTool.disPlay(mEntity.getImage(), mIconImg, R.drawable.discuss_icon_default, 4, new ImageLoadListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					innerIconBitmap = loadedImage;
					mHandler.sendEmptyMessage(1);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// A failed load falls back to the default icon, so a QR code is still
					// produced.
					innerIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.discuss_icon_default);
					mHandler.sendEmptyMessage(1);
				}
			});
			
			mTitleTv.setText(mEntity.getTitle());
			mIdTv.setText(mEntity.getId());
			if (!TextUtils.isEmpty(mEntity.getDescription())) {
				mDescriTv.setText(mEntity.getDescription());
			}
		}
	}

	/**
	 * 把二维码画入图片框中，并保存到文件
	 * @param frame 二维码图片框
	 * @param src 二维码
	 * @return 合并后的图片
	 */
	public Bitmap montageBitmap(Bitmap frame, Bitmap src) {
		// The frame is scaled to the code plus a 10dp margin on each side: a 400x400 code at
		// density 2 gives distance 20 and a 440x440 result.
		int distance = DeviceInfo.dip2px(context, 10);
		int w = src.getWidth() + distance * 2;
		int h = src.getHeight() + distance * 2;
		frame = Bitmap.createScaledBitmap(frame, w, h, true);
		Bitmap newBM = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newBM);
		cv.drawBitmap(src, distance, distance, null);// 画入
		// The frame is drawn after the code, so it lies on top of it.
		cv.drawBitmap(frame, 0, 0, null);// 画入
		bmpPath = BmpUtil.saveBitmapToFile(newBM);
		return newBM;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_wechat:
			if (!TextUtils.isEmpty(mEntity.getImage()) && innerIconBitmap != null) {
				ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerIconBitmap);
				ShareSingle.getInstance().shareToWebChat(false);
			}
			break;
		case R.id.img_quan:
			if (!TextUtils.isEmpty(mEntity.getImage()) && innerIconBitmap != null) {
				ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerIconBitmap);
				ShareSingle.getInstance().shareToWebChat(true);
			}
			break;
		case R.id.img_qq:
			if (!TextUtils.isEmpty(mEntity.getImage()) && innerIconBitmap != null) {
				ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerIconBitmap);
				ShareSingle.getInstance().shareToQq();
			}
			break;
		case R.id.img_sina:
			// Sina shares the framed QR file rather than the group image, so it waits for both the
			// path and the bitmap.
			if (!TextUtils.isEmpty(bmpPath) && qrcodeBitmap != null) {
				ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, bmpPath, qrcodeBitmap);
				ShareSingle.getInstance().shareToSina();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the share library can finish flows it started from this
		// activity.
		ShareSingle.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
