/*
 * Shows a draggable floating overlay window on top of other apps and keeps it pinned to the left
 * or right screen edge. The static startService and stopService helpers first ask isWorked whether
 * the service is running, then start or stop it, send broadcasts and record page statistics.
 * onCreate reads the status bar height and screen size, adds the inflated layout as an overlay
 * window, wires the touch and expand/close listeners, and registers a receiver that stops the
 * service on "closePendant". Every move goes through refreshView, and onDestroy unregisters the
 * receiver and removes the window.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pendent.FloatView.MainViewListener;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.BroadcastUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.lang.reflect.Field;
import java.util.List;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class FloatService extends Service {

	// Stored in seconds, not milliseconds, and passed as text to onPageOut when the service is
	// stopped.
	private static long enterTime = 0;					//记录用户点进悬浮窗的时间
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams topLayoutParams = null;
	private LinearLayout floatLayout = null;
	private FloatView floatView = null;
	private int statusBarHeight = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * 启动悬浮窗服务
	 * @param context
	 */
	public static void startService(Context context) {
		// Only starts when no instance is running, so repeated calls send no duplicate
		// "showPendant" broadcast or page-enter statistic.
		if (!isWorked(context)) {
			Intent intent = new Intent(context, FloatService.class);
			context.startService(intent);
			BroadcastUtil.sendBroadcast(context, "showPendant");
			IwyDataStatistics.onPageEnter(FGameInfo.getGameId());
			enterTime = System.currentTimeMillis()/1000;
		}
	}
	
	/**
	 * 关闭悬浮窗服务
	 * @param context
	 */
	public static void stopService(Context context) {
		if (isWorked(context)) {
		
			// Open pop views are told to close before the service that hosts the overlay is
			// stopped.
			BroadcastUtil.sendBroadcast(context, "closeAllPopView");
			
			Intent intent = new Intent(context, FloatService.class);
			context.stopService(intent);
			// 统计数据
			IwyDataStatistics.onPageOut(FGameInfo.getGameId(), enterTime + "");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The window manager, status bar height and screen size must be set before initFloat adds
		// the view and the listeners begin calling refreshView.
		windowManager = getWindowManager();
		statusBarHeight = getStatusBarHeight();
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		initFloat();
		register();
	}

	private void initFloat() {
		topLayoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE draws above other apps, and FLAG_NOT_FOCUSABLE leaves key input to the window
		// underneath. TOP|LEFT gravity makes x and y offsets from the screen's top-left corner.
		topLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		topLayoutParams.format = PixelFormat.RGBA_8888;
		topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		topLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		topLayoutParams.x = 0;
		topLayoutParams.y = 0;
		topLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		topLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		floatLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_service_view, null);
		floatView = (FloatView) this.floatLayout.findViewById(R.id.float_main_layout);
		// The view must be added here before refreshView can call updateViewLayout on it.
		windowManager.addView(floatLayout, topLayoutParams);
		floatView.setMainViewOnTouchListener(onTouchListener);
		floatView.setMainViewListener(mainViewListener);
	}
	
	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	
	// Reads the system status bar dimension through reflection. If that throws, the value stays 0
	// and refreshView later falls back to the top of the visible display frame.
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	OnTouchListener onTouchListener = new OnTouchListener() {
		// temp holds the touch point inside the view at ACTION_DOWN, and dotLoc holds the raw
		// screen point. The first keeps the grab point under the finger; the second tells a drag
		// from a tap.
		float[] temp = new float[]{0f, 0f};
		float[] dotLoc = new float[]{0f, 0f};   //位置
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int eventaction = event.getAction();
			switch (eventaction) {
			case MotionEvent.ACTION_DOWN:
				temp[0] = event.getX();
				temp[1] = event.getY();
				dotLoc[0] = event.getRawX();
				dotLoc[1] = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE: 
				float mRawX = event.getRawX();
				float mRawY = event.getRawY();
				// Example: finger down 20 px into the view, then moved to raw x 300, places the
				// window at x 280.
				refreshView((int) (mRawX - temp[0]), (int) (mRawY - temp[1]));
				System.err.println("With: " + screenWidth + " Height: " + screenHeight + " RawX: " + event.getRawX() + "---" 
						+ temp[0] + "  RawY: " + event.getRawY() + "----" + temp[1]);

				int moveX = (int) Math.abs(mRawX - dotLoc[0]);
				int moveY = (int) Math.abs(mRawY - dotLoc[1]);
				
				// Movement since down of more than 5 px horizontally or 10 px vertically counts as
				// a drag.
				if (moveX > 5 || moveY > 10) {
					FLongclickDBHeplper.setOpen("1");
					floatView.chgMainBg(0);
					
					break;
				}
				
				break;
			case MotionEvent.ACTION_UP:
				floatView.chgMainBg(1);
				// Snaps to the nearer edge. Example: width 1080 gives centre 540. A release at raw
				// x 400 gives differX -140, so x becomes 0 and side "8" is saved. A release at 700
				// uses x 1080 and side "9".
				int centerX = screenWidth/2;
				float rawX = event.getRawX();
				float rawY = event.getRawY();
				int differX = (int) (rawX - centerX);
				
				if (differX < 0) {
					refreshView(0, (int) (rawY - temp[1]));
					GPositionDBHelper.updatePosition("8");
				} else {
					refreshView(screenWidth, (int) (rawY - temp[1]));
					GPositionDBHelper.updatePosition("9");
				}
				
				int upX = (int) Math.abs(rawX - dotLoc[0]);
				int upY = (int) Math.abs(rawY - dotLoc[1]);

				// A release after moving more than 5 px on either axis returns true, which
				// consumes the event so no click fires. Otherwise false lets the view handle it as
				// a tap.
				if (upX > 5 || upY > 5) {
					return true;
				}
				
				FLongclickDBHeplper.setOpen("0");
				break;
			}
			return false;
		}
	};

	// Window position saved before expanding so onClosed can restore it.
	int oldX = 0;
	int oldY = 0;
	MainViewListener mainViewListener = new MainViewListener() {
		
		@Override
		public void onExpanded() {
			oldX = topLayoutParams.x;
			oldY = topLayoutParams.y;
			
			boolean positonLeft = FUtil.isPositionLeft();
			int viewHeight = floatView.getHeight();
			// Example: view height 200 and 24 dp at density 3 (72 px) give spaceH 272. On a 1920
			// px screen, leftCenterY is 824.
			int spaceH = viewHeight + DeviceInfo.dip2px(FloatService.this.getApplicationContext(), 24);
			int leftCenterY = (screenHeight-spaceH)/2;
			if (positonLeft) {
				refreshView(0, leftCenterY);
			} else {
				refreshView(screenWidth, leftCenterY);
			}
		}
		
		@Override
		public void onClosed() {
			// oldY was saved after refreshView had already subtracted the status bar height, so
			// adding it back restores the same y.
			refreshView(oldX, oldY + statusBarHeight);
		}
	};
	
	// Takes y in raw screen coordinates and converts it to window coordinates by subtracting the
	// status bar height.
	public void refreshView(int x, int y) {
		if (statusBarHeight == 0) {
			View rootView = floatLayout.getRootView();
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			statusBarHeight = r.top;
		}
		topLayoutParams.x = x;
		topLayoutParams.y = y - statusBarHeight;
		windowManager.updateViewLayout(floatLayout, topLayoutParams);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegister();
		if (floatLayout != null) {
			windowManager.removeView(floatLayout);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// After a rotation the cached size is stale. The call with statusBarHeight resolves to
		// window position 0,0.
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		this.refreshView(0, statusBarHeight);
		super.onConfigurationChanged(newConfig);
	}

	private MainReceiver receiver = null;
	private void register() {
		// The receiver object is reused, and unRegister relies on it being non-null once register
		// has run.
		if (receiver == null) {
			receiver = new MainReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("closePendant");
		registerReceiver(receiver, filter);
	}

	private void unRegister() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("closePendant".equals(intent.getAction())) {
				stopSelf();
			}
		}
	}

	// 判断服务是否已启动
	public static boolean isWorked(Context context) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 200 running services and matches the class name as a string literal, which
		// must change if the class is moved or renamed.
		List<RunningServiceInfo> runningService = myManager.getRunningServices(200);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals("com.rentenia.pendent.FloatService")) {
				return true;
			}
		}
		return false;
	}

}
