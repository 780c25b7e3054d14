package com.rentenia.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 中间显示百分比文字的水平进度条
 */
public class TextProgressBar extends ProgressBar {

	private Paint paint;
	private String text;

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF333333);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setProgress(getProgress());
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		int max = getMax() > 0 ? getMax() : 100;
		text = (getProgress() * 100 / max) + "%";
		invalidate();
	}

	/**
	 * 进度条满格时的宽度（像素）。布局完成前按屏幕宽度减去左右外边距计算。
	 */
	public int getFullWidth() {
		if (getWidth() > 0) {
			return getWidth();
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			width -= margin.leftMargin + margin.rightMargin;
		}
		return width;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		int x = (getWidth() - rect.width()) / 2;
		int y = (getHeight() + rect.height()) / 2;
		canvas.drawText(text, x, y, paint);
	}
}
