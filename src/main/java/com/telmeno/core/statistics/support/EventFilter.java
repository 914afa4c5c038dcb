package com.telmeno.core.statistics.support;

import org.json.JSONObject;

/** Decides which statistics events are not kept. */
public interface EventFilter {
    boolean shouldFilter(String name, JSONObject params);
}
