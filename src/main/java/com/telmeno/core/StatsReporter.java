/*
 * Builds small JSON events and sends them with AppCore.uploadEvent; the two report methods put the
 * same three values in different orders, and getEventKey picks which event name a show count maps
 * to.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AppCore;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatsReporter {
    public static void reportFirstShow(final boolean resume, final int showCount, final long duration) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), resume);
            obj.put(StringDecoder.decode(""), showCount);
            obj.put(StringDecoder.decode(""), duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.uploadEvent(StringDecoder.decode(""), obj);
    }
    public static void reportSecondShow(final boolean resume, final long duration, final int showCount) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), resume);
            obj.put(StringDecoder.decode(""), duration);
            obj.put(StringDecoder.decode(""), showCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.uploadEvent(StringDecoder.decode(""), obj);
    }
    public static String getEventKey(int count) {
        String event;
        // Only a count of exactly 1 takes the first key; 0, negative and larger counts all take
        // the second.
        if (1 == count) {
            event = StringDecoder.decode("");
        } else {
            event = StringDecoder.decode("");
        }
        return event;
    }
}
