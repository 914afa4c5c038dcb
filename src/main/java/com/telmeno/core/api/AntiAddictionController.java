package com.telmeno.core.api;

/** Decides and shows what a user meets: a ban, the lock prompt, the login, or play. */
public interface AntiAddictionController {
    boolean isBanned();

    void showPrompt(PromptListener listener, String title, String message);

    void requestLogin(AntiAddictionCallback callback);

    void allowPlay(AntiAddictionCallback callback);

    /** The time-limit dialog was confirmed. */
    void onConfirm();
}
