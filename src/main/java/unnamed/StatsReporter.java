package unnamed;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The game flow's statistics, reported through the SDK's StatisticsManager. */
public class StatsReporter {
    public static void report(String event, JSONObject params) {
        StatisticsManager.getIns(AppCore.getContext()).doStatistics(event, params);
    }

    /** Reports one step of a flow: the event with the step under the given key. */
    public static void reportStep(String event, String key, String step) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(event, params);
    }
}
