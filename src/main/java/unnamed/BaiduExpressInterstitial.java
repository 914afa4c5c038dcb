/*
 * Wraps an SDK express interstitial ad as an AdLoaderBase loader. loadAd creates the ad for
 * positionId, attaches a listener and starts the load. The listener passes click, close and
 * exposure events to adListener. It reports load failures and then moves on with loadNext. A
 * successful load is signalled from onVideoDownloadSuccess, not onADLoaded, and in bidding mode
 * the ad's eCPM is recorded first. showAd and onLoadBidding both act on the expressAd field, so
 * they do anything only after loadAd has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduExpressInterstitial extends AdLoaderBase {

    /**
     * Null until loadAd runs, which is why showAd and onLoadBidding check it before use.
     */
    private ExpressInterstitialAd expressAd = null;
    public BaiduExpressInterstitial(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, com.telmeno.core.adcore.core.r adListener, com.telmeno.core.adcore.core.p adLoaderConfig, String loadKey) {
        super(context, adRequest, positionConfigItem, adListener, adLoaderConfig, loadKey);
    }

    @Override
    protected void onLoadBidding(AdLoader adLoader){
        super.onLoadBidding(adLoader);

        // After the base bidding step, an existing ad gets biddingFail with the reason from
        // getBiddingFailReason. With no ad instance nothing is reported to the SDK.
        if(expressAd != null){
            String reason = getBiddingFailReason();
            expressAd.biddingFail(reason);
        }
    }

    @Override
    protected void showAd(Activity act) {
        // Showing needs both an instance and isReady; if either is missing, the failure is
        // reported with code -100 and show is never called.
        if (expressAd != null && expressAd.isReady()) {
            expressAd.show(act);
        } else {
            notifyShowFailed(-100, StringHelper.decode(""));
        }
    }

    @Override
    protected void loadAd() {
        // Each load builds a new instance and replaces any earlier one, so later showAd and
        // bidding calls use the latest ad.
        expressAd = new ExpressInterstitialAd(context, positionId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(logTag, StringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLoaded() {
                LogUtils.logi(logTag, StringHelper.decode(""));
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringHelper.decode(""));

            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                // The eCPM is stored before onAdLoaded fires, so the price is already set when the
                // listener hears of the load.
                if (isBiddingMode()) {
                    double ecpm = parseEcpm(expressAd.getECPMLevel());
                    setCurrentEcpm(ecpm);
                }
                if (adListener != null) {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringHelper.decode(""));

            }

            @Override
            public void onADExposed() {
                LogUtils.logi(logTag, StringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // Exposure failure uses the same -100 code as showAd's not-ready path.
                notifyShowFailed(-100, StringHelper.decode(""));
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(logTag, StringHelper.decode(""));
            }

            @Override
            public void onAdCacheFailed() {
                LogUtils.logi(logTag, StringHelper.decode(""));
            }

            @Override
            public void onAdFailed(int i, String s) {
                LogUtils.logi(logTag, StringHelper.decode(""));
                // Both failure callbacks pass the SDK's code and message to notifyLoadFailed and
                // then call loadNext.
                notifyLoadFailed(i, s);
                loadNext();
            }

            @Override
            public void onNoAd(int i, String s) {
                LogUtils.logi(logTag, StringHelper.decode(""));
                notifyLoadFailed(i, s);
                loadNext();
            }
        });
        expressAd.load();
    }
}
