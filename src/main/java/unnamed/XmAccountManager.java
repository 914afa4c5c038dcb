package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.AppLogger;
import com.telmeno.core.UserApiController;
import com.telmeno.core.WxLoginManager;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.StarbabaServerError;

import org.json.JSONObject;

/** The app's account: the SDK's login state, the user id it gives, and the app's config. */
public class XmAccountManager {
    private static XmAccountManager instance;

    private WxLoginManager loginManager;
    private final UserApiController userApi;

    public interface LoginListener {
        void onComplete(String sourceName);

        void onError(int status);
    }

    private XmAccountManager() {
        loginManager = new WxLoginManager(AppCore.getContext());
        userApi = new UserApiController(AppCore.getContext());
    }

    public static synchronized XmAccountManager getInstance() {
        if (instance == null) {
            instance = new XmAccountManager();
        }
        return instance;
    }

    /** Logs in: completes with the user id, or fails with the server's status (-1 without one). */
    public void login(final LoginListener listener) {
        loginManager.requestLoginInfo(result -> {
            keep(result);
            listener.onComplete(AppGlobalData.xmUserId);
        }, error -> listener.onError(statusOf(error)));
    }

    /** Fetches the account; it is ready when the server answers, good or bad. */
    public void fetchAccount() {
        loginManager.requestLoginInfo(result -> {
            keep(result);
            GameEngineManager.getInstance().setAccountReady();
        }, error -> {
            AppLogger.error("XmAccountManager::fetchAccount->" + error);
            GameEngineManager.getInstance().setAccountReady();
        });
    }

    /** Fetches the app's config; it is ready once the server gave it. */
    public void fetchConfig(final Response.Listener<JSONObject> onConfig) {
        userApi.fetchConfig(config -> {
            GameEngineManager.getInstance().setConfigReady();
            if (onConfig != null) {
                onConfig.onResponse(config);
            }
        }, error -> AppLogger.error("XmAccountManager::fetchConfig->" + error));
    }

    /** Forgets the logged-in user; the next login asks the server again. */
    public void logout() {
        loginManager = new WxLoginManager(AppCore.getContext());
        AppGlobalData.xmUserId = "";
        AppGlobalData.xmWXUserLoginResult = null;
    }

    private static void keep(WxUserLoginResult result) {
        AppGlobalData.xmWXUserLoginResult = result;
        if (result != null && !TextUtils.isEmpty(result.getUserId())) {
            AppGlobalData.xmUserId = result.getUserId();
        }
    }

    private static int statusOf(VolleyError error) {
        return error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1;
    }
}
