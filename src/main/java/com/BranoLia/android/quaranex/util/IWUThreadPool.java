/*
 * Runs submitted tasks on one shared fixed pool of 20 threads; further tasks wait in the pool's
 * queue.
 */
package com.BranoLia.android.quaranex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IWUThreadPool {
	private static ExecutorService pool = Executors.newFixedThreadPool(20);
	/**
	 * 加入任务
	 * 
	 */
	public static void add(Runnable runnable){
		pool.execute(runnable);
	}

}
