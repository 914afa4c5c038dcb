/*
 * Supplies price callbacks for ad loaders as a CountReporter with priority 6; only loaders whose
 * source platform is 5 get a price, which is fetched through EcpmArpuTracker and passed on as a
 * string.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class EcpmCallbackProvider implements CountReporter {
    private static final String TAG = StringDecoder.decode("");

    private static void reportPrice(final String posId, final PriceCallback callback, final BigDecimal price) {
        LogUtils.logd(TAG, StringDecoder.decode("") + posId);
        LogUtils.logd(TAG, StringDecoder.decode("") + price.toString());
        callback.onPrice(price.toString());
    }

    @Override
    public void requestPrice(final AdLoader loader, final PriceCallback callback) {
        if (null == loader) return;
        // For a null loader or any other platform the callback is never invoked, so callers must
        // not wait on it.
        if (loader.getSourcePlatform() == 5) {
            final String posId = loader.getPositionId();
            EcpmArpuTracker.getInstance().dispatchEcpm(loader.getAdInfo(), (price) -> reportPrice(posId, callback, price));
        }
    }

    @Override
    public void onNoop(PriceCallback callback) {
        return;
    }

    @Override
    public int getPriority() {
        return 6;
    }
}
