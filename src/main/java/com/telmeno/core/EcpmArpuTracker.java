/*
 * Keeps a daily running total of ad eCPM values in an MMKV store and derives an ARPU figure from
 * it for a report listener. onAdLoaded passes each loader's eCPM through dispatchEcpm into
 * updateStats. Under a write lock, updateStats resets the totals when the cached day is not today,
 * adds the value, recomputes ARPU, may report it, and saves the state as JSON. The constructor
 * restores the totals once, because the single instance comes lazily from InstanceHolder.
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

public class EcpmArpuTracker implements CountReporter{
    private static final String logTag = StringDecoder.decode("");
    private static final String ecpmKey = StringDecoder.decode("");
    private static final String lastDateKey = StringDecoder.decode("");
    private static final String dataKey = StringDecoder.decode("");
    /**
     * After construction it is only used inside updateStats while the write lock is held, which
     * matters because SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat dateFormat;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    /**
     * Counts the shows recorded since the day in cacheDayArpu began.
     */
    private int showCount;
    private BigDecimal accumulativeEcpm;
    private BigDecimal accumulativeArpu;
    /**
     * The date string the totals belong to. It is null until the first update, which makes that
     * update start from zero.
     */
    private String cacheDayArpu;

    private EcpmArpuTracker() {
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        showCount = 0;
        String cacheJson = store.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(cacheJson)) {
            ArpuData arpuData = JSON.parseObject(cacheJson, ArpuData.class);
            if (arpuData != null) {
                showCount = arpuData.showCount;
                accumulativeEcpm = new BigDecimal(arpuData.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(arpuData.accumulativeArpu);
                cacheDayArpu = arpuData.cacheDayArpu;
            }
        }
        // Totals start at zero when nothing could be restored.
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
    }

    /**
     * The annotation names fix the stored JSON keys, so renaming them would stop previously saved
     * data from loading.
     */
    private static class ArpuData {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            ArpuData arpuData = new ArpuData();
            arpuData.showCount = showCount;
            arpuData.accumulativeEcpm = accumulativeEcpm;
            arpuData.accumulativeArpu = accumulativeArpu;
            arpuData.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(arpuData);
        }
    }

    /**
     * The instance is created on the first getInstance call, and the JVM's class initialization
     * makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final EcpmArpuTracker INSTANCE = new EcpmArpuTracker();
    }

    /**
     * On the very first call it stores today's date and returns true. After that it only compares
     * against that stored date and never rewrites it, so it returns true only on the day first
     * recorded.
     */
    private boolean checkAndMarkToday() {
        String lastDate = store.getString(lastDateKey, null);
        if (TextUtils.isEmpty(lastDate)) {
            store.putString(lastDateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        } else {
            return lastDate.equals(dateFormat.format(System.currentTimeMillis()));
        }
    }

    @Override
    public void onAdLoaded(AdLoader loader, ReportListener listener) {
        if (loader == null){
            return;
        }
        recordEcpm(loader.getPositionId(), loader.getEcpm(), listener);
    }

    /**
     * An empty or null date counts as a different day, which forces a reset.
     */
    private boolean isSameDay(String preCacheDayArpu) {
        if (TextUtils.isEmpty(preCacheDayArpu)) {
            return false;
        }
        return preCacheDayArpu.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * moduleId is only written to the log.
     */
    private void recordEcpm(String moduleId,final double ecpm, ReportListener listener) {
        dispatchEcpm(ecpm, decimal -> updateStats(moduleId, listener, decimal));
    }

    private void updateStats(String moduleId, ReportListener listener, BigDecimal decimal) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringDecoder.decode("") + moduleId);
            LogUtils.logd(logTag, StringDecoder.decode("") + decimal);

            if (!isSameDay(cacheDayArpu)) {
                showCount = 0;
                accumulativeEcpm = new BigDecimal(0);
                accumulativeArpu = new BigDecimal(0);
            }
            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeEcpm.toString());
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeArpu.toString());
            showCount++;

            accumulativeEcpm = accumulativeEcpm.add(decimal);
            LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
            LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeEcpm.toString());
            // ARPU is the total eCPM times 100 divided by 1000, kept to 3 decimals and rounded up.
            // For example, a total of 1.2345 gives 123.45 / 1000 = 0.12345, which becomes 0.124.
            BigDecimal tempArpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(logTag, StringDecoder.decode("") + tempArpu.toString());
            // 只有首次记录的日期是当天时才上报arpu
            if (checkAndMarkToday()) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                // 只有在缓存的当天arpu不同时，才需要上报
                if (tempArpu.compareTo(accumulativeArpu) != 0) {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onReport(tempArpu.toString());
                    }
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
            LogUtils.logd(logTag, StringDecoder.decode(""));
            // The new ARPU and today's date are stored whether or not a report was sent, so the
            // next comparison uses this value.
            accumulativeArpu = tempArpu;
            cacheDayArpu = dateFormat.format(System.currentTimeMillis());
            // update cache
            String cacheJson = ArpuData.toJson(showCount, accumulativeEcpm.toString(), accumulativeArpu.toString(), cacheDayArpu);
            store.putString(dataKey, cacheJson);
        } finally {
            lock.writeLock().unlock();
        }
    }


    public static EcpmArpuTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface DecimalCallback {
        void onDecimal(BigDecimal decimal);
    }

    /**
     * Runs the callback synchronously on the caller's thread before returning. A null callback
     * throws NullPointerException.
     */
    public void dispatchEcpm(double ecpm, final DecimalCallback callback) {
        callback.onDecimal(BigDecimal.valueOf(ecpm));
    }

    @Override
    public int getPriority() {
        return 10;
    }

    /**
     * Stores nothing, because reporting uses the listener passed to each onAdLoaded call.
     */
    @Override
    public void setListener(ReportListener listener) {

    }
}
