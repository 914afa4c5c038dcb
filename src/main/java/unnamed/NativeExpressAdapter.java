/*
 * Loads and shows a bytedance openadsdk express feed ad through the FeedBaseLoader flow. loadAd
 * builds an AdSlot sized to the container, requests one banner express ad, keeps the first result,
 * attaches download and interaction listeners, and renders it. Render success fires onAdLoaded.
 * showAd re-attaches the listeners, sets a dislike callback that removes the view and reports a
 * close, then adds the ad view to the container. releaseResources destroys the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流模板广告适配器
 */
public class NativeExpressAdapter extends FeedBaseLoader {

    private TTNativeExpressAd expressAd;
    /**
     * Passed unchanged as the accepted express height in buildAdSlot. It is protected, so
     * subclasses can set it.
     */
    protected int adHeight = 0;
    /**
     * Created in loadAd and kept so that showAd can attach the same listener again.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public NativeExpressAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, com.telmeno.core.adcore.core.r ssp, com.telmeno.core.adcore.core.p container, String adSlotId) {
        super(context, request, config, ssp, container, adSlotId);
    }

    @Override
    protected String requestBiddingToken() {
        // Uses the same AdSlot a load would build, so the token reflects the current container
        // width and biddingId.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }

    @Override
    protected void showAd(Activity activity) {
        if (expressAd != null) {
            ViewParent viewParent = expressAd.getExpressAdView().getParent();
            // A view that already has a parent is already on screen. Returning here avoids adding
            // it twice, which ViewGroup.addView rejects.
            if (viewParent != null) {
                return;
            }
            if(adContainer != null && adContainer.b() != null){
                // Listeners are set again right before the view is added, and setDislikeCallback
                // is given the activity passed to show.
                expressAd.setDownloadListener(new AdDownloadListener(this));
                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        if(expressAd != null){
                            // Choosing a dislike reason removes the ad view from its parent and
                            // reports the ad as closed.
                            ViewUtils.removeFromParent(expressAd.getExpressAdView());
                        }
                        if(adListener != null){
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The view is added only when adContainer and its b() result are non-null;
                // otherwise show does nothing.
                adContainer.b().addView(expressAd.getExpressAdView());
            }
        }


    }

    @Override
    protected JSONObject getRawExtraInfo() throws Throwable {
        // Reads the SDK object's private field b by reflection, calls that value's no-arg method
        // zp, and casts the result to JSONObject. A missing member or a result of another type
        // throws, and the Throwable goes to the caller.
        Field declaredField = expressAd.getClass().getDeclaredField("b");
        declaredField.setAccessible(true);
        Object o = declaredField.get(expressAd);
        Method method = o.getClass().getDeclaredMethod("zp");
        return (JSONObject) method.invoke(o);
    }



    private AdSlot buildAdSlot() {
        // Default width in dp, used when there is no container or it has no laid-out width yet.
        int expectWidth = 320;
        if (adContainer != null && adContainer.b() != null) {
            ViewGroup adContaner = adContainer.b();
            int width = adContaner.getWidth();
            // Content width is the container width minus start and end padding, converted from px
            // to dp. For example, 1080 px with 24 px padding on each side leaves 1032 px to
            // convert.
            width = width - adContaner.getPaddingStart() - adContaner.getPaddingEnd();
            if (width > 0) {
                expectWidth = DensityUtil.pxToDp(width);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectWidth, adHeight)
                .setImageAcceptedSize(640, 320);
        // A non-empty biddingId is attached to the slot with withBid; otherwise the slot is built
        // for a plain load.
        if (!TextUtils.isEmpty(biddingId)) {
            builder.withBid(biddingId);
        }
        // applyExtraSettings runs after the fixed settings, so whatever it sets is applied on top
        // of them.
        applyExtraSettings(builder);
        AdSlot mAdSlot = builder.build();
        return mAdSlot;
    }

    @Override
    protected void loadAd() {
        AdSlot mAdSlot = buildAdSlot();
        getAdNative().loadBannerExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure reason joins code and message, so code 20001 with message "no fill"
                // is recorded as "20001-no fill".
                recordFailure(code + "-" + message);
                finishLoad();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the load without recording a failure reason.
                if (ads == null || ads.size() == 0) {
                    finishLoad();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1) in the slot.
                expressAd = ads.get(0);
                applyMediaExtra(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(NativeExpressAdapter.this));
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if(adListener != null){
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Showing clears the renderPending and closePending flags, which the base
                        // class holds.
                        renderPending = false;
                        closePending = false;
                        if(adListener != null){
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onAdShow");

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Render failure ends the load without recording a reason. Because only
                        // render success fires onAdLoaded, loaded here means rendered, not just
                        // fetched.
                        finishLoad();
                        LogUtils.loge(logTag, "穿山甲模板信息流--onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if(adListener != null){
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onRenderSuccess");
                    }

                };
                expressAd.setExpressInteractionListener((TTNativeExpressAd.ExpressAdInteractionListener) interactionListener);
                // render() leads to onRenderSuccess or onRenderFail in the listener above.
                expressAd.render();
            }
        });
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // The field is cleared after destroy, so a later showAd finds no ad and does nothing.
        if(expressAd != null){
            expressAd.destroy();
            expressAd = null;
        }
    }
}
