package com.rentenia.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单：菜单(behind)铺在下层，内容(above)盖在上层。打开菜单时内容向右滑开，露出左侧菜单，
 * 屏幕右边留出 behindOffset 宽的内容；点击留出的内容或向左拖动即收回。
 */
public class SlidingMenu extends ViewGroup {
	private static final int DURATION = 250;
	/** 滑动动画每帧的间隔(毫秒) */
	private static final int FRAME = 16;

	/**
	 * 由各个主页面持有：页面标题栏的菜单按钮调用 onOpen 打开菜单，onClosed 收起菜单显示另一侧。
	 */
	public interface OnOpenListener {
		void onOpen();

		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Scroller scroller;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int marginWidth;

	private int behindOffset = 0;
	private float behindScrollScale = 0.33f;
	private Drawable shadowDrawable = null;
	private int shadowWidth = 0;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;
	private MenuListener menuListener = null;

	/** 内容左边缘的位置：0 为内容占满屏幕，getMenuWidth() 为菜单完全打开 */
	private int aboveLeft = 0;
	private boolean menuShowing = false;
	private boolean dragging = false;
	private float downX, downY;
	private int downLeft;

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setAboveLeft(scroller.getCurrX());
				postDelayed(this, FRAME);
			} else {
				setAboveLeft(scroller.getFinalX());
				settled();
			}
		}
	};

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind);
		addView(above);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		fadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
	}

	/** 设置上层的内容 */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置下层的菜单 */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 本菜单只有左侧菜单(0) */
	public void setMode(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	/** 菜单只能从屏幕左边缘拖出(0) */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** 右侧菜单的阴影；本菜单只有左侧时不画 */
	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		scrollTo(getMenuWidth(), animate);
	}

	/** 没有右侧菜单时显示内容 */
	public void showSecondaryMenu(boolean animate) {
		showContent(animate);
	}

	public void showContent(boolean animate) {
		scrollTo(0, animate);
	}

	/** 菜单的宽度：屏幕宽减去留出的内容宽 */
	private int getMenuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - behindOffset);
	}

	private void scrollTo(int x, boolean animate) {
		removeCallbacks(settle);
		scroller.abortAnimation();
		if (animate && x != aboveLeft) {
			scroller.startScroll(aboveLeft, 0, x - aboveLeft, 0, DURATION);
			postDelayed(settle, FRAME);
		} else {
			setAboveLeft(x);
			settled();
		}
	}

	/** 滑动停下时通知菜单的打开或关闭 */
	private void settled() {
		boolean showing = aboveLeft > 0;
		if (showing != menuShowing) {
			menuShowing = showing;
			if (menuListener != null) {
				if (showing) {
					menuListener.onLeftMenuOpened();
				} else {
					menuListener.onLeftMenuClosed();
				}
			}
		}
	}

	private void setAboveLeft(int left) {
		aboveLeft = Math.max(0, Math.min(left, getMenuWidth()));
		behind.setVisibility(aboveLeft > 0 ? View.VISIBLE : View.INVISIBLE);
		layoutChildren();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (menuShowing && !dragging && scroller.isFinished()) {
			aboveLeft = getMenuWidth();
		}
		layoutChildren();
	}

	private void layoutChildren() {
		int width = getWidth();
		int height = getHeight();
		int menuWidth = getMenuWidth();
		// 菜单随内容按 behindScrollScale 的比例移动，0 为不动
		int hidden = menuWidth - aboveLeft;
		int behindLeft = -(int) (hidden * behindScrollScale);
		behind.layout(behindLeft, 0, behindLeft + menuWidth, height);
		above.layout(aboveLeft, 0, aboveLeft + width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (aboveLeft <= 0) {
			return;
		}
		int height = getHeight();
		if (fadeEnabled && fadeDegree > 0) {
			// 菜单越接近关闭越暗
			float closed = 1f - (float) aboveLeft / Math.max(1, getMenuWidth());
			fadePaint.setAlpha((int) (fadeDegree * 255 * closed));
			canvas.drawRect(0, 0, aboveLeft, height, fadePaint);
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			shadowDrawable.setBounds(aboveLeft - shadowWidth, 0, aboveLeft, height);
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downLeft = aboveLeft;
			dragging = false;
			// 菜单打开时，内容部分的触摸都由菜单处理(点击收回)
			return menuShowing && downX >= aboveLeft;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag()) {
				dragging = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** 按下的位置能否拖动菜单 */
	private boolean canDrag() {
		if (menuShowing) {
			return downX >= aboveLeft;
		}
		return downX <= marginWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing ? ev.getX() >= aboveLeft : ev.getX() <= marginWidth;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canDrag()) {
				dragging = true;
			}
			if (dragging) {
				setAboveLeft(downLeft + (int) (ev.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// 拖过一半则打开，否则收回
				if (aboveLeft > getMenuWidth() / 2) {
					showMenu(true);
				} else {
					showContent(true);
				}
			} else if (menuShowing) {
				showContent(true);
			}
			return true;
		default:
			return false;
		}
	}
}
