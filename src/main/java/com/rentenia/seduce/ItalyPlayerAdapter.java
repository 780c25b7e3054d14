/*
 * Feeds a list of PlayMates into a ListView, one italy_list_item row per entry, showing a head
 * image, a sex frame, age, the "to" text, time and region. getView reuses recycled rows through a
 * MatesHolder stored as the view's tag. The isMatch flag decides how the head image is loaded. For
 * "0", the loaded image is pixelated by MosaicProcessor and rounded by GetRoundedCornerBitmap. For
 * "1", ImageLoader displays it unchanged.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ItalyPlayerAdapter extends BaseAdapter{

	public static final int min_mosaic_block_size = 4;
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	private List<PlayMates> matesList = null;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;

	public ItalyPlayerAdapter(Context context,List<PlayMates> playMates) {
		this.context = context;
		this.matesList = playMates;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
		this.headOptions = ImageOptions.initImageOptions(R.drawable.default_loading_circle_image, 360);
	}


	@Override
	public int getCount() {
		return this.matesList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.matesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the PlayMates
		// entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MatesHolder holder = null;

		// A row is inflated only when no recycled view is given, and otherwise its holder is read
		// from the tag, which avoids repeated findViewById calls while scrolling.
		if (convertView == null) { 
			convertView = layoutInflater.inflate(R.layout.italy_list_item, null);
			holder = new MatesHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MatesHolder) convertView.getTag();
		}

		final PlayMates playMates = this.matesList.get(position);
		final String headImageName = playMates.getImage();
		
		// For any isMatch value other than "0" or "1", no image request is made for this row.
		if("0".equals(playMates.getIsMatch())){
			final MatesHolder holder1 = holder;
			imageLoader.displayImage(headImageName, holder.headImageView, headOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// The processed bitmap is set on the image view of the holder captured when
					// the request was made.
					Rect rect = new Rect();
					holder1.headImageView.setImageBitmap(GetRoundedCornerBitmap(MosaicProcessor.makeMosaic(loadedImage,rect, 12)));
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}else if("1".equals(playMates.getIsMatch())){
			this.imageLoader.displayImage(headImageName, holder.headImageView, headOptions);
		}
		
		String sex = playMates.getSex();
		changeSexBG(holder, sex);
		// 设置年龄
		holder.ageTextView.setText(playMates.getAge() + "岁");
		holder.type.setText(playMates.getTo());
		holder.time.setText(playMates.getTime());
		holder.distanceTextView.setText(playMates.getRegion());

		return convertView;
	}

	// 根据性别改变背景
	private void changeSexBG(MatesHolder holder, String sex) {
		// The value is trimmed first, so "0" with surrounding spaces still picks frame_f. Every
		// other value, including an empty string, gets frame_m.
		if ("0".equals(sex.trim())) {
			holder.sexImageView.setBackgroundResource(R.drawable.frame_f);
		} else {
			holder.sexImageView.setBackgroundResource(R.drawable.frame_m);
		}

	}
	
	/**
	 * 显示圆角头像图标
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		try {
			// The output has the source's size and an alpha channel, so pixels outside the rounded
			// shape can stay transparent.
			output = Bitmap
					.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final int color = 0xff000000;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// Both radii are 360. Android shrinks radii that exceed the rectangle, so a 200 x 200
			// image, for example, becomes a full circle.
			canvas.drawRoundRect(rectF, 360, 360, paint);
			// SRC_IN keeps the source bitmap only where the black shape was drawn. The mask sets
			// the outline and the image supplies the colours.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);
		} catch (Exception e) {
			// If anything while drawing throws an Exception, the unrounded input is returned
			// instead of null.
			return bitmap;
		}

		return output;
	}

	/**
	 * Holds a row's child views so that each row looks them up once. type shows the PlayMates "to"
	 * value.
	 */
	public class MatesHolder {
		private ImageView headImageView = null;// 头像
		private ImageView sexImageView = null;// 性别
		private TextView ageTextView = null;// 年龄
		private TextView distanceTextView = null;// 地址
		private TextView time = null;// 时间
		private TextView type = null; 
		
		MatesHolder(View view) {
			this.headImageView = (ImageView) view.findViewById(R.id.italy_head_image);
			this.sexImageView = (ImageView) view.findViewById(R.id.iatly_sex);
			this.ageTextView = (TextView) view.findViewById(R.id.iatly_age);
			this.distanceTextView = (TextView) view.findViewById(R.id.iatly_cidy);
			this.time = (TextView) view.findViewById(R.id.italy_time);
			this.type = (TextView)view.findViewById(R.id.italy_do);
		}
	}
}
