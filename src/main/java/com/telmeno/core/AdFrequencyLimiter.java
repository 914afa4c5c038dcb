/*
 * Randomly blocks ad requests for keys that loaded successfully earlier the same day. onAdLoaded
 * works in one specific scene: it adds a key to activeKeys when the load reports the target status
 * and message, and removes it on any other outcome. For requests that are not preloads or splash,
 * and whose tag is in the configured list, shouldIntercept returns 5 with a chance of
 * triggerPercent percent. Both paths first clear the set when the day of month changes, and
 * nothing happens until configure enables the limiter with a non-empty list.
 */
package com.telmeno.core;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.StringDecoder;

/**
 * 对当天已成功加载过的记录，在指定标签下按一定几率返回中止标记。
 */
public class AdFrequencyLimiter implements TrackListener {
    /**
     * Compared against nextInt(100), which yields 0 to 99: a value of 30 blocks about 30 in 100
     * matching requests, 0 never blocks, and 100 or more always does.
     */
    private int triggerPercent; //触发abort的几率
    private final int targetType = 20001;
    private final String expectedTag = StringDecoder.decode("");
    private List<String> targetList;

    private int currentDay = -1; // 标记日期(一个月中的第几天)
    private Set<String> activeKeys = new HashSet<>();
    private boolean enabled = false;


    public AdFrequencyLimiter() {

    }

    /**
     * 检查是否需要重置(day of month 变化)
     * 日期是一个月中的第几天 1～31
     */
    private void resetDailyIfNeeded() {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (this.currentDay == -1) {
            // 首次初始化
            this.currentDay = currentDay;
        } else if (this.currentDay != currentDay) {
            // 日期变化, 重置
            this.activeKeys.clear();
            this.currentDay = currentDay;
        }
    }

    @Override
    public void onAdRequested(String key, String name, String type) {

    }

    @Override
    public void onAdLoaded(String key, String name, String scene, int status, String msg) {
        if (!enabled) return;
        // Loads outside the expected scene neither add nor remove keys.
        if (!StringDecoder.decode("").equals(scene)) return;
        resetDailyIfNeeded();
        if (status == targetType && StringDecoder.decode("").equals(msg)) {
            boolean newKey = activeKeys.add(normalizeKey(key));
            if (newKey) {
                AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key + "   " + name);
            }
        } else {
            // Any other status or message in this scene drops the key, so a failed later load
            // stops interception for it.
            boolean exists = activeKeys.remove(normalizeKey(key));
            if (exists) {
                AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key + "   " + name + status + "  " + msg);
            }
        }
    }

    @Override
    public int shouldIntercept(String key, String adsid, String tag, boolean preload, boolean showSplash) {
        if (!enabled) return 0;
        if (!StringDecoder.decode("").equals(adsid)) return 0;
        if (preload || showSplash || TextUtils.isEmpty(tag) ) return 0;
        if (targetList == null || !targetList.contains(tag)) return 0;
        resetDailyIfNeeded();
        // Only keys recorded as loaded today are candidates, and a fresh Random is drawn on each
        // check.
        if (activeKeys.contains(normalizeKey(key))) {
            int rand = new Random().nextInt(100);
            if (rand < triggerPercent) {
                AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key);
                return 5;
            } else {
                AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key);
            }
        }
        return 0;
    }

    public void configure(int triggerPercent, List<String> targetValue) {
        this.triggerPercent = triggerPercent;
        this.targetList = targetValue;
        // A null or empty list turns off both listener methods, whatever triggerPercent is.
        this.enabled = targetValue != null && targetValue.size() > 0;
        String adTags = targetValue != null ? targetValue.toString(): StringDecoder.decode("");
        AdStrategyManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + triggerPercent + StringDecoder.decode("") + adTags + StringDecoder.decode("") + StringDecoder.decode(enabled ? "" : "") + StringDecoder.decode(""));
    }


    private String normalizeKey(String key) {
        return key;
    }
}
