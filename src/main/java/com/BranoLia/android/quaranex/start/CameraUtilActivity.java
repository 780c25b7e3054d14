/*
 * Front-camera selfie screen. When the preview surface is created, a thread-pool task opens a
 * camera, preferring a front-facing one, and starts the preview. When the surface is destroyed or
 * the activity ends, the camera is released. openCamera, releaseCamera and the shutter click all
 * lock the activity, and mSurfaceReady stops a late open after the surface is gone. The shutter
 * passes pictureCallback, which rotates the shot, writes it to temp.jpg on external storage, sets
 * RESULT_CODE on success and finishes.
 */
package com.BranoLia.android.quaranex.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * android 自拍工具类
 */
public class CameraUtilActivity extends BaseActivity {
	private static String TAG = "CAMERA";
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Button takePictureButton = null;

	private SurfaceHolderCallback mSurfaceHolderCallback;
	private Button mBackBtn;
	private Camera mCamera = null;
	/**
	 * Volatile because the UI thread writes it in the surface callbacks and the pool thread reads
	 * it in openCamera.
	 */
	private volatile boolean mSurfaceReady = false;
	/**
	 * Passed to setResult only after the JPEG has been written, so the caller can tell a saved
	 * picture from a cancel.
	 */
	public static final int RESULT_CODE = 10001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_util_layout);

		takePictureButton = (Button) findViewById(R.id.photo_take_btn);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolderCallback = new SurfaceHolderCallback();
		mSurfaceHolder.addCallback(mSurfaceHolderCallback);
		// Push-buffer surfaces are needed for camera preview on older platform versions.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		takePictureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "takePicture button pressed");
				// Same monitor as the synchronized open and release methods, so the camera cannot
				// be released in the middle of takePicture.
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
		});
	}

	public class SurfaceHolderCallback implements SurfaceHolder.Callback {
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
				int w, int h) {
			Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.LTGRAY);
			canvas.save(Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.restore();

		}

		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			mSurfaceReady = true;
			// Opened off the UI thread because Camera.open can block.
			IWUThreadPool.add(new Runnable() {
				@Override
				public void run() {
					openCamera();
				}
			});
		}

		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
			mSurfaceReady = false;
			// Runs on the UI thread before the surface goes away; the null check in releaseCamera
			// makes a second call from onDestroy harmless.
			releaseCamera();
		}
	}

	@SuppressWarnings("deprecation")
	private synchronized void openCamera() {
		// The surface may have been destroyed before the pool task ran.
		if (!mSurfaceReady) {
			return;
		}
		try {
			// Camera enumeration exists only from API 9; older devices fall through to the default
			// camera below.
			if (Build.VERSION.SDK_INT >= 9) {
				for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCamera = Camera.open(i);
						Log.i(TAG, "front camera opened");
						break;
					}
				}
			}
		} catch (Exception e) {
			// If opening the front camera throws, the default camera is opened instead.
			Log.e(TAG, "front camera opened" + e.getMessage());
			mCamera = Camera.open();
		}

		// No front camera found, or API below 9: the default camera, usually the back one, is
		// used.
		if (mCamera == null) {
			mCamera = Camera.open();
			Log.i(TAG, "back camera opened");
		}
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			Log.i(TAG, "set preview display succeed");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "set preview display failed");
		}
		// Rotates the preview 90 degrees for a portrait screen.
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
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
			Log.i(TAG, "camera released");
		}
	}

	/**
	 * 获得自拍的图片
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			if (!IWUCheck.sdCardExist()) {
				displayToast("请先安装SD卡");
				return;
			}
			try {
				// Fixed path, so each shot overwrites the previous file.
				File saveDir = new File(Environment.getExternalStorageDirectory(), "/temp.jpg");
				if (!saveDir.exists()) {
					saveDir.createNewFile();
				}
				Matrix matrix = new Matrix();
				// 有前置摄像头时反向旋转
				boolean isBack = false;
				for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						isBack = true;
						break;
					}
				}
				if (!isBack)
					matrix.setRotate(90);
				else
					matrix.setRotate(-90);
				Bitmap bitmap = BitmapFactory
						.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					displayToast("自拍失败");
					return;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Builds a rotated, filtered copy, so its width and height swap relative to the
				// decoded image.
				Bitmap res = Bitmap
						.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				FileOutputStream pictureFile = new FileOutputStream(saveDir);
				try {
					// Highest JPEG quality, 100.
					res.compress(Bitmap.CompressFormat.JPEG, 100, pictureFile);
					pictureFile.flush();
				} finally {
					pictureFile.close();
				}
				setResult(RESULT_CODE);
			} catch (Exception e) {
				Log.e(TAG, "save picture failed", e);
				displayToast("自拍失败");
			}
			// Runs whether or not the save succeeded, and the activity finishes either way; the
			// result code is set only on success.
			try {
				mCamera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Removes the callback so surface events after destruction do not reopen the camera.
		if (mSurfaceHolder != null) {
			mSurfaceHolder.removeCallback(mSurfaceHolderCallback);
		}
		releaseCamera();
	}

	private void displayToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String getPageId() {
		return null;
	}
}
