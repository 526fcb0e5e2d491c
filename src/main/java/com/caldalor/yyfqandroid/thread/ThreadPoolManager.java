/*
 * Runs tasks on one shared static thread pool that can be shut down and is rebuilt lazily on the
 * next execute. Both methods synchronize on the class, so replacing the executor is never
 * interleaved with using it.
 */
package com.caldalor.yyfqandroid.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static int corePoolSize = 2;
    private static int maxPoolSize = 100;
    private static int keepAliveTime = 10000;

    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(25);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();
        public Thread newThread(Runnable r) {
            // Thread numbering continues across rebuilt pools because the factory is shared.
            return new Thread(r, "ThreadPool thread:" + mCount.getAndIncrement());
        }
    };
    
    /**
     * With 2 core threads and a queue of 25, extra threads up to 100 start only once the queue is
     * full. A task that arrives when 100 threads are busy and 25 tasks wait is rejected with
     * RejectedExecutionException.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime, TimeUnit.SECONDS,
            workQueue,
            threadFactory);
    
    public static synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
    }

    public static synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    keepAliveTime, TimeUnit.SECONDS,
                    workQueue,
                    threadFactory);
        }
        executor.execute(runnable);
    }
}
