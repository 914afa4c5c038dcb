package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.UROIStats;

/** Hands ad events to the UROI ad-attribution service. */
public class UroiReporter {
    public static void report(UroiAdEvent event) {
        UROIStats.onAdEvent(event.toJson());
    }
}
