/*
 * Counts reports across app restarts, stores the count in MMKV, and hands each new count to the
 * caller while the user's attribution is less than a day old. report checks the attribution time
 * first, then increments, delivers and saves the count under a write lock.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class ReportCounter implements CountReporter {
    private static final String logTag = StringDecoder.decode("");
    private static final String unusedKey = StringDecoder.decode("");
    private static final String countKey = StringDecoder.decode("");
    private int reportCount;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    @Override
    public int getType() {
        return 10030;
    }

    @Override
    public void report(Callback callback) {
        IUserService service = ModuleService.getService(IUserService.class);
        // Without a user service the age check is skipped and the count still goes up.
        if (service != null) {
            long time = service.getUserAttributionTime();
            long now = System.currentTimeMillis();
            long diff = now - time; // 时间差（毫秒）
            // 24 × 60 × 60 × 1000 = 86,400,000 ms. An attribution time of 0 gives a diff equal to
            // the whole current epoch time, so it also stops reporting. In the stop case the
            // callback is never called.
            if (diff > (24 * 60 * 60 * 1000)) {
                // 超过24小时后不再进行上报
                LogUtils.logd(logTag, StringDecoder.decode(""));
                return;
            }
        }

        // The callback runs while the write lock is held, so a slow callback delays other reports.
        // The lock is reentrant, so the same thread may call report from inside the callback.
        lock.writeLock().lock();
        try {
            reportCount++;
            LogUtils.logd(logTag, StringDecoder.decode("") + reportCount);
            callback.onResult(String.valueOf(reportCount));
            // The count is saved after the callback, so if the callback throws, the new count
            // stays in memory but is not written.
            storage.encode(countKey,reportCount);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void report(AdLoader adLoader, Callback callback) {
    }

    public ReportCounter() {
        // Starts from the stored count, or from 0 on the first run.
        reportCount = storage.getInt(StringDecoder.decode(""),0);
    }
}
