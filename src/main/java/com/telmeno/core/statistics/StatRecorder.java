package com.telmeno.core.statistics;

import org.json.JSONObject;

/** Keeps statistics events until they are flushed. */
public interface StatRecorder {
    void record(String name, JSONObject params);

    void flush();
}
