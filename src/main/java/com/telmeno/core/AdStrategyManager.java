/*
 * Holds an ordered list of TrackListener rules and fans calls out to them. configure routes
 * settings to each rule by its type, onAdRequested and onAdLoaded forward lifecycle events to
 * every rule, and evaluateRequest asks each rule in turn whether a request should be blocked. It
 * is reached through a lazily created process-wide instance.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class AdStrategyManager {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance to other threads.
     */
    private static volatile AdStrategyManager instance = null;
    private ArrayList<TrackListener> handlers;

    public AdStrategyManager() {
        handlers = new ArrayList<>();
        // Order matters: FrequencyCapStrategy is asked first, so its code wins when both rules
        // would block.
        handlers.add(new FrequencyCapStrategy());
        handlers.add(new AdFrequencyLimiter());
    }

    public static AdStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AdStrategyManager.class) {
                if (instance == null) {
                    instance = new AdStrategyManager();
                }
            }
        }
        return instance;
    }

    public int evaluateRequest(String qid, String adsid, String scene, boolean preload, boolean showSplash) {
        for(TrackListener handler:handlers) {
            int errCode = handler.shouldIntercept(qid, adsid, scene, preload, showSplash);
            // The first positive code is returned and later rules are skipped; if every rule
            // returns 0 or a negative value the result is 0, meaning allowed.
            if (errCode > 0) return errCode;
        }
        return 0;
    }

    public void configure(final int minIntervalSeconds, final int maxAdLoadCount, final int maxClickCount, final List<String> filterList) {
        for(TrackListener handler:handlers) {
            if (handler instanceof FrequencyCapStrategy ) {
                ((FrequencyCapStrategy) handler).configure(minIntervalSeconds, maxAdLoadCount);
            } else if (handler instanceof AdFrequencyLimiter) {
                ((AdFrequencyLimiter)handler).configure(maxClickCount, filterList);
            }
        }
    }

    public void logInfo(String tag, String message) {
        LogUtils.logi(StringDecoder.decode("") + tag, message);
    }

    public void onAdRequested(String qid, String adsid, String scene) {
        for (TrackListener handler:handlers) {
            handler.onAdRequested(qid, adsid, scene);
        }
    }

    public void onAdLoaded(String qid, String adsid, String scene, int tick, String message) {
        for (TrackListener handler:handlers) {
            handler.onAdLoaded(qid, adsid, scene, tick, message);
        }
    }
}
