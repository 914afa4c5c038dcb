package com.telmeno.core.api;

/** Leaves the game when the user may not play on. */
public interface ExitCallback {
    void onExit();
}
