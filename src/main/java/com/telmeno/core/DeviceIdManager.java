/*
 * Obtains a device fingerprint from the FMAgent SDK and delivers it to callers who may ask before
 * it exists. init builds agent options with a callback and then starts the agent on a worker
 * thread. An id can come from that callback (flag 0) or from the agent's onEvent return (flag 1),
 * and each source is kept in its own pair. requestDeviceId answers at once from those pairs or
 * from a cached id, and otherwise queues the caller and schedules flushPending. Whichever of
 * dispatchDeviceId or flushPending runs first under the class lock delivers to the queue and sets
 * callbackDispatched, so the other one skips.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceIdCache;
import unnamed.StringDecoder;

public class DeviceIdManager {
    public static final String logTag = StringDecoder.decode("");
    /**
     * Set when the class loads and reset by init. Every elapsed time reported here is measured
     * from it.
     */
    public static long startTime = SystemClock.elapsedRealtime();
    /**
     * The second value is the source flag: 0 when set from the SDK callback, 1 when set from the
     * agent's return value.
     */
    public static Pair<String, Integer> callbackDeviceId;
    public static Pair<String, Integer> agentDeviceId;
    private static final List<DeviceIdCallback> pendingCallbacks = new ArrayList<>();
    private static final AtomicBoolean callbackDispatched = new AtomicBoolean(false);

    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    /**
     * Prefers the callback id, but only when it is non-empty. The agent pair is returned even if
     * its id is empty or null. Returns "" when neither pair is set, and each hit reports a first
     * show with its source flag.
     */
    private static String getDeviceIdCached() {
        if (callbackDeviceId != null && !TextUtils.isEmpty(callbackDeviceId.first)) {
            StatsReporter.reportFirstShow(true, callbackDeviceId.second, SystemClock.elapsedRealtime() - startTime);
            return callbackDeviceId.first;
        }
        if (agentDeviceId != null) {
            StatsReporter.reportFirstShow(true, agentDeviceId.second, SystemClock.elapsedRealtime() - startTime);
            return agentDeviceId.first;
        }
        return "";
    }

    /**
     * The stored timeout is read by later requestDeviceId calls, and zero makes them answer
     * without waiting.
     */
    public static void reportTimeout(long timeout) {
        LogUtils.logi(logTag, StringDecoder.decode("") + timeout);
        DeviceIdCache.setTimeout(timeout);
    }

    public static void init(Context context){
        LogUtils.logi(logTag, StringDecoder.decode(""));
        startTime = SystemClock.elapsedRealtime();
        TDOption options = new FMAgent.Builder().production(true).disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String s) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        // The id is recorded even when it is empty, but only a non-empty id is
                        // written to the persistent cache.
                        callbackDeviceId = new Pair<>(s, 0);
                        dispatchDeviceId(s, 0, startTime);
                        if (!TextUtils.isEmpty(s)) {
                            DeviceIdCache.saveDeviceId(s);
                        }
                    }
                }).build();
        // init tongdun sdk on a worker thread
        ThreadUtils.runInGlobalWorkThread(() -> initAgent(context, options));
        LogUtils.logi(logTag, StringDecoder.decode(""));
    }

    /**
     * Runs on the worker thread. The value returned by FMAgent.onEvent is taken as the fingerprint
     * and dispatched with flag 1.
     */
    private static void initAgent(Context context, TDOption options) {
        FMAgent.init(context, options);
        String fingerprint = FMAgent.onEvent(context);
        LogUtils.logi(logTag, StringDecoder.decode("") + fingerprint);
        agentDeviceId = new Pair<>(fingerprint, 1);
        dispatchDeviceId(fingerprint, 1, startTime);
    }

    public static void requestDeviceId(DeviceIdCallback callback) {
        LogUtils.logi(logTag, StringDecoder.decode("") + callback);
        // Cleared for each request so a new queue can be delivered. With a null callback, the flag
        // is set only when nothing is pending, so a flush that was already scheduled still serves
        // the queued callers.
        callbackDispatched.set(false);
        if (callback == null) {
            callbackDispatched.set(pendingCallbacks.isEmpty());
            return;
        }
        String deviceId = getDeviceIdCached();
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to the persisted id only if it was saved less than seven days ago. For
            // example, a save 3 days old is used, while one 8 days old leaves deviceId empty.
            long cacheTime = DeviceIdCache.getSaveTime();
            long now = System.currentTimeMillis();
            if (now - cacheTime < TimeUnit.DAYS.toMillis(7)) {
                deviceId = DeviceIdCache.getDeviceId();
                LogUtils.logi(logTag, StringDecoder.decode("") + deviceId);
            } else {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }
        long timeOut = DeviceIdCache.getTimeout();
        LogUtils.logi(logTag, StringDecoder.decode("") + timeOut);
        // Waits only when no id is known and a timeout is set. With a timeout of 0, the callback
        // receives "" right away.
        if (TextUtils.isEmpty(deviceId) && timeOut != 0) {
            synchronized (DeviceIdManager.class) {
                pendingCallbacks.add(callback);
            }
            // Every queued caller schedules its own flush. The first flush to run delivers to all
            // of them and sets the flag, and the later ones return early.
            ThreadUtils.runInGlobalWorkThreadDelay(() -> flushPending(), timeOut);
        } else {
            callbackDispatched.set(true);
            callback.onDeviceId(deviceId);
            StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - startTime);
            LogUtils.logi(logTag, StringDecoder.decode("") + deviceId);
        }
    }
    
    /**
     * After the timeout, delivers whatever getDeviceIdCached returns, which may be empty, and
     * clears the queue.
     */
    private static synchronized void flushPending() {
        if (callbackDispatched.get()) {
            return;
        }
        if (pendingCallbacks.size() < 1) {
            return;
        }
        callbackDispatched.set(true);
        String deviceId = getDeviceIdCached();
        for (DeviceIdCallback p : pendingCallbacks) {
            p.onDeviceId(deviceId);
        }
        LogUtils.logi(logTag, StringDecoder.decode("") + deviceId + StringDecoder.decode("") + pendingCallbacks.size());
        pendingCallbacks.clear();
        StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Only a non-empty id reaches pending callers, and only once per queue. Each non-empty id is
     * still sent through SecureNetController whether or not anyone was waiting, and the
     * second-show report runs on every call, including empty ones.
     */
    private static synchronized void dispatchDeviceId(String deviceId, int flag, long start) {
        if (!TextUtils.isEmpty(deviceId)) {
            if (pendingCallbacks.size() > 0 && !callbackDispatched.get()) {
                callbackDispatched.set(true);
                for (DeviceIdCallback p : pendingCallbacks) {
                    p.onDeviceId(deviceId);
                }
                pendingCallbacks.clear();
                StatsReporter.reportFirstShow(false, -1, SystemClock.elapsedRealtime() - start);
                LogUtils.logi(logTag, StringDecoder.decode("") + deviceId + StringDecoder.decode("") + flag);
            }
            SecureNetController controller = new SecureNetController(AppCore.getContext());
            controller.sendSecureEvent(deviceId, flag);
        }
        StatsReporter.reportSecondShow(false, SystemClock.elapsedRealtime() - start, flag);
    }
}
