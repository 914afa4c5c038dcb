package com.telmeno.core;

/** One rule of the ad strategy: it follows ad requests and may stop the next one. */
public interface TrackListener {
    /** An ad request started. */
    void onAdRequested(String qid, String adsid, String scene);

    /** An ad request ended, with its code and message. */
    void onAdLoaded(String qid, String adsid, String scene, int code, String message);

    /** 0 lets the request go; another value is the code that stops it. */
    int shouldIntercept(String qid, String adsid, String scene, boolean preload, boolean showSplash);
}
