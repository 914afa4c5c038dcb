package com.telmeno.core.statistics;

import com.telmeno.core.statistics.support.EventFilter;

import org.json.JSONObject;

/** The cache's filter: keeps every event unless the next filter, if any, drops it. */
public class StatCacheCallback implements EventFilter {
    private final EventFilter next;

    public StatCacheCallback(EventFilter next) {
        this.next = next;
    }

    @Override
    public boolean shouldFilter(String name, JSONObject params) {
        return next != null && next.shouldFilter(name, params);
    }
}
