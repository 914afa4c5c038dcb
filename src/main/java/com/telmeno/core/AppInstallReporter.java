/*
 * Tracks packages of ads that were clicked but not yet installed, and reports an install once the
 * package appears on the device. Records live in a concurrent map that the constructor fills from
 * MMKV and that every check writes back as JSON. submit adds a record and asks a single background
 * HandlerThread to check at once. Each check drops expired records, reports and drops installed
 * ones, and reschedules itself every minute while any remain. resume restarts that loop for
 * records loaded from storage, and both submit and resume do nothing unless reporting is enabled
 * in AppCore.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MmkvProvider;
import unnamed.StringDecoder;

/**
 * Keeps clicked ad apps until they are installed (or expired) and reports the install.
 */
public class AppInstallReporter {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Keyed by package name, so a second click on the same package replaces the earlier record and
     * its click time.
     */
    private final Map<String,ClickRecord> pendingApps = new ConcurrentHashMap<>();
    private static final String unusedKey = StringDecoder.decode("");
    private static final String pendingKey = StringDecoder.decode("");
    private final MMKV storage = MmkvProvider.getMmkv(StringDecoder.decode(""));
    private DelayedWorker worker;

    private AppInstallReporter() {
        String jsonStr = storage.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(jsonStr)) {
            // TypeToken keeps the generic map type, so Gson builds ClickRecord values instead of
            // plain maps.
            Type type = new TypeToken<Map<String,ClickRecord>>() {
            }.getType();
            Map<String,ClickRecord> apps = GsonUtils.fromJson(jsonStr, type);
            if (apps != null) {
                pendingApps.putAll(apps);
            }
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class delays construction, and the storage read it does, until the first
         * getInstance call. JVM class initialization makes that happen only once.
         */
        private static final AppInstallReporter INSTANCE = new AppInstallReporter();
    }

    public static AppInstallReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void addPending(InstallInfo installInfo) {
        ClickRecord clickRecord = new ClickRecord();
        String pkg = installInfo.getPackageName();
        // An app that is already present at click time is never tracked, so a later check cannot
        // report an install that happened before the click.
        if (AppUtils.isAppInstalled(pkg)) {
            String msg = pkg + StringDecoder.decode("");
            LogUtils.logi(logTag, msg);
            return;
        }
        clickRecord.setAdPackageName(pkg);
        clickRecord.setClickTime(installInfo.getClickTime());
        // The whole ad bean is kept as JSON so it can be rebuilt and reported when the install is
        // seen.
        clickRecord.setLabel(GsonUtils.toJson(installInfo.adBean));

        pendingApps.put(pkg,clickRecord);

        scheduleCheck();
    }

    private void scheduleCheck() {
        // The worker thread is created and started the first time it is needed and is then reused
        // for the life of the process.
        if (worker == null) {
            worker = new DelayedWorker(() -> processPending());
            worker.startWorker();
        }

        if (!pendingApps.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            // Runs a check now. Any check already queued is dropped, so only one is ever pending.
            worker.scheduleDelayed(0);
        }
    }

    private void processPending() {
        if (pendingApps.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decode(""));

        if(AppCore.isDebug()){
            LogUtils.logi(logTag, StringDecoder.decode("") + pendingApps);
        }

        // Removals are collected and applied after the loop, so the key set is not changed while
        // it is being iterated.
        Iterator<String> iterator = pendingApps.keySet().iterator();
        ArrayList<String> toRemove = new ArrayList<>();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            // Expiry is checked before install, so a package installed only after its record
            // expired is dropped without a report.
            if (pendingApps.get(pkg).isExpired()) {
                String msg = pkg + StringDecoder.decode("");
                LogUtils.logi(logTag, msg);
                toRemove.add(pkg);
            } else if (AppUtils.isAppInstalled(pkg)) {
                String msg = pkg + StringDecoder.decode("");
                LogUtils.logi(logTag, msg);
                String stl = pendingApps.get(pkg).getLabel();
                if (stl != null) {
                    // The stored bean is rebuilt, marked as an install and sent through the click
                    // report path. A record with no label is removed without a report.
                    StatisticsAdBean clickAd = GsonUtils.fromJson(stl, StatisticsAdBean.class);
                    clickAd.setInstall(true);
                    AdStatisticsReporter.reportAdClick(clickAd);
                }
                toRemove.add(pkg);
            } else {
                String msg = pkg + StringDecoder.decode("");
                LogUtils.logi(logTag, msg);
            }
        }

        for (String pkg : toRemove) {
            pendingApps.remove(pkg);
        }
        // The map is written after every check, including a check that changed nothing.
        persistAsync();

        if (!pendingApps.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            // Keeps polling every 60 × 1000 = 60,000 ms until every record has been reported or
            // has expired.
            worker.scheduleDelayed(60 * 1000);
        } else {
            LogUtils.logi(logTag, StringDecoder.decode(""));
        }
    }

    private void persistAsync() {
        CommonCachedExecutors.getInstance().execute(() -> persist());
    }

    private void persist() {
        storage.encode(pendingKey,GsonUtils.toJson(pendingApps));
    }

    public void resume() {
        if (!AppCore.getInstance().isReportEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            return;
        }
        // With an empty map there is nothing to resume, so no worker thread is started.
        if (pendingApps.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            return;
        }
        scheduleCheck();
    }

    public void submit(InstallInfo installInfo) {
        if (!AppCore.getInstance().isReportEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            return;
        }
        if (installInfo == null) return;
        addPending(installInfo);
    }

    private static class DelayedWorker extends HandlerThread {
        private Handler handler;
        private final Runnable task;

        public DelayedWorker(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        private void startWorker() {
            // getLooper waits until the started thread has prepared its looper, so start must come
            // first. scheduleDelayed depends on the handler made here.
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void scheduleDelayed(long delayMs) {
            // Removing everything first replaces any queued run. For example, a submit during a
            // 60-second wait triggers an immediate check instead of adding a second one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task,delayMs);
        }

    }

}
