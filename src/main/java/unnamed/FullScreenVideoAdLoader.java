/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager, acting as one
 * controller in the surrounding ad-loading flow. doLoadAd hands the request to runIfSdkReady. The
 * load callback keeps the first returned ad, converts its eCPM and reports success, while an error
 * or an empty result both trigger loadNext and report failure. doShow attaches a listener that
 * forwards playback, click, skip and dismiss events to adListener, then plays the ad in portrait
 * using the configured sound mode. doShow and getAdInfo both depend on fullScreenVideoAd having
 * been stored by a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全屏视频广告
 */

public class FullScreenVideoAdLoader extends AdBaseController {

    /**
     * Set only in the successful load callback; it stays null after a failed load, which doShow
     * checks before showing anything.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, com.telmeno.core.adcore.core.KeyPathHolder keyPathHolder,
                                   com.telmeno.core.adcore.core.AdLoadListener loadListener, String configSource) {
        super(context, adRequest, positionConfigItem, keyPathHolder, loadListener, configSource);
    }

    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // loadNext runs before loadFailed, so the next source is started before this
                // failure is reported; the failure message joins the error code and the error
                // text.
                LogUtils.loge(logTag, StringHelper.decode("")+i+StringHelper.decode("")+s);
                loadNext();
                loadFailed(i+StringHelper.decode("") + s);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringHelper.decode(""));
                // A null list, an empty list or a null first element all count as failure and are
                // handled like onError; any ads after the first are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailed(StringHelper.decode(""));
                    return;
                }
                fullScreenVideoAd = list.get(0);
                // The SDK value is divided by 100 before it is stored, e.g. 1250 becomes 12.5; a
                // zero or negative value leaves the eCPM unset.
                if(fullScreenVideoAd.getECPM() > 0){
                    setEcpm(fullScreenVideoAd.getECPM()/(double)100);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


    @Override
    public boolean isReadyForBid() {
        // Reports readiness for bidding unconditionally, whether or not an ad has loaded.
        return true;
    }

    @Override
    protected void doLoadAd()  {
        runIfSdkReady(this::loadFullScreenAd);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing does nothing if no ad was loaded, if the SDK reports the ad as disabled, or if
        // activity is null; in those cases no listener callback fires.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    // On dismissal, reward-finish is reported first and close second, both to the
                    // same listener.
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    LogUtils.logi(logTag, StringHelper.decode("")+i+StringHelper.decode("")+i1);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    if (adListener != null) {
                        // The showed event is tied to the start of video playback.
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, StringHelper.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }
            });
            // Playback is portrait only. A soundMode of 0 keeps the SDK default, 1 mutes the
            // video, and any other value enables sound.
            KsVideoPlayConfig builder = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            if(soundMode != 0){
                builder.setVideoSoundEnable(soundMode != 1);
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, builder);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Pulls the AdInfo out of the concrete ad class through reflection on a declared field
        // whose name comes from StringHelper.decode; a missing field or a null ad throws, and the
        // throws Throwable signature passes that to the caller.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringHelper.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(fullScreenVideoAd);
        return adInfo;
    }
}
