/*
 * Process-wide anti-addiction gate, created lazily as a singleton. init forwards app background
 * and foreground changes to AntiAddictionManager and records the most recent created, started or
 * resumed activity. tryStart creates a default controller on its first call. It then refuses when
 * the controller reports a ban, and otherwise asks UserInfo whether the user is a minor to choose
 * between allowing play and requesting login, showing an input prompt first while locked. The exit
 * callback starts as forceExit, which logs and ends the app.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.device.Machine;

import com.telmeno.core.base.utils.log.LogUtils;
import unnamed.AntiAddictionManager;
import unnamed.DefaultAntiAddictionController;
import unnamed.StringDecoder;
import unnamed.UserInfo;

public class AntiAddictionAPI implements AntiAddiction {
    private static final String MODULE_TAG = StringDecoder.decode("");
    /**
     * Volatile, so double-checked locking in getInstance publishes a fully set up instance.
     */
    private static volatile AntiAddiction sInstance;
    private AntiAddictionController controller;
    private ExitCallback listener;

    /**
     * Installed as the default listener in getInstance, before the instance becomes visible.
     */
    private final ExitCallback exitCallback = AntiAddictionAPI::forceExit;
    private boolean promptEnabled = true;
    private boolean timeLimited = true;
    private Activity currentActivity;
    private boolean locked = false;
    private boolean dialogShown = false;
    private static void forceExit() {
        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
        AppUtils.exitApp();
    }

    private AntiAddictionAPI(){
    }

    public static AntiAddiction getInstance() {
        if (sInstance == null) {
            synchronized (AntiAddictionAPI.class) {
                if (sInstance == null) {
                    AntiAddictionAPI instance = new AntiAddictionAPI();
                    // The listener is set before the volatile write below, so any thread that sees
                    // the instance also sees its listener.
                    instance.setListener(instance.exitCallback);
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application application){
        setDebugMode(AppCore.isDebug());
        // Process-level events fire once for the whole app moving to background or foreground, not
        // once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackground() {
                handleAppBackground();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForeground() {
                handleAppForeground();
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The created, started and resumed callbacks all overwrite the same field, so it
                // holds the latest of those three events.
                currentActivity = activity;
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    @Override
    public boolean tryStart(AntiAddictionCallback callback) {
        // getController returns null until the first tryStart.
        if (controller == null) {
            controller = new DefaultAntiAddictionController();
        }
        if (controller.isBanned()) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // A banned result returns false without calling the callback.
            return false;
        }
        // Both branches under this test return false, and only the minor branch returns true,
        // after allowPlay.
        if (!(UserInfo.getInstance().isMinor())) {
            if (getInstance().isLocked()) {
                controller.showPrompt(new PromptListener() {
                    @Override
                    public void onInput(String input) {
                        // Only input equal to the decoded constant moves on to login; the other
                        // prompt callbacks are empty, so dismissal, timeout or error leave the
                        // start refused.
                        if (StringDecoder.decode("").equals(input)) {
                            controller.requestLogin(callback);
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onDismiss() {
                    }
                }, Machine.getAndroidId(Utils.getApp()), Machine.getAndroidId(Utils.getApp()));
            } else {
                controller.requestLogin(callback);
            }
            return false;
        } else {
            controller.allowPlay(callback);
            return true;
        }
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void setLocked(boolean b) {
        locked = b;
    }

    @Override
    public AntiAddictionController getController() {
        return controller;
    }

    @Override
    public ExitCallback getListener() {
        return listener;
    }

    @Override
    public int getState() {
        // Minor is checked first, so a user who is both minor and restricted gets 2; restricted
        // alone gives 1, and anything else gives 0.
        if (UserInfo.getInstance().isMinor()) {
            return 2;
        } else if (UserInfo.getInstance().isRestricted()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isTimeLimited() {
        return timeLimited;
    }

    @Override
    public boolean isPromptEnabled() {
        return promptEnabled;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Called by the process ON_STOP observer that init registers.
     */
    public void handleAppBackground() {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        AntiAddictionManager.getInstance().onBackground();
    }

    public void handleAppForeground() {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        AntiAddictionManager.getInstance().onForeground();
    }

    public void setDebugMode(boolean b) {
        AntiAddictionManager.setDebug(b);
    }

    /**
     * Replaces the exit behaviour; a null here leaves getListener returning null.
     */
    public void setListener(ExitCallback listener) {
        this.listener = listener;
    }
}
