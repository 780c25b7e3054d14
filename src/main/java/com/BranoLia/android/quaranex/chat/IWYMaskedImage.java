package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩显示的图片：子类用 createMask 给出遮罩，图片只显示遮罩不透明的部分
 */
public abstract class IWYMaskedImage extends ImageView {

	private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Paint paint = null;

	public IWYMaskedImage(Context context) {
		super(context);
	}

	public IWYMaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IWYMaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 与控件同大的遮罩 */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// 没有图片或还没布局时没有可画的
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
			paint.setXfermode(MASK_XFERMODE);
		}
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		canvas.drawBitmap(createMask(), 0, 0, paint);
		canvas.restoreToCount(saveCount);
	}
}
