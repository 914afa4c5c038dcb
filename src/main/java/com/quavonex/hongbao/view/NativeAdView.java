/*
 * Tells the NativeAdViewHolder base which layout to use and where its title, description, image,
 * close button, ad tag and banner container sit inside rootView. Every getter looks its view up by
 * id on each call instead of caching it.
 */
package com.quavonex.hongbao.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ehbgk.mljs.R;

import unnamed.NativeAdViewHolder;

public class NativeAdView extends NativeAdViewHolder {

    private Context context;

    public NativeAdView(Context context, ViewGroup container) {
        super(context, container);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.native_ad_style_layout;
    }

    @NonNull
    @Override
    public View getMainView() {
        // The main view is the same ImageView that getImageView returns, so the image also serves
        // as the primary ad area.
        return getImageView();
    }

    @Override
    public TextView getSecondaryTextView() {
        // Secondary text and description resolve to the one tv_desc view.
        return getDescriptionView();
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.iv_ad_img);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.iv_close);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.iv_ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.cl_banner_container);
    }

}
