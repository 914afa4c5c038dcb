/*
 * Frequency cap for one ad slot: it counts loads finished within the last minIntervalSeconds plus
 * requests still in flight, and blocks a new non-preload request with code 6 once that total
 * reaches maxCount. onAdRequested records a pending key, onAdLoaded moves it into a timestamp
 * queue, and shouldIntercept trims expired timestamps before counting. The cap stays inactive
 * until configure sets both limits above 0.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.StringDecoder;

public class FrequencyCapStrategy implements TrackListener {
    private int minIntervalSeconds = 0;
    private int maxCount = 0;
    /**
     * Keys join qid and adsid, so repeated requests with the same pair count once.
     */
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Oldest first, using elapsedRealtime, which is monotonic and unaffected by wall-clock
     * changes.
     */
    private LinkedList<Long> requestTimestamps = new LinkedList<>();
    private boolean enabled = false;

    private String buildKey(String qid, String adsid) {
        return qid + StringDecoder.decode("") + adsid;
    }

    private void trimExpired() {
        Long timestamp = this.requestTimestamps.peekFirst();

        // Pops from the head while the oldest entry is at least the interval old; entries are
        // appended in time order, so the first recent one ends the loop.
        for(; timestamp != null && SystemClock.elapsedRealtime() - timestamp >= this.minIntervalSeconds * 1000; timestamp = this.requestTimestamps.peekFirst()) {
            this.requestTimestamps.poll();
        }

    }

    public void onAdRequested(String qid, String adsid, String scene) {
        if (enabled) {
            if (!StringDecoder.decode("").equals(scene)) {
                return;
            }
            String logicKey = this.buildKey(qid, adsid);
            this.pendingKeys.add(logicKey);
        }
    }

    public void onAdLoaded(String qid, String adsid, String scene, int errCode, String errMessage) {
        if (enabled) {
            if (!StringDecoder.decode("").equals(scene)) {
                return;
            }
            String logicKey = this.buildKey(qid, adsid);
            // Only loads whose request was recorded while enabled are counted; the error code is
            // not checked, so failed loads count too.
            if (this.pendingKeys.remove(logicKey)) {
                long timestamp = SystemClock.elapsedRealtime();
                this.requestTimestamps.offer(timestamp);
            }

        }
    }

    public int shouldIntercept(final String qid, final String adsid, final String scene,
                               final boolean preload, final boolean showSplash) {
        if (!enabled) {
            return 0;
        }
        if (!StringDecoder.decode("").equals(adsid)) {
            return 0;
        }
        if (preload) {
            return  0;
        }
        this.trimExpired();
        int loadCount = this.requestTimestamps.size();
        int pendingCount = this.pendingKeys.size();
        int totalCount = loadCount + pendingCount;
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        buffer.append(qid);
        buffer.append(StringDecoder.decode(""));
        buffer.append(loadCount);
        buffer.append(StringDecoder.decode(""));
        buffer.append(StringDecoder.decode(""));
        buffer.append(pendingCount);
        buffer.append(StringDecoder.decode(""));
        // Example: interval 60, max 3, two loads in the last 60 s and one pending gives 3, so the
        // request is blocked.
        if (totalCount >= this.maxCount) {
            buffer.append(StringDecoder.decode(""));
            AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), buffer.toString());
            return 6;
        } else {
            AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), buffer.toString());
            return 0;
        }
    }

    public void configure(final int intervalSeconds, final int maxImpCount) {
        this.minIntervalSeconds = intervalSeconds;
        this.maxCount = maxImpCount;
        // Either limit at 0 or below disables the cap, and shouldIntercept then always returns 0.
        this.enabled = (intervalSeconds > 0 && maxImpCount > 0);
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        buffer.append(intervalSeconds);
        buffer.append(StringDecoder.decode(""));
        buffer.append(maxImpCount);
        buffer.append(StringDecoder.decode(""));
        buffer.append(this.enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
        buffer.append(StringDecoder.decode(""));
        AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), buffer.toString());
    }
}
