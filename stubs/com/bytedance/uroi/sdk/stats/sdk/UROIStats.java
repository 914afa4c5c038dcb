// Stand-in for ByteDance's UROI ad-attribution service: it keeps and logs the ad events that it
// is sent, so that what was reported can be read back. Nothing leaves the device.
package com.bytedance.uroi.sdk.stats.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UROIStats {
    private static final List<JSONObject> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onAdEvent(JSONObject event) {
        Log.i("UROIStats", String.valueOf(event));
        EVENTS.add(event);
    }

    /** The events reported so far, oldest first. */
    public static List<JSONObject> reportedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
