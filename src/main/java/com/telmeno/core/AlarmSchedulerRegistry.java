/*
 * Keeps one AlarmScheduler per service name for the process. Each scheduler listens on an action
 * made from the package name, a separator and that name, so schedulers for different names do not
 * receive each other's alarms. The singleton holds the application context when there is one and
 * falls back to the given context otherwise.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class AlarmSchedulerRegistry {
    private static final String separator = StringDecoder.decode("");
    private static AlarmSchedulerRegistry instance;
    private HashMap<String,AlarmScheduler> instances = new HashMap<>();
    private Context appContext ;

    private AlarmSchedulerRegistry(Context context){
        appContext = context.getApplicationContext();
        if(appContext == null){
            appContext = context;
        }
    }

    public static AlarmSchedulerRegistry getInstance(Context context){
        if(instance==null){
            instance = new AlarmSchedulerRegistry(context);
        }
        return instance;
    }

    public AlarmScheduler getOrCreate(String serviceName){
        // An empty or null name gets null instead of a scheduler.
        if(TextUtils.isEmpty(serviceName)){
            return null;
        }
        // Locking the map makes lookup and creation one step, so two threads asking for the same
        // name get the same scheduler and only one receiver is registered.
        synchronized (instances){
            AlarmScheduler scheduler = instances.get(serviceName);
            if(scheduler ==  null){
                scheduler = new AlarmScheduler(appContext,appContext.getPackageName()+ separator +serviceName);
                instances.put(serviceName,scheduler);
            }
            return scheduler;
        }
    }
}
