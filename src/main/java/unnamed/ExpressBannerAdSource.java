/*
 * Loads, renders and shows a single com.bytedance openadsdk express banner, sizing the request to
 * the host container and forwarding SDK callbacks to the shared AdEventListener. requestAd builds
 * an AdSlot, loads one ad, keeps it in expressAd and renders it. onAdLoaded is reported only when
 * rendering succeeds. showAd reuses that ad and the interaction listener built while loading and
 * adds the view to the container, so it does nothing before a successful load. getBiddingToken
 * builds the same slot, and destroy releases and clears the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲模板banner 源实现
 */
public class ExpressBannerAdSource extends CsjAdSource {
    /**
     * Set when a load succeeds and cleared in destroy. showAd and getMediaExtraInfo both read it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Passed unchanged as the accepted height in dp. It is protected, so subclasses can set it
     * before the slot is built.
     */
    protected int expressHeight = 0;
    /**
     * Created during loading and set again in showAd, so the same callbacks stay attached for each
     * show.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public ExpressBannerAdSource(Context context, AdRequest params,
                                 PositionConfigBean.PositionConfigItem posItem,
                                 AdEventListener adListener, AdContainerParams adWidgetContainer, String sChannel) {
        super(context, params, posItem, adListener, adWidgetContainer, sChannel);
    }

    private AdSlot buildAdSlot() {
        // A 320 dp width is used when there is no container, or when the container has not been
        // laid out yet.
        int expressWidth = 320;
        //如果可以拿到AdWidget的宽度（dp） 应该与模板宽度保持一致
        if (adParams != null && adParams.getContainer() != null) {
            ViewGroup container = adParams.getContainer();
            // Horizontal padding is subtracted before conversion. For example, a 1080 px container
            // with 32 px padding on each side gives 1016 px, which is then passed to pxToDp.
            int padding = container.getPaddingStart() + container.getPaddingEnd();
            int width = container.getWidth() - padding;
            if (width > 0) {
                expressWidth = SizeUtils.pxToDp(width);
            }
        }
        AdSlot.Builder builder =
                new AdSlot.Builder()
                        .setCodeId(positionId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)//期望模板广告view的大小,单位dp
                        .setImageAcceptedSize(640, 320);

        // The bid response is attached only when one exists, so non-bidding loads send a plain
        // slot.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
        }
        // This runs after the standard settings, so anything it sets on the builder is layered on
        // top of them.
        applySlotExtras(builder);
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // The token comes from a freshly built slot, so it reflects the container width at the
        // time of the call.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }

    @Override
    protected void showAd(Activity activity) {
        // Returns early if no ad is loaded, if there is no container, or if the ad view already
        // has a parent. A view that already has a parent would make addView throw
        // IllegalStateException.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null
                || adParams == null || adParams.getContainer() == null) {
            return;
        }
        expressAd.setDownloadListener(new CsjDownloadListener(this));
        expressAd.setExpressInteractionListener(interactionListener);
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {}

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // When the user picks a dislike option, the banner view is removed and a close is
                // reported.
                if (expressAd != null) {
                    ViewUtils.removeFromParent(expressAd.getExpressAdView());
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onCancel() {}
        });
        adParams.getContainer().addView(expressAd.getExpressAdView());
    }

    @Override
    protected JSONObject getMediaExtraInfo() throws Throwable {
        // Reads the ad's internal field "b" and calls its method "zp" by reflection. If either is
        // absent, or no ad is loaded, the exception propagates through the throws clause.
        Field field =  expressAd.getClass().getDeclaredField("b");
        field.setAccessible(true);
        Object b = field.get(expressAd);
        return (JSONObject) b.getClass().getDeclaredMethod("zp").invoke(b);
    }


    @Override
    protected void requestAd() {
        AdSlot adSlot = buildAdSlot();
        //加载广告
        getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure text joins code and message, so code 20001 with message "no ad" is
                // stored as "20001-no ad".
                setLoadFailMessage(code + "-" + message);
                notifyLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported as a load failure, in the same way as onError.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1) in the slot.
                expressAd = ads.get(0);

                handleMediaExtra(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new CsjDownloadListener(ExpressBannerAdSource.this));
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Clears the pending show and exposure flags, which are inherited fields,
                        // once the SDK confirms the ad was displayed.
                        showPending = false;
                        exposurePending = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure counts as a load failure, because the ad is not
                        // reported as loaded until rendering succeeds.
                        notifyLoadFailed();
                        LogUtils.loge(logTag, "穿山甲模板信息流--onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(logTag, "穿山甲模板信息流--onRenderSuccess");
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // Rendering is asynchronous and ends in onRenderSuccess or onRenderFail above.
                expressAd.render();
            }
        });
    }

    @Override
    protected void destroy() {
        // After the parent cleanup, the SDK ad is destroyed and the reference cleared, so a later
        // showAd returns early.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

}
