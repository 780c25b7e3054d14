import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.start.LoginNetTest;
import com.rentenia.AppTests;
import com.rentenia.user.UserInfo;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program as a user does, on Robolectric, against the stand-in server (StubServer): launches
 * the manifest's launcher activity (or the activity named by -Dactivity=...), follows each activity
 * that the app starts, and for each screen prints its class and visible texts (with the id of each
 * view that has one) and saves a PNG of it (and of a showing dialog or popup window) under target/screens/. The steps
 * in -Dsteps="click:ID_OR_TEXT;touch:ID_OR_TEXT=MS;type:ID=TEXT;back;wait:MS" are run in turn, each followed by the
 * screen. -Duser=UID signs that seed user in first, as the app stores a sign-in; -Dinstalled=PACKAGE,...
 * installs those apps (e.g. a game) on the device;
 * the step "call:CLASS.METHOD" calls the app's static METHOD(Context) as
 * the screens that start things do (e.g. com.rentenia.push.PushService.actionStart), "push:JSON" has the server push the message to its tid through its MQTT broker, "tap:TITLE" taps the shown notification with that title. The services that the app starts run too. -Dphotos=N puts N pictures in the device's photo library (MediaStore). "login:NAME/PASSWORD" (or -Dlogin=NAME/PASSWORD, before the first screen)
 * signs in as the sign-in screen does, "enter:ID" presses Enter in a field. The app is the device's foreground task;
 * "front:PACKAGE" brings that app's task to the front ("front:home": the launcher), and the windows that the app puts
 * over other apps (the pendant) are shown and clicked too. Run on demand only (README): mvn -B -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi", shadows = { AppTests.Recorder.class, AppTests.FocusDialog.class, AppTests.FocusAlertDialog.class, AppTests.FocusProgressDialog.class,
		Start.DeviceTasks.class })
public class Start {

	/**
	 * 如同真机：总有一个前台任务，没有别的任务时是桌面(运行结束、宿主清空了任务之后，应用的服务还在轮询)
	 */
	@Implements(ActivityManager.class)
	public static class DeviceTasks extends ShadowActivityManager {
		@Implementation
		@Override
		protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
			List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
			if (tasks.isEmpty()) {
				ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
				home.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Main");
				tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
				tasks.add(home);
			}
			return tasks;
		}

		/** 如同真机：本应用的任务不在前台时，其进程退到后台 */
		@Implementation
		@Override
		protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
			List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
			if (processes == null) {
				return null; // 运行已结束，宿主已清空
			}
			String pkg = RuntimeEnvironment.getApplication().getPackageName();
			boolean inFront = pkg.equals(getRunningTasks(1).get(0).topActivity.getPackageName());
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (pkg.equals(p.processName)) {
					p.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
				}
			}
			return processes;
		}
	}

	static {
		StubServer.shared();
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The request code that each activity of the stack was started with (-1: not for a result) */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final File screens = new File("target/screens");
	private int shot = 0;
	private Toast lastToast = null;
	/** The notifications printed so far */
	private final List<Notification> notified = new ArrayList<Notification>();
	private int alarmed = 0;
	/** The package of the device's foreground task */
	private String front;

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("stub server at " + StubServer.shared().baseUrl());
		// 如同真机：SD 卡已挂载(下载的安装包、图片存在这里)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric's media player stands in for the device's: it plays (for a minute) what the server or the SD card holds
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return playable(source) ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
			}
		});
		// 如同真机：画面的帧(动画)随时钟走，不是在窗口出现时一下子走完(自己关上的框，如经验框，才看得见)
		ShadowChoreographer.setPaused(true);
		screens.mkdirs();
		for (File f : screens.listFiles()) {
			f.delete();
		}
		// 设备上已装的应用(-Dinstalled=包名,...)
		for (String pkg : System.getProperty("installed", "").split(",")) {
			if (pkg.trim().length() > 0) {
				AppTests.install(pkg.trim(), null);
			}
		}
		// 如同真机：本应用是设备的前台任务
		front = app.getPackageName();
		AppTests.toFront(front);
		if (System.getProperty("user", "").length() > 0) {
			// 如同该用户已登录：应用保存登录结果的方式(设备信息与用户信息)
			AppTests.fresh();
			AppTests.signIn(System.getProperty("user"));
			// 账号密码登录(LoginHelper 记下 loginType 1)：主界面不再把第三方昵称写回服务器
			PrefUtil.instance().setIntPref("loginType", 1);
		}
		photoLibrary(Integer.getInteger("photos", 0));
		// 手机通讯录(-Dcontacts=名字:电话[:邮箱],...)
		com.BranoLia.android.quaranex.playmates.DeviceContacts.put(System.getProperty("contacts", ""));
		if (System.getProperty("login", "").length() > 0) {
			login(System.getProperty("login"));
		}
		if (System.getProperty("oldlogin", "").length() > 0) {
			// 如旧版的登录页(LoginNet)：旧版的页面读它存下的帐号和用户资料
			String[] np = System.getProperty("oldlogin").split("/", 2);
			Activity page = Robolectric.buildActivity(Activity.class).setup().get();
			boolean ok = LoginNetTest.login(page, np[0], np[1]);
			// 登录页随后打开的主页(或完善资料页)不跟，先开的是 -Dactivity
			while (shadowOf(page).getNextStartedActivity() != null) {
			}
			System.out.println("  " + (ok ? "signed in" : "sign-in failed") + " as the older version does (uid " + PrefUtil.getUid() + ")");
		}
		String name = System.getProperty("activity", "");
		Intent first = name.length() == 0 ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		// the screen's extras (-Dextras="KEY=VALUE;KEY:int=VALUE"), as the page that opens it gives them ({server}: the
		// stand-in server's address)
		for (String extra : System.getProperty("extras", "").split(";")) {
			if (extra.indexOf('=') > 0) {
				String key = extra.substring(0, extra.indexOf('='));
				String value = extra.substring(extra.indexOf('=') + 1).replace("{server}", System.getProperty("quaranex.server"));
				if (key.endsWith(":int")) {
					first.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value.trim()));
				} else {
					first.putExtra(key, value);
				}
			}
		}
		open(first, -1);
		AppTests.settle(2500);
		follow();
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.length() > 0 && !stack.isEmpty()) {
				System.out.println("> " + step);
				perform(step);
				// front: APPService looks at the foreground task every 2 seconds
				AppTests.settle(step.startsWith("wait:") ? 0 : step.startsWith("front:") ? 2500 : 1000);
				follow();
			}
		}
	}

	private static boolean playable(DataSource source) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			String path = (String) f.get(source);
			if (!path.startsWith("http")) {
				return new File(path).isFile();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			return conn.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void open(Intent intent, int requestCode) throws Exception {
		Class<?> named = Class.forName(intent.getComponent().getClassName());
		if (!stack.isEmpty()) {
			AppTests.focus(top().getWindow().getDecorView(), false);
			stack.get(stack.size() - 1).pause().stop();
		}
		requestCodes.add(requestCode);
		if (View.class.isAssignableFrom(named)) {
			// a page of the app that is a view (e.g. the other version's HomeInfoView): shown in a plain screen,
			// as the screen that holds it does
			ActivityController<Activity> host = Robolectric.buildActivity(Activity.class, intent).setup();
			host.get().setContentView((View) named.getConstructor(Context.class).newInstance(host.get()));
			stack.add(host);
		} else {
			stack.add(Robolectric.buildActivity(named.asSubclass(Activity.class), intent).setup());
		}
		// 如同真机：显示的窗口有焦点(旧版 LeftMenuRelativeLayout 的页面在得到焦点时取数据)
		AppTests.focus(top().getWindow().getDecorView(), true);
		// 第一帧：窗口排版、挂上
		AppTests.settle(50);
		// 如同真机(触摸模式)：显示的窗口把焦点给它第一个能在触摸中得到焦点的视图(如输入框)
		View first = firstFocusable(top().getWindow().getDecorView());
		if (first != null) {
			first.requestFocus();
		}
	}

	private static View firstFocusable(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v.isFocusableInTouchMode()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = firstFocusable(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the activities the app started, closes the finished ones, then shows the screen. */
	private void follow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppTests.serveServices(services);
		for (int round = 0; round < 20; round++) {
			Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
			// every start is also listed with its request code (-1 when not for a result), in the same order
			ShadowActivity.IntentForResult forResult = next == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			if (next != null && next.getComponent() == null && forResult != null && device(next, forResult.requestCode)) {
				AppTests.settle(500);
			} else if (next != null && next.getComponent() == null) {
				System.out.println("(started outside the app: " + next + ")");
			} else if (next != null) {
				open(next, forResult == null ? -1 : forResult.requestCode);
				AppTests.settle(1000);
			} else if (top().isFinishing()) {
				int requestCode = requestCodes.remove(requestCodes.size() - 1);
				Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
				if (stack.isEmpty()) {
					// 如同真机：总有一个前台任务，应用关掉后是桌面
					System.out.println("(the app has closed)");
					home();
					// 关上时给出的提示还在屏幕上
					toast();
					return;
				}
				back(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				AppTests.settle(500);
			} else {
				break;
			}
		}
		// the window's focused view is the activity's current focus (Robolectric keeps it apart)
		shadowOf(top()).setCurrentFocus(top().getWindow().getDecorView().findFocus());
		show();
	}

	private void show() throws Exception {
		Activity a = top();
		String name = a.getClass().getSimpleName();
		if (appInFront()) {
			System.out.println("== " + a.getClass().getName() + "  " + save(a.getWindow().getDecorView(), name, true));
			print(a.getWindow().getDecorView(), "  ");
		} else {
			// 别的应用在前台：本应用的页面在它下面，看得见的只有浮在上面的窗口
			System.out.println("== (in front: " + front + ")");
		}
		Dialog d = dialog();
		if (d != null) {
			System.out.println("  == dialog " + d.getClass().getName() + "  " + save(d.getWindow().getDecorView(), name + "_dialog", false));
			print(d.getWindow().getDecorView(), "    ");
		}
		PopupWindow p = popup();
		if (p != null) {
			System.out.println("  == popup  " + save(p.getContentView(), name + "_popup", false));
			print(p.getContentView(), "    ");
		}
		for (View w : AppTests.windows()) {
			System.out.println("  == window  " + save(w, "window", false));
			print(w, "    ");
		}
		for (Notification n : shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (!notified.contains(n)) {
				notified.add(n);
				System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + (n.tickerText != null ? " / " + n.tickerText : ""));
			}
		}
		// 如同真机：设下的闹钟(状态栏的闹钟图标)
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		if (alarms.size() != alarmed) {
			alarmed = alarms.size();
			System.out.println("  alarms: " + alarmed + (alarmed > 0 ? ", the latest at " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(
					new java.util.Date(alarms.get(alarmed - 1).getTriggerAtMs())) : ""));
		}
		toast();
	}

	private void toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) {
			lastToast = t;
			System.out.println("  toast: " + (ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : ""));
			if (t.getView() != null) {
				print(t.getView(), "    ");
			}
		}
	}

	/** The showing dialog of the screen on top (a dialog that a screen below left open stays with that screen) */
	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || !appInFront()) {
			return null;
		}
		Context c = d.getContext();
		while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return !(c instanceof Activity) || c == top() ? d : null;
	}

	private String save(View root, String name, boolean full) throws Exception {
		int w = 480;
		int h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(h, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return "(empty)";
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d_%s.png", ++shot, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String text = tv.getText().toString();
			if (text.length() == 0 && v instanceof EditText && tv.getHint() != null) {
				text = "(" + tv.getHint() + ")";
			}
			if (text.length() > 0) {
				System.out.println(indent + (v.getId() > 0 ? "[" + idName(v) + "] " : "") + text.replace("\n", " / "));
			}
		} else if (v instanceof WebView) {
			// 网页：地址与其文字
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			System.out.println(indent + "[" + idName(v) + "] " + url + (url != null && url.startsWith("http") ? "  " + pageText(url) : ""));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	private static String pageText(String url) {
		try {
			return new java.util.Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		} catch (Exception e) {
			return "(" + e + ")";
		}
	}

	private static String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return String.valueOf(v.getId());
		}
	}

	private void perform(String step) throws Exception {
		if ("back".equals(step)) {
			// the back key, pressed and released, as the device sends it
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			if (popup() != null) {
				popup().dismiss();
			} else if (dialog() != null) {
				Dialog d = dialog();
				d.dispatchKeyEvent(down);
				d.dispatchKeyEvent(up);
			} else {
				top().dispatchKeyEvent(down);
				top().dispatchKeyEvent(up);
			}
		} else if (step.startsWith("login:")) {
			login(step.substring(6));
		} else if (step.startsWith("enter:")) {
			// 在该输入框按回车
			View v = find(step.substring(6));
			if (v != null) {
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			}
		} else if (step.startsWith("call:")) {
			String m = step.substring(5).trim();
			Class.forName(m.substring(0, m.lastIndexOf('.'))).getMethod(m.substring(m.lastIndexOf('.') + 1), Context.class)
					.invoke(null, top());
		} else if (step.startsWith("push:")) {
			String json = step.substring(5);
			StubServer.shared().broker().push(json, com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("tid").getAsString());
		} else if (step.startsWith("front:")) {
			// 该应用的任务来到前台；home：桌面(答 HOME 的应用)
			front = step.substring(6).trim();
			if ("home".equals(front)) {
				home();
			} else {
				AppTests.toFront(front);
			}
		} else if (step.startsWith("tap:")) {
			tap(step.substring(4).trim());
		} else if (step.startsWith("broadcast:")) {
			// the system (or another app) sends this broadcast, e.g. android.intent.action.BOOT_COMPLETED
			top().sendBroadcast(new Intent(step.substring(10).trim()));
		} else if (step.startsWith("crash:")) {
			// an error that nothing catches, on a thread of the app, with this message
			final String message = step.substring(6);
			new Thread(new Runnable() {
				public void run() {
					throw new RuntimeException(message);
				}
			}).start();
		} else if (step.startsWith("wait:")) {
			AppTests.settle(Long.parseLong(step.substring(5).trim()));
		} else if (step.startsWith("click:")) {
			View v = find(step.substring(6));
			if (v != null) {
				click(v);
			}
		} else if (step.startsWith("longclick:")) {
			// a long press on the view (longclick:ID_OR_TEXT); in a list, on its row
			View v = find(step.substring(10));
			if (v != null) {
				longClick(v);
			}
		} else if (step.startsWith("touch:")) {
			// a finger put down on the view and lifted after MS milliseconds (touch:ID_OR_TEXT=MS), for views that act on touch
			String s = step.substring(6);
			View v = find(s.indexOf('=') < 0 ? s : s.substring(0, s.indexOf('=')));
			if (v != null) {
				AppTests.touch(v, s.indexOf('=') < 0 ? 0 : Long.parseLong(s.substring(s.indexOf('=') + 1).trim()));
			}
		} else if (step.startsWith("type:")) {
			String s = step.substring(5);
			View v = find(s.substring(0, s.indexOf('=')));
			if (v instanceof TextView) {
				v.requestFocus();
				((TextView) v).setText(s.substring(s.indexOf('=') + 1));
			}
		} else {
			System.out.println("! unknown step: " + step);
		}
	}

	/** 为结果而启动的页面关上：结果交回启动它的页面，然后它回到前台，其窗口得到焦点 */
	private void back(int requestCode, int resultCode, Intent data) {
		stack.get(stack.size() - 1).restart();
		if (requestCode >= 0) {
			shadowOf(top()).callOnActivityResult(requestCode, resultCode, data);
		}
		stack.get(stack.size() - 1).resume();
		AppTests.focus(top().getWindow().getDecorView(), true);
	}

	/**
	 * 如同真机的系统页面：选图片(答相册里最新的一张，相册空时取消)，相机(照片写到应用给的地址 EXTRA_OUTPUT)；
	 * 别的返回 false
	 */
	private boolean device(Intent intent, int requestCode) throws Exception {
		String action = String.valueOf(intent.getAction());
		boolean pick = intent.getType() != null && intent.getType().startsWith("image/") && (Intent.ACTION_OPEN_DOCUMENT.equals(action)
				|| Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action));
		if (!pick && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			return false;
		}
		AppTests.focus(top().getWindow().getDecorView(), false);
		stack.get(stack.size() - 1).pause().stop();
		Intent data = new Intent();
		int result = Activity.RESULT_OK;
		if (pick) {
			android.database.Cursor c = top().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { android.provider.MediaStore.Images.Media._ID }, null, null, null);
			result = c != null && c.moveToFirst() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
			if (result == Activity.RESULT_OK) {
				data.setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0)));
			}
			System.out.println("(the system's picture picker: " + (result == Activity.RESULT_OK ? data.getData() : "no pictures, cancelled") + ")");
		} else {
			Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
			photo.eraseColor(0xff66aa33);
			android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			if (out != null) {
				java.io.OutputStream os = top().getContentResolver().openOutputStream(out);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
				os.close();
			} else {
				data.putExtra("data", photo);
			}
			System.out.println("(the camera took a picture" + (out != null ? " into " + out : "") + ")");
		}
		back(requestCode, result, data);
		return true;
	}

	/**
	 * 如同真机：点状态栏里标题为 title 的通知，应用来到前台，它的 contentIntent 的各页面依次打开(最后一个在最上面)；
	 * 自动取消的通知随之去掉
	 */
	private void tap(String title) throws Exception {
		NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification shown : nm.getActiveNotifications()) {
			Notification n = shown.getNotification();
			if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					nm.cancel(shown.getTag(), shown.getId());
				}
				front = top().getPackageName();
				AppTests.toFront(front);
				for (Intent intent : shadowOf(n.contentIntent).getSavedIntents()) {
					open(intent, -1);
				}
				return;
			}
		}
		System.out.println("! not found: notification " + title);
	}

	/** 桌面(答 HOME 的应用)来到前台 */
	private void home() {
		front = "com.example.launcher";
		AppTests.installHome(front);
		AppTests.toFront(front);
	}

	/** 如同登录页：以用户名/密码(NAME/PASSWORD)经应用的 LoginHelper 登录 */
	private void login(String nameAndPassword) throws Exception {
		String[] np = nameAndPassword.split("/", 2);
		final String[] done = { null };
		LoginHelper.getInstance().nomalLogin(np[0], np[1], new LoginHelper.LoginListener() {
			public void onSuccess(int isNewUser, String userName) {
				done[0] = "signed in: " + userName;
			}

			public void onFailed(int reason) {
				done[0] = "sign-in failed: " + reason;
			}
		});
		for (int i = 0; i < 100 && done[0] == null; i++) {
			AppTests.settle(50);
		}
		AppTests.settle(300);
		System.out.println("  " + done[0] + " (uid " + PrefUtil.getUid() + ", points " + UserInfo.getUserInfo().getIntegral() + ")");
	}

	/**
	 * A view is clicked through itself or its clickable parent; in a list item that has no clickable view
	 * around it, as an item of its list (as a touch on a device goes to the innermost clickable view).
	 */
	private static void click(View v) {
		View child = v;
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (child.isClickable()) {
				break;
			}
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(child);
				// 不可用的行(如列表的页头页尾)点不动
				if (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(pos)) {
					list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
			child = (View) p;
		}
		View target = v;
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		// 如同真机：落在不可用的视图上，或周围没有可点的视图，点了什么也不发生
		if (target.isClickable() && target.isEnabled()) {
			target.performClick();
		} else {
			System.out.println("(nothing happens: " + (target.isClickable() ? "disabled" : "not clickable") + ")");
		}
	}

	private static void longClick(View v) {
		View child = v;
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof AdapterView && ((AdapterView<?>) p).getOnItemLongClickListener() != null) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(child);
				list.getOnItemLongClickListener().onItemLongClick(list, child, pos, list.getItemIdAtPosition(pos));
				return;
			}
			child = (View) p;
		}
		// 如同真机：长按落在最里层可长按的视图上(如整行)
		View target = v;
		while (!target.isLongClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		target.performLongClick();
	}

	/** The view with this id name, or else the shown view with this text, in the windows over other apps first, then the popup, the dialog, the screen; ID#N: the Nth child (from 0) of a view, ID#N#M the Mth child of that. */
	private View find(String key) {
		if (key.indexOf('#') > 0) {
			View parent = find(key.substring(0, key.lastIndexOf('#')));
			int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1).trim());
			if (parent instanceof ViewGroup && n < ((ViewGroup) parent).getChildCount()) {
				return ((ViewGroup) parent).getChildAt(n);
			}
			if (parent != null) {
				System.out.println("! not found: " + key);
			}
			return null;
		}
		List<View> roots = new ArrayList<View>();
		// 浮在别的应用之上的窗口在最上面
		List<View> windows = AppTests.windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			roots.add(windows.get(i));
		}
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		if (appInFront()) {
			roots.add(top().getWindow().getDecorView());
		}
		Context c = top();
		int id = c.getResources().getIdentifier(key, "id", c.getPackageName());
		if (id == 0) {
			id = c.getResources().getIdentifier(key, "id", "android");
		}
		for (View root : roots) {
			View v = id != 0 ? shownById(root, id) : null;
			if (v == null) {
				v = byText(root, key);
			}
			if (v != null) {
				return v;
			}
		}
		System.out.println("! not found: " + key);
		return null;
	}

	/** The first shown view with this id (a hidden one with the same id, e.g. in another list, is passed over). */
	private static View shownById(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shownById(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The app's drop-down window (PopupWindow), when one is showing. */
	private PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() && appInFront() ? p : null;
	}

	private boolean appInFront() {
		return front.equals(RuntimeEnvironment.getApplication().getPackageName());
	}

	private static View byText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The device's photo library: n pictures of one colour each, drawn into DCIM/Camera. */
	private static void photoLibrary(int n) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
		dir.mkdirs();
		String[] paths = new String[n];
		for (int i = 1; i <= n; i++) {
			Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xff000000 | (0x3366cc * i & 0xffffff));
			File file = new File(dir, "photo_" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths[i - 1] = file.getPath();
		}
		// 如同真机：总有媒体库(相机的照片也经它写)
		AppTests.photos(paths);
	}
}
