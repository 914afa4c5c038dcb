/*
 * Wraps a third-party native (feed) ad object of type T. Subclasses supply its text, images, tag
 * and rendered view, and this base class handles click registration, JSON export and event
 * dispatch. Click views are registered at most once per instance. The single-view form of
 * registerView first registers the whole item view, then, after 200 ms on the main thread,
 * registers that same view through the one-time list form. Show, show-failed and click
 * notifications are moved onto the UI thread before the listener is called, and they do nothing
 * while no listener is set.
 */
package com.telmeno.core.adcore.ad.data.result;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.core.ErrorAdListener;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NativeAdView;
import unnamed.StringDecoder;

/**
 * 信息流广告返回结果：对接入方只需要暴露通用的方法即可
 */
public abstract class NativeAd<T> {

    protected static final String DEFAULT_BTN_TEXT = StringDecoder.decode("");
    protected T mNativeAdObj;
    protected AdListener mAdListener;
    protected NativeAdView render;
    protected Handler handler;
    /**
     * Set by the first list-form registerView; nothing in this class ever clears it, so later
     * registrations only log.
     */
    private boolean viewRegistered;
    protected List<String> mImageUrlList;
    public NativeAd(T nativeAdObj, @Nullable AdListener adListener) {
        mNativeAdObj = nativeAdObj;
        setAdListener(adListener);
        // Bound to the main looper, so the delayed registration in registerView always runs on the
        // UI thread, whichever thread built the ad.
        handler = new Handler(Looper.getMainLooper());
        viewRegistered = false;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract List<String> getImageUrlList();

    public abstract String getIconUrl();

    @Nullable
    public AdListener getAdListener() {
        return mAdListener;
    }

    public abstract String getBtnText();

    public abstract boolean isIsApp();

    public abstract String getSourceType();

    public abstract String getSource();

    @DrawableRes
    public abstract int getAdTag();

    public String getAdTagUrl() {
        return null;
    }

    protected ViewGroup getAdTagVG(ViewGroup adContainer) {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public abstract void unRegisterView();

    protected  int getRenderTagKey(){
        return R.id.tag_native_render;
    };

    /**
     * 注册可点击view以便处理onClick事件
     * 注意，一个nativeAd结果，只能要注册一次点击事件
     */
    public  void registerView(@NonNull  ViewGroup container, @NonNull  List<View>clickViewList){
        // Clears a pending 200 ms fallback from the single-view registerView, so an explicit list
        // registration made before it fires stops a second attempt; any other callbacks on this
        // handler are dropped too.
        handler.removeCallbacksAndMessages(null);
        if(!viewRegistered) {
            viewRegistered = true;
            doRegister(container, clickViewList);
        }else{
            LogUtils.logw(null,StringDecoder.decode(""));
        }
    }
    /**
     * 先由子类注册整个itemView，200ms后再以itemView作为可点击view注册
     */
    public  void registerView(@NonNull  ViewGroup container, @NonNull  View itemView) {
        doRegister(container, itemView);
        // If the list form has already run, this delayed call reaches the one-time guard and only
        // logs a warning.
        handler.postDelayed(() -> registerSingleView(itemView,container), 200);
    }
    private void registerSingleView(View itemView, ViewGroup container) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(itemView);
        // Routed through the public list form so that the one-time guard and callback clearing
        // still apply.
        registerView(container,clickViewList);
        LogUtils.logw(null,StringDecoder.decode(""));
    }
    /** 由子类注册整个itemView */
    protected void doRegister(@NonNull ViewGroup container, @NonNull View itemView) {}
    /**
     * Default does nothing; it is called only on the first accepted list registration.
     */
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViewList) {}
    /** 获取实际渲染的广告view */
    public abstract View getAdvancedView();

    public void setRender(NativeAdView render) {
        this.render = render;
    }

    /**
     * 将对象转成JsonObject
     */
    public JSONObject toJSONData(){
        JSONObject data = new JSONObject();
        // A JSONException stops the remaining puts, but keys already written are kept in the
        // returned object.
        try {
            data.put(StringDecoder.decode(""),getTitle());
            data.put(StringDecoder.decode(""),getDescription());
            data.put(StringDecoder.decode(""),getIconUrl());
            data.put(StringDecoder.decode(""),new JSONArray(getImageUrlList()));
            data.put(StringDecoder.decode(""),getBtnText());
        } catch (JSONException e) {
            // 出错时返回已写入的字段
        }
        return data;
    }

    public void setAdListener(AdListener mAdListener) {
        this.mAdListener = mAdListener;
    }

    public void notifyAdShow() {
        // Each notify method posts to the UI thread, so listeners may be called later than the
        // notify call returns.
        ThreadUtils.runInUIThread(this::dispatchAdShown, false);
    }

    public void notifyAdShowFailed(ErrorInfo errorInfo) {
        ThreadUtils.runInUIThread(()->dispatchAdShowFailed(errorInfo), false);
    }

    public void notifyAdClick() {
        ThreadUtils.runInUIThread(this::dispatchAdClicked, false);
    }
    private void dispatchAdShown(){
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    private void dispatchAdShowFailed(ErrorInfo errorInfo){
        if (mAdListener != null) {
            // Only an ErrorAdListener receives the ErrorInfo; a plain AdListener gets the
            // no-argument callback and the error details are dropped.
            if(mAdListener instanceof ErrorAdListener){
                ((ErrorAdListener) mAdListener).onAdShowFailed(errorInfo);
            } else {
                mAdListener.onAdShowFailed();
            }
        }
    }
    private void dispatchAdClicked(){
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }
}
