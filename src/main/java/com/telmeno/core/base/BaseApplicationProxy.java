/*
 * Holds one static Application set by init and returns its application context; calling getContext
 * before init throws IllegalStateException.
 */
package com.telmeno.core.base;

import android.app.Application;
import android.content.Context;

public class BaseApplicationProxy {

    private static Application application;

    public static Context getContext() {
        if(application != null){
            return application.getApplicationContext();
        }else{
            throw new IllegalStateException(unnamed.StringDecoder.decode(""));
        }
    }

    public static void init(Application application) {
        BaseApplicationProxy.application = application;
    }

}
