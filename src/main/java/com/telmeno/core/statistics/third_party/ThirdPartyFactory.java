package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/** The third-party analytics in use. None is in this app, so events go to the SDK's own sender. */
public class ThirdPartyFactory {
    private static final Statistics SDK_SENDER = new Statistics();

    public static Statistics getStatistics() {
        return SDK_SENDER;
    }

    public static class Statistics {
        public void execUpload(Context context, String event, JSONObject params) {
            StatisticsManager.getIns(context).sender.sendStatistics(event, params);
        }
    }
}
