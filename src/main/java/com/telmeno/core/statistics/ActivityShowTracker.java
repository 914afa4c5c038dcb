package com.telmeno.core.statistics;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The ids of the activities whose show was reported. */
public class ActivityShowTracker {
    public static ActivityShowTracker instance;

    public final Set<String> activityIds = new CopyOnWriteArraySet<>();
}
