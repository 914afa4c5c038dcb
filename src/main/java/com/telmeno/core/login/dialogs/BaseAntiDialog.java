/*
 * Base for modal dialogs built lazily against the activity that AntiAddictionAPI reports as
 * current. A subclass supplies a layout id and wires the inflated view in initDialog(View). show()
 * builds a new AlertDialog when there is none, or when the current activity differs from the one
 * the dialog was built for. It then shows the dialog, or schedules a delayed retry if that
 * activity is finishing. onDismiss drops the reference, so the next show() builds a fresh dialog.
 */
package com.telmeno.core.login.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

public abstract class BaseAntiDialog implements DialogInterface.OnDismissListener{


    protected AlertDialog dialog;
    /**
     * Counts failed show attempts across calls and is checked against MAX_RETRY_TIMES.
     */
    protected int currentRetryTimes = 0;
    protected Runnable retryRunnable = null;
    /**
     * The toString() of the activity the dialog was last built for, used by show() to detect that
     * the current activity has changed.
     */
    protected String currentDialogActivityName;
    public static final int MAX_RETRY_TIMES = 3;
    protected abstract int getLayoutId();
    protected abstract void initDialog(View view);
    private String stringOf(Object object){
        return object != null ?object.toString() : "";
    }

    // Tries to show the dialog again later, up to MAX_RETRY_TIMES.
    private void scheduleRetry() {
        currentRetryTimes++;
        // The counter is raised before the check, so with a limit of 3 the first failure (1) and
        // the second (2) schedule a retry and the third (3) stops: at most two delayed retries.
        if(currentRetryTimes >= MAX_RETRY_TIMES){
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        // One Runnable is created and reused for every retry.
        if(retryRunnable == null){
            retryRunnable = this::show;
        }
        ThreadUtils.runInUIThreadDelayed(retryRunnable, 1500);
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void show() {

        if(!isShowing()){
            Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
            // A change is detected only after a first build has recorded a name, and only by
            // comparing the activities' string forms.
            boolean isActivityChanged = currentDialogActivityName != null && !currentDialogActivityName.equals(stringOf(activity));
            if(dialog == null || isActivityChanged) {
                initDialog();
                if(isActivityChanged){
                    LogUtils.logw(null, StringDecoder.decode(""));
                }
            }
            // Tests the freshly fetched current activity, which is also the one a rebuilt dialog
            // is attached to.
            if(!activity.isFinishing()) {
                dialog.show();
            }else{
                LogUtils.logw(null, StringDecoder.decode(""));
                scheduleRetry();
            }
        }
    }

    protected void initDialog(){
        Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
        currentDialogActivityName = stringOf(activity);
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        // Registers this object so that dismissing the dialog clears the reference in onDismiss.
        dialog.setOnDismissListener(this);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initDialog(view);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog != null) {
            // With the reference cleared, isShowing() is false and the next show() builds a new
            // dialog.
            this.dialog = null;
        }
    }

}
