package com.rentenia.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.data.SystemConfig;
import com.rentenia.util.LoginHelper;
import com.rentenia.util.PrefUtil;

import java.time.Duration;

/** 资讯与排行测试共用：让主线程与工作线程运行，取启动时的配置，登录种子账号，读出显示的文字。 */
public class NewsTests {

	/** 主线程(其时钟随之前进)与工作线程、服务器运行 ms 毫秒 */
	public static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 如启动时一样取系统配置：资讯与排行的导航存入本地 */
	public static void loadConfig() throws InterruptedException {
		SystemConfig.getInstance().getSystemConfig();
		for (int i = 0; i < 60 && NewsNav.getNewsNavs("1").isEmpty(); i++) {
			settle(50);
		}
	}

	/** 以种子账号登录(LoginHelper 保存 uid 与 token) */
	public static void signIn(String name, String password) throws InterruptedException {
		// 之前的测试可能留下了登录：等到这次登录换上新的 token
		String before = PrefUtil.getToken();
		LoginHelper.getInstance().nomalLogin(name, password, new LoginHelper.LoginListener() {
		});
		for (int i = 0; i < 60 && (PrefUtil.isUidEmpty() || PrefUtil.getToken().equals(before)); i++) {
			settle(50);
		}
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
}
