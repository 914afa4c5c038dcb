package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class PeriodicLogger {
    private static AlarmScheduler periodicTask;
    private static final String logFileName = StringDecoder.decode("");

    public static String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat format =
            new SimpleDateFormat(StringDecoder.decode(""));
        return format.format(date);
    }

    static void onAppInit(Context context) {
        PeriodicLogger.onContextReady(context);
    }

    private static void onContextReady(Context context) {
        // No-op.
    }

    static void logEvent(String logEntry) {
        PeriodicLogger.writeLog(logEntry);
    }

    public static void startPeriodicLog() {
        if (periodicTask != null) {
            periodicTask.cancel(4);
        } else {
            periodicTask = AlarmSchedulerRegistry.getInstance(AppCore.getApplication())
                                .getOrCreate(StringDecoder.decode(""));
        }
        String initMsg = PeriodicLogger.currentTimestamp()
            + StringDecoder.decode("");
        writeLog(initMsg);

        long initialDelay = 300000L;
        long interval = 1500000L;

        periodicTask.schedule(4, initialDelay, interval, true,
            new AlarmScheduler.AlarmCallback() {
                @Override
                public void onAlarm(int code) {
                    Application app = AppCore.getApplication();
                    if (app != null) {
                        AdRequestDispatcher dispatcher =
                            AdRequestDispatcher.getInstance();
                        dispatcher.requestAll();

                        JSONObject data = new JSONObject();
                        String feature =
                            StringDecoder.decode("");
                        AdStatisticsReporter.reportRaw(feature, data);

                        PeriodicLogger.onAppInit(app);
                    }

                    String logMsg = PeriodicLogger.currentTimestamp()
                        + StringDecoder.decode("");
                    PeriodicLogger.logEvent(logMsg);
                }
            });
    }

    private static void writeLog(String logEntry) {
        if (AppCore.isDebug()) {
            Log.i(StringDecoder.decode(""), logEntry);
        }

        boolean enabled = AppCore.getConfig() != null && AppCore.getConfig().isSaveLocalLog();
        if (enabled) {
            LogUtils.saveLocal(logFileName).writeContent(logEntry);
        }
    }
}
