/*
 * Takes a selfie: it previews on a SurfaceView, preferring the front camera, captures a JPEG on a
 * button press, rotates it, writes it to temp.jpg at the root of external storage, sets
 * RESULT_CODE and finishes. The surface callbacks drive the camera's lifetime: creation marks the
 * surface ready and opens the camera on a ThreadPool thread, and destruction clears the flag and
 * releases it. openCamera, releaseCamera and the capture button all lock on the activity, so
 * mCamera cannot be opened or released while another of them is using it.
 */
package com.rentenia.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.util.ActivtiStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtilActivity extends BaseActivity {

	/**
	 * Passed to setResult only after the photo file was written; the caller then reads temp.jpg.
	 */
	public static final int RESULT_CODE = 10001;

	private static String TAG = "CAMERA";

	// 相机预览用的SurfaceView
	private SurfaceView mSurfaceView = null;

	// SurfaceView的控制器
	private SurfaceHolder mSurfaceHolder = null;

	private Button takePictureButton = null;

	private Button mBackBtn;

	private Camera mCamera = null;
	/**
	 * Volatile because the surface callbacks write it on the UI thread while openCamera reads it
	 * on a pool thread; a surface destroyed before that thread runs makes openCamera return
	 * without opening.
	 */
	private volatile boolean mSurfaceReady = false;
	private SurfaceHolderCallback mSurfaceHolderCallback;

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		// 对jpg图像数据的回调,data已经把相机的原始图像数据转换成jpg文件
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Without an SD card the activity only shows a toast and stays open; it neither
			// finishes nor reconnects the camera.
			if (!CheckHelper.sdCardExist()) {

				displayToast("请先安装SD卡");
			} else {
				try {
					File pictureFile = new File(
							Environment.getExternalStorageDirectory(),
							"/temp.jpg");

					if (!pictureFile.exists()) {
						pictureFile.createNewFile();
					}
					Matrix matrix = new Matrix();// 用来调整照相后摄像头朝向及照片镜像问题的矩阵参数
					boolean ischange = false;
					// Checks whether the device has any front camera, the same test openCamera
					// uses when it chooses one, so the rotation follows the camera that was most
					// likely opened.
					for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
						Camera.CameraInfo info = new Camera.CameraInfo();
						Camera.getCameraInfo(camNo, info);
						if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							ischange = true;
							break;
						}
					}
					// Back camera only: rotate by 90 degrees; a front camera present: rotate by
					// -90.
					if (!ischange) {
						matrix.setRotate(90);
					} else {
						matrix.setRotate(-90);
					}

					Bitmap mBitmap2 = BitmapFactory.decodeByteArray(data, 0,
							data.length);

					// A failed decode returns early, leaving the activity open and the camera not
					// reconnected.
					if (mBitmap2 == null) {
						displayToast("自拍失败");
						return;
					}

					int bmpWidth = mBitmap2.getWidth();
					int bmpHeight = mBitmap2.getHeight();

					// Applies the rotation, so width and height swap: a 640x480 capture becomes a
					// 480x640 bitmap.
					Bitmap mBitmap = Bitmap.createBitmap(mBitmap2, 0, 0,
							bmpWidth, bmpHeight, matrix, true);

					// 加载一个文件输出流，指向外部存储根目录的temp.jpg
					FileOutputStream mFileOutputStream = new FileOutputStream(
							pictureFile);
					// 转换位图流，存放于指定的文件
					try {
						// Quality 100 JPEG; FileOutputStream truncates the file, so each capture
						// replaces the previous temp.jpg.
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								mFileOutputStream);
						mFileOutputStream.flush();
					} finally {
						// 关闭信息流
						mFileOutputStream.close();
					}
					// Reached only when the write succeeded; on any error the activity still
					// finishes below, but without this result code.
					setResult(RESULT_CODE);
				} catch (Exception e) {
					Log.e(TAG, "save picture failed", e);
					displayToast("自拍失败");
				}
				try {
					mCamera.reconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_util_layout);

		ActivtiStack.getInstance().add(0, this);
		
		takePictureButton = (Button) this.findViewById(R.id.photo_take_btn);
		mBackBtn = (Button) findViewById(R.id.back_btn);

		// 获取显示界面surfaceView，通过SurfaceHolder来控制Camera以及相关事件的处理
		mSurfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolderCallback = new SurfaceHolderCallback();
		mSurfaceHolder.addCallback(mSurfaceHolderCallback);

		// Needed for camera preview on older platform releases; newer ones set this type on their
		// own.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		takePictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "takePicture button pressed");
				// Same lock as openCamera and releaseCamera; mCamera is null before opening and
				// after release, so a press then does nothing.
				synchronized (CameraUtilActivity.this) {
					if (mCamera != null) {
						mCamera.takePicture(null, null, pictureCallback);
					}
				}

			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			} );
	}

	public class SurfaceHolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// 实现SurfaceHolder.Callback接口中的surfaceChanged方法
			Bitmap getpage = Bitmap.createBitmap(240, 320,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(getpage);
			canvas.drawColor(0xffcccccc);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceReady = true;
			// The open runs on ThreadPool rather than in this callback; openCamera rechecks
			// mSurfaceReady under the lock before touching the camera.
			ThreadPool.add(new Runnable() {

				@Override
				public void run() {

					openCamera();

				}
			});
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// 实现SurfaceHolder.Callback接口中的surfaceDestroyed方法
			mSurfaceReady = false;
			releaseCamera();
		}
	}

	/**
	 * Opening order: the first camera index that faces front; if that search throws, Camera.open()
	 * is used directly; if no front camera was found, Camera.open() is used after the search.
	 */
	private synchronized void openCamera() {
		if (!mSurfaceReady) {
			return;
		}

		// 优先打开前置摄像头
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

				for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(camNo, info);

					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCamera = Camera
								.open(camNo);
						Log.i(TAG, "front camera opened");
						break;
					}
				}
			}

		} catch (Exception e) {

			Log.e(TAG, "front camera opened" + e.getMessage());
			mCamera = Camera.open();

		}

		if (mCamera == null) {
			mCamera = Camera.open();
			Log.i(TAG, "back camera opened");
		}

		try {
			// 进行相关的初始化操作
			mCamera.setPreviewDisplay(mSurfaceHolder);
			Log.i(TAG, "set preview display succeed");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "set preview display failed");
		}

		// 竖屏显示预览
		mCamera.setDisplayOrientation(90);

		try {

			mCamera.reconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
		Log.i(TAG, "start preview");

	}

	private synchronized void releaseCamera() {
		Log.e("releaseCamera", "releaseCamera-释放相机");
		if (mCamera != null) {
			// 释放Camera
			mCamera.stopPreview();
			// Clears the preview callback before release so no further frames are delivered to
			// this activity.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
			Log.i(TAG, "camera released");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSurfaceHolder != null) {
			// The callback is removed first so a later surfaceDestroyed does not reach this
			// activity; releaseCamera does nothing when mCamera is already null, so releasing
			// twice has no effect.
			mSurfaceHolder.removeCallback(mSurfaceHolderCallback);
		}
		releaseCamera();
	}
	
	private void displayToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
