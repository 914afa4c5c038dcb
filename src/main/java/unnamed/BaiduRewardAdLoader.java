/*
 * Loads and shows a rewarded video through the ad SDK's RewardVideoAd, and maps its callbacks onto
 * the shared AdListener. loadAd builds and configures the ad, then starts loading. A video
 * download success reports the ad as loaded and, when bidding is on, records the parsed eCPM
 * first. A download or load failure records the error and passes on to the next loader. When
 * bidding is on, showing the ad marks it as the winner, and notifyBiddingFailed sends the winning
 * price to the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdViewListener;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduRewardAdLoader extends AdLoaderBase {

    /**
     * Created in loadAd and used by showAd and the bidding callbacks, so it stays null until
     * loadAd has run.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener adListener, AdViewListener adViewListener, String tag) {
        super(context, adRequest, positionConfigItem, adListener, adViewListener, tag);
    }

    @Override
    protected void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(tag, StringDecoder.decode(""));

                if (listener != null) {
                    listener.onAdShowed();
                }
                // A show under bidding means this loader won, so the SDK is told so, using the
                // ad's own eCPM level as the price.
                if (rewardVideoAd != null && isBiddingEnabled()) {
                    LogUtils.logd(tag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    // onRewardFinish is sent before onAdClosed, so listeners see the reward flow
                    // end before the close.
                    listener.onRewardFinish();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(tag, StringDecoder.decode(""));
                // A failed video download is treated like a load failure: the error is recorded,
                // then control passes to the next loader.
                recordLoadError(StringDecoder.decode(""));
                loadNext();

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                // The bid is set before onAdLoaded fires, so it is already in place when listeners
                // learn the ad is ready.
                if (isBiddingEnabled()) {
                    double bidEcpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setBidEcpm(bidEcpm);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(tag, StringDecoder.decode("") + s);

                recordLoadError(s);
                loadNext();

            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(tag, StringDecoder.decode("") + rewardVerify);
                // onStimulateSuccess fires only for a verified reward; a false result is only
                // logged.
                if (listener != null && rewardVerify) {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    listener.onStimulateSuccess();
                }


            }
        }, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);

        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        rewardVideoAd.load();
    }

    @Override
    protected void showAd(Activity activity) {
        // Requires loadAd to have run, because rewardVideoAd is null before then.
        rewardVideoAd.show();
    }

    @Override
    protected void notifyBiddingFailed(AdLoader winner) {
        // The base handling runs first. The SDK ad, if one was built, then gets the winning price
        // as a loss notice.
        super.notifyBiddingFailed(winner);
        if (rewardVideoAd != null) {
            String winBidPrice = getWinBidPrice();
            LogUtils.logd(tag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winBidPrice);
            rewardVideoAd.biddingFail(winBidPrice);
        }
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }
}
