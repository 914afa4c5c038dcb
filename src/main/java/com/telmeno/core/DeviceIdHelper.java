/*
 * Gets a device ID from the Tongdun FMAgent SDK and hands it to callers through DeviceIdCallback,
 * waiting a bounded time when none is known yet. init starts the SDK on a worker thread. The ID
 * can come from the synchronous FMAgent.onEvent call (source 1) or from the FMCallback (source 0),
 * and each arrival goes through deliverDeviceId, which serves queued callbacks and reports the ID.
 * requestDeviceId answers at once from a known or cached ID; otherwise it queues the callback and
 * schedules flushPendingCallbacks after the stored timeout. The resultDelivered flag, claimed by
 * compareAndSet, lets only one of those two paths answer a queued batch.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.deviceActivate.controller.BlackPkgNetController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceIdCache;
import unnamed.StringDecoder;

public class DeviceIdHelper {
    private static String cachedDeviceId;  //同盾返回的 ID
    public static Pair<String, Integer> sdkDeviceId; //记录当前上报的ID：String:记录ID Integer：ID来源，0为回调获取，1为SDK直接获取
    public static Pair<String, Integer> callbackDeviceId;
    /**
     * Reset in init; the elapsed time since this point feeds every StatsReporter timing in this
     * class.
     */
    public static long startElapsedTime = SystemClock.elapsedRealtime();

    /**
     * A copy-on-write list lets the delivery loops iterate while other threads add callbacks.
     */
    private static final List<DeviceIdCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    public static final String logTag = StringDecoder.decode("");

    public static void setDeviceIdTimeout(long timeout) {
        LogUtils.logi(logTag, StringDecoder.decode("") + timeout);
        DeviceIdCache.setTimeout(timeout);
    }


    public static void init(Context ctx) {
        LogUtils.logi(logTag, StringDecoder.decode(""));
        startElapsedTime = SystemClock.elapsedRealtime();
        TDOption tdOption = new FMAgent.Builder()
                .production(true)
                .disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String s) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        // Recorded before delivery so that getCachedDeviceId prefers this ID over
                        // the SDK's direct one.
                        callbackDeviceId = new Pair<>(s, 0);
                        deliverDeviceId(s, 0, startElapsedTime);
                        if (!TextUtils.isEmpty(s)) {
                            // Only non-empty IDs are cached; they feed the seven-day fallback in
                            // requestDeviceId.
                            DeviceIdCache.saveDeviceId(s);  //有值缓存起来
                        }
                        new BlackPkgNetController(ctx).requestBlackPkg(s, null, null);
                    }
                }).build();
        //在工作线程中初始化同盾SDK
        ThreadUtils.runInGlobalWorkThread(() -> initSdkDeviceId(ctx, tdOption));
        LogUtils.logi(logTag, StringDecoder.decode(""));
    }


    /**
     * 初始化同盾SDK，并获取设备ID
     */
    private static void initSdkDeviceId(final Context ctx, TDOption tdOption) {
        FMAgent.init(ctx, tdOption);
        String id = FMAgent.onEvent(ctx);
        LogUtils.logi(logTag, StringDecoder.decode("") + id);
        // Stored even when empty; requestDeviceId treats an empty result as missing and falls back
        // to the persistent cache.
        sdkDeviceId = new Pair<>(id, 1);
        deliverDeviceId(id, 1, startElapsedTime);
    }

    public static void requestDeviceId(DeviceIdCallback callback) {
        LogUtils.logi(logTag, StringDecoder.decode("") + callback);
        // Each request reopens delivery, so a newly queued callback can be served by whichever
        // path fires first.
        resultDelivered.set(false);
        if (callback == null) {
            // A null callback closes delivery only when nothing is queued; callbacks already
            // queued can still be served.
            resultDelivered.set(pendingCallbacks.isEmpty());
            return;
        }
        //缓存已经获取过deviceId, 首先使用缓存的DeviceId。
        String deviceId = getCachedDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            final long deviceIdCacheTime = DeviceIdCache.getSaveTime();
            // 7 * 24 * 3600 * 1000 = 604,800,000 ms, so a cached ID saved within the last seven
            // days is used when neither SDK source has one.
            if (System.currentTimeMillis() - deviceIdCacheTime < 7 * 24 * 3600 * 1000L) {
                deviceId = DeviceIdCache.getDeviceId();
                LogUtils.logi(logTag, StringDecoder.decode("") + deviceId);
            } else {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }
        final long retryDelay = DeviceIdCache.getTimeout();
        LogUtils.logi(logTag, StringDecoder.decode("") + retryDelay);
        // A timeout of 0 means no waiting: the callback gets whatever was found, possibly an empty
        // string.
        if (!TextUtils.isEmpty(deviceId) || retryDelay == 0) {
            resultDelivered.set(true);
            cachedDeviceId = deviceId;
            callback.onDeviceId(deviceId);
            StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - startElapsedTime);
            LogUtils.logi(logTag, StringDecoder.decode("") + deviceId);
        } else {
            pendingCallbacks.add(callback);
            // After retryDelay, flushPendingCallbacks answers with whatever ID is known by then,
            // unless deliverDeviceId got there first.
            ThreadUtils.runInGlobalWorkThreadDelay(() -> DeviceIdHelper.flushPendingCallbacks(), retryDelay);
        }
    }


    /**
     * 返回设备ID
     * 依次使用回调获取的ID、SDK直接获取的ID，没有值返回空字符串
     */
    private static String getCachedDeviceId() {
        String deviceID;
        // The callback ID wins when it is non-empty; the SDK ID is returned even if empty, and
        // each hit also reports a timing stat.
        if (callbackDeviceId != null && !TextUtils.isEmpty(callbackDeviceId.first)) {
            deviceID = callbackDeviceId.first;
            StatsReporter.reportFirstShow(true, callbackDeviceId.second, SystemClock.elapsedRealtime() - startElapsedTime);
        } else if (sdkDeviceId != null) {
            deviceID = sdkDeviceId.first;
            StatsReporter.reportFirstShow(true, sdkDeviceId.second, SystemClock.elapsedRealtime() - startElapsedTime);
        } else {
            deviceID = "";
        }
        return deviceID;
    }


    private static void deliverDeviceId(String id, int type, long startElapsedTime) {
        if (!TextUtils.isEmpty(id)) {
            // compareAndSet claims delivery, so the delayed flush later finds the flag set and
            // does nothing; with no queued callbacks the flag is left as it is.
            if (pendingCallbacks.size() > 0 && resultDelivered.compareAndSet(false, true)) {
                cachedDeviceId = id;
                for (DeviceIdCallback callback : pendingCallbacks) {
                    callback.onDeviceId(id);
                }
                pendingCallbacks.clear();
                StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - startElapsedTime);
                LogUtils.logi(logTag, StringDecoder.decode("") + id + StringDecoder.decode("") + type);
            }
            //上报设备ID
            SecureNetController controller = new SecureNetController(AppCore.getContext());
            // Every non-empty ID is sent to SecureNetController, whether or not callbacks were
            // waiting.
            controller.sendSecureEvent(id, type);
        }
        // This timing report runs for every arrival, including empty IDs.
        StatsReporter.reportSecondShow(false, SystemClock.elapsedRealtime() - startElapsedTime, type);
    }

    private static void flushPendingCallbacks() {
        // Runs only if no non-empty ID claimed delivery during the wait, so the callbacks may then
        // receive an empty string.
        if (pendingCallbacks.size() >= 1 && resultDelivered.compareAndSet(false, true)) {
            String deviceId = getCachedDeviceId();
            cachedDeviceId = deviceId;
            for (DeviceIdCallback callback : pendingCallbacks) {
                callback.onDeviceId(deviceId);
            }
            LogUtils.logi(logTag, StringDecoder.decode("") + deviceId + StringDecoder.decode("") + pendingCallbacks.size());
            pendingCallbacks.clear();
            StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - startElapsedTime);
        }
    }


    public interface DeviceIdCallback {
        void onDeviceId(String id);
    }
}
