/*
 * Keeps one shared instance holding an enabled flag (false until setEnabled) and the context
 * passed to init, which also starts config loading through ConfigLoader. getFeedConfig turns the
 * remote pic_ad_fresh value into a list of feed entries.
 */
package unnamed;

import android.content.Context;

import com.quavonex.hongbao.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {

    private static AdConfigManager instance;

    private boolean enabled = false;

    private Context context;

    private AdConfigManager() {
    }

    /**
     * 获取单例实例
     *
     * @return AdConfigManager实例
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Reads the pic_ad_fresh string from RemoteConfig and splits it on commas, so "a,b,c" gives
     * three entries. If the key is missing, getString throws JSONException and the method returns
     * null, so callers must handle null.
     */
    public String[] getFeedConfig() {
        try {

            JSONObject json = RemoteConfig.getInstance().getConfig(null);

            String conf = json.getString("pic_ad_fresh");
            String configs[] = conf.split(",");
            LogUtil.log("feed config:" + conf);
            return configs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化配置加载器
     *
     * @param context Context
     */
    public void init(Context context) {
        this.context = context;
        ConfigLoader.getInstance().load();

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void reset() {
    }

    public void release() {
    }
}
