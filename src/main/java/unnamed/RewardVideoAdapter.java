/*
 * Adapts a RewardVideoAD rewarded video to the NativeBaseLoader pipeline. loadAdAsync creates the
 * ad with a listener that maps each SDK callback onto the shared listener and records eCPM and
 * extra info on the first load. That listener also splits errors into play errors after a load and
 * load failures before one. showAd plays the ad at most once and starts AdActivityMonitor for the
 * SDK's ad activities under sourceKey; onADShow stops that monitor and stores its result in
 * reportInfo. Bidding results go back to the SDK through the win and loss notices, and getAdInfo
 * reads internal data by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActivityMonitor;
import com.telmeno.core.adcore.core.AbstractConfig;
import com.telmeno.core.adcore.core.SspConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends NativeBaseLoader {

    /**
     * Set by the first onADLoad; it also tells onError whether a failure happened during play or
     * during loading.
     */
    private boolean isLoaded = false;
    /**
     * Local guard against a second show, kept alongside the SDK's own hasShown check.
     */
    private boolean hasShown = false;
    private String sourceKey;
    private ArrayList<String> activityClassNames;
    private  RewardVideoAD rewardVideoAd;

    public RewardVideoAdapter(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, SspConfigBean sspConfigBean, AbstractConfig abstractConfig, String sceneAdId) {
        super(ctx, adRequest, positionConfigItem, sspConfigBean, abstractConfig, sceneAdId);
        // Key under which the activity monitor is started and stopped: a fixed prefix followed by
        // the position type.
        sourceKey = "GDT" + positionConfigItem.getAdPositionType();
        // Activity class names the monitor watches for while the ad is being shown.
        activityClassNames = new ArrayList<>();
        activityClassNames.add("com.qq.e.ads.PortraitADActivity");
        activityClassNames.add("com.qq.e.ads.LandscapeADActivity");
        activityClassNames.add("com.qq.e.ads.RewardvideoLandscapeADActivity");
        activityClassNames.add("com.qq.e.ads.RewardvideoPortraitADActivity");
    }

    @Override
    public boolean supportsVideo() {
        return true;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    protected boolean supportsSkip() {
        return true;
    }

    @Override
    protected void sendWinNotice() {
        if (rewardVideoAd != null) {
            // Sends the inherited winPrice; nothing is sent before the ad object exists.
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }


    @Override
    protected void showAd(Activity activity) {
        // Two checks keep the video from playing twice, this flag and then the SDK's hasShown; the
        // flag is set before showAD, so a repeated call returns early.
        if (hasShown) {
            LogUtils.logw(null, "gdt reward video has been show once before 1");
            return;
        }

        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                hasShown = true; // 没有曝光时才调用showAd
                // The monitor starts before showAD so that onADShow can stop it and record its
                // boolean result.
                AdActivityMonitor.getInstance().startMonitor(sourceKey,activityClassNames);
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, "gdt reward video has been show once before 2");
            }
        }
    }

    @Override
    protected void loadAdAsync() {
        RewardVideoADListener adListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onADLoad"
                        + ",sceneAdId:" + sceneAdId
                        + ",position:" + position);
                // Repeated load callbacks are ignored, so eCPM, extra info and onAdLoaded are
                // delivered once per adapter.
                if (isLoaded) {
                    return;
                }
                isLoaded = true;
                setEcpmInfo(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                setExtraInfo(rewardVideoAd.getExtraInfo());
                adLoaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onVideoCached");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onReward");
                // The transaction id from the reward map is only logged.
                Object transId = map.get("transId");
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+transId);
                if (listener != null) {
                    listener.onStimulateSuccess();
                }
            }


            @Override
            public void onADShow() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onADShow"
                        + ",sceneAdId:" + sceneAdId
                        + ",position:" + position);
                // stopMonitor's boolean result becomes the isShowWithView flag of the report.
                boolean isShowWithView =  AdActivityMonitor.getInstance().stopMonitor(sourceKey);
                reportInfo.setIsShowWithView(isShowWithView);
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onADExpose"
                        + ",sceneAdId:" + sceneAdId
                        + ",position:" + position);
            }


            @Override
            public void onADClick() {
                LogUtils.logd(tag, "广点通激励视频：" + "onADClick");

                if (listener != null) {
                    reportInfo.setIsCilckSave(AdActivityMonitor.getInstance().isClickSave());
                    listener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onVideoComplete");
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：onADClose");
                if (listener != null) {
                    listener.onRewardFinish();
                    reportInfo.setIsCilckSave(AdActivityMonitor.getInstance().isClickSave());
                    listener.onAdClosed();
                }
            }


            @Override
            public void onError(AdError adError) {
                // 500 and an empty message are fallbacks, but a null adError only reaches the log
                // line below.
                int errorCode = 500;
                String msg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.logd(tag, RewardVideoAdapter.this.toString()+ " 广点通激励视频：sceneAdId:" + sceneAdId + ",position:" + position + "onError： " + (adError != null ? adError.getErrorMsg() : ""));
                if (adError != null) {
                    // After a successful load, the error is handled as a playback failure and the
                    // monitor is stopped; before a load, the load is reported as failed and the
                    // timeout is stopped.
                    if (isLoaded) {
                        AdActivityMonitor.getInstance().stopMonitor(sourceKey);
                        reportPlayError(adError.getErrorCode()+"-"+adError.getErrorMsg());
                        onPlayError(errorCode, msg);
                    } else {
                        reportFailure("",0,3);
                        notifyFailure(adError.getErrorCode() +"-"+adError.getErrorMsg());
                        stopTimeout();
                    }
                }
            }

        };

        // The ad object is created and loaded on every call, replacing any earlier one.
        rewardVideoAd = createRewardVideoAd(context, position, adListener, adConfig);
        rewardVideoAd.loadAD();
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Walks four private fields named a, c, o and L across the SDK's class hierarchy and casts
        // the last one to JSONObject; any missing field or wrong type throws to the caller.
        Object tADCard = ReflectionUtils.getField(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), "a");
        Object mADWrapper = ReflectionUtils.getField(tADCard, tADCard.getClass(), "c");
        Object mADControllerWrapper = ReflectionUtils.getField(mADWrapper, mADWrapper.getClass().getSuperclass(), "o");
        Object mJSControllerWrapper = ReflectionUtils.getField(mADControllerWrapper, mADControllerWrapper.getClass().getSuperclass(), "L");
        return (JSONObject)mJSControllerWrapper;
    }

    @Override
    protected void sendLossNotice(String adn, int ecpm) {
        if (rewardVideoAd != null) {
            LogUtils.logd(tag, "平台：" + getAdSource().getSourceType() + "，代码位：" + position + " 回传媒体竞价失败，输给第三方ADN：" + adn + "，输给的ecpm：" + ecpm);
            // Passes the losing eCPM and the winning network name to the SDK, with a fixed 1 as
            // the middle argument.
            rewardVideoAd.sendLossNotification(ecpm, 1, adn);
        }
    }

}
