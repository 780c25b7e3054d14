package com.rentenia.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentenia.gesture.PhotoView;
import com.rentenia.gesture.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 全屏图片预览：左右翻页，单击关闭；可删除时删除当前图片并通知 PicListener。
 */
public class PicPreviewDialog extends Dialog {

	/** 预览中删除图片的回调 */
	public static class PicListener {
		/**
		 * @param delPostion
		 *            被删除图片在传入列表中的下标
		 */
		public void onImageDelete(int delPostion) {
		}
	}

	private ViewPager viewPager = null;
	private TextView numTextView = null;
	private View delView = null;
	private ArrayList<String> picList = new ArrayList<String>();
	private PicListener picListener = null;

	public PicPreviewDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.pic_preview_activity_view);
		viewPager = (ViewPager) findViewById(R.id.pager);
		numTextView = (TextView) findViewById(R.id.num);
		delView = findViewById(R.id.del_imageview);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNum();
			}
		});
		delView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});
	}

	/**
	 * @param imgList
	 *            图片地址（http:// 或 file://，本地路径自动加 file://）
	 * @param currentImage
	 *            先显示的图片下标
	 * @param isCanDelete
	 *            是否显示删除按钮
	 */
	public void setPicList(ArrayList<String> imgList, int currentImage, boolean isCanDelete) {
		picList = new ArrayList<String>(imgList);
		delView.setVisibility(isCanDelete ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setCurrentItem(currentImage);
		showNum();
	}

	public void setPicListener(PicListener listener) {
		this.picListener = listener;
	}

	private void showNum() {
		numTextView.setText((viewPager.getCurrentItem() + 1) + "/" + picList.size());
	}

	private void confirmDelete() {
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.show();
		dialog.setContent("确定要删除这张图片吗？");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("删除");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteCurrent();
			}
		});
	}

	private void deleteCurrent() {
		int position = viewPager.getCurrentItem();
		picList.remove(position);
		if (picListener != null) {
			picListener.onImageDelete(position);
		}
		if (picList.isEmpty()) {
			dismiss();
			return;
		}
		// 重建适配器，让每页的下标与缩短后的列表一致
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setCurrentItem(Math.min(position, picList.size() - 1));
		showNum();
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = (PhotoView) LayoutInflater.from(getContext()).inflate(
					R.layout.pic_preview_adapter_view, container, false);
			String url = picList.get(position);
			if (url != null && url.startsWith("/")) {
				url = "file://" + url;
			}
			ImageLoader.getInstance().displayImage(url, photoView);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					dismiss();
				}
			});
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
