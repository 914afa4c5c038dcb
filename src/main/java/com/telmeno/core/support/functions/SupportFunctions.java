/*
 * Opens WebActivity on a page from the app's assets/support folder, passed as its url extra; the
 * three public calls differ only in the file name.
 */
package com.telmeno.core.support.functions;

import android.content.Context;
import android.content.Intent;

import com.quavonex.hongbao.view.WebActivity;

/** The support pages: user agreement, privacy policy and feedback, each a local page. */
public class SupportFunctions {
    /**
     * android_asset URLs point into the APK's assets, not to the network.
     */
    private static final String PAGES = "file:///android_asset/support/";

    public static void openUserAgreement(Context context) {
        open(context, "agreement.html");
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, "privacy.html");
    }

    public static void openFeedback(Context context) {
        open(context, "feedback.html");
    }

    private static void open(Context context, String page) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", PAGES + page));
    }
}
