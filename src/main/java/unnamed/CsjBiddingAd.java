/*
 * Feed loader whose type is reported as unsupported. reportUnsupported fails the load with a fixed
 * message and moves on, showAd does nothing, and the bidding token comes from the SDK's ad
 * manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdParams;

public class CsjBiddingAd extends FeedBaseLoader {

    public CsjBiddingAd(Context activity, AdRequest mParam, PositionConfigBean.PositionConfigItem mPositionConfigItem, AdParams adParams, AdListener mListener, String entryId) {
        super(activity, mParam, mPositionConfigItem, adParams, mListener,entryId);
    }

    @Override
    protected void showAd(Activity activity) {

    }

    @Override
    protected void reportUnsupported() {
        String message = "\u8be5\u5e7f\u544a\u7c7b\u578b\u5df2\u4e0d\u652f\u6301\uff0c\u4e14\u4e8eCSJ\u7248\u672c[4.9.0.8]\u5b8c\u5168\u5220\u9664,\u8bf7\u68c0\u67e5\u670d\u52a1\u5668\u914d\u7f6e";
        onLoadFailed(message);
        // The failure is recorded first, so the next loader starts with this one marked failed.
        loadNext();
    }

    @Override
    protected String getBiddingToken4() {
        // Uses the slot from buildAdSlot, with the arguments true and 2 passed as given.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true,2);
    }
}
