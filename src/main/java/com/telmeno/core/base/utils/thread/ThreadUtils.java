/*
 * Schedules Runnables on the main thread or in the background. Main-thread work goes through one
 * lazily created Handler on the main Looper. Delayed background work goes to a single
 * HandlerThread, also created on first use, and immediate background work goes to
 * CommonCachedExecutors. Null runnables are ignored throughout.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecoder;

public class ThreadUtils {

    private static Handler uiHandler;
    private static Handler workHandler;
    private static HandlerThread workThread;

    private static synchronized void ensureUiHandler(){
        if(uiHandler == null){
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Double-checked creation; the thread must be started before getLooper, which waits until the
     * thread's looper is prepared.
     */
    private static void ensureWorkHandler(){
        if(workHandler == null){
            synchronized (ThreadUtils.class){
                if(workHandler == null){
                    workThread = new HandlerThread(StringDecoder.decode(""));
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    /**
     * Only removes runnables posted by runInGlobalWorkThreadDelay; work sent through
     * runInGlobalWorkThread goes to CommonCachedExecutors and is out of this handler's reach.
     */
    public static void removeFromGlobalWorkThread(Runnable runnable) {
        if (runnable != null && workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (runnable != null && uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        CommonCachedExecutors.runInThread(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        ensureWorkHandler();
        workHandler.postDelayed(runnable,delay);
    }

    /**
     * Runs synchronously only when already on the main thread with alwaysPost false; otherwise it
     * posts to the end of the main queue. The one-argument overload passes true, so it always
     * posts.
     */
    public static void runInUIThread(Runnable runnable, boolean alwaysPost) {
        if (runnable == null) {
            return;
        }
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper() && !alwaysPost) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable,long delayMs) {
        if (runnable == null) {
            return;
        }
        ensureUiHandler();
        uiHandler.postDelayed(runnable,delayMs);
    }

    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }
}
