package com.telmeno.core.adcore.core;

/** Told of an ad's show, failed show and click. */
public interface AdListener {
    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();
}
