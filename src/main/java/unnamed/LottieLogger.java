/*
 * Lottie logger that always shows each distinct warning text once per process, while debug and
 * error messages show only when L.DBG is on.
 */
package unnamed;

import android.util.Log;

import com.airbnb.lottie.L;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements com.airbnb.lottie.LottieLogger {

    /**
     * Static, so the once-only rule covers all instances, and texts are kept for the life of the
     * process.
     */
    private static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void warning(String message) {
        warning(message, null);
    }

    @Override
    public void error(String message, Throwable exception) {
        // Errors are logged at debug level and only in debug mode.
        if (L.DBG) {
            Log.d("LOTTIE", message, exception);
        }
    }

    @Override
    public void debug(String message) {
        debug(message, null);
    }

    // Logs each warning message only once.
    @Override
    public void warning(String message, Throwable exception) {
        if (warnedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, exception);
        warnedMessages.add(message);
    }

    @Override
    public void debug(String message, Throwable exception) {
        if (L.DBG) {
            Log.d("LOTTIE", message, exception);
        }
    }
}
