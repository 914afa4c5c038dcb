/*
 * Brings up the libraries and the SDK in onCreate, before any screen is made, then records the
 * package and version name in AppGlobalData. It registers GameStayTracker, which counts started
 * screens and passes each start and stop to an ActivityAdGate built for AppActivity. Only the
 * tracker's own counter carries state between callbacks, and only onActivityStarted and
 * onActivityStopped change it.
 */
package com.quavonex.hongbao;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.ActivityAdGate;
import com.telmeno.core.DeviceIdManager;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

/** The app's Application: starts the SDK before the first screen. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Utils and BaseApplicationProxy come first, because later calls read from them:
        // AppUtils.getAppVersionName needs Utils, and AppCore takes its context from
        // BaseApplicationProxy.
        Utils.init(this);
        MMKV.initialize(this);
        BaseApplicationProxy.init(this);
        LogUtils.setDebug(AppConfigDef.debug);
        ModuleService.init(this);
        ImageOptionUtils.initImageLoaderConfig(this);
        StatisticsManager.getIns(this).init();
        DeviceIdManager.init(this);
        AntiAddictionAPI.getInstance().init(this);
        AppGlobalData.packageName = getPackageName();
        AppGlobalData.versionName = AppUtils.getAppVersionName();
        // The gate is keyed by AppActivity's canonical name, the screen whose stay and show count
        // it tracks.
        registerActivityLifecycleCallbacks(new GameStayTracker(new ActivityAdGate(AppActivity.class.getCanonicalName())));
    }

    /** Feeds the game screen's stay time and daily show count to its ActivityAdGate. */
    static class GameStayTracker implements ActivityLifecycleCallbacks {
        private final ActivityAdGate gate;
        /**
         * Screens started and not yet stopped. Opening the game screen gives 1, a second screen
         * started on top gives 2, and the count falls back to 0 when every screen has stopped.
         */
        private int startedActivities;

        GameStayTracker(ActivityAdGate gate) {
            this.gate = gate;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Incremented before the gate is told, so the count the gate sees already includes
            // this screen.
            startedActivities++;
            gate.countActivityShow(activity);
            gate.onActivityStarted(activity, startedActivities);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented before the gate is told, so the last stop reports 0.
            startedActivities--;
            gate.onActivityStopped(activity, startedActivities);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
