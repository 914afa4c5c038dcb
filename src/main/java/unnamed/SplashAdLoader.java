/*
 * Loads and shows one splash ad through the mobads SDK for a configured position. loadAd builds
 * request parameters from the screen size in dp, creates the SplashAd with a listener and starts
 * loading. When the ad is cached, the loader reports the bid price if bidding is on and then
 * signals that the ad loaded; on failure it records the reason and tries the next ad. Showing uses
 * the activity from PathMerger, and presentation reports the show along with a bidding success at
 * the ad's ECPM level.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.adcore.core.KeyPathHolder;
import com.telmeno.core.base.utils.log.LogUtils;

public class SplashAdLoader extends AdLoaderBase {

    private SplashAd splashAd;

    public SplashAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigBean, KeyPathHolder
            keyPathHolder, AdParams params, String tag) {
        super(context, adRequest, positionConfigBean, keyPathHolder, params, tag);
    }

    @Override
    protected void onLoaderBidding(AdLoader winner) {
        super.onLoaderBidding(winner);
        // Once an ad exists, the reason from getBidFailReason is logged and passed to biddingFail;
        // before loadAd there is nothing to report.
        if (splashAd != null) {
            String reason = getBidFailReason();
            LogUtils.logd(tag, StringDecoder.decode("") + getPositionConfig().getSourceType() + StringDecoder
                    .decode("") + positionId
                    + StringDecoder.decode("") + reason);
            splashAd.biddingFail(reason);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void showAd(Activity activity) {

        // The activity argument is ignored in favour of the one from PathMerger; if there is none,
        // the show fails through notifyShowFail.
        if (PathMerger.getActivity() == null){
            LogUtils.loge(tag, StringDecoder.decode(""));
            notifyShowFail(StringDecoder.decode(""));
        }else{
            splashAd.show(PathMerger.getActivity());
        }

    }

    @Override
    protected void loadAd() {
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))

                ;
        splashAd = new SplashAd(context.getApplicationContext(),
                positionId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                // When the ad is presented, the SDK is also told biddingSuccess with the same ECPM
                // level that was logged.
                if (splashAd != null) {
                    LogUtils.logd(tag, StringDecoder.decode("") + getPositionConfig().getSourceType() +
                            StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd
                            .getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }

            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                // The price is reported before listener hears onAdLoaded; with bidding off, only
                // the load is signalled.
                if (isBiddingEnabled()) {
                    double price = toPrice(splashAd.getECPMLevel());
                    reportBiddingPrice(price);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADLoaded() {}

            @Override
            public void onAdCacheFailed() {}

            @Override
            public void onAdFailed(String reasonCode) {
                LogUtils.loge(tag, StringDecoder.decode("") + reasonCode);
                // Unlike a cache failure, this records the reason and moves on with loadNextAd.
                onLoadFailed(reasonCode);
                loadNextAd();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is only logged, with no listener call.
                LogUtils.logi(tag, StringDecoder.decode(""));
            }
        });
        // load runs after the constructor has assigned splashAd, so the callbacks can read the
        // field.
        splashAd.load();
    }
}
