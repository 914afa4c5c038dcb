/*
 * Loads and shows a full-screen video ad through TTAdSdk. The same AdSlot from buildAdSlot serves
 * both the bidding-token request and the real load, carrying bidAdm when one is set. requestAd
 * stores the loaded ad, attaches download and interaction listeners and reports onAdLoaded. showAd
 * attaches both listeners again before showing, so it needs a successful load first. Interaction
 * events go to adListener, and shows and completions are recorded with VideoAdRecordController.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.VideoAdRecordController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadParams;
import com.telmeno.core.adcore.core.AdPlatformConfig;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 全屏视频广告
 */
public class CsjFullScreenLoader extends BaseCsjLoader {

    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public CsjFullScreenLoader(Context ctx, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdPlatformConfig adPlatformConfig, AdLoadParams adCallback, String sceneAdConfigId) {
        super(ctx, adRequest, positionConfigItem, adPlatformConfig, adCallback, sceneAdConfigId);
    }


    @Override
    protected boolean isBiddingEnabled() {
        return true;
    }

    @Override
    protected String getBidToken() {
        AdSlot slot = buildAdSlot();
        // The token is built from the same slot as the load, so the position, size and orientation
        // match the later request.
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 8);
    }

    private AdSlot buildAdSlot() {
        // Express size 500x500, deep-link support and orientation 1 are fixed defaults for every
        // request made here.
        AdSlot.Builder slot = new AdSlot.Builder().setCodeId(positionId)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // A non-empty bidAdm ties the slot to it through withBid, while a null or empty value
        // gives a plain request.
        if (!TextUtils.isEmpty(bidAdm)) {
            slot.withBid(bidAdm);
        }
        // customizeAdSlot runs after the defaults above, so builder settings it makes apply on top
        // of them.
        customizeAdSlot(slot);
        return slot.build();
    }


    @Override
    protected void showAd(Activity activity) {
        // If the ad has not loaded or the activity is null, nothing happens and no callback fires.
        if (fullScreenVideoAd != null && activity != null) {
            // A fresh download listener and the stored interaction listener are set again before
            // each show.
            fullScreenVideoAd.setDownloadListener(new CsjDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void requestAd() {
        AdSlot slot=buildAdSlot();
        getTTAdNative().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, toString() + " CSJLoader onError,sceneAdId:" + sceneAdId + ",position:" + positionId + ",code: " + code + ", message: " + message);
                // loadNext is called before the error is recorded, so the next source starts
                // before this failure is logged.
                loadNext();
                recordLoadError(code + "-" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag, toString() + " CSJLoader onFullScreenVideoAdLoad sceneAdId:" + sceneAdId + ",position:" + positionId);
                fullScreenVideoAd = ad;
                // Extra media info is handled right after load, before any listener is attached.
                handleMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new CsjDownloadListener(CsjFullScreenLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, "CSJLoader onAdShow" + " sceneAdId:" + sceneAdId + ",position:" + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The show is recorded with the params' extra info, or an empty string
                        // when params is null.
                        VideoAdRecordController.getInstance(appContext).recordShow(params != null ? params.getExtraInfo() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, "CSJLoader onAdVideoBarClick");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, "CSJLoader onAdClose");
                        if (adListener != null) {
                            // onRewardFinish fires before onAdClosed on every close, whether or
                            // not the video played to the end.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, "CSJLoader onVideoComplete");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdRecordController.getInstance(appContext).recordComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, "CSJLoader onSkippedVideo");
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }


            // This overload is left empty; only the no-argument cached callback logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, toString() + " CSJLoader onFullScreenVideoCached");
            }
        });
    }


    @Override
    protected JSONObject getAdInfo()  throws Throwable{
        // Reads the ad's JSON by reflection: it takes the declared field "ox" from the loaded ad,
        // then calls its no-argument method "zp". A null ad, a missing member, a null field value
        // or a non-JSONObject result throws, and the exception goes to the caller.
        Class<?> tempClas = fullScreenVideoAd.getClass();
        Field filed = tempClas.getDeclaredField("ox");
        filed.setAccessible(true);
        Object tmpObj = filed.get(fullScreenVideoAd);
        tempClas = tmpObj.getClass();
        Method getAd = tempClas.getDeclaredMethod("zp");
        JSONObject object = (JSONObject) getAd.invoke(tmpObj);
        return object;
    }
}
