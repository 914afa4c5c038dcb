/*
 * Base for loaders that use KsAdSDK, either loading directly or first winning a server-side bid.
 * In the bidding path, requestAd asks the SDK for a bid token from a scene made by buildScene and
 * sends it through KsBidRequester. On a usable bid it stores the serialised bid data in
 * bidResponse, and buildScene then attaches that data so the later load uses the won bid. Every
 * bid failure is posted to the UI thread, recorded with code 504 and passes control to the next
 * loader. reportImpression sends the win notice, and applyAdInfo copies app details from the
 * loaded AdInfo.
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
import com.telmeno.core.adcore.core.AdLoaderListener;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.adcore.core.WaterfallConfig;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 快手广告获取基类
 */
public abstract class KsAdLoader extends BiddingAdLoader {
    protected String bidResponse;
    public KsAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem requestInfo
            , AdLoaderListener loadListener, WaterfallConfig warterFallConfig,String uniqueRequestId) {
        super(context, adRequest, requestInfo, loadListener, warterFallConfig,uniqueRequestId);

    }

    protected KsScene.Builder buildScene() {
        // positionId must parse as a long, otherwise NumberFormatException is thrown before any
        // request.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        String rewardID = getRewardId();
        stringHashMap.put(StringHelper.decode(""), rewardID);
        String placementId = getPlacementId();
        stringHashMap.put(StringHelper.decode(""), placementId);
        // The reward id and placement id go to the SDK as callback extra data on every scene.
        builder.rewardCallbackExtraData(stringHashMap);
        // bidResponse is set only after a successful bid, so the scene built for a first bid token
        // carries no bid data.
        if (!TextUtils.isEmpty(bidResponse)) {
            //设置bidResponse广告数据
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }

    @Override
    protected void onLoadFinished() {
    }

    private void onRequestError(VolleyError volleyError) {
        LogUtils.logd(logTag + StringHelper.decode(""), StringHelper.decode(""));
    }
    private void postFailOnUi(String errorCode,String errorMsg){
        // Failure handling is moved onto the UI thread, whatever thread the bid callback ran on.
        ThreadUtils.runInUIThread(() -> KsAdLoader.this.handleFail(errorCode,errorMsg));
    }
    private void handleFail(String code,String msg) {
        // Once the loader is finished, late failures are dropped so the waterfall is not advanced
        // twice.
        if (finished)
            return;
        loadNext();
        recordLoadFail(code + StringHelper.decode("") + msg);
        onLoadFinished();
    }
    private void onReportSuccess(String response){
        LogUtils.logd(logTag + StringHelper.decode(""), StringHelper.decode(""));
    }

    private String requestBidToken() {
        // A null load manager yields a null token, which requestAd treats as a 504 failure.
        if (KsAdSDK.getLoadManager() == null){
            return null;
        }else {
            return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        }
    }

    /**
     * 统计广告信息
     */
    @Override
    protected void applyAdInfo() {
        AdInfo adInfo;
        try {
            // The cast sits inside the try, so a null or foreign ad object ends in an early return
            // instead of an exception.
            adInfo = (AdInfo) getAdObject();

            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge((String)null, StringHelper.decode(""));
            return;
        }

        if (adInfo.adBaseInfo != null) {
            // When an app name is present, the developer and package are copied too; otherwise the
            // product name stands in as the app name.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                adInfoBean.setAdAppName(adInfo.adBaseInfo.appName);
                adInfoBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                adInfoBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                adInfoBean.setAdAppName(adInfo.adBaseInfo.productName);
            }

            adInfoBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }

    }

    @Override
    public boolean isReadyForBid() {
        return needBidding();
    }

    @Override
    protected void reportImpression() {
        // The win notice is sent only when a winReportUrl exists, with a placeholder in it
        // replaced by the current ECPM.
        if(winReportUrl != null){
            String realReportUrl = winReportUrl.replace(StringHelper.decode(""),String.valueOf(getEcpm()));
            LogUtils.logd(logTag + StringHelper.decode(""),StringHelper.decode("") + realReportUrl);
            GETNetRequest netRequest = (GETNetRequest) GETNetRequest.requestBuilder(AppCore.getContext())
                    .Url(realReportUrl)
                    .Success(this::onReportSuccess)
                    .Fail(this::onRequestError)
                    .build();
            netRequest.request();
        }
    }

    @Override
    protected void requestAd() {
        if(needBidding()) {
            String bidToken = requestBidToken();
            if(TextUtils.isEmpty(bidToken)){
                postFailOnUi(String.valueOf(504),StringHelper.decode(""));
                return;
            }
            ICommonRequestListener bidlistener = new ICommonRequestListener<KsBidResponse>() {
                @Override
                public void onSuccess(KsBidResponse response){
                    KsBidResponse.BidData data = response.data;
                    if(data == null
                            || data.bids == null
                            || data.bids.isEmpty()){
                        postFailOnUi(String.valueOf(504),StringHelper.decode(""));
                        return;
                    }
                   // Only the first bid is used.
                   KsBidResponse.BidData.Bid  bidItem = data.bids.get(0);
                    if(TextUtils.isEmpty(bidItem.price)){
                        postFailOnUi(String.valueOf(504),StringHelper.decode(""));
                        return;
                    }
                    else {
                        try {
                            bidItem.ecpm = bidItem.price;
                            if(bidItem.winNoticeUrl != null){
                                // The win notice URL gets the raw price string, before any unit
                                // conversion.
                                bidItem.winNoticeUrl = bidItem.winNoticeUrl.replace(StringHelper.decode(""),bidItem.ecpm);
                            }

                            // The price string is divided by 100 for the bid, so "1250" becomes
                            // 12.5; a non-numeric price lands in the catch as a 504 failure.
                            Double price = Double.parseDouble(bidItem.price) / 100;
                            // Saving the whole BidData lets buildScene pass it to the SDK on the
                            // following load.
                            bidResponse = JSON.toJSONString(data);//保存此次竞价信息
                            handleBidResult(bidResponse, price,bidItem.winNoticeUrl,null);
                        }
                        catch (Exception e){
                            postFailOnUi(String.valueOf(504),StringHelper.decode(""));
                            return;
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    postFailOnUi(String.valueOf(504),message);
                }
            };
            KsBidRequester.getInstance().requestBid(bidToken,positionId,bidlistener);
        }else
            loadWithoutBidding();
    }

    protected void runIfSdkReady(Runnable r){
        // Without a load manager the task is skipped: the waterfall moves on and a failure is
        // recorded instead.
        if(KsAdSDK.getLoadManager() == null) {
            loadNext();
            recordLoadFail(StringHelper.decode(""));
        }else {
            r.run();
        }
    }

}
