/*
 * Runs a countdown on the main looper, one tick a second. Subclasses draw each tick in onTick and
 * reach the label through getTextView.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** Counts down once a second on a label: onTick gets the seconds left, down to -1 when done. */
public abstract class CountdownTextBase {
    /**
     * Weak, so a pending tick does not keep the label alive; getTextView returns null once the
     * label has been collected.
     */
    private final WeakReference<TextView> textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick(secondsLeft);
            // Post-decrement makes the last tick -1. For start(2) the ticks are 2, 1, 0 and -1; at
            // -1 the check fails and no further tick is posted.
            if (secondsLeft-- >= 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    protected CountdownTextBase(TextView view) {
        textView = new WeakReference<>(view);
    }

    public abstract void onTick(int secondsLeft);

    protected TextView getTextView() {
        return textView.get();
    }

    public void start(int seconds) {
        // Removing any pending tick first keeps a restart from running two chains at once.
        cancel();
        secondsLeft = seconds;
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
