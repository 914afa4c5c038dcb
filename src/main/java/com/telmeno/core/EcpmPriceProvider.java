/*
 * Reports each loaded ad's eCPM as its price, but only for loaders whose source type is 6 or 4.
 * AdRevenueTracker turns the double eCPM into a BigDecimal, and reportPrice passes its string form
 * to the callback that came with the load.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class EcpmPriceProvider implements AdRevenueStrategy {

    private static final String logTag = StringDecoder.decode("");

    @Override
    public void setCallback(PriceCallback callback) {
        // do nothing
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, PriceCallback callback) {
        if (adLoader == null) {
            return;
        }

        int srcType = adLoader.getSourceType();
        if (srcType == 6
                || srcType == 4) {
            AdRevenueTracker.getInstance()
                    .notifyDecimal(adLoader.getEcpm(), ecpm -> reportPrice(adLoader, callback, ecpm));
        }
    }

    @Override
    public int getPriority() {
        return 7;
    }

    private static void reportPrice(AdLoader adLoader, PriceCallback callback, BigDecimal ecpm) {
        LogUtils.logd(logTag, StringDecoder.decode("") + adLoader.getSourceId());
        LogUtils.logd(logTag, StringDecoder.decode("") + ecpm.toString());
        // Each qualifying ad is reported on its own, with no running total and no comparison
        // against earlier prices.
        callback.onPrice(ecpm.toString());
    }
}
