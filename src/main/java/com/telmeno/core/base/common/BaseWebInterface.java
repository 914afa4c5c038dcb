/*
 * Lets a web-page bridge reach its Android context, WebView and container while holding the view
 * and container only through weak references, so the bridge does not keep them alive. destroy()
 * marks the bridge as destroyed and drops all three, after which both getters return null.
 */
package com.telmeno.core.base.common;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import unnamed.StringDecoder;

public class BaseWebInterface {
    private final static String TAG = StringDecoder.decode("");
    /**
     * Set to true by destroy() and never reset in this class.
     */
    protected boolean isDestory = false;
    protected Context mContext;
    protected WeakReference<IBaseWebViewContainer> containerReference;
    protected WeakReference<WebView> webViewReference;

    public BaseWebInterface(Context context, WebView webView, IBaseWebViewContainer container) {
        this.mContext = context;
        webViewReference = new WeakReference<>(webView);
        containerReference = new WeakReference<>(container);
    }


    protected IBaseWebViewContainer getContainer() {
        // Reads the field once into a local, so the null check and get() use the same reference
        // even if destroy() nulls the field in between.
        WeakReference<IBaseWebViewContainer> ref = this.containerReference;
        return ref != null ? ref.get() : null;
    }

    protected WebView getWebView() {
        return webViewReference != null ? webViewReference.get() : null;
    }

    public void destroy() {
        isDestory = true;

        if (webViewReference != null) {
            webViewReference.clear();
            webViewReference = null;
        }

        if (containerReference != null) {
            containerReference.clear();
            containerReference = null;
        }
        this.mContext = null;
    }
}
