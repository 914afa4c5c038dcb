/*
 * Loads one unified native ad through NativeUnifiedAD and adapts it for display, bidding and
 * lifecycle calls. On success, the listener built in loadAdFromSdk stores the first ad and passes
 * its eCPM and extra info to the base class. It then builds a VideoOption from videoPolicy and
 * wraps everything in GdtNativeAdapter. The stored nativeAd then serves the win and loss notices,
 * resume and destroy, each of which skips the SDK call when no ad was loaded. getMediaExtra
 * reaches into the ad through a chain of reflected fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.AdStrategy;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通原生广告加载器
 */
public class GdtNativeLoader extends NativeBaseLoader {



    /**
     * Null until onADLoaded runs; every method below checks it for null, except getMediaExtra.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeLoader(Context context,
                             AdRequest adRequest,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdStrategy strategy,
                             AdContainerProvider containerProvider,
                             String sceneAdId) {
        super(context, adRequest, positionConfigItem,
                strategy, containerProvider, sceneAdId);
    }



    @Override
    protected void sendWinNotice() {
        if(nativeAd != null) {
            // Reports winPrice, a value held by the base class, as the winning price.
            nativeAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected JSONObject getMediaExtra() throws Throwable{
        // Follows field a, then field e, then field L on e's superclass. A null link or a missing
        // field throws to the caller.
        Object a= ReflectUtils.getFieldValue(nativeAd,nativeAd.getClass(),"a");
        Object e=ReflectUtils.getFieldValue(a,a.getClass(),"e");
        JSONObject L= (JSONObject) ReflectUtils.getFieldValue(e,e.getClass().getSuperclass(),"L");
        return L;
    }


    @Override
    protected void show(Activity activity) {
        if(adapter != null) {
            // The callback only forwards to the base onAdShowed, because wins are reported
            // separately through sendWinNotice.
            adapter.setShowCallback(new AdShowCallback(loadListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                }
            });
        }
        showAd(activity);
    }

    @Override
    public boolean supportsVideo() {
        return true;
    }

    @Override
    protected void loadAdFromSdk() {
        NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if(ads == null || ads.isEmpty()){
                    notifyLoadFailed();
                    return;
                }
                nativeAd = ads.get(0);
                // Both the numeric eCPM and the eCPM level go to the base class for bidding.
                setBiddingEcpm(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setExtraInfo(nativeAd.getExtraInfo());
                VideoOption videoOption = null;
                // 0 keeps the SDK's default video options; 1 plays muted
                if(videoPolicy != 0) {
                    // Any other non-zero policy builds options with sound both inline and on the
                    // detail page; for example, videoPolicy 2 gives autoPlayMuted false.
                    boolean autoPlayMuted = videoPolicy == 1;
                    videoOption = new VideoOption.Builder()
                            .setAutoPlayMuted(autoPlayMuted)
                            .setDetailPageMuted(autoPlayMuted)
                            .build();
                }

                adapter = new GdtNativeAdapter(nativeAd, videoOption, sceneAdId, getAdSource().getSourceType(),
                        codeId, loadListener);
                // loaded is set before onAdLoaded, so a listener that reacts at once already sees
                // the ad as loaded.
                loaded = true;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // reportError gets fixed arguments here, and the SDK's own code and message appear
                // only in the log and the error message.
                reportError("", 0, 3);
                LogUtils.loge(tag,"GDTLoader onADError: " + error.getErrorCode() +", " + error.getErrorMsg());
                notifyLoadFailed();
                setErrorMessage(error.getErrorCode() + "-" + error.getErrorMsg());
            }


        };
        NativeUnifiedAD nativeManager;
        // A non-empty extraPosId selects the four-argument constructor; null or empty selects the
        // three-argument one.
        if (TextUtils.isEmpty(extraPosId)) {
            nativeManager = new NativeUnifiedAD(context, codeId, adListener);
        } else {
            nativeManager = new NativeUnifiedAD(context, codeId, adListener, extraPosId);
        }
        // Requests a single ad, which matches taking only the first ad from the list.
        nativeManager.loadData(1);

    }


    @Override
    protected void sendLossNotice(String sourceType, int ecpm) {

                if (nativeAd != null) {
                    LogUtils.logd(tag, "\u5e73\u53f0\uff1a" + getAdSource().getSourceType() +
                            "\uff0c\u4ee3\u7801\u4f4d\uff1a" + codeId +
                            " \u56de\u4f20\u5a92\u4f53\u7ade\u4ef7\u5931\u8d25\uff0c\u8f93\u7ed9\u7b2c\u4e09\u65b9ADN\uff1a"
                            + sourceType + "\uff0c\u8f93\u7ed9\u7684ecpm\uff1a" + ecpm);
                    // Passes the winner's eCPM, the fixed value 1 and the winner's source type.
                    nativeAd.sendLossNotification(ecpm, 1, sourceType);
                }

    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The base cleanup runs before the SDK ad is released.
        super.onDestroy();
        if(nativeAd !=null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Passes the resume on to the loaded ad after the base class has handled it.
        super.onResume();
        if(nativeAd!=null) {
            nativeAd.resume();
        }
    }

}
