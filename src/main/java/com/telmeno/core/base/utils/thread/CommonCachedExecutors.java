package com.telmeno.core.base.utils.thread;

/** The SDK's shared work threads: WorkThreadManager's default pool. */
public class CommonCachedExecutors {
    public static void runInThread(Runnable runnable) {
        WorkThreadManager.getInstance().createDefaultPool().execute(runnable);
    }
}
