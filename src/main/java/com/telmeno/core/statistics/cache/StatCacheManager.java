/*
 * Records statistics events into a persistent store, drops those an EventFilter rejects, and
 * flushes the store once the app's started activities have all stopped. getInstance hands out one
 * shared instance. setEventFilter installs the filter and registers an activity lifecycle callback
 * on the application taken from the scene ad service. record consults that filter, so
 * setEventFilter has to run before any record call.
 */
package com.telmeno.core.statistics.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.PersistentStatRecorder;
import com.telmeno.core.statistics.StatRecorder;
import com.telmeno.core.statistics.support.EventFilter;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 统计事件交给存储记录，所有Activity都停止时统一flush一次
 */
public final class StatCacheManager implements StatRecorder {
    public static volatile StatCacheManager instance;

    /**
     * Set only by setEventFilter; record calls shouldFilter on it for every event.
     */
    public EventFilter filter;

    /**
     * Receives every event that passes the filter, and flush is delegated to it.
     */
    public final StatRecorder storage;
    public StatCacheManager(Context context) {
        storage = new PersistentStatRecorder(context);
    }

    /**
     * The context is used only when the first instance is created; later calls return that
     * instance and ignore the argument. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }

            }
        }
        return instance;
    }

    @Override
    public void record(String name, JSONObject params) {
        // A filtered event is only logged with its name and never reaches storage.
        if (filter.shouldFilter(name,params)) {
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode(""));
        } else {
            storage.record(name, params);
        }
    }

    public void setEventFilter(EventFilter filter) {
        this.filter = filter;
        Application application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
        // The anonymous callback keeps a running count of started minus stopped activities. For
        // example, two started and then both stopped takes it 2, 1, 0, and the stop that brings it
        // to zero or below triggers one flush.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public int activityCount;
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if(activityCount <= 0){
                    flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        storage.flush();
    }
}
