/*
 * Measures how long the app stays in the foreground once a target activity has been seen, counts
 * that activity's shows per calendar day, and reports both on a repeating timer. Lifecycle
 * callbacks feed onActivityStarted, onActivityStopped and countActivityShow. The first start of
 * the target activity creates a RepeatTimer whose PeriodicTask calls reportAndSave and then posts
 * resumeTask to the UI thread. The paths share resumeStartTime, elapsedMillis, resetPending and
 * the daily counters; the counters are persisted through SharePrefenceUtils so they survive
 * restarts within the same day.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.DurationReportTask;

import java.util.Calendar;

import unnamed.StringDecoder;

// 统计目标页面所在期间的停留时长和当天展示次数，并定时上报
public class ActivityAdGate {
    private final String activityClassName; // 要监听的Activity的类名
    private SharePrefenceUtils prefs;
    public static final String TAG = StringDecoder.decode(""); // 日志标签

    /**
     * 0 means no measurement window is open; onActivityStarted opens one and toggleResumeState
     * closes or restarts it.
     */
    private long resumeStartTime; // 恢复运行的起始时间戳
    private long elapsedMillis;
    /**
     * Set by onActivityStopped before forcing a report, so the posted toggleResumeState closes the
     * window instead of opening a new one.
     */
    private boolean resetPending; // 标志，表示是否要重置恢复状态
    private RepeatTimer timer; // 重复定时器对象
    private int dailyShowCount; // 当天展示次数
    private int lastShowDay;
    public static final String EXTRA_D = StringDecoder.decode("");
    public static final String EXTRA_C = StringDecoder.decode("");
    private final Runnable resumeTask; // 延迟触发的任务，用于处理恢复逻辑

    // 不计入时长统计的页面名称
    public final static String[] excludedNames =
            new String[]{

            };

    public ActivityAdGate(String activityClassName) {
        this.activityClassName = activityClassName;
        // Bound once so the same Runnable is posted after every periodic report.
        this.resumeTask = this::onDelayedResume;
        resumeStartTime = 0;
        elapsedMillis = 0;
        resetPending = false;
        this.loadDailyState();
    }

    private long elapsedSinceResume() {
        return System.currentTimeMillis() - resumeStartTime;
    }

    // 更新当天展示次数的方法
    private void updateDailyCount(boolean shouldIncrement) {
        Calendar calendar = Calendar.getInstance();
        // Only DAY_OF_YEAR is compared, so the same day number in another year counts as the same
        // day.
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // 如果是同一天，增加当天展示次数
        if (lastShowDay == currentDay) {
            if (shouldIncrement) dailyShowCount++;
        } else {
            // Example: lastShowDay 40, today 41 and shouldIncrement true gives count 1 and
            // lastShowDay 41; with false the count becomes 0, which is how reportAndSave rolls the
            // day over without counting a show.
            dailyShowCount = shouldIncrement ? 1 : 0; // 重置当天展示次数
            lastShowDay = currentDay; // 更新最后一次展示的日期
        }
    }

    private boolean isTargetActivity(Activity activity) {
        // Matches the fully qualified name, so subclasses and same-named classes in other packages
        // do not match.
        return activity.getClass().getCanonicalName().equals(activityClassName);
    }

    private boolean isExcludedActivity(final String activityName) {
        // Substring match on the simple name; with the list as shown, no activity is excluded.
        for(String name:excludedNames) {
            if (activityName.contains(name)) return true;
        }
        return false;
    }

    private int getElapsedSeconds() {
        // Integer division truncates, e.g. 59999 ms logs as 59 seconds.
        return (int) (this.elapsedMillis / 1000);
    }

    private void loadDailyState() {
        prefs = new SharePrefenceUtils(AppCore.getApplication(), StringDecoder.decode(""));
        this.dailyShowCount = prefs.getInt(StringDecoder.decode(""));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        this.lastShowDay = prefs.getInt(StringDecoder.decode(""));
        // A stored count from an earlier day is discarded, so the first show today starts from 0.
        if (this.lastShowDay != day) {
            this.dailyShowCount = 0;
            this.lastShowDay = day;
        }
    }

    private boolean hasTimer() {
        return this.timer != null;
    }

    private void onDelayedResume() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        this.toggleResumeState();
    }

    private void reportAndSave() {
        elapsedMillis = elapsedSinceResume();
        updateDailyCount(false);
        saveDailyState();
        // The two primitives are passed by value, so later changes to the fields do not affect
        // this report.
        CommonCachedExecutors.runInThread(new DurationReportTask(elapsedMillis, dailyShowCount));
    }

    private void toggleResumeState() {
        if (this.resetPending) {
            this.resetPending = false;
            this.resumeStartTime = 0; // 将恢复开始时间戳置零，表示停止任务
        } else {
            // Otherwise a new window starts now, so each periodic report covers only the time
            // since the previous one.
            this.resumeStartTime = System.currentTimeMillis();
        }
        this.elapsedMillis = 0;
    }

    private void saveDailyState() {
        prefs.putInt(StringDecoder.decode(""), this.dailyShowCount);
        prefs.putInt(StringDecoder.decode(""), this.lastShowDay);
    }

    // 当Activity开始时
    public void onActivityStarted(Activity activity, int activityCount) {
        // The timer is created at most once, on the first start of the target activity; it first
        // runs after 60 s, then every 180 s.
        if (null == this.timer && isTargetActivity(activity)) {
            this.timer = new RepeatTimer();
            this.timer.schedule(new PeriodicTask(), 60 * 1000, 3 * 60 * 1000);
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
        if (!this.hasTimer()) return;
        LogUtils.logi(TAG, StringDecoder.decode(""));
        // A non-zero start means the window is still open from an earlier activity in the same
        // foreground stretch.
        if (this.resumeStartTime != 0) {
            // 如果恢复计数器没有重置，则计算恢复时间
            elapsedMillis = elapsedSinceResume();
            LogUtils.logi(TAG, StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode(""));
        } else {
            final String shortActivityName = activity.getClass().getSimpleName();
            if (!isExcludedActivity(shortActivityName)) {
                // 记录恢复运行状态的时间戳并启动定时器
                this.resumeStartTime = System.currentTimeMillis();
                // Restarts scheduling after runNow cancelled it on the last stop; start posts
                // nothing if it is already running.
                if (null != this.timer) this.timer.start();
                LogUtils.logi(TAG, StringDecoder.decode(""));
            } else {
                LogUtils.logw(TAG, StringDecoder.decode("") + shortActivityName);
            }
        }
    }

    // 增加目标页面的当天展示次数
    public void countActivityShow(Activity activity) {
        if (!isTargetActivity(activity)) return;
        updateDailyCount(true);
        saveDailyState();
    }

    public void onActivityStopped(Activity activity, int activityCount) {
        if (!this.hasTimer())  return;
        elapsedMillis = elapsedSinceResume();
        // A count of 0 is treated as the app leaving the foreground.
        if (0 == activityCount) {
            if (isExcludedActivity(activity.getClass().getSimpleName())) {
                LogUtils.logw(TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
                return;
            } else {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                // Must be set before runNow, because runNow runs PeriodicTask synchronously and
                // the toggle it posts reads this flag.
                this.resetPending = true;
                this.timer.runNow();
            }
        }
        LogUtils.logi(TAG, StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode(""));
    }

    /**
     * Run by the timer's handler or by runNow; it reports first, then posts the toggle so it runs
     * after the current message.
     */
    private class PeriodicTask implements Runnable {
        @Override
        public void run() {
            reportAndSave();
            ThreadUtils.runInUIThread(resumeTask);
        }
    }

}
