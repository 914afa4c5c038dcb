package com.telmeno.core.login.dialogs;

/** The real-name dialog, as the login flow talks to it. */
public interface CardLoginView {
    void onRegisterSuccess();

    void showRegisterError();

    void showError(String info);

    void showCardError(String message);

    void dismissDialog();
}
