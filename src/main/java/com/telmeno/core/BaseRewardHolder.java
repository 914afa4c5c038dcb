package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/** A reward page: inflates its layout into the container that hosts it, then binds a bean. */
public abstract class BaseRewardHolder {
    protected final RewardPageCallback callback;
    protected final View rootView;

    protected BaseRewardHolder(Context context, ViewGroup parent, RewardPageCallback callback) {
        this.callback = callback;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(rootView);
    }

    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    protected View findView(int id) {
        return rootView.findViewById(id);
    }
}
