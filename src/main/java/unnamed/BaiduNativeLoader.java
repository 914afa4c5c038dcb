/*
 * Loads one native feed ad through the Baidu SDK and wraps it for display and bidding. loadAd
 * requests a feed sized to the screen width and keeps the first response. When Baidu bidding is on
 * it sets that response's ECPM as the price, then builds a BaiduNativeAd and reports onAdLoaded.
 * Every failure path records an error and falls through to loadNext. showAd needs a container in
 * params and wraps the ad listener so that showing reports a bidding win, while reportBiddingFail
 * reports a loss to the same response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 百度原生
 */
public class BaiduNativeLoader extends BaseBaiduLoader {

    /**
     * Created once per loader for this position in the constructor, and reused by every loadAd
     * call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only when a feed load returns at least one response, and null until then, so bidding
     * reports made before a load are skipped.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeLoader(Context ctx, AdRequest request, PositionConfigBean.PositionConfigItem positionConfigItem,
                             com.telmeno.core.adcore.core.AdPlatformConfig adPlatformConfig, com.telmeno.core.adcore.core.AdLoadParams adCallback, String sceneAdConfigId) {
        super(ctx, request, positionConfigItem, adPlatformConfig, adCallback,sceneAdConfigId);
        nativeManager = new BaiduNativeManager(ctx, positionId, true);
    }

    @Override
    protected boolean isBiddingEnabled() {
        return true;
    }

    @Override
    protected void reportBiddingFail(AdLoader cpmInfo) {
        super.reportBiddingFail(cpmInfo);
        // With no loaded response there is nothing to tell about the lost bid, so only the base
        // class report runs.
        if (nativeResponse != null) {
            String bidId = getBidFailReason();
            HashMap<String, Object> hashMap = buildBidFailInfo(cpmInfo);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + bidId + StringDecoder.decode("") + hashMap.toString());
            nativeResponse.biddingFail(bidId, hashMap);
        }

    }

    @Override
    protected void showAd(Activity activity) {
        // Without a container there is nowhere to render, so the loader records an error and gives
        // up on this source for the next one.
        if (params == null || params.getContainer() == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            recordLoadError(StringDecoder.decode(""));
            loadNext();
            return;
        }
        if (nativeAd != null) {
            // The proxy keeps forwarding events to adListener and only adds the bidding-success
            // report when the ad is shown.
            nativeAd.setAdListener(new AdListenerProxy(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported at show time, using the response's own ECPM level as the
                    // winning price.
                    if (isBaiduBidding() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("")
                                + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        performShow();
    }

    @Override
    protected void loadAd() {
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        // Height is the width divided by about 16/9, truncated by the cast; for example, a 1080 px
        // wide screen asks for 1080 / 1.7778 = 607.5, so 607 px.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(appScreenWidth).setHeight((int) (appScreenWidth / 1.77777777777f))
                .build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (list == null || list.size() == 0) {
                    recordLoadError(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used, and any others in the list are ignored.
                nativeResponse = list.get(0);
                if (isBaiduBidding()) {
                    double price=parseEcpm(nativeResponse.getECPMLevel());
                    setEcpm(price);
                }
                nativeAd = new BaiduNativeAd(adContext, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                String errorInfo = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + errorInfo);
                recordLoadError(errorInfo);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int code, String msg) {
                // No-ad is handled exactly like a load failure: code and message are joined,
                // logged and recorded, then the next source is tried.
                String errorInfo = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + errorInfo);
                recordLoadError(errorInfo);
                loadNext();
            }
        });
    }
}
