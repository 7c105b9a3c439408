/*
 * Holds one fixed pool of MAX worker threads and one scheduled pool with MAX core threads, both
 * created by the first getInstance call and kept in static fields. The getters rebuild a pool that
 * end has shut down, so work can be submitted again after end.
 */
package com.global.toa.fbp12b.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    public static ThreadPool pool;
    public static ExecutorService cachedThreadPool;
    public static ScheduledExecutorService scheduledExecutorService;
    public static final int MAX = 5;
    public static final int AWAIT=1500;
    private ThreadPool() {
        super();
    }

    public static ThreadPool getInstance() {
        // The public static pools are created only here, so they stay null until the first call.
        if (pool == null) {
            pool = new ThreadPool();
            cachedThreadPool = Executors.newFixedThreadPool(MAX);
            scheduledExecutorService = new ScheduledThreadPoolExecutor(MAX);
        }
        return pool;
    }

    public ScheduledExecutorService getSchedulePool() {
        if (scheduledExecutorService.isShutdown())
            scheduledExecutorService = new ScheduledThreadPoolExecutor(MAX);
        return scheduledExecutorService;
    }

    public ExecutorService getCachePool() {
        if (cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newFixedThreadPool(MAX);
        }
        return cachedThreadPool;
    }

    public void end() {
        // Stops new work on both pools, then gives each up to AWAIT ms (at most 3000 ms in all) to
        // finish before forcing it with shutdownNow; if the caller is interrupted while waiting,
        // both pools are forced at once.
        try {
            cachedThreadPool.shutdown();
            scheduledExecutorService.shutdown();
            if (!cachedThreadPool.awaitTermination(AWAIT, TimeUnit.MILLISECONDS)) {
                cachedThreadPool.shutdownNow();
            }
            if (!scheduledExecutorService.awaitTermination(AWAIT, TimeUnit.MILLISECONDS)) {
                scheduledExecutorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            cachedThreadPool.shutdownNow();
            scheduledExecutorService.shutdownNow();
        }
    }
}
