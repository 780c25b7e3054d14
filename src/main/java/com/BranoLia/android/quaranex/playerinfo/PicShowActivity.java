/*
 * Shows a swipeable full-screen viewer for a list of image paths and saves the page on screen into
 * the trends folder. The intent supplies the list, the start index and a source page id. Its
 * action decides whether the entries are network URLs or local file paths. A page change updates
 * both the "n/total" label and currPath. The download button and the long-press dialog both save
 * currPath on a pool thread, then ask the media scanner to index the file.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.gesture.PhotoView;
import com.rentenia.gesture.PhotoViewAttacher;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.FileUtils;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 *   支持滑动浏览图片，保存到本地
 *
 */
public class PicShowActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Shows a default picture for empty or failed URIs and caches on disk. RGB_565 uses two bytes
	 * per pixel.
	 */
	private DisplayImageOptions options;
	private ViewPager pager;
	/**
	 * Zero-based index of the starting page, 0 when the intent has none.
	 */
	private int currPostion;
	private int total;
	private List<String> totalList;
	private TextView page_tv;
	private Button btn_download;
	private ImageLoader imageLoader;
	/**
	 * Path of the page on screen. This is what a save downloads.
	 */
	private String currPath;
	private IWUProgressDialog dialog;
	/**
	 * Statistics page id. An event is sent only when it is non-empty.
	 */
	private String pageId = "";
	private String comeFrom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run first, because initView reads totalList, total and currPostion.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_wall);
		initData();
		initView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		currPostion = intent.getIntExtra(DynUIHelper.CURR, 0);
		pageId = intent.getStringExtra("fromPageId");
		totalList = intent.getStringArrayListExtra(DynUIHelper.TOTAL);

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_default560x280)
				.showImageOnFail(R.drawable.pic_default560x280)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Without a list, total stays 0, currPath stays null and the adapter shows no pages.
		// currPostion must be inside the list, or get throws.
		if(totalList!=null){
			total = totalList.size();
			currPath = totalList.get(currPostion);
		}
	}

	private void initView(){
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(totalList));
		pager.setCurrentItem(currPostion);
		// The listener is set after setCurrentItem, so the initial jump does not call
		// onPageSelected before page_tv is looked up. The starting label is set below instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The label is one-based: index 2 of 5 shows "3/5".
				page_tv.setText(new StringBuilder().append((arg0+1)).append("/")
						.append(total));
				currPath = totalList.get(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		page_tv = (TextView)findViewById(R.id.page_tv);
		page_tv.setText(new StringBuilder().append((currPostion+1)).append("/")
				.append(total));
		btn_download = (Button)findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);
		dialog = new IWUProgressDialog(getApplicationContext());
		
		// 通过不同的action，启动该PicShowActivity来区别是显示网络图片还是sd卡的图片
		comeFrom = this.getIntent().getAction();
	}
	
	/**
	 * 将图片存放到sdcard
	 */
	private void saveToSdCard(){
		// The file name comes from currPath. Saving the same picture twice therefore hits the
		// exists check and shows a toast instead of downloading.
		final String filePath = Constant.TRENDS_FILE_PATH+
				FileUtils.getFileName(currPath);
		File fileDir = new File(Constant.TRENDS_FILE_PATH);
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}
		
		File saveFile = new File(filePath);
		if(saveFile.exists()){
			ToastHelper.makeText(getApplicationContext(), "图片已存在");
			return;
		}else{
			dialog.setMessage("正在下载");
			dialog.show();
			// The network copy runs off the UI thread, and the progress dialog is shown until the
			// finally block.
			IWUThreadPool.add(new Runnable() {
				@Override
				public void run() {
					InputStream ins = null;
					FileOutputStream ous = null;
					try {
						// The worker thread gets a Looper because the toasts below are shown from
						// it; a pool thread that ran an earlier download has it already.
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
						URL url = new URL(currPath);
						URLConnection conn = url.openConnection();
						conn.connect();
						ins = conn.getInputStream();
						ous = new FileOutputStream(filePath);
						byte[] buf = new byte[1024];
						int length = 0;
						// Copies 1 KB chunks until read returns -1.
						while ((length = ins.read(buf)) > 0) {
							ous.write(buf, 0, length);
						}
						ous.flush();
						ous.close();
						// Nulling ous after a successful close tells the finally block to keep the
						// file. If anything fails before this, ous is still set, and the partial
						// file is deleted.
						ous = null;
						ins.close();
						ToastHelper.makeText(getApplicationContext(), "已下载到您的相册!");  
			            // The broadcast makes the gallery index the new file.
			            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");  
			            File file = new File(filePath);  
			            Uri contentUri = Uri.fromFile(file);  
			            mediaScanIntent.setData(contentUri);  
			            sendBroadcast(mediaScanIntent);  
					} catch (MalformedURLException e) {
						ToastHelper.makeText(getApplicationContext(), "下载失败");
					} catch (IOException e) {
						ToastHelper.makeText(getApplicationContext(), "下载失败");
					}catch (Exception e) {
                        ToastHelper.makeText(getApplicationContext(), "下载失败");
                    } finally {
						// This runs on both success and failure.
						dialog.dismiss();
						if (ins != null) {
							try {
								ins.close();
							} catch (IOException e) {
							}
						}
						if (ous != null) {
							try {
								ous.close();
							} catch (IOException e) {
							}
							new File(filePath).delete();
						}
					}
					// Quit first, so that loop() returns and the pool thread is free for the next task.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
		}
	}
	
	
	/**
	 * Supplies one page per path, inflating item_pager_image for each position.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private List<String> images;

		ImagePagerAdapter(List<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			String path = null;
			if(comeFrom != null && comeFrom.equals(DynUIHelper.NET_PIC)) {
			    path = images.get(position);
			} else {
			    path = "file:"+File.separator+File.separator+images.get(position);
			}

			// loadImage does not bind a view. Only onLoadingComplete hides the spinner and sets
			// the bitmap.
			imageLoader.loadImage(path, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(spinner!=null){
						spinner.setVisibility(View.GONE);
					}
					if(loadedImage!=null){
						imageView.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A tap anywhere on the image closes the viewer.
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			// A long press offers saving. Returning false leaves the event unconsumed.
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showSaveDialog();
					return false;
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			saveToSdCard();
			break;
		default:
			break;
		}
	}
	/**
     * 保存分享图片dialog
     */
    private void showSaveDialog() {
        // This local dialog hides the download progress field of the same name.
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(this);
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
                saveToSdCard();
                // The save is started first, and the statistics event is recorded only when a page
                // id was passed in.
                if (!TextUtils.isEmpty(pageId)) {
                    IWUDataStatistics.onEvent(pageId, "1011");
                }
            }
        });
    }
}
