/*
 * Base for KsAdSDK loaders that may win the placement through a server bid. In bidding mode,
 * loadAd gets a bid request token from the SDK and sends it with the position to KsBidApi. On a
 * usable first bid it stores the response data as JSON and calls onBidSuccess with the price
 * divided by 100. Any failure is posted to the UI thread, where notifyBidFail moves on unless the
 * loader has finished. Without bidding it calls requestAd directly. buildSceneBuilder puts the
 * stored bidResponse into every scene it builds.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.adcore.core.AdLoadParams;
import com.telmeno.core.adcore.core.AdPlatformConfig;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public abstract class KsBidLoader extends BiddingAdLoader {

    /**
     * Fastjson text of the bid's Data object, null until a bid succeeds; after that each scene
     * from buildSceneBuilder carries it.
     */
    protected String bidResponse;
    public KsBidLoader(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                       AdPlatformConfig adPlatformConfig, AdLoadParams adCallback, String sceneAdConfigId) {
        super(ctx, adRequest, positionConfigItem, adPlatformConfig, adCallback,sceneAdConfigId);
    }

    private void onBidRequestError(VolleyError volleyError) {
        LogUtils.logd(logTag + StringDecoder.decode(""),  StringDecoder.decode(""));
    }

    private void postFailOnUiThread(String errorCode, String messages) {
        // Bid callbacks may arrive on any thread, so failure handling is always moved onto the UI
        // thread.
        ThreadUtils.runInUIThread(() -> notifyBidFail(errorCode, messages));
    }

    private void notifyBidFail(String errorCode, String messages) {
        // Once the loader has finished, a late bid failure is ignored, so it does not start
        // loadNext again or record another error.
        if (isFinished) {
            return;
        } else {
            loadNext();
            recordLoadError(errorCode + StringDecoder.decode("") + messages);
            onBiddingFinished();
        }
    }

    private void onBidResponse(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void reportWinPrice() {
        String url = winNoticeUrl;
        if (url != null) {
            // The placeholder in the win URL is replaced with the current ecpm as text; for
            // example, an ecpm of 12.5 is written as "12.5".
            String urlToRequest = url.replace(StringDecoder.decode(""), String.valueOf(getEcpm()));
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + urlToRequest);
            GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCore.getApplication()).Url(urlToRequest)
                    .Success(this::onBidResponse)
                    .Fail(this::onBidRequestError)
                    .build();
            request.request();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Availability here follows only isBidding(), not whether an ad has actually been loaded.
        return isBidding();
    }


    @Override
    protected void applyAdInfo() {
        AdInfo adInfo;
        // If getAdInfo throws or returns null, applyAdInfo returns and leaves adAppInfo unchanged.
        try {
            adInfo = (AdInfo) getAdInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        if (adInfo.adBaseInfo != null) {
            // With an app name present, the developer and package names are copied too. Otherwise
            // the product name is used as the app name and those two fields are left unchanged.
            // The description is set in both cases.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                adAppInfo.setAdAppName(adInfo.adBaseInfo.appName);
                adAppInfo.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                adAppInfo.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                adAppInfo.setAdAppName(adInfo.adBaseInfo.productName);
            }
            adAppInfo.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }

    @Override
    protected void loadAd() {
        if (isBidding()) {
            String request = requestBidToken();
            // A null or empty token, as returned when the load manager is missing, fails with code
            // 504 before any network request.
            if (TextUtils.isEmpty(request)) {
                postFailOnUiThread(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            KsBidApi.getInstance().requestBid(request, positionId, new ICommonRequestListener<KsBidResponse>() {
                @Override
                public void onSuccess(KsBidResponse ksResponse) {
                    boolean ok = false;
                    KsBidResponse.Data data = ksResponse.data;
                    if (data != null) {
                        List<KsBidResponse.Data.Bid> bids = data.bids;
                        if (bids != null && !bids.isEmpty()) {
                            // Only the first bid in the list is considered, and a missing or empty
                            // price counts as no bid.
                            KsBidResponse.Data.Bid bid = bids.get(0);
                            if (!TextUtils.isEmpty(bid.price)) {
                                try {
                                    // The raw price string becomes winPrice and is also written
                                    // into the notice URL's placeholder.
                                    bid.winPrice = bid.price;
                                    if (bid.noticeUrl != null) {
                                        bid.noticeUrl = bid.noticeUrl.replace(StringDecoder.decode(""), bid.winPrice);
                                    }
                                    // The raw price is divided by 100, so "1250" gives 12.5. A
                                    // non-numeric price throws, leaving ok false and bidResponse
                                    // unset, so a 504 failure is reported.
                                    Double price = Double.parseDouble(bid.price) / 100d;
                                    bidResponse = JSON.toJSONString(data);
                                    onBidSuccess(bidResponse, price, bid.noticeUrl, null);
                                    ok = true;
                                } catch (Exception e) {
                                    // handled as a failed bid below
                                }

                            }

                        }
                    }

                    if (!ok) {
                        postFailOnUiThread(String.valueOf(504), StringDecoder.decode(""));
                    }

                }

                @Override
                public void onFail(String s) {
                    // Network failures are reported with code 504 and the request's own message.
                    postFailOnUiThread(String.valueOf(504), s);
                }
            });

        } else {
            requestAd();
        }

    }

    private String requestBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }

    protected KsScene.Builder buildSceneBuilder () {
        // positionId must be a decimal number, or parseLong throws NumberFormatException.
        KsScene.Builder s = new KsScene.Builder(Long.parseLong(positionId));
        HashMap<String, String> map = new HashMap<>();
        String queryJsonStr = getQueryJson();
        // The query JSON and the user-info JSON are passed as reward-callback extra data under two
        // separate keys.
        map.put(StringDecoder.decode(""), queryJsonStr);
        String userInfoJsonStr = getUserInfoJson();
        map.put(StringDecoder.decode(""), userInfoJsonStr);
        s.rewardCallbackExtraData(map);
        if (!TextUtils.isEmpty(bidResponse)) {
            s.setBidResponse(bidResponse);
        }
        return s;
    }

    protected void runWhenSdkReady(Runnable runnable) {
        // When the load manager is missing, the runnable never runs; the loader moves to the next
        // source and records an error instead.
        if (KsAdSDK.getLoadManager() == null) {
            loadNext();
            recordLoadError(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    @Override
    protected void onBiddingFinished() {
    }


}
