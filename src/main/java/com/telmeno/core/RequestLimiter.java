/*
 * Limits how many ad loads may run within a sliding time window and acts as a TrackListener.
 * onAdRequested records a pending request key, and onAdLoaded moves a matching key into a
 * timestamp queue. shouldIntercept adds the finished loads still inside the window to the pending
 * ones and returns 6, which blocks the request, once that sum reaches the limit. None of this
 * takes effect until setLimits sets a positive window and a positive count.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.StringDecoder;

public class RequestLimiter implements TrackListener {

    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Keys of requests not yet loaded. Because this is a set, a repeated request for the same pair
     * counts once.
     */
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Load-finish times from SystemClock.elapsedRealtime, appended in order, so the oldest is
     * first.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private String buildKey(String qid, String adsid) {
        return qid + StringDecoder.decode("") + adsid;
    }

    // Drops finished requests that are older than the time window.
    private void evictExpired() {
        Long oldestTime = timestamps.peekFirst();
        while (oldestTime != null) {
            // Because the queue is ordered, stopping at the first entry inside the window is
            // enough. With a 60 s window, an entry 60000 ms old is dropped and one 59999 ms old
            // ends the scan.
            if (SystemClock.elapsedRealtime() - oldestTime >= windowSeconds * 1000) {
                timestamps.poll();
                oldestTime = timestamps.peekFirst();
            } else {
                return;
            }
        }
    }

    @Override
    public void onAdRequested(String sourceId, String placement, String scene) {
        if (enabled) {
            if (!StringDecoder.decode("").equals(scene)) {
                return;
            }
            pendingKeys.add(buildKey(sourceId, placement));
        }
    }

    @Override
    public void onAdLoaded(String sourceId, String placement, String scene, int code, String message) {
        if (enabled) {
            if (!StringDecoder.decode("").equals(scene)) {
                return;
            }
            String key = buildKey(sourceId, placement);
            // Only loads that were first seen as requests get a timestamp, so loads missed while
            // disabled or in another scene add nothing.
            if (pendingKeys.remove(key)) {
                timestamps.offer(SystemClock.elapsedRealtime());
            }
        }
    }

    @Override
    public int shouldIntercept(String sourceId, String placement, String scene, boolean preload, boolean showSplash) {
        if (!enabled) {
            return 0;
        }
        if (!StringDecoder.decode("").equals(placement)) {
            return 0;
        }
        // Preloads are never blocked.
        if (preload) {
            return 0;
        }
        evictExpired();
        // Finished requests inside the window plus requests still pending.
        int load = timestamps.size() + pendingKeys.size();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        sb.append(sourceId);
        sb.append(StringDecoder.decode(""));
        sb.append(timestamps.size());
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(pendingKeys.size());
        sb.append(StringDecoder.decode(""));
        // For example, with a limit of 3, two timed loads plus one pending request make 3 and the
        // request is blocked; one of each makes 2 and it passes.
        if (load < maxCount) {
            AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), sb.toString());
            return 0;
        }
        sb.append(StringDecoder.decode(""));
        AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), sb.toString());
        return 6;
    }

    /**
     * Zero or a negative value for either setting disables limiting. Keys and timestamps already
     * recorded are kept across calls.
     */
    public void setLimits(int windowSeconds, int maxCount) {
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        enabled = windowSeconds > 0 && maxCount > 0;
        AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(windowSeconds).append(StringDecoder.decode("")).append(maxCount).append(StringDecoder.decode("")).append(enabled ? StringDecoder.decode("") : StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
    }
}
