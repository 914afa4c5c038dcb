/*
 * Loads one Baidu feed ad sized to the app screen width at a 16:9 ratio, wraps it in a
 * BaiduNativeAdapter and reports it through adListener. The chosen NativeResponse is kept in a
 * field so later steps can report the bidding outcome to the SDK: a win at its ECPM level when the
 * ad is shown, and a loss with the failure reason from onAdLoaded. Any load failure or empty
 * result records the error and hands over to the next loader in the waterfall.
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
import com.telmeno.core.adcore.core.AdLoaderListener;
import com.telmeno.core.adcore.core.WaterfallConfig;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduNativeAd extends BaiduBaseAdLoader {
    private NativeResponse nativeResponse;
    private final BaiduNativeManager nativeManager;
    public BaiduNativeAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdLoaderListener loadListener,
                         WaterfallConfig warterFallConfig,String uniqueRequestId) {
        super(context, request, positionConfigItem, loadListener, warterFallConfig,uniqueRequestId);
        nativeManager = new BaiduNativeManager(context,positionId,true);
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    protected void onAdLoaded(AdLoader adLoader) {
        super.onAdLoaded(adLoader);
        // Only a loader that actually received a response can report a loss; getBiddingFailReason
        // supplies the reason passed to biddingFail.
        if(nativeResponse != null){
            String errorReason = getBiddingFailReason();
            LogUtils.logd(logTag, StringHelper.decode("") + getSource().getSourceType() + StringHelper.decode("") + positionId
                    + StringHelper.decode("") + errorReason);

            nativeResponse.biddingFail(errorReason);
        }
    }

    @Override
    protected void showAd(Activity requestActivity) {
        // Without waterfall data the ad is not shown; the failure is recorded and the waterfall
        // moves to the next loader.
        if(warterFallConfig == null || warterFallConfig.getData() == null){
            LogUtils.loge(logTag,StringHelper.decode(""));
            recordLoadFail(StringHelper.decode(""));
            loadNext();
            return;
        }
        if(nativeAdData != null) {
            // The show callback runs the base callback first, then reports the bidding win only
            // for bidding ads, using the response's own ECPM level as the winning price.
            nativeAdData.setShowCallback(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingAd()
                            &&nativeResponse != null){
                            LogUtils.logd(logTag, StringHelper.decode("") + getSource().getSourceType()
                                    + StringHelper.decode("") + positionId
                                    + StringHelper.decode("") + nativeResponse.getECPMLevel());

                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Runs even when nativeAdData is null, in which case no show callback is set and no
        // bidding win is reported.
        performShow();
    }

    @Override
    protected void requestAd() {

        int mScreenWidth = ScreenUtils.getAppScreenWidth();
        // Height is the width divided by 16/9 and truncated, so a 1080-pixel width gives 607.
        int mScreenHeight = (int) (mScreenWidth / (16f / 9));

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(mScreenWidth)
                .setHeight(mScreenHeight).build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag,StringHelper.decode(""));
                // A null or empty list counts as a failure, so the waterfall keeps going rather
                // than waiting.
                if (list == null || list.size() == 0) {
                    recordLoadFail(StringHelper.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used; any others are ignored.
                nativeResponse = list.get(0);

                if(isBiddingAd()) {
                    // For bidding ads the SDK's ECPM level string is parsed into the price used
                    // for the bid.
                    double ecpmPrice = parseEcpm(nativeResponse.getECPMLevel());
                    setBiddingEcpm(ecpmPrice);
                }
                nativeAdData = new BaiduNativeAdapter(context,nativeResponse,adListener);
                Object obj = nativeResponse;
                ((XAdNativeResponse) obj).preloadVideoMaterial();
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                // Both failure callbacks build the same code-plus-message string, record it and
                // advance the waterfall.
                String errorMsg = code + StringHelper.decode("") + message;
                LogUtils.loge(logTag,StringHelper.decode("") + errorMsg);
                recordLoadFail(errorMsg);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag,StringHelper.decode(""));
            }

            @Override
            public void onNoAd(int code, String message) {
                String errorMsg = code + StringHelper.decode("") + message;
                LogUtils.loge(logTag,StringHelper.decode("") + errorMsg);
                recordLoadFail(errorMsg);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag,StringHelper.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag,StringHelper.decode(""));
            }
        });
    }


}
