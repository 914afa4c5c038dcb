// Stand-in for the third-party analytics service that the SDK hands events to: this app has none.
// It keeps and logs the events it is sent, so that what was handed on can be read back; nothing
// leaves the device, and nothing goes into the SDK's own statistics.
package com.telmeno.core.statistics.third_party;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdPartyFactory {
    private static final Statistics STATISTICS = new Statistics();

    public static Statistics getStatistics() {
        return STATISTICS;
    }

    public static class Statistics {
        private final List<String> uploaded = Collections.synchronizedList(new ArrayList<>());

        public void execUpload(Context context, String event, JSONObject params) {
            Log.i("ThirdPartyStatistics", event + " " + params);
            uploaded.add(event + " " + params);
        }

        /** The events handed on so far, oldest first, each as its name and params. */
        public List<String> uploadedEvents() {
            synchronized (uploaded) {
                return new ArrayList<>(uploaded);
            }
        }
    }
}
