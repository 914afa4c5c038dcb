package com.telmeno.core.api;

/** The answer to the prompt shown while the game is locked. */
public interface PromptListener {
    void onInput(String input);

    void onSuccess();

    void onError();

    void onTimeout();

    void onDismiss();
}
