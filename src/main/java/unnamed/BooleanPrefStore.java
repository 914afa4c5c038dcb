/*
 * Keeps one boolean flag in a shared-preferences file under the application context. The file name
 * and the key both come from StringDecoder.decode, and an unset flag reads as true.
 */
package unnamed;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class BooleanPrefStore {
    private final SharePrefenceUtils prefs;
    public BooleanPrefStore() {
        prefs = new SharePrefenceUtils(AppCore.getApplication(), StringDecoder.decode(""));
    }
    public void setFlag(boolean value) {
        prefs.putBoolean(StringDecoder.decode(""), value);
    }
    public boolean isFlagEnabled() {
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }
}
