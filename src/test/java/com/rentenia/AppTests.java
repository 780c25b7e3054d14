package com.rentenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.db.IWYDbHelper;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.db.SQLiteUtil;
import com.rentenia.data.BasicData;
import com.rentenia.data.SystemConfig;
import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.GameMatch;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.news.NewsNav;
import com.rentenia.notification.NotificationHelper;
import com.rentenia.user.UserInfoDbHelper;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * 各测试共用：如新装的应用重新开始，以种子账号登录，启动时的配置与游戏库，手机上的应用、桌面、前台任务与相册，
 * 应用启动的服务与其浮在别的应用之上的窗口，让主线程与工作线程运行，打开下一个页面，手指的按下与拖动，读出屏幕上的文字。
 */
public class AppTests {

	/**
	 * 如新装的应用：服务器数据复原，丢掉之前的测试留下的数据库、设置与通知的句柄(应用把它们存在静态成员里，
	 * 在 Robolectric 上跨测试保留)，存下设备的基础数据
	 */
	public static void fresh() throws Exception {
		StubServer.shared().reset();
		for (String name : new String[] { "sqLiteDatabase", "gameSqLiteDatabase", "timeSqLiteDatabase" }) {
			SQLiteDatabase db = (SQLiteDatabase) clear(IwySqliteDataBase.class, name);
			if (db != null) {
				db.close();
			}
		}
		// 旧版的数据库(IWYDbHelper 及 IWYSqliteDatebase、IWYDBUtil、SQLiteUtil)也各留着一个打开的连接
		clear(IWYDbHelper.class, "instance");
		for (Class<?> c : new Class<?>[] { IWYSqliteDatebase.class, IWYDBUtil.class, SQLiteUtil.class }) {
			SQLiteDatabase db = (SQLiteDatabase) clear(c, c == IWYSqliteDatebase.class ? "sqLiteDatabase" : "db");
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		clear(PrefUtil.class, "instance");
		clear(NotificationHelper.class, "notificationHelper");
		BasicData.initBasic(RuntimeEnvironment.getApplication());
	}

	private static Object clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, null);
		return old;
	}

	/** 种子用户 uid 已登录：服务器给的完整资料如登录时那样存下 */
	public static void signIn(String uid) {
		UserInfoDbHelper.updateUserInfo(StubServer.shared().signIn(uid));
	}

	/** 经应用的 LoginHelper 以种子账号登录(如登录页) */
	public static void login(String name, String password) throws Exception {
		// 之前可能留下了登录：等到这次登录换上新的 token
		String before = PrefUtil.getToken();
		LoginHelper.getInstance().nomalLogin(name, password, new LoginHelper.LoginListener() {
		});
		for (int i = 0; i < 200 && (!name.equals(PrefUtil.instance().getPref("userName", ""))
				|| PrefUtil.getToken().equals(before)); i++) {
			settle(50);
		}
		assertEquals(name, PrefUtil.instance().getPref("userName", ""));
	}

	/** 如启动时一样取系统配置：资讯与排行的导航存入本地 */
	public static void loadConfig() throws Exception {
		SystemConfig.getInstance().getSystemConfig();
		for (int i = 0; i < 60 && NewsNav.getNewsNavs("1").isEmpty(); i++) {
			settle(50);
		}
	}

	/** 启动时的游戏匹配：本地游戏库从服务器的列表取得完整信息 */
	public static void loadGames() throws Exception {
		GameMatch.startMatch();
		for (int i = 0; i < 200; i++) {
			MatchTableBean game = GameHelper.getInstance().getGameInfo("10003");
			if (game != null && game.getAppDownloadLink() != null && game.getAppDownloadLink().length() > 0) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("game library not loaded");
	}

	/** 设备上装一个应用 */
	public static void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** 设备上装一个桌面应用：它答 HOME 的 Intent */
	public static void installHome(String pkg) {
		install(pkg, "桌面");
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = pkg;
		home.activityInfo.name = pkg + ".Home";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	/** 设备的前台任务是 pkg 的页面 */
	public static void toFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		activityManager().setTasks(tasks);
	}

	private static ShadowActivityManager activityManager() {
		return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** 运行应用启动的服务，停掉应用停止的服务，并在活动管理器中报告正在运行的服务(running：类名到服务) */
	@SuppressWarnings("unchecked")
	public static void serveServices(Map<String, ServiceController<? extends Service>> running) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = running.get(name);
			if (c == null) {
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				running.put(name, c);
			}
			c.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = running.remove(intent.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : running.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, name);
			infos.add(info);
		}
		activityManager().setServices(infos);
	}

	/** 应用经窗口管理器放在别的应用之上的窗口(如悬浮窗)，后加的在后 */
	public static List<View> windows() {
		List<View> over = new ArrayList<View>();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(
				Context.WINDOW_SERVICE))).getViews()) {
			if (v.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				over.add(v);
			}
		}
		return over;
	}

	/** 手机相册里是这些图片(新的在前) */
	public static void photos(String... paths) {
		Photos.paths.clear();
		Photos.paths.addAll(Arrays.asList(paths));
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
	}

	/** 手机相册(MediaStore)，如选图片的对话框所查：各图片的路径与所在文件夹 */
	public static class Photos extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					// 图片id为其序号(从1起)，文件夹id为文件夹的路径
					row[i] = MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[i])
							? new File(path).getParentFile().getName()
							: MediaStore.Images.Media._ID.equals(projection[i]) ? String.valueOf(paths.indexOf(path) + 1)
							: MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? new File(path).getParent() : path;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/** 扫描一个文件(如相机要写的照片)：它进了相册，答其地址 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			if (!paths.contains(path)) {
				paths.add(path);
			}
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.indexOf(path) + 1)));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)), ParcelFileDescriptor.parseMode(mode));
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }

		/** 存入一张图片(如 insertImage)：它作为相册文件夹里的新文件进了相册，答其地址，应用再经 openFile 写入 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File dir = new File(getContext().getFilesDir(), "DCIM/Camera");
			dir.mkdirs();
			return call(null, new File(dir, "saved_" + (paths.size() + 1) + ".jpg").getPath(), null).getParcelable(Intent.EXTRA_STREAM);
		}

		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** 如同真机的录音机：开始录音就写出它的输出文件(AMR 文件头，之后是录到的声音) */
	@Implements(MediaRecorder.class)
	public static class Recorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				FileOutputStream out = new FileOutputStream(getOutputPath());
				out.write("#!AMR\n".getBytes("US-ASCII"));
				out.close();
			} catch (Exception e) {
				System.out.println("(the recorder can't write " + getOutputPath() + ": " + e + ")");
			}
		}
	}

	/** 如同窗口管理器：窗口(其根视图 root)得到或失去焦点 */
	public static void focus(View root, boolean has) {
		if (root.getParent() != null) {
			((ShadowViewRootImpl) Shadow.extract(root.getParent())).callWindowFocusChanged(has);
		} else {
			root.dispatchWindowFocusChanged(has);
		}
	}

	/** 如同真机：显示的对话框拿走页面窗口的焦点，关上时交回 */
	@Implements(Dialog.class)
	public static class FocusDialog extends ShadowDialog {
		@RealObject
		Dialog dialog;
		View owner;

		@Implementation
		@Override
		protected void show() {
			boolean shown = dialog.isShowing();
			super.show();
			Context c = dialog.getContext();
			while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (!shown && dialog.isShowing() && c instanceof Activity && ((Activity) c).getWindow().getDecorView().hasWindowFocus()) {
				owner = ((Activity) c).getWindow().getDecorView();
				focus(owner, false);
				focus(dialog.getWindow().getDecorView(), true);
			}
		}

		@Implementation
		@Override
		protected void dismiss() {
			super.dismiss();
			if (owner != null && !dialog.isShowing()) {
				focus(owner, true);
				owner = null;
			}
		}
	}

	/** AlertDialog、ProgressDialog 也如此：Dialog 的 show、dismiss 经 FocusDialog 运行，其影子须是它(代替 Robolectric 的 ShadowAlertDialog、ShadowProgressDialog) */
	@Implements(AlertDialog.class)
	public static class FocusAlertDialog extends FocusDialog {
	}

	@Implements(ProgressDialog.class)
	public static class FocusProgressDialog extends FocusAlertDialog {
	}

	/** 主线程(其时钟随之前进)与工作线程、服务器运行 ms 毫秒 */
	public static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** from 启动的下一个页面，须是 cls：把它建起来 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 手指按下，过 ms 毫秒(主线程与工作线程同时运行)后抬起 */
	public static void touch(View v, long ms) throws Exception {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		settle(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f,
				v.getHeight() / 2f, 0));
	}

	/** 在高 y 处横向拖动：按下、移动、抬起 */
	public static void drag(View view, float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** 手指在列表顶上按下，向下拉过头部的高度后抬起 */
	public static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** 运行主线程与工作线程，直到 view 所在的窗口出现 text（或超时），返回窗口中的全部文字 */
	public static String waitForText(View view, String text) throws Exception {
		String all = "";
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			all = texts(view.getRootView());
			if (all.contains(text)) {
				break;
			}
			Thread.sleep(30);
		}
		return all;
	}

	/** 等待以 text 开头的提示（Toast），返回最后的提示 */
	public static String waitForToast(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && toast.startsWith(text)) {
				break;
			}
			Thread.sleep(30);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** 显示着的各文字，以换行分开 */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.isShown() && v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v.isShown() && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** root 下显示着的、id 为此的 TextView 的文字，依次(如列表的各行) */
	public static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		if (root.isShown() && root.getId() == id && root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		}
		return texts;
	}

	/** 页面上这个 TextView 的文字 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
