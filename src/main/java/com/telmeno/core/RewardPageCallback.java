package com.telmeno.core;

/** The container that hosts a reward page. */
public interface RewardPageCallback {
    /** Opens what a recommend protocol points to. */
    void handleJump(String protocol);

    /** The page asks to be closed. */
    void requestClose();

    /** The page is done; its host may finish too. */
    void finishPage();

    /** Whether the page popped up by itself rather than on the user's tap. */
    boolean isAutoPop();
}
