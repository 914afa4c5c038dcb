package unnamed;

import androidx.annotation.NonNull;

public interface AdEventCallback {
    void onAdResult(@NonNull AdInfo2 model);
}
