/*
 * Keeps a timestamp in shared preferences, with an in-memory copy that is reread from storage when
 * it looks stale.
 */
package unnamed;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class TimestampStore {
 private final SharePrefenceUtils prefenceUtils = new SharePrefenceUtils(AppCore.getContext(), StringDecoder.decode(""));

 private long lastTimestamp = 0L;

 public void saveTimestamp(long timestamp) {
  prefenceUtils.putLong(StringDecoder.decode(""), timestamp);
  lastTimestamp = timestamp;
 }

 public long getTimestamp() {
  // Rereads when the cached value is more than 30 s older than now; since it starts at 0, the
  // first call always reads storage.
  if ((System.currentTimeMillis() - lastTimestamp) > 30000L) {
   lastTimestamp = prefenceUtils.getLong(StringDecoder.decode(""));
  }
  return lastTimestamp;
 }

 public long getIntervalMillis() {
  return 30 * 1000L;
 }
}
