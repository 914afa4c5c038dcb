/*
 * Relays one camera auto-focus result to a Handler. Call setHandler before each focus cycle:
 * onAutoFocus posts the configured message, with the success flag as its object, after 1500 ms and
 * then clears the handler. A second callback without a new setHandler is only logged.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles callback from camera auto focus
 */
public final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback{

	private static final String TAG = AutoFocusCallbackHandler.class.getSimpleName();

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
			// Simulate continuous autofocus by sending a focus request every
			// 1500 milliseconds.
			autoFocusHandler.sendMessageDelayed(message, 1500L);
			// Clearing the handler makes each setHandler call good for a single callback only.
			autoFocusHandler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

	public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

}
