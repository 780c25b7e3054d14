/*
 * Shows the pictures handed over in the launching intent as a swipeable full-screen pager,
 * starting at a given index and keeping an "n/total" counter in step with the page. initData reads
 * the list and index and builds the image options and the long-press dialog; initView then wires
 * the pager and buttons, so the list must be loaded before the adapter is built. currPostion and
 * currAlbumDto follow the page on screen, and the download, save and delete actions all act on
 * them. Deleting rebuilds the pager and broadcasts the removed picture, while downloading copies
 * the remote file to disk on a pool thread.
 */
package com.BranoLia.android.quaranex.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gesture.PhotoView;
import com.rentenia.gesture.PhotoViewAttacher;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.FileUtils;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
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
import com.rentenia.discuss.PicDto;

public class PersonAlbumShowActivity extends Activity {

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private ViewPager pager;

	private TextView page_tv;

	/**
	 * 图像浏览适配器
	 */
	private ImagePagerAdapter mImagePagerAdapter;

	/**
	 * 当前图片在数据集中的位置
	 */
	private int currPostion;

	/**
	 * 从上一个界面传过来的总图片集合
	 */
	private List<PicDto> totalList;

	/**
	 * 当前相片
	 */
	private PicDto currAlbumDto;

	private Button mDownloadBtn;

	private String mUid;

	private String comeFrom;

	private int total;

	private PicDialog mPicDialog;

	private IWUProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_album_show);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent mIntent = getIntent();
		currPostion = mIntent.getIntExtra(DynUIHelper.CURR, 0);
		totalList = mIntent.getParcelableArrayListExtra(DynUIHelper.TOTAL);
		mUid = mIntent.getStringExtra("UID");
		//去掉末尾多出的drawable占位图片
		PicDto picDto = totalList.get(totalList.size() - 1);
		if (picDto.localfileName != null && picDto.localfileName .startsWith("drawable"))
			totalList.remove(picDto);

		imageLoader = ImageLoader.getInstance();
		// Pictures are decoded to the exact view size in RGB_565, which takes two bytes per pixel
		// against four for ARGB_8888, cached on disk and faded in over 300 ms; a null address or a
		// failed load shows pic_default.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_default)
				.showImageOnFail(R.drawable.pic_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		if (totalList != null) {
			total = totalList.size();
			// currPostion must be a valid index after the placeholder is removed; for example,
			// index 2 of 5 pictures becomes currAlbumDto and the counter later reads "3/5".
			currAlbumDto = totalList.get(currPostion);
		}
		mPicDialog = new PicDialog(this, mUid);
		mPicDialog.setOperateListener(new PicDialog.OperateListener() {

			@Override
			public void savePic() {
				// Every "small_" is removed from the server name before downloading, the same
				// rewrite the pager applies when it displays network pictures, so the saved file
				// is the one shown.
				String result = currAlbumDto.serverFileName.replace("small_", "");
				getUrlFile(result, FileUtils.getFileName(result));
			}

			@Override
			public void delPic() {
				deleteOwnPic();
			}
		});
	}

	/**
	 * 初始化view
	 * 
	 * 设定参数
	 */
	private void initView() {
		mProgressDialog = new IWUProgressDialog(this);
		BtnListener mBtnListener = new BtnListener();

		pager = (ViewPager) findViewById(R.id.pager);
		mImagePagerAdapter = new ImagePagerAdapter(totalList);
		pager.setAdapter(mImagePagerAdapter);
		// The page is selected only after an adapter is attached, and before the change listener
		// is set, so no onPageSelected call fires during setup.
		pager.setCurrentItem(currPostion);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// page_tv is assigned further down in initView, but this callback runs only after
				// a swipe, by which time the field is set.
				page_tv.setText(new StringBuilder().append((position+1)).append("/")
						.append(total).toString());

				// Keeping currAlbumDto and currPostion in step with the page is what makes the
				// download button and the dialog act on the picture on screen.
				currAlbumDto = totalList.get(position);
				currPostion = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		page_tv = (TextView) findViewById(R.id.page_tv);
		// The counter is 1-based, so position 0 of 4 reads "1/4".
		page_tv.setText(new StringBuilder().append(currPostion+1).append("/").append(total).toString());

		comeFrom = this.getIntent().getAction();

		mDownloadBtn = (Button) findViewById(R.id.download_btn);
		mDownloadBtn.setOnClickListener(mBtnListener);
		//当前用户自己的图片或本地图片不显示下载按钮
		if (PrefUtil.getUid().equals(mUid) || comeFrom.equals("local_pic")) {
			mDownloadBtn.setVisibility(View.GONE);
		}

		Button back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(mBtnListener);

		Button share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(mBtnListener);
	}

	/**
	 * 删除照片
	 * 启动广播接受者更新数据
	 */
	private void deleteOwnPic() {
		// The picture is removed from the same list the adapter reads, and a new adapter is set so
		// the pager rebuilds its pages from the shortened list.
		PicDto deletePic = totalList.remove(currPostion);
		total = totalList.size();
		mImagePagerAdapter = new ImagePagerAdapter(totalList);
		pager.setAdapter(mImagePagerAdapter);
		// If the removed picture was last, the position steps back: deleting index 2 of 3 leaves 2
		// pictures, so 2 < 2 fails, currPostion becomes 1 and the counter reads "2/2".
		if (currPostion < totalList.size()) {
			pager.setCurrentItem(currPostion);
		} else {
			currPostion--;
			if (currPostion >= 0) {
				pager.setCurrentItem(currPostion);
			}
		}
		// currPostion is -1 only when the list became empty, so the current picture and counter
		// are left alone and the page is finished below.
		if (currPostion >= 0) {
			currAlbumDto = totalList.get(currPostion);
			page_tv.setText(new StringBuilder().append(currPostion+1).append("/").append(total).toString());
		}

		// The broadcast carries both the id and the local path of the removed picture, so
		// listeners can drop it from their own data.
		Intent intent = new Intent();
		intent.setAction("DEL_PIC");
		intent.putExtra("PIC_ID", deletePic.id);
		intent.putExtra("LOCAL_URL", deletePic.localfileName);
		sendBroadcast(intent);

		//如果最后一张图片被删除则，finish该页面
		if (totalList.size() == 0) {
			finish();
		}
	}

	private void getUrlFile(final String httpUrl, String fileName) {
		// The target path is TRENDS_FILE_PATH followed by the name taken from the address; the
		// directory is created first so the FileOutputStream below can open the file.
		final String filePath = Constant.TRENDS_FILE_PATH + fileName;
		File fileDir = new File(Constant.TRENDS_FILE_PATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(filePath);
		// An existing file only raises a toast; the download still runs, and the stream below
		// rewrites the file.
		if (file.exists()) {
			ToastHelper.makeText(getApplicationContext(), "图片已存在");
		}

		// The progress dialog is shown here before the task is queued and is dismissed in the
		// task's finally block, whether the download succeeds or fails.
		mProgressDialog.setMessage("正在下载");
		mProgressDialog.show();

		// 在子线程中调用 需要手动的开启和关闭消息队列 ,因为ui线程已经默认开启了消息队列
		IWUThreadPool.add(new Runnable() {

			@Override
			public void run() {

				InputStream ins = null;
				FileOutputStream ous = null;
				try {
					// The worker thread needs a Looper for the toasts shown from it; a pool thread
					// that ran an earlier download has it already.
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					URL url = new URL(httpUrl);
					// 请求资源
					URLConnection conn = url.openConnection();
					// 建立到url的连接
					conn.connect();
					// 连接网络流 将url变成输入流

					ins = conn.getInputStream();
					// 写入本地文件的outputstream
					ous = new FileOutputStream(filePath);
					// The body is copied in 1 KB chunks until read reports no more bytes.
					byte[] buf = new byte[1024];
					int length = 0;

					while ((length = ins.read(buf)) > 0) {
						ous.write(buf, 0, length);
					}
					ous.flush();
					ous.close();
					ins.close();
					// Setting ous to null marks success: the finally block deletes the file only
					// while ous is still set, which happens when writing stopped part way.
					ous = null;
					ToastHelper.makeText(getApplicationContext(), "已下载到您的相册!");

					// 刷新相册
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File file = new File(filePath);
					Uri contentUri = Uri.fromFile(file);
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);

				} catch (MalformedURLException e) {
					// Every failure path shows the same toast; the partly written file is cleaned
					// up in finally.
					ToastHelper.makeText(getApplicationContext(), "下载失败");
				} catch (IOException e) {
					ToastHelper.makeText(getApplicationContext(), "下载失败");

				} catch (Exception e) {
					ToastHelper.makeText(getApplicationContext(), "下载失败");
				} finally {
					mProgressDialog.dismiss();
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
						// A partial file from an interrupted copy is removed so no truncated
						// picture is left behind.
						new File(filePath).delete();
					}
				}
				// Quit first, so that loop() returns and the pool thread is free for the next task.
				Looper.myLooper().quit();
				Looper.loop();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back closes the viewer; download applies the same "small_" rewrite and download as
			// the dialog's save action.
			case R.id.back_btn:
				finish();
				break;
			case R.id.download_btn:
				String result = currAlbumDto.serverFileName.replace("small_", "");
				getUrlFile(result, FileUtils.getFileName(result));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 动态大图的展示
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * images is the activity's totalList itself, not a copy, so removals are seen here once
		 * the pager is rebuilt.
		 */
		private List<PicDto> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<PicDto> images) {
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
			// A null list yields no pages instead of an exception.
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			//区别是从本地进入还是网络进入
			String url;
			if (comeFrom!=null && comeFrom.equals(DynUIHelper.NET_PIC )) {
				url = images.get(position).serverFileName;
				if (url != null) {
					url = url.replace("small_", "");
				}
			} else {
				url = "file:"+File.separator+File.separator+images.get(position).localfileName;
			}

			// loadImage only fetches the bitmap, so the listener sets it on the PhotoView itself
			// and hides the spinner both on completion and on failure.
			imageLoader.loadImage(url, options,
					new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if (loadedImage != null) {
						imageView.setImageBitmap(loadedImage);
					}
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

			});

			((ViewPager) view).addView(imageLayout, 0);

			imageView.setClickable(true);
			// A single tap anywhere on the picture closes the viewer.
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}

			});
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mPicDialog.show();
					// Returning false reports the long click as not consumed.
					return false;
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by the inflated layout that instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores anything it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

}
