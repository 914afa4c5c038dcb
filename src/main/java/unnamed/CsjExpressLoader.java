/*
 * Deprecated loader for one express interaction ad from the TTAdSdk. loadAd builds an AdSlot sized
 * by the position's ad style, requests the ad, keeps the first result, attaches download and
 * interaction listeners and renders it. The ad counts as loaded only when rendering succeeds. An
 * error, an empty result or a failed render moves on with loadNextAd. showAd attaches the
 * listeners again and shows the ad on an activity, and onDestroy releases it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.adcore.core.KeyPathHolder;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class CsjExpressLoader extends FeedBaseLoader {

    /**
     * Set in the load callback and cleared by onDestroy; showAd and getExtraJson read it.
     */
    private TTNativeExpressAd expressAd;
    private TTNativeExpressAd.AdInteractionListener adInteractionListener;
    private int adStyle;

    public CsjExpressLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigBean, KeyPathHolder keyPathHolder, AdParams params, String tag) {
        super(context, adRequest, positionConfigBean, keyPathHolder, params, tag);
        adStyle = positionConfigBean.getAdStyle();
    }


    // height for the given width, by the ad style's aspect ratio; 0 for other styles
    private int computeExpressHeight(int expressWidth) {

        int expressHeight = 0;
        // A width of 350 gives 350 for style 52 (square), 350 / 2 * 3 = 525 for style 53 and 350 /
        // 3 * 2 = 232 for style 54; the integer division runs first, so 350 / 3 becomes 116 before
        // the multiply.
        if (adStyle == 52) {
            expressHeight = expressWidth;

        } else if (adStyle == 53) {
            expressHeight = expressWidth / 2 * 3;

        } else if (adStyle == 54) {
            expressHeight = expressWidth / 3 * 2;
        }

        return expressHeight;
    }

    private AdSlot buildAdSlot() {
        // Fixed width of 350; a style outside 52 to 54 passes a height of 0 to
        // setExpressViewAcceptedSize.
        int expressWidth = 350;
        int expressHeight = computeExpressHeight(expressWidth);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320);
        // The bid token is added only when non-empty, and customizeBuilder is the last call before
        // build.
        if(!TextUtils.isEmpty(bidToken))builder.withBid(bidToken);
        customizeBuilder(builder);
        return builder.build();
    }

    @Override
    protected String getBiddingToken3() {
        // The slot is built the same way as in loadAd.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes later showAd calls return early.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (expressAd == null || activity == null) {
            return;
        }
        // The download and interaction listeners are set again just before showing, using the
        // interaction listener built during loading.
        expressAd.setDownloadListener(new CsjDownloadListener(this));
        expressAd.setExpressInteractionListener(adInteractionListener);
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    protected JSONObject getExtraJson() throws Throwable {
        // Reads the ad's private field "b" by reflection and calls that object's no-argument
        // method "zp" for the extra JSON. A null ad, a missing member or a non-JSON result throws
        // to the caller.
        Field field = expressAd.getClass().getDeclaredField("b");
        field.setAccessible(true);
        Object value = field.get(expressAd);
        Method methodzp = value.getClass().getDeclaredMethod("zp");
        JSONObject extraJson = (JSONObject) methodzp.invoke(value);
        return extraJson;
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();

        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(tag, "CSJLoader onError i : " + i + ", s: " + s);
                // The code and message are joined by a dash, so code 5 with message x gives "5-x";
                // the next ad is then tried.
                onLoadFailed(i + "-" + s);
                loadNextAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    // A null or empty list skips onLoadFailed and goes straight to the next ad.
                    loadNextAd();
                    return;
                }

                expressAd = list.get(0);
                handleMediaExtra(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new CsjDownloadListener(CsjExpressLoader.this));
                adInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(tag, "CSJLoader onAdDismiss");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(tag, "CSJLoader onAdClicked");
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(tag, "CSJLoader onAdShow");
                        if (listener != null) {
                            listener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // Success is reported to listener only here, after rendering, and not when
                        // the ad arrives.
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(tag, "CSJLoader onError 模板draw 渲染出错 ： " + s);
                        // A render failure moves to the next ad without calling onLoadFailed or
                        // notifying listener.
                        loadNextAd();
                    }
                };
                expressAd.setExpressInteractionListener(adInteractionListener);
                expressAd.render();

            }
        });
    }
}
