/*
 * Runs callbacks after a delay, once or repeatedly, by firing broadcast alarms through
 * AlarmManager to a receiver registered for one action string per scheduler. schedule builds a
 * PendingIntent for each alarm id, arms it with the call that fits the platform level, and records
 * an entry in pendingAlarms. The receiver looks the id up in that same map, drops one-shot entries
 * or re-arms repeating ones, then calls the callback. cancel removes both the system alarm and the
 * entry, and an id with no entry is never delivered.
 */
package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import unnamed.StringDecoder;

public class AlarmScheduler {
    /**
     * The extra under which schedule stores the alarm id in the broadcast intent.
     */
    private static final String extraKey = StringDecoder.decode("");
    private Context context = null;
    private AlarmManager alarmManager = null;
    private String action;
    private AlarmReceiver alarmReceiver = null;
    /**
     * Keyed by alarm id. Scheduling an id again replaces its entry, and the receiver acts only on
     * ids still present here.
     */
    private SparseArray<AlarmEntry> pendingAlarms = new SparseArray<>();

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(alarmReceiver, filter);
    }

    public AlarmScheduler(Context context,String action){
        this.context = context;
        alarmManager = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
        alarmReceiver = new AlarmReceiver();
        this.action = action;
        // Registering in the constructor means the scheduler can receive its alarms as soon as it
        // exists.
        registerReceiver();
    }

    private class AlarmEntry {
        PendingIntent intent;
        AlarmCallback callback;
        boolean repeating;
        int oneShotFlag;
        long intervalMillis;

        AlarmEntry(PendingIntent intent, AlarmCallback callback, boolean repeating, int oneShotFlag, long intervalMillis){
            this.intent = intent;
            this.callback = callback;
            this.repeating = repeating;
            this.oneShotFlag = oneShotFlag;
            this.intervalMillis = intervalMillis;
        }
    }

    public void schedule(int alarmId, final long timeOutMillis,long  intervalMillis, boolean repeating, AlarmCallback cb){
        if(cb == null){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try{
            Intent intent = new Intent(action);
            intent.putExtra(extraKey, alarmId);
            // Using the alarm id as the request code gives each id its own PendingIntent.
            // FLAG_UPDATE_CURRENT makes a second schedule of the same id reuse that intent with
            // the new extras, so the new alarm replaces the old one.
            PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT); //闹钟的intent
            // This is a wall-clock trigger time, matching RTC_WAKEUP. For example, a timeOutMillis
            // of 5000 fires about five seconds from now.
            long triggerAtTime = System.currentTimeMillis()+timeOutMillis;
            int flag = repeating ? 0 : 1;
            // From M this sets an exact one-shot alarm that may fire in idle mode. From KitKat it
            // sets a one-shot alarm allowed to fire anywhere in a window of intervalMillis after
            // the trigger. Before KitKat it uses setRepeating, which keeps firing every
            // intervalMillis on its own; later firings of a one-shot id are then ignored because
            // its entry was already removed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalMillis, pi);
            }else{
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalMillis, pi);
            }

            // The entry is stored only after the alarm was armed. If arming throws, the exception
            // is printed and nothing is recorded.
            pendingAlarms.put(alarmId,new AlarmEntry(pi,cb,repeating,flag,intervalMillis));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancel(int alarmId){
        AlarmEntry entry = pendingAlarms.get(alarmId);
        if(entry!=null){
            // cancel works only for ids scheduled through this instance, because it needs the
            // stored PendingIntent.
            alarmManager.cancel(entry.intent);
            pendingAlarms.remove(alarmId);
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action= intent.getAction();
            if(AlarmScheduler.this.action.equals(action)){
                // A missing extra gives -1, which matches no entry unless -1 was itself used as an
                // alarm id.
                int alarmId = intent.getIntExtra(StringDecoder.decode(""), -1);
                AlarmEntry entry = pendingAlarms.get(alarmId);
                if(entry!=null){
                    if(!entry.repeating){
                        pendingAlarms.remove(alarmId);
                    }else{
                        // exact and window alarms fire once, so re-arm the next one
                        try{
                            // Before KitKat nothing is re-armed here, because setRepeating already
                            // repeats. Failures while re-arming are swallowed, so the callback
                            // still runs.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                long triggerAtTime = System.currentTimeMillis()+entry.intervalMillis;
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, entry.intent);
                            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+entry.intervalMillis, entry.intervalMillis, entry.intent);
                            }
                        }catch (Throwable err){
                            // ignored
                        }
                    }
                    // This runs after the entry has been removed or re-armed, so a callback may
                    // call schedule or cancel for the same id and its change is kept.
                    entry.callback.onAlarm(alarmId);
                }
            }
        }
    }

    public interface AlarmCallback{
        public void onAlarm(int alarmId);
    }
}
