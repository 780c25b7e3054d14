/*
 * Full-screen activity that shows one image through Universal Image Loader. The image is either a
 * local picture about to be sent or a chat picture. onCreate builds the image URI from the
 * launching Intent, and the load listener shows a progress dialog while loading and stores the
 * loaded Bitmap in resultBitmap. In send-preview mode a bottom bar offers confirm, which returns
 * IMAGE_PREVIEW_RESULT_CODE, and cancel. A long press opens a dialog whose first item writes
 * resultBitmap into the MediaStore.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.util.IWYWhats;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentenia.thirdsdk.ImageOptions;

/**
 * 大图预览
 */
public class IWYImagePreviewActivity extends BaseActivity {
	
	private ImageView imageView = null;		//图像View
	/**
	 * Stays null until a load succeeds; saving before then does nothing.
	 */
	private Bitmap resultBitmap = null;		//源图像
	private RelativeLayout bottonLayout = null;	//底部布局
	private TextView cancelTextView = null;	//取消下一步按钮
	private TextView okTextView = null;		//确定下一步按钮
	protected ImageLoader imageLoader = null;	//图片加载对象
	private DisplayImageOptions imageOptions = null; //图片显示选项
	private String imagePath = null;
	
	private Context context = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_preview);
		
		context = this;
		
		// Must run before displayImage, which uses imageLoader and imageOptions.
		initImageLoader();
		
		// initView has to come first, because initListeners attaches to the views it finds.
		initView();
		initListeners();
		
		Intent intent = getIntent();
		
		// Only this extra shows the confirm/cancel bar; both branches below leave it as the layout
		// defines it.
		String previewString = intent.getStringExtra("preViewPath");
		if(previewString != null) {
			
			bottonLayout.setVisibility(View.VISIBLE);
			
			imagePath = "file://" + previewString;
		} else {
			
			String path = intent.getStringExtra("picName");
			
			// With neither extra set, imagePath stays null and is passed to the loader as is.
			if(path == null) {
				
			} else if((path.contains("/mnt")) || (path.contains(Environment.getExternalStorageDirectory().getPath())) 
					|| (path.contains("/storage"))) 
				imagePath = "file://" + path;
			else if(path.contains("th_")) {
				
				// Every "th_" is removed and the result trimmed, e.g. "img/th_a.jpg" becomes
				// "img/a.jpg".
				String realPath = path.replace("th_", "").trim();
				imagePath = realPath;
			} else {
				
				imagePath = path;
			}
		}
		
		imageLoader.displayImage(imagePath, imageView, imageOptions, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				// The progress dialog opened in onLoadingStarted is closed by each of the three
				// end callbacks.
				IWYProgress.getInstance().dismissProgress();
				
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				// Only a successful load sets resultBitmap; cancel and failure leave the earlier
				// value.
				resultBitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				IWYProgress.getInstance().dismissProgress();
				
				super.onLoadingCancelled(imageUri, view);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				IWYProgress.getInstance().showProgress(context, "");
				
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				IWYProgress.getInstance().dismissProgress();
				
				super.onLoadingFailed(imageUri, view, failReason);
				
				ToastHelper.makeText(context, "图片打开失败");
			}
		});
	}

	private void initView() {
		
		imageView = (ImageView) findViewById(R.id.chat_big_pic);
		bottonLayout = (RelativeLayout) findViewById(R.id.bottonLayout);
		cancelTextView = (TextView) findViewById(R.id.cancelToSend);
		okTextView = (TextView) findViewById(R.id.okToSend);
	}
	
	private void initListeners() {
		
		cancelTextView.setOnClickListener(btnClickListener);
		okTextView.setOnClickListener(btnClickListener);
		
		imageView.setOnLongClickListener(longClickListener);
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View clickedView) {
			
			if(clickedView == okTextView) {
				
				Intent intent = new Intent();
				// Confirm returns flags 1 with the preview result code; cancel finishes without
				// setResult, so the caller gets the default cancelled result.
				intent.setFlags(1);
				setResult(IWYWhats.IMAGE_PREVIEW_RESULT_CODE, intent);
				
				IWYImagePreviewActivity.this.finish();
			}else if(clickedView == cancelTextView) {
				
				IWYImagePreviewActivity.this.finish();
			}
		}
	};
	
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			
			if(view == imageView) {
				
				showSaveDialog();
			}
			// Returning false leaves the long press unconsumed even after the dialog opens.
			return false;
		}
	};
	
	/**
	 * 显示保存弹窗
	 */
	private void showSaveDialog() {
		
		final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
		dialog.show();
		
		dialog.setLastItemText("取消");
		dialog.setFirstItemText("保存到相册");
		
		dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {
			
			@Override
			public void onLastItemClicked() {
				
				dialog.dismiss();
			}
			
			@Override
			public void onFirstItemClicked() {
				
				dialog.dismiss();
				
				saveImageToLocalAlbum();
			}
		});
	}
	
	/**
	 * 保存图片到相册
	 */
	private void saveImageToLocalAlbum() {
		
		// With no loaded bitmap, nothing happens and no toast is shown.
		if(resultBitmap != null) {
			
			ContentResolver cr = getContentResolver();
			// insertImage returns the new entry's URI string, or null when the insert fails; that
			// value decides the toast.
			String url = MediaStore.Images.Media.insertImage(cr, resultBitmap, "AA", "save from phone");
			String msg = "";
			if(url != null)
				msg = "保存成功";
			else
				msg = "保存失败";
			
			ToastHelper.makeText(this, msg);
		}
	}
	
	//初始化加载图片的ImageLoader
	private void initImageLoader() {
		
		imageLoader = ImageLoader.getInstance();
		
		this.imageOptions = ImageOptions.initImageOptions(R.drawable.default_chat_pic);
	}
	
	@Override
	protected String getPageId() {
		
		// This page reports no page id.
		return null;
	}
}
