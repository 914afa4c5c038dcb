/*
 * Builds and hands out Volley request queues that share one cache subdirectory under the app cache
 * dir, and runs response callbacks for the async queue one at a time on a shared thread pool. The
 * two synchronized getters each create their queue lazily once and then return the same started
 * instance, so the Context and thread count of the first call decide its setup. The async queue
 * delivers through SERIAL_EXECUTOR, which chains tasks so each one is submitted to
 * threadPoolExecutor only after the previous one finishes.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class NetWorker {
    /**
     * Pool sizes follow the core count: with 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Thread names are a decoded prefix plus a counter starting at 1, so the first pool thread
     * ends in 1, the next in 2, and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode("") + threadNumber.getAndIncrement());
        }
    };

    /**
     * The pool has a bounded backlog of 128 tasks. With the default ThreadPoolExecutor rejection
     * policy, a submit fails with RejectedExecutionException once this queue is full and
     * MAX_POOL_SIZE threads are busy.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);
    private NetWorker() {
    }

    private static RequestQueue defaultRequestQueue;
    private static RequestQueue asynRequestQueue;
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Threads above CORE_POOL_SIZE are ended after one idle second.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            1, TimeUnit.SECONDS,
            poolWorkQueue, threadFactory);

    /**
     * Network thread count used when the async queue is first created.
     */
    private static int asynThreadCount = 3;

    private static RequestQueue createRequestQueue(Context context){

        Network network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(""));
        // The network thread count is clamped: 1 CPU gives max(3,4)=4, 2 CPUs give 5, and 3 or
        // more hit the cap of 6.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.min(6, Math.max(MAX_POOL_SIZE, 4)));
        // The queue is started here, so callers can add requests right away.
        queue.start();
        return queue;
    }


    /**
     * Each call builds and starts a new queue; only getRequeQueueRespondInAsyn caches one.
     * Responses go through ExecutorDelivery on SERIAL_EXECUTOR, so listeners run in order on pool
     * threads rather than on the main thread.
     */
    public static RequestQueue getAsynRequeQueueRespond(Context context, int asynThreadCount){
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(""));
        HttpStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, asynThreadCount,
                new ExecutorDelivery(SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }


    /**
     * The asynThreadCount field is read only on the first call; later calls return the existing
     * queue unchanged.
     */
    public synchronized static RequestQueue getRequeQueueRespondInAsyn(Context context) {
        if (asynRequestQueue == null) {
            asynRequestQueue = getAsynRequeQueueRespond(context, asynThreadCount);
        }
        return asynRequestQueue;
    }

    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (defaultRequestQueue == null) {
            defaultRequestQueue = createRequestQueue(context);
        }
        return defaultRequestQueue;
    }

    /**
     * Runs at most one submitted task at a time, in submit order. Each task is wrapped so that its
     * finally block submits the next one, even if the task throws.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();
        Runnable activeTask;//current task
        public synchronized void execute(final Runnable r) {
            taskQueue.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only a caller that finds nothing active starts the chain; otherwise the running
            // wrapper's finally picks the new task up later.
            if (activeTask == null) {
                scheduleNext();
            }
        }

        //take out a task to execute
        protected synchronized void scheduleNext() {
            // activeTask becomes null when the deque is empty, which lets the next execute call
            // restart the chain.
            if ((activeTask = taskQueue.poll()) != null) {
                threadPoolExecutor.execute(activeTask);
            }
        }
    }
}
