package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.AppCore;

import java.util.Calendar;

import unnamed.StringDecoder;

public class DailyRecordUtils {
    private static final String prefsName = StringDecoder.decode("");
    private static final String lastShownKey = StringDecoder.decode("");

    public static boolean wasShownToday(){
        Application app = AppCore.getApplication();
        if(app != null){
            SharedPreferences prefs = AppCore.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            long timestamp = prefs.getLong(lastShownKey, 0);
            if(timestamp == 0){
                return false;
            }
            Calendar savedDate = Calendar.getInstance();
            savedDate.setTimeInMillis(timestamp);
            Calendar currentDate = Calendar.getInstance();
            return currentDate.get(Calendar.YEAR) == savedDate.get(Calendar.YEAR)
                    && currentDate.get(Calendar.DAY_OF_YEAR) == savedDate.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    public static void markShownToday(){
        if(AppCore.getApplication() != null){
            long currentTime = Calendar.getInstance().getTimeInMillis();
            SharedPreferences prefs = AppCore.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs.edit().putLong(lastShownKey, currentTime).apply();
        }
    }
}
