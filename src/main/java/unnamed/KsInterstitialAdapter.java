/*
 * Adapts the KsAdSDK interstitial format to the KsAdLoader pipeline. loadAdAsync waits for the SDK
 * through runIfSdkReady, and loadAd then requests one interstitial. The first ad returned is kept,
 * along with an interaction listener that forwards click, show, dismiss and skip events to the
 * shared listener. showAd attaches that listener again and plays the ad with a sound setting taken
 * from soundMode, and getAdInfo reads the ad's internal template by reflection. A load error or an
 * empty result stops the timeout and reports failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AbstractConfig;
import com.telmeno.core.adcore.core.SspConfigBean;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialAdapter extends KsAdLoader {
    /**
     * Set only by a successful load; showAd does nothing while it is null.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept so showAd can attach the same forwarding listener again before every show.
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;

    public KsInterstitialAdapter(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, SspConfigBean sspConfigBean, AbstractConfig abstractConfig, String sceneAdId) {
        super(ctx, adRequest, positionConfigItem, sspConfigBean, abstractConfig, sceneAdId);
    }
    private void loadAd() {
        KsScene kssence = buildScene().build();
        KsAdSDK.getLoadManager().loadInterstitialAd(kssence, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(tag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // Stops the load timeout before the failure is passed up; the empty-list branch
                // keeps the same order.
                stopTimeout();
                notifyFailure(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {

                LogUtils.logi(tag,StringDecoder.decode("")+list);
                // A null or empty list counts as a failed load, since there is no ad to show.
                if (null == list || list.size() == 0){
                    stopTimeout();
                    notifyFailure(StringDecoder.decode(""));
                    return;
                }

                // Only the first ad is used; any further entries in the list are ignored.
                interstitialAd = list.get(0);

                adInteractionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                        if (listener != null){
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                        if (listener != null){
                            listener.onAdShowed();
                        }
                    }

                    // Closing is reported to the listener on page dismissal, while onAdClosed
                    // above only logs.
                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                        if (listener != null){
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                        if (listener != null){
                            listener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        LogUtils.logi(tag,StringDecoder.decode("")+i+StringDecoder.decode("")+i1);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(tag,StringDecoder.decode(""));
                    }
                };
                // The listener is attached before onAdLoaded is raised, so events from a show
                // started in that callback are forwarded.
                interstitialAd.setAdInteractionListener(adInteractionListener);
                if (listener!= null)
                    listener.onAdLoaded();

            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.logi(tag,StringDecoder.decode("")+i);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null && activity != null) {
            KsVideoPlayConfig  config = new KsVideoPlayConfig.Builder().build();
            interstitialAd.setAdInteractionListener(adInteractionListener);
            // soundMode 0 leaves the config at its default; 1 turns video sound off, and any other
            // value, such as 2, turns it on.
            if(soundMode != 0){
                //是否是静音播放 默认不静音
                config.setVideoSoundEnable(soundMode == 1?false:true);
            }

            interstitialAd.showInterstitialAd(activity, config);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the concrete ad class by reflection, its name produced by
        // StringDecoder; a missing field throws, and the throws clause passes that to the caller.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        AdInfo adInfo = null;
        // Returns the first AdInfo of the template, or null when the template is null or its list
        // is empty.
        if (adTemplate != null && adTemplate.adInfoList.size()>0){
           adInfo = adTemplate.adInfoList.get(0);
        }
        return adInfo;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    protected void loadAdAsync() {
        // Loading starts only when runIfSdkReady runs loadAd, and loadAd itself does no SDK state
        // check.
        runIfSdkReady(this::loadAd);
    }
}
