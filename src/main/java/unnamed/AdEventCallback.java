/*
 * Receives one finished ad result as a non-null AdModel.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface AdEventCallback {
    void onAdResult(@NonNull AdModel model);
}
