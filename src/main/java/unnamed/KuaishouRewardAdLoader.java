package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdShowMonitor;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdViewListener;
import com.telmeno.core.adcore.core.ExtendedAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KuaishouRewardAdLoader extends KsAdLoader {

    private KsRewardVideoAd rewardVideoAd;

    private String positionTypeKey;
    private ArrayList<String> positionKeys;

    public KuaishouRewardAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdListener adListener, AdViewListener adViewListener, String tag) {
        super(context, adRequest, positionConfigItem, adListener, adViewListener, tag);
        positionTypeKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType();
        positionKeys = new ArrayList<>();
        positionKeys.add(StringDecoder.decode(""));
    }

    @Override
    protected void loadAdAsync() {
        runIfSdkReady(() -> {
            loadKsAd();
        });
    }

    private void loadKsAd() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);

                loadNext();
                recordLoadError(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(tag, StringDecoder.decode(""));
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    loadNext();
                    recordLoadError(StringDecoder.decode(""));
                    return;
                }
                rewardVideoAd = adList.get(0);

                if (listener != null) {
                    listener.onAdLoaded();
                }

            }

        });

    }

    @Override
    protected void showAd(final Activity activity) {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    if (listener != null) {
                        statistics.setIsCilckSave(AdShowMonitor.getInstance().isClickSaved());
                        listener.onAdClicked();

                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    if (listener != null) {
                        statistics.setIsCilckSave(AdShowMonitor.getInstance().isClickSaved());
                        listener.onRewardFinish();
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdShowMonitor.getInstance().stopWatching(positionTypeKey);
                    LogUtils.logi(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                    recordShowError(code + StringDecoder.decode("") + extra);
                    onShowFailed(code, StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                }


                @Override
                public void onVideoSkipToEnd(long l) {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    boolean exist = AdShowMonitor.getInstance().stopWatching(positionTypeKey);
                    statistics.setIsShowWithView(exist);
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onRewardVerify() {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    if (listener != null) {
                        listener.onStimulateSuccess();
                    }
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                    LogUtils.logi(tag, StringDecoder.decode("") + extraRewardType);
                    if (extraRewardType == 1) {
                        if (listener != null && listener instanceof ExtendedAdListener) {
                            ExtendedAdListener rewardFlowAdListener = (ExtendedAdListener) listener;
                            rewardFlowAdListener.onAdExtraReward(new ExtraRewardInfo());
                        }
                    } else {
                        LogUtils.logw(tag, StringDecoder.decode("") + extraRewardType + StringDecoder.decode(""));
                    }
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }
            });
            //设置视频播放参数
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // 0 keeps the default sound setting, 1 turns the sound off
            if (soundSetting != 0) {
                playConfig.setVideoSoundEnable(soundSetting != 1);
            }
            AdShowMonitor.getInstance().startWatching(positionTypeKey, positionKeys);
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
        }
    }

    @Override
    public boolean isReadyForBid() {
        return true;
    }

    protected void onShowFailed(int code, String msg) {
        if (listener != null) {
            if (listener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) listener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                listener.onAdShowFailed();
            }

        }
    }


    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(rewardVideoAd);
        return adInfo;
    }
}
