package com.telmeno.core.base.utils;

import android.os.SystemClock;

/** A clock set by the server's time: once the server told the time, it counts on from there. */
public class TimeCompat {
    private static long serverTime;
    private static long elapsedAtServerTime;

    public static synchronized void updateCurrentTime(long serverTimeMillis) {
        serverTime = serverTimeMillis;
        elapsedAtServerTime = SystemClock.elapsedRealtime();
    }

    public static synchronized long currentTimeMillis() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        }
        return serverTime + SystemClock.elapsedRealtime() - elapsedAtServerTime;
    }
}
