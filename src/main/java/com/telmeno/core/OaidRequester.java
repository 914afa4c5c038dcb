/*
 * Asks the Main SDK for an OAID and reports either the OAID or an error code to a Callback.
 * requestOaid arms a three-second timeout on the main thread, initializes and configures the SDK,
 * and 200 ms later makes the request from a worker thread. The result handler cancels the timeout.
 * If the timeout fires first, it sends error 500 and drops the callback, so a late result is
 * ignored.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

public class OaidRequester {

    /**
     * onOaidAvailable gets only non-empty values that match none of three rejected markers.
     * onError gets 500 for a timeout and -1 for a rejected value.
     */
    public interface Callback {
        void onOaidAvailable(@NonNull String oaid);

        void onError(int error);
    }

    private Handler timeoutHandler;
    private Runnable timeoutTask;
    private Callback callback;

    private void onTimeout(){
        if(callback==null){
            return;
        }
        callback.onError(500);
        LogUtils.loge(null, StringDecoder.decode(""));
        callback= null;
    }

    public OaidRequester(Callback cb){
        callback = cb;
    }

    public void requestOaid(final Context context,String key){
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        // The 3000 ms limit covers both the 200 ms start delay and the SDK's own work.
        timeoutHandler.postDelayed(timeoutTask, 3000);

        Main.init(context,key);

        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String oaid) {
                        // The result may arrive on a thread other than the main one. Clearing the
                        // fields here stops the timeout from firing after a result has come in.
                        if(timeoutHandler != null){
                            timeoutHandler.removeCallbacks(timeoutTask);
                            timeoutTask =null;
                            timeoutHandler = null;
                        }
                        // Empty values and three fixed marker strings are treated as having no
                        // OAID.
                        if(TextUtils.isEmpty(oaid)||StringDecoder.decode("")
                                .equals(oaid)||StringDecoder.decode("")
                                .equals(oaid)||StringDecoder.decode("")
                                .equals(oaid)){
                            LogUtils.loge(null, StringDecoder.decode("")+ oaid);
                            // callback is null here if the timeout already fired, so the caller
                            // hears only about the timeout.
                            if(callback!=null){
                                callback.onError(-1);
                            }
                        }else{
                            LogUtils.loge(null, StringDecoder.decode("") + oaid);
                            if(callback!=null){
                                callback.onOaidAvailable(oaid);
                            }
                        }
                    }
                });
            }
        },200);

    }
}
