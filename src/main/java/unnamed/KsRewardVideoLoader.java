/*
 * Adapts the KsAdSDK full-screen video ad to this loader framework. loadAd waits for SDK
 * initialisation and then requests an ad. On success it keeps the first ad returned, converts its
 * eCPM and notifies the listener. On error or an empty result it moves to the next loader and
 * records the failure. showAd attaches an interaction listener that forwards SDK playback events
 * to adListener, then plays the ad in portrait with the chosen sound setting. getAdInfo reads the
 * SDK's ad details through reflection on the stored ad.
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
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.core.AdLoaderParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手 全屏视频适配器
 */
public class KsRewardVideoLoader extends KsBidLoader {
    /**
     * Null until a successful load callback sets it. showAd and getAdInfo both depend on it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd ;

    public KsRewardVideoLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoaderCallback callback, AdLoaderParams params, String positionId) {
        super(context, adRequest, positionConfigItem, callback, params, positionId);
    }

    private void requestFullScreenVideoAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("")+ code +StringDecoder.decode("")+ msg);
                // The chain advances to the next loader before this failure is recorded. The
                // recorded message is the error code and the SDK message joined together.
                loadNext();
                recordLoadFailure( code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first element
                // all take the failure path below.
                if(list != null && list.size()>0 && list.get(0)  != null){
                    fullScreenVideoAd = list.get(0);
                    // The SDK eCPM is divided by 100.0; for example, 1500 becomes 15.0. A value of
                    // zero or less leaves the previously set eCPM untouched.
                    if(fullScreenVideoAd.getECPM() > 0){
                        setEcpm(fullScreenVideoAd.getECPM()/100.0);
                    }
                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                }else{
                    loadNext();
                    recordLoadFailure(StringDecoder.decode(""));
                }

            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    protected void loadAd() {
        // runAfterInit defers the request until the SDK is ready.
        runAfterInit(() -> requestFullScreenVideoAd());
    }

    @Override
    protected void showAd(Activity activity) {
        // If there is no loaded ad, the ad is no longer enabled, or the activity is null, nothing
        // is shown and no listener callback fires.
        if(fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null){
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if(adListener != null){
                        // On dismissal the reward-finished event is always sent before the closed
                        // event.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.logi(logTag, StringDecoder.decode("")+code+StringDecoder.decode("")+extra);
                    if(adListener != null){
                        // A playback error is reported as a failed show.
                        adListener.onAdShowFailed();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onAdShowed();
                    }
                }
            });
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // A videoSoundMode of 0 keeps the SDK's default sound setting. A value of 1 mutes the
            // video, and any other value turns sound on.
            if(videoSoundMode != 0 )
                videoPlayConfig.setVideoSoundEnable(videoSoundMode != 1);
            fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }

    }

    @Override
    public boolean isAdAvailable() {
        // Returns true whether or not an ad has been loaded.
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // This needs a loaded ad. If fullScreenVideoAd is null, the call throws
        // NullPointerException. If the ad's runtime class lacks the named field, it throws
        // NoSuchFieldException. Both exceptions propagate to the caller.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo)field.get(fullScreenVideoAd);
        return adInfo;
    }
}
