/*
 * Holds the stay and the show count from its constructor, and sends one page_stay event through
 * AppCore when run.
 */
package com.telmeno.core.common;

import com.telmeno.core.ActivityAdGate;
import com.telmeno.core.adcore.core.AppCore;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads how long the page was stayed on and how often it was shown today. */
public class DurationReportTask implements Runnable {
    private final long durationMillis;
    private final int dailyShowCount;

    public DurationReportTask(long durationMillis, int dailyShowCount) {
        this.durationMillis = durationMillis;
        this.dailyShowCount = dailyShowCount;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            // Integer division drops the remainder: 2999 ms goes up as 2 seconds.
            params.put(ActivityAdGate.EXTRA_D, durationMillis / 1000);
            params.put(ActivityAdGate.EXTRA_C, dailyShowCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if a put failed, with whatever params were set.
        AppCore.uploadEvent("page_stay", params);
    }
}
