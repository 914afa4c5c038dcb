package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;

/** The anti-addiction API: who may play, for how long, and what happens when they may not. */
public interface AntiAddiction {
    void init(Application application);

    /** Checks the user before play; true when play may start now. */
    boolean tryStart(AntiAddictionCallback callback);

    boolean isLocked();

    void setLocked(boolean locked);

    Activity getCurrentActivity();

    ExitCallback getListener();

    AntiAddictionController getController();

    /** 0: no limit; 1: restricted; 2: a minor. */
    int getState();

    boolean isTimeLimited();

    boolean isPromptEnabled();
}
