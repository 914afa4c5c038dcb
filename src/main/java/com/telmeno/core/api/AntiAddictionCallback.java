package com.telmeno.core.api;

/** Told when the checked user may play. */
public interface AntiAddictionCallback {
    void onPlayAllowed();
}
