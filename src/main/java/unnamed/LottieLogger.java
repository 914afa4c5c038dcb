package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements com.airbnb.lottie.h {

    private static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void a(String message) {
        d(message, null);
    }

    @Override
    public void b(String message, Throwable exception) {
        if (com.airbnb.lottie.c.a) {
            Log.d("LOTTIE", message, exception);
        }
    }

    @Override
    public void c(String message) {
        debugMessage(message, null);
    }

    // Logs each warning message only once.
    @Override
    public void d(String message, Throwable exception) {
        if (warnedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, exception);
        warnedMessages.add(message);
    }

    public void debugMessage(String message, Throwable exception) {
        if (com.airbnb.lottie.c.a) {
            Log.d("LOTTIE", message, exception);
        }
    }
}
