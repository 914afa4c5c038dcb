/*
 * Keeps a running total of ad eCPM across shown ads, stored in MMKV, and turns it into a
 * cumulative ARPU value that is pushed to the PriceCallback. onAdLoaded reads the loader's source
 * id and eCPM. scheduleUpdate drops the event once more than 24 hours have passed since the user's
 * attribution time. Otherwise AdRevenueTracker turns the eCPM into a BigDecimal before
 * applyRevenue runs. applyRevenue updates the count and totals under a write lock, reports the new
 * ARPU only when it differs from the last one, and saves all three values as JSON so the
 * constructor can restore them on the next start.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AccumulatedRevenueTracker implements AdRevenueStrategy {

    private static final String logTag = StringDecoder.decode("");
    private static final String storageKey = StringDecoder.decode("");

    /**
     * applyRevenue holds the write lock for its whole read, update and persist step, so two
     * revenue callbacks cannot interleave their changes to the count and totals.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private int showCount = 0;
    /**
     * Running sum of every eCPM passed to applyRevenue; nothing in this class resets it.
     */
    private BigDecimal accumulatedEcpm;
    /**
     * Last ARPU value computed; the next computed value is compared against it to decide whether
     * the callback fires.
     */
    private BigDecimal accumulatedArpu;

    public AccumulatedRevenueTracker() {
        // Restores the state written by applyRevenue; a missing or empty string leaves both totals
        // null, so they fall back to zero below.
        String value = storage.decodeString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(value)) {
            RevenueRecord record = JSON.parseObject(value, RevenueRecord.class);
            if (record != null) {
                showCount = record.showCount;
                accumulatedEcpm = new BigDecimal(record.accumulativeEcpm);
                accumulatedArpu = new BigDecimal(record.accumulativeArpu);
            }
        }
        // Zero defaults cover a first run, an empty store, or a record that parsed to null.
        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if (accumulatedArpu == null) {
            accumulatedArpu = new BigDecimal(0);
        }
    }

    private void scheduleUpdate(String adSourceId, double ecpm, PriceCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attribution = userService.getUserAttributionTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. Past that window the event is dropped before
            // any state changes, so the count and totals stop growing; with no user service this
            // check is skipped.
            if (System.currentTimeMillis() - attribution > 24 * 60 * 60 * 1000L) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                return;
            }
        }
        // The eCPM goes in as a double and comes back as a BigDecimal in the callback, which is
        // where the accumulation happens.
        AdRevenueTracker.getInstance().notifyDecimal(ecpm,
                revenue -> applyRevenue(adSourceId, userService, callback, revenue));
    }

    private void applyRevenue(String adSourceId, IUserService userService, PriceCallback callback,
                              BigDecimal ecpm) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringDecoder.decode("") + adSourceId);
            LogUtils.logd(logTag, StringDecoder.decode("") + ecpm);
            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulatedEcpm.toString());
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulatedArpu.toString());
            // The counter and sum are updated before the ARPU is derived, so the new ad's eCPM is
            // part of the value reported.
            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(ecpm);
            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulatedEcpm.toString());

            // accumulativeEcpm/1000*100
            BigDecimal totalArpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // With a total eCPM of 12.3456, multiplying by 100 and dividing by 1000 gives 1.23456,
            // which rounds away from zero at three decimals to 1.235; a total of 25.5 gives 2.550.
            LogUtils.logd(logTag, StringDecoder.decode("") + totalArpu.toString());

            // The attribution window is checked again because time may have passed since
            // scheduleUpdate; without a user service no callback is made at all.
            if (userService != null) {
                long attribution = userService.getUserAttributionTime();
                if (System.currentTimeMillis() - attribution <= 24 * 60 * 60 * 1000L) {
                    // compareTo ignores scale, so 2.55 and 2.550 count as equal and no repeat
                    // price is sent; only a changed cumulative value reaches the callback.
                    if (totalArpu.compareTo(accumulatedArpu) != 0) {
                        LogUtils.logd(logTag, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onPrice(totalArpu.toString());
                        }
                    }
                } else {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                }
            }
            LogUtils.logd(logTag, StringDecoder.decode(""));
            // Stored whether or not the callback ran, so the next comparison is made against the
            // latest computed value.
            accumulatedArpu = totalArpu;
            String content = RevenueRecord.serialize(showCount, accumulatedEcpm.toString(),
                    accumulatedArpu.toString());
            // Persisting on each update keeps the stored record in step with memory, so the
            // constructor can resume the totals after a restart.
            storage.encode(storageKey, content);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void setCallback(PriceCallback callback) {
        // do nothing
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, PriceCallback callback) {
        String adSourceId = adLoader.getSourceId();
        double ecpm = adLoader.getEcpm();
        scheduleUpdate(adSourceId, ecpm, callback);
    }

    /**
     * JSON shape of the persisted state; the JSONField names fix the keys, and the decimals are
     * stored as strings so BigDecimal precision survives the round trip.
     */
    private static class RevenueRecord {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String serialize(int showCount, String ecpm, String arpu) {
            RevenueRecord record = new RevenueRecord();
            record.showCount = showCount;
            record.accumulativeEcpm = ecpm;
            record.accumulativeArpu = arpu;
            return JSON.toJSONString(record);
        }
    }
}
