/*
 * Lazily created singleton that holds the application context and a ready flag that callers set.
 * init stores the context and triggers ConfigLoader loading. getPicAdFreshConfig splits one
 * comma-separated entry from the ConfigStore config into an array.
 */
package unnamed;

import android.content.Context;

import com.quavonex.hongbao.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理器
 */
public class ConfigManager {


    private static ConfigManager instance;

    private boolean ready = false;

    private Context appContext;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The context is stored before loading starts, so it is already set when ConfigLoader runs.
     */
    public void init(Context context) {
        appContext = context;
        ConfigLoader.getInstance().load();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void reset() {
    }

    public void warmUp() {
    }

    public String[] getPicAdFreshConfig() {
        try {
            JSONObject appConfig = ConfigStore.getInstance().getConfig(null);
            // The value is split on commas, and the log line reads entries 0 and 1. A value with
            // fewer than two parts throws ArrayIndexOutOfBoundsException, which this catch does
            // not handle.
            String[] info = appConfig.getString("pic_ad_fresh").split(",");
            AppLogger.log("feed config:" +info[0] + "," + info[1]);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when getString throws JSONException, for example when the key is absent.
        return null;
    }
}
