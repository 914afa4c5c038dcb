/*
 * Wraps a Baidu mobads FullScreenVideoAd as a full-video interstitial source. loadAd creates the
 * ad with a callback listener and starts loading, and showAd plays it. Readiness is reported when
 * the video download succeeds, not at onAdLoaded. In bidding mode, the SDK's ECPM level is parsed
 * into this source's price at that same point. Bid results go back to the SDK: biddingSuccess with
 * the ad's own ECPM level when it is shown, and biddingFail with a loss reason and parameters when
 * another loader wins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class FullScreenVideoSource extends BaseInterstitialAd {

    /**
     * Created by loadAd. showAd calls it without a null check, so loadAd must run first.
     */
    private FullScreenVideoAd fullScreenAd;

    public FullScreenVideoSource(Context context, AdRequest params, PositionConfigBean.PositionConfigItem posItem, AdEventListener adListener, AdContainerParams adWidgetContainer, String sChannel) {
        super(context, params, posItem, adListener, adWidgetContainer, sChannel);
    }

    @Override
    protected void onBidFailed(AdLoader winner) {
        // Parent bookkeeping runs first. The SDK is told about the loss only if an ad was created.
        super.onBidFailed(winner);
        if(fullScreenAd != null){
            String token = getBidLossReason();
            // Parameters describing the winning loader are built here and passed to biddingFail
            // together with the loss reason.
            HashMap map = buildBidLossParams(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + token + StringDecoder.decode("") + map.toString());
            fullScreenAd.biddingFail(token, map);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Plays the ad loaded earlier. A null ad here means loadAd was never called.
        fullScreenAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAd() {
        fullScreenAd =
                new FullScreenVideoAd(appContext, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(float playScale) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailed(String arg0) {
                        LogUtils.loge(logTag, StringDecoder.decode("") + arg0);
                        // The SDK's error text becomes the stored failure message before failure
                        // is reported.
                        setLoadFailMessage(arg0);
                        notifyLoadFailed();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Only logs. Readiness is signalled in onVideoDownloadSuccess, after the
                        // video file is available.
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // After the show is reported, the SDK is told this ad won, using its own
                        // ECPM level as the price.
                        if(fullScreenAd != null){
                            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + fullScreenAd.getECPMLevel());
                            fullScreenAd.biddingSuccess(fullScreenAd.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdSkip(float playScale) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // A skip is forwarded as onSkippedVideo, separate from the close
                            // callback.
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                        // A failed video download is treated as a load failure, so the listener
                        // never receives onAdLoaded.
                        setLoadFailMessage(StringDecoder.decode(""));
                        notifyLoadFailed();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        // The ECPM level string is parsed into a number and recorded as this
                        // source's price, but only in bidding mode.
                        if(isBidding()){
                            double bid = parseEcpm(fullScreenAd.getECPMLevel());
                            updateEcpm(bid);
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void playCompletion() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // Reports that playback reached the end, distinct from a skip or a
                            // close.
                            adListener.onVideoFinish();
                        }
                    }
                }, false);

        //开始请求广告
        fullScreenAd.load();
    }
}
