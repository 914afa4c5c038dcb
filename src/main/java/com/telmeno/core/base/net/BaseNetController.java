/*
 * Base for network controllers that share a Volley RequestQueue from NetWorker and build endpoint
 * URLs by passing a host, the subclass's getFunName() and a method name to NetSeverUtils. get()
 * and post() differ only in the method code they pass to RequestUtil. destroy() cancels the queued
 * requests and drops the queue and context, so URL building and requests belong before it.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import unnamed.Callback;
import unnamed.Result;

public abstract class BaseNetController {
    protected Context mContext;

    protected RequestQueue mRequestQueue;

    protected BaseNetController(Context context) {
        // Stores the application context instead of the caller's, so a controller that outlives an
        // Activity does not retain it.
        this.mContext = context.getApplicationContext();
        mRequestQueue = NetWorker.getRequestQueue(mContext);
    }

    public void destroy() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(final Request<?> request) {
                    // Accepting every request cancels everything in this queue, not only requests
                    // made by this controller.
                    return true;
                }
            });
            mRequestQueue = null;
        }

        mContext = null;
    }

    protected abstract String getFunName();

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected String getUrl(String function) {
        // The subclass's getFunName() becomes the function part and the argument becomes the name
        // part, on the host from getHost().
        return getUrl(getFunName(), function);
    }

    protected String getUrl(String function, String name) {
        return NetSeverUtils.getUrl(getHost(), function, name);
    }

    /**
     * This and the next two methods match getUrl(String) except for the host they pass to
     * NetSeverUtils.
     */
    protected String getHostXmsensors(String function) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), getFunName(), function);
    }

    protected String getHostCommerceNew(String function) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), function);
    }

    protected String getNewUrl(String function) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost2(), getFunName(), function);
    }

    protected NetRequest.NetRequestBuilder requestBuilder() {
        // The builder gets mContext and mRequestQueue as they are now, which are both null after
        // destroy().
        return NetRequest.NetRequestBuilder.create(mContext, mRequestQueue);
    }

    public String getTag() {
        // Uses the runtime subclass's simple name, so each controller subclass gets its own tag.
        return getClass().getSimpleName();
    }


    /**
     * get 方式请求
     *
     * @param jsonListener   回调原始数据
     * @param listener       返回绑定类型Bean
     */
    public <T extends BaseModel> void get(Object dataObject, String function, final Class<T> modelClass,
                                          @Nullable final Callback<JSONObject> jsonListener, @NonNull final Callback<Result<T>> listener) {
        // 0 = GET
        RequestUtil.request(this, dataObject, 0, function, modelClass, jsonListener, listener);
    }

    /**
     * post方式请求
     */
    public <T extends BaseModel> void post(Object dataObject, String function, final Class<T> modelClass,
                                           @Nullable final Callback<JSONObject> jsonListener, @NonNull final Callback<Result<T>> listener) {
        // 1 = POST
        RequestUtil.request(this, dataObject, 1, function, modelClass, jsonListener, listener);
    }

}
