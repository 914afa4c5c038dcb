/*
 * Keeps events as one JSON array string in the stat_cache preferences. record appends to the
 * array; flush takes the whole array out and hands it to StatisticsManager's sender; a failed
 * upload puts the array back ahead of anything recorded meanwhile. The methods are synchronized on
 * the recorder, so a read-append-write never loses a concurrent event.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Keeps recorded events on disk until a flush uploads them; what fails to upload stays. */
public class PersistentStatRecorder implements StatRecorder {
    private static final String TAG = "PersistentStatRecorder";
    private static final String FILE = "stat_cache";
    private static final String KEY_EVENTS = "events";

    private final Context context;
    private final SharedPreferences preferences;

    public PersistentStatRecorder(Context context) {
        // The application context, so the recorder holds no activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void record(String name, JSONObject params) {
        JSONArray events = load();
        try {
            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("params", params == null ? new JSONObject() : params);
            event.put("time", System.currentTimeMillis());
            events.put(event);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e.getMessage());
            // An event that fails to build is dropped, and the stored list is left as it was.
            return;
        }
        preferences.edit().putString(KEY_EVENTS, events.toString()).apply();
    }

    @Override
    public synchronized void flush() {
        final JSONArray events = load();
        if (events.length() == 0) {
            return;
        }
        // Cleared before the upload, so events recorded during it start a new list.
        preferences.edit().remove(KEY_EVENTS).apply();
        StatisticsManager.getIns(context).sender.upload(events, uploaded -> {
            if (!uploaded) {
                putBack(events);
            }
        });
    }

    private synchronized void putBack(JSONArray failed) {
        // Example: [a, b] fails to upload while c was recorded meanwhile; the stored result is [a,
        // b, c], oldest first.
        JSONArray later = load();
        for (int i = 0; i < later.length(); i++) {
            failed.put(later.opt(i));
        }
        preferences.edit().putString(KEY_EVENTS, failed.toString()).apply();
    }

    /** The events kept so far, oldest first. */
    synchronized JSONArray load() {
        try {
            // Unreadable stored text reads as empty, and the next record overwrites it.
            return new JSONArray(preferences.getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
