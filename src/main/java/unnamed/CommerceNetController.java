/*
 * Singleton network controller that sends one event report as a JSON POST. reportEvent builds the
 * body from the event, an optional package and a cash value, and takes its URL from the commerce
 * host, getFunName and a path. It sends the request through the inherited request builder and only
 * logs success or failure.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {

    protected CommerceNetController() {
        super(AppCore.getContext());
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static CommerceNetController getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        private static final CommerceNetController instance = new CommerceNetController();
    }

    /**
     * 上报事件.
     */
    public void reportEvent(String event, String pkg, String cash){
        String url = getUrl(StringDecoder.decode(""));

        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), event);
            // The package key is written only when pkg is non-empty, while event and cash are put
            // unconditionally.
            if(!TextUtils.isEmpty(pkg))jsonObject.put(StringDecoder.decode(""), pkg);
            jsonObject.put(StringDecoder.decode(""), cash);

            requestBuilder().Url(url).Json(jsonObject)
                    .Success(response -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }).Fail(volleyError -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                    })
                    .Method(Request.Method.POST)
                    .build().request();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

}
