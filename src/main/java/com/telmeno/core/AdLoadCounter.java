/*
 * Counts loaded ads of types 6 and 4, keeps the running total in an MMKV store and reports it as a
 * string through the callback passed with each load. The count is read from the store once, when
 * the object is built, and after that it only changes under the write lock.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdLoadCounter implements AdRevenueStrategy {

    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_SECONDARY = StringDecoder.decode("");
    private static final String KEY_COUNT = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    /**
     * Starts from the persisted value, or 0 when nothing is stored.
     */
    private int count = store.getInt(StringDecoder.decode(""), 0);

    @Override
    public int getPriority() {
        return 5;
    }

    /**
     * Empty because this strategy uses the callback passed to onAdLoaded and does not keep one.
     */
    @Override
    public void setCallback(PriceCallback callback) {
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, PriceCallback callback) {
        if (adLoader == null) {
            return;
        }
        int adOffset = adLoader.getAdType();
        // Other ad types are ignored and leave both the count and the store unchanged.
        if (adOffset == 6 || adOffset == 4) {
            lock.writeLock().lock();
            try {
                count++;
                String adId = adLoader.getAdId();
                LogUtils.logd(TAG, StringDecoder.decode("") + adId);
                LogUtils.logd(TAG, StringDecoder.decode("") + count);

                // The callback gets the new total before it is written to the store; for example,
                // a stored 3 becomes 4 and "4" is reported.
                callback.onUpdate(String.valueOf(count));
                store.encode(KEY_COUNT, count);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
