/*
 * Runs startup: data initialization, then the statistics service start, then the welcome message
 * queued on the thread pool so it runs off the calling thread.
 */
package com.rentenia.data;

import android.content.Context;

import com.rentenia.statistics.APPService;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 初始化需要做的工作
 */
public class AppInit {

	public static void init(Context context) {
		Initdata.init(context);
		initService(context);
	}

	private static void initService(Context context) {
		APPService.start(context);
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				WelcomeMsg.sendWelComeMsg();
			}
		});
	}
}
