/*
 * Loads and shows one feed ad through the ad SDK's BaiduNativeManager, which the constructor
 * builds for positionId. loadAd asks for feed ads and keeps the first result in nativeResponse. In
 * bidding mode it records that result's ECPM, then picks an adapter by style type and tells the
 * listener the ad loaded. An empty result, a failure or a no-ad callback records the failure and
 * hands control to loadNext. After loading, the same nativeResponse is what the bidding-loss
 * report and the show callback's bidding-success report act on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedAd extends AdLoaderBase {
    /**
     * Built once per loader, so every loadAd call requests from the same position.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad gets a non-empty list, and both bidding reports do nothing
     * while it is null.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context activity, AdRequest mParam,
                       PositionConfigBean.PositionConfigItem mPositionConfigItem, AdParams adParams, AdListener mListener, String entryId) {
        super(activity, mParam, mPositionConfigItem, adParams, mListener,entryId);
        nativeManager = new BaiduNativeManager(activity, positionId);
    }

    @Override
    protected void onBiddingLoss(AdLoader higher) {
        super.onBiddingLoss(higher);
        // A loss is sent to the SDK only when a response was loaded, together with the reason from
        // getBiddingFailReason.
        if(nativeResponse != null) {
            String winnerAdStr = getBiddingFailReason();
            LogUtils.logd(logTag, StringDecoder.decode("") +getSource().getSourceType() + StringDecoder.decode("")+ positionId + StringDecoder.decode("") + winnerAdStr);
            nativeResponse.biddingFail(winnerAdStr);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // When no adapter exists, no show callback is installed, but the status change and
        // notifyShow below still run.
        if(nativeAd != null) {
            nativeAd.setShowCallback(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Success is reported only for bidding loads, and the ad's own ECPM level is
                    // passed back as the winning price.
                    if(isBidding() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecoder.decode("") +getSource().getSourceType() + StringDecoder.decode("")+ positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Status becomes 2 whether or not nativeAd was set.
        status = 2;
        notifyShow();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        // Sends a request with default parameters only, with no size or extras set.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // An empty or null list counts as a load failure, the same as onNativeFail.
                if(list == null || list.size() == 0) {
                    onLoadFailed(StringDecoder.decode(""));
                    // onLoadFailed runs before loadNext, so this loader's failure is recorded
                    // before the next source starts.
                    loadNext();
                } else {
                    // Only the first returned ad is used.
                    nativeResponse = list.get(0);
                    if(isBidding()) {
                        // The SDK's ECPM level is converted by parseEcpm into the double that
                        // setEcpm stores for bidding.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setEcpm(ecpm);
                    }
                    // Style type 37 uses BaiduNativeAdapter, which also needs the context, and
                    // starts preloading video material through the XAdNativeResponse cast. Every
                    // other style uses BaiduFeedAdapter.
                    if(nativeResponse.getStyleType() == 37) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        nativeAd = new BaiduNativeAdapter(context, nativeResponse, adListener);
                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();

                    } else {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        nativeAd = new BaiduFeedAdapter(nativeResponse, adListener);

                    }
                    // The listener may be null, in which case the load finishes without a
                    // notification.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                // The error text joins the numeric code and the SDK message, and that text is what
                // onLoadFailed receives.
                String error = reasonCode + StringDecoder.decode("") + message;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                onLoadFailed(error);
                loadNext();
            }

            @Override
            public void onNoAd(int reasonCode, String reason) {
                // No-ad is handled exactly like a failure, so the chain also moves on here.
                String error =  reasonCode + StringDecoder.decode("") + reason;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                onLoadFailed(error);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                // The video download and landing-page callbacks only log and don't change load or
                // show state.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));

            }
        });
    }

}
