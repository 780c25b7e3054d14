/*
 * Shows a row of small round avatar images inside a LinearLayout, one per DynReplyDto in a list.
 * setChild rebuilds the children on every call, stores each user's uid as the view tag and defers
 * each image load. The nested BtnOnClick reads that tag back to open the user's personal info
 * screen after a login check.
 */
package com.BranoLia.android.quaranex.footprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 用于在动态体显示留赞头像时，显示留赞人头像的较为特殊的view
 *
 */
public class PraiseLinerlayout extends LinearLayout {

	private ImageLoader mImageLoader;

	private Context mContext;

	/**
	 * Shared by every avatar load. The default head image is shown while loading, on failure and
	 * for an empty URL, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;// 使用UIL加载图片的必要参数

	public PraiseLinerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		mImageLoader = ImageLoader.getInstance();

		// 使用UIL加载图片的必要参数，主要是将图片处理成圆角
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.showStubImage(R.drawable.default_head_img)// 本地图片加载
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	/** 根据传进来的参与留赞的用户集合，设置此留赞控件的内部children view标签 */
	public void setChild(List<DynReplyDto> childList){
		//保证每次执行此句，先清空掉子view
		if(getChildCount()>0){
			removeAllViews();
		}
		// Each avatar is a 24dp square with a 5dp gap on its right, converted to pixels for this
		// device; a null list throws at the size() call below.
		int childSideSize = DeviceInfo.dip2px(mContext, 24);//边长
		int rightMar = DeviceInfo.dip2px(mContext, 5);//右边距
		
		for(int i=0;i<childList.size();i++){
			
			final String url = childList.get(i).getImage();
			final ImageView child = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LayoutParams(childSideSize, childSideSize);
			lp.setMargins(0, 0, rightMar, 0);
			child.setLayoutParams(lp);
			//这里加载图片另做处理，先使用默认图片占位
			child.setBackgroundResource(R.drawable.default_head_img);
			//设置子view的tag为用户的uid，供点击留赞人头像时参考
			child.setTag(childList.get(i).getUid());
			child.setOnClickListener(new BtnOnClick());
			
			addView(child);
			
			//延迟加载头像图片
			child.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mImageLoader.displayImage(url, child, options);
				}
			}, 600);
		}
	}
	
	
	/**
	 * 点击跳转到个人信息界面
	 *
	 */
	class BtnOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(CommonUtil.checkLogin(mContext, 2)){
				// Runs only when CommonUtil.checkLogin returns true. The uid stored as the tag in
				// setChild must be a String, or this cast throws ClassCastException.
				String tagUid = (String) v.getTag();
				//点击留赞人头像之后，跳转到个人信息界面
				IWYEntrance.enterPersonalInfo(mContext, tagUid);
				
			}

		}
	}
	
}
