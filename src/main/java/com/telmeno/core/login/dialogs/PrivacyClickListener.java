package com.telmeno.core.login.dialogs;

/** The user agreement and privacy policy links of a login dialog. */
public interface PrivacyClickListener {
    void onUserProtocolClick();

    void onPrivacyClick();
}
