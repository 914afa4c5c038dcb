/*
 * Adapts the Baidu mobads FullScreenVideoAd to the AdLoaderBase flow. loadAd creates the ad with a
 * listener and starts loading. SDK callbacks become recordFailure plus finishLoad on failure, and
 * adListener events for loaded, shown, clicked, closed, skipped and finished. Loaded is reported
 * only after the video material has downloaded. Bidding results go back to the SDK: a win at the
 * ad's own ECPM level when it is shown, and a loss with the bidding token in onLoaderResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

public class FullScreenVideoAdapter extends AdLoaderBase {

    /**
     * Assigned in loadAd; showAd uses it without a null check, so show must follow a load.
     */
    private FullScreenVideoAd fullScreenAd;
    public FullScreenVideoAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, com.telmeno.core.adcore.core.r ssp, com.telmeno.core.adcore.core.p container, String adSlotId) {
        super(context, request, config, ssp, container, adSlotId);
    }

    @Override
    protected void onLoaderResult(AdLoader currentLoader) {
        // The base handling runs first. Then, whenever an ad object exists, the SDK is told this
        // bid failed, passing the token from getBiddingToken.
        super.onLoaderResult(currentLoader);
        if(fullScreenAd != null){
            String token = getBiddingToken();
            fullScreenAd.biddingFail(token);
        }

    }

    @Override
    protected void showAd(Activity activity) {
        // The activity argument is not used; the SDK shows the ad on its own.
        fullScreenAd.show();
    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }


    @Override
    protected void loadAd() {
        fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            /**
             * 视频物料下载失败
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A material download failure counts as a load failure: the reason is recorded and
                // finishLoad ends the attempt.
                recordFailure(StringDecoder.decode(""));
                finishLoad();
            }

            /**
             * 视频物料下载成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // In bidding mode, the SDK's ECPM level is converted to a price and reported
                // before the loaded event fires.
                if (isBiddingEnabled()) {
                    double price = convertEcpmToPrice(fullScreenAd.getECPMLevel());
                    reportPrice(price);
                }
                // adListener may be null, so every callback checks it before forwarding.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 加载成功回调
             */
            @Override
            public void onAdLoaded() {
                // SDK load success only logs; the loaded event waits for the video download
                // callback above.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            /**
             * 加载失败回调
             * @param message 错误信息
             */
            @Override
            public void onAdFailed(String message) {
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                // Same failure path as a download failure, with the SDK message recorded as the
                // reason.
                recordFailure(message);
                finishLoad();
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /**
             * 展示回调
             */
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // On each show, the SDK is told this bid won at the ad's own ECPM level, after the
                // level is logged with the source type and position id.
                if (fullScreenAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getCurrentSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + fullScreenAd.getECPMLevel());

                    fullScreenAd.biddingSuccess(fullScreenAd.getECPMLevel());
                }
            }

            /**
             * 广告被点击回调
             */
            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose(float size) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // Close and skip are forwarded separately, so a listener gets onSkippedVideo
                    // and onAdClosed as distinct events.
                    adListener.onAdClosed();
                }
            }

            /**
             * 跳过视频回调
             */
            @Override
            public void onAdSkip(float size) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

        }, false);
        fullScreenAd.load();
    }
}
