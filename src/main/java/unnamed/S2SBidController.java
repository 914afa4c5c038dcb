/*
 * Sends server-to-server bid requests for one ad slot and hands the parsed BidResponse to the
 * caller's listener. A single instance is created lazily through the holder class. requestBid
 * builds the request, posts it as JSON and routes the reply to notifySuccess or notifyFail.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.csjcore.bidding.entry.S2SRequest;


import java.util.ArrayList;

import org.json.JSONObject;

public final class S2SBidController extends BaseNetController {
    private S2SBidController() {
        super(AppCore.getContext());
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * The JVM initialises the holder class on first access, so the instance is built once, and
     * only when getInstance is first called.
     */
    private static class SingletonHolder {
        private static final S2SBidController INSTANCE = new S2SBidController();
    }

    public static S2SBidController getInstance() {
        return S2SBidController.SingletonHolder.INSTANCE;
    }

    /**
     * 广告请求
     */
    public final void requestBid(String sdkToken, String sceneId, String position, final ICommonRequestListener<BidResponse> listener) {
        // 封装请求基础参数
        S2SRequest request = new S2SRequest();
        request.sdkToken = sdkToken;
        request.adsLots = new ArrayList<>();
        // The slot id joins the fixed prefix, app id, scene id and position with hyphens; app id
        // 100, scene 5 and position 9 give prefix-100-5-9.
        request.adsLots.add("xmiles-" + AppCore.getAppId() + "-" + sceneId + "-" + position);
        // 拼接请求链接
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), "commerce_xmustang_service", "/api/adx/bid/csjNew");
        try {
            // The request is serialised with fastjson and parsed again into an org.json object,
            // because the request builder takes that type.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(request));
            // 创建POST请求实体，返回数据为json格式
            SecurityNetRequest requestJSONObject = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(jsonObject)
                    .Method(Request.Method.POST)
                    .Success(json -> {
                        S2SBidController.notifySuccess(listener, json);
                    })
                    .Fail(volleyError -> {
                        S2SBidController.notifyFail(listener, volleyError);
                    }).build();
            requestJSONObject.request();
        } catch (Exception e) {
        }
    }

    private static void notifyFail(final ICommonRequestListener listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    private static void notifySuccess(final ICommonRequestListener listener, final JSONObject json) {
        // fastjson maps the reply onto BidResponse; a null result becomes a failure instead of a
        // success.
        BidResponse s2SResultResponse = JSON.parseObject(json.toString(), BidResponse.class);
        if (s2SResultResponse == null) {
            listener.onFail("s2SResultResponse 为空");
        } else {
            listener.onSuccess(s2SResultResponse);
        }
    }
}
