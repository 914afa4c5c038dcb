/*
 * Stores a millisecond timestamp in shared preferences and keeps a copy in memory; getTimestamp
 * reads storage again only when the copy looks stale.
 */
package unnamed;

import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class TimestampCache {
    private final SharePrefenceUtils prefs =
        new SharePrefenceUtils(com.telmeno.core.adcore.core.AppCore.getContext(), StringDecoder.decode(""));
    private long cachedTime = 0L;

    /** 写入最新毫秒时间戳 */
    public void saveTimestamp(long timestampMs) {
        prefs.putLong(StringDecoder.decode(""), timestampMs);
        cachedTime = timestampMs;
    }

    /** 获取缓存里的毫秒时间戳 */
    public long getTimestamp() {
        long now = System.currentTimeMillis();
        // 如果超过30秒，去 SP 读一次最新时间戳并更新 cachedTime
        if (now - cachedTime > getExpireMillis()) {
            cachedTime = prefs.getLong(StringDecoder.decode(""));
        }
        return cachedTime;
    }

    public long getExpireMillis() {
        // 30 * 1000 = 30000 ms is the staleness limit used by getTimestamp.
        return 30 * 1000;
    }
}
