package unnamed;

import android.view.View;

public class ViewUtils {
    /** A countdown label whose time ran out is taken off the screen. */
    public static void onCountdownFinished(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
