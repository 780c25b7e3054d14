/*
 * Hands tasks to one static cached thread pool that runs them asynchronously.
 */
package com.utils.lib.ss.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static ExecutorService pool = Executors.newCachedThreadPool( );
    public static void add(Runnable run){
        // Returns at once; idle threads are reused, otherwise new ones are created.
        pool.execute(run);
    }
}
