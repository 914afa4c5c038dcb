/*
 * Forwards a camera auto-focus result to a Handler as a message posted 1.5 seconds later. The
 * handler is used up by one callback, so setHandler must be called before each focus request.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusHandler  implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;

    public void setHandler(Handler handler , int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The success flag travels as the message's obj, boxed as a Boolean, under the
            // caller's what code.
            Message m = handler.obtainMessage(messageWhat, success);
            handler.sendMessageDelayed(m, 1500L);
            // Cleared so a repeated callback without a new setHandler only logs instead of posting
            // again.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
