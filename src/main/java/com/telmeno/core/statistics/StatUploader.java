package com.telmeno.core.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.UTF8StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends statistics: events go to the cache, which uploads them in batches on flush. */
public class StatUploader extends BaseNetController {
    private static final String TAG = "StatUploader";

    public StatUploader(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "";
    }

    public void sendStatistics(String event, JSONObject params) {
        StatCacheManager.getInstance(mContext).record(event, params);
    }

    /** Posts recorded events to the statistics server; calls back with whether it took them. */
    public void upload(JSONArray events, final Callback done) {
        requestBuilder().Url(getHostXmsensors(""))
                .JsonArray(events)
                .Success(response -> done.onResult(true))
                .Fail(error -> {
                    LogUtils.loge(TAG, "upload failed: " + error);
                    done.onResult(false);
                })
                .build().request();
    }

    /** GETs a report URL, such as an ad network's show report. */
    public void requestUrl(String url) {
        mRequestQueue.add(new UTF8StringRequest(Request.Method.GET, url,
                response -> LogUtils.logi(TAG, "reported " + url),
                error -> LogUtils.loge(TAG, "report failed: " + url + " " + error)));
    }

    public interface Callback {
        void onResult(boolean uploaded);
    }
}
