/*
 * Loads one feed ad from TTAdNative using an AdSlot built by buildAdSlot. The same builder also
 * feeds the bidding token request, so the token and the load describe the same slot settings. A
 * successful load keeps the first TTFeedAd, wraps it in CsjFeedAdapter, records its media extra
 * and calls onAdLoaded; show then defers to showFeed. destroy releases the stored ad and
 * getMediaExtra reads it by reflection, so both depend on a load having stored it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.AdStrategy;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjFeedLoader extends FeedBaseLoader{
    private TTFeedAd feedAd;
    
    public CsjFeedLoader(Context context,
                                 AdRequest adRequest,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdStrategy strategy,
                                 AdContainerProvider containerProvider,
                                 String sceneAdId)
    {
        super(context, adRequest, positionConfigItem,
                strategy, containerProvider, sceneAdId);
        // Turns on render control, which buildAdSlot then passes to the slot builder.
        renderControl = true;

    }


    /**
     * The slot asks for a single ad with a 640x320 image size and orientation value 1.
     * applyAdSlotConfig may add further settings, and a non-empty bid makes it a bid request.
     */
    private AdSlot buildAdSlot(){

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(getUserId())
                .setMediaExtra(buildMediaExtra())
                .setOrientation(1);
        applyAdSlotConfig(builder);
        if(renderControl) {
            builder.supportRenderControl();
        }
        // TextUtils.isEmpty covers both null and "", so the bid is attached only when one is
        // present.
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }

        AdSlot adSlot = builder.build();
        return adSlot;

    }

    /**
     * 穿山甲的 api获取bidding token
     */
    @Override
    protected String getBiddingToken2() {
        AdSlot adSlot = buildAdSlot();
        // The token comes from a slot with the same settings that loadAdFromSdk uses, and the call
        // passes false and 5.
        String token = TTAdSdk.getAdManager().getBiddingToken(adSlot, false, 5);
        return token;
    }


    @Override
    public void destroy() {
        super.destroy();
        if(feedAd !=null) {
            feedAd.destroy();
            // Clearing the field keeps a later destroy call from releasing the same ad twice.
            this.feedAd = null;
        }
    }

    @Override
    protected void show(Activity activity) {
        showFeed();
    }

    @Override
    protected JSONObject getMediaExtra() throws Throwable{

        // Reads the field named u declared on the ad's superclass, then invokes its method zp. A
        // missing field or method, or a call made before any load, is thrown to the caller.
        Field uFields=feedAd.getClass().getSuperclass().getDeclaredField("u");
        uFields.setAccessible(true);
        Object u=uFields.get(feedAd);
        Method getMediaExtraInfo=u.getClass().getDeclaredMethod("zp");
        return (JSONObject) getMediaExtraInfo.invoke(u);
    }



    @Override
    protected void loadAdFromSdk() {
        TTAdNative adNativeLoader = getAdNative();
        AdSlot adSlot = buildAdSlot();
        adNativeLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(tag,"CSJLoader onError sceneAdId:" + sceneAdId + ",position:" + codeId + ",code: " + code + ", message: " + message);
                // Unlike the empty-list path below, this path records a code-message error string.
                notifyLoadFailed();
                setErrorMessage(code + "-" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(tag,"CSJLoader onFeedAdLoad sceneAdId:" + sceneAdId + ",position:" + codeId);
                // A null or empty list fails the load without setting an error message.
                if (ads == null || ads.isEmpty()){
                    notifyLoadFailed();
                    return;
                }
                feedAd = ads.get(0);


                // The loader passes itself to the adapter along with the load listener.
                adapter = new CsjFeedAdapter(feedAd, loadListener, CsjFeedLoader.this);
                // Here the media extra comes from the SDK's public getter, while getMediaExtra
                // reaches it through reflection.
                setMediaExtra(ads.get(0).getMediaExtraInfo());

                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }

            }
        });
    }
}
