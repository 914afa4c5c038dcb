/*
 * Repeating task scheduler on an Android Handler: schedule stores the task and delays and calls
 * start, which posts a setup message that in turn posts run message 3, and each run reposts itself
 * after periodMillis. Whether the first run waits firstDelayMillis or periodMillis depends on
 * shownFlag. shownFlag is persisted, so once the first-delay run has happened, later schedules use
 * only the period. cancel removes pending runs and marks the timer idle; runNow cancels and runs
 * the task at once.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.StringDecoder;

/* 周期性定时器封装类
 * 通过schedule指定重复执行的任务、首次延迟和重复的间隔时间。
 * 调用runNow取消等待中的执行并立即执行任务
 * 调用cancel()终止计时器
 * 调用start()启动调度定时器
 */
class RepeatTimer {
    private Handler handler;
    private Runnable task; // 重复执行的任务
    private long firstDelayMillis; // 首次执行前的延迟时间
    private long periodMillis; // 任务重复执行的间隔时间
    /**
     * Guards start so that only one run chain is posted at a time.
     */
    private boolean idle; // 定时器是否处于空闲状态
    // 用于存储和获取数据的对象
    private SharePrefenceUtils prefs;
    private boolean shownFlag;

    public RepeatTimer() {
        // 创建 Handler
        this.handler = new TimerHandler();
        prefs = new SharePrefenceUtils(AppCore.getApplication(), StringDecoder.decode(""));
        this.shownFlag = prefs.getBoolean(StringDecoder.decode(""), false);
        // 设置初始状态为空闲
        this.idle = true;
    }

    private void markShown() {
        this.shownFlag = true;
        prefs.putBoolean(StringDecoder.decode(""), true);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    void runNow() {
        this.cancel();
        task.run();
        // runNow does not restart the timer; start must be called again.
        if (!this.shownFlag) markShown();
    }

    // 调度定时器
    void schedule(Runnable task, long firstDelay, long period) {
        this.task = task;
        this.firstDelayMillis = firstDelay;
        this.periodMillis = period;
        this.start();
    }

    // 取消定时器
    void cancel() {
        handler.removeMessages(3);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        this.idle = true;
    }

    // 开始调度定时器
    void start() {
        if (this.idle) {
            // Message 1 schedules the first run after firstDelayMillis; message 2 goes straight to
            // the period.
            if (!this.shownFlag) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        this.idle = false;
    }

    // Handler 类，用于处理定时器任务
    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 重新开始计时
                case 0:
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, periodMillis);
                    break;
                case 1:
                    // 按首次延迟发送执行消息，并标记为首次执行
                    Message messageSend = Message.obtain();
                    messageSend.what = 3;
                    // arg1 marks this message as the first-delay run, while reposted run messages
                    // carry 0; e.g. a first delay of 60000 gives arg1 60000.
                    messageSend.arg1 = (int) firstDelayMillis;
                    sendMessageDelayed(messageSend, firstDelayMillis);
                    break;
                case 2:
                    sendEmptyMessageDelayed(3, periodMillis);
                    break;
                case 3:
                    // 执行任务并重新调度定时器
                    task.run();
                    if (msg.arg1 == firstDelayMillis) markShown();
                    sendEmptyMessageDelayed(3, periodMillis);
                    break;
                default:
                    break;
            }
        }
    }
}
