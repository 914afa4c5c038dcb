/*
 * Loads one feed ad through BaiduNativeManager and keeps the first NativeResponse. It wraps that
 * response in an adapter, which the base class's showFeed then renders. loadAd sizes the request
 * from the container width. Its listener then either stores the response, reports its eCPM when
 * bidding is on, picks the adapter by style type and calls onAdLoaded, or records an error and
 * calls notifyLoadFailed. show and notifyBidFailed share the stored response: they report a
 * bidding success on display or a bidding failure with a reason. Both skip that report until a
 * load has stored a response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.AdStrategy;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedLoader extends AdLoaderBase {
    /**
     * Set only by a successful onNativeLoad and null before that, which is why the bidding reports
     * check it.
     */
    private NativeResponse nativeResponse;
    private BaiduNativeManager nativeManager;


    public BaiduFeedLoader(Context context,
            AdRequest adRequest,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdStrategy strategy,
            AdContainerProvider containerProvider,
            String sceneAdId) {
        super(context, adRequest, positionConfigItem,
                strategy, containerProvider,sceneAdId) ;

        // Built once with codeId as it stands after the base constructor has run, and reused by
        // every loadAd call.
        nativeManager = new BaiduNativeManager(context, codeId);
    }




    @Override
    protected void notifyBidFailed(AdLoader winner) {
        super.notifyBidFailed(winner);
        // Without a loaded response there is nothing to tell the SDK, so only the base handling
        // runs.
        if (nativeResponse != null) {
            String failedString = getBidFailReason();
            LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + codeId
                    + StringDecoder.decode("") + failedString);
            nativeResponse.biddingFail(failedString);
        }
    }

    @Override
    protected void show(Activity activity) {
        if(adapter !=null) {
            // The callback is installed before showFeed runs, so the display that follows can
            // report the win. When there is no adapter yet, showFeed still runs without it.
            adapter.setShowCallback(new AdShowCallback(loadListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Bidding success is reported with the response's own eCPM level, each time
                    // the adapter calls onAdShowed.
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("")
                                + codeId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        showFeed();
    }

    @Override
    protected void loadAd() {


        final RequestParameters.Builder builder = new RequestParameters.Builder();
        
        // Copied into a local so that the null check and the getContainer call both read the same
        // provider.
        AdContainerProvider containerProvider = this.containerProvider;
        ViewGroup container = null;
        int width = 0;
        if(containerProvider !=null && null != (container = containerProvider.getContainer())) {
            width = container.getWidth();
        }
        // A width of 0, from a missing container or one not yet laid out, leaves the width unset
        // in the request.
        if(width >0) {
            builder.setWidth(width);
        }
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener(){
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                // A null or empty list is treated as a failed load, with an error message set
                // first, the same as onNoAd.
                if (list == null || list.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    notifyLoadFailed();
                    return;
                }

                // Only the first response is used, even when the list holds more.
                nativeResponse = list.get(0);
                if(isBiddingEnabled()) {
                    // parseEcpm turns the SDK's eCPM level into the number that reportEcpm takes.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    reportEcpm(ecpm);
                }



                // style 37 is rendered by BaiduNativeAdapter and preloads its video material
                if(nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(tag, StringDecoder.decode(""));
                    // The cast below relies on style-37 responses being XAdNativeResponse
                    // instances.
                    adapter = new BaiduNativeAdapter(strategy, nativeResponse, loadListener);
                    ((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
                } else {

                    LogUtils.logi(tag, StringDecoder.decode(""));
                    adapter = new BaiduFeedAdapter(nativeResponse, loadListener);
                }

                // The adapter is assigned before onAdLoaded, so a listener that shows the ad at
                // once finds it in place.
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }

            }

            // Both SDK failure callbacks build the same code-plus-message string and end the load
            // the same way.
            @Override
            public void onNoAd(int code, String message) {
                String errorString = code + StringDecoder.decode("") + message;
                LogUtils.loge(tag, StringDecoder.decode("") + errorString);
                setErrorMessage(errorString);
                notifyLoadFailed();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String message) {
                String errorString = code + StringDecoder.decode("") + message;
                LogUtils.loge(tag, StringDecoder.decode("") + errorString);
                setErrorMessage(errorString);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

        });
    }
}
