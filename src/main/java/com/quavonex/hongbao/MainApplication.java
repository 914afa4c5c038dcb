package com.quavonex.hongbao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** The app's Application: starts the SDK before the first screen. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
