/*
 * Lazily built singleton that provides one shared thread pool sized from the CPU core count.
 * getInstance and createDefaultPool each use double-checked locking on volatile fields, so the
 * manager and its default pool are created once. The proxy builds its ThreadPoolExecutor only on
 * the first execute. All pool threads come from one static factory that numbers them from 1
 * upward.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class WorkThreadManager {

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Shared by every pool because the factory is static, so thread numbers keep rising across
        // pools.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecoder.decode("") + threadCount.getAndIncrement());
        }
    };
    private volatile ThreadPoolProxy defaultPool;
    private volatile static WorkThreadManager instance = null;
    private final Byte[] poolLock = new Byte[0];

    private WorkThreadManager() {
        // 私有构造函数
    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolProxy createDefaultPool() {
        if (defaultPool == null) {
            synchronized (poolLock) {
                if (defaultPool == null) {
                    int cpuCores = Machine.getNumberOfCPUCores();
                    // With 4 cores this gives 5 core threads, at most 9 threads, and a keep-alive
                    // of 30,000 ms.
                    defaultPool = new ThreadPoolProxy(cpuCores + 1, cpuCores * 2 + 1, 30 * 1000);
                }
            }
        }
        return defaultPool;
    }

    /**
     * 自定义线程池代理
     */
    public static class ThreadPoolProxy {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;
        private volatile ThreadPoolExecutor executor;

        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * ThreadPoolExecutor.remove only takes tasks still waiting in the queue; a task that is
         * already running is not stopped.
         */
        public synchronized void cancel(Runnable runnable) {
            if (runnable != null && executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                executor.remove(runnable);
            }
        }

        public synchronized void execute(Runnable runnable) {
            if (executor == null) {
                // Extra threads beyond the core count start only once the 128-slot queue is full.
                // With 4 cores: 5 tasks get threads, the next 128 queue, and 4 more threads start.
                // After that, DiscardOldestPolicy drops the oldest queued task to admit each new
                // one.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128), threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(runnable);
        }

    }
}
