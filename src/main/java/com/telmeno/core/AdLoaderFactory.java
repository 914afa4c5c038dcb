/*
 * Chooses an AdLoader for a request and position config, returning a ClickableAdLoader only for
 * one source type combined with ad type 1 and null in every other case, so callers must handle
 * null.
 */
package com.telmeno.core;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.KeyChainReader;
import com.telmeno.core.adcore.core.KeyPathHolder;

import unnamed.AdRequest;
import unnamed.StringDecoder;

public class AdLoaderFactory {
    public static AdLoader createLoader(final Context context, final AdRequest request,
                                        final PositionConfigBean.PositionConfigItem positionConfig,
                                        final KeyPathHolder holder, final KeyChainReader keyChainReader,
                                        final String countKey) {
        // A null request is treated as an empty source type and a null config as ad type -1, which
        // never matches 1, so a null config always yields null.
        final String sourceType = (request == null) ? "" : request.getSourceType();
        final int adType = (positionConfig == null) ? -1 : positionConfig.getAdType();
        AdLoader loader = null;
        if (sourceType.equals(StringDecoder.decode(""))) {
            if (adType == 1) {
                loader = new ClickableAdLoader(context, request, positionConfig, holder, keyChainReader, countKey);
            }
        }
        return loader;
    }
}
