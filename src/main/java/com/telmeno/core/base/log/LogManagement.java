/*
 * Answers whether a log tag is switched off, from one shared instance. Its set of disabled tags is
 * empty and immutable, so isDisEnable returns false for every tag, null included.
 */
package com.telmeno.core.base.log;

import java.util.Collections;
import java.util.Set;

/** Which log tags are switched off. None are. */
public class LogManagement {
    private static final LogManagement INSTANCE = new LogManagement();

    private final Set<String> disabledTags = Collections.emptySet();

    public static LogManagement getInstance() {
        return INSTANCE;
    }

    public boolean isDisEnable(String tag) {
        return disabledTags.contains(tag);
    }
}
