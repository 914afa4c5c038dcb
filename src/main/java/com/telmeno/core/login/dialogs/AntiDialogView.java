package com.telmeno.core.login.dialogs;

/** A login dialog, as the login flow talks to it. */
public interface AntiDialogView {
    void showMessage(String message);

    void showPasswordError();

    void showPrivacyError();

    void dismissDialog();

    void onCancel();
}
