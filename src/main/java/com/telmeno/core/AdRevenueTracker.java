/*
 * Keeps a daily running total of ad eCPM values and an ARPU figure derived from it, for the single
 * shared instance returned by getInstance. Each onAdLoaded turns the loader's eCPM into a
 * BigDecimal through notifyDecimal. Then accumulate, under a write lock, updates the show count
 * and totals, resets them when the cached day is not today, reports a changed ARPU through the
 * callback and saves a JSON snapshot to MMKV. The constructor restores that snapshot, so the
 * totals carry over within the same day.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdRevenueTracker implements AdRevenueStrategy {
    /**
     * JSON shape of the persisted state. The JSONField names are the keys fastjson writes and
     * reads, so renaming them would stop existing stored data from being read back.
     */
    private static class CacheSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        /**
         * Serializes the four values into the JSON string that accumulate stores and the
         * constructor parses.
         */
        public static String create(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            CacheSnapshot snapshot = new CacheSnapshot();
            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = accumulativeEcpm;
            snapshot.accumulativeArpu = accumulativeArpu;
            snapshot.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(snapshot);
        }
    }

    /**
     * Receives the BigDecimal built by notifyDecimal.
     */
    public interface RevenueCallback {
        void onResult(BigDecimal result);
    }

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_LEGACY = StringDecoder.decode("");
    private static final String KEY_DAY = StringDecoder.decode("");
    private static final String KEY_STATS = StringDecoder.decode("");
    private int showCount;
    private final SimpleDateFormat dateFormat;
    /**
     * Sum of eCPM values for the current day; it is never null after construction.
     */
    private BigDecimal accumulatedEcpm;
    /**
     * Last ARPU stored, compared with each new value to decide whether the callback fires.
     */
    private BigDecimal accumulatedArpu;
    /**
     * Day of the last accumulation, formatted with dateFormat; null until a snapshot is loaded or
     * accumulate runs.
     */
    private String cacheDay;
    private final MMKV store;

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    /**
     * Holder idiom: the instance is built on the first call, under the JVM's class-initialization
     * lock, not when this class loads.
     */
    public static AdRevenueTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void onRevenue(String adId, double adRevenue, PriceCallback callback) {
        notifyDecimal(adRevenue, decimal -> accumulate(adId, callback, decimal));
    }

    /**
     * Null or empty dates count as not today, so accumulate resets the totals on its first run
     * when no day was cached.
     */
    private boolean isSameDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        } else {
            String today = dateFormat.format(System.currentTimeMillis());
            return date.equals(today);
        }
    }

    // Stores today's date on first use; otherwise tells whether the stored date is today.
    private boolean isToday() {
        String cachedDay = store.getString(KEY_DAY, null);
        if (TextUtils.isEmpty(cachedDay)) {
            // The first call records the date and returns true. Later calls compare against that
            // first recorded date, because nothing here rewrites it.
            store.putString(KEY_DAY, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        String today = dateFormat.format(System.currentTimeMillis());
        return cachedDay.equals(today);
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, PriceCallback callback) {
        if (adLoader == null) {
            return;
        }
        String adId = adLoader.getAdId();
        // The loader's eCPM is the value added to the daily total.
        double adRevenue = adLoader.getEcpm();
        onRevenue(adId, adRevenue, callback);
    }

    private AdRevenueTracker() {
        // This pattern decides what counts as the same day for both date checks.
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        showCount = 0;
        // Restores the last snapshot. When nothing is stored or parsing yields null, the zero
        // defaults below apply.
        String cached = store.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(cached)) {
            CacheSnapshot snapshot = JSON.parseObject(cached, CacheSnapshot.class);
            if (snapshot != null) {
                showCount = snapshot.showCount;
                accumulatedEcpm = new BigDecimal(snapshot.accumulativeEcpm);
                accumulatedArpu = new BigDecimal(snapshot.accumulativeArpu);
                cacheDay = snapshot.cacheDayArpu;
            }
        }
        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if (accumulatedArpu == null) {
            accumulatedArpu = new BigDecimal(0);
        }
    }

    private static class InstanceHolder {
        private static final AdRevenueTracker INSTANCE = new AdRevenueTracker();
    }

    /**
     * Runs entirely under the write lock, so the count, the totals and the stored snapshot change
     * together.
     */
    private void accumulate(String adId, PriceCallback callback, BigDecimal decimal) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecoder.decode("") + adId);
            LogUtils.logd(TAG, StringDecoder.decode("") + decimal);

            // A cached day other than today starts a fresh day: the count and both totals go back
            // to zero before this ad is added.
            if (!isSameDay(cacheDay)) {
                showCount = 0;
                accumulatedEcpm = new BigDecimal(0);
                accumulatedArpu = new BigDecimal(0);
            }

            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulatedEcpm.toString());
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulatedArpu.toString());

            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(decimal);

            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulatedEcpm.toString());

            // ARPU is the eCPM total times 100 divided by 1000, kept to 3 decimals and rounded
            // away from zero. For example, a total of 12.345 gives 1234.5 / 1000 = 1.2345, which
            // becomes 1.235.
            BigDecimal newArpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(TAG, StringDecoder.decode("") + newArpu.toString());

            // The callback fires only when the first recorded date is today and the value differs
            // from the last one. compareTo ignores scale, so 1.20 and 1.2 count as equal.
            if (isToday()) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                if (newArpu.compareTo(accumulatedArpu) != 0) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onUpdate(newArpu.toString());
                    }
                }
            } else {
                LogUtils.logd(TAG, StringDecoder.decode(""));
            }

            LogUtils.logd(TAG, StringDecoder.decode(""));
            // State and snapshot are updated whether or not the callback fired, so the next
            // comparison uses this value.
            accumulatedArpu = newArpu;
            cacheDay = dateFormat.format(System.currentTimeMillis());
            String cacheJson = CacheSnapshot.create(showCount, accumulatedEcpm.toString(), accumulatedArpu.toString(), cacheDay);
            store.putString(KEY_STATS, cacheJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its
     * binary expansion. The callback runs synchronously on the caller's thread.
     */
    public void notifyDecimal(double number, RevenueCallback callback) {
        BigDecimal decimal = BigDecimal.valueOf(number);
        callback.onResult(decimal);
    }
}
