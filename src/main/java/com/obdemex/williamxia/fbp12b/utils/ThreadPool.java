/*
 * Shares one fixed pool of five threads and one scheduled pool of five core threads through a
 * lazily built singleton. getInstance creates both pools on its first call. The getters rebuild a
 * pool that has been shut down, so callers can keep using them after end. end shuts both down,
 * waits up to 1500 ms for each in turn, then forces any that remain.
 */
package com.obdemex.williamxia.fbp12b.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池 <br/>
 * getSchedulePool()默认执行为延迟 <br/>
 */
public class ThreadPool {

    public static ThreadPool pool = null;
    //线程池
    public static ExecutorService cachedThreadPool;
    //延迟线程池
    public static ScheduledExecutorService scheduledExecutorService;
    //可容纳的线程个数
    public static final int MAX = 5;
    //线程等待1500毫秒
    public static final int AWAIT = 1500;

    private ThreadPool() {
    }

    /**
     * 获得线程池实例
     */
    public static ThreadPool getInstance() {
        if (pool == null) {
            pool = new ThreadPool();
            cachedThreadPool = Executors.newFixedThreadPool(MAX);
            scheduledExecutorService = new ScheduledThreadPoolExecutor(MAX);
        }
        return pool;
    }

    /**
     * 获取定时
     */
    public ScheduledExecutorService getSchedulePool() {
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(MAX);
        }
        return scheduledExecutorService;
    }

    /**
     * 获取线程池 - 没有定时任务
     */
    public ExecutorService getCachePool() {
        // A shut-down pool accepts no new tasks, so a new fixed pool of MAX threads replaces it;
        // tasks already queued in the old one still run there.
        if (cachedThreadPool.isShutdown()) {//如果被关闭了则重新生成
            cachedThreadPool = Executors.newFixedThreadPool(MAX);
        }
        return cachedThreadPool;
    }

    /**
     * 关闭线程，释放资源
     */
    public void end() {
        try {
            cachedThreadPool.shutdown(); // 告诉线程池可以关闭释放资源了
            scheduledExecutorService.shutdown();
            // 等待所有任务完成才真正释放资源，1.5秒过后直接会强制释放资源（任务没完成也强制）
            if (!cachedThreadPool.awaitTermination(AWAIT, TimeUnit.MILLISECONDS)) {
                // Cancel currently executing tasks强制结束正在执行的任务
                cachedThreadPool.shutdownNow();
            }
            // The two waits run one after the other, so end can block for up to 3000 ms in total.
            if (!scheduledExecutorService.awaitTermination(AWAIT, TimeUnit.MILLISECONDS)) {
                // Cancel currently executing tasks
                scheduledExecutorService.shutdownNow();
            }

        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            cachedThreadPool.shutdownNow();
            // If the calling thread is interrupted while waiting, both pools are forced down at
            // once without further waiting.
            scheduledExecutorService.shutdownNow();
        }
    }
}
